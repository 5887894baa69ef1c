/*
 * Checks the 我的 tab with and without network. meTab reaches the tab through the home activity's
 * parent tab host and waits until the menu list has rows. The online tests then read the user's
 * details and menu actions from it. The offline test expects the offline message, a refresh that
 * stops at once, and taps on the photo and card that start nothing. Quitting must clear the stored
 * token and open the login screen.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

    /** The "我的" tab as a person reaches it: from the home tab, once /user/me has filled it. */
    static MeActivity meTab() throws Exception {
        // The tab host is the home activity's mParent field, read by reflection, and the tab's
        // activity is then fetched by its id "me".
        MainTabActivity main = ReflectionHelpers.getField(Jobs.home(), "mParent");
        Jobs.tap(main, "我的");
        final MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
        // Waits until the menu list has an adapter with at least one row, taken as the sign that
        // the user data was applied.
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
        // The 我的房源 row opens a list screen whose uri asks for the caller's own houses.
        assertTrue(uri, uri.contains("/screen/list?") && uri.contains("kind=house") && uri.contains("mine=1"));
    }

    /** The tab opened without network: the message shows; a pull, the photo and the card do nothing until data comes. */
    @Test
    public void meTabWithoutDataShowsTheMessageAndItsTapsWait() throws Exception {
        MainTabActivity main = ReflectionHelpers.getField(Jobs.home(), "mParent");
        Jobs.offline();
        Jobs.tap(main, "我的");
        MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity("me");
        Jobs.assertToldOffline();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) me.findViewById(R.id.refresh_me);
        refresh.setRefreshing(true);
        // No swipe is simulated: the listener is read from the layout's mListener field and called
        // directly after forcing the refreshing state on, so the next assertion shows the tab
        // turned it off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertFalse(refresh.isRefreshing());
        // Draining earlier started intents empties the queue, so the null check below sees only
        // what the two taps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the app opened before
        }
        Jobs.click(me.findViewById(R.id.iv_photo));
        Jobs.click(me.findViewById(R.id.ll_card));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void quitDropsTheStoredTokenAndShowsTheLoginScreen() throws Exception {
        MeActivity me = meTab();
        Jobs.tap(me, "退出登录");
        Jobs.next(WaspLoginActivity.class);
        // The default of x tells a missing key apart from a token stored as empty.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .getString("token", "x"));
    }
}
