/*
 * A masked password field that takes the remaining width of a horizontal LinearLayout row. On
 * every edit it copies the whole text into the shared map under the widget's id, then hands the
 * map to the navigation helper when one is given.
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
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: PasswordView
 * @Description: 密码输入框，内容写入map
 */
public class PasswordView extends EditText {

    public PasswordView(Activity context, int rowIndex, int widgetIndex, List<WidgetEntity> widgetData,
                        final Map map, final InitNavigation initNavigation) {
        super(context);
        // The widget is chosen by widgetIndex, and an index outside widgetData throws.
        final WidgetEntity widget = widgetData.get(widgetIndex);
        // Zero width with weight 1 fills the space left in a horizontal LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(getResources().getColor(R.color.font_text));
        setHintTextColor(getResources().getColor(R.color.font_text3));
        setSingleLine(true);
        // The password variation applies only together with TYPE_CLASS_TEXT, and it makes the
        // field mask its characters.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setHint(widget.getPlaceholder());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, so deleting all text stores "" instead of removing the
                // key. Until the first edit, nothing is written for this field.
                map.put(widget.getId(), s.toString());
                if (initNavigation != null) {
                    initNavigation.updateMap(map);
                }
            }
        });
    }
}
