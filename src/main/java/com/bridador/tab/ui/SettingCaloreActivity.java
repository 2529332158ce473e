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
 * The workout's calorie target: the kilocalories typed are saved as the target (WALK_CALORIES, type 2) that the sport pages
 * and the live workout read; back to the target screen.
 */
public class SettingCaloreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_target);
        setTitle(R.string.heat_target);
        EditText value = findViewById(R.id.target_value_edit);
        ((TextView) findViewById(R.id.target_unit_tx)).setText(R.string.kcal);
        String saved = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WALK_CALORIES);
        if (!TextUtils.isEmpty(saved)) value.setText(saved);
        Button save = findViewById(R.id.target_save_btn);
        save.setOnClickListener(v -> {
            String kcal = value.getText().toString().trim();
            if (kcal.isEmpty() || Integer.parseInt(kcal) <= 0) return;
            PreferencesUtils.setWalkCalories(this, String.valueOf(Integer.parseInt(kcal)));
            PreferencesUtils.SetWalkType(this, 2);
            finish();
        });
    }
}
