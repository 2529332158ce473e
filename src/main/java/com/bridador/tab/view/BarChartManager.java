/*
 * Configures an MPAndroidChart bar chart to plot readings by time of day. Each bean becomes one
 * bar whose X is its minute of the day (0–1440) and whose height is its current value, read on a
 * right-hand percentage axis fixed at 70–100. The axis objects are fetched once in the constructor
 * and shared by every method. showBarChart reapplies all styling and axis ranges through
 * initLineChart, so setYAxis and setXAxis only stick when called after it. The limit-line and
 * description setters change the chart in place and redraw it.
 */
package com.bridador.tab.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.bridador.tab.R;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BarChartManager {
    private BarChart mBarChart;
    private YAxis leftAxis;    //左侧Y轴
    private YAxis rightAxis;    //右侧Y轴
    private XAxis xAxis;        //X轴
    /**
     * Built in initLineChart and read by MyYAxisValueFormatter, so it is set before any formatter
     * created in showBarChart runs.
     */
    private  DecimalFormat mFormat;

    public BarChartManager(BarChart barChart) {
        this.mBarChart = barChart;
        leftAxis = mBarChart.getAxisLeft();
        rightAxis = mBarChart.getAxisRight();
        xAxis = mBarChart.getXAxis();
    }
    /**
     * Resets styling, interaction and axis ranges to fixed values and runs at the start of every
     * showBarChart, overriding earlier setYAxis or setXAxis calls. Touch stays on while drag,
     * scale and zoom are off, which leaves tapping to highlight bars.
     */
    private void initLineChart() {
        mFormat = new DecimalFormat("#,###.##");
        this.mBarChart.setBackgroundColor(Color.parseColor("#1f1f1f"));
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        mBarChart.setBorderColor(Color.parseColor("#ff0000"));
        //与用户交互
        mBarChart.setTouchEnabled(true);
        //支持拖拽
        mBarChart.setDragEnabled(false);
        //支持缩放
        mBarChart.setScaleEnabled(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        //支持缩放
        mBarChart.setPinchZoom(false);
        //双击是否支持缩放
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDragDecelerationEnabled(true);
        //关闭左右轴本身
        mBarChart.getAxisLeft().setDrawAxisLine(false);
        mBarChart.getAxisRight().setDrawAxisLine(false);

        mBarChart.setNoDataText(BandApplication.getInstance().getString(R.string.nodata));
        //隐藏边框
        mBarChart.setDrawBorders(false);
        mBarChart.animateY(1000, Easing.EasingOption.Linear);//Y轴动画
        mBarChart.animateX(1000, Easing.EasingOption.Linear);//X轴动画
        Description description=mBarChart.getDescription();
        description.setEnabled(false);
        //图例设置（样式、大小、位置等）
        Legend legend = mBarChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextSize(11f);//文字大小
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);//位置
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        //横坐标
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        //隐藏横轴纵向分割线
        xAxis.setDrawGridLines(false);

        xAxis.setTypeface(Typeface.DEFAULT_BOLD);

        leftAxis.setAxisMinimum(70);
        leftAxis.setAxisMaximum(100);

        rightAxis.setAxisMaximum(100);
        rightAxis.setAxisMinimum(70);
        // X spans a whole day in minutes, 0 to 1440, matching the minute-of-day X values built in
        // showBarChart.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(1440f);
        leftAxis.setTextColor(Color.parseColor("#d5d5d5"));
        // Only the right axis is drawn; the left one keeps its range but shows nothing.
        rightAxis.setEnabled(true);
        leftAxis.setEnabled(false);

    }

    /**
     * @param mList          数据列表
     * @param barChartName   表格名字
     * @param color          表格填充色
     */
    public void showBarChart(List<BloodPressureHistoryBean> mList, String barChartName, int color) {
        initLineChart();
        List<BarEntry> yVals = new ArrayList<>();
        Calendar calendar=Calendar.getInstance();
        for (int i = 0; i < mList.size(); i++) {

            // Calendar.getInstance uses the device's default time zone, so the same timestamp can
            // map to a different minute on another device. Only hour and minute are kept and the
            // date is dropped, so readings from different days share one 0–1440 scale, and two
            // readings in the same minute get the same X and are drawn in one place.
            calendar.setTimeInMillis(mList.get(i).getTimestamp());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min=calendar.get(Calendar.MINUTE);
            // X 值为当天的分钟数
            int x=hour*60+min;
            yVals.add(new BarEntry(x,mList.get(i).getCurrent()));
        }
        BarDataSet barDataSet = new BarDataSet(yVals, barChartName);
        barDataSet.setColor(color);
        barDataSet.setDrawValues(true);
        barDataSet.setHighlightEnabled(true);
        // The later calls win: values are not drawn over the bars, and a tapped bar is highlighted
        // in green.
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightColor(Color.parseColor("#41BA41"));
        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        BarData mbarData = new BarData(barDataSets);
        // Width is in X units, so each bar covers 5 minutes.
        mbarData.setBarWidth(5);
        final String[] xLabel = {"70%","80%","90%", "100%"};
        // Forcing 5 labels spreads them evenly over 0–1440 at 0, 360, 720, 1080 and 1440, shown as
        // 00:00, 06:00, 12:00, 18:00 and 24:00.
        xAxis.setLabelCount(5,true);

        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.parseColor("#d5d5d5"));
        xAxis.setTextColor(Color.WHITE);
        MyYAxisValueFormatter myYAxisValueFormatter = new MyYAxisValueFormatter(xLabel);

        // 将分钟数格式化为 HH:mm
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String x="";
                String y="";
                int minutes= (int) value;

                // Finds the hour i whose 60-minute window holds the value, after the float is
                // truncated to whole minutes. For example, 605.9 becomes 605, which matches i=10
                // with temp 5 and returns "10:05", and 1440 matches i=24, giving "24:00". If no
                // hour from 0 to 24 matches, both parts stay empty, each gets a single zero, and
                // the result is "0:0".
                for(int i=0;i<=24;i++){
                    int temp=minutes-i*60;

                    if(temp>=0&&temp<60){
                        x=""+i;

                        y=""+temp;
                        Log.i("getFormattedValue","getFormattedValue: --------x:"+x+"---y: "+y);

                    }
                }

                if(x.length()<2){
                    x="0"+x;
                }
                if(y.length()<2){
                    y="0"+y;
                }
                return (x+":"+y);
            }
        });
        rightAxis.setValueFormatter(myYAxisValueFormatter);
        rightAxis.setTextColor(Color.WHITE);
        // Four labels on 70–100 are not forced, so the library chooses the steps; each label goes
        // through MyYAxisValueFormatter, so 80 is shown as "80%".
        rightAxis.setLabelCount(4,false);
        rightAxis.setAxisLineColor(Color.parseColor("#d5d5d5"));
        rightAxis.setAxisMaximum(100);
        rightAxis.setAxisMinimum(70);

        rightAxis.setTextColor(Color.WHITE);
        Log.e("yVals---","" + mList.size());
        // An empty list clears any old data so the chart shows the no-data text instead of empty
        // axes.
        if (mList.size() > 0) {
            mBarChart.setData(mbarData);
        }else {
            mBarChart.clear();
            mBarChart.setNoDataText(BandApplication.getInstance().getString(R.string.nodata));
        }
    }

    /**
     * Formats right-axis values as percentages with grouping and up to two decimals, so 85.5
     * becomes "85.5%".
     */
    public class MyYAxisValueFormatter implements IAxisValueFormatter {
        private String[] xValues;
        public MyYAxisValueFormatter(String[] xValues) {
            this.xValues = xValues;
        }
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format(value) + "%";
        }
    }

    /**
     * 设置Y轴值
     *
     * @param max
     * @param min
     * @param labelCount
     */
    public void setYAxis(float max, float min, int labelCount) {
        // A reversed range is ignored and nothing changes, while equal bounds are accepted. Both
        // axes get the range so they stay aligned even though only the right one is drawn.
        if (max < min) {
            return;
        }
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setLabelCount(labelCount, false);

        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(labelCount, false);

        mBarChart.invalidate();
    }

    /**
     * 设置X轴值
     *
     * @param max
     * @param min
     * @param labelCount
     */
    public void setXAxis(float max, float min, int labelCount) {
        // Values are minutes of the day, matching the labels set in showBarChart; a later
        // showBarChart resets the range to 0–1440.
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        xAxis.setLabelCount(labelCount, false);
        mBarChart.invalidate();
    }

    /* @param limit        分割线位置
     * @param label        分割线名称
     * @param lineColorResId 分割线色值
     */
    public void setHightLimitLine(float limit, String label, int lineColorResId) {
        // A null label falls back to this default text.
        String labelName = "高限制线";
        if (label != null) {
            labelName = label;
        }
        LimitLine limitLine = new LimitLine(limit, labelName);
        limitLine.setLineWidth(4f);
        limitLine.setTextSize(10f);
        // The int is used directly as a color value for both the line and its text.
        limitLine.setLineColor(lineColorResId);
        limitLine.setTextColor(lineColorResId);

        // Limit lines go on the right axis, which is the one drawn; lines accumulate across
        // calls.
        rightAxis.addLimitLine(limitLine);
        mBarChart.invalidate();
    }

    /**
     * @param limit 分割线位置
     * @param label 分割线名称
     */
    public void setLowLimitLine(int limit, String label) {
        String labelName = "低限制线";
        if (label != null) {
            labelName = label;
        }
        // Unlike the high line, no color is set here, so the library's default limit-line color
        // applies.
        LimitLine limitLine = new LimitLine(limit, labelName);
        limitLine.setLineWidth(4f);
        limitLine.setTextSize(10f);
        rightAxis.addLimitLine(limitLine);
        mBarChart.invalidate();
    }

    /**
     * 设置描述信息
     *
     * @param str
     */
    public void setDescription(String str) {
        // Replaces the chart's Description object, including the one initLineChart disabled, and
        // then redraws.
        Description description = new Description();
        description.setText(str);
        mBarChart.setDescription(description);
        mBarChart.invalidate();
    }


}
