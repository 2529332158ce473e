package com.bridador.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar ripples: while started, rings grow from the centre and fade out.
 */
public class WhewView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean starting;
    private int step;

    public WhewView(Context context) {
        super(context);
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isStarting() {
        return starting;
    }

    public void start() {
        starting = true;
        invalidate();
    }

    public void stop() {
        starting = false;
        step = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!starting) return;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int ring = 0; ring < 3; ring++) {
            float f = ((step + ring * 33) % 100) / 100f;
            paint.setColor(Color.argb((int) (200 * (1 - f)), 30, 136, 229));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
        step = (step + 2) % 100;
        postInvalidateDelayed(40);
    }
}
