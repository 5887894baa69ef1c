/*
 * Fills the input form in two ways under Robolectric and checks what the server then holds. Each
 * test opens a form from a home entry and reaches its widgets by walking the view tree. It drives
 * each picker screen and hands its result back to the form, then saves and waits for the form to
 * finish. Afterwards it queries the server over HTTP and compares the stored values as JSON text.
 * The static helpers for picking a date, opening a picker and picking a list row keep each step to
 * one call.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.controlview.EditView;
import com.dalmevio.chow.controlview.PasswordView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.view.KCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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
        // Edit views are gathered in depth-first layout order, so index 0 is the title and index 1
        // is the field whose value is later stored as price 388.
        List<EditView> edits = views(root, EditView.class, new ArrayList<EditView>());
        edits.get(1).setText("388");

        // With only index 1 filled, the first save must be refused naming the title field, and the
        // form must stay open.
        Jobs.tap(input, "保存");
        assertEquals(input.getString(R.string.ls_must_fill, "标题"), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        // The nanoTime suffix makes the title unique, so the keyword query at the end finds only
        // this run's record.
        String title = "测试房源" + System.nanoTime();
        edits.get(0).setText(title);
        Jobs.tap(input, "请选择");
        ListSelectActivity select = Jobs.next(ListSelectActivity.class);
        ReportActivityTest.pick(select, "新房");
        // The request intent names the picker class so Robolectric matches it to the form's
        // pending request and delivers the picker's own result code and data.
        shadowOf(input).receiveResult(new Intent(input, ListSelectActivity.class), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        assertTrue(Jobs.findShown(root, "新房") != null);
        Jobs.tap(input, "保存");
        // The type is now set, so the refusal moves on to the community field.
        assertEquals(input.getString(R.string.ls_must_fill, "小区"), ShadowToast.getTextOfLatestToast());

        Jobs.tap(input, "请选择小区");
        Jobs.next(CommunitySelectActivity.class);
        // The community screen is not driven here: its result is built by hand with an id, a
        // display value and a JSON payload carrying community_id c2, which the final check expects
        // in the stored row.
        Intent chosen = new Intent().putExtra("id", "community_id").putExtra("value", "嘉绿苑-西湖区-文三路")
                .putExtra("json", "{\"community\":\"嘉绿苑\",\"community_id\":\"c2\"}");
        shadowOf(input).receiveResult(new Intent(input, CommunitySelectActivity.class), 1012, chosen);
        // The first calendar widget in layout order is the visit date stored later as visit_date.
        pickDay(input, views(root, DefineCalendarView.class, new ArrayList<DefineCalendarView>()).get(0), 2024, 3, 15);
        assertTrue(Jobs.findShown(root, "2024-03-15") != null);
        Jobs.tap(input, "保存");
        Jobs.waitFor("the form to go back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.isFinishing();
            }
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Reads rows back by title keyword and requires the type, the community id, the numeric
        // price and the chosen date in the returned JSON text.
        String rows = Jobs.get("/list/rows?kw=" + URLEncoder.encode(title, "UTF-8"));
        assertTrue(rows, rows.contains("\"type\":\"新房\"") && rows.contains("\"community_id\":\"c2\"")
                && rows.contains("\"price\":388") && rows.contains("\"visit_date\":\"2024-03-15\""));
    }

    /** Taps the date widget, pages the calendar back to this month, taps the day (up to 22) and confirms. */
    static void pickDay(BaseActivity host, View widget, int year, int month, int day) throws Exception {
        Jobs.click(widget);
        CalendarActivity calendar = Jobs.next(CalendarActivity.class);
        KCalendar grid = (KCalendar) calendar.findViewById(R.id.popupwindow_calendar);
        // Months are compared as year times 12 plus month: a calendar at 2024/5 (24293) against a
        // target of 2024/3 (24291) takes two taps on the previous-month button, and a calendar
        // already at or before the target takes none.
        while (grid.getCalendarYear() * 12 + grid.getCalendarMonth() > year * 12 + month) {
            Jobs.click(calendar.findViewById(R.id.popupwindow_calendar_last_month));
        }
        // The day cell is found by its text inside the grid, then 确定 confirms and the calendar's
        // result code and intent are passed back to the host.
        Jobs.click(Jobs.find(grid, String.valueOf(day)));
        Jobs.tap(calendar, "确定");
        shadowOf(host).receiveResult(new Intent(host, CalendarActivity.class), shadowOf(calendar).getResultCode(),
                shadowOf(calendar).getResultIntent());
    }

    /**
     * The form of the other widget kinds (控件表单), each filled through its own picker as a person would: the form
     * shows every choice, and the stand-in stores what the form sent.
     */
    @Test
    public void everyWidgetKindShowsItsChoiceAndIsStored() throws Exception {
        final InputActivity input = Jobs.open("控件表单", InputActivity.class);
        View root = input.getWindow().getDecorView();
        Jobs.waitShown(root, "保存");
        // The password view is set directly, not through a picker.
        views(root, PasswordView.class, new ArrayList<PasswordView>()).get(0).setText("s3cret");
        ListSelectActivity select = open(input, "请选择房号", ListSelectActivity.class);
        pick(select, "1幢1单元102");
        MyListActivityTest.answerHost(input, select);
        MyListActivity houses = open(input, "请选择房源", MyListActivity.class);
        Jobs.waitShown(houses.getWindow().getDecorView(), "嘉绿苑 精装三居");
        Jobs.tap(houses, "嘉绿苑 精装三居");
        select = open(input, "请输入小区", ListSelectActivity.class);
        // A search term is typed before picking, so the label is awaited in the list that this
        // search brings.
        Jobs.type(select, R.id.ls_search, "jia");
        pick(select, "嘉绿苑");
        MyListActivityTest.answerHost(input, select);
        CommunitySelectActivity region = open(input, "请选择区域", CommunitySelectActivity.class);
        Jobs.waitShown(region.getWindow().getDecorView(), "滨江区");
        Jobs.tap(region, "滨江区");
        Jobs.tap(region, "长河");
        Jobs.click(region.findViewById(R.id.tv_right));
        MyListActivityTest.answerHost(input, region);
        ImageSelectActivity images = open(input, "选择封面", ImageSelectActivity.class);
        GridView grid = (GridView) images.findViewById(R.id.gv_image_select);
        // Clicks position 1 with its row view and id 1, the second image, which matches the cover
        // p2 in the stored values.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MyListActivityTest.answerHost(input, images);
        ScrollListViewActivity place = open(input, "请选择位置", ScrollListViewActivity.class);
        ScrollListViewActivityTest.pickPath(place, "西湖区", "文三路", "翠苑一区");
        Jobs.click(place.findViewById(R.id.tv_right));
        MyListActivityTest.answerHost(input, place);
        select = open(input, "请选择面积", ListSelectActivity.class);
        pick(select, "80-120");
        Jobs.click(select.findViewById(R.id.tv_right));
        MyListActivityTest.answerHost(input, select);
        // Each choice must be visible under the form's root: the area with its ㎡ unit, and the
        // region and place as dash-joined paths.
        for (String shown : new String[]{"表单控件各一行", "1幢1单元102", "嘉绿苑 精装三居", "嘉绿苑", "滨江区-长河", "西湖区-文三路-翠苑一区", "80-120㎡"}) {
            assertTrue(shown, Jobs.findShown(root, shown) != null);
        }

        Jobs.tap(input, "保存");
        Jobs.waitFor("the form to go back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.isFinishing();
            }
        });
        Map<String, String> stored = new TreeMap<String, String>(); // the values the stored record gives its form
        // Each row of the server's data array carries a widget array; every widget's id and value
        // go into the map, and a later duplicate id replaces an earlier one.
        for (Object row : JSON.parseObject(Jobs.get("/screen/input?kind=widget&id=w1")).getJSONArray("data")) {
            for (Object w : ((JSONObject) row).getJSONArray("widget")) {
                stored.put(((JSONObject) w).getString("id"), ((JSONObject) w).getString("value"));
            }
        }
        // The TreeMap sorts keys, so toString has a fixed order. Nested choices are stored as JSON
        // text, and the place is stored as a list of key, value and label entries along the picked
        // path.
        assertEquals("{area_range={\"min\":\"80\",\"max\":\"120\"}, community_id=c2, cover=p2, house_id=h2, note=表单控件各一行, "
                + "password=s3cret, place=[{\"key\":\"district_id\",\"value\":\"1\",\"label\":\"西湖区\"},{\"key\":\"region_id\",\"value\":\"11\",\"label\":\"文三路\"},"
                + "{\"key\":\"community_id\",\"value\":\"c1\",\"label\":\"翠苑一区\"}], region={\"district\":\"滨江区\",\"district_id\":\"2\",\"region\":\"长河\","
                + "\"region_id\":\"21\",\"community\":\"\",\"community_id\":\"\"}, room={\"block_id\":\"b1\",\"unit_id\":\"b1u1\",\"room_code\":\"102\"}, submit=保存}",
                stored.toString());
    }

    /** Taps what shows this text on the host: the picker it started. */
    static <T extends Activity> T open(Activity host, String text, Class<T> picker) throws Exception {
        // Returns the activity Jobs.next yields for the picker class after the tap. The caller
        // drives it and must pass its result back to the host.
        Jobs.tap(host, text);
        return Jobs.next(picker);
    }

    /** Taps the row of the list picker that shows this text, once the stand-in's answer has brought it. */
    static void pick(final ListSelectActivity select, final String label) throws Exception {
        // Polls until a row with the label exists under ls_list, since the list is filled by the
        // server's answer, then picks it through the report test's helper.
        Jobs.waitFor(label + " in the picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Jobs.find(select.findViewById(R.id.ls_list), label) != null;
            }
        });
        ReportActivityTest.pick(select, label);
    }

    /**
     * Collects views of the given type depth first into the passed list and returns it. A matching
     * view's own children are not searched, and a view that neither matches nor is a group adds
     * nothing.
     */
    private static <T> List<T> views(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
        return into;
    }
}
