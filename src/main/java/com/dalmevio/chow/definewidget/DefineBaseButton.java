/*
 * Builds the shared look of a form button from a WidgetEntity. The constructor reads saved
 * credentials, then fixes size and alignment. It then picks text and colour from the entity's
 * value, or from its name and placeholder when the value is empty, and can add a right arrow for
 * picture-style buttons. Subclasses run this constructor first and then overwrite text, colour or
 * the right icon, using isPic and initNavigation from here. setIcon swaps the right icon after
 * construction.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.Map;

/**
 * @ClassName: DefineBaseButton
 * @Description: 按钮基类
 */
public class DefineBaseButton extends TextView implements Serializable, MapObject {
    /**
     * Public so subclasses can branch on it; true switches the defaults to left alignment and
     * main_color text, and allows the optional right arrow.
     */
    public boolean isPic;
    /**
     * This and token are copied from the "token" preferences file once, when the button is built,
     * and are empty strings when the keys are missing, so later changes to the stored values are
     * not seen by an existing button.
     */
    String baseUri;
    String token;
    /**
     * Kept for subclasses, which push an updated map through it after changing a value.
     */
    protected InitNavigation initNavigation;

    /**
     * 自定义按钮的基类
     *
     * @param context          上下文
     * @param widgetEntity     自定义按钮的类实例
     * @param viewWidth        自定义按钮的长
     * @param isPic            是否为图片自定义按钮
     * @param text_color       自定义按钮的文字颜色
     * @param text_align       自定义按钮文字的对齐方式
     * @param map              存储数据容器的map类实例
     * @param initNavigation   初始化NavigationBar类实例
     * @param button_height    自定义按钮的高度
     * @param is_show_btn_icon 是否显示自定义按钮的图标
     */
    public DefineBaseButton(Activity context, WidgetEntity widgetEntity,
                            int viewWidth, boolean isPic, String text_color,
                            String text_align, Map map,
                            InitNavigation initNavigation, int button_height, boolean is_show_btn_icon) {
        super(context);
        this.initNavigation = initNavigation;
        SharedPreferences tokenPrefs = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = tokenPrefs.getString("baseuri", "");
        token = tokenPrefs.getString("token", "");
        this.isPic = isPic;

        this.setClickable(true);
        this.setSingleLine(true);
        // valueOf("END") resolves to TruncateAt.END, so in single-line mode overflowing text ends
        // in an ellipsis.
        this.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = viewWidth;
        // Height is given in dp and converted to pixels, and zero or a negative value falls back
        // to 50dp; viewWidth is used as given, without dp conversion.
        if (button_height > 0) {
            layoutParams.height = DisplayUtil.dip2px(context, button_height);
        } else {
            layoutParams.height = DisplayUtil.dip2px(context, 50);
        }

        // Only the exact lowercase words left, right and center change gravity; any other
        // non-empty value, such as "Left", keeps TextView's default gravity. An empty value gives
        // picture buttons left alignment and other buttons centring.
        if (!IsNullOrEmpty.isEmpty(text_align)) {
            if (text_align.equals("left")) {
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (text_align.equals("right")) {
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else if (text_align.equals("center")) {
                this.setGravity(Gravity.CENTER);
            }
        } else {
            if (isPic) {
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                this.setGravity(Gravity.CENTER);
            }
        }

        this.setLayoutParams(layoutParams);
        // Only a 5dp right padding is set, keeping text off the right edge and the arrow; the
        // other sides are zero.
        this.setPadding(0, 0, DisplayUtil.dip2px(context, 5), 0);
        // A non-empty value means the widget already holds data, so the value colour rules apply;
        // otherwise the name or placeholder is shown instead.
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            // 自定义colorString的颜色
            if (!IsNullOrEmpty.isEmpty(text_color)) {
                // Only strings starting with "#" and at least 7 characters long are parsed, which
                // accepts "#RRGGBB" and "#AARRGGBB".
                if (text_color.startsWith("#") && text_color.length() >= 7) {
                    this.setTextColor(Color.parseColor(text_color));
                } else {
                    // Strings that fail the '#' prefix or length check fall back to the same
                    // colours as a missing text_color.
                    if (isPic) {
                        this.setTextColor(getResources().getColor(R.color.main_color));
                    } else {
                        this.setTextColor(getResources().getColor(R.color.font_text));
                    }
                }
            } else {
                if (isPic) {
                    this.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    this.setTextColor(getResources().getColor(R.color.font_text));
                }
            }
            // The value becomes the text only if it neither starts with "{" nor ends with "}":
            // "abc" is shown, while "{x" or "x}" leaves the text empty. Values such as "[...]"
            // pass and are shown raw until a subclass replaces them.
            if (!widgetEntity.getValue().startsWith("{") && !widgetEntity.getValue().endsWith("}")) {
                this.setText(widgetEntity.getValue());
            }
        } else {
            // Placeholder is applied after name, so when both exist the placeholder text and
            // font_text2 colour win; name alone uses font_text.
            if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
                this.setText(widgetEntity.getName());
                this.setTextColor(getResources().getColor(R.color.font_text));
            }
            if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
                this.setText(widgetEntity.getPlaceholder());
                this.setTextColor(getResources().getColor(R.color.font_text2));
            }
            // With neither name nor placeholder the text stays empty and only the colour is set.
            if (IsNullOrEmpty.isEmpty(widgetEntity.getName()) && IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
                this.setTextColor(getResources().getColor(R.color.main_color));
            }
        }
        if (isPic) {
            // The arrow appears only when both isPic and is_show_btn_icon are true; setIcon can
            // still add one later.
            if (is_show_btn_icon) {
                // 设置button右侧的小箭头
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                this.setCompoundDrawables(null, null, drawable, null);// 设置右图标
            }
        }

    }

    /**
     * Replaces the right compound drawable with icon and clears the left, top and bottom ones; a
     * null icon is ignored and the current drawables stay. invalidate forces a redraw with the new
     * bounds.
     */
    public void setIcon(Drawable icon) {
        if (icon != null) {
            // 这一步必须要做,否则不会显示.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            this.setCompoundDrawables(null, null, icon, null);// 设置右图标
            this.invalidate();
        }
    }
}
