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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Fragment for free exercise that shows the saved target, none, time or calories, read from
 * preferences whenever it becomes visible. It starts the countdown with sport type "6" or opens
 * target settings with type_id "6". Visibility posts message 2 to a handler, and handleMessage
 * then calls setTextView from the looper queue.
 */
public class FreeexerciseFragment extends Fragment implements
        View.OnClickListener{
@BindView(R.id.runing_walk_start)
ImageView runing_walk_start;
@BindView(R.id.free_exercise_type_title_tv)
MarqueTextView type_title_tv;
@BindView(R.id.min_txt)
TextView min_txt;
@BindView(R.id.target_tx)
TextView target_tx;
@BindView(R.id.target_rl)
LinearLayout target_rl;
SppManager sppManager = SppManager.getInstance();
/**
 * The no-argument Handler binds to the looper of the thread that creates the fragment; only
 * message 2 is acted on.
 */
private Handler handler_msg = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                setTextView();
                break;
            default:
                break;
        }
    }
};

int type;
String calore;
String tiem;
//语音
    SystemTTS systemTTS;
    boolean issound;
    //音乐播放
    PlayMusic playMusic;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
  View view=inflater.inflate(R.layout.activity_freeexercise,container,false);
    ButterKnife.bind(this,view);
    runing_walk_start.setOnClickListener(this);
    target_rl.setOnClickListener(this);
    return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

            if (isVisibleToUser) {
                // Posting instead of calling setTextView directly defers the view update until the
                // current call has returned.
                handler_msg.sendEmptyMessage(2);
                issound = PreferencesUtils.getSharedPreferencesBooleanKey(getActivity(), PreferencesUtils.SOUL_STATES);
            }
    }

    public void setTextView()
{
    // Type 0 shows no target, 1 shows the saved time with a minutes label, and 2 shows saved
    // calories with a kcal label. Any other value leaves the views as they were; for example, type
    // 1 with time "30" shows "30" plus the min text.
    type = PreferencesUtils.getSharedPreferencesIntKey(getActivity(), PreferencesUtils.WALK_SPROT_TYPE);
    calore = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.WALK_CALORIES);
    tiem = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.WALK_TIME);
    Log.e("walp_content", "type" + type + "calore" + calore + "time" + tiem);
    if (type == 0) {
        type_title_tv.setText(getResources().getString(R.string.free_exercise));
        target_tx.setText(getResources().getString(R.string.no_target));
        min_txt.setVisibility(View.GONE);
    }
    if (type == 1) {
        type_title_tv.setText(tiem);
        min_txt.setVisibility(View.VISIBLE);
        min_txt.setText(getResources().getString(R.string.min));
        target_tx.setText(getResources().getString(R.string.tiem_target));
    }
    if (type == 2) {
        type_title_tv.setText(calore);
        min_txt.setVisibility(View.VISIBLE);
        min_txt.setText(getResources().getString(R.string.kcal));
        target_tx.setText(getResources().getString(R.string.heat_target));
    }
}

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.runing_walk_start:
                // Static flag on AppContext set before the countdown starts.
                AppContext.Whetherjump = true;//跳转到监测页面
            intent = new Intent(getActivity(), CountdownActivity.class);
            // CountdownActivity parses this "6" with Integer.parseInt and sends it as the last
            // byte of the device command, so it must stay numeric.
            intent.putExtra("sport_type", "6");
            startActivity(intent);
            break;
            case R.id.target_rl://目标设置
                intent = new Intent(getActivity(), MovingTargetActivity.class);
                // Passed as a String extra, not an int.
                intent.putExtra("type_id", "6");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
