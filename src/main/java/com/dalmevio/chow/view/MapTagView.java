package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * Label for a map marker: the text on a white rounded box framed in the line colour, with a
 * small pointer at the bottom centre marking the spot.
 */
public class MapTagView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path arrow = new Path();
    private int lineColor = Color.GRAY;
    private final float density;

    public MapTagView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setTextSize(13);
        setTextColor(Color.DKGRAY);
        int p = (int) (6 * density);
        setPadding(p, p, p, p);
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // room below the box for the pointer; the text stays at the top
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + (int) (8 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must match the 8dp added in onMeasure, or the pointer is clipped or leaves a gap.
        float arrowH = 8 * density;
        float stroke = 1.5f * density;
        float r = 4 * density;
        float w = getWidth(), h = getHeight() - arrowH;
        // Inset by half the stroke so the border is not cut off at the view's edges.
        rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
        arrow.reset();
        // The pointer's base starts a stroke width above the box's bottom, so it overlaps the
        // border without a seam. The base is 2 × arrowH wide.
        arrow.moveTo(w / 2 - arrowH, h - stroke);
        arrow.lineTo(w / 2, getHeight() - stroke / 2);
        arrow.lineTo(w / 2 + arrowH, h - stroke);
        arrow.close();
        // Order matters: white box, then pointer, then border, then the text on top via
        // super.onDraw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(lineColor);
        canvas.drawPath(arrow, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRoundRect(rect, r, r, paint);
        super.onDraw(canvas);
    }
}
