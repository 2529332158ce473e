package com.bridador.tab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.utils.PreferencesUtils;

/**
 * Sport settings: the sound prompts of the workouts, on or off, under both keys the sport pages read
 * (SOUL_STATES for the indoor pages and the live screens, "run_miusec" for the outdoor pages); the fitness terms.
 */
public class MotionSettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_setting);
        setTitle(R.string.foundation_menu_sport_setting);
        CompoundButton sound = findViewById(R.id.motion_sound_switch);
        sound.setChecked(PreferencesUtils.getSharedPreferencesBooleanKey(this, PreferencesUtils.SOUL_STATES));
        sound.setOnCheckedChangeListener((button, on) -> {
            PreferencesUtils.setSaveSoulStates(this, on);
            SPUtil.put(this, "run_miusec", String.valueOf(on));
        });
        findViewById(R.id.motion_terms_tx).setOnClickListener(v ->
                startActivity(new Intent(this, MotionexplanationActivity.class)));
    }
}
