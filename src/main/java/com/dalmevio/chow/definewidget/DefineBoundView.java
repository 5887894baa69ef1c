/*
 * A button for a min–max range. It puts any preset value in the map and labels itself "min-max"
 * plus the unit when the preset is a JSON object. Tapping opens ListSelectActivity in bound mode
 * with the value currently in the map, returning under Global.BOUND_RESULT.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.view.View;

import com.dalmevio.chow.activity.ListSelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * @ClassName: DefineBoundView
 * @Description: 范围选择（最小值-最大值），值为 {min,max}
 */
public class DefineBoundView extends DefineBaseButton {

    public DefineBoundView(final Activity context, final WidgetEntity widgetEntity,
                           int viewWidth, boolean isPic, String text_color,
                           String text_align, final Map map,
                           InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            map.put(widgetEntity.getId(), widgetEntity.getValue());
            // 值为 {min,max} 时显示 "最小值-最大值单位"
            try {
                // Only values beginning with "{" are parsed. Any other non-empty value is stored
                // but leaves the label set by the base class. With {"min":"50","max":"90"} and
                // unit "m2", the label reads "50-90m2".
                if (widgetEntity.getValue().startsWith("{")) {
                    JSONObject object = new JSONObject(widgetEntity.getValue());
                    setText(object.optString("min") + "-" + object.optString("max")
                            + (widgetEntity.getUnit() == null ? "" : widgetEntity.getUnit()));
                }
            } catch (JSONException e) {
                // On malformed JSON only the label is skipped, because the raw value is already in
                // the map.
                e.printStackTrace();
            }
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current map value is passed so the picker starts from the existing range.
                ListSelectActivity.start(context, widgetEntity, ListSelectActivity.KIND_BOUND, Global.BOUND_RESULT, map.get(widgetEntity.getId()));
            }
        });
    }
}
