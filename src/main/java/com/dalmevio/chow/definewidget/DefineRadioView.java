/*
 * A horizontal radio group with one button per option parsed from widget.select. The button whose
 * value equals the preset is checked. Each later change stores the chosen value in the map and
 * hands the map to the navigation helper when one is given.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.activity.ListSelectActivity;
import com.dalmevio.chow.util.InitNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DefineRadioView
 * @Description: 单选按钮组，选项来自 select，选中的 value 写入map
 */
public class DefineRadioView extends RadioGroup {

    public DefineRadioView(Activity context, final WidgetEntity widgetEntity, final Map map,
                           final InitNavigation initNavigation, String text_color) {
        super(context);
        setOrientation(HORIZONTAL);
        final List<String> labels = new ArrayList<String>(), values = new ArrayList<String>();
        ListSelectActivity.parseOptions(widgetEntity.getSelect(), labels, values);
        for (int i = 0; i < labels.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Ids run from 1, so a checked id maps back to its index as id - 1. The third option
            // gets id 3 and stores values.get(2).
            button.setId(i + 1);
            button.setText(labels.get(i));
            button.setTextColor(getResources().getColor(R.color.font_text));
            addView(button);
            // The preset is checked before the listener is attached, so it is not written into the
            // map here.
            if (values.get(i).equals(widgetEntity.getValue())) {
                button.setChecked(true);
            }
        }
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the option's value, not its label.
                map.put(widgetEntity.getId(), values.get(checkedId - 1));
                if (initNavigation != null) {
                    initNavigation.updateMap(map);
                }
            }
        });
    }
}
