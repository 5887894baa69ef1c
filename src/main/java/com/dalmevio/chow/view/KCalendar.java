/*
 * Draws a month as a row of seven weekday labels over a 6×7 grid of day cells. showCalendar fills
 * the parallel dates array with 42 consecutive days, starting on the Sunday on or before the 1st.
 * It tags each cell with whether its day falls in the shown month, then calls refresh, which
 * recolours every cell from today, bgColors and marks. The two maps are keyed by date, not by
 * cell, so their entries stay across month changes and show again whenever their date is on
 * screen.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid (6 weeks of 7 days, Sunday first) with the days of the neighbouring months greyed.
 * Dates are "yyyy-MM-dd" strings; the methods that take a date also accept "yyyy-M-d".
 */
public class KCalendar extends LinearLayout {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * Column labels in Calendar.DAY_OF_WEEK order, Sunday (1) first, matching how showCalendar
     * lays out each week.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * cells[r][c] shows the day whose "yyyy-MM-dd" string is in dates[r][c]; showCalendar rewrites
     * both together for all 42 cells.
     */
    private final TextView[][] cells = new TextView[6][7];
    private final String[][] dates = new String[6][7];
    /**
     * Date to background resource id; in refresh this wins over marks and forces white text.
     */
    private final Map<String, Integer> bgColors = new HashMap<String, Integer>();
    /**
     * Date to background resource id, or 0 for red text with no background.
     */
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    private int calendarYear, calendarMonth;
    /**
     * Computed once in the constructor, before the first showCalendar, because refresh compares
     * every date with it.
     */
    private final String today;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 40dp converted to pixels, e.g. density 2 gives 80px day rows and 60px weekday rows
        // (three quarters).
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = cell(context, height * 3 / 4);
            tv.setText(w);
            tv.setTextColor(getResources().getColor(R.color.font_text2));
            header.addView(tv);
        }
        addView(header);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                // The listener reads dates[fr][fc] at click time, so it reports the date currently
                // shown in that cell, not the one from construction.
                final int fr = r, fc = c;
                cells[r][c] = cell(context, height);
                cells[r][c].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null) {
                            onCalendarClickListener.onCalendarClick(fr, fc, dates[fr][fc]);
                        }
                    }
                });
                row.addView(cells[r][c]);
            }
            addView(row);
        }
        Calendar now = Calendar.getInstance();
        today = format(now);
        // Must follow the assignment of today, since showCalendar ends in refresh, which calls
        // today.equals via date.equals(today).
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    private TextView cell(Context context, int height) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        // Width 0 with weight 1 shares the row equally among the seven cells.
        tv.setLayoutParams(new LayoutParams(0, height, 1));
        return tv;
    }

    /** Shows the given month (1-12; other values roll into the next or previous years). */
    public void showCalendar(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing first drops the current time fields so only the given date is set.
        c.clear();
        // The calendar normalises out-of-range months, e.g. month 13 becomes January of year+1 and
        // month 0 becomes December of year-1.
        c.set(year, month - 1, 1);
        // Read back after normalisation so calendarYear and calendarMonth are always a real month.
        calendarYear = c.get(Calendar.YEAR);
        calendarMonth = c.get(Calendar.MONTH) + 1;
        // Steps back to Sunday, e.g. a 1st on Wednesday (DAY_OF_WEEK 4) moves back 3 days; a
        // Sunday 1st stays put.
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        for (int r = 0; r < 6; r++) {
            for (int col = 0; col < 7; col++) {
                dates[r][col] = format(c);
                cells[r][col].setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                // Boolean tag read by refresh: false greys the days of the neighbouring months.
                cells[r][col].setTag(c.get(Calendar.MONTH) + 1 == calendarMonth);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Colours are reapplied before the listener runs, so the listener sees the month fully
        // drawn.
        refresh();
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    private void refresh() {
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                TextView tv = cells[r][c];
                String date = dates[r][c];
                int color = getResources().getColor((Boolean) tv.getTag() ? R.color.font_text : R.color.font_text3);
                // Today overrides the month colour, but a bgColors or marks entry below can still
                // replace it.
                if (date.equals(today)) {
                    color = getResources().getColor(R.color.main_color);
                }
                // Cells are reused across months, so any background left from an earlier date is
                // cleared first.
                tv.setBackgroundColor(Color.TRANSPARENT);
                if (bgColors.containsKey(date)) {
                    tv.setBackgroundResource(bgColors.get(date));
                    color = Color.WHITE;
                } else if (marks.containsKey(date)) {
                    // A mark of 0 changes only the text colour to red, keeping the transparent
                    // background.
                    if (marks.get(date) != 0) {
                        tv.setBackgroundResource(marks.get(date));
                    } else {
                        color = getResources().getColor(R.color.red);
                    }
                }
                tv.setTextColor(color);
            }
        }
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    /** Today's day of month, limited to the length of the shown month. */
    public int getCalendarDay() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.clear();
        c.set(calendarYear, calendarMonth - 1, 1);
        // Clamps today's day to the shown month, e.g. today the 31st with February 2019 shown
        // gives 28.
        return Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Gives the day the background resource (drawn with white text), e.g. the chosen day. */
    public void setCalendarDayBgColor(String date, int resId) {
        // Normalised so "2018-3-5" matches the zero-padded strings in dates.
        bgColors.put(normalize(date), resId);
        refresh();
    }

    public void removeAllBgColor() {
        // Only the backgrounds are cleared; marks stay.
        bgColors.clear();
        refresh();
    }

    /** Marks the days: with the background resource id, or in red when id is 0. */
    public void addMarks(List<String> dates, int id) {
        for (String date : dates) {
            // A date given twice, or in a later call, keeps the id of the last put.
            marks.put(normalize(date), id);
        }
        refresh();
    }

    public void lastMonth() {
        // From January this passes month 0, which showCalendar turns into December of the previous
        // year.
        showCalendar(calendarYear, calendarMonth - 1);
    }

    public void nextMonth() {
        showCalendar(calendarYear, calendarMonth + 1);
    }

    public void lastYear() {
        showCalendar(calendarYear - 1, calendarMonth);
    }

    public void nextYear() {
        showCalendar(calendarYear + 1, calendarMonth);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    private static String format(Calendar c) {
        // Locale.US keeps ASCII digits, and zero-padding makes the output equal to normalize's for
        // the same day.
        return String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    /** "2018-3-5" -> "2018-03-05"; text that is no date stays as it is. */
    private static String normalize(String date) {
        // A null date throws here, outside the try.
        String[] p = date.split("-");
        // Fewer than three parts (index error) or a non-number (NumberFormatException) lands in
        // the catch; parts after the third are ignored, so "2018-3-5-x" gives "2018-03-05".
        try {
            return String.format(Locale.US, "%d-%02d-%02d", Integer.parseInt(p[0].trim()),
                    Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
        } catch (RuntimeException e) {
            return date;
        }
    }
}
