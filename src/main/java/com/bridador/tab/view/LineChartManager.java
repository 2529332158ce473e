package com.bridador.tab.view;

import android.graphics.Color;

import com.bridador.tab.R;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wraps one MPAndroidChart LineChart. A day of heart-rate samples is plotted like BarChartManager's readings:
 * X is the minute of the day (0–1440, labelled HH:mm), Y the beats per minute.
 */
public class LineChartManager {
    private final LineChart mLineChart;
    private final YAxis leftAxis;
    private final YAxis rightAxis;
    private final XAxis xAxis;

    public LineChartManager(LineChart lineChart) {
        this.mLineChart = lineChart;
        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();
    }

    private void initLineChart() {
        mLineChart.setBackgroundColor(Color.parseColor("#1f1f1f"));
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setNoDataText(mLineChart.getContext().getString(R.string.nodata));
        mLineChart.animateX(1000, Easing.EasingOption.Linear);
        mLineChart.getDescription().setEnabled(false);
        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setDrawInside(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.parseColor("#d5d5d5"));
        leftAxis.setEnabled(false);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setAxisLineColor(Color.parseColor("#d5d5d5"));
    }

    private void show(LineData data, int entries) {
        if (entries > 0) {
            mLineChart.setData(data);
        } else {
            mLineChart.clear();
        }
        mLineChart.invalidate();
    }

    private static LineDataSet dataSet(List<Entry> entries, String name, int color) {
        LineDataSet set = new LineDataSet(entries, name);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(2f);
        set.setCircleRadius(2f);
        set.setDrawCircleHole(false);
        set.setDrawValues(false);
        set.setHighLightColor(color);
        return set;
    }

    /** One day of heart-rate rows: X = minute of the day of each row's timestamp, Y = its heart rate. */
    public void showLineChart(List<HeartRateHistoryBean> list, String name, int color) {
        initLineChart();
        List<Entry> entries = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (HeartRateHistoryBean bean : list) {
            calendar.setTimeInMillis(bean.getTimestamp());
            entries.add(new Entry(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE),
                    bean.getHeartRate()));
        }
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(1440f);
        xAxis.setLabelCount(5, true);
        xAxis.setValueFormatter((value, axis) -> String.format("%02d:%02d", (int) value / 60, (int) value % 60));
        leftAxis.setAxisMinimum(30f);
        leftAxis.setAxisMaximum(200f);
        rightAxis.setAxisMinimum(30f);
        rightAxis.setAxisMaximum(200f);
        show(new LineData(dataSet(entries, name, color)), entries.size());
    }

    /** Several lines over the same X values: one list of Y values, one name and one colour per line. */
    public void showLineChart(List<Float> xValues, List<List<Float>> yValues, List<String> names, List<Integer> colors) {
        initLineChart();
        List<ILineDataSet> sets = new ArrayList<>();
        int entries = 0;
        for (int i = 0; i < yValues.size(); i++) {
            List<Entry> line = new ArrayList<>();
            for (int j = 0; j < Math.min(xValues.size(), yValues.get(i).size()); j++) {
                line.add(new Entry(xValues.get(j), yValues.get(i).get(j)));
            }
            entries += line.size();
            sets.add(dataSet(line, names.get(i), colors.get(i % colors.size())));
        }
        show(new LineData(sets), entries);
    }

    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);
        mLineChart.setDescription(description);
        mLineChart.invalidate();
    }
}
