/*
 * Screen where the user starts pairing a watch, which also fetches a device image from a server.
 * onCreate takes the first dot-separated part of the stored OTA version as the device type, builds
 * a timestamp and a label from the two, and calls postAsync. postAsync encrypts the label and
 * posts name, time and label as a form. On a 200 reply it parses the JSON, saves the music flag
 * from the payload and signals the handler. The handler runs on the main thread and loads the
 * payload's thumbnail into wach_iv, or shows a bundled image when no URL arrived.
 */
package com.bridador.tab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridador.tab.R;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SelectDevicesActivity extends BaseActivity implements View.OnClickListener  {
    @BindView(R.id.select_wach_rl)
    RelativeLayout wach;
    @BindView(R.id.wach_iv)
    ImageView wach_iv;
    /**
     * Produces a 14-digit year-to-second timestamp, which is sent as time and also forms the start
     * of the label.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    String[] type_info;
    String[] type_d;
    String times;
    String lable;
    String device_type;
    /**
     * bean and devicedata are written on the OkHttp callback thread and read in handleMessage on
     * the main thread.
     */
    DeviceImageSucBan bean;
    DeviceImageSucBan.Data devicedata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_devices);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.which_devicesdo));
        wach.setOnClickListener(this);
        //设备类型取自本地存储的OTA版本号第一段
        device_type = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.OTA_VERSION);
        // If the key is missing, type_d stays null and no request is made. A version with no dots
        // splits into a one-element array, so the whole string becomes the type; for example,
        // "3.1.5" gives "3".
        if (device_type != null) {
            type_d = device_type.split("\\.");
        }
        if (type_d != null) {
           device_type = type_d[0];
            long utc = System.currentTimeMillis();
            times=sf.format(utc);
            // The label is the timestamp followed by the device type, and postAsync encrypts it
            // before sending.
            lable=times+device_type;
            Log.e("devicetype", device_type);
            postAsync();
        }
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId()){
            case R.id.select_wach_rl:
                startActivity(new Intent(this,PairedGuidanceActivity.class));
                break;
        }
    }
    /* 更新手环、手表图片 */
    public void postAsync() {
        // lable is overwritten with its encrypted form, so each label built in onCreate must be
        // posted only once; a second call would encrypt the value that is already encrypted.
        lable = AESUtils.encrypt("YOUR_AES_KEY_16B", lable);
        OkHttpClient client = new OkHttpClient();
//请求体
        FormBody body = new FormBody.Builder()
                .add("name", device_type )
                .add("time",times)
                .add("lable", lable)
                .build();
//请求
        Request request = new Request.Builder().url("http://api.wearable.example:8100/find/dict/fasong").post(body).build();
//new call
        Call call = client.newCall(request);
//请求加入调度
        call.enqueue(new okhttp3.Callback() {
            // Runs on an OkHttp background thread. It posts message 3, but the handler acts only
            // on message 2, so the image keeps whatever the layout shows.
            @Override
            public void onFailure(Call call, IOException p1) {
                Log.e("p1----", p1.toString());
                handler_msg.sendEmptyMessage(3);
            }
            @Override
            public void onResponse(Call call, Response response) {
                Log.e("p2----", response.toString());
                try {
                    String json=response.body().string();
                    int code=response.code();
                    Log.e("code",""+code);
                    // The body is parsed only when the status is 200 and the text is not the
                    // literal "null". Message 2 is sent in every case that throws nothing, so the
                    // handler also runs after a non-200 reply and falls back to the bundled image
                    // if devicedata was never set.
                    if (json!=null&&!json.equals("null")&&code==200){
                        bean = new Gson().fromJson(json , DeviceImageSucBan.class);
                        Log.e("data---", json);
                        devicedata= bean.getPayload();
                        if (devicedata!=null){
                            PreferencesUtils.SteMusicSwitch(SelectDevicesActivity.this,devicedata.getMusicEx());
                        }
                    }
                    handler_msg.sendEmptyMessage(2);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }}
        });
    }private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           super.handleMessage(msg);
            if (msg.what==2) {
                    // A null or empty thumbnail URL, or no payload at all, shows
                    // R.mipmap.shoub_max_iv instead.
                    if (devicedata!=null&&devicedata.getThumbnailUrl()!=null&&!devicedata.getThumbnailUrl().equals("")){
                        Glide.with(getApplicationContext()).load(devicedata.getThumbnailUrl())
                                .centerCrop().fitCenter()
                                .into(wach_iv);
                    }else {
                        wach_iv.setImageResource(R.mipmap.shoub_max_iv);
                    }

            }
        }
    };
}
