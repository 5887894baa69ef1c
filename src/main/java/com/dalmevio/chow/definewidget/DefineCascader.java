/*
 * Turns a button into a cascading picker. initView turns a stored JSON array of selected levels
 * into a dash-joined label and writes the raw array back into the shared map. A tap opens
 * ScrollListViewActivity with the widget's id, uri, name, uri_param and the map, asking for a
 * result under Global.INTENT_SEND. The base constructor runs first, so the text and colour it set
 * are overwritten here when the value parses.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ScrollListViewActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DefineCascader
 * @Description: 二级联动
 */
public class DefineCascader extends DefineBaseButton {
    Activity mContext;
    JSONArray json = new JSONArray();
    private WidgetEntity widgetEntity;
    private Map map;

    public DefineCascader(Activity context, final WidgetEntity widgetEntity,
                          int viewWidth, boolean pic, final String text_color,
                          String text_align, final Map map,
                          InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) throws JSONException {
        super(context, widgetEntity, viewWidth, pic, text_color, text_align,
                map, initNavigation, button_height, is_show_btn_icon);
        String arrayString = widgetEntity.getValue();
        this.map = map;
        this.widgetEntity = widgetEntity;
        this.mContext = context;
        // Runs after the fields are assigned, because initView writes into map and reads
        // widgetEntity.
        initView(arrayString);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScrollListViewActivity.class);
                intent.putExtra("id", widgetEntity.getId());
                intent.putExtra("uri", widgetEntity.getUri());
                intent.putExtra("name", widgetEntity.getName());
                // The map is cast to Serializable for the extra, so it must be a serializable Map
                // implementation or the tap throws ClassCastException.
                intent.putExtra("postMap", (Serializable) map);
                intent.putExtra("uri_param", widgetEntity.getUri_param());
                // startActivityForResult sends the picked result back to mContext, so it must be
                // the Activity that handles INTENT_SEND.
                mContext.startActivityForResult(intent,
                        Global.INTENT_SEND);

            }
        });
    }

    /**
     * Only a non-empty string wrapped in [ and ] is parsed, and each element must be an object
     * whose label is read. Example: [{"label":"A"},{"label":"B"}] shows "A-B".
     */
    public void initView(String arrayString) {
        try {
            if (!IsNullOrEmpty.isEmpty(arrayString)) {
                if (arrayString.startsWith("[") && arrayString.endsWith("]")) {
                    JSONArray jsonTemp = new JSONArray(arrayString);
                    String tempName = "";
                    for (int i = 0; i < jsonTemp.length(); i++) {
                        JSONObject object = (JSONObject) jsonTemp.get(i);
                        String key = object.optString("key");
                        String selectValue = object.optString("value");
                        String selectName = object.optString("label");
                        // The last label gets no trailing dash; an empty array gives an empty
                        // label.
                        if (i == jsonTemp.length() - 1) {
                            tempName += selectName;
                        } else {
                            tempName += selectName + "-";
                        }
                    }
                    // 显示
                    this.setText(tempName);
                    // 修改map中的值
                    map.put(widgetEntity.getId(), arrayString);
                    initNavigation.updateMap(map);
                }
                // Any non-empty value, bracketed or not, gets main_color on text buttons; picture
                // buttons keep the colour the base class chose.
                if (!isPic) {
                    this.setTextColor(getResources().getColor(R.color.main_color));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, so the text, colour and map stay as they were before
            // parsing began.
            e.printStackTrace();
        }
    }
}
