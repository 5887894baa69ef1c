/*
 * Opens the detail screen from a home entry and checks the shown record's texts and title. It also
 * covers the call intent, the menu toggling the toolbar, copying the record id to the clipboard,
 * and the edit screen opening prefilled. Saving that edit keeps the record's two pictures on the
 * server.
 */
package com.dalmevio.chow.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** The record's items (texts, table, description, buttons), a unit tap, the bottom bar and the toolbar. */
    @Test
    public void detailShowsTheRecordAndRunsItsUnitBottomBarAndToolbarActions() throws Exception {
        final DetailActivity detail = Jobs.open("房源详情", DetailActivity.class);
        Jobs.waitShown(detail.getWindow().getDecorView(), "翠苑一区 南北通透两居");
        // Passing t as the assert message names whichever text was not found.
        for (String t : new String[]{"320万", "二手房", "翠苑一区", "2室1厅", "78㎡", "张三", "满五唯一，近地铁，随时看房。", "客户周六看房"}) {
            assertNotNull(t, Jobs.findShown(detail.getWindow().getDecorView(), t));
        }
        assertEquals("翠苑一区 南北通透两居", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        Jobs.tap(detail, "电话");
        // The phone action must start ACTION_CALL with a tel: URI of the record's number.
        assertEquals("tel:13800000001", Jobs.started(Intent.ACTION_CALL).getData().toString());

        View toolbar = detail.findViewById(R.id.fl_toolbar);
        // The first tap hides the toolbar as INVISIBLE, keeping its layout space, and the second
        // tap shows it again.
        Jobs.click(detail.findViewById(R.id.iv_menu));
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        Jobs.click(detail.findViewById(R.id.iv_menu));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        Jobs.tap(detail, "复制编号");
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied value is the record id h1, the same id the server path below uses.
        assertEquals("h1", cm.getText().toString());

        Jobs.tap(detail, "编辑");
        final InputActivity input = Jobs.next(InputActivity.class);
        Jobs.waitShown(input.getWindow().getDecorView(), "翠苑一区 南北通透两居");
        assertEquals("编辑房源", ((TextView) input.findViewById(R.id.tv_title)).getText().toString());
        // The edit screen shows the location as district, region and community joined by hyphens.
        assertNotNull(Jobs.findShown(input.getWindow().getDecorView(), "西湖区-文三路-翠苑一区"));
        Jobs.tap(input, "保存");
        Jobs.waitFor("the edit to go back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.isFinishing();
            }
        });
        // Both picture paths must still be in the stored record, so saving unchanged left the
        // images as they were.
        String stored = Jobs.get("/screen/detail?id=h1");
        assertTrue(stored, stored.contains("/img/h1-1.png") && stored.contains("/img/h1-2.png"));
    }
}
