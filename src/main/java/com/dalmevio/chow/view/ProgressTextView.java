/*
 * Draws a grey rounded track with a coloured fill for the clamped progress/maxProgress ratio, and
 * the rounded percentage to its right in the same colour. Each setter stores its value and calls
 * invalidate, so the view redraws with the new state.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Progress row of a list item: a rounded bar filled up to progress/maxProgress, followed by the
 * percentage in the progress colour.
 */
public class ProgressTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private double progress;
    private int maxProgress = 100;
    private int progressTextColor = Color.GRAY;

    public ProgressTextView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for 20dp, and resolveSize keeps it within what the parent's spec allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clamped to 0..1, e.g. 150 of 100 draws full; a maxProgress of 0 or less gives 0 instead
        // of dividing by it.
        double ratio = maxProgress > 0 ? Math.max(0, Math.min(1, progress / maxProgress)) : 0;
        String text = Math.round(ratio * 100) + "%";
        // Room is reserved for the widest label, so the bar length stays the same whatever the
        // percentage.
        float textWidth = paint.measureText("100%");
        float gap = 6 * density, barH = 6 * density;
        float barW = getWidth() - textWidth - gap;
        float top = (getHeight() - barH) / 2;
        paint.setColor(Color.parseColor("#DDDDDD"));
        rect.set(0, top, barW, top + barH);
        canvas.drawRoundRect(rect, barH / 2, barH / 2, paint);
        paint.setColor(progressTextColor);
        // Same rectangle as the track, cut short, e.g. barW 200 and ratio 0.35 fill 70px.
        rect.right = (float) (barW * ratio);
        canvas.drawRoundRect(rect, barH / 2, barH / 2, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centres the text
        // vertically on the view.
        canvas.drawText(text, barW + gap, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
