package com.dalmevio.chow.util;

import android.content.Context;
import android.graphics.Paint;

/**
 * dp/px 换算与文字宽度
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 文字按 sp 字号绘制时的宽度(px)
     */
    public static float getTextWidth(Context context, String text, float textSizeSp) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(text);
    }
}
