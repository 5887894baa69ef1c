package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * @ClassName: DefineCalendarView
 * @Description: 日期选择（yyyy-MM-dd），选中后写入map并回调 SelectCallBack
 */
public class DefineCalendarView extends DefineBaseButton {

    public DefineCalendarView(final Activity context, final WidgetEntity widgetEntity,
                              int viewWidth, boolean isPic, final Map map, final SelectCallBack callBack,
                              InitNavigation initNavigation, String text_color,
                              String text_align, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            map.put(widgetEntity.getId(), widgetEntity.getValue());
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                Object value = map.get(widgetEntity.getId());
                if (value != null && value.toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
                    String[] ymd = value.toString().split("[- ]");
                    calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                }
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
                        showSelected(DefineCalendarView.this, widgetEntity, map, callBack, date, date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.ls_clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSelected(DefineCalendarView.this, widgetEntity, map, callBack, "", "");
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 在控件上显示选择结果并写入map：text 为空时显示 name（没有时 placeholder），然后更新导航栏的map并回调
     */
    static void showSelected(DefineBaseButton view, WidgetEntity widgetEntity, Map map, SelectCallBack callBack,
                             String text, String value) {
        if (IsNullOrEmpty.isEmpty(text)) {
            boolean named = !IsNullOrEmpty.isEmpty(widgetEntity.getName());
            view.setText(named ? widgetEntity.getName() : widgetEntity.getPlaceholder());
            view.setTextColor(view.getResources().getColor(named ? R.color.font_text : R.color.font_text2));
        } else {
            view.setText(text);
            view.setTextColor(view.getResources().getColor(R.color.main_color));
        }
        map.put(widgetEntity.getId(), value);
        if (view.initNavigation != null) {
            view.initNavigation.updateMap(map);
        }
        if (callBack != null) {
            callBack.onSelectedRefresh();
        }
    }
}
