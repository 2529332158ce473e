// Stand-in for MPAndroidChart 3.0.x: the chart View that BarChart and LineChart share. It draws the
// data it is given plainly (axes, labels, grid, limit lines, legend, description), animates in,
// and reports a tapped value to its OnChartValueSelectedListener. It does not zoom or drag.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private OnChartValueSelectedListener selectionListener;
    protected Highlight highlighted;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    private float[] range = {0, 1, 0, 1};
    private float downX;
    private float downY;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    // Zooming and dragging are not drawn by this stand-in: these switches are kept as given.
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, true);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            if (alongX) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** Pixel x of a value x. */
    protected float px(float x) {
        return content.left + (x - range[0]) / (range[1] - range[0]) * content.width();
    }

    /** Pixel y of a value y on the left axis' scale. */
    protected float py(float y) {
        return content.bottom - (y - range[2]) / (range[3] - range[2]) * content.height();
    }

    /** The data's x range {min, max}, widened as the chart type needs. */
    protected float[] dataXRange(float[] r) {
        return new float[]{r[0], r[1]};
    }

    protected boolean startsAtZero() {
        return false;
    }

    private float[] axisRange(AxisBase axis, float dataMin, float dataMax) {
        float min = axis.getAxisMinimumSet() != null ? axis.getAxisMinimumSet() : dataMin;
        float max = axis.getAxisMaximumSet() != null ? axis.getAxisMaximumSet() : dataMax;
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(null);
        if (mData == null || mData.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        float[] r = mData.getRange();
        float[] xr = dataXRange(r);
        float yMin = startsAtZero() ? Math.min(0, r[2]) : r[2];
        float ySpace = (r[3] - yMin) * 0.1f;
        float[] x = axisRange(xAxis, xr[0], xr[1]);
        float[] yl = axisRange(axisLeft, startsAtZero() ? yMin : yMin - ySpace, r[3] + ySpace);
        float[] yr = axisRange(axisRight, startsAtZero() ? yMin : yMin - ySpace, r[3] + ySpace);
        range = new float[]{x[0], x[1], yl[0], yl[1]};

        float labelHeight = dp(14);
        float left = dp(8) + (axisLeft.isEnabled() ? labelWidth(axisLeft, yl) : 0);
        float right = dp(8) + (axisRight.isEnabled() ? labelWidth(axisRight, yr) : 0);
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float top = dp(8) + (xAxis.isEnabled() && xTop ? labelHeight : 0);
        float bottom = dp(8) + (xAxis.isEnabled() && xBottom ? labelHeight : 0) + (hasLegend() ? labelHeight : 0);
        content.set(left, top, getWidth() - right, getHeight() - bottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas, x, xTop, xBottom);
        drawYAxis(canvas, axisLeft, yl, true);
        drawYAxis(canvas, axisRight, yr, false);
        drawData(canvas);
        drawLimitLines(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
        drawLegend(canvas);
        if (description.isEnabled() && description.getText() != null) {
            textStyle(description);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, content.bottom - dp(4), paint);
        }
    }

    private boolean hasLegend() {
        if (!legend.isEnabled()) {
            return false;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void textStyle(com.github.mikephil.charting.components.ComponentBase part) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(part.getTextColor());
        paint.setTextSize(dp(part.getTextSize()));
        paint.setTypeface(part.getTypeface());
    }

    private float labelWidth(AxisBase axis, float[] r) {
        textStyle(axis);
        float w = 0;
        for (float v : axis.labelValues(r[0], r[1])) {
            w = Math.max(w, paint.measureText(axis.getFormattedLabel(v)));
        }
        return w + dp(4);
    }

    private void drawXAxis(Canvas canvas, float[] r, boolean top, boolean bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStrokeWidth(dp(1));
        for (float v : xAxis.labelValues(r[0], r[1])) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            textStyle(xAxis);
            paint.setTextAlign(Paint.Align.CENTER);
            String label = xAxis.getFormattedLabel(v);
            if (bottom) {
                canvas.drawText(label, x, content.bottom + dp(12), paint);
            }
            if (top) {
                canvas.drawText(label, x, content.top - dp(4), paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            if (bottom) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
            if (top) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] r, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStrokeWidth(dp(1));
        for (float v : axis.labelValues(r[0], r[1])) {
            float y = content.bottom - (v - r[0]) / (r[1] - r[0]) * content.height();
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            textStyle(axis);
            paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(axis.getFormattedLabel(v), isLeft ? content.left - dp(4) : content.right + dp(4),
                    y + paint.getTextSize() / 3, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            float x = isLeft ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            for (LimitLine line : axis.getLimitLines()) {
                float y = py(line.getLimit());
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(line.getLineWidth()));
                paint.setColor(line.getLineColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
                if (line.getLabel() != null) {
                    textStyle(line);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(line.getLabel(), content.right - dp(2), y - dp(3), paint);
                }
            }
        }
        for (LimitLine line : xAxis.getLimitLines()) {
            float x = px(line.getLimit());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setColor(line.getLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawLegend(Canvas canvas) {
        if (!hasLegend()) {
            return;
        }
        textStyle(legend);
        paint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8);
        float width = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            width += box + dp(4) + paint.measureText(set.getLabel() == null ? "" : set.getLabel()) + dp(10);
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - width - dp(4);
                break;
            case CENTER:
                x = (getWidth() - width) / 2;
                break;
            default:
                x = dp(4);
        }
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(12) : getHeight() - dp(4);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            if (legend.getForm() != Legend.LegendForm.NONE && legend.getForm() != Legend.LegendForm.EMPTY) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, paint);
            }
            x += box + dp(4);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(10);
        }
    }

    /** Draws the data sets in content, using phaseX and phaseY while animating. */
    protected abstract void drawData(Canvas canvas);

    /** The entry nearest to a touch, or null. */
    protected Highlight pick(float x, float y) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return bestDistance <= dp(40) ? best : null;
    }

    private Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                performClick();
                Highlight h = pick(event.getX(), event.getY());
                boolean same = h != null && highlighted != null && h.getX() == highlighted.getX()
                        && h.getDataSetIndex() == highlighted.getDataSetIndex();
                highlighted = same ? null : h;
                invalidate();
                if (selectionListener != null) {
                    if (highlighted == null) {
                        selectionListener.onNothingSelected();
                    } else {
                        selectionListener.onValueSelected(entryFor(highlighted), highlighted);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
