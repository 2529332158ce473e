// Stand-in for MPAndroidChart 3.0.x: a bar chart View (inflatable from layouts), drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    protected float[] dataXRange(float[] r) {
        float half = mData.getBarWidth() / 2;
        return new float[]{r[0] - half, r[1] + half};
    }

    @Override
    protected boolean startsAtZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(content);
        float base = py(Math.max(getAxisLeft().getAxisMinimumSet() == null ? 0 : getAxisLeft().getAxisMinimumSet(), 0));
        base = Math.min(base, content.bottom);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = Math.max(px(e.getX() + half), left + 1);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = base + (py(e.getY()) - base) * phaseY;
                boolean lit = highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getX() == e.getX();
                paint.setColor(lit ? set.getHighLightColor() : set.getColor());
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getY()), (left + right) / 2, top - dp(2), paint);
                }
            }
        }
        canvas.restore();
    }
}
