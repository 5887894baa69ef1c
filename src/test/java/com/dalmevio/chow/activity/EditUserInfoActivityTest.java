package com.dalmevio.chow.activity;

import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    /** From the Me header: a new name and gender saved -> the server holds them, Me shows the name, the staff cache has it. */
    @Test
    public void savedNameAndGenderAreStoredAndShownOnMe() throws Exception {
        final MeActivity me = MeActivityTest.meTab();
        Jobs.click(me.findViewById(R.id.iv_photo));
        final EditUserInfoActivity edit = Jobs.next(EditUserInfoActivity.class);
        try {
            Jobs.type(edit, R.id.et_nickName, "李小四");
            Jobs.click(edit.findViewById(R.id.rb_man));
            Jobs.click(edit.findViewById(R.id.bt_save));
            Jobs.waitFor("the save", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return edit.isFinishing();
                }
            });
            // back on the tab, as the system resumes it when the edit screen closes
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(me);
            Jobs.waitFor("Me to show the new name", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "李小四".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString());
                }
            });
            assertTrue(Jobs.get("/user/me").contains("\"gender\":\"男\""));
            // the next screen data the app loads carries the staff list's new version
            ((MixedListActivity) ((MainTabActivity) me.getParent()).getLocalActivityManager().getActivity("home")).onLoad();
            Jobs.waitFor("the cached staff list to be fetched again", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "李小四".equals(ListSelectActivity.cachedLabel(me, ListSelectActivity.KIND_USER, "u2"));
                }
            });
        } finally {
            // the stand-in may be shared with other test runs: give lisi back the name and gender of the data
            Jobs.get("/user/save?username=%E6%9D%8E%E5%9B%9B&gender=%E5%A5%B3");
        }
    }
}
