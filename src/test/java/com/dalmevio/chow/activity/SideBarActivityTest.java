/*
 * Robolectric test of SideBarActivity, opened from "小区索引". It waits for the community list,
 * touches the side bar at the computed centre of one letter, and checks that the list selects that
 * letter's first row. Tapping that row must open a MyListActivity whose every row belongs to the
 * tapped community.
 */
package com.dalmevio.chow.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideBarActivityTest {

    @Test
    public void letterJumpsToItsCommunitiesAndTheTapOpensTheirHouses() throws Exception {
        Jobs.tap(Jobs.home(), "小区索引");
        final SideBarActivity index = Jobs.next(SideBarActivity.class);
        final ListView items = (ListView) index.findViewById(R.id.lv_contact);
        Jobs.waitFor("the communities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is taken as loaded once exactly five communities are present.
                return items.getAdapter() != null && items.getAdapter().getCount() == 5;
            }
        });
        // B 白金海岸 滨江花园, C 翠苑一区, H 黄龙花园, J 嘉绿苑: the letter H (third of four) jumps to row 3
        SideBar bar = (SideBar) index.findViewById(R.id.sidrbar);
        // Each letter cell is the bar height over the four letters, capped at 24dp; e.g. height
        // 400 at density 1 gives min(100, 24) = 24.
        float cell = Math.min(bar.getHeight() / 4f, 24 * index.getResources().getDisplayMetrics().density);
        // The cells are centred vertically, and 2.5 cells down is the middle of the third one;
        // with the numbers above, (400 - 96) / 2 + 60 = 212.
        float y = (bar.getHeight() - cell * 4) / 2 + cell * 2.5f;
        long t = SystemClock.uptimeMillis();
        // A down event and then an up event 10 ms later, both at the bar's horizontal centre.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // Runs the selection work the touch posts before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, items.getSelectedItemPosition());
        assertTrue(MixedListActivityTest.texts(items.getAdapter().getView(3, null, items)).contains("黄龙花园"));

        items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
        final MyListActivity list = Jobs.next(MyListActivity.class);
        Jobs.waitFor("the houses of 黄龙花园", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyListActivityTest.rows(list).getAdapter() != null && !MyListActivityTest.column(list, "id").isEmpty();
            }
        });
        // Every row's community field must equal the tapped community; an empty list already
        // failed the wait above.
        List<String> communities = MyListActivityTest.column(list, "community");
        for (String c : communities) {
            assertEquals("黄龙花园", c);
        }
    }
}
