/*
 * Robolectric tests of two report screens: ReportActivity from "房源报表" and SearchBarReportActivity
 * from "报表搜索". counts flattens the data pane into one string, so whole tables can be compared in a
 * single assertion. This pick matches the adapter item's String.valueOf rather than rendered text,
 * and unlike MyListActivityTest.pick it does not idle the main looper afterwards.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /** The four panes: corner titles, column heads, row heads (department, then its agents) and each agent's counts. */
    @Test
    public void reportShowsTheFourPanes() throws Exception {
        final ReportActivity report = Jobs.open("房源报表", ReportActivity.class);
        View root = report.getWindow().getDecorView();
        Jobs.waitShown(root, "经纪人");
        for (String t : new String[]{"部门", "全部房源", "在售", "已售", "合计", "销售一部", "张三", "销售二部", "李四"}) {
            assertNotNull(t, Jobs.findShown(root, t));
        }
        // Two agent lines of three cells each; see counts for the format.
        assertEquals("3,0,3|1,1,2", counts(report));
    }

    /** In the search one, a type chosen in the bar's list picker reloads the table with that filter. */
    @Test
    public void searchBarChoiceReloadsTheReportFiltered() throws Exception {
        SearchBarReportActivity report = Jobs.open("报表搜索", SearchBarReportActivity.class);
        View root = report.getWindow().getDecorView();
        Jobs.waitShown(root, "全部房源");
        Jobs.waitShown(root, "类型");
        Jobs.tap(report, "类型");
        ListSelectActivity select = Jobs.next(ListSelectActivity.class);
        pick(select, "新房");
        // The result is delivered with a new Intent naming ListSelectActivity as the request, not
        // with the picker's own intent.
        shadowOf(report).receiveResult(new Intent(report, ListSelectActivity.class), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        final View table = report.findViewById(R.id.ll_cols);
        Jobs.waitFor("the filtered table", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The table has been rebuilt once the chosen type shows inside ll_cols.
                return Jobs.findShown(table, "新房") != null;
            }
        });
        // The unfiltered column head must be gone after the reload.
        assertNull(Jobs.findShown(root, "全部房源"));
        assertEquals("0,0,0|0,1,1", counts(report));
    }

    /** The data pane: each agent's line of cells, "|" between the lines. */
    static String counts(ReportActivity report) {
        // The first child of ll_data holds the lines; each of its children is one agent's line,
        // and every cell must be a TextView or the cast fails.
        ViewGroup lines = (ViewGroup) ((ViewGroup) report.findViewById(R.id.ll_data)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) lines.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                // "," goes before each cell but a line's first, "|" before the first cell of each
                // line but the first, and nothing at the start, so lines [3,0,3] and [1,1,2] give
                // "3,0,3|1,1,2".
                text.append(j > 0 ? "," : i > 0 ? "|" : "").append(((TextView) line.getChildAt(j)).getText());
            }
        }
        return text.toString();
    }

    /** Taps the row of the list picker that shows this text. */
    static void pick(ListSelectActivity select, String label) {
        ListView list = (ListView) select.findViewById(com.dalmevio.chow.R.id.ls_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the picker");
    }
}
