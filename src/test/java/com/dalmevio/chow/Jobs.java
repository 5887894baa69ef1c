package com.dalmevio.chow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.activity.LoginActivity;
import com.dalmevio.chow.activity.MainTabActivity;
import com.dalmevio.chow.activity.MixedListActivity;
import com.dalmevio.chow.activity.VerifyActivity;
import com.dalmevio.chow.server.StubServer;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the server stand-in on the port of the app's server setting, waiting for replies
 * (they reach the app on the main looper), and the app's start: LoginActivity as the launcher opens it.
 */
public final class Jobs {

    private Jobs() {
    }

    /**
     * Safe to call repeatedly within one JVM.
     */
    public static void startServer() throws Exception {
        try {
            StubServer.start(8686);
        } catch (BindException alreadyRunning) {
            // a server of an earlier test class in this JVM still answers
        }
        // answers to an earlier test's requests still under way are not for this test's screens: let them end, drop them
        OkHttpClient client = ReflectionHelpers.getField(OkhttpFactory.getInstance(), "client");
        // Waits up to 20 s for calls still running from earlier tests, then goes on regardless.
        // Main-thread callbacks already posted are then removed.
        for (long end = System.currentTimeMillis() + 20000; client.dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ((Handler) ReflectionHelpers.getField(OkhttpFactory.getInstance(), "handler")).removeCallbacksAndMessages(null);
        // FileProvider keeps the folders it first saw, but each test has folders of its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Runs the main looper until the condition holds, as the app's network replies arrive. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 20 s limit, polling every 20 ms. idle() runs posted work such as OkhttpFactory
        // callbacks, and the sleep gives worker threads time to deliver.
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
        final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Started intents that don't match are consumed and lost to later calls.
                Intent i = app.getNextStartedActivity();
                while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
                    i = app.getNextStartedActivity();
                }
                started[0] = i;
                return i != null;
            }
        });
        // Builds a fresh activity from the matched intent.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Logs in through LoginActivity with a known device, as a user types it, and returns the screen it opened. */
    public static LoginActivity login(String company, String user, String password) throws Exception {
        // Also clears replies left over from earlier tests.
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_company_code, company);
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        // The click is not followed by idle; callers wait for the answer themselves.
        login.findViewById(R.id.login_btn_commit).performClick();
        return login;
    }

    /**
     * The app from its start to the main screen: logs in (confirming a new device with the SMS code the stand-in
     * sent) and returns the home tab, once its rows have arrived.
     */
    public static MixedListActivity home() throws Exception {
        login("dm01", "lisi", "abc123");
        final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        waitFor("the login's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = app.getNextStartedActivity();
                // Implicit intents (no component) are passed over.
                while (started[0] != null && started[0].getComponent() == null) {
                    started[0] = app.getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        if (started[0].getComponent().getClassName().equals(VerifyActivity.class.getName())) {
            VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, started[0]).setup().get();
            // After the code is typed, bt_resend is clicked. started[0] is cleared so next() waits
            // for the MainTabActivity that click starts.
            type(verify, R.id.et_verify, StubServer.lastCodeSentTo("13800000002"));
            verify.findViewById(R.id.bt_resend).performClick();
            started[0] = null;
        }
        MainTabActivity main = started[0] != null ? Robolectric.buildActivity(MainTabActivity.class, started[0]).setup().get()
                : next(MainTabActivity.class);
        // "home" is the id the main screen starts this tab under, kept by
        // HostLocalActivityManager.
        final MixedListActivity home = (MixedListActivity) main.getLocalActivityManager().getActivity("home");
        waitFor("the home rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) home.findViewById(R.id.listView);
                // Waits until the adapter reports more than one row.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        return home;
    }

    /** The app from its start, then the home entry with this title, as a person taps it: the screen it opened. */
    public static <T extends Activity> T open(String entry, Class<T> type) throws Exception {
        tapEntry(home(), entry);
        return next(type);
    }

    /** Taps the home entry, loading the next pages of the home list (as it scrolls to its end) until it shows. */
    public static void tapEntry(final MixedListActivity home, String entry) throws Exception {
        final ListView list = (ListView) home.findViewById(R.id.listView);
        // Taps up to six times, loading five more pages in between, then rethrows the last miss.
        for (int page = 0; ; page++) {
            try {
                tap(home, entry);
                return;
            } catch (AssertionError notYet) {
                // Counted before onLoad so the wait sees growth. A page that adds no rows makes
                // waitFor time out after 20 s.
                final int rows = list.getAdapter().getCount();
                if (page == 5) {
                    throw notYet;
                }
                home.onLoad();
                waitFor("more home rows", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return list.getAdapter().getCount() > rows;
                    }
                });
            }
        }
    }

    /** A GET to the stand-in as the logged-in user (the path with its query; the stored token is added). */
    public static String get(String pathAndQuery) throws Exception {
        // Empty token when none is stored.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        // The separator depends on whether a query is already present. pathAndQuery is not encoded
        // here.
        URL url = new URL("http://127.0.0.1:8686" + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + token);
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole body as one token; an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** The next activity the app started with this action (others started before it are passed over). */
    public static Intent started(final String action) throws Exception {
        final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] found = new Intent[1];
        waitFor(action, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                // Stops at the first match; intents started before it are consumed.
                while (found[0] == null && (i = app.getNextStartedActivity()) != null) {
                    found[0] = action.equals(i.getAction()) ? i : null;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Taps what shows this text, as a person would: on the screen, or in a row of one of its lists. */
    public static void tap(Activity a, String text) {
        // A match found in an adapter row is a detached view, so the climb below stops at that
        // row's root.
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
        }
        // Climbs to the nearest ancestor with a click listener. If there is none, the topmost view
        // reached is clicked anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The view showing exactly this text (on the screen, or in a row of one of its lists), or null. */
    public static View find(View v, String text) {
        return find(v, text, false);
    }

    /** The view showing exactly this text that is shown now (rows of lists not laid out are passed over), or null. */
    public static View findShown(View v, String text) {
        return find(v, text, true);
    }

    /** Runs the main looper until this text is shown under the root. */
    public static void waitShown(final View root, final String text) throws Exception {
        waitFor("\"" + text + "\" shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findShown(root, text) != null;
            }
        });
    }

    private static View find(View v, String text, boolean shown) {
        // Exact, whole-text match; with shown set, the view must also be shown.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (!shown || v.isShown())) {
            return v;
        }
        // Only without the shown check: each row is built afresh with getView(i, null, list), so
        // rows not laid out are found too. The list's children are searched after.
        if (!shown && v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View hit = find(list.getAdapter().getView(i, null, list), text, false);
                if (hit != null) {
                    return hit;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text, shown);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The device loses its network: the app's requests throw instead of calling the server. */
    public static void offline() {
        // With no active network, the app's connectivity check sees none.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The app told the user it has no network, and no progress dialog was left open behind the message. */
    public static void assertToldOffline() {
        shadowOf(Looper.getMainLooper()).idle();
        // A latest alert dialog must exist, or this throws NullPointerException.
        assertEquals("网络连接不可用，请检查网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any dialog other than an AlertDialog, such as a progress dialog, must be closed.
            assertTrue("a progress dialog left open", d instanceof AlertDialog || !d.isShowing());
        }
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(View v) {
        // Idling after the click runs the work it posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
