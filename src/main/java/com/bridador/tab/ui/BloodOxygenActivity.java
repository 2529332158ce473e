/*
 * Shows blood oxygen readings for one selected day: a bar chart of that day's records plus the
 * current, maximum and minimum values. The selected day is kept in calendar and mirrored in
 * select_time. onCreate loads today, and the two day buttons move the day one at a time between
 * three days ago and today. Each move rebuilds the day's start and end bounds, reruns the four
 * DataBaseModel queries and redraws. A local broadcast with action bod_data reloads the data when
 * the selected day is the day the screen was created, and tapping a bar shows its value and time
 * of day.
 */
package com.bridador.tab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.view.BarChartManager;
import com.github.mikephil.charting.charts.BarChart;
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

public class BloodOxygenActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.Bar_chat2)
    BarChart barChart;
    @BindView(R.id.blood_last_day_iv)
    ImageButton blood_last_day_iv;
    @BindView(R.id.blood_next_day_iv)
    ImageButton blood_next_day_iv;
    @BindView(R.id.blood_time_tv)
    TextView blood_time_tv;
    @BindView(R.id.minimum_oxygen_saturation_tv)
    TextView minimum_oxygen_saturation_tv;
    @BindView(R.id.max_oxygen)
    TextView max_oxygen;
    @BindView(R.id.bloodoxy_num_tx)
    TextView bloodoxy_num_tx;
    @BindView(R.id.select_time_tx)
    TextView select_time_tx;
    /**
     * Formats the selected day for blood_time_tv.
     */
    DateFormat df1 = DateFormat.getDateInstance(DateFormat.YEAR_FIELD, Locale.getDefault());
    SimpleDateFormat hour_time = new SimpleDateFormat("HH:mm");
    /**
     * Formats instants as yyyy-MM-dd so the receiver can compare two instants by day with a plain
     * string comparison.
     */
    public static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Results of the day queries: maxblood fills max_oxygen, minblood fills the minimum label, and
     * timemax fills the current value and its time; the code treats null as no data for the day.
     */
    BloodPressureHistoryBean maxblood,minblood,timemax;
    int mday,year,month;
    /**
     * The selected day, moved by whole days in onClick while keeping the time of day taken from
     * now.
     */
    Calendar calendar = Calendar.getInstance();
    Date now = new Date();
    Date maxtime = new Date();
    long end_time,start_time,this_time;
    /**
     * select_time is the selected instant; max_time and min_time bound navigation to now and to
     * three days before now.
     */
    long select_time,max_time;
    long min_time;
    Calendar mintime = Calendar.getInstance();
    Calendar maxtim = Calendar.getInstance();
    List<BloodPressureHistoryBean> bloodPressureHistoryBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_satration);
        ButterKnife.bind(this);
        setTitle(R.string.oxygen_saturation);
        calendar.setTime(now);
        blood_last_day_iv.setOnClickListener(this);
        blood_next_day_iv.setOnClickListener(this);

        // With min_time three days before now, the back button passes select_time > min_time three
        // times from today; the third step lands on now minus three days, where select_time <=
        // min_time hides the button.
        mintime.add(Calendar.DATE,-3);
        max_time = now.getTime();
        min_time = mintime.getTimeInMillis();
        select_time = now.getTime();

        mday = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Built from the selected day's year, month and day at 00:00:00 and 23:59:59, these bounds
        // are the range passed to every query for that day.
        start_time = AppContext.getDateLong(year, month, mday, 00,00,00);
        end_time = AppContext.getDateLong(year, month, mday, 23,59,59);

        Log.e("start",df1.format(start_time));
        bloodPressureHistoryBeans =  DataBaseModel.getBloodPressureHistoryFromDB(start_time, end_time);
        maxblood = DataBaseModel.getHboold(start_time, end_time);
        minblood = DataBaseModel.getLboold(start_time, end_time);
        timemax = DataBaseModel.getTimeMax(start_time, end_time);
        showBarChartAlong();
        // Unlike the day-button handlers, these null checks have no else branch, so a day without
        // data keeps the label texts from the layout.
        if (timemax !=null){
            bloodoxy_num_tx.setText(timemax.getCurrent()+"%");
            SimpleDateFormat hour = new SimpleDateFormat("HH-mm");
            select_time_tx.setText(hour_time.format(timemax.getTimestamp()));
            select_time_tx.setVisibility(View.VISIBLE);
            Log.e("maxblood", hour_time.format(timemax.getTimestamp()));
        }

        if (maxblood !=null){
            max_oxygen.setText(maxblood.getCurrent()+"%");
        }
        if (minblood !=null){
            minimum_oxygen_saturation_tv.setText(minblood.getCurrent()+"%");
        }

        for (int i = 0;i<bloodPressureHistoryBeans.size();i++){
            Log.e("blood", bloodPressureHistoryBeans.get(i).getCurrent()+"");
        }

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.e("highlight", "X" + e.getX() + "Y" + e.getY());
                // The bar's y value is cast to int, which drops any fraction: 97.6 shows as 97%.
                bloodoxy_num_tx.setText((int)e.getY()+"%");
                // x 值为当天的分钟数，显示为 HH:mm
                int data_build_minute = (int) e.getX();

                String m;
                String s;
                String select_time;
                // Despite the names, min holds hours and second holds minutes: x = 605 gives 605 /
                // 60 = 10 and 605 % 60 = 5, shown as 10:05 after zero padding.
                int min = data_build_minute/60;
                int second = data_build_minute%60;
                if (min<10){
                    m = "0"+min;
                }else {
                    m = min+"";
                }

                if (second<10){
                    s = "0"+second;
                }else {
                    s = second+"";
                }

                select_time = m+":"+s;
                select_time_tx.setText(select_time);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Forward navigation is shown only while the selected day is before today. The label
        // shows the selected day.
        blood_next_day_iv.setVisibility(select_time < max_time ? View.VISIBLE : View.GONE);
        blood_time_tv.setText(df1.format(select_time));

        // Registers for broadcasts matching the AppContext filter; the receiver acts only on the
        // bod_data action and is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.blood_last_day_iv:
                // Steps back only while the selected instant is after min_time; the next button is
                // shown first because a later day to return to then always exists.
                if (select_time>min_time){
                    blood_next_day_iv.setVisibility(View.VISIBLE);
                    calendar.add(Calendar.DATE, -1);
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();
                    String times = df1.format(select_time);
                    blood_time_tv.setText(times);
                    mday = calendar.get(Calendar.DAY_OF_MONTH);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    start_time = AppContext.getDateLong(year, month, mday, 00,00,00);
                    end_time = AppContext.getDateLong(year, month, mday, 23,59,59);

                    // All four queries use the same start_time to end_time range of the newly
                    // selected day.
                    bloodPressureHistoryBeans =  DataBaseModel.getBloodPressureHistoryFromDB(start_time, end_time);
                    maxblood = DataBaseModel.getHboold(start_time, end_time);
                    minblood = DataBaseModel.getLboold(start_time, end_time);
                    timemax = DataBaseModel.getTimeMax(start_time, end_time);
                    Log.e("bloodPressures",bloodPressureHistoryBeans.toString());
                    showBarChartAlong();

                    if (timemax !=null){
                        bloodoxy_num_tx.setText(timemax.getCurrent()+"%");
                        select_time_tx.setText(hour_time.format(timemax.getTimestamp()));
                        select_time_tx.setVisibility(View.VISIBLE);
                    }else {
                        bloodoxy_num_tx.setText("0%");
                        select_time_tx.setVisibility(View.INVISIBLE);
                    }

                    if (maxblood !=null){
                        max_oxygen.setText(maxblood.getCurrent()+"%");
                    }else {
                        // A missing maximum or minimum shows a dash placeholder, so no value from
                        // the previously shown day remains.
                        max_oxygen.setText("- -");
                    }
                    if (minblood !=null){
                        minimum_oxygen_saturation_tv.setText(minblood.getCurrent()+"%");
                    }else {
                        minimum_oxygen_saturation_tv.setText("- -");
                    }

                    for (int i = 0;i<bloodPressureHistoryBeans.size();i++){
                        Log.e("blood", bloodPressureHistoryBeans.get(i).getCurrent()+"");
                    }

                    // Once min_time is reached the back button is hidden, so no further back click
                    // can be made until forward navigation shows it again.
                    if (select_time <=min_time){
                        blood_last_day_iv.setVisibility(View.GONE);
                        blood_next_day_iv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.blood_next_day_iv:
                // Mirrors the back branch: it steps forward only while select_time is before
                // max_time, which is now as captured at creation.
                if (select_time<max_time){
                    blood_last_day_iv.setVisibility(View.VISIBLE);
                    calendar.add(Calendar.DATE, 1);
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();
                    String times = df1.format(select_time);
                    blood_time_tv.setText(times);
                    mday = calendar.get(Calendar.DAY_OF_MONTH);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    start_time = AppContext.getDateLong(year, month, mday, 00,00,00);
                    end_time = AppContext.getDateLong(year, month, mday, 23,59,59);
                    bloodPressureHistoryBeans =  DataBaseModel.getBloodPressureHistoryFromDB(start_time, end_time);
                    maxblood = DataBaseModel.getHboold(start_time, end_time);
                    minblood = DataBaseModel.getLboold(start_time, end_time);
                    timemax = DataBaseModel.getTimeMax(start_time, end_time);
                    showBarChartAlong();

                    if (timemax !=null){
                        bloodoxy_num_tx.setText(timemax.getCurrent()+"%");
                        select_time_tx.setText(hour_time.format(timemax.getTimestamp()));
                        select_time_tx.setVisibility(View.VISIBLE);
                    }else {
                        bloodoxy_num_tx.setText("0%");
                        select_time_tx.setVisibility(View.INVISIBLE);
                    }

                    if (maxblood !=null){
                        max_oxygen.setText(maxblood.getCurrent()+"%");
                    }else {
                        max_oxygen.setText("- -");
                    }
                    if (minblood !=null){
                        minimum_oxygen_saturation_tv.setText(minblood.getCurrent()+"%");
                    }else {
                        minimum_oxygen_saturation_tv.setText("- -");
                    }

                    for (int i = 0;i<bloodPressureHistoryBeans.size();i++){
                        Log.e("blood", bloodPressureHistoryBeans.get(i).getCurrent()+"");
                    }

                    // Stepping forward by whole days from now returns exactly to max_time, so the
                    // >= test hides the next button once today is reached again.
                    if (select_time >=max_time){
                        blood_next_day_iv.setVisibility(View.GONE);
                        blood_last_day_iv.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void showBarChartAlong() {
        // 展示所选日期的血氧柱状图
        Log.e("bloodPressureH", bloodPressureHistoryBeans.toString());
        // A new BarChartManager is built around the same chart on each call and given the current
        // list, so the chart shows bloodPressureHistoryBeans as last queried, in one fixed bar
        // color.
        BarChartManager barChartManager = new BarChartManager(barChart);
        barChartManager.showBarChart(bloodPressureHistoryBeans,"", Color.parseColor("#32CD32"));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the bounds from the selected day and compares that day with now as
            // yyyy-MM-dd strings. Data is reloaded and the chart redrawn only when they match, so
            // new readings are ignored while an earlier day is shown. The summary labels are set
            // only in onCreate and the day buttons, not here.
            if ("bod_data".equals(intent.getAction())){
                mday = calendar.get(Calendar.DAY_OF_MONTH);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                start_time = AppContext.getDateLong(year, month, mday, 00,00,00);
                end_time = AppContext.getDateLong(year, month, mday, 23,59,59);
                String t1 = sf1.format(now);
                String t = sf1.format(start_time);
                Log.e("今天时间","当前时间 "+t1+"查询的时间"+t);
                if (t1.equals(t)) {
                    bloodPressureHistoryBeans = DataBaseModel.getBloodPressureHistoryFromDB(start_time, end_time);
                    maxblood = DataBaseModel.getHboold(start_time, end_time);
                    minblood = DataBaseModel.getLboold(start_time, end_time);
                    timemax = DataBaseModel.getTimeMax(start_time, end_time);

                    showBarChartAlong();
                }
            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }
}
