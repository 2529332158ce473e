package com.bridador.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Today's steps as a 270° arc filled in the proportion current/max, with the count and its unit in the middle. */
public class StepArcView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 1, current;
    private boolean chinese;

    public StepArcView(Context context) {
        this(context, null);
    }

    public StepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{track, arc}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(10 * dp);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        track.setColor(Color.parseColor("#3A3A3A"));
        arc.setColor(Color.parseColor("#FF8A00"));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** @param chineseLocale the unit is written in Chinese when true */
    public void setCurrentCount(int max, int current, boolean chineseLocale) {
        this.max = Math.max(1, max);
        this.current = Math.max(0, current);
        this.chinese = chineseLocale;
        setContentDescription(this.current + " / " + this.max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = track.getStrokeWidth();
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawArc(oval, 135, 270, false, track);
        if (current > 0) canvas.drawArc(oval, 135, 270f * Math.min(current, max) / max, false, arc);
        text.setTextSize(getHeight() / 6f);
        canvas.drawText(String.valueOf(current), getWidth() / 2f, getHeight() / 2f, text);
        text.setTextSize(getHeight() / 12f);
        canvas.drawText(chinese ? "步" : "steps", getWidth() / 2f, getHeight() / 2f + getHeight() / 8f, text);
    }
}
