package com.bridador.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The night's sleep as a row of blocks along the time axis: each value is {startMs, endMs, type} (0 awake,
 * 1 light, 2 deep, 3 REM), drawn as wide as it lasted and as tall and coloured as its stage. A tap selects the
 * block under the finger and reports its position.
 */
public class SleepCartogramView extends View {
    public interface OnSelectedChanged {
        void onSelectedChanged(int position);
    }

    private static final int[] COLORS = {Color.parseColor("#FFC53D"), Color.parseColor("#8E7CFF"),
            Color.parseColor("#4B2BD6"), Color.parseColor("#2FC9E0")};
    private static final float[] HEIGHTS = {0.25f, 0.5f, 1f, 0.75f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile List<Long[]> values = new ArrayList<>();
    private OnSelectedChanged listener;
    private int selected = -1;

    public SleepCartogramView(Context context) {
        super(context);
    }

    public SleepCartogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** May be called from any thread; null clears the view. */
    public void setValues(List<Long[]> values) {
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
        selected = -1;
        postInvalidate();
    }

    public void setOnSelectedChanged(OnSelectedChanged listener) {
        this.listener = listener;
    }

    private float x(long t, long first, long span) {
        return getWidth() * (t - first) / (float) span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Long[]> v = values;
        if (v.isEmpty()) return;
        long first = v.get(0)[0], span = Math.max(1, v.get(v.size() - 1)[1] - first);
        for (int i = 0; i < v.size(); i++) {
            int type = (int) Math.max(0, Math.min(3, v.get(i)[2]));
            paint.setColor(COLORS[type]);
            paint.setAlpha(selected < 0 || selected == i ? 255 : 120);
            canvas.drawRect(x(v.get(i)[0], first, span), getHeight() * (1 - HEIGHTS[type]),
                    x(v.get(i)[1], first, span), getHeight(), paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Long[]> v = values;
        if (v.isEmpty() || event.getAction() != MotionEvent.ACTION_UP) return true;
        long first = v.get(0)[0], span = Math.max(1, v.get(v.size() - 1)[1] - first);
        for (int i = 0; i < v.size(); i++) {
            if (event.getX() >= x(v.get(i)[0], first, span) && event.getX() <= x(v.get(i)[1], first, span)) {
                selected = i;
                invalidate();
                if (listener != null) listener.onSelectedChanged(i);
                break;
            }
        }
        return true;
    }
}
