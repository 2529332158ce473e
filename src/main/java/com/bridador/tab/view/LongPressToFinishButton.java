package com.bridador.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A round button that ends the workout once it has been held down for HOLD_MS; a ring fills while it is held. */
public class LongPressToFinishButton extends View {
    public interface OnFinishListener {
        void onFinish();
    }

    public static final long HOLD_MS = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnFinishListener listener;
    private long downAt = -1;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (downAt < 0) return;
            if (SystemClock.uptimeMillis() - downAt >= HOLD_MS) {
                downAt = -1;
                invalidate();
                if (listener != null) listener.onFinish();
            } else {
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public LongPressToFinishButton(Context context) {
        super(context);
    }

    public LongPressToFinishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E53935"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.8f, paint);
        if (downAt >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.15f);
            paint.setColor(Color.WHITE);
            oval.set(getWidth() / 2f - r * 0.9f, getHeight() / 2f - r * 0.9f, getWidth() / 2f + r * 0.9f, getHeight() / 2f + r * 0.9f);
            canvas.drawArc(oval, -90, 360f * Math.min(HOLD_MS, SystemClock.uptimeMillis() - downAt) / HOLD_MS, false, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downAt = SystemClock.uptimeMillis();
                removeCallbacks(tick);
                postDelayed(tick, 50);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downAt = -1;
                removeCallbacks(tick);
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
