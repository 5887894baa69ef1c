/*
 * Drives the tab detail screen end to end. It opens the screen through Jobs and waits for its
 * first content, then checks the pager's two pages and the text each page's fragment view holds.
 * Finally it marks the record sold through a confirm dialog and polls until the rebuilt first page
 * shows the new state.
 */
package com.dalmevio.chow.activity;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.TabpagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TabDetailActivityTest {

    /** One tab per data.tab item, each with its own detail: the record's items, then its pictures; reloaded after a refresh. */
    @Test
    public void eachTabShowsItsOwnDetail() throws Exception {
        TabDetailActivity tabs = Jobs.open("房源标签详情", TabDetailActivity.class);
        View root = tabs.getWindow().getDecorView();
        // The pager and its pages are only inspected after this text appears, so the detail has
        // loaded before the adapter is read.
        Jobs.waitShown(root, "320万");
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("基本信息", pager.getAdapter().getPageTitle(0).toString());
        View first = ((TabpagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertNotNull(Jobs.findShown(first, "满五唯一，近地铁，随时看房。"));

        Jobs.tap(tabs, "图片");
        assertEquals(1, pager.getCurrentItem());
        View second = ((TabpagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertNotNull(Jobs.findShown(second, "翠苑一区 南北通透两居"));
        // The price appears on the first page but not here, which shows the two pages are built
        // from different parts of the record.
        assertNull(Jobs.findShown(second, "320万"));

        Jobs.tap(tabs, "标记已售");
        Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        final ViewPager reloaded = pager;
        Jobs.waitFor("the first tab reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter and the first fragment's view are read again on each poll; the null
                // check covers a page whose view has not been created yet.
                View first = ((TabpagerAdapter) reloaded.getAdapter()).getItem(0).getView();
                return first != null && Jobs.findShown(first, "已售") != null;
            }
        });
    }
}
