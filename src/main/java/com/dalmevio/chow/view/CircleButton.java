/*
 * Draws a pill-shaped outlined button. A transparent GradientDrawable with corner radius 15 *
 * density and a grey stroke is the background, and setStrokecolor recolours that same drawable.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Button of a list row: the text inside a rounded outline drawn in the stroke colour.
 */
public class CircleButton extends TextView {
    private final GradientDrawable outline = new GradientDrawable();
    private final float density;

    public CircleButton(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        outline.setColor(Color.TRANSPARENT);
        outline.setCornerRadius(15 * density);
        outline.setStroke((int) density, Color.GRAY);
        setBackgroundDrawable(outline);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int p = (int) (6 * density);
        setPadding(p, p / 2, p, p / 2);
    }

    public void setStrokecolor(int color) {
        // The stroke is at least 1 px wide, because (int) density rounds down to 0 when density is
        // below 1.
        outline.setStroke(Math.max(1, (int) density), color);
        invalidate();
    }
}
