/*
 * Person picker backed by ListSelectActivity in user mode. The constructor puts any non-empty
 * initial value into the map and sets the button text from ListSelectActivity.cachedLabel. Clicks
 * open the selection screen with the current map entry and the user-select result code.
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
 * @ClassName: DefineUserSelectView
 * @Description: 人员选择，数据来自缓存的部门人员，值为人员 id
 */
public class DefineUserSelectView extends DefineBaseButton {

    public DefineUserSelectView(final Activity context, final WidgetEntity widgetEntity,
                                int viewWidth, boolean isPic, String text_color,
                                String text_align, final Map map,
                                InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            map.put(widgetEntity.getId(), widgetEntity.getValue());
            // Unlike the option-based pickers, the label comes from cachedLabel with the user kind
            // and the activity, not from labelOf on the widget's select string.
            setText(ListSelectActivity.cachedLabel(context, ListSelectActivity.KIND_USER, widgetEntity.getValue()));
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListSelectActivity.start(context, widgetEntity, ListSelectActivity.KIND_USER, Global.USER_SELECT_RESULT, map.get(widgetEntity.getId()));
            }
        });
    }
}
