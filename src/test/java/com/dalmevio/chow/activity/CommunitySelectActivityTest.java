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
                return districts.getAdapter() != null && districts.getAdapter().getCount() == 2;
            }
        });
        ((EditText) select.findViewById(R.id.et_search)).setText("bin");
        ListView found = (ListView) select.findViewById(R.id.lv_searchresult);
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertTrue(MixedListActivityTest.texts(row).contains("滨江花园"));
        found.performItemClick(row, 0, 0);
        assertEquals(1012, shadowOf(select).getResultCode());
        MyListActivityTest.answerHost(list, select);
        assertTrue(MyListActivityTest.shows(list, "滨江花园-滨江区-长河"));
        Jobs.waitFor("only the houses of 滨江花园", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyListActivityTest.column(list, "id").toString().equals("[h5]");
            }
        });
    }
}
