/*
 * Shows one day of stored heart-rate readings as a red line chart. It also shows the day's
 * lowest-to-highest range, and the value and offset of any chart point the user taps. A Calendar
 * cursor starts at the current moment, and the previous/next-day buttons move it one day at a
 * time. Every move recomputes the day's start and end bounds, queries DataBaseModel for that
 * window's readings, max and min, redraws the chart and refreshes the range text. A local
 * broadcast received after resume can refresh the view, but only when the viewed day has today's
 * date. An MREC ad is loaded into its container on create and resume and released on destroy.
 */
package com.bridador.tab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.ui.splash.MrecAdBinder;
import com.bridador.tab.view.LineChartManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The view fields are filled by ButterKnife.bind in onCreate, so none of them may be touched
 * before setContentView and bind have run.
 */
public class HeartRateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.line_chart)
    LineChart mLineChart;
    @BindView(R.id.pink_herat)
    LinearLayout pink_herat;
    @BindView(R.id.meditation_heart)
    LinearLayout meditation_heart;
    @BindView(R.id.heart_show_time)
    TextView heart_show_time;
    @BindView(R.id.health_num_tx)
    TextView health_num_tx;
    @BindView(R.id.heart_select_time_tx)
    TextView selct_time_tx;
    @BindView(R.id.rate_range_num_tx)
    TextView rate_range_num_tx;
    @BindView(R.id.rate_range_desc_tx)
    TextView rate_range_desc_tx;
    @BindView(R.id.heart_last_day_iv)
    ImageButton heart_last_day_iv;
    @BindView(R.id.heart_next_day_iv)
    ImageButton heart_next_day_iv;
    @BindView(R.id.adMrecContainer)
    FrameLayout adMrecContainer;
    LineChartManager lineChartManager;
    /**
     * Cursor for the day on screen; the day buttons move it by whole days, and its year, month and
     * day feed every range query.
     */
    Calendar calendar = Calendar.getInstance();
    DateFormat df1 = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    public static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat time_sf = new SimpleDateFormat("HH:mm");
    long start_time, end_time;// 一天起始和结束时间
    long select_time, max_time, min_time;//选中日期 默认当前时间   
    int mday, year, month;
    /**
     * Stepped back three days in onCreate to give min_time, the earliest moment the back button
     * may reach.
     */
    Calendar mintime = Calendar.getInstance();
    Calendar maxtim = Calendar.getInstance();
    /**
     * Fixed when the activity is constructed, so max_time and the receiver's idea of today stay at
     * that moment for the life of the screen.
     */
    Date now = new Date();

    /**
     * Readings for the viewed day, replaced on each query; an empty list drives the no-data
     * display.
     */
    List<HeartRateHistoryBean> heartRateActivities;
    // 选中天的最高心率和最低心率
    HeartRateHistoryBean historyBean_max, historyBean_min;
    private TextView tvX;
    private TextView tvY;
    private MrecAdBinder mrecBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hart_rate);
        ButterKnife.bind(this);
        setTitle(R.string.heart_rate);
        // Lower navigation bound: three calendar days before now, at the same time of day.
        mintime.add(Calendar.DAY_OF_MONTH, -3);
        min_time = mintime.getTimeInMillis();
        select_time = now.getTime();
        long current_time = System.currentTimeMillis();
        mday = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Must run after ButterKnife.bind, because initad returns early while adMrecContainer is
        // still null.
        initad();
        //一天起始和结束时间
        start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
        end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);

        // The three queries share one start/end window, so the list and the max and min beans
        // describe the same day.
        heartRateActivities = DataBaseModel.getHeartRateHistoryFromDB(start_time, end_time);
        historyBean_max = DataBaseModel.getMaxRate(start_time, end_time);
        historyBean_min = DataBaseModel.getMinRate(start_time, end_time);

        /**
         * 绘制曲线1
         */
        show_line_chart_1();
        Log.e("heartRateActivities", heartRateActivities.toString());
        // The min and max beans are read only when the list is non-empty; for example, min 62 and
        // max 95 produce the range text "62-95".
        if (heartRateActivities.size() <= 0) {
            selct_time_tx.setVisibility(View.INVISIBLE);
            rate_range_num_tx.setText(R.string.nodata);
            rate_range_desc_tx.setVisibility(View.INVISIBLE);
        } else {
            selct_time_tx.setVisibility(View.VISIBLE);
            rate_range_desc_tx.setVisibility(View.VISIBLE);
            rate_range_num_tx.setText(historyBean_min.getHeartRate() + "-" + historyBean_max.getHeartRate());
        }
        for (int i = 0; i < heartRateActivities.size(); i++) {
            System.out.println("心率" + heartRateActivities.get(i).getHeartRate() + "时间" + heartRateActivities.get(i).getTimestamp());
        }

        pink_herat.setOnClickListener(this);
        heart_last_day_iv.setOnClickListener(this);
        heart_next_day_iv.setOnClickListener(this);
        meditation_heart.setOnClickListener(this);

        lineChartManager = new LineChartManager(mLineChart);

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.e("VAL SELECTED",
                        "Value: " + e.toString() + ", index: " + e.getX()
                                + ", DataSet index: ");
                // The chart's y value is the heart rate, truncated for display, so 72.6 shows as
                // 72.
                health_num_tx.setText((int) e.getY() + "");
                //选中的时间
                hourMultiMin(e.getX() + "");
                String conn_second = "", conn_min = "", conn_time = "";
                // The x value is treated as a count of seconds and turned into a mm:ss label: x =
                // 125 gives minutes 2 and seconds 5, padded to "02:05"; x of 6000 or more gives
                // three-digit minutes such as "100:00".
                int space = (int) e.getX();
                int seconds = space % 60;//剩余的秒数
                int minutes = space / 60;//分
                conn_second = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
                conn_min = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                conn_time = conn_min + ":" + conn_second;
                selct_time_tx.setText(conn_time);
            }


            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Creates the ad binder lazily, once per binder lifetime, and asks it to load; because this
     * runs from both onCreate and onResume, load runs again on each resume with the same binder.
     */
    private void initad() {
        if (adMrecContainer == null) {
            return;
        }
        if (mrecBinder == null) {
            mrecBinder = new MrecAdBinder(adMrecContainer);
        }
        mrecBinder.load();
    }

    /**
     * Releases the binder and clears the field, so a later initad would build a new one.
     */
    private void releaseAds() {
        if (mrecBinder != null) {
            mrecBinder.release();
            mrecBinder = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Upper navigation bound is the construction moment held in now, not the time of this
        // resume.
        max_time = now.getTime();
        // The next-day button is shown on resume only when an earlier day is being viewed.
        heart_next_day_iv.setVisibility(select_time < max_time ? View.VISIBLE : View.GONE);
        heart_show_time.setText(df1.format(select_time));
        // Paired with the unregister in onDestroy; the intent filter comes from AppContext.
        LocalBroadcastManager.getInstance(HeartRateActivity.this).registerReceiver(receiver,
                AppContext.getWatereverBleServiceIntentFilter());
        initad();
    }

    /**
     * On the "heare_date" action, recomputes the day window from the calendar cursor and reloads
     * chart and range text.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("heare_date".equals(intent.getAction())) {
                mday = calendar.get(Calendar.DAY_OF_MONTH);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
                end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
                //比较当前时间是否是现在的时间
                String current_time = sf1.format(now);//当前时间
                // This local String shadows the select_time field, which is left unchanged.
                String select_time = sf1.format(start_time);
                Log.e("今天时间", "当前时间 " + current_time + "查询的时间" + select_time);
                if (current_time.equals(select_time)) {
                    heartRateActivities = DataBaseModel.getHeartRateHistoryFromDB(start_time, end_time);
                    historyBean_max = DataBaseModel.getMaxRate(start_time, end_time);
                    historyBean_min = DataBaseModel.getMinRate(start_time, end_time);
                    show_line_chart_1();
                    if (heartRateActivities.size() <= 0) {
                        selct_time_tx.setVisibility(View.INVISIBLE);
                        rate_range_num_tx.setText(R.string.nodata);
                        rate_range_desc_tx.setVisibility(View.INVISIBLE);
                    } else {
                        selct_time_tx.setVisibility(View.VISIBLE);
                        rate_range_desc_tx.setVisibility(View.VISIBLE);
                        rate_range_num_tx.setText(historyBean_min.getHeartRate() + "-" + historyBean_max.getHeartRate());
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAds();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(HeartRateActivity.this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        // pink_herat and meditation_heart only swap pink_herat's background. The two day buttons
        // run the same reload sequence and differ in direction, bound check and how they hide the
        // range description.
        switch (v.getId()) {
            case R.id.pink_herat:
                pink_herat.setBackgroundResource(R.mipmap.pink_frame);
                break;
            case R.id.meditation_heart:
                pink_herat.setBackgroundResource(R.mipmap.meditation);
                break;
            case R.id.heart_last_day_iv: //前一天
                String last_day = "";
                // Calendar and mintime are both created with the activity, calendar first, so
                // after three presses select_time falls at or just before min_time and the back
                // button hides.
                if (select_time > min_time) {
                    heart_next_day_iv.setVisibility(View.VISIBLE);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);//前一天
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();
                    last_day = df1.format(select_time);
                    heart_show_time.setText(last_day);
                    if (select_time <= min_time) {
                        heart_last_day_iv.setVisibility(View.GONE);//隐藏前一天
                        heart_next_day_iv.setVisibility(View.VISIBLE);
                    }
                }
                // This reload runs even when the guard above failed, re-querying the day the
                // cursor already holds.
                mday = calendar.get(Calendar.DAY_OF_MONTH);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
                end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
                heartRateActivities = DataBaseModel.getHeartRateHistoryFromDB(start_time, end_time);
                historyBean_max = DataBaseModel.getMaxRate(start_time, end_time);
                historyBean_min = DataBaseModel.getMinRate(start_time, end_time);
                show_line_chart_1();
                Log.e("heartRateActivities", heartRateActivities.toString());
                // For an empty day, the tapped value becomes "- -" and the selected-time label is
                // GONE, unlike onCreate, where it is INVISIBLE and keeps its space.
                if (heartRateActivities.size() <= 0) { //如果当天的数据<=0
                    selct_time_tx.setVisibility(View.GONE);
                    rate_range_num_tx.setText(R.string.nodata);
                    health_num_tx.setText("- -");//无数据
                    rate_range_desc_tx.setVisibility(View.INVISIBLE);
                } else {
                    selct_time_tx.setVisibility(View.VISIBLE);
                    rate_range_desc_tx.setVisibility(View.VISIBLE);
                    rate_range_num_tx.setText(historyBean_min.getHeartRate() + "-" + historyBean_max.getHeartRate());
                }
                break;
            case R.id.heart_next_day_iv://后一天
                String next_day = "";
                // Steps forward only while the viewed moment is earlier than max_time; reaching or
                // passing it hides the next button.
                if (select_time < max_time) {
                    heart_last_day_iv.setVisibility(View.VISIBLE);//显示前一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);//后一天
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();//选中的时间
                    next_day = df1.format(select_time);
                    heart_show_time.setText(next_day);
                    if (select_time >= max_time) {
                        heart_next_day_iv.setVisibility(View.GONE);
                        heart_last_day_iv.setVisibility(View.VISIBLE);
                    }
                }
                //获取当前天年月
                mday = calendar.get(Calendar.DAY_OF_MONTH);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
                end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
                heartRateActivities = DataBaseModel.getHeartRateHistoryFromDB(start_time, end_time);
                historyBean_max = DataBaseModel.getMaxRate(start_time, end_time);
                historyBean_min = DataBaseModel.getMinRate(start_time, end_time);
                show_line_chart_1();
                Log.e("heartRateActivities", heartRateActivities.toString());
                if (heartRateActivities.size() <= 0) { //如果当天的数据<=0
                    selct_time_tx.setVisibility(View.GONE);
                    rate_range_num_tx.setText(R.string.nodata);
                    health_num_tx.setText("- -");//无数据
                    // Here the range description is GONE rather than INVISIBLE as after a back
                    // step, so the layout collapses its space.
                    rate_range_desc_tx.setVisibility(View.GONE);
                } else {
                    selct_time_tx.setVisibility(View.VISIBLE);
                    rate_range_desc_tx.setVisibility(View.VISIBLE);
                    rate_range_num_tx.setText(historyBean_min.getHeartRate() + "-" + historyBean_max.getHeartRate());
                }
                break;
        }
    }

    /**
     * 绘制曲线1
     */
    private void show_line_chart_1() {
        // Builds a fresh manager around the same chart on every call and plots the current
        // heartRateActivities in red with an empty label; the lineChartManager field is not used
        // here.
        LineChartManager lineChartManager = new LineChartManager(mLineChart);
        lineChartManager.showLineChart(heartRateActivities, "", Color.parseColor("#ff0000"));
    }

    /**
     * 绘制曲线2
     */
    private void show_line_chart_2() {
        // Plots one sample line: x values 0 to 4 and five random y values in [0, 90), with two
        // names and one red colour.
        LineChartManager lineChartManager1 = new LineChartManager(mLineChart);
        //曲线的数据
        ArrayList<Float> dateList = new ArrayList<Float>();
        //模拟x轴坐标数据
        for (int i = 0; i <= 4; i++) {
            //这里的dateList可以是任意格式，但考虑到X轴显示的都是数值，最后也当做float类型处理，
            dateList.add((float) i);
        }
        //曲线的数据集合
        List<List<Float>> allLineList = new ArrayList<>();
        //模拟一条曲线数据
        List<Float> lineList = new ArrayList<>();
        //添加曲线名称
        List<String> nameList = new ArrayList<>();
        nameList.add("交通运行");
        nameList.add("拥挤指数");
        //模拟y轴数据
        for (int j = 0; j <= 4; j++) {
            float value = (float) (Math.random() * 90);
            lineList.add(value);
            Log.e("value", value + "");
        }
        //添加进入曲线1数据
        allLineList.add(lineList);
        List<Integer> color = new ArrayList<>();
        color.add(Color.parseColor("#ff0000"));
        lineChartManager1.showLineChart(dateList, allLineList, nameList, color);
        lineChartManager1.setDescription("");
    }

    /**
     * 小时转换成分钟
     */
    public static long hourMultiMin(String selct_time) {
        // Returns 0 for null or empty input, and also when the text lacks a space or a colon.
        if (TextUtils.isEmpty(selct_time))
            return 0;
        // Every ".0" is removed, so a float string such as "125.0" becomes "125" before the checks
        // below.
        if (selct_time.contains(".0"))
            selct_time = selct_time.replace(".0", "");
        long minute = 0; // 累加分钟
        try {
            // Reads the hour and minute after the first space: "d 08:30" gives 60 * 8 + 30 = 510;
            // any parse failure is swallowed and leaves 0.
            if (selct_time.contains(" ") && selct_time.contains(":")) {
                String hour_b = selct_time.split(" ")[1].split(":")[0];
                String min_a = selct_time.split(" ")[1].split(":")[1];
                minute = 60 * Long.parseLong(hour_b) + Long.parseLong(min_a);
            }
        } catch (Exception e) {

        }
        return minute;
    }

}
