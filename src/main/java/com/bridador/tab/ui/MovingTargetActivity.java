/*
 * Lets the user pick a sport target: none, a time goal or a calorie goal. onCreate reads the sport
 * type string from the "type_id" extra, and onResume marks the choice stored under
 * WALK_SPROT_TYPE. Each tap moves the mark. "No target" saves 0 and returns to MainActivity, while
 * the time and calorie rows open their own settings screens and pass the sport type on.
 */
package com.bridador.tab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.utils.PreferencesUtils;

public class MovingTargetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.no_target_rl)
    RelativeLayout no_rl;
    @BindView(R.id.time_rl)
    RelativeLayout time;
    @BindView(R.id.calore_rl)
    RelativeLayout calore_rl;


    @BindView(R.id.no_target_iv)
    ImageView no_target_iv;
    @BindView(R.id.time_iv)
    ImageView time_iv;
    @BindView(R.id.calore_iv)
    ImageView calore_iv;

    /**
     * Sport type as received in the "type_id" extra, kept as a String.
     */
    String Sport_Type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moving_target);
        ButterKnife.bind(this);
        setTitle(R.string.sport_target);
        no_rl.setOnClickListener(this);
        time.setOnClickListener(this);
        calore_rl.setOnClickListener(this);
        Intent intent=getIntent();
        Sport_Type = intent.getStringExtra("type_id");
        Log.e("sprot",Sport_Type);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored 0 shows the no-target mark, 1 the time mark, and any other value the calorie
        // mark. This runs on every resume, so coming back from a settings screen resets the mark
        // to the stored value, not to the row that was tapped.
        int sharedPreferencesIntKey = PreferencesUtils.getSharedPreferencesIntKey(this, PreferencesUtils.WALK_SPROT_TYPE);
        if(sharedPreferencesIntKey==0){
            no_target_iv.setVisibility(View.VISIBLE);
            time_iv.setVisibility(View.GONE);
            calore_iv.setVisibility(View.GONE);
        }else if(sharedPreferencesIntKey==1){
            no_target_iv.setVisibility(View.GONE);
            time_iv.setVisibility(View.VISIBLE);
            calore_iv.setVisibility(View.GONE);
        }else{
            no_target_iv.setVisibility(View.GONE);
            time_iv.setVisibility(View.GONE);
            calore_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent in;
        switch (view.getId()){

            case R.id.no_target_rl:
                // Only this branch writes the stored type here; the time and calorie branches just
                // move the mark.
                PreferencesUtils.SetWalkType(this,0);
                no_target_iv.setVisibility(View.VISIBLE);
                time_iv.setVisibility(View.GONE);
                calore_iv.setVisibility(View.GONE);
                in = new Intent(MovingTargetActivity.this, MainActivity.class);
                in.putExtra("id",1);
                // MainActivity gets the sport type as an int, so the "type_id" extra must be a
                // decimal integer string or parseInt throws NumberFormatException.
                in.putExtra("type_id",Integer.parseInt(Sport_Type));
                startActivity(in);
                // Finishing removes this screen, so leaving MainActivity does not come back to it.
                finish();
                break;
            case R.id.time_rl:
                no_target_iv.setVisibility(View.GONE);
                time_iv.setVisibility(View.VISIBLE);
                calore_iv.setVisibility(View.GONE);
                in = new Intent(MovingTargetActivity.this, SettingTimeActivity.class);
                // The settings screen gets the sport type twice, under "sport_type" and "type_id",
                // both as the original String. This activity stays open, so onResume runs again on
                // return.
                in.putExtra("sport_type",Sport_Type);
                in.putExtra("type_id",Sport_Type);
                startActivity(in);
                break;
            case R.id.calore_rl:
                no_target_iv.setVisibility(View.GONE);
                time_iv.setVisibility(View.GONE);
                calore_iv.setVisibility(View.VISIBLE);
                in = new Intent(MovingTargetActivity.this, SettingCaloreActivity.class);
                in.putExtra("sport_type",Sport_Type);
                in.putExtra("type_id",Sport_Type);
                startActivity(in);
                break;
        }
    }
}
