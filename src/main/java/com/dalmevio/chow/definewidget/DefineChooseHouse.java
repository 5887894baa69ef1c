/*
 * A button that puts any preset value in the map and, when tapped, runs the widget's configured
 * action through ActionUtil. It passes the tapped view, the shared map and the widget name to that
 * action. A widget without an action ignores taps.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.view.View;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

/**
 * @ClassName: DefineChooseHouse
 * @Description: 选择：点击执行控件的 action（如打开房源列表），列表项的 "choose" 动作以广播 "choosehouse" 回填
 */
public class DefineChooseHouse extends DefineBaseButton {

    public DefineChooseHouse(final Activity context, final WidgetEntity widgetEntity,
                             int viewWidth, boolean isPic, String text_color,
                             String text_align, final Map map,
                             InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            map.put(widgetEntity.getId(), widgetEntity.getValue());
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetEntity.getAction() != null) {
                    // A new ActionUtil is built on every tap, so the map it receives is the one
                    // shared with the form at that moment.
                    new ActionUtil(context, widgetEntity.getAction(), v, map, null, widgetEntity.getName()).ActionClick();
                }
            }
        });
    }
}
