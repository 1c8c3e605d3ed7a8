/*
 * Draws one month on a 7 by 7 grid, with the top row for weekday labels and six rows for days.
 * Taps are turned back into day numbers by the inverse of the drawing formula. month stays on the
 * first day of the month, so its weekday gives the starting column. selectedDays holds day numbers
 * of that month and is emptied whenever the month is set.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A month: a row of weekdays over the days in weeks from Sunday; today is marked, a tap selects a day
 * (or several with setSelectMore(true)).
 */
public class CalendarView extends View {

    /**
     * The labels are in column order, Sunday first, to match firstColumn.
     */
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Calendar month = Calendar.getInstance();
    private final List<Integer> selectedDays = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selectMore;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setCalendarData(new Date());
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public void setCalendarData(Date date) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        selectedDays.clear();
        invalidate();
    }

    public String getYearAndMonth() {
        return new SimpleDateFormat("yyyy-MM").format(month.getTime());
    }

    private int firstColumn() {
        // Sunday gives column 0 and Saturday gives 6.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        paint.setTextSize(cellHeight / 2);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKDAYS[i], (i + 0.5f) * cellWidth, cellHeight * 0.7f, paint);
        }
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // If the month starts on a Wednesday, the first column is 3, so day 10 falls in cell
            // 12: column 5, grid row 2, below the header row 0.
            int cell = firstColumn() + day - 1;
            float x = (cell % 7 + 0.5f) * cellWidth;
            float y = (cell / 7 + 1.5f) * cellHeight;
            // A selected day is filled blue even when it is today. Today alone is filled dark
            // gray.
            if (selectedDays.contains(day) || (thisMonth && today.get(Calendar.DAY_OF_MONTH) == day)) {
                paint.setColor(selectedDays.contains(day) ? Color.rgb(0x33, 0x99, 0xff) : Color.DKGRAY);
                canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.45f, paint);
            }
            paint.setColor(Color.WHITE);
            // Text is drawn from its baseline, so shifting by a sixth of a cell lowers the number
            // toward the circle's centre.
            canvas.drawText(String.valueOf(day), x, y + cellHeight / 6, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * 7 / getHeight()) - 1;
            // In the same month, a tap in column 5 of grid row 2 gives row 1 and day 7 + 5 - 3 + 1
            // = 10. A tap on the header gives row -1 and is ignored.
            int day = row * 7 + column - firstColumn() + 1;
            if (row >= 0 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                if (selectedDays.contains(day)) {
                    // Removes the Integer object, not the element at index day.
                    selectedDays.remove(Integer.valueOf(day));
                } else {
                    if (!selectMore)
                        selectedDays.clear();
                    selectedDays.add(day);
                }
                invalidate();
            }
        }
        // Consuming every event, including ACTION_DOWN, is what lets the view receive the
        // ACTION_UP it acts on.
        return true;
    }
}
