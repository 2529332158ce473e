/*
 * Shows one day's heart-rate readings as a line chart with the day's lowest and highest rate, and
 * lets the user page back up to three days from today. onCreate loads today's readings and the min
 * and max records from DataBaseModel, draws them through LineChartManager, and wires the chart so
 * that selecting a point shows its rate and time of day. The day buttons in onClick reload the
 * list, the records and the chart for the calendar's day. The fields calendar, select_time,
 * min_time and max_time hold the paging state, and hourMultiMin converts a date-time string into
 * minutes past midnight.
 */
package com.bridador.tab.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.model.DataBaseModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 心率
 */
public class HeartActivity extends BaseActivity implements View.OnClickListener {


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

    /**
     * Created once in onCreate and reused to redraw the chart on every day change.
     */
    com.bridador.tab.view.LineChartManager lineChartManager;

    private TextView tvX;
    private TextView tvY;

    Calendar calendar = Calendar.getInstance();
    int month;
    int mday;
    int year;
    /**
     * max_time is the creation moment, min_time is three days earlier, and select_time is the day
     * currently shown.
     */
    long max_time;
    long min_time;
    long select_time;
    long start_time;
    long end_time;
    Date now = new Date();
    SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat time_sf = new SimpleDateFormat("HH:mm");
    Calendar mintime = Calendar.getInstance();

    Calendar maxtim = Calendar.getInstance();

    /**
     * Readings for the shown day; replaced on every day change.
     */
    List<HeartRateHistoryBean> heartRateActivities;

    /**
     * Highest and lowest readings of the day, read only when the list is non-empty.
     */
    HeartRateHistoryBean historyBean_max;
    HeartRateHistoryBean historyBean_min;
    public static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hart_rate);
        ButterKnife.bind(this);
        setTitle(R.string.heart_rate);


        // mintime is read after now, so three steps back leave select_time no later than min_time
        // and hide the previous button.
        mintime.add(Calendar.DATE, -3);
        max_time = now.getTime();
        min_time = mintime.getTimeInMillis();
        select_time = now.getTime();
        System.currentTimeMillis();
        // calendar's fields give today's date, from which the day's start and end bounds are
        // built.
        mday = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
        end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
        heartRateActivities = DataBaseModel.getHeartRateHistoryFromDB(start_time, end_time);
        historyBean_max = DataBaseModel.getMaxRate(start_time, end_time);
        historyBean_min = DataBaseModel.getMinRate(start_time, end_time);
        Log.e("heartRateActivities", heartRateActivities.toString());
        // The size check protects the min and max records, which are only read when the list has
        // readings. Otherwise a no-data text replaces the range, and the time and description
        // views are hidden.
        if (heartRateActivities.size() <= 0) {
            selct_time_tx.setVisibility(View.INVISIBLE);
            rate_range_num_tx.setText("暂无数据");
            rate_range_desc_tx.setVisibility(View.INVISIBLE);

        } else {
            selct_time_tx.setVisibility(View.VISIBLE);
            rate_range_desc_tx.setVisibility(View.VISIBLE);
            // The range is shown as lowest-highest; for example, 58 and 112 give "58-112".
            rate_range_num_tx.setText(historyBean_min.getHeartRate() + "-" + historyBean_max.getHeartRate());
        }
        for (int i = 0; i < heartRateActivities.size(); i++) {
            System.out.println("心率" + heartRateActivities.get(i).getHeartRate()
                    + "时间" + heartRateActivities.get(i).getTime());
        }


        pink_herat.setOnClickListener(this);
        heart_last_day_iv.setOnClickListener(this);
        heart_next_day_iv.setOnClickListener(this);
        meditation_heart.setOnClickListener(this);

        lineChartManager = new com.bridador.tab.view.LineChartManager(mLineChart);
        lineChartManager.showLineChart(heartRateActivities, "", getResources().getColor(R.color.red));

        // Shows the selected point's Y value as the rate and its X value, a minute of the day, as
        // hours and minutes.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.e("VAL SELECTED",
                        "Value: " + e.getY() + ", index: " + e.getX()
                                + ", DataSet index: ");
                health_num_tx.setText(e.getY() + "");

                // The point's X value is its minute of the day, shown as HH:mm.
                long timeLons = (long) e.getX();
                // For example, X of 615.0 gives 615/60 = 10 and 615 % 60 = 15, shown as "10:15";
                // the long cast drops any fraction.
                selct_time_tx.setText(String.format(Locale.getDefault(), "%02d:%02d", timeLons / 60, timeLons % 60));
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The next-day button shows only while the shown day is before the creation moment.
        heart_next_day_iv.setVisibility(select_time < max_time ? View.VISIBLE : View.GONE);

        heart_show_time.setText(sf.format(select_time));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both layouts change only pink_herat's background, choosing between two images.
            case R.id.pink_herat:
                pink_herat.setBackgroundResource(R.mipmap.pink_frame);
                break;
            case R.id.meditation_heart:
                pink_herat.setBackgroundResource(R.mipmap.meditation);
                break;
            case R.id.heart_last_day_iv:
                // Clears the selected value before the chart is redrawn for another day.
                health_num_tx.setText("--");
                selct_time_tx.setText("");
                selct_time_tx.setText("");
                // The day moves only while select_time is after min_time, but the reload below
                // runs on every press, so at the limit the same day is redrawn.
                if (select_time > min_time) {
                    heart_next_day_iv.setVisibility(View.VISIBLE);
                    calendar.add(Calendar.DATE, -1);
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();
                    String datestr = sf.format(select_time);
                    heart_show_time.setText(datestr);
                    if (select_time <= min_time) {
                        heart_last_day_iv.setVisibility(View.GONE);
                        heart_next_day_iv.setVisibility(View.VISIBLE);
                    }
                }
                mday = calendar.get(Calendar.DAY_OF_MONTH);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);

                // The bounds span the calendar's whole day, midnight to 23:59:59, with month
                // zero-based as Calendar gives it.
                start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
                end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);


                heartRateActivities = DataBaseModel.getHeartRateHistoryFromDB(start_time, end_time);
                historyBean_max = DataBaseModel.getMaxRate(start_time, end_time);
                historyBean_min = DataBaseModel.getMinRate(start_time, end_time);

                // Redraws the chart from the fresh list before the range text is updated.
                lineChartManager.showLineChart(heartRateActivities, "", getResources().getColor(R.color.red));
                Log.e("heartRateActivities", heartRateActivities.toString());
                if (heartRateActivities.size() <= 0) {
                    selct_time_tx.setVisibility(View.INVISIBLE);
                    rate_range_num_tx.setText("暂无数据");
                    rate_range_desc_tx.setVisibility(View.INVISIBLE);

                } else {
                    selct_time_tx.setVisibility(View.VISIBLE);
                    rate_range_desc_tx.setVisibility(View.VISIBLE);
                    rate_range_num_tx.setText(historyBean_min.getHeartRate() + "-" + historyBean_max.getHeartRate());
                }
                break;
            case R.id.heart_next_day_iv:
                selct_time_tx.setText("");
                health_num_tx.setText("--");
                selct_time_tx.setText("");
                // Moves forward while select_time is before max_time; as with the previous button,
                // the reload after this block runs on every press.
                if (select_time < max_time) {
                    heart_last_day_iv.setVisibility(View.VISIBLE);
                    calendar.add(Calendar.DATE, 1);
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();
                    heart_show_time.setText(sf.format(select_time));
                    if (select_time >= max_time) {
                        heart_last_day_iv.setVisibility(View.VISIBLE);
                        heart_next_day_iv.setVisibility(View.GONE);
                    }
                }

                mday = calendar.get(Calendar.DAY_OF_MONTH);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);

                start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
                end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);


                heartRateActivities = DataBaseModel.getHeartRateHistoryFromDB(start_time, end_time);
                historyBean_max = DataBaseModel.getMaxRate(start_time, end_time);
                historyBean_min = DataBaseModel.getMinRate(start_time, end_time);
                lineChartManager.showLineChart(heartRateActivities, "", getResources().getColor(R.color.red));
                Log.e("heartRateActivities", heartRateActivities.toString());
                if (heartRateActivities.size() <= 0) {
                    selct_time_tx.setVisibility(View.INVISIBLE);
                    rate_range_desc_tx.setVisibility(View.INVISIBLE);
                    rate_range_num_tx.setText("暂无数据");
                } else {
                    selct_time_tx.setVisibility(View.VISIBLE);
                    rate_range_desc_tx.setVisibility(View.VISIBLE);
                    rate_range_num_tx.setText(historyBean_min.getHeartRate() + "-" + historyBean_max.getHeartRate());
                }
                break;
        }
    }


    /**
     * Turns a "date time" string into minutes past midnight from its hour and minute. For example,
     * "d 10:15:00.0" loses ".0", its part after the first space is "10:15:00", and 10*60+15 = 615.
     * Null or empty text, text lacking a space or a colon, and any parse or index failure all
     * return 0.
     */
    public static long hourMultiMin(String gameTime) {
        if (TextUtils.isEmpty(gameTime)) {
            return 0l;
        }
        try {
            // Every ".0" in the string is removed, not only a trailing one.
            if (gameTime.contains(".0")) {
                gameTime = gameTime.replace(".0", "");
            }

            if (gameTime.contains(" ") && gameTime.contains(":")) {
                String time = gameTime.split(" ")[1];
                String[] times = time.split(":");
                return Long.parseLong(times[0]) * 60 + Long.parseLong(times[1]);
            }
        } catch (Exception e) {


        }
        return 0l;
    }
}
