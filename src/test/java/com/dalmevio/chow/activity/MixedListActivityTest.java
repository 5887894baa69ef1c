/*
 * Robolectric tests of MixedListActivity, opened from the home screen's "房源图文" entry. The first
 * test renders each row through the adapter, collects the price texts and compares their order
 * before and after a sort is chosen. The second test fires the activity's private callBack field
 * directly and checks that the reloaded definition does not add search bar cells. The static
 * helpers rows, prices and texts read rendered views rather than adapter data, and other tests in
 * this package reuse texts.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MixedListActivityTest {

    @Test
    public void rowsAreDrawnFromTheirDetailItemsAndTheSortIsSent() throws Exception {
        Jobs.tap(Jobs.home(), "房源图文");
        final MixedListActivity mixed = Jobs.next(MixedListActivity.class);
        // At least two priced rows are needed so that the descending check below compares at least
        // one pair.
        Jobs.waitFor("the rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prices(mixed).size() > 1;
            }
        });
        // each row shows its house's title and price as detail items
        assertTrue(texts(rows(mixed).getAdapter().getView(0, null, rows(mixed))).contains("滨江花园 小两居"));
        // Snapshot in the default order; the wait below ends only once the list differs, so a sort
        // that leaves the order unchanged would never finish waiting.
        final List<String> before = prices(mixed);
        Jobs.click(mixed.findViewById(R.id.listSortControlTV));
        Jobs.tap(mixed, "价格从高到低");
        Jobs.waitFor("the rows in the chosen order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !prices(mixed).equals(before);
            }
        });
        List<String> prices = prices(mixed);
        // A sort may only reorder the rows, so the count must stay the same.
        assertEquals(before.size(), prices.size());
        for (int i = 1; i < prices.size(); i++) {
            // Each neighbouring pair is compared by numeric value, e.g. "460万" becomes 460.0, and
            // the failure message shows the whole list.
            assertTrue(prices.toString(), MyListActivityTest.number(prices.get(i - 1)) >= MyListActivityTest.number(prices.get(i)));
        }
    }

    /** Reloaded through its URI callback (a refreshView action), the screen shows its search bar once. */
    @Test
    public void reloadByActionShowsTheSearchBarOnce() throws Exception {
        Jobs.tap(Jobs.home(), "房源图文");
        final MixedListActivity mixed = Jobs.next(MixedListActivity.class);
        final ViewGroup bar = (ViewGroup) mixed.findViewById(R.id.ll_searchbar);
        Jobs.waitFor("the search bar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getChildCount() > 0;
            }
        });
        // Cell count after the first build, the baseline for the reload.
        final int cells = bar.getChildCount();
        // The definition object is read reflectively, and the wait compares identity (!=), so it
        // ends once the field holds a new object.
        final Object before = MapScreensTest.field(mixed, "entity");
        ((URICallBack) MapScreensTest.field(mixed, "callBack")).call(null, null);
        Jobs.waitFor("the definition loaded again", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MapScreensTest.field(mixed, "entity") != before;
            }
        });
        // An unchanged child count shows the bar was rebuilt rather than appended to.
        assertEquals(cells, bar.getChildCount());
    }

    static ListView rows(MixedListActivity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** The price shown in each row, in the rows' order. */
    static List<String> prices(MixedListActivity a) {
        List<String> out = new ArrayList<String>();
        ListView lv = rows(a);
        if (lv.getAdapter() == null) {
            return out;
        }
        // The last getFooterViewsCount() adapter positions are footers and are skipped; header
        // positions, if any, are still scanned.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            for (String t : texts(lv.getAdapter().getView(i, null, lv))) {
                // Keeps only price-shaped texts, e.g. "460万" or "0.35万/月"; titles such as "滨江花园
                // 小两居" do not match.
                if (t.matches("[0-9.]+万(/月)?")) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /**
     * Depth-first: a TextView's own text comes before the texts of any children, and subclasses
     * such as EditText count too; a view with no text gives an empty list.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
