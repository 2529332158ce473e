package com.bridador.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A round dial for the medium/high-intensity minutes: a ring filled value/max with the minutes in the middle. */
public class DialProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 1, value;
    private boolean chinese;

    public DialProgress(Context context) {
        this(context, null);
    }

    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{ring, fill}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(8 * dp);
        }
        ring.setColor(Color.parseColor("#3A3A3A"));
        fill.setColor(Color.parseColor("#2DD36F"));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxValue(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    /** @param chineseLocale the unit is written in Chinese when true */
    public void setValue(int value, boolean chineseLocale) {
        this.value = Math.max(0, value);
        this.chinese = chineseLocale;
        setContentDescription(this.value + " / " + max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = ring.getStrokeWidth();
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawArc(oval, 0, 360, false, ring);
        canvas.drawArc(oval, -90, 360f * Math.min(value, max) / max, false, fill);
        text.setTextSize(getHeight() / 5f);
        canvas.drawText(String.valueOf(value), getWidth() / 2f, getHeight() / 2f, text);
        text.setTextSize(getHeight() / 10f);
        canvas.drawText(chinese ? "分钟" : "min", getWidth() / 2f, getHeight() / 2f + getHeight() / 6f, text);
    }
}
