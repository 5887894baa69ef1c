/*
 * Plain text widget for forms: the constructor sets the text color from a resource, a 15 sp size
 * and either left or centered gravity, but no text.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalmevio.chow.entity.WidgetEntity;

import java.util.List;

/**
 * @ClassName: BaseButton
 * @Description: 表单中只显示文字的控件（Text）
 */
public class BaseButton extends TextView {

    /**
     * @param isLeft 文字靠左（否则居中）
     * @param color  文字颜色资源
     */
    public BaseButton(Activity context, int rowIndex, int widgetIndex, List<WidgetEntity> widgetData, String gap,
                      boolean isLeft, int color) {
        super(context);
        // color must be a resource id; getColor throws Resources.NotFoundException for a value
        // that is not one.
        setTextColor(getResources().getColor(color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setGravity(isLeft ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }
}
