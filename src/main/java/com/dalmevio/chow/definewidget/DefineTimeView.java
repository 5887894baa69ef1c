/*
 * Time-of-day field built on the platform TimePickerDialog in 24-hour mode. The constructor copies
 * a non-empty initial value into the map. Each click reads the map, opens the dialog at the stored
 * time or at the current time, and on confirm formats the pick as zero-padded HH:mm. It then
 * stores the result through DefineCalendarView.showSelected with no callback.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * @ClassName: DefineTimeView
 * @Description: 时分选择（HH:mm），选中后写入map
 */
public class DefineTimeView extends DefineBaseButton {

    public DefineTimeView(final Activity context, final WidgetEntity widgetEntity,
                          int viewWidth, boolean isPic, final Map map,
                          InitNavigation initNavigation, String text_color,
                          String text_align, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            map.put(widgetEntity.getId(), widgetEntity.getValue());
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device's current hour and minute are the default when no stored time matches
                // the pattern below.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.get(Calendar.MINUTE);
                Object value = map.get(widgetEntity.getId());
                // One or two digits are accepted on each side, so "9:5" gives hour 9 and minute 5.
                // Values like "09:30:00" or "" fall back to the current time.
                if (value != null && value.toString().matches("\\d{1,2}:\\d{1,2}")) {
                    hour = Integer.parseInt(value.toString().split(":")[0]);
                    minute = Integer.parseInt(value.toString().split(":")[1]);
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // %02d pads each part, e.g. 9 and 5 become "09:05". The same string is
                        // passed as both the label and the value.
                        String time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
                        DefineCalendarView.showSelected(DefineTimeView.this, widgetEntity, map, null, time, time);
                    }
                }, hour, minute, true).show();
            }
        });
    }
}
