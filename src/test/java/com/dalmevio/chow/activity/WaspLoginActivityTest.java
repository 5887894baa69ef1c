/*
 * Walks from the Me tab through saving the profile and logging out to the phone login. It
 * completes the login with codes taken from StubServer.lastCodeSentTo: the picture code by device
 * UUID and the SMS code by phone number. Afterwards it checks the stored imUser value, that
 * /user/me reports the new phone, and that no second login screen was started.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.server.StubServer;
import com.dalmevio.chow.util.DeviceUuidFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaspLoginActivityTest {

    /** A profile saved, then quit on the Me tab leads to the phone login: picture code, SMS code on the same screen, login -> the new token works, the screen goes back. */
    @Test
    public void phoneLoginWithPictureAndSmsCodeStoresAWorkingToken() throws Exception {
        MeActivity me = MeActivityTest.meTab();
        Jobs.click(me.findViewById(R.id.iv_photo));
        final EditUserInfoActivity edit = Jobs.next(EditUserInfoActivity.class);
        Jobs.click(edit.findViewById(R.id.bt_save));
        // The save must finish before logging out, so the test polls until the edit screen is
        // finishing.
        Jobs.waitFor("the save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        Jobs.tap(me, "退出登录");
        final WaspLoginActivity login = Jobs.next(WaspLoginActivity.class);
        // The image code is typed only once the ImageView holds a decoded BitmapDrawable.
        Jobs.waitFor("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) login.findViewById(R.id.image_code)).getDrawable() instanceof BitmapDrawable;
            }
        });
        // The picture code is looked up by a UUID from DeviceUuidFactory built on the login
        // activity.
        String udid = new DeviceUuidFactory(login).getDeviceUuid();
        Jobs.type(login, R.id.et_phone, "13800000002");
        Jobs.type(login, R.id.et_image_code, StubServer.lastCodeSentTo(udid));
        Jobs.click(login.findViewById(R.id.bt_sendcode));
        Jobs.waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The SMS code field becoming enabled is taken as the sign that the code was sent.
                return login.findViewById(R.id.et_code).isEnabled();
            }
        });
        // Draining the started activities here checks that sending the code reopened no login
        // screen, and empties the queue so the last check sees only later starts.
        assertNotStarted(WaspLoginActivity.class);
        Jobs.type(login, R.id.et_code, StubServer.lastCodeSentTo("13800000002"));
        Jobs.click(login.findViewById(R.id.login_btn_commit));
        Jobs.waitFor("the login to go back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        SharedPreferences token = RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        assertEquals("im_u2", token.getString("imUser", ""));
        assertTrue(Jobs.get("/user/me").contains("\"tel\":\"13800000002\""));
        assertNotStarted(WaspLoginActivity.class);
    }

    private static void assertNotStarted(Class<?> type) {
        // Each getNextStartedActivity call removes one intent, so the loop empties the queue;
        // intents without a component never fail the check.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(type.getSimpleName() + " started again", i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
        }
    }
}
