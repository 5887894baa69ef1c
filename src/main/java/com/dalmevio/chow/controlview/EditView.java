/*
 * One-line form input that mirrors its text into the shared form map under the widget id. It
 * starts with the widget's value and reports every later change to InitNavigation when one is
 * given. rule picks the keyboard type.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: EditView
 * @Description: 表单输入框（Input/TextArea），输入内容写入map；rule 为 number/double/phone 时限制键盘
 */
public class EditView extends EditText {

    public EditView(Activity context, TestViewEntity row, int rowIndex, int widgetIndex, List<WidgetEntity> widgetData,
                    final Map map, final InitNavigation initNavigation) {
        super(context);
        final WidgetEntity widget = widgetData.get(widgetIndex);
        // Width 0 with weight 1 fills whatever width the sibling views leave in the row.
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(getResources().getColor(R.color.font_text));
        setHintTextColor(getResources().getColor(R.color.font_text3));
        setSingleLine(true);
        setHint(widget.getPlaceholder());
        // An unknown or null rule keeps the default text keyboard; "phone" and "tel" both get the
        // phone pad.
        if ("number".equals(widget.getRule())) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("double".equals(widget.getRule())) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if ("phone".equals(widget.getRule()) || "tel".equals(widget.getRule())) {
            setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // The preset value goes into map at once, so an untouched field still counts as filled for
        // ActionButton's required check; setText runs before the watcher is added, so it doesn't
        // call updateMap.
        if (!IsNullOrEmpty.isEmpty(widget.getValue())) {
            setText(widget.getValue());
            map.put(widget.getId(), widget.getValue());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites the entry, and clearing the field stores "", which the
                // required check counts as empty.
                map.put(widget.getId(), s.toString());
                // InitNavigation is optional; without it only the map is updated.
                if (initNavigation != null) {
                    initNavigation.updateMap(map);
                }
            }
        });
    }
}
