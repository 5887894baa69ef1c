package com.dalmevio.chow.service;

import android.content.Intent;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.module.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * The service the login starts posts the position to /data/location; it reads the fix from Global, where the AMap
     * listener puts it (AMap gives no fix under Robolectric, so the fix is set there), and the user's trail holds it.
     */
    @Test
    public void loginStartsTheServiceThatPostsThePosition() throws Exception {
        Jobs.home();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips services started before ours. If it never started, this ends at null and the
        // assert fails.
        while (started != null && !LocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // AMap's own location service
        }
        assertNotNull(started);
        // A latitude unique to this run, so the trail check cannot match a position posted
        // earlier.
        final String lat = "30.2" + (System.nanoTime() % 100000);
        Global.Latitude = lat;
        Global.Longitude = "120.1365";
        Global.Address = "翠苑一区";
        // Robolectric only records the start, so the service is built from the captured intent and
        // run by hand.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Jobs.waitFor("the position on the trail", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Jobs.get("/screen/trail").contains("\"latitude\":\"" + lat + "\"");
            }
        });
    }
}
