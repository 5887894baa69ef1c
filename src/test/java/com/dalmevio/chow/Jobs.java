package com.dalmevio.chow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalmevio.chow.activity.LoginActivity;
import com.dalmevio.chow.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.net.BindException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the server stand-in on the port of the app's server setting, waiting for replies
 * (they reach the app on the main looper), and the app's start: LoginActivity as the launcher opens it.
 */
public final class Jobs {

    private Jobs() {
    }

    public static void startServer() throws Exception {
        try {
            StubServer.start(8686);
        } catch (BindException alreadyRunning) {
            // a server of an earlier test class in this JVM still answers
        }
    }

    /** Runs the main looper until the condition holds, as the app's network replies arrive. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity the app started, built and shown as the system would. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        final ShadowApplication app = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = app.getNextStartedActivity();
                while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
                    i = app.getNextStartedActivity();
                }
                started[0] = i;
                return i != null;
            }
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Logs in through LoginActivity with a known device, as a user types it, and returns the screen it opened. */
    public static LoginActivity login(String company, String user, String password) throws Exception {
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_company_code, company);
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.login_btn_commit).performClick();
        return login;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
