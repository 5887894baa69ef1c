/*
 * Draws the letters centred in a column of equal rows and highlights the one being touched.
 * onTouchEvent maps the finger's y to a row using the same row height and centring offset as
 * onDraw. It reports a letter only when the row changes, and clears the highlight on up or cancel.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalmevio.chow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter index at the side of a sorted list (letters set by setIndexText): touching or dragging
 * over it reports the letter under the finger.
 */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, -1 for none; reset whenever the letters change so an old
     * index is not shown.
     */
    private int choose = -1;
    private List<String> letters = new ArrayList<String>();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The index letters, top to bottom (the keys of the sorted list's sections). */
    public void setIndexText(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        // Offset that centres the column when rows are capped at 24dp.
        float top = (getHeight() - cell * letters.size()) / 2;
        // Text takes 70% of the smaller of the row height and the view width, so letters fit
        // narrow bars too.
        paint.setTextSize(Math.min(cell * 0.7f, getWidth() * 0.7f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.main_color) : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // The baseline at three quarters of the row keeps the letter visually within its row.
            canvas.drawText(letters.get(i), getWidth() / 2f, top + cell * i + cell * 0.75f, paint);
        }
    }

    /** Row height of a letter: the height shared out, at most 24dp, the column centred. */
    private float cellHeight() {
        // Math.max(1, …) avoids dividing by zero with no letters, e.g. height 480px, 10 letters
        // and density 2 give min(48, 48) = 48px.
        return Math.min((float) getHeight() / Math.max(1, letters.size()), 24 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = cellHeight();
        // Same geometry as onDraw, e.g. height 600, 10 letters and density 2: cell 48, top 60, y
        // 170 gives floor(110 / 48) = 2; y above the column gives a negative index, which is
        // ignored.
        int index = (int) Math.floor((event.getY() - (getHeight() - cell * letters.size()) / 2) / cell);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                setBackgroundColor(0x22000000);
                // Dragging within one row or outside the letters reports nothing; only entering a
                // new row calls the listener.
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters.get(index));
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming here after ACTION_DOWN.
        return true;
    }
}
