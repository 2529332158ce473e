// Stand-in for CalendarView (com.haibin.calendarview), not served by a registry: the vertical layout
// that holds a CalendarView and folds it to the selected week (shrink) or opens the whole month (expand).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        return show(true);
    }

    public boolean shrink() {
        return show(false);
    }

    private boolean show(boolean month) {
        expanded = month;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).setWeekMode(!month);
            }
        }
        return true;
    }
}
