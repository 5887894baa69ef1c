/*
 * Full-width submit button for a generated form; its widget is found by row and widget index in
 * data. On tap it walks every widget of every row, and the first required one with no value in map
 * stops the submit with a toast. Otherwise the widget's action runs with map as the form data and
 * the button's text.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: ActionButton
 * @Description: 表单提交按钮：检查必填项后带表单map执行按钮的 action
 */
public class ActionButton extends TextView {

    public ActionButton(final Activity context, int rowIndex, int widgetIndex, final List<TestViewEntity> data, final Map map) {
        super(context);
        final WidgetEntity widget = data.get(rowIndex).getWidget().get(widgetIndex);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 44));
        // 15 dp margin on all sides around a 44 dp high bar.
        int margin = DisplayUtil.dip2px(context, 15);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.color.main_color);
        // The widget's value is preferred as the label, with its name as the fallback.
        setText(IsNullOrEmpty.isEmpty(widget.getValue()) ? widget.getName() : widget.getValue());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TestViewEntity row : data) {
                    // Rows with no widget list are skipped.
                    if (row.getWidget() == null) {
                        continue;
                    }
                    for (WidgetEntity w : row.getWidget()) {
                        Object value = map.get(w.getId());
                        // UpImage and Button widgets are exempt; for others a value is missing
                        // when it is null or its string form is empty.
                        if (w.is_must() && !"UpImage".equals(w.getWidget()) && !"Button".equals(w.getWidget())
                                && (value == null || IsNullOrEmpty.isEmpty(value.toString()))) {
                            // The message names the row title, or the widget placeholder when the
                            // row has no title.
                            String title = IsNullOrEmpty.isEmpty(row.getTitle()) ? w.getPlaceholder() : row.getTitle();
                            Toast.makeText(context, context.getString(R.string.ls_must_fill, title), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if (widget.getAction() != null) {
                    // map is passed in both map slots, and the current label text is passed too.
                    new ActionUtil(context, widget.getAction(), v, map, map, getText().toString()).ActionClick();
                }
            }
        });
    }
}
