/*
 * Screen where the user picks one of four sedentary-reminder durations and sends the choice to the
 * device. onResume reads the saved row index from preferences, derives the minutes as (index+1)*30
 * and shows the matching check mark through setUi. Each row tap changes only the in-memory index,
 * time and check marks. Save stores the index, sends a four-byte command whose last byte is the
 * minutes, and closes the screen. Return closes without saving. The fields index and time are the
 * state shared between onResume, the row taps and save.
 */
package com.bridador.tab.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.utils.PreferencesUtils;

public class SedentarydurationSettingActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.minutes_one_rl)
    RelativeLayout minutes_one_rl;
    @BindView(R.id.minutes_two_rl)
    RelativeLayout minutes_two_iv_rl;
    @BindView(R.id.minutes_theer_rl)
    RelativeLayout minutes_theer_rl;
    @BindView(R.id.minutes_four_rl)
    RelativeLayout minutes_four_rl;
    @BindView(R.id.minutes_one_iv)
    ImageView minutes_one_iv;
    @BindView(R.id.minutes_two_iv)
    ImageView minutes_two_iv;
    @BindView(R.id.minutes_theer_iv)
    ImageView minutes_theer_iv;
    @BindView(R.id.minutes_four_iv)
    ImageView minutes_four_iv;
    @BindView(R.id.sedentary_set_time_return)
    ImageButton sedentary_set_time_return;
    @BindView(R.id.save_sedentary)
    ImageButton save_sedentary;

    /**
     * index is the selected row, 0 to 3. time is the minutes value sent to the device, and every
     * shown path sets it to (index+1)*30; for example, index 2 gives 90.
     */
    int time,index;
    /**
     * Shared connection manager, used only by the save branch to push the chosen duration to the
     * device.
     */
    SppManager sppManager = SppManager.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sedentary_reminder);
        ButterKnife.bind(this);

        minutes_one_rl.setOnClickListener(this);
        minutes_two_iv_rl.setOnClickListener(this);
        minutes_theer_rl.setOnClickListener(this);
        minutes_four_rl.setOnClickListener(this);
        sedentary_set_time_return.setOnClickListener(this);
        save_sedentary.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the check mark and time match the stored choice even after
        // another screen changed it.
        index=PreferencesUtils.getSharedPreferencesIntKey(this,PreferencesUtils.SEDENTARY_TIME);
        // For example, a stored index of 3 gives 3+1=4, and 4*30=120 minutes, which is the same
        // value the fourth row sets directly in onClick.
        time=(index+1)*30;
        setUi(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Row taps only change the selection on screen and in memory; nothing is stored or
            // sent until save is pressed.
            case R.id.minutes_one_rl:
                index=0;
                time=30 ;
                minutes_one_iv.setVisibility(View.VISIBLE);
                minutes_two_iv.setVisibility(View.GONE);
                minutes_theer_iv.setVisibility(View.GONE);
                minutes_four_iv.setVisibility(View.GONE);
                break;
            case R.id.minutes_two_rl:
                minutes_one_iv.setVisibility(View.GONE);
                minutes_two_iv.setVisibility(View.VISIBLE);
                minutes_theer_iv.setVisibility(View.GONE);
                minutes_four_iv.setVisibility(View.GONE);
                index=1;
                time=60;
                break;
            case R.id.minutes_theer_rl:
                minutes_one_iv.setVisibility(View.GONE);
                minutes_two_iv.setVisibility(View.GONE);
                minutes_theer_iv.setVisibility(View.VISIBLE);
                minutes_four_iv.setVisibility(View.GONE);
                index=2;
                time=90;
                break;
            case R.id.minutes_four_rl:
                minutes_one_iv.setVisibility(View.GONE);
                minutes_two_iv.setVisibility(View.GONE);
                minutes_theer_iv.setVisibility(View.GONE);
                minutes_four_iv.setVisibility(View.VISIBLE);
                index=3;
                time=120 ;
                break;
            case R.id.sedentary_set_time_return:
                finish();
                break;
            case R.id.save_sedentary:
                // The row index is stored, not the minutes, so onResume can rebuild both the check
                // mark and the time from a single value.
                PreferencesUtils.SetSedentaryHours(this,index);
//发送给表
                byte[] buff={(byte) 0xD8,0x02,(byte) 0x88, (byte) time};
                // The last byte is time cast to byte, and every choice from 30 to 120 fits in one
                // byte. The shown code does not check the result of the send.
                sppManager.sendCustomDataToDevice(buff);
                // The screen closes right after the send call, without waiting for any reply from
                // the device.
                finish();
                break;
        }
    }
    /**
     * Despite the parameter name, it takes a row index from 0 to 3 and shows exactly one check
     * mark. Any other value leaves every check mark as it was.
     */
    public void setUi(int time){
        switch (time){
            case 0:
                minutes_one_iv.setVisibility(View.VISIBLE);
                minutes_two_iv.setVisibility(View.GONE);
                minutes_theer_iv.setVisibility(View.GONE);
                minutes_four_iv.setVisibility(View.GONE);
                break;
            case 1:
                minutes_one_iv.setVisibility(View.GONE);
                minutes_two_iv.setVisibility(View.VISIBLE);
                minutes_theer_iv.setVisibility(View.GONE);
                minutes_four_iv.setVisibility(View.GONE);
                break;
            case 2:
                minutes_one_iv.setVisibility(View.GONE);
                minutes_two_iv.setVisibility(View.GONE);
                minutes_theer_iv.setVisibility(View.VISIBLE);
                minutes_four_iv.setVisibility(View.GONE);
                break;
            case 3:
                minutes_one_iv.setVisibility(View.GONE);
                minutes_two_iv.setVisibility(View.GONE);
                minutes_theer_iv.setVisibility(View.GONE);
                minutes_four_iv.setVisibility(View.VISIBLE);
                break;
        }
    }
}
