// Stand-in for Veken chart_view (com.veken.chartview), not served by a registry: a ring chart View that
// draws one slice per PieChartBean in proportion to its value, with an optional hole and centre text,
// and percentages outside the ring when asked.
package com.veken.chartview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veken.chartview.bean.PieChartBean;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieChartBean> data = new ArrayList<>();
    private String insideText;
    private float insideRadiusPercent = 0.5f;
    private boolean needInside = true;
    private boolean textOutCircle;
    private boolean animate;
    private long animationMillis;
    private float phase = 1f;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setData(List<PieChartBean> data) {
        this.data = data == null ? new ArrayList<PieChartBean>() : new ArrayList<>(data);
        if (animate && animationMillis > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animationMillis);
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            phase = 1f;
        }
        invalidate();
    }

    public void setInsideText(String text) {
        insideText = text;
        invalidate();
    }

    public void setInsideRadiusPercent(float percent) {
        insideRadiusPercent = percent;
        invalidate();
    }

    public void setIsNeedAnimation(boolean needAnimation, long durationMillis) {
        animate = needAnimation;
        animationMillis = durationMillis;
    }

    public void setNeedInside(boolean needInside) {
        this.needInside = needInside;
        invalidate();
    }

    public void setTextOutCircle(boolean textOutCircle) {
        this.textOutCircle = textOutCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float margin = textOutCircle ? 28 * density : 2 * density;
        float radius = Math.min(getWidth(), getHeight()) / 2f - margin;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (PieChartBean bean : data) {
            total += Math.max(0, bean.getValue());
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float start = -90;
        if (total > 0) {
            for (PieChartBean bean : data) {
                float sweep = Math.max(0, bean.getValue()) / total * 360f * phase;
                paint.setColor(bean.getColor());
                canvas.drawArc(oval, start, sweep, true, paint);
                if (textOutCircle && sweep > 0) {
                    double mid = Math.toRadians(start + sweep / 2);
                    float r = radius + 14 * density;
                    canvas.drawText(Math.round(bean.getValue() / total * 100) + "%",
                            cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r + 4 * density, paint);
                }
                start += sweep;
            }
        }
        if (needInside) {
            // The hole is cut out of the ring, so the background shows through it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(cx, cy, radius * insideRadiusPercent, paint);
            paint.setXfermode(null);
            if (insideText != null) {
                paint.setColor(Color.GRAY);
                canvas.drawText(insideText, cx, cy + paint.getTextSize() / 3, paint);
            }
        }
    }
}
