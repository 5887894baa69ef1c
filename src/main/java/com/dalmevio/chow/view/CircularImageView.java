/*
 * Clips the normal ImageView drawing to a circle centred in the content area inside the padding,
 * with its radius set by the shorter content side.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area (avatars).
 */
public class CircularImageView extends ImageView {
    private final Path path = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        path.reset();
        // Example: a 100x80 view with 10 px padding on every side leaves 80x60, giving a circle of
        // radius 30 centred at (50, 40).
        path.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save/restore stops the clip from affecting anything drawn after this view's image.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
