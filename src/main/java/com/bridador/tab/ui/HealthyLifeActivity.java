/*
 * Shows one day's step count against the user's step target, plus a medium-strength count, and
 * lets the user page back up to three days from today. Live values arrive as local broadcasts
 * after onResume asks the paired device, through the shared SppManager, to start step
 * notifications and to report medium and high strength. Earlier days are read from DataBaseModel
 * using a start and end time that span the chosen day. The fields calendar, select_time, min_time
 * and max_time hold the paging state shared by onCreate, onClick and the receiver, and the
 * receiver ignores broadcasts while a past day is shown.
 */
package com.bridador.tab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.bean.MediumStength;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.MyProgressBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HealthyLifeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to the previous-day button; the field name differs from its view id.
     */
    @BindView(R.id.last_day_iv)
    ImageButton top_iv;
    @BindView(R.id.next_iv)
    ImageButton next_iv;

    @BindView(R.id.walk_seebar)
    MyProgressBar walk_seebar;

    @BindView(R.id.medium_hin_seebar)
    MyProgressBar medium_hin_seebar;

    @BindView(R.id.step_tesc)
    TextView step_tesc;

    @BindView(R.id.selt_step_tx)
    TextView selt_step_tx;

    @BindView(R.id.mday_tv)
    TextView mday_tv;
    @BindView(R.id.h_num_tx)
    TextView h_num_tx;

    /**
     * Last step payload from the receiver; its getSleep value is used as the step count.
     */
    Sleep step;

    /**
     * month, mday and year hold the day last paged to, with month zero-based as Calendar returns
     * it.
     */
    int month;
    int mday;
    int year;
    /**
     * max_time is the moment the screen was created and min_time is three days before it;
     * select_time moves between them, and the day buttons hide at either end.
     */
    long max_time;
    long min_time;
    long select_time;
    /**
     * Start and end of the queried day, from midnight to 23:59:59.
     */
    long start_time;
    long end_time;
    StepHistoryBean stepHistoryBean;
    MediumStength mediumStengthBan;
    /**
     * Formats select_time as year, month and day, each number followed by its Chinese unit
     * character.
     */
    SimpleDateFormat sf =	new SimpleDateFormat("yyyy年MM月dd日");
    long this_time;
    Calendar calendar = Calendar.getInstance();
    Date now = new Date();
    Date maxtime = new Date();
    Calendar mintime=Calendar.getInstance();

    Calendar maxtim=Calendar.getInstance();
    long sefttiem;

    //定义SppManager对象
    SppManager sppManager = SppManager.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_life);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        setTitle(R.string.health_daily_steps);
        initOnclck();

        // Both bars are display-only and are filled from code, not by touch.
        medium_hin_seebar.setTouch(false);
        walk_seebar.setTouch(false);

        // mintime is read after now, so today minus three days is never later than min_time; the
        // third step back therefore hides the previous button.
        mintime.add(Calendar.DATE, -3);
        max_time =  (now.getTime() );
        min_time = mintime.getTimeInMillis();
        select_time = now.getTime();
        // Anchors calendar to the same instant as select_time, so each button press moves both by
        // exactly one day.
        calendar.setTime(now);
    }

    public void initOnclck(){
        next_iv.setOnClickListener(this);
        top_iv.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The stored step target becomes the step bar's maximum and is shown as text; the strength
        // bar is capped at 30.
        int step = PreferencesUtils.getSharedPreferencesStep(this,PreferencesUtils.TARGET_STEP);
        medium_hin_seebar.setMax(step);
        walk_seebar.setMax(30);
        step_tesc.setText(step+getResources().getString(R.string.step));
        mday_tv.setText(sf.format(select_time));
        next_iv.setVisibility(select_time < max_time ? View.VISIBLE : View.GONE);
        // Registered on every resume and released in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());
        PreferencesUtils.getSharedPreferencesIntKey(this,PreferencesUtils.TARGET_STEP);
        // Both requests go out each time the screen resumes, and the replies come back to
        // receiver.
        sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION);

        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_MEDIUM_AND_HIGH_STRENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Updates the views only when the shown day is today (select_time not before max_time), so a
     * live reading never overwrites a past day's stored values. Step broadcasts carry a
     * Serializable Sleep. Strength broadcasts carry a decimal string, and a non-numeric string
     * makes parseInt throw NumberFormatException.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (select_time < max_time) {
                return;
            }
            if (action == "iPINTO.ACTION_STEP_UPDATED") {
                step = (Sleep) intent.getSerializableExtra("iPINTO.EXTRA_DATA");
                selt_step_tx.setText( step.getSleep()+ "");
                medium_hin_seebar.setProgress(step.getSleep());
            } else if (action == "medium_stemgth") {
                int num = Integer.parseInt( intent.getStringExtra("iPINTO.EXTRA_DATA"));
                h_num_tx.setText(num + "");
                walk_seebar.setProgress(num);
            }
        }
    };

    /**
     * Both buttons follow the same steps: move calendar one day, build that day's bounds, query
     * the stored step and medium-strength records, and show zero wherever a query returns null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.last_day_iv:
                // Going back is only allowed while select_time is after min_time; any step back
                // makes the next button visible again.
                if(select_time>min_time){
                    next_iv.setVisibility(View.VISIBLE);

                    calendar.add(Calendar.DATE, -1);
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();
                    String  datestr = sf.format(select_time);
                    mday_tv.setText(datestr);

                    mday = calendar.get(Calendar.DAY_OF_MONTH);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    // These two bounds cover the whole chosen day and are the only inputs to both
                    // queries.
                    start_time = AppContext.getDateLong(year, month, mday, 0, 0,0);
                    end_time = AppContext.getDateLong(year, month, mday, 23, 59,59);
                    stepHistoryBean = DataBaseModel.getStep(start_time, end_time);
                    mediumStengthBan = DataBaseModel.getMediungData(start_time, end_time);
                    if (stepHistoryBean != null) {
                        selt_step_tx.setText(""+stepHistoryBean.getStep()+getResources().getString(R.string.step));
                        medium_hin_seebar.setProgress(stepHistoryBean.getStep());
                    }else{
                        selt_step_tx.setText(0+getResources().getString(R.string.step));
                        medium_hin_seebar.setProgress(0);
                    }
                    if(mediumStengthBan!=null){
                        walk_seebar.setProgress(mediumStengthBan.getMedium_num());
                        h_num_tx.setText(mediumStengthBan.getMedium_num()+"");
                    }else{
                        walk_seebar.setProgress(0);
                        h_num_tx.setText(0+"");
                    }
                    // After the third step back, select_time is no longer after min_time, so the
                    // previous button hides.
                    if (select_time<=min_time) {
                        top_iv.setVisibility(View.GONE);
                        next_iv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.next_iv:
                // Going forward stops once select_time reaches max_time. For example, one step
                // back and one forward returns to the creation instant, which equals max_time, so
                // the next button hides and the receiver starts applying live values again.
                if(select_time < max_time) {
                    top_iv.setVisibility(View.VISIBLE);
                    calendar.add(Calendar.DATE, 1);
                    calendar.setTime(calendar.getTime());
                    select_time = calendar.getTimeInMillis();
                    String  datestr = sf.format(select_time);
                    mday = calendar.get(Calendar.DAY_OF_MONTH);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    start_time = AppContext.getDateLong(year, month, mday, 0, 0,0);
                    end_time = AppContext.getDateLong(year, month, mday, 23, 59,59);
                    stepHistoryBean = DataBaseModel.getStep(start_time, end_time);
                    mediumStengthBan = DataBaseModel.getMediungData(start_time, end_time);
                    if(stepHistoryBean!=null) {
                        selt_step_tx.setText(""+stepHistoryBean.getStep()+getResources().getString(R.string.step));
                        medium_hin_seebar.setProgress(stepHistoryBean.getStep());
                    }else{
                        selt_step_tx.setText("0"+getResources().getString(R.string.step));
                        medium_hin_seebar.setProgress(0);
                    }
                    if(mediumStengthBan!=null){
                        walk_seebar.setProgress(mediumStengthBan.getMedium_num());
                        h_num_tx.setText(mediumStengthBan.getMedium_num()+"");
                    }else{
                        walk_seebar.setProgress(0);
                        h_num_tx.setText(0+"");
                    }
                    mday_tv.setText(datestr);
                    if (select_time >= max_time) {
                        next_iv.setVisibility(View.GONE);
                        top_iv.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }
}
