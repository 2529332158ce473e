/*
 * Shows the indoor running start page: each time the page becomes visible it loads the saved
 * workout target from preferences into the title, unit and target labels. onCreateView binds the
 * views with ButterKnife and registers this fragment as the listener for the start image and the
 * target row. setUserVisibleHint sends message 2 to handler_msg, and handling that message calls
 * setTextView. A click opens the countdown screen or the target-setting screen, and both get the
 * code "4" for this workout.
 */
package com.bridador.tab.fragment.typemotion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.ble.utils.PlayMusic;
import com.bridador.tab.ui.MovingTargetActivity;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SystemTTS;
import com.bridador.tab.view.MarqueTextView;

/*
*跑步界面
* */
public class IndoorrunningFragment   extends Fragment implements View.OnClickListener{
    @BindView(R.id.runing_walk_start)
    ImageView runing_walk_start;
    @BindView(R.id.type_title_tv)
    MarqueTextView type_title_tv;
    @BindView(R.id.min_txt)
    TextView min_txt;
    @BindView(R.id.target_tx)
    TextView target_tx;
    @BindView(R.id.target_rl)
    LinearLayout target_rl;

    SppManager sppManager = SppManager.getInstance();
    /**
     * Target type from the last setTextView call: 0 shows no target, 1 a time target and 2 a
     * calorie target, going by the labels each branch sets.
     */
    int type;
    /**
     * Preference strings placed as-is in the title for time (1) and calorie (2) targets.
     */
    String tiem,calore;
    /**
     * Sound setting, reread from the SOUL_STATES preference whenever the page turns visible.
     */
    boolean issound;
    SystemTTS systemTTS;
    PlayMusic playMusic;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View viewRoot = inflater.inflate(R.layout.activity_indoorrunning, container, false);
        ButterKnife.bind(this, viewRoot);
        runing_walk_start.setOnClickListener(this);
        target_rl.setOnClickListener(this);
        return viewRoot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing reloads when the page is hidden; only becoming visible triggers a refresh.
        if (isVisibleToUser) {//加载数据
            // Sending a message instead of calling setTextView directly defers the label update to
            // a later turn of the handler's loop.
            handler_msg.sendEmptyMessage(2);
            issound = PreferencesUtils.getSharedPreferencesBooleanKey(getActivity(),PreferencesUtils.SOUL_STATES);
        }

    }

    /**
     * Built with the no-argument constructor, so it is tied to the Looper of the thread that
     * constructs the fragment; messages other than 2 are ignored.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    setTextView();
                    break;
            }

        }
    };

    /**
     * Reads type, calories and time afresh on each call, so values changed in preferences
     * elsewhere appear on the next visible transition. Only one of the three separate ifs can
     * match a given type, and values outside 0 to 2 change nothing. Example: type 1 with a stored
     * time string of 20 puts 20 in the title, shows min_txt with the min string and sets the
     * time-target label.
     */
    public void setTextView(){
        type = PreferencesUtils.getSharedPreferencesIntKey(getActivity(),PreferencesUtils.WALK_SPROT_TYPE);
        calore = PreferencesUtils.getSharedPreferencesStringKey(getActivity(),PreferencesUtils.WALK_CALORIES);
        tiem = PreferencesUtils.getSharedPreferencesStringKey(getActivity(),PreferencesUtils.WALK_TIME);
        Log.e("walp_content","type"+type+"calore"+calore+"time"+tiem);
        // With no target, the workout name becomes the title and the unit label is hidden with
        // GONE so it takes no space.
        if(type==0){
            type_title_tv.setText(getResources().getString(R.string.indoor_running));
            target_tx.setText(getResources().getString(R.string.no_target));
            min_txt.setVisibility(View.GONE);
        }if(type==1){
            type_title_tv.setText(tiem);
            min_txt.setVisibility(View.VISIBLE);
            min_txt.setText(getResources().getString(R.string.min));
            target_tx.setText(getResources().getString(R.string.tiem_target));
        }if(type==2){
            type_title_tv.setText(calore);
            min_txt.setVisibility(View.VISIBLE);
            min_txt.setText(getResources().getString(R.string.kcal));
            target_tx.setText(getResources().getString(R.string.heat_target));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.runing_walk_start:
                // Must be set before startActivity so it already holds true when the countdown
                // screen opens.
                AppContext.Whetherjump = true;
                Intent intent = new Intent(getActivity(), CountdownActivity.class);
                // Code 4 identifies indoor running; the target screen receives the same code.
                intent.putExtra("sport_type", "4");
                startActivity(intent);

                break;
            case R.id.target_rl:
                Intent tarintent = new Intent(getActivity(), MovingTargetActivity.class);
                tarintent.putExtra("type_id","4");
                startActivity(tarintent);
                break;
        }
    }
}
