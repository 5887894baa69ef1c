/*
 * Acts as a "more" filter button that parses widget.select into parallel label and value lists and
 * opens a multi-choice dialog when tapped. A single checked array is shared by the preset logic,
 * the dialog and the confirm handler, so ticks persist between openings. Confirm turns the ticked
 * values into a JSON array string, stores it in the map, recolours the text and sends a bare
 * "refreshAction" broadcast. Cancel closes the dialog without touching the map.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ListSelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MoreView
 * @Description: 搜索栏的“更多”：弹框多选 select 中的条件，值为所选 value 的 JSON 数组，选定后发 "refreshAction" 广播刷新列表
 */
public class MoreView extends TextView {

    public MoreView(final Activity context, int type, int position, List<WidgetEntity> widgets, final Map map,
                    String text_color, boolean isShowIcon, int color) {
        super(context);
        final WidgetEntity widget = widgets.get(position);
        final List<String> labels = new ArrayList<String>(), values = new ArrayList<String>();
        ListSelectActivity.parseOptions(widget.getSelect(), labels, values);
        // checked is sized from labels but indexed together with values below, so both lists must
        // have the same length.
        final boolean[] checked = new boolean[labels.size()];
        // Without a name, R.string.ls_more is used both as the button text and as the dialog
        // title.
        final String title = IsNullOrEmpty.isEmpty(widget.getName()) ? context.getString(R.string.ls_more) : widget.getName();
        setText(title);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // color is a resource id, not a colour value.
        setTextColor(getResources().getColor(color));
        if (!IsNullOrEmpty.isEmpty(widget.getValue())) {
            map.put(widget.getId(), widget.getValue());
            List<String> chosen = new ArrayList<String>();
            // The preset is parsed with the same option parser, and only its value list is kept.
            // With values a, b, c and a chosen list of c, checked becomes false, false, true.
            ListSelectActivity.parseOptions(widget.getValue(), new ArrayList<String>(), chosen);
            for (int i = 0; i < values.size(); i++) {
                checked[i] = chosen.contains(values.get(i));
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMultiChoiceItems(labels.toArray(new String[labels.size()]), checked,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        // Records each toggle in the shared array as it happens.
                                        // The map changes only on Confirm.
                                        checked[which] = isChecked;
                                    }
                                })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Walks checked in index order, so the JSON keeps option order.
                                // With values a, b, c and checked true, false, true, the result is
                                // ["a","c"].
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < checked.length; i++) {
                                    if (checked[i]) {
                                        array.put(values.get(i));
                                    }
                                }
                                // No ticks stores an empty string rather than "[]".
                                map.put(widget.getId(), array.length() > 0 ? array.toString() : "");
                                // main_color marks an active filter and font_text an empty one.
                                // The text itself stays the title either way.
                                setTextColor(getResources().getColor(array.length() > 0 ? R.color.main_color : R.color.font_text));
                                // The broadcast carries no extras. The chosen value is passed only
                                // through the shared map.
                                context.sendBroadcast(new Intent("refreshAction"));
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }
}
