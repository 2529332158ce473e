// Stand-in for SuperSwipeRefreshLayout (com.github.nuptboyzhb.lib), not served by a registry: a layout
// around one content view that, when the content is at its top, lets the user pull it down to show a
// header view. It reports the pull distance and whether letting go now would refresh; letting go past
// the header's height starts a refresh (onRefresh) that lasts until setRefreshing(false).
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SuperSwipeRefreshLayout extends ViewGroup {
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private View header;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullEnable;
    private int offset;
    private float startY;
    private final int touchSlop;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        moveTo(refreshing ? threshold() : 0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int threshold() {
        int h = header == null ? 0 : header.getMeasuredHeight();
        return h > 0 ? h : (int) (64 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int distance) {
        offset = Math.max(0, distance);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop() + offset,
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + offset + content.getMeasuredHeight());
        }
        if (header != null) {
            int h = header.getMeasuredHeight();
            int left = (r - l - header.getMeasuredWidth()) / 2;
            header.layout(left, offset - h, left + header.getMeasuredWidth(), offset);
        }
    }

    private boolean canPull() {
        View content = content();
        return isEnabled() && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - startY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && canPull() && ev.getY() - startY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The content follows the finger at half speed.
                    int distance = (int) Math.max(0, (ev.getY() - startY) / 2);
                    moveTo(distance);
                    if (listener != null) {
                        listener.onPullDistance(distance);
                        boolean enable = distance >= threshold();
                        if (enable != pullEnable) {
                            pullEnable = enable;
                            listener.onPullEnable(enable);
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold();
                    pullEnable = false;
                    if (refresh) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        moveTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
