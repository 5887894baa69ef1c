/*
 * Tests the community picker opened from the list screen's "小区" filter. A spelling search narrows
 * the choices, and the picked row comes back with result code 1012 and filters the list. A second
 * picker still returns its choice after the first is destroyed. An unreadable cached district tree
 * gets its stored version cleared, is fetched again on the next load, and lists both districts on
 * the following open.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunitySelectActivityTest {

    @Test
    public void spellSearchPickFiltersTheListByThatCommunity() throws Exception {
        final MyListActivity list = MyListActivityTest.open();
        Jobs.tap(list, "小区");
        final CommunitySelectActivity select = Jobs.next(CommunitySelectActivity.class);
        final ListView districts = (ListView) select.findViewById(R.id.lv_one);
        Jobs.waitFor("the cached districts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can still be unset when the picker first shows, so the null check
                // comes before the count of two districts.
                return districts.getAdapter() != null && districts.getAdapter().getCount() == 2;
            }
        });
        ((EditText) select.findViewById(R.id.et_search)).setText("bin");
        ListView found = (ListView) select.findViewById(R.id.lv_searchresult);
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertTrue(MixedListActivityTest.texts(row).contains("滨江花园"));
        // The item click must set result code 1012 on the picker; the list screen acts on that
        // result.
        found.performItemClick(row, 0, 0);
        assertEquals(1012, shadowOf(select).getResultCode());
        MyListActivityTest.answerHost(list, select);
        assertTrue(MyListActivityTest.shows(list, "滨江花园-滨江区-长河"));
        Jobs.waitFor("only the houses of 滨江花园", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A string of "[h5]" means the list holds exactly one row, with id h5.
                return MyListActivityTest.column(list, "id").toString().equals("[h5]");
            }
        });
    }

    /** A picker opened again before the one before it is gone keeps its choice when that one closes. */
    @Test
    public void pickerOpenedAgainKeepsItsChoiceWhenTheOldOneCloses() throws Exception {
        MyListActivity list = MyListActivityTest.open();
        Jobs.tap(list, "小区");
        CommunitySelectActivity old = Jobs.next(CommunitySelectActivity.class);
        // setup() takes the second picker through create, start and resume with the same intent.
        // Destroying the old one afterwards must not clear the new picker's state, since a tap on
        // tv_right still has to yield 1012.
        CommunitySelectActivity again = Robolectric.buildActivity(CommunitySelectActivity.class, old.getIntent()).setup().get();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(old);
        Jobs.click(again.findViewById(R.id.tv_right));
        assertEquals(1012, shadowOf(again).getResultCode());
    }

    /** A stored district tree that can't be read is fetched again with the next reply and shows on the next open. */
    @Test
    public void unreadableCachedDistrictsAreFetchedAgain() throws Exception {
        final MyListActivity list = MyListActivityTest.open();
        final SharedPreferences cache = list.getSharedPreferences("district", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the bad value is stored before the picker tries to
        // read the tree.
        cache.edit().putString("district", "not a stored tree").commit();
        Jobs.tap(list, "小区");
        Jobs.next(CommunitySelectActivity.class);
        final SharedPreferences versions = list.getSharedPreferences("version", Context.MODE_PRIVATE);
        Jobs.waitFor("the stored version dropped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With null as the default, only a key that exists and is empty passes; an absent
                // key would not.
                return "".equals(versions.getString("community", null));
            }
        });
        // A new load runs with the stored version now empty, so the reply's version differs and
        // the tree is fetched and stored again.
        list.RefreshData();
        Jobs.waitFor("the districts stored again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The poll ends as soon as the cache no longer holds the text planted above.
                return !"not a stored tree".equals(cache.getString("district", null));
            }
        });
        Jobs.tap(list, "小区");
        final ListView districts = (ListView) Jobs.next(CommunitySelectActivity.class).findViewById(R.id.lv_one);
        Jobs.waitFor("the districts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return districts.getAdapter() != null && districts.getAdapter().getCount() == 2;
            }
        });
    }
}
