/*
 * A date button that opens CalendarActivity and takes the picked date back through the static
 * onCalendarResult. The host's result handling has to call that method. The static field asking
 * holds the one control waiting for a date, so a result is applied only to the most recently
 * tapped control, and only when its saveId equals that control's widget id. showSelected is the
 * shared step that writes a result: it sets the label and colour, stores the value in the map,
 * updates the navigation helper and calls the callback. DefineMapLocation reuses it too.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CalendarActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

/**
 * @ClassName: DefineCalendarView
 * @Description: 日期选择：打开 CalendarActivity，选中的日期(年-月-日)经 BaseActivity.onActivityResult 交回，写入map并回调 SelectCallBack
 */
public class DefineCalendarView extends DefineBaseButton {
    /** 等日历结果的控件 */
    private static DefineCalendarView asking;
    /**
     * Kept as fields so the static result handler can reach them through asking.
     */
    private final WidgetEntity widgetEntity;
    private final Map map;
    private final SelectCallBack callBack;

    public DefineCalendarView(final Activity context, final WidgetEntity widgetEntity,
                              int viewWidth, boolean isPic, final Map map, final SelectCallBack callBack,
                              InitNavigation initNavigation, String text_color,
                              String text_align, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        this.widgetEntity = widgetEntity;
        this.map = map;
        this.callBack = callBack;
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            map.put(widgetEntity.getId(), widgetEntity.getValue());
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日历先显示当前值的年月，没有值时为 ""
                Object value = map.get(widgetEntity.getId());
                // A value starting with four digits, a dash, one or two digits, a dash and one or
                // two digits is split on dashes and spaces, so ymd[0] is the year and ymd[1] the
                // month. A null or any other value sends an empty year and month.
                String[] ymd = value != null && value.toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")
                        ? value.toString().split("[- ]") : new String[]{"", ""};
                Intent intent = new Intent(context, CalendarActivity.class);
                intent.putExtra(Global.KEY_CALENDAR_YEAR, ymd[0]);
                intent.putExtra(Global.KEY_CALENDAR_MONTH, ymd[1]);
                intent.putExtra("calendarId", widgetEntity.getId());
                // Set just before the launch. Tapping another calendar control replaces it.
                asking = DefineCalendarView.this;
                context.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
    }

    /**
     * CalendarActivity 的结果(Global.CALENDAR_RESULT)：交给 saveId 所指的、正在等结果的控件
     */
    public static void onCalendarResult(Intent data) {
        // A saveId that does not match leaves the result unused and asking still set.
        if (asking != null && asking.widgetEntity.getId().equals(data.getStringExtra("saveId"))) {
            String date = data.getStringExtra(Global.KEY_CALENDAR);
            // The returned string is both the label and the stored value. Clearing asking
            // afterwards makes a repeated result a no-op.
            showSelected(asking, asking.widgetEntity, asking.map, asking.callBack, date, date);
            asking = null;
        }
    }

    /**
     * 在控件上显示选择结果并写入map：text 为空时显示 name（没有时 placeholder），然后更新导航栏的map并回调
     */
    static void showSelected(DefineBaseButton view, WidgetEntity widgetEntity, Map map, SelectCallBack callBack,
                             String text, String value) {
        // An empty text shows the name in font_text, or the placeholder in the dim font_text2 when
        // there is no name.
        if (IsNullOrEmpty.isEmpty(text)) {
            boolean named = !IsNullOrEmpty.isEmpty(widgetEntity.getName());
            view.setText(named ? widgetEntity.getName() : widgetEntity.getPlaceholder());
            view.setTextColor(view.getResources().getColor(named ? R.color.font_text : R.color.font_text2));
        } else {
            view.setText(text);
            view.setTextColor(view.getResources().getColor(R.color.main_color));
        }
        // The value is stored even when empty, so a cleared result writes "" into the map.
        map.put(widgetEntity.getId(), value);
        if (view.initNavigation != null) {
            view.initNavigation.updateMap(map);
        }
        if (callBack != null) {
            callBack.onSelectedRefresh();
        }
    }
}
