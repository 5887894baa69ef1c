/*
 * Robolectric tests of MyListActivity as opened from home entries: paging, sorting, search bar
 * filters of each widget kind, row tap to detail, swipe delete and a back-refresh set before the
 * list loads. The helpers read rows from the adapter's MessageItem maps (column), search visible
 * text including rows rendered from list adapters (shows, shownText), tap picker rows (pick) and
 * deliver a finished picker's result to its host through the Robolectric shadow (answerHost).
 * Several helpers are static and package-visible so other screen tests can reuse them, e.g. open,
 * rows, column, shows, answerHost and number.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.module.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyListActivityTest {

    @Test
    public void homeEntryOpensTheListWithItsRows() throws Exception {
        MyListActivity list = open();
        // open has already waited for more than one row, so this holds once it returns.
        assertTrue(rows(list).getAdapter().getCount() > 1);
    }

    @Test
    public void loadMoreAppendsPagesUntilAShortOne() throws Exception {
        final MyListActivity list = open();
        assertEquals(3, column(list, "id").size()); // page_size 3 of the list's definition
        // Every non-digit is dropped from the label starting "共 ", so a label such as "共 7" gives
        // 7.
        final int total = Integer.parseInt(shownText(list, "共 ").replaceAll("\\D", ""));
        loadAll(list);
        List<String> ids = column(list, "id");
        assertEquals(total, ids.size());
        // The HashSet drops duplicates, so an equal size means no page repeated a row.
        assertEquals("each row once", total, new HashSet<String>(ids).size());
        // Once everything is loaded, the load-more prompt must no longer be visible.
        assertFalse(shows(list, "上拉加载更多"));
    }

    /** A back-refresh asked for before the list's definition came waits for it: the list opens as usual. */
    @Test
    public void backRefreshAskedBeforeTheListLoadsOpensItAsUsual() throws Exception {
        // Home is opened before the Global flags are set, so the flags only affect the list opened
        // below.
        MixedListActivity home = Jobs.home();
        // Global is static and lives across tests, so the finally block clears Back_refresh even
        // when the assertion fails.
        Global.Back_refresh = true;
        Global.Back_Index = 1; // each screen's resume counts it down: 0 at the list's
        try {
            assertTrue(rows(open(home, "房源列表")).getAdapter().getCount() > 1);
        } finally {
            Global.Back_refresh = false;
        }
    }

    /** Sorting after later pages were loaded starts again from the first page of the sorted rows. */
    @Test
    public void sortChoiceReordersTheRows() throws Exception {
        final MyListActivity list = open();
        List<Double> all = new ArrayList<Double>();
        // Every page is loaded first, so the minimum below comes from the full data set, not just
        // from the first page.
        loadAll(list);
        for (String p : column(list, "price_text")) {
            all.add(number(p));
        }
        final List<String> before = column(list, "id");
        Jobs.click(list.findViewById(R.id.listSortControlTV));
        Jobs.tap(list, "价格从低到高");
        // Ends once the id order changes from the unsorted one.
        Jobs.waitFor("the sorted rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !column(list, "id").equals(before);
            }
        });
        List<String> prices = column(list, "price_text");
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), number(prices.get(i - 1)) <= number(prices.get(i)));
        }
        // A delta of 0 requires the first sorted price to equal the smallest price over all pages,
        // which shows that sorting restarted from the full, sorted data.
        assertEquals(Collections.min(all), number(prices.get(0)), 0);
    }

    @Test
    public void typeFilterFromTheSearchBarNarrowsTheRows() throws Exception {
        final MyListActivity list = open();
        Jobs.tap(list, "类型");
        // Tapping the bar's "类型" cell starts a ListSelectActivity; here a single tap on a row is
        // taken as the choice, with no confirm button.
        ListSelectActivity select = Jobs.next(ListSelectActivity.class);
        pick(select, "租房");
        answerHost(list, select);
        assertTrue(shows(list, "租房"));
        // Rental prices end in "万/月"; an empty list does not count as narrowed.
        Jobs.waitFor("only rentals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> prices = column(list, "price_text");
                for (String p : prices) {
                    if (!p.endsWith("万/月")) {
                        return false;
                    }
                }
                return !prices.isEmpty();
            }
        });
    }

    @Test
    public void rowTapOpensTheDetailOfThatRow() throws Exception {
        MyListActivity list = open();
        // The second row (index 1) is used.
        String title = column(list, "title").get(1);
        Jobs.tap(list, title);
        final DetailActivity detail = Jobs.next(DetailActivity.class);
        // The detail screen receives the row's map as the serializable "postMap" extra, and its id
        // must be the tapped row's id.
        assertEquals(column(list, "id").get(1), ((java.util.Map<?, ?>) detail.getIntent().getSerializableExtra("postMap")).get("id"));
        final String shown = title;
        Jobs.waitFor("the detail of the row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(detail, shown);
            }
        });
    }

    @Test
    public void swipeDeleteRemovesTheRowAfterConfirm() throws Exception {
        MixedListActivity home = Jobs.home();
        // The nanoTime suffix makes the title unique, so rows left by earlier runs cannot match
        // it.
        final String title = "测试删除房源" + System.nanoTime();
        // The record is created on the server before the list opens, so the list's first load
        // includes it; the type and title are URL-encoded.
        Jobs.get("/record/save?kind=house&type=" + enc("二手房") + "&community_id=c1&price=1&title=" + enc(title));
        final MyListActivity list = open(home, "房源列表");
        assertTrue(column(list, "title").contains(title));
        ListView rows = rows(list);
        int row = column(list, "title").indexOf(title);
        // The row view is built from the adapter and searched for its "删除" button.
        View slide = rows.getAdapter().getView(row, null, rows);
        Jobs.click(Jobs.find(slide, "删除"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        Jobs.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Jobs.waitFor("the row gone after the refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring a non-empty adapter keeps a list that is being cleared for the reload
                // from passing too early.
                return rows(list).getAdapter().getCount() > 0 && !column(list, "title").contains(title);
            }
        });
        // The server is queried directly, with a page size large enough for all rows, to show the
        // record was deleted there and not only hidden.
        assertFalse(Jobs.get("/list/rows?kind=house&page_size=100").contains(title));
    }

    /**
     * The list bar of the other widget kinds (控件列表), each set on a list of its own opened from home as a person
     * would: the bar shows the choice and the stand-in answers only the rows it narrows to.
     */
    @Test
    public void eachBarWidgetKindNarrowsTheRows() throws Exception {
        MixedListActivity home = Jobs.home();
        // Each widget kind gets a freshly opened list, so one filter's choice does not carry into
        // the next.
        MyListActivity list = open(home, "控件列表");
        ListSelectActivity select = InputActivityTest.open(list, "类型", ListSelectActivity.class);
        pick(select, "新房");
        pick(select, "租房");
        // Two rows are picked, so this picker needs its right-hand button to confirm the choice.
        Jobs.click(select.findViewById(R.id.tv_right));
        answerHost(list, select);
        // The bar joins the two labels with a comma; the ids must match in the server's order.
        narrowed(list, "新房,租房", "[h3, h4]");

        list = open(home, "控件列表");
        Jobs.tap(list, "户型");
        // Third item of the multi-choice dialog, then its positive button applies it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        narrowed(list, "户型", "[h2]");

        list = open(home, "控件列表");
        Jobs.tap(list, "状态");
        // No button is pressed here: the item tap alone applies the choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        narrowed(list, "已售", "[h4]");

        list = open(home, "控件列表");
        select = InputActivityTest.open(list, "经纪人", ListSelectActivity.class);
        InputActivityTest.pick(select, "张三");
        answerHost(list, select);
        narrowed(list, "张三", "[h5, h2, h1]");

        list = open(home, "控件列表");
        select = InputActivityTest.open(list, "价格", ListSelectActivity.class);
        pick(select, "300-500");
        Jobs.click(select.findViewById(R.id.tv_right));
        answerHost(list, select);
        // The bar shows the range with "万" appended, though the picked row reads "300-500".
        narrowed(list, "300-500万", "[h2, h1]");

        list = open(home, "控件列表");
        // The region picker takes two levels, district then area, and is confirmed with its
        // right-hand button.
        CommunitySelectActivity region = InputActivityTest.open(list, "区域", CommunitySelectActivity.class);
        Jobs.waitShown(region.getWindow().getDecorView(), "滨江区");
        Jobs.tap(region, "滨江区");
        Jobs.tap(region, "长河");
        Jobs.click(region.findViewById(R.id.tv_right));
        answerHost(list, region);
        narrowed(list, "滨江区-长河", "[h5, h4]");

        list = open(home, "控件列表");
        select = InputActivityTest.open(list, "小区", ListSelectActivity.class);
        // Typing "cui" into the picker's search field filters the rows before the community is
        // picked.
        Jobs.type(select, R.id.ls_search, "cui");
        InputActivityTest.pick(select, "翠苑一区");
        answerHost(list, select);
        narrowed(list, "翠苑一区", "[h1]");

        list = open(home, "控件列表");
        InputActivityTest.pickDay(list, Jobs.find(list.getWindow().getDecorView(), "发布日期"), 2024, 3, 3);
        narrowed(list, "2024-03-03", "[h2]");
    }

    // ---------------------------------------------------------------- helpers

    /** The bar shows this and the rows come down to those of these ids. */
    /** Taps "上拉加载更多" until the list says all is loaded. */
    static void loadAll(final MyListActivity list) throws Exception {
        // At most 10 taps, so a list that never shows "已全部加载" stops anyway; each tap waits until
        // the row count grows or the end label appears.
        for (int pages = 0; !shows(list, "已全部加载") && pages < 10; pages++) {
            final int before = rows(list).getAdapter().getCount();
            Jobs.tap(list, "上拉加载更多");
            Jobs.waitFor("the next page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows(list).getAdapter().getCount() > before || shows(list, "已全部加载");
                }
            });
        }
    }

    /**
     * The label is checked at once, but the rows are awaited, and their ids must match the
     * expected toString exactly, order included.
     */
    static void narrowed(final MyListActivity list, String shown, final String ids) throws Exception {
        assertTrue(shown, shows(list, shown));
        Jobs.waitFor("the rows " + ids, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return column(list, "id").toString().equals(ids);
            }
        });
    }

    static MyListActivity open() throws Exception {
        return open(Jobs.home(), "房源列表");
    }

    /**
     * Waits for a non-null adapter with more than one row, so a list of a single row would never
     * be taken as loaded.
     */
    static MyListActivity open(MixedListActivity home, String entry) throws Exception {
        Jobs.tapEntry(home, entry);
        final MyListActivity list = Jobs.next(MyListActivity.class);
        Jobs.waitFor("the list rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getAdapter() != null && rows(list).getAdapter().getCount() > 1;
            }
        });
        return list;
    }

    static ListView rows(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** The values of one key in the rows the list holds, in their order. */
    static List<String> column(MyListActivity list, String key) {
        // Items that are not MessageItem are skipped; String.valueOf turns a missing key into
        // "null".
        List<String> out = new ArrayList<String>();
        ListView rows = rows(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof MessageItem) {
                out.add(String.valueOf(((MessageItem) item).getItemmap().get(key)));
            }
        }
        return out;
    }

    static double number(String text) {
        // Keeps only digits and dots, e.g. "0.35万/月" gives 0.35 and "460万" gives 460.0; a text
        // with no digits throws NumberFormatException.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    /** A picker's row chosen as a person taps it. */
    static void pick(Activity picker, String label) {
        // Rows are matched by their rendered text, and only the first match is clicked; idling the
        // main looper runs the work the click posts.
        ListView lv = (ListView) picker.findViewById(R.id.ls_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (Jobs.find(row, label) != null) {
                lv.performItemClick(row, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Names the picker's class, so a failure shows which screen lacked the label.
        throw new AssertionError("no \"" + label + "\" in " + picker.getClass().getSimpleName());
    }

    /** What a finished picker set as its result reaches the screen that started it. */
    static void answerHost(Activity host, Activity picker) {
        // The picker must already be finishing; its original intent, result code and result intent
        // are then passed to the host's result handling.
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs what the host posts while handling the result, such as a reload.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether a visible text of the screen (or of a row of its lists) is exactly this. */
    static boolean shows(Activity a, String text) {
        return shownText(a.getWindow().getDecorView(), text, true) != null;
    }

    /**
     * Prefix match, returning the whole text; a missing text fails at once.
     */
    static String shownText(Activity a, String prefix) {
        String t = shownText(a.getWindow().getDecorView(), prefix, false);
        assertNotNull("no text starting \"" + prefix + "\"", t);
        return t;
    }

    private static String shownText(View v, String text, boolean exact) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (exact ? t.equals(text) : t.startsWith(text)) {
                return t;
            }
        }
        // Rows are rendered from the adapter, so rows that are not attached on screen are searched
        // too.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                String hit = shownText(lv.getAdapter().getView(i, null, lv), text, exact);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A ListView is also a ViewGroup, so its attached children are searched as well; the first
        // hit in depth-first order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String hit = shownText(((ViewGroup) v).getChildAt(i), text, exact);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
