/*
 * Region picker that takes all construction, click handling and map writes from
 * DefineCommunitySelectView and overrides one hook. The selected value carries district, region
 * and their ids.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;

import java.util.Map;

/**
 * @ClassName: DefineRegionSelectView
 * @Description: 区域选择：打开 CommunitySelectActivity，选到区域/板块后确定，值为 {district,district_id,region,region_id,...}
 */
public class DefineRegionSelectView extends DefineCommunitySelectView {

    public DefineRegionSelectView(final Activity context, final WidgetEntity widgetEntity,
                                  int viewWidth, boolean isPic, String text_color,
                                  String text_align, final Map map,
                                  InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
    }

    @Override
    protected String[] shownKeys() {
        return new String[]{"district", "region"};
    }
}
