/*
 * Builds a centered single-line search label for one widget of a list and seeds the shared map
 * with that widget's preset keyword. Tapping the label starts ListSelectActivity in search mode
 * with the keyword currently in the map, under request code Global.INTENT_SEND. The widget's list
 * index travels along so the result can be matched to this control. refreshView writes to
 * textView, so initKeyWordSearchView must have run first.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ListSelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: KeyWordSearchView
 * @Description: 搜索栏的关键字搜索：点击输入关键字，结果以 isSearch/position 回到宿主的 onActivityResult
 */
public class KeyWordSearchView {
    private Activity activity;
    private int position;
    private WidgetEntity widget;
    private Map map;
    private TextView textView;

    public KeyWordSearchView(Activity activity, int position, List<WidgetEntity> widgets, Map map,
                             InitNavigation initNavigation) {
        this.activity = activity;
        this.position = position;
        // Throws if position is outside the list. The index is also kept because it is sent back
        // in the intent.
        this.widget = widgets.get(position);
        this.map = map;
    }

    /** 生成搜索框 */
    public View initKeyWordSearchView() {
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        // Only a non-empty preset is stored, so an empty one leaves any existing map entry for
        // this id as it was.
        if (!IsNullOrEmpty.isEmpty(widget.getValue())) {
            map.put(widget.getId(), widget.getValue());
        }
        refreshView(widget.getValue());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is read from the map at tap time, not from widget.getValue(), so the
                // picker opens with the latest stored value.
                Intent intent = ListSelectActivity.intent(activity, widget, ListSelectActivity.KIND_SEARCH,
                        Global.FUZZY_QUERY_RESULT, map.get(widget.getId()));
                // The index is sent as text (index 3 becomes "3"), so the receiver must read it as
                // a String extra.
                intent.putExtra("position", position + "");
                activity.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
        return textView;
    }

    /** 显示关键字，为空时显示 placeholder/name */
    public void refreshView(String value) {
        // For an empty value the label falls back to the placeholder, or to the name when the
        // placeholder is also empty, in the dim font_text2 colour. A real keyword is shown in
        // main_color.
        if (IsNullOrEmpty.isEmpty(value)) {
            textView.setText(IsNullOrEmpty.isEmpty(widget.getPlaceholder()) ? widget.getName() : widget.getPlaceholder());
            textView.setTextColor(activity.getResources().getColor(R.color.font_text2));
        } else {
            textView.setText(value);
            textView.setTextColor(activity.getResources().getColor(R.color.main_color));
        }
    }
}
