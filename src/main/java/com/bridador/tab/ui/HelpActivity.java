/*
 * Help menu screen with nine radio buttons, each opening its own help activity. onCreate binds the
 * buttons through ButterKnife and registers the activity as their shared click listener. onClick
 * maps the clicked view id to a target activity class and starts it with a plain Intent. Adding a
 * topic needs a layout button, a bound field, a listener registration here and a case in the
 * switch.
 */
package com.bridador.tab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.ui.help.BasicOperationActivity;
import com.bridador.tab.ui.help.HelpBluetoothCall;
import com.bridador.tab.ui.help.HelpGettingStarted;
import com.bridador.tab.ui.help.HelpMoreQuestions;
import com.bridador.tab.ui.help.HelpUpdatRestort;
import com.bridador.tab.ui.help.MaintenanceActivity;
import com.bridador.tab.ui.help.MessagePrompt;
import com.bridador.tab.ui.help.SettingClockActivity;
import com.bridador.tab.ui.help.SportsHealthActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.getting_started_rdbtn)
    RadioButton getting_started_rdbtn;
    @BindView(R.id.basice_rdbtn)
    RadioButton basice_rdbtn;
    @BindView(R.id.sports_health_rdbtn)
    RadioButton sports_health_rdbtn;
    @BindView(R.id.ble_call_rdbtn)
    RadioButton ble_call_rdbtn;
    @BindView(R.id.msg_prompt_rdbtn)
    RadioButton msg_prompt_rdbtn;
    @BindView(R.id.alarm_clock_rdbtn)
    RadioButton alarm_clock_rdbtn;
    @BindView(R.id.update_rdbtn)
    RadioButton update_rdbtn;
    @BindView(R.id.maintenance_rdbtn)
    RadioButton maintenance_rdbtn;
    @BindView(R.id.move_questions_rdbtn)
    RadioButton move_questions_rdbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        ButterKnife.bind(this);
        setTitle(R.string.help_txt);
        // All nine buttons share this one listener; a button left out here would still be
        // checkable but would open nothing.
        getting_started_rdbtn.setOnClickListener(this);
        basice_rdbtn.setOnClickListener(this);
        sports_health_rdbtn.setOnClickListener(this);
        ble_call_rdbtn.setOnClickListener(this);
        msg_prompt_rdbtn.setOnClickListener(this);
        alarm_clock_rdbtn.setOnClickListener(this);
        update_rdbtn.setOnClickListener(this);
        maintenance_rdbtn.setOnClickListener(this);
        move_questions_rdbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts its screen on top of this one without finishing it, so Back returns to
        // the menu; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.getting_started_rdbtn:
                startActivity(new Intent(this, HelpGettingStarted.class));
                break;
            case R.id.basice_rdbtn:
                startActivity(new Intent(this, BasicOperationActivity.class));
                break;
            case R.id.sports_health_rdbtn:
                startActivity(new Intent(this, SportsHealthActivity.class));
                break;
            case R.id.ble_call_rdbtn:
                startActivity(new Intent(this, HelpBluetoothCall.class));
                break;
            case R.id.msg_prompt_rdbtn:
                startActivity(new Intent(this, MessagePrompt.class));
                break;
            case R.id.alarm_clock_rdbtn:
                startActivity(new Intent(this, SettingClockActivity.class));
                break;
            case R.id.update_rdbtn:
                startActivity(new Intent(this, HelpUpdatRestort.class));
                break;
            case R.id.maintenance_rdbtn:
                startActivity(new Intent(this, MaintenanceActivity.class));
                break;
            case R.id.move_questions_rdbtn:
                startActivity(new Intent(this, HelpMoreQuestions.class));
                break;
        }
    }
}
