package com.dalmevio.chow.activity;

import android.widget.ListView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyListActivityTest {

    @Test
    public void homeEntryOpensTheListWithItsRows() throws Exception {
        MixedListActivity home = Jobs.home();
        Jobs.tap(home, "房源列表");
        final MyListActivity list = Jobs.next(MyListActivity.class);
        Jobs.waitFor("the list rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView rows = (ListView) list.findViewById(R.id.listView);
                return rows.getAdapter() != null && rows.getAdapter().getCount() > 1;
            }
        });
        assertTrue(((ListView) list.findViewById(R.id.listView)).getAdapter().getCount() > 1);
    }
}
