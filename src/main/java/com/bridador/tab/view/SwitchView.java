package com.bridador.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a rounded track and a round knob. A tap asks the listener (toggleToOn/toggleToOff); the
 * owner then flips it with toggleSwitch, or leaves it as it was. Without a listener a tap flips it at once.
 */
public class SwitchView extends View {
    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;
    private boolean touch = true;
    private int onColor = Color.rgb(255, 152, 0), onEdgeColor = Color.rgb(255, 152, 0);
    private int offColor = Color.rgb(224, 224, 224), knobColor = Color.WHITE;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    /** Colours: track when on, its edge when on, track when off, the knob. */
    public void setColor(int onColor, int onEdgeColor, int offColor, int knobColor) {
        this.onColor = onColor;
        this.onEdgeColor = onEdgeColor;
        this.offColor = offColor;
        this.knobColor = knobColor;
        invalidate();
    }

    /** Whether taps reach the switch. */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touch || !isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        if (!touch) return false;
        if (listener == null) setOpened(!opened);
        else if (opened) listener.toggleToOff(this);
        else listener.toggleToOn(this);
        // A click listener runs after the switch has flipped, so it reads the new state
        // (PrivacyActivity stores the consent from isOpened()).
        super.performClick();
        return true;
    }

    /** 52x28 dp unless the layout gives a size, as watchlink_switch does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? onColor : offColor);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(opened ? onEdgeColor : offColor);
        canvas.drawRoundRect(new RectF(1, 1, w - 1, h - 1), r, r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(knobColor);
        canvas.drawCircle(opened ? w - r : r, r, r * 0.8f, paint);
    }
}
