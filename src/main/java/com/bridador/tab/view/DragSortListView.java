package com.bridador.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows are moved by dragging them up or down (drop(from, to) on release) and removed by sliding
 * them sideways past half the list's width (remove(which)).
 */
public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private boolean dragEnabled;
    private int from = INVALID_POSITION;
    private float downX, downY;
    private boolean dragging;
    private final int slop;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                from = pointToPosition((int) ev.getX(), (int) ev.getY());
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (from != INVALID_POSITION && Math.abs(ev.getY() - downY) > slop
                        && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                }
                if (dragging) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (from == INVALID_POSITION) break;
                int start = from;
                from = INVALID_POSITION;
                if (dragging) {
                    int to = pointToPosition((int) downX, (int) ev.getY());
                    if (to == INVALID_POSITION) to = ev.getY() < downY ? 0 : getCount() - 1;
                    dragging = false;
                    if (dropListener != null) dropListener.drop(start, to);
                    return true;
                }
                if (Math.abs(ev.getX() - downX) > getWidth() / 2f && removeListener != null) {
                    removeListener.remove(start);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
