// Stand-in for MPAndroidChart 3.0.x: a line chart View (inflatable from layouts), drawn plainly; all
// modes are drawn as straight segments between the points, in x order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        canvas.save();
        canvas.clipRect(content);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (shown == 0) {
                continue;
            }
            Path line = new Path();
            float[][] points = new float[shown][];
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = content.bottom + (py(e.getY()) - content.bottom) * phaseY;
                points[i] = new float[]{x, y};
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(points[shown - 1][0], content.bottom);
                fill.lineTo(points[0][0], content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < shown; i++) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(points[i][0], points[i][1], dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(points[i][0], points[i][1], dp(set.getCircleRadius()) / 2, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(set.getEntryForIndex(i).getY()), points[i][0], points[i][1] - dp(5), paint);
                }
            }
            if (highlighted != null && highlighted.getDataSetIndex() == s) {
                paint.setColor(set.getHighLightColor());
                paint.setStrokeWidth(dp(1));
                float x = px(highlighted.getX());
                float y = py(highlighted.getY());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        canvas.restore();
    }
}
