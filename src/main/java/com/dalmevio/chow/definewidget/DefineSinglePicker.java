/*
 * Single-choice picker that shows the widget's options in an AlertDialog instead of a separate
 * screen. The constructor parses the options once into parallel label and value lists and seeds
 * the map and the button text from any initial value. A click opens the dialog with the stored
 * value preselected. A pick or a clear is routed through DefineCalendarView.showSelected together
 * with the caller's SelectCallBack, passing a label and value pair.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ListSelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DefineSinglePicker
 * @Description: 单项选取器：弹框选择 select 中的一项，写入map并回调 SelectCallBack
 */
public class DefineSinglePicker extends DefineBaseButton {

    public DefineSinglePicker(final Activity context, final WidgetEntity widgetEntity,
                              int viewWidth, final Map map, final SelectCallBack callBack, boolean isPic,
                              InitNavigation initNavigation, String text_color,
                              String text_align, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        // parseOptions fills both lists together, so index i in labels and index i in values
        // describe the same option. The dialog depends on this pairing.
        final List<String> labels = new ArrayList<String>(), values = new ArrayList<String>();
        ListSelectActivity.parseOptions(widgetEntity.getSelect(), labels, values);
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            map.put(widgetEntity.getId(), widgetEntity.getValue());
            // The map holds the raw value, while the button shows the label that labelOf finds for
            // it in the select definition.
            setText(ListSelectActivity.labelOf(widgetEntity.getSelect(), widgetEntity.getValue()));
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read at click time, so the preselected row reflects the latest pick
                // rather than the initial value.
                Object value = map.get(widgetEntity.getId());
                new AlertDialog.Builder(context)
                        .setTitle(IsNullOrEmpty.isEmpty(widgetEntity.getName()) ? widgetEntity.getPlaceholder() : widgetEntity.getName())
                        .setSingleChoiceItems(labels.toArray(new String[labels.size()]), values.indexOf(value),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // There is no confirm button: tapping a row closes the
                                        // dialog and commits the choice at once.
                                        dialog.dismiss();
                                        // Label and value are taken at the same index, e.g. which
                                        // = 2 passes the third label and the third value.
                                        DefineCalendarView.showSelected(DefineSinglePicker.this, widgetEntity, map, callBack,
                                                labels.get(which), values.get(which));
                                    }
                                })
                        .setNeutralButton(R.string.ls_clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clear sends an empty label and value down the same path as a
                                // normal pick.
                                DefineCalendarView.showSelected(DefineSinglePicker.this, widgetEntity, map, callBack, "", "");
                            }
                        })
                        .show();
            }
        });
    }
}
