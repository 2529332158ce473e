package com.bridador.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The firmware update's progress: a ring that fills clockwise, with the percentage in its middle.
 */
public class UpdateProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxCount = 100;
    private float currentCount;

    public UpdateProgressView(Context context) {
        this(context, null);
    }

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.parseColor("#FFE0E0E0"));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.parseColor("#FF1E88E5"));
        text.setColor(Color.parseColor("#FF212121"));
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows progress out of max (e.g. 100, 42.5f). */
    public void setCurrentCount(int max, float progress) {
        maxCount = max <= 0 ? 100 : max;
        currentCount = Math.max(0, Math.min(progress, maxCount));
        invalidate();
    }

    public float getPercent() {
        return currentCount * 100f / maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        track.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        canvas.drawArc(bounds, 0, 360, false, track);
        canvas.drawArc(bounds, -90, 360f * currentCount / maxCount, false, arc);
        text.setTextSize(size / 5f);
        canvas.drawText(Math.round(getPercent()) + "%", getWidth() / 2f, getHeight() / 2f + text.getTextSize() / 3f, text);
    }
}
