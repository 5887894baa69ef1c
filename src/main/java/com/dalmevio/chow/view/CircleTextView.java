/*
 * Draws a filled circle behind centred single-line text. The colour and radius setters only store
 * state and invalidate, and onDraw paints the circle before the text. The radius is clamped to
 * half the shorter side.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Short text centred on a filled circle (list templates with round_text).
 */
public class CircleTextView extends TextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleRadius;

    public CircleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        circlePaint.setColor(Color.GRAY);
    }

    /** Radius in px; 0 uses the largest circle that fits. */
    public void setCircleRadius(int radius) {
        circleRadius = radius;
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleTextColor(int color) {
        setTextColor(color);
    }

    /** Text size in px. */
    public void setCircleTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Example: an 80x60 view gives max 30, so a radius of 40 is clamped to 30, and a radius of
        // 0 also uses 30.
        float r = circleRadius > 0 ? Math.min(circleRadius, max) : max;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        // super.onDraw runs after the circle so the text is drawn over it.
        super.onDraw(canvas);
    }
}
