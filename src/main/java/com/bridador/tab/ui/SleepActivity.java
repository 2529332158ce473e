/*
 * Shows one day's sleep record. It fetches the record from a server, splits it into timed stages,
 * and renders a segment chart, a pie chart of stage ratios, durations and a score. onCreate asks
 * the connected device for sleep details and schedules a compatibility check two seconds later. It
 * then sets up a placeholder chart and starts an HTTP request for the selected day. The
 * asynchronous response is parsed on an OkHttp thread, which fills the duration and ratio fields
 * and then posts message 1 (data) or 2 (no data) to mHandler, which updates the views on the main
 * thread. The previous and next buttons move select_time one day at a time within a window from
 * three days back to now, and each move repeats the request. A broadcast receiver, registered in
 * onResume and unregistered in onDestroy, stores the compatibility code that the delayed check
 * tests.
 */
package com.bridador.tab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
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
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.adapter.TestAdapter;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SleepdetailsBan;
import com.bridador.tab.bean.Test;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.info.JsonRootBean;
import com.bridador.tab.info.SleepSuban;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.service.SaveSleepInfo;
import com.bridador.tab.service.SleepInfo;
import com.bridador.tab.ui.dialog.LackspacetDialog;
import com.bridador.tab.ui.splash.MrecAdBinder;
import com.bridador.tab.view.SleepCartogramView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.veken.chartview.bean.PieChartBean;
import com.veken.chartview.view.PieChartView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the click listener for the two day-step buttons, dispatched by view id in onClick.
 */
public class SleepActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.sleep_last_day_iv)
    ImageButton sleep_last_day_iv;
    @BindView(R.id.sleep_next_day_iv)
    ImageButton sleep_next_day_iv;
    @BindView(R.id.sleep_show_time)
    TextView sleep_show_time;
    @BindView(R.id.piechart_view)
    PieChartView piechartview;
    @BindView(R.id.deepsleep_time)
    TextView deepsleep_time;
    @BindView(R.id.shallow_sleep)
    TextView shallow_sleep;

    @BindView(R.id.rapid_rye_tim)
    TextView rapid_rye_tim;
    @BindView(R.id.sleep_time_tx)
    TextView sleep_time_tx;
    @BindView(R.id.sleep_score_tx)
    TextView sleep_score_tx;
    @BindView(R.id.sleep_score_num_tx)
    TextView sleep_score_num_tx;
    @BindView(R.id.evening_sleep_time)
    TextView evening_sleep_time;
    @BindView(R.id.sleep_desc_tx)
    TextView sleep_desc_tx;
    @BindView(R.id.sleep_time_tip)
    TextView sleep_time_tip;
    @BindView(R.id.sleep_instuctions_tx)
    TextView sleep_instuctions_tx;
    @BindView(R.id.slepp_bottom_rl)
    LinearLayout slepp_bottom_rl;

    @BindView(R.id.repid_percentage_tx)
    TextView repid_percentage_tx;
    //深睡眠比率
    @BindView(R.id.deepsleep_percentage_tx)
    TextView deepsleep_percentage_tx;

    @BindView(R.id.shallowsleep_percentage_tx)
    TextView shallowsleep_percentage_tx;
    @BindView(R.id.sleep_type_tx)
    TextView sleep_type_tx;
    @BindView(R.id.btom_rl)
    LinearLayout btom_rl;
    /**
     * Segment chart fed through setValues with a list of {start ms, end ms, type} triples, or with
     * null when there is no data.
     */
    @BindView(R.id.sc_statis)
    SleepCartogramView sleepView;
    @BindView(R.id.sleep_leb_lr)
    LinearLayout sleep_leb_lr;
    /**
     * May be null if the layout lacks this view; initad then skips loading ads.
     */
    @BindView(R.id.adMrecContainer)
    FrameLayout adMrecContainer;
    private MrecAdBinder mrecBinder;

    /**
     * Creates the binder only once and reuses it, but calls load on every invocation.
     */
    private void initad() {
        if(adMrecContainer==null)
        {
            return;
        }

        if (mrecBinder == null) {
            mrecBinder = new MrecAdBinder(adMrecContainer);
        }

        mrecBinder.load();
    }

    /**
     * Nulls the binder after release, so a later initad builds a fresh one instead of reusing a
     * released instance.
     */
    private void releaseAds() {
        if (mrecBinder != null) {
            mrecBinder.release();
            mrecBinder = null;

        }

    }

    /**
     * Long, locale-dependent date style, used for the day label above the charts.
     */
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    /**
     * Holds the selected day; onClick moves it a day at a time and onResume resets it from
     * select_time.
     */
    Calendar calendar = Calendar.getInstance();


    /**
     * Moved back three days in onCreate to form the lower bound of the navigable window.
     */
    Calendar mintime = Calendar.getInstance();//从哪天开始
    Calendar maxtim = Calendar.getInstance();//到哪天

    Date now = new Date();

    /**
     * Millisecond bounds: max_time is the moment the activity was created, min_time is three days
     * earlier, and select_time is the day currently shown.
     */
    long max_time;
    long min_time;
    long select_time;
    SleepBean sleepBean;
    int mday;
    //获取当天年份
    int year;
    int month;
    int hour;
    //获取当天睡眠开始结束的月份

    long start_time;
    long end_time;
    long starttime;

    int sleep_hour;
    int sleep_min;

    /**
     * Minutes of light, deep and REM sleep; awake time is excluded. A value above zero selects
     * handler message 1, otherwise message 2 is sent.
     */
    int SleepTotal = 0;
    float Deepsleepratio = 0;

    float lightSleepratio = 0;

    int deepSleepHour;
    int deepSleepMin;

    int lightSleepHour;
    int lightSleepMin;

    int SleepTotalHour = 0;
    int SleepTotalMin = 0;


    String startime = "";
    String miantime = "";


    float rapidEyeMovementratio;
    //快速眼动时长
    int rapidEyeMovementSleepHour;
    int rapidEyeMovementSleepMin;

    //清醒时长

    int wideAwakeHour;
    int wideAwakerMin;


    //获取当前版本的兼容性代码
    String compatibleCode = "";

    //睡眠评分
    int score;


    SppManager sppManager = SppManager.getInstance();


    List<SleepInfo> sleepInfoList;
    private List<SleepInfo> sleepInfoArrayList = new ArrayList<>();

    private List<PieChartBean> mList;
    /**
     * Each entry is {segment start ms, segment end ms, stage type}. The list is replaced by a new
     * one on every server response.
     */
    List<Long[]> sleepdatalist;

    LackspacetDialog LackspaceDialog;

    SleepdetailsBan sleepdetailsBan;
    JsonRootBean seeelsuban;
    SleepSuban.Sleepdata databan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        ButterKnife.bind(this);
        setTitle(R.string.sleep);
        initad();
        // The previous-day button is allowed while select_time stays above this point, roughly
        // three day-steps back from now.
        mintime.add(Calendar.DATE, -3);
        max_time = now.getTime();
        min_time = mintime.getTimeInMillis();
        select_time = now.getTime();
        sleep_last_day_iv.setOnClickListener(this);
        sleep_next_day_iv.setOnClickListener(this);
        now_time = now.getTime();

        // Asks the device for sleep details; the receiver should deliver a compatibility code
        // before showRunnable checks it two seconds later.
        sppManager.sendCustomDataToDevice(XiZhiConstant.SLEEP_DETAIS);
        sleep_handler.postDelayed(showRunnable, 2000);

        piechartview.setInsideText(getResources().getString(R.string.sleep_ratio));
        piechartview.setMinimumWidth(4);
        // Starts the request before year, month and end_time are set below. The response callback
        // reads year and end_time, so they must hold the selected day by the time it runs.
        getSleepdata();
        calendar.setTime(now);

        mday = calendar.get(Calendar.DAY_OF_MONTH);
        //获取当天年份

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        //获取当天睡眠开始结束的月份

        start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
        end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);


        piechartview.setInsideRadiusPercent(0.7f);//内环半径
        sleep_score_num_tx.setText("0" + getResources().getString(R.string.fen));
        // The placeholder pie gives all of its weight to the middle slot, whose colour is ccc
        // here, so an empty ring is drawn until data arrives.
        data = new int[]{0, 100, 0};
        colors = new int[]{getResources().getColor(R.color.shallw_sleep), getResources().getColor(R.color.ccc),
                getResources().getColor(R.color.rapid_eye_bg),};
        if ( mList== null) {
            mList = new ArrayList<PieChartBean>();
        }
        mList.clear();
        for(int i = 0; i< data.length; i++){
            PieChartBean mChartBean = new PieChartBean();
            mChartBean.setValue(data[i]);
            mChartBean.setColor(colors[i]);
            mList.add(mChartBean);
        }
        piechartview.setIsNeedAnimation(true, 1000);
        piechartview.setNeedInside( true);
        piechartview.setTextOutCircle(false);
        Log.e("mlist",mList.toString());
        piechartview.setData(mList);

        // position indexes into sleepdatalist, which holds the same segments passed to
        // sleepView.setValues, so the label shows that segment's start-end time and stage.
        sleepView.setOnSelectedChanged(position -> {

            int len = sleepdatalist.size();
            int valueType =0;
            if(len > 0){

                valueType = sleepdatalist.get(position)[2].intValue();
                 sleep_time_tx.setText(sf1.format( sleepdatalist.get(position)[0]) + "-" + sf1.format( sleepdatalist.get(position)[1]));

            }

            // Stage codes: 0 awake, 1 light, 2 deep, 3 REM. With an empty list valueType stays 0,
            // so the label reads awake.
            switch (valueType) {

                case 0:
                    sleep_type_tx.setText(getResources().getString(R.string.awake));
                    break;
                case 1:
                    sleep_type_tx.setText(getResources().getString(R.string.light_sleep));
                    break;
                case 2:
                    sleep_type_tx.setText(getResources().getString(R.string.deep_sleep));
                    break;
                case 3:
                    sleep_type_tx.setText(getResources().getString(R.string.rem_sleep));
                    break;
            }




        });

    }


    /**
     * A confirm press opens FirmwareUpdateActivity and finishes this activity; cancel only
     * dismisses the dialog.
     */
    private void showTwoButtonDialog(String content, String posText, String negText) {
        LackspaceDialog = new LackspacetDialog(this, R.style.dialog);
        LackspaceDialog.show();
        LackspaceDialog.setDialogMsg(content);
        LackspaceDialog.setDialogOKMsg(posText);
        LackspaceDialog.setDialogCancelMsg(negText);
        LackspaceDialog.setDialogOnClickListener(new LackspacetDialog.dialogButtonClick() {

            @Override
            public void buttonOkClick() {
                Intent intent = new Intent(SleepActivity.this, FirmwareUpdateActivity.class);
                startActivity(intent);
                LackspaceDialog.dismiss();
                SleepActivity.this.finish();
            }

            @Override
            public void buttonCancelClick() {
                LackspaceDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAds();
        // Matches the registration made in onResume.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        // Drops a pending compatibility check so the dialog cannot be shown after the activity is
        // destroyed.
        sleep_handler.removeCallbacks(showRunnable);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.sleep_next_day_iv:

                // Steps forward only while the selected day is before max_time, and hides the next
                // button once the step reaches or passes it.
                if (select_time < max_time) {
                    sleep_last_day_iv.setVisibility(View.VISIBLE);
                    calendar.add(Calendar.DATE, 1);
                    //获取当前时间
                    calendar.setTime(calendar.getTime());//calendar.getTime() 这个是时间
                    // The calendar keeps the time of day from when it was set, so select_time
                    // moves in whole days from the original moment.
                    select_time = calendar.getTimeInMillis();

                    String showtime = dateFormat.format(select_time);
                    Log.e("当前时间", dateFormat.format(select_time));
                    sleep_show_time.setText(showtime);
                    if (select_time >= max_time) {
                        sleep_next_day_iv.setVisibility(View.GONE);
                        sleep_last_day_iv.setVisibility(View.VISIBLE);
                    }
                    mday = calendar.get(Calendar.DAY_OF_MONTH);
                    //获取当天年份
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    //获取当天睡眠开始结束的月份

                    start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
                    end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
                    // Recomputes the day bounds for the new date before requesting it again; the
                    // response callback uses end_time to place records in the right year.
                    sleepBean = DataBaseModel.getSleep(start_time, end_time);
                    getSleepdata();


                }
                break;
            case R.id.sleep_last_day_iv:

                // Mirror of the forward step: it is allowed while above min_time, and the previous
                // button is hidden once the selection reaches or drops below it.
                if (select_time > min_time) {
                    sleep_next_day_iv.setVisibility(View.VISIBLE);

                    calendar.add(Calendar.DATE, -1);
                    calendar.setTime(calendar.getTime());//calendar.getTime() 这个是时间
                    select_time = calendar.getTimeInMillis();

                    String showtime = dateFormat.format(select_time);
                    sleep_show_time.setText(showtime);

                    Log.e("当前时间", dateFormat.format(select_time));
                    if (select_time <= min_time) {
                        sleep_last_day_iv.setVisibility(View.GONE);
                        sleep_next_day_iv.setVisibility(View.VISIBLE);
                    }
                    mday = calendar.get(Calendar.DAY_OF_MONTH);
                    //获取当天年份
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    //获取当天睡眠开始结束的月份

                    start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
                    end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
                    sleepBean = DataBaseModel.getSleep(start_time, end_time);
                    getSleepdata();
                }
                break;
        }
    }

    public static SimpleDateFormat sleepsf = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sleepsf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm ");

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the calendar from select_time so the label, button state and day bounds match
        // the day last selected.
        calendar.setTimeInMillis(select_time);

        // Only the next button is refreshed here; the previous button keeps whatever visibility
        // onClick last set.
        sleep_next_day_iv.setVisibility(select_time < max_time ? View.VISIBLE : View.GONE);
        sleep_show_time.setText(dateFormat.format(select_time));

        mday = calendar.get(Calendar.DAY_OF_MONTH);
        //获取当天年份
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        //获取当天睡眠开始结束的月份

        start_time = AppContext.getDateLong(year, month, mday, 0, 0, 0);
        end_time = AppContext.getDateLong(year, month, mday, 23, 59, 59);
        sleepBean = DataBaseModel.getSleep(start_time, end_time);





        // Listens for the device service's broadcasts; unregistration happens in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());

    }

    /**
     * Returns 0 when the text does not match the pattern, instead of throwing.
     */
    public static long pare(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        long time;
        try {
            time = simpleDateFormat.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0L;
        }
        return time;
    }

    long now_time;
    /**
     * Hour-and-minute format used for segment labels in the selection listener.
     */
    public SimpleDateFormat sf1 = new SimpleDateFormat("HH:mm");


    /**
     * Created on the main thread, so both messages run there even when sent from the OkHttp
     * callback. Message 1 renders computed data; message 2 resets every view to an empty state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:


                    sleep_instuctions_tx.setVisibility(View.VISIBLE);
                    btom_rl.setVisibility(View.VISIBLE);
                    sleep_leb_lr.setVisibility(View.VISIBLE);
                    slepp_bottom_rl.setVisibility(View.VISIBLE);

                    sleep_desc_tx.setVisibility(View.VISIBLE);


                    sleep_time_tx.setVisibility(View.VISIBLE);
                    sleep_type_tx.setVisibility(View.VISIBLE);

                    deepsleep_time.setText(deepSleepHour + getResources().getString(R.string.hour) + deepSleepMin + getResources().getString(R.string.min));
                    shallow_sleep.setText(lightSleepHour + getResources().getString(R.string.hour) + lightSleepMin + getResources().getString(R.string.min));
                    rapid_rye_tim.setText(rapidEyeMovementSleepHour + getResources().getString(R.string.hour) + rapidEyeMovementSleepMin + getResources().getString(R.string.min));

                    // Message 1 is only sent when SleepTotal > 0, so data is always replaced. The
                    // int casts truncate, for example 45.9 becomes 45, so pie values can sum to
                    // slightly under 100.
                    mList = new ArrayList<PieChartBean>();
                    if(SleepTotal>0){
                        data = new int[]{(int) lightSleepratio, (int) Deepsleepratio, (int) rapidEyeMovementratio};

                    }



                    colors = new int[]{getResources().getColor(R.color.shallw_sleep), getResources().getColor(R.color.deep_sleep_bg),
                            getResources().getColor(R.color.rapid_eye_bg)};
                    for(int i = 0; i< data.length; i++){
                        PieChartBean mChartBean = new PieChartBean();
                        mChartBean.setValue(data[i]);
                        mChartBean.setColor(colors[i]);
                        mList.add(mChartBean);
                    }
                    piechartview.setIsNeedAnimation(true, 1000);
                    piechartview.setNeedInside( true);
                    piechartview.setTextOutCircle(false);
                    piechartview.setData(mList);


                    // Rounds to one decimal place, for example 33.333 × 10 = 333.33, which rounds
                    // to 333 and then becomes 33.3.
                    float lightSora = Math.round(lightSleepratio * 10) / 10f;
                    float sora = Math.round(Deepsleepratio * 10) / 10f;

                    float rapidEyeMovementratio1 = Math.round(rapidEyeMovementratio * 10) / 10f;
                    // 余下的百分比计入快速眼动
                    float temp = 100 - lightSora - sora - rapidEyeMovementratio1;

                    Log.i("sleepnum", "handleMessage: " + lightSora + "|" + sora + "|c" + temp + "|" + temp);

                    shallowsleep_percentage_tx.setText(String.format("%.1f", lightSora) + "%");
                    deepsleep_percentage_tx.setText(String.format("%.1f", sora) + "%");
                    // The rounding remainder is added to the REM label so the three labels total
                    // 100. With three values of 33.333, temp is 0.1 and REM shows 33.4.
                    repid_percentage_tx.setText(String.format("%.1f", rapidEyeMovementratio1+temp) + "%");
                    sleep_score_tx.setText(getResources().getString(R.string.sleep_score));
                    String sleepTim = SleepTotalHour + getResources().getString(R.string.hour) + SleepTotalMin + getResources().getString(R.string.min);

                    sleep_time_tip.setVisibility(View.GONE);
                    evening_sleep_time.setText(SleepTotalHour + getResources().getString(R.string.hour) + SleepTotalMin + getResources().getString(R.string.min));
                    // Uses whole hours only, so 5 h 59 min counts as under six and shows the
                    // sleep-debt text.
                    if (SleepTotalHour >= 6) {

                        sleep_desc_tx.setText(getString(R.string.sleep_instructions, sleepTim));
                    } else {
                        sleep_desc_tx.setText(getString(R.string.sleep_debt_tips, sleepTim));

                    }

                    // Score depends only on whole hours: 7 h 59 min gives SleepTotalHour 7 and a
                    // score of 75, and anything under 5 hours scores 40.
                    if (SleepTotalHour >= 10) {
                        score = 100;

                    } else if (SleepTotalHour >= 9) {
                        score = 90;

                    } else if (SleepTotalHour >= 8) {
                        score = 80;

                    } else if (SleepTotalHour >= 7) {
                        score = 75;

                    } else if (SleepTotalHour >= 6) {
                        score = 70;

                    } else if (SleepTotalHour >= 5) {
                        score = 65;

                    } else {
                        score = 40;

                    }

                    sleep_score_num_tx.setText(score + "");

                    break;


                // Sent when the response has no usable data or SleepTotal is 0. It hides the
                // segment labels and shows the placeholder pie and zero durations.
                case 2:

                    sleep_time_tx.setVisibility(View.GONE);
                    sleep_type_tx.setVisibility(View.GONE);

                    sleep_score_tx.setText(getResources().getString(R.string.total_sleep));
                    sleep_score_num_tx.setText("0");
                    data = new int[]{0, 100, 0};
                    colors = new int[]{getResources().getColor(R.color.shallw_sleep), getResources().getColor(R.color.ccc),
                            getResources().getColor(R.color.rapid_eye_bg),};



                    Log.e("无数据",data.toString());
                    if ( mList== null) {
                        mList = new ArrayList<PieChartBean>();
                    }
                    mList.clear();
                    for(int i = 0; i< data.length; i++){
                        PieChartBean mChartBean = new PieChartBean();
                        mChartBean.setValue(data[i]);
                        mChartBean.setColor(colors[i]);
                        mList.add(mChartBean);
                    }
                    piechartview.setIsNeedAnimation(true, 1000);
                    piechartview.setNeedInside( true);
                    piechartview.setTextOutCircle(false);
                    Log.e("mlist",mList.toString());
                    piechartview.setData(mList);

                    sleep_score_tx.setText(getResources().getString(R.string.total_sleep));
                    sleep_leb_lr.setVisibility(View.GONE);


                    "0".indexOf(' ');
                    SpannableString ss = new SpannableString("0");
                    sleep_score_num_tx.setText(ss);

                    sleep_instuctions_tx.setVisibility(View.GONE);

                    sleep_desc_tx.setVisibility(View.GONE);
                    btom_rl.setVisibility(View.GONE);
                    sleep_time_tip.setVisibility(View.VISIBLE);
                    slepp_bottom_rl.setVisibility(View.GONE);
                    sleep_desc_tx.setVisibility(View.GONE);


                    deepsleep_time.setText("0" + getResources().getString(R.string.min));
                    shallow_sleep.setText("0" + getResources().getString(R.string.min));
                    rapid_rye_tim.setText("0" + getResources().getString(R.string.min));
                    break;
            }

        }
    };


    /**
     * Runs showRunnable on the main thread after the delay set in onCreate.
     */
    Handler sleep_handler = new Handler();

    /**
     * Offers the firmware dialog when the device is connected but no compatibility code has been
     * received; an empty compatibleCode means none arrived.
     */
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {

            if (sppManager.isSppConnected() && compatibleCode.equals("")) {
                showTwoButtonDialog(getResources().getString(R.string.version_compatibility_tips), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel));
            }
        }
    };


    TestAdapter testAdapter;
    ArrayList<Test> test_list = new ArrayList<>();
    int[] colors;
    String[] name = {"", "", ""};
    String[] sleppda;
    /**
     * Placeholder pie weights; message 1 replaces them and message 2 restores them.
     */
    int[] data = {0, 100, 0};

    /**
     * Passes segments straight to the chart; null clears it, as the response callback does.
     */
    public void setData(List<Long[]> data) {
        this.sleepView.setValues(data);
    }

    /**
     * 字符串转时间戳
     */
    public long getToLong(String str) throws Exception {
        // Unlike pare, a parse failure propagates to the caller as an exception.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.parse(str).getTime();
    }


    /**
     * Runs on the main thread for LocalBroadcastManager deliveries, so it can set fields read by
     * showRunnable without extra posting.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == DeskService.SLEEP_COMPATIBLE) {
                /*
                  获取当前手表版本兼容性代码
                 */
                compatibleCode = intent.getStringExtra("iPINTO.EXTRA_DATA");
                Log.e("接收到睡眠兼容性代码", compatibleCode);
                // Requires a code of at least four characters, or substring throws; characters 2
                // and 3 are read as a hexadecimal number.
                decStr2Int(compatibleCode.substring(2, 4));
            } else if (action == DeskService.SLEEP_INFO_DATA) {
                //睡眠数据
                String data = intent.getStringExtra("sleepdata");
                // Sleep data delivered by broadcast is only logged; the screen is filled from the
                // server response instead.
                Log.e("收到睡眠数据", data);


            }


        }
    };


    /**
     * Posts the user id and the selected date as yyyy-MM-dd. The reply is handled asynchronously
     * on an OkHttp thread, which turns it into segments and totals and then signals mHandler.
     */
    public void getSleepdata() {
        startime = "";
        miantime = "";

        Log.e("当前时间", sleepsf.format(select_time));
        // A new client is built for each request; nothing is shared between calls.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("user_id", AccountManager.getUserId(this))
                .add("data", sleepsf.format(select_time))
                .build();

        // Form-encoded POST; the date field name is data.
        Request request = new Request.Builder().url("http://sleep-data.example:8100/find/dict/cha")
                .post(body).build();
        request.body();

        // 请求加入调度
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            // Only logs the failure, so the screen keeps showing the previous day's content.
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("睡眠数据请求失败", call.toString());

            }

            // Runs off the main thread, so view changes go through runOnUiThread or mHandler.
            @Override
            public void onResponse(Call call, Response response) {
                String data = null;
                try {
                    data = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("请求码 ", "" + response.code());
                Log.e("睡眠数据请求成功", String.valueOf(data));
                // Replaced before parsing, so the selection listener never indexes a list left
                // over from another day.
                sleepdatalist = new ArrayList<>();
                // For a non-200 code or an unreadable body, no message is sent and the views are
                // left as they were.
                if (response.code() == 200 && data != null) {


                    try {
                        seeelsuban = new Gson().fromJson(data, JsonRootBean.class);
                    } catch (JsonSyntaxException e) {
                        seeelsuban = null;
                    }
                    if (seeelsuban != null && seeelsuban.getData()!=null) {

                        try {
                            // The embedded sleep value is parsed a second time into a header plus
                            // a record list. Any exception here, including a missing header,
                            // leaves no records and zeroes SleepTotal.
                            SaveSleepInfo saveSleepInfo = new Gson().fromJson(seeelsuban.getData().getSleep(), SaveSleepInfo.class);

                            SaveSleepInfo.SleepHeadInfo sleepHeadInfo = saveSleepInfo.head;

                            Log.e("获取到睡眠时长", sleepHeadInfo.sleep_hour + "时" + sleepHeadInfo.sleep_min+"分");
                            startime = "" + sleepHeadInfo.sleep_hour;
                            miantime = "" + sleepHeadInfo.sleep_min;
                            sleepInfoList = saveSleepInfo.sleepInfoList;
                        } catch (Exception e) {
                            sleepInfoList = null;
                            SleepTotal = 0;
                        }
                        if (sleepInfoList != null) {

                            double WideAwakeNum = 0;
                            double shallowSleepNum = 0;
                            double deepSleepNum = 0;
                            double RapidEyeMovementNum = 0;

                            Calendar cal = null;
                            Calendar cal1 = null;

                            // Each record marks a stage start, and the next record's time marks
                            // its end. For records 23:10 type 1, 00:40 type 2 and 02:00 type 0,
                            // this gives 90 light and 80 deep minutes. The last record only closes
                            // the previous segment, so its type is never counted.
                            for (int i = 0; i < sleepInfoList.size(); ) {
                                boolean isLast = false;


                                SleepInfo sleepInfo = sleepInfoList.get(i);
                                if (cal == null) {
                                    // 睡眠开始时间
                                    cal = Calendar.getInstance();
                                    // Records carry no year, so the selected day's year is used. A
                                    // time after the end of the selected day is moved back a year,
                                    // for example a record from the last day of a year viewed on
                                    // the first day of the next.
                                    cal.set(year, sleepInfo.month - 1, sleepInfo.day, sleepInfo.hour, sleepInfo.min);
                                    if (cal.getTimeInMillis() > end_time) cal.add(Calendar.YEAR, -1);

                                }

                                // 睡眠结束时间
                                i++;
                                if (i < sleepInfoList.size()) {
                                    SleepInfo nextInfo = sleepInfoList.get(i);
                                    cal1 = Calendar.getInstance();
                                    // An end that falls before its start is taken to cross a year
                                    // boundary and is moved forward one year.
                                    cal1.set(cal.get(Calendar.YEAR), nextInfo.month - 1, nextInfo.day, nextInfo.hour, nextInfo.min);
                                    if (cal1.before(cal)) cal1.add(Calendar.YEAR, 1);
                                } else {
                                    isLast = true;
                                }

                                // With a single record there is no segment, so SleepTotal becomes
                                // 0 and message 2 is sent.
                                if (!isLast) {
                                    Long[] datas = new Long[3];
                                    datas[0] = cal.getTimeInMillis();
                                    datas[1] = cal1.getTimeInMillis();
                                    datas[2] = (long) sleepInfo.type;
                                    sleepdatalist.add(datas);
                                    Log.e("时间", "开始时间"+sleepsf1.format(cal.getTimeInMillis())+"结束时间"+sleepsf1.format(cal1.getTimeInMillis()));
                                    // 时间差=结束时间-开始时间
                                    long differMs = cal1.getTimeInMillis() - cal.getTimeInMillis();
                                    // 转成秒
                                    long differSecond = differMs / 1000;
                                    // 转成分钟
                                    long differMin = differSecond / 60;
                                    // differMin is whole minutes, with integer division dropping
                                    // any leftover seconds.
                                    Log.e("gggggg", "计算出秒数" + differMin);


                                    Log.e("type","睡眠类型"+sleepInfo.type);

                                    switch (sleepInfo.type) {
                                        case 0:
                                            WideAwakeNum = WideAwakeNum + differMin;
                                            break;
                                        case 1:
                                            shallowSleepNum = shallowSleepNum + differMin;
                                            break;
                                        case 2:
                                            deepSleepNum = deepSleepNum + differMin;
                                            break;

                                        case 3:
                                            RapidEyeMovementNum = RapidEyeMovementNum + differMin;
                                            break;
                                    }
                                }

                                // The end of this segment becomes the start of the next one, so
                                // segments chain without gaps.
                                cal = cal1;

                            }
                            //清醒时长

                            wideAwakeHour = (int) WideAwakeNum / 60;
                            // The cast applies before the division, so these are integer
                            // operations: 135.0 minutes gives 2 hours and 15 minutes.
                            wideAwakerMin = (int) WideAwakeNum % 60;
                            //浅睡时长
                            lightSleepHour = (int) shallowSleepNum / 60;
                            lightSleepMin = (int) shallowSleepNum % 60;
                            //深睡时长
                            deepSleepHour = (int) deepSleepNum / 60;
                            deepSleepMin = (int) deepSleepNum % 60;
                            //快速眼动时长

                            rapidEyeMovementSleepHour = (int) RapidEyeMovementNum / 60;
                            rapidEyeMovementSleepMin = (int) RapidEyeMovementNum % 60;
                            // Awake minutes are left out of the total and the ratios. For light
                            // 90, deep 80 and REM 30 minutes: total 200, deep 40%, light 45%, REM
                            // 15%.
                            SleepTotal = (int) (shallowSleepNum + deepSleepNum + RapidEyeMovementNum);
                            Deepsleepratio = (float) (deepSleepNum / SleepTotal * 100);
                            lightSleepratio = (float) (shallowSleepNum / SleepTotal * 100);
                            rapidEyeMovementratio = (float) (RapidEyeMovementNum / SleepTotal * 100);

                            Log.e("gggggg", "总睡眠时长" + SleepTotal + "深睡比列" + Deepsleepratio);
                            Log.e("gggggg", "清醒总时长" + WideAwakeNum + "计算出" + wideAwakeHour + "  时" + wideAwakerMin + "分");
                            Log.e("gggggg", "浅睡总时长" + shallowSleepNum + "计算出" + lightSleepHour + "  时" + lightSleepMin + "分");
                            Log.e("gggggg", "深入睡眠总时长" + deepSleepNum + "计算出" + deepSleepHour + "  时" + deepSleepMin + "分");
                            Log.e("gggggg", "快速眼动总时长" + RapidEyeMovementNum + "计算出" + rapidEyeMovementSleepHour + "  时" + rapidEyeMovementSleepMin + "分");


                            // For example, 200 minutes gives 3 hours and 20 minutes.
                            SleepTotalHour = SleepTotal / 60;
                            SleepTotalMin = SleepTotal % 60;

                        }

                        // Sets the chart through runOnUiThread because this callback is off the
                        // main thread; mHandler then renders the text and pie.
                        if(SleepTotal>0){
                            runOnUiThread(() -> sleepView.setValues(sleepdatalist));
                            Log.e("111111",sleepdatalist.toString());
                            mHandler.sendEmptyMessage(1);

                        }
                        else{
                            runOnUiThread(() -> sleepView.setValues(null));
                            mHandler.sendEmptyMessage(2);
                        }

                    }
                    else {
                        // Covers a body that is not valid JSON or has no data object: the chart is
                        // cleared and the empty state is shown.
                        runOnUiThread(() -> sleepView.setValues(null));
                        mHandler.sendEmptyMessage(2);
                    }
                }


            }


        });
    }

    //16到10进制

    public int decStr2Int(String decStr) {
        // Reads the text in base 16, for example "1A" gives 26; non-hex text throws
        // NumberFormatException.
        int value = Integer.parseInt(decStr, 16);
        return value;
    }


}
