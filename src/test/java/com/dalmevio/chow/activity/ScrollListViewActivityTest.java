/*
 * Robolectric test of the cascading region picker ScrollListViewActivity, opened from a
 * MyListActivity's "区域" bar cell. pickPath clicks one label per column, waiting for each column to
 * be added. After confirming, the test checks the result code and the JSON holding each level's
 * value, hands the result back to the list and waits for the rows to narrow to one house.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollListViewActivityTest {

    @Test
    public void cascaderPickOfEachColumnComesBackToTheSearchBar() throws Exception {
        final MyListActivity list = MyListActivityTest.open();
        Jobs.tap(list, "区域");
        final ScrollListViewActivity picker = Jobs.next(ScrollListViewActivity.class);
        ViewGroup columns = pickPath(picker, "滨江区", "长河", "白金海岸");
        // Picking a community adds no fourth column, so three columns remain.
        assertEquals("a community is a leaf", 3, columns.getChildCount());
        Jobs.click(picker.findViewById(R.id.tv_right));
        // The picker's result code must be 1006.
        assertEquals(1006, shadowOf(picker).getResultCode());
        String json = shadowOf(picker).getResultIntent().getStringExtra("json");
        // The JSON is checked by substring for each level's value, without parsing.
        assertTrue(json, json.contains("\"value\":\"2\"") && json.contains("\"value\":\"21\"") && json.contains("\"value\":\"c4\""));
        MyListActivityTest.answerHost(list, picker);
        assertTrue(MyListActivityTest.shows(list, "滨江区-长河-白金海岸"));
        Jobs.waitFor("only the houses of 白金海岸", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyListActivityTest.column(list, "id").equals(Collections.singletonList("h4"));
            }
        });
    }

    /** Taps the row of each label in its column, as the columns arrive: the picker's columns. */
    static ViewGroup pickPath(ScrollListViewActivity picker, String... path) throws Exception {
        // Column n (1-based) is child n-1 of ll_listScroll; each column is awaited until it exists
        // and has an adapter, since it appears only after the pick in the column before.
        final ViewGroup columns = (ViewGroup) picker.findViewById(R.id.ll_listScroll);
        for (int level = 0; level < path.length; level++) {
            final int n = level + 1;
            Jobs.waitFor("column " + n, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return columns.getChildCount() >= n && ((ListView) columns.getChildAt(n - 1)).getAdapter() != null;
                }
            });
            ListView column = (ListView) columns.getChildAt(level);
            // Every row whose texts contain the label is clicked, and the loop goes on after a
            // hit.
            for (int i = 0; i < column.getAdapter().getCount(); i++) {
                View row = column.getAdapter().getView(i, null, column);
                if (MixedListActivityTest.texts(row).contains(path[level])) {
                    column.performItemClick(row, i, i);
                }
            }
        }
        return columns;
    }
}
