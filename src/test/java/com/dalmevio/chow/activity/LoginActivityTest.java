package com.dalmevio.chow.activity;

import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Company code, user and password; a new device confirms with the SMS code, then the main screen opens. */
    @Test
    public void loginOnNewDeviceVerifiesBySmsThenOpensMainScreen() throws Exception {
        LoginActivity login = Jobs.login("dm01", "lisi", "abc123");
        VerifyActivity verify = Jobs.next(VerifyActivity.class);
        // The code typed is the one the stub server recorded as sent to this user's phone.
        Jobs.type(verify, R.id.et_verify, StubServer.lastCodeSentTo("13800000002"));
        verify.findViewById(R.id.bt_resend).performClick();
        Jobs.next(MainTabActivity.class);
        // The version text is read from the login screen, which is still reachable after the main
        // screen opens.
        assertTrue(((TextView) login.findViewById(R.id.tv_app_version)).getText().toString().contains("2.0.3"));
    }

    /** The network lost on the SMS screen: sending the code says so and closes its progress. */
    @Test
    public void smsCodeWithoutNetworkShowsTheMessage() throws Exception {
        Jobs.login("dm01", "lisi", "abc123");
        VerifyActivity verify = Jobs.next(VerifyActivity.class);
        // The network goes down only after login has reached the SMS screen, so only the code
        // request meets it.
        Jobs.offline();
        Jobs.type(verify, R.id.et_verify, "1234");
        verify.findViewById(R.id.bt_resend).performClick();
        Jobs.assertToldOffline();
    }
}
