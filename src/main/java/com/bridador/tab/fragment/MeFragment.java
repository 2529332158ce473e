/*
 * Shows the profile tab. It inflates the profile layout, lets ButterKnife fill the @BindView
 * fields, and routes taps on each row through onClick, which opens the settings, about, ad
 * debugger, log-off, personal data or feedback screen. The name label gets a fixed text when the
 * view is created. Further helpers pick and store a random display name in shared preferences,
 * show a gender choice dialog, and post a sport record as JSON with OkHttp on a background call.
 */
package com.bridador.tab.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.sport.Pload;
import com.bridador.tab.bean.sport.sports;
import com.bridador.tab.network.NetWorkProxy;
import com.bridador.tab.ui.AboutActivity;
import com.bridador.tab.ui.FeedbackActivity;
import com.bridador.tab.ui.SettingActivity;
import com.bridador.tab.ui.splash.TopOnDebugger;
import com.bridador.tab.ui.user.LogOffActivity;
import com.bridador.tab.ui.user.PersonalDataActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 个人
 */
public class MeFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.setting_rl)
    RelativeLayout setting_rl;
    @BindView(R.id.about_rl)
    RelativeLayout about_rl;
    @BindView(R.id.topon_debug_rl)
    RelativeLayout topon_debug_rl;
    @BindView(R.id.user_head_portrait_iv)
    ImageView user_head_portrait_iv;
    @BindView(R.id.personal_data_rl)
    RelativeLayout personal_data_rl;
    @BindView(R.id.feedback_rl)
    LinearLayout feedback_rl;
    /**
     * The field name differs from its view id: it is bound to the view with id username.
     */
    @BindView(R.id.username)
    TextView user_name;
    /**
     * Static, so all instances share one formatter; the pattern gives zero-padded year, month and
     * day joined by dashes.
     */
    public static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The third argument false lets the fragment machinery attach the view to container
        // instead of the inflater doing it.
        View view= inflater.inflate(R.layout.activity_tab_my,container,false);
        // Must run before any listener is set below, because until then every @BindView field is
        // null.
        ButterKnife.bind(this,view);
        setting_rl.setOnClickListener(this);
        about_rl.setOnClickListener(this);
        // The row is hidden at once, so its listener only fires if something later makes it
        // visible again.
        if(topon_debug_rl!=null){
            topon_debug_rl.setVisibility(View.GONE);
            topon_debug_rl.setOnClickListener(this);
        }
        user_head_portrait_iv.setOnClickListener(this);
        personal_data_rl.setOnClickListener(this);
        feedback_rl.setOnClickListener(this);
        user_name.setText("SZOS");

        return view;
    }

    /**
     * A missing entry and a stored literal "null" both read as "null" through the default, so both
     * count as unset. In that case an index is taken from the clock modulo 4, which is 0 to 3. For
     * example, 1002 ms gives 1002 % 4 = 2, so st[2], Adward, is stored. The label then shows the
     * value read back from preferences.
     */
    private void user_namesj() {
        if (Objects.requireNonNull(SPUtil.get(getActivity(), "username", "null")).toString().equals("null")) {
            int ran=(int) (System.currentTimeMillis()%4);
            String st[]={"Nancy","Alice","Adward","Leon","Edwin"};
            SPUtil.put(getActivity(), "username",st[ran] );
            user_name.setText(Objects.requireNonNull(SPUtil.get(getActivity(), "username", "null")).toString());
        } else {
            user_name.setText(Objects.requireNonNull(SPUtil.get(getActivity(), "username", "null")).toString());
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves every row, and the view id picks the destination. Ids without a case
        // do nothing.
        switch (v.getId()) {
            case R.id.setting_rl:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.about_rl:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.topon_debug_rl:
                // getActivity returns null when the fragment is not attached, so the debugger is
                // only opened while an activity exists.
                if (getActivity() != null) {
                    TopOnDebugger.showDebuggerUi(getActivity());
                }
                break;
            case R.id.user_head_portrait_iv:
                startActivity(new Intent(getActivity(), LogOffActivity.class));
                break;
            case R.id.personal_data_rl:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            case R.id.feedback_rl:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }

    }

    /**
     * Builds a three-option dialog with index 1 preselected. Each tap only shows a toast, and both
     * buttons have empty handlers, so they just close the dialog and the choice is not kept.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择性别");

        final String[] sex = {"男", "女", "未知性别"};
        builder.setSingleChoiceItems(sex, 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's index into sex, so it always falls within the array.
                Toast.makeText(getActivity(), "性别为：" + sex[which], Toast.LENGTH_SHORT).show();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        /* 创建-- AlertDialog */
        builder.show();
    }



    /**
     * Fills one sports record with fixed values, wraps it in a Pload, serializes that with Gson
     * and posts the JSON. A new OkHttpClient is created on every call.
     */
    public void SubmitSportData() {
        OkHttpClient client = new OkHttpClient();
        // The account's user id is inserted into the path, so each user posts to a path of their
        // own.
        String url = String.format("http://sport.vendor.example:8100/api/sport/%s/store", AccountManager.getUserId(getActivity()));
        sports sport = new sports();
        sport.setDistanceUnit("km");
        sport.setDistanceValue(2);
        sport.setSportType("free");
        sport.setHeartUnit("bpm");
        sport.setHeartValue(80);
        sport.setRecordStartTime( "2021-08-14 15:04:05");
        sport.setRecordEndTime( "2021-08-14 15:05:09");
        sport.setPedometerValue(1440);
        sport.setPedometerUnit("steps");
        sport.setHeatValue(20);
        sport.setHeatUnit("kcal");
        List<sports> sportsList = new ArrayList<>();
        sportsList.add(sport);
        String token = AccountManager.getToken(getActivity());
        Pload pload = new Pload();
        pload.setSports(sport);
        String str = new Gson().toJson(pload);
        RequestBody requestBody = RequestBody.create(NetWorkProxy.JSON, str);
        Log.e("list", str);
        Request.Builder builder = new Request.Builder();
        Request request;
        builder.url(url);
        builder.addHeader("X-Y-S-Parameter", "P");
        // The token header is added only when a token is stored; otherwise the request goes out
        // without it.
        if(!TextUtils.isEmpty(token)) {
            Log.e("HEADER_TOKEN_KEY", "token present");
            builder.addHeader("X-Y-P-Token", token);
        }
        builder.post(requestBody);
        request = builder.build();
        // enqueue returns at once, and OkHttp runs these callbacks on a worker thread, so any view
        // update made from them must be posted to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.toString());
            }

            @Override

            public void onResponse(Call call, Response response) {
                Log.e("p2----", response.toString());
                try {
                    // string() reads the whole body, and a response body can be read only once, so
                    // nothing later in this callback can read it again.
                    Log.e("请求结果", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int rCode = response.code();

            }

        });
    }

}
