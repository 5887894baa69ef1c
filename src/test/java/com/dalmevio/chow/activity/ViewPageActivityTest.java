/*
 * Opens the paged screen from the home list and checks its TabHost: three tabs and their labels.
 * Each tab hosts its own activity through the LocalActivityManager under Tag0, Tag1 and Tag2. The
 * first two list screens load different record ids, and the third is a MixedListActivity.
 */
package com.dalmevio.chow.activity;

import android.widget.TabHost;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {

    @Test
    public void oneTabPerItemEachOpeningItsOwnScreen() throws Exception {
        Jobs.tap(Jobs.home(), "分页房源");
        final ViewPageActivity pages = Jobs.next(ViewPageActivity.class);
        TabHost tabs = (TabHost) pages.findViewById(R.id.view_page_host);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertTrue(MyListActivityTest.shows(pages, "二手房") && MyListActivityTest.shows(pages, "新房") && MyListActivityTest.shows(pages, "图文"));
        // 二手房: h1 h2 h5 (not the rental h3 nor the new h4); 新房: h4 only
        List<String> used = ids((MyListActivity) pages.getLocalActivityManager().getActivity("Tag0"));
        // used.toString() is the failure message, so a failed membership check prints the ids
        // actually loaded.
        assertTrue(used.toString(), used.containsAll(Arrays.asList("h1", "h2", "h5")) && !used.contains("h3") && !used.contains("h4"));
        // Each later tab is clicked before its activity is looked up under its tag.
        Jobs.click(tabs.getTabWidget().getChildTabViewAt(1));
        assertEquals("[h4]", ids((MyListActivity) pages.getLocalActivityManager().getActivity("Tag1")).toString());
        Jobs.click(tabs.getTabWidget().getChildTabViewAt(2));
        assertTrue(pages.getLocalActivityManager().getActivity("Tag2") instanceof MixedListActivity);
    }

    private static List<String> ids(final MyListActivity list) throws Exception {
        Jobs.waitFor("the rows of the tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The poll needs both an adapter and a non-empty id column before the ids are
                // read.
                return MyListActivityTest.rows(list).getAdapter() != null && !MyListActivityTest.column(list, "id").isEmpty();
            }
        });
        return MyListActivityTest.column(list, "id");
    }
}
