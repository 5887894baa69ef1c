package com.dalmevio.chow.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.controlview.EditView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.view.KCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    /**
     * A required field left empty: the error shown, nothing sent. Then the form filled through its widgets
     * (inputs, the list picker, the community picker): the stand-in stores the record and the form goes back.
     */
    @Test
    public void filledFormIsStoredAndGoesBackButAnEmptyRequiredFieldIsRefused() throws Exception {
        final InputActivity input = Jobs.open("新增房源", InputActivity.class);
        View root = input.getWindow().getDecorView();
        Jobs.waitShown(root, "保存");
        List<EditView> edits = edits(root, new ArrayList<EditView>());
        edits.get(1).setText("388");

        Jobs.tap(input, "保存");
        assertEquals(input.getString(R.string.ls_must_fill, "标题"), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        String title = "测试房源" + System.nanoTime();
        edits.get(0).setText(title);
        Jobs.tap(input, "请选择");
        ListSelectActivity select = Jobs.next(ListSelectActivity.class);
        ReportActivityTest.pick(select, "新房");
        shadowOf(input).receiveResult(new Intent(input, ListSelectActivity.class), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        assertTrue(Jobs.findShown(root, "新房") != null);
        Jobs.tap(input, "保存");
        assertEquals(input.getString(R.string.ls_must_fill, "小区"), ShadowToast.getTextOfLatestToast());

        Jobs.tap(input, "请选择小区");
        Jobs.next(CommunitySelectActivity.class);
        Intent chosen = new Intent().putExtra("id", "community_id").putExtra("value", "嘉绿苑-西湖区-文三路")
                .putExtra("json", "{\"community\":\"嘉绿苑\",\"community_id\":\"c2\"}");
        shadowOf(input).receiveResult(new Intent(input, CommunitySelectActivity.class), 1012, chosen);
        String date = pickDay(input, first(root, DefineCalendarView.class));
        assertTrue(Jobs.findShown(root, date) != null);
        Jobs.tap(input, "保存");
        Jobs.waitFor("the form to go back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.isFinishing();
            }
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String rows = Jobs.get("/list/rows?kw=" + URLEncoder.encode(title, "UTF-8"));
        assertTrue(rows, rows.contains("\"type\":\"新房\"") && rows.contains("\"community_id\":\"c2\"")
                && rows.contains("\"price\":388") && rows.contains("\"visit_date\":\"" + date + "\""));
    }

    /** Taps the date widget, picks the 15th of the month the calendar shows and confirms: the date it answered. */
    static String pickDay(BaseActivity host, View widget) throws Exception {
        Jobs.click(widget);
        CalendarActivity calendar = Jobs.next(CalendarActivity.class);
        KCalendar grid = (KCalendar) calendar.findViewById(R.id.popupwindow_calendar);
        Jobs.click(Jobs.find(grid, "15"));
        Jobs.tap(calendar, "确定");
        shadowOf(host).receiveResult(new Intent(host, CalendarActivity.class), shadowOf(calendar).getResultCode(),
                shadowOf(calendar).getResultIntent());
        return grid.getCalendarYear() + "-" + grid.getCalendarMonth() + "-15";
    }

    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T hit = first(((ViewGroup) v).getChildAt(i), type);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static List<EditView> edits(View v, List<EditView> into) {
        if (v instanceof EditView) {
            into.add((EditView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }
}
