// Stand-in for CalendarView (com.haibin.calendarview), not served by a registry: a month grid View
// (Sunday first). A tap on a day selects it and reports it; a horizontal swipe shows the previous or
// next month, and a change of year is reported. In week mode (CalendarLayout.shrink) only the row of
// the selected day is shown.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar today = day(java.util.Calendar.getInstance());
    private Calendar selected = today;
    private int shownYear = today.getYear();
    private int shownMonth = today.getMonth();
    private boolean weekMode;
    private int minSelectRange = -1;
    private int maxSelectRange = -1;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Calendar day(java.util.Calendar c) {
        Calendar d = new Calendar();
        d.setYear(c.get(java.util.Calendar.YEAR));
        d.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        d.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return d;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Kept for range selection; this stand-in selects single days. */
    public void setSelectRange(int minRange, int maxRange) {
        minSelectRange = minRange;
        maxSelectRange = maxRange;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    /** Shows the current month and selects today. */
    public void scrollToCurrent() {
        showMonth(today.getYear(), today.getMonth());
        select(today, false);
    }

    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        if (weekMode) {
            showMonth(selected.getYear(), selected.getMonth());
        }
        requestLayout();
        invalidate();
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void showMonth(int year, int month) {
        int oldYear = shownYear;
        shownYear = year;
        shownMonth = month;
        invalidate();
        if (year != oldYear && yearListener != null) {
            yearListener.onYearChange(year);
        }
    }

    private java.util.Calendar firstOfMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c;
    }

    private int leadingBlanks() {
        return firstOfMonth().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        return firstOfMonth().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (leadingBlanks() + daysInMonth() + 6) / 7;
    }

    private int selectedRow() {
        if (selected.getYear() != shownYear || selected.getMonth() != shownMonth) {
            return 0;
        }
        return (leadingBlanks() + selected.getDay() - 1) / 7;
    }

    private float rowHeight() {
        return 44 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int shownRows = weekMode ? 1 : 6;
        int height = (int) (rowHeight() * (shownRows + 0.7f));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cell = getWidth() / 7f;
        float head = rowHeight() * 0.7f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, head * 0.7f, paint);
        }
        int firstRow = weekMode ? selectedRow() : 0;
        int lastRow = weekMode ? firstRow : rows() - 1;
        paint.setTextSize(15 * density);
        for (int d = 1; d <= daysInMonth(); d++) {
            int pos = leadingBlanks() + d - 1;
            int row = pos / 7;
            if (row < firstRow || row > lastRow) {
                continue;
            }
            float cx = cell * (pos % 7) + cell / 2;
            float cy = head + rowHeight() * (row - firstRow) + rowHeight() / 2;
            boolean isSelected = selected.getYear() == shownYear && selected.getMonth() == shownMonth && selected.getDay() == d;
            boolean isToday = today.getYear() == shownYear && today.getMonth() == shownMonth && today.getDay() == d;
            if (isSelected) {
                paint.setColor(Color.rgb(0x30, 0x7F, 0xE0));
                canvas.drawCircle(cx, cy, Math.min(cell, rowHeight()) * 0.4f, paint);
            }
            paint.setColor(isSelected ? Color.WHITE : isToday ? Color.rgb(0x30, 0x7F, 0xE0) : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = event.getX() - downX;
        float swipe = 48 * getResources().getDisplayMetrics().density;
        if (Math.abs(dx) > swipe && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            java.util.Calendar c = firstOfMonth();
            c.add(java.util.Calendar.MONTH, dx < 0 ? 1 : -1);
            showMonth(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1);
            return true;
        }
        float head = rowHeight() * 0.7f;
        if (event.getY() < head) {
            return true;
        }
        int row = (int) ((event.getY() - head) / rowHeight()) + (weekMode ? selectedRow() : 0);
        int col = (int) (event.getX() / (getWidth() / 7f));
        int d = row * 7 + col - leadingBlanks() + 1;
        if (col >= 0 && col < 7 && d >= 1 && d <= daysInMonth()) {
            performClick();
            Calendar day = new Calendar();
            day.setYear(shownYear);
            day.setMonth(shownMonth);
            day.setDay(d);
            select(day, true);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
