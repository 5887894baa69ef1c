package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Tag label of a list row: a thin frame in the line colour with the text in the same colour.
 * The hosts size it to the text's width at the row font size, so the text is drawn a little
 * smaller to fit inside the frame.
 */
public class ItemTagView extends TextView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = Color.GRAY;

    public ItemTagView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setLineColor(int color) {
        lineColor = color;
        setTextColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float s = framePaint.getStrokeWidth();
        framePaint.setColor(lineColor);
        // The stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole frame inside the view.
        canvas.drawRect(s / 2, s / 2, w - s / 2, h - s / 2, framePaint);
        textPaint.set(getPaint());
        textPaint.setColor(lineColor);
        // The size is capped by the height, then scaled down: text size 40 in a 30-pixel-high view
        // is drawn at 22.5.
        textPaint.setTextSize(Math.min(getTextSize(), h) * 0.75f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        CharSequence text = TextUtils.ellipsize(getText(), textPaint, w - 2 * s, TextUtils.TruncateAt.END);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this baseline puts the glyphs' vertical centre on the view's
        // centre.
        canvas.drawText(text, 0, text.length(), w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
