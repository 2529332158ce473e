package com.bridador.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a knob dragged along a track; past the end it unlocks (onUnlocked), let go before that it
 * springs back. onSlide reports the distance slid in pixels.
 */
public class CustomSlideToUnlockView extends View {
    public interface CallBack {
        void onSlide(int slideState);

        void onUnlocked();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack mCallBack;
    private float downX, slid;
    private boolean dragging;

    public CustomSlideToUnlockView(Context context) {
        super(context);
    }

    public CustomSlideToUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        paint.setColor(Color.parseColor("#55FFFFFF"));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(Color.parseColor("#FF8A00"));
        canvas.drawCircle(r + slid, r, r, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = downX <= getHeight() + slid;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                slid = Math.max(0, Math.min(end, event.getX() - downX));
                if (mCallBack != null) mCallBack.onSlide((int) slid);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                boolean unlocked = event.getX() - downX >= end;
                slid = 0;
                invalidate();
                if (unlocked && mCallBack != null) mCallBack.onUnlocked();
                return true;
            default:
                return dragging;
        }
    }
}
