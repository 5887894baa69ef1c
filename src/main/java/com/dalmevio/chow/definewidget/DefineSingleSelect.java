/*
 * Single-choice field whose selection happens in ListSelectActivity in single mode rather than in
 * a dialog. The constructor seeds the map with any non-empty initial value and shows that value's
 * label from the widget's select options. Each click reopens the selection screen with the current
 * map entry and the single-select result code from Global.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.view.View;

import com.dalmevio.chow.activity.ListSelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

/**
 * @ClassName: DefineSingleSelect
 * @Description: 单选，选项来自 select，值为选项的 value
 */
public class DefineSingleSelect extends DefineBaseButton {

    public DefineSingleSelect(final Activity context, final WidgetEntity widgetEntity,
                              int viewWidth, boolean isPic, String text_color,
                              String text_align, final Map map,
                              InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            // The map stores the raw option value, while setText below shows the label that
            // labelOf finds for it.
            map.put(widgetEntity.getId(), widgetEntity.getValue());
            setText(ListSelectActivity.labelOf(widgetEntity.getSelect(), widgetEntity.getValue()));
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored value, or null if nothing has been chosen yet.
                ListSelectActivity.start(context, widgetEntity, ListSelectActivity.KIND_SINGLE, Global.SINGLE_SELECT_RESULT, map.get(widgetEntity.getId()));
            }
        });
    }
}
