/*
 * A button for choosing a community. A preset JSON value is shown as its non-empty levels joined
 * with "-". Tapping starts CommunitySelectActivity with the widget's id, name and placeholder
 * under request code Global.INTENT_SEND. shownKeys controls which levels are shown and in what
 * order, and subclasses can override it.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * @ClassName: DefineCommunitySelectView
 * @Description: 小区选择：打开 CommunitySelectActivity，值为 {district,district_id,region,region_id,community,community_id}
 */
public class DefineCommunitySelectView extends DefineBaseButton {

    public DefineCommunitySelectView(final Activity context, final WidgetEntity widgetEntity,
                                     int viewWidth, boolean isPic, String text_color,
                                     String text_align, final Map map,
                                     InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context, widgetEntity, viewWidth, isPic, text_color, text_align, map, initNavigation, button_height, is_show_btn_icon);
        String value = widgetEntity.getValue();
        if (!IsNullOrEmpty.isEmpty(value)) {
            map.put(widgetEntity.getId(), value);
            // 值为 {district,region,community,...} 时显示 "区域-板块-小区"
            if (value.startsWith("{")) {
                try {
                    JSONObject object = new JSONObject(value);
                    String text = "";
                    // Empty levels are skipped, so no double dash appears. With district "A",
                    // region "" and community "C", the text is "A-C".
                    for (String key : shownKeys()) {
                        if (!IsNullOrEmpty.isEmpty(object.optString(key))) {
                            text += (text.length() > 0 ? "-" : "") + object.optString(key);
                        }
                    }
                    // Set even when every level is empty, which replaces the base label with an
                    // empty one.
                    setText(text);
                } catch (JSONException e) {
                    // A parse failure leaves the label alone, while the raw value stays in the
                    // map.
                    e.printStackTrace();
                }
            }
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunitySelectActivity.class);
                // Only the id, name and placeholder are sent. Unlike the list pickers, the current
                // value is not passed to this picker.
                intent.putExtra("id", widgetEntity.getId());
                intent.putExtra("name", widgetEntity.getName());
                intent.putExtra("placeHolder", widgetEntity.getPlaceholder());
                context.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
    }

    /** 显示的层级 */
    protected String[] shownKeys() {
        // A new array on each call. Its order is the display order.
        return new String[]{"district", "region", "community"};
    }
}
