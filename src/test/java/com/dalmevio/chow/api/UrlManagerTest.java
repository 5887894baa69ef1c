package com.dalmevio.chow.api;

import android.content.Intent;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.module.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlManagerTest {

    /**
     * With no network the login (and the logout of the account switched from, at its start) shows the message
     * instead of calling the server, closes its progress, and nothing opens.
     */
    @Test
    public void withoutNetworkTheAppShowsTheMessageInsteadOfCalling() throws Exception {
        Jobs.offline();
        // Set so that the logout of the previous account runs as well. That call must also stay
        // off the network.
        Global.LogoutToken = "token of the account switched from";
        Jobs.login("dm01", "lisi", "abc123");
        Jobs.assertToldOffline();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Any start with a component fails. Implicit intents, which have none, are allowed.
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            assertNull("opened " + i, i.getComponent());
        }
    }
}
