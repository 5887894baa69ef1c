/*
 * Robolectric test of MultiDetailActivity, opened from the "报价单" entry. It checks the record's
 * fields in the detail pane, marks the record sold through a confirmation dialog, expects the
 * status to flip from 在售 to 已售, and then checks that "编辑" opens InputActivity holding the record's
 * title.
 */
package com.dalmevio.chow.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalmevio.chow.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MultiDetailActivityTest {

    /** The quotation entry's record drawn in the detail pane, reloaded after its bottom bar's refreshing action. */
    @Test
    public void quotationShowsItsRecordAndBottomBar() throws Exception {
        MultiDetailActivity multi = Jobs.open("报价单", MultiDetailActivity.class);
        View root = multi.getWindow().getDecorView();
        Jobs.waitShown(root, "嘉绿苑 精装三居");
        assertNotNull(Jobs.findShown(root, "460万"));
        assertNotNull(Jobs.findShown(root, "学区房，楼层好。"));
        Jobs.tap(multi, "标记已售");
        // The latest AlertDialog is the confirmation raised by the tap; its positive button
        // carries out the action.
        Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Jobs.waitShown(root, "已售");
        assertNull(Jobs.findShown(root, "在售"));
        Jobs.tap(multi, "编辑");
        InputActivity input = Jobs.next(InputActivity.class);
        Jobs.waitShown(input.getWindow().getDecorView(), "嘉绿苑 精装三居");
    }
}
