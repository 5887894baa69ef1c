/*
 * Robolectric test of SearchHouseActivity, opened from "搜索楼盘". It types a pinyin spelling until
 * exactly one community matches, taps it, and checks that the MyListActivity it opens holds only
 * one house.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchHouseActivityTest {

    @Test
    public void spellSearchOfTheCachedCommunitiesOpensTheirHousesOfTheType() throws Exception {
        Jobs.tapEntry(Jobs.home(), "搜索楼盘");
        final SearchHouseActivity search = Jobs.next(SearchHouseActivity.class);
        final ListView results = (ListView) search.findViewById(R.id.searchContentLv);
        Jobs.waitFor("the communities matching \"jialv\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ((EditText) search.findViewById(R.id.contentSeachET)).setText("jialv"); // as typed, once the cache is read
                // Exactly one community must match; the text is set again on each check.
                return results.getAdapter().getCount() == 1;
            }
        });
        View row = results.getAdapter().getView(0, null, results);
        // Only the row's first text, the community name, is compared.
        assertEquals("[嘉绿苑]", MixedListActivityTest.texts(row).subList(0, 1).toString());
        results.performItemClick(row, 0, 0);
        final MyListActivity list = Jobs.next(MyListActivity.class);
        Jobs.waitFor("the houses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null when the list screen starts.
                return MyListActivityTest.rows(list).getAdapter() != null && !MyListActivityTest.column(list, "id").isEmpty();
            }
        });
        // the default type 二手房 and the community picked: only h2 of 嘉绿苑
        assertEquals("[h2]", MyListActivityTest.column(list, "id").toString());
    }
}
