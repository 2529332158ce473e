package com.bridador.tab.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridador.tab.R;
import com.bridador.tab.utils.PreferencesUtils;

/**
 * The workout's time target: the minutes typed are saved as the target (WALK_TIME, type 1) that the sport pages
 * and the live workout read; back to the target screen.
 */
public class SettingTimeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_target);
        setTitle(R.string.tiem_target);
        EditText value = findViewById(R.id.target_value_edit);
        ((TextView) findViewById(R.id.target_unit_tx)).setText(R.string.min);
        String saved = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_TIME);
        if (!TextUtils.isEmpty(saved)) value.setText(saved);
        Button save = findViewById(R.id.target_save_btn);
        save.setOnClickListener(v -> {
            String minutes = value.getText().toString().trim();
            if (minutes.isEmpty() || Integer.parseInt(minutes) <= 0) return;
            PreferencesUtils.setWalkTime(this, String.valueOf(Integer.parseInt(minutes)));
            PreferencesUtils.SetWalkType(this, 1);
            finish();
        });
    }
}
