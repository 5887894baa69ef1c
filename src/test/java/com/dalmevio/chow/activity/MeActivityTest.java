package com.dalmevio.chow.activity;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.dalmevio.chow.server.StubServer;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

    /**
     * The stand-in of this test run on the app's port: the codes it "sends" (StubServer.lastCodeSentTo) can only be
     * read in the JVM that runs it, so while another run holds the port this waits for it to be free.
     */
    public static void ownServer() throws Exception {
        long end = System.currentTimeMillis() + 600000;
        while (ReflectionHelpers.getStaticField(StubServer.class, "running") == null) {
            try {
                StubServer.start(8686);
            } catch (BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The "我的" tab as a person reaches it: from the home tab, once /user/me has filled it. */
    static MeActivity meTab() throws Exception {
        ownServer();
        MainTabActivity main = ReflectionHelpers.getField(Jobs.home(), "mParent");
        Jobs.tap(main, "我的");
        final MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
        Jobs.waitFor("the me data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView menu = (ListView) me.findViewById(R.id.lv_mine);
                return menu.getAdapter() != null && menu.getAdapter().getCount() > 0;
            }
        });
        return me;
    }

    static String text(MeActivity me, int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    /** A GET to the stand-in with the app's stored base uri, as a later call of the app would make it. */
    public static String get(String pathAndQuery) throws Exception {
        String base = RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .getString("baseuri", "");
        InputStream in = new URL(base + pathAndQuery).openStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void meTabShowsTheUserAndItsMenuRowRunsItsAction() throws Exception {
        MeActivity me = meTab();
        assertEquals("13800000002", text(me, R.id.tv_tel));
        assertEquals("销售二部", text(me, R.id.tv_department));
        assertEquals("达美房产", text(me, R.id.tv_company));
        assertEquals("我的名片", text(me, R.id.tv_card));
        assertTrue(text(me, R.id.tv_name).length() > 0);
        assertEquals(4, ((ListView) me.findViewById(R.id.lv_mine)).getAdapter().getCount());
        Jobs.tap(me, "我的房源");
        MyListActivity list = Jobs.next(MyListActivity.class);
        String uri = list.getIntent().getStringExtra("uri");
        assertTrue(uri, uri.contains("/screen/list?") && uri.contains("kind=house") && uri.contains("mine=1"));
    }

    @Test
    public void quitDropsTheStoredTokenAndShowsTheLoginScreen() throws Exception {
        MeActivity me = meTab();
        Jobs.tap(me, "退出登录");
        Jobs.next(WaspLoginActivity.class);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .getString("token", "x"));
    }
}
