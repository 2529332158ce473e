/*
 * Lets the user set a body-weight target (0 to 250) and a daily step target (0 to 20000) on two
 * seek bars, and saves both to preferences when the save button is tapped. Moving the step bar
 * also updates estimated minutes for walking, running and cycling, plus a calorie estimate based
 * on the user's weight from UserManager. onResume loads the stored values into the bars, which
 * fires the listeners set in onCreate and refreshes the labels.
 */
package com.bridador.tab.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.utils.PreferencesUtils;

public class MyTargetActivity extends BaseActivity {


    @BindView(R.id.setting_body_weight_bar)
    SeekBar setting_body_weight_bar;

    @BindView(R.id.settings_step_sbr)
    SeekBar settings_step_sbr;
    @BindView(R.id.settings_step_tv)
    TextView settings_step_tesc;

    @BindView(R.id.setting_body_weight_tesc)
    TextView setting_body_weight_tesc;


    @BindView(R.id.walk_num_tx)
    TextView walk_num_tx;
    @BindView(R.id.ruing_num_tx)
    TextView ruing_num_tx;
    @BindView(R.id.corlu_num_tx)
    TextView corlu_num_tx;
    @BindView(R.id.cycling_num_tx)
    TextView cycling_num_tx;


    @BindView(R.id.save_target_btn)
    Button save_target_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_target_activity);
        ButterKnife.bind(this);
        setTitle(R.string.my_target);

        // These maximums limit what can be saved; stored values above them are clamped by
        // setProgress.
        setting_body_weight_bar.setMax(250);
        settings_step_sbr.setMax(20000);
        setting_body_weight_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shows the raw progress as the weight label.
                setting_body_weight_tesc.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        save_target_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves exactly the two bar positions. Nothing is written unless this button is
                // tapped, and finish then closes the screen.
                PreferencesUtils.setTargetWeight(MyTargetActivity.this,setting_body_weight_bar.getProgress());
                PreferencesUtils.setstpe(MyTargetActivity.this,settings_step_sbr.getProgress());
                finish();
            }
        });

        settings_step_sbr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    settings_step_tesc.setText(i+"");
                // Integer division: 12000 steps gives 100 walking minutes, 33 running minutes
                // (100/3) and 20 cycling minutes (100/5). Under 120 steps, all three are 0.
                int walkTime = i / 120;
                int msTime = walkTime / 3;
                int rnedingTime = walkTime / 5;
                cycling_num_tx.setText(getString(R.string.about_time,rnedingTime));
                ruing_num_tx.setText(getString(R.string.about_time,msTime));
                walk_num_tx.setText(getString(R.string.about_time,walkTime));
                // 步数按每步0.7米换算为公里
                float speed = ((float) i * 0.7f) / 1000.0f;
                // 卡路里算法
                double calories = UserManager.getInstance().getUserInfo().getWeight() * speed * 0.8214;
                // Example: 10000 steps is 7 km, and a weight of 60 gives 60 × 7 × 0.8214 ≈ 344.99.
                // String.format uses the default locale, so the decimal separator can be a comma.
                corlu_num_tx.setText(getString(R.string.about_kcal, String.format("%.2f", calories)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }




    @Override
    protected void onResume() {
        super.onResume();
        int sharedPreferencesStep = PreferencesUtils.getSharedPreferencesStep(this, PreferencesUtils.TARGET_STEP);
        Log.e("setp_promax",sharedPreferencesStep+"");
        // setProgress only calls onProgressChanged when the value changes, so a stored 0 on a bar
        // already at 0 leaves the labels untouched.
        settings_step_sbr.setProgress(sharedPreferencesStep);

        int sharedPreferencesUserWihte = PreferencesUtils.getSharedPreferencesUserWihte(this, PreferencesUtils.TARGET_WEIGHT);
        // Each bar updates only its own labels, so loading the weight bar after the step bar does
        // not affect the step estimates.
        setting_body_weight_bar.setProgress(sharedPreferencesUserWihte);


    }


}
