package com.dalmevio.chow.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlManagerTest {

    /** With no network the login shows the message instead of calling the server, and nothing opens. */
    @Test
    public void withoutNetworkTheAppShowsTheMessageInsteadOfCalling() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Jobs.login("dm01", "lisi", "abc123");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接不可用，请检查网络设置", shadowOf(shown).getMessage().toString());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            assertNull("opened " + i, i.getComponent());
        }
    }
}
