package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** The record's items (texts, table, description, buttons), a unit tap, the bottom bar and the toolbar. */
    @Test
    public void detailShowsTheRecordAndRunsItsUnitBottomBarAndToolbarActions() throws Exception {
        final DetailActivity detail = open("房源详情", DetailActivity.class);
        waitShown(detail.getWindow().getDecorView(), "翠苑一区 南北通透两居");
        for (String t : new String[]{"320万", "二手房", "翠苑一区", "2室1厅", "78㎡", "张三", "满五唯一，近地铁，随时看房。", "客户周六看房"}) {
            assertNotNull(t, find(detail.getWindow().getDecorView(), t));
        }
        assertEquals("翠苑一区 南北通透两居", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        Jobs.tap(detail, "电话");
        assertEquals("tel:13800000001", nextIntent(Intent.ACTION_CALL).getData().toString());

        View toolbar = detail.findViewById(R.id.fl_toolbar);
        Jobs.click(detail.findViewById(R.id.iv_menu));
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        Jobs.click(detail.findViewById(R.id.iv_menu));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        Jobs.tap(detail, "复制编号");
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("h1", cm.getText().toString());

        Jobs.tap(detail, "编辑");
        InputActivity input = Jobs.next(InputActivity.class);
        waitShown(input.getWindow().getDecorView(), "翠苑一区 南北通透两居");
        assertEquals("编辑房源", ((TextView) input.findViewById(R.id.tv_title)).getText().toString());
    }

    // ---- helpers shared by this package's screen tests

    /** The app from its start, then the home entry with this title, as a person taps it. */
    static <T extends Activity> T open(String entry, Class<T> type) throws Exception {
        tapEntry(Jobs.home(), entry);
        return Jobs.next(type);
    }

    /** Taps the home entry, loading the next pages of the home list (as it scrolls to its end) until it shows. */
    public static void tapEntry(final MixedListActivity home, String entry) throws Exception {
        for (int page = 0; ; page++) {
            try {
                Jobs.tap(home, entry);
                return;
            } catch (AssertionError notYet) {
                final android.widget.ListAdapter rows = ((android.widget.ListView) home.findViewById(R.id.listView)).getAdapter();
                final int n = rows.getCount();
                if (page == 5) {
                    throw notYet;
                }
                home.onLoad();
                Jobs.waitFor("more home rows", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return ((android.widget.ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > n;
                    }
                });
            }
        }
    }

    /** The view showing exactly this text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    public static void waitShown(final View root, final String text) throws Exception {
        Jobs.waitFor("\"" + text + "\" shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
    }

    /** The next intent the app started with this action (other starts are passed over). */
    public static Intent nextIntent(String action) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("no " + action + " started");
    }
}
