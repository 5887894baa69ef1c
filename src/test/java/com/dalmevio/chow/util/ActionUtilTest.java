/*
 * Checks home and detail actions that talk to the server. They cover a confirm dialog before a
 * post, a direct post, a modal dialog showing returned detail, and a sheet whose item copies the
 * record code. A detail is also reloaded after a confirm and after a reply. Results are observed
 * through toasts polled by waitToast, the latest dialog, the clipboard, and the text Jobs.get
 * returns.
 */
package com.dalmevio.chow.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.MixedListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.dalmevio.chow.Jobs.findShown;
import static com.dalmevio.chow.Jobs.tapEntry;
import static com.dalmevio.chow.Jobs.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActionUtilTest {

    /** confirm asks with the action's msg, then posts; the stand-in's change and its answer are shown. */
    @Test
    public void confirmAsksThenPostsAndTheChangeIsStored() throws Exception {
        MixedListActivity home = Jobs.home();
        tapEntry(home, "标记h5已售");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm's message names the record, h5, and is read through the local shadowOf
        // helper.
        assertEquals("确定把h5标记为已售？", shadowOf(ask).getMessage().toString());
        Jobs.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        waitToast("已标记为已售");
        // Re-reading h5's detail confirms the change was stored, not only announced by the toast.
        String h5 = Jobs.get("/screen/detail?id=h5");
        assertTrue(h5, h5.contains("\"text\":\"已售\""));
    }

    /** post sends at once and shows the stand-in's answer; modal shows the detail it answers in a dialog. */
    @Test
    public void postShowsTheAnswerAndModalShowsTheDetailInADialog() throws Exception {
        MixedListActivity home = Jobs.home();
        tapEntry(home, "签到");
        waitToast("签到成功");
        tapEntry(home, "房源摘要");
        // The poll accepts only a dialog that is showing and holds the summary line.
        Jobs.waitFor("the modal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && findShown(d.getWindow().getDecorView(), "翠苑一区 2室1厅 78㎡ 320万") != null;
            }
        });
        assertNotNull(findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "翠苑一区 南北通透两居"));
    }

    /** sheet lists its items and a tapped item runs its own action (here: copy the record's code). */
    @Test
    public void sheetItemRunsItsAction() throws Exception {
        MixedListActivity home = Jobs.home();
        tapEntry(home, "更多操作");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Both items are looked up in the same sheet's decor view before the copy item is clicked.
        View item = findShown(sheet.getWindow().getDecorView(), "复制编号");
        assertNotNull(findShown(sheet.getWindow().getDecorView(), "短信推荐"));
        Jobs.click(item);
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the record's code, h1, on the clipboard.
        assertEquals("h1", cm.getText().toString());
    }

    /** A detail's confirm and reply answered with back (index 0, refresh): the same screen reloads with the change. */
    @Test
    public void backWithRefreshReloadsTheDetail() throws Exception {
        MixedListActivity home = Jobs.home();
        Jobs.tap(home, "房源详情");
        DetailActivity detail = Jobs.next(DetailActivity.class);
        waitShown(detail.getWindow().getDecorView(), "在售");
        Jobs.tap(detail, "标记已售");
        Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitShown(detail.getWindow().getDecorView(), "已售");
        // The old 在售 must be gone, so the page was rebuilt rather than extended.
        assertTrue(findShown(detail.getWindow().getDecorView(), "在售") == null);

        // reply: an empty comment is refused, the typed one posted and shown after the reload
        Jobs.tap(detail, "写跟进");
        Dialog box = ShadowDialog.getLatestDialog();
        View publish = box.findViewById(R.id.tv_comment_publish);
        Jobs.click(publish);
        // Publishing with an empty input only gives this toast and leaves the box open for typing.
        waitToast("输入不能为空");
        ((EditText) box.findViewById(R.id.et_comment_input)).setText("业主同意降价");
        // The refused tap must not leave publish unclickable, or the second attempt would do
        // nothing.
        assertTrue("发布 can be tapped again", publish.isClickable());
        Jobs.click(publish);
        waitShown(detail.getWindow().getDecorView(), "业主同意降价");
    }

    /**
     * Returns Robolectric's ShadowAlertDialog for the dialog, used to read its message.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }

    private static void waitToast(final String text) throws Exception {
        Jobs.waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                // startsWith accepts a toast that adds text after the expected words; the null
                // check covers the case where no toast has appeared yet.
                return t != null && t.startsWith(text);
            }
        });
    }
}
