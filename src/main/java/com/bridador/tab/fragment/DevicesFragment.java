/*
 * Shows the state of the saved Bluetooth SPP device on a tab: its picture, name, connection status
 * and battery level, plus an ad slot. Data arrives three ways: SppManager connection callbacks, a
 * local broadcast carrying the battery percentage, and an HTTP lookup that uses the OTA version
 * prefix to fetch a thumbnail. The lookup's result is passed to a Handler, so the image is not set
 * on the network thread. lazyLoad does the setup once per visible period, guarded by isPrepared
 * and mHasLoadedOnce. Hiding the tab unregisters the SPP callback and clears mHasLoadedOnce, so
 * the next showing repeats the setup.
 */
package com.bridador.tab.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bean.firmwareupgrade.FrimwareRootBen;
import com.bridador.tab.bean.firmwareupgrade.FrimwareSucBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.eventbus.EventCode;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.ui.DeviceActivity;
import com.bridador.tab.ui.SelectDevicesActivity;
import com.bridador.tab.ui.splash.MrecAdBinder;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.AddDevicePopWinShare;
import com.bridador.tab.view.BatteryView;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DevicesFragment extends LazyFragment implements View.OnClickListener {

    @BindView(R.id.device_content)
    LinearLayout content_ly;
    @BindView(R.id.add_device)
    TextView add_device;
    @BindView(R.id.connection_status_tv)
    TextView connection_status_tv;
    @BindView(R.id.battery_tv)
    TextView battery_tv;
    @BindView(R.id.no_equipment_rl)
    LinearLayout no_equipment_rl;
    @BindView(R.id.verticalBattery)
    BatteryView battery_iv;
    @BindView(R.id.device_iv)
    ImageView device_iv;
    @BindView(R.id.conn_status_iv)
    ImageView conn_status_iv;
    @BindView(R.id.device_name)
    TextView device_name;
    @BindView(R.id.adMrecContainer)
    FrameLayout adMrecContainer;
    /**
     * Created on the first ad load and dropped by releaseAds, so a later load builds a fresh
     * binder for the current container.
     */
    private MrecAdBinder mrecBinder;
    private AddDevicePopWinShare popWinShare;
    /**
     * True between onCreateView and onDestroyView; lazyLoad does nothing outside that window
     * because the bound views are not there.
     */
    private boolean isPrepared;
    /**
     * Set when lazyLoad has run for the current visible period and cleared when the tab is hidden,
     * so repeated visibility hints don't re-register callbacks or resend requests.
     */
    private boolean mHasLoadedOnce;
    SppManager sppManager = SppManager.getInstance();
    String mDeviceAddress;
    /**
     * Battery percentage kept as text because it comes straight from the broadcast extra; it is
     * reset to "0" whenever the device is shown as not connected, and it is passed to
     * DeviceActivity on click.
     */
    String battery = "0";
    String TAG = "DevicesFragment";
    FrimwareSucBan frimwareSucBan;

    /**
     * Built with the no-argument constructor, so it delivers on the Looper of the thread that
     * creates the fragment; postAsync's network callbacks send what 2 here to update the device
     * picture on that thread.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (devicedata != null) {
                    // A thumbnail URL from the server wins; with no URL, or with no payload at all
                    // (for example after a failed request), the bundled dial image is shown.
                    if (!TextUtils.isEmpty(devicedata.getThumbnailUrl())) {
                        Glide.with(Objects.requireNonNull(getActivity())).load(devicedata.getThumbnailUrl()).centerCrop().fitCenter().into(device_iv);
                    } else {
                        device_iv.setImageResource(R.mipmap.device_dial_iv);
                    }
                } else {
                     device_iv.setImageResource(R.mipmap.device_dial_iv);
                }
            }
        }
    };
    String[] type_d;
    String lable;
    /**
     * Shared by all instances; it yields a 14-digit timestamp that is sent as the time field and
     * is also placed in front of the device type before encryption.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    String times;
    DeviceImageSucBan bean;
    DeviceImageSucBan.Data devicedata;
    String device_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views must exist before isPrepared is set and lazyLoad is called, since
        // lazyLoad writes to them at once; the ad load here covers a visibility hint that arrived
        // before the view.
        View view = inflater.inflate(R.layout.activity_decices, container, false);
        ButterKnife.bind(this, view);
        content_ly.setOnClickListener(this);
        no_equipment_rl.setVisibility(View.GONE);
        content_ly.setVisibility(View.VISIBLE);
        add_device.setOnClickListener(this);
        connection_status_tv.setOnClickListener(this);
        // Starts disabled; lazyLoad and the connection callback enable it only when an address is
        // saved and the device is not connected, which turns the status text into a reconnect
        // button.
        connection_status_tv.setEnabled(false);
        isPrepared = true;
        lazyLoad();
        if (getUserVisibleHint()) {
            loadAdsIfReady();
        }
        Log.i(TAG, "执行onCreateView");
        return view;
    }

    /**
     * Returns without action when the container is not bound; otherwise it reuses one binder and
     * asks it to load again.
     */
    private void loadAdsIfReady() {
        if (adMrecContainer == null) return;
        if (mrecBinder == null) {
            mrecBinder = new MrecAdBinder(adMrecContainer);
        }
        mrecBinder.load();
    }

    private void releaseAds() {
        if (mrecBinder != null) {
            mrecBinder.release();
            mrecBinder = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onCreateView", "onCreateView" + isAdded());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast receiver is registered in lazyLoad and unregistered only here; any
        // exception from unregistering is swallowed so that teardown goes on.
        releaseAds();
        try {
            if (devicereceiver != null)
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(devicereceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only which panel is shown, since the saved address can change while another
        // screen is on top; connection state is left to lazyLoad and the SPP callback.
        mDeviceAddress = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.SPP_MAC);
        if (mDeviceAddress != null && !mDeviceAddress.equals("")) {
            no_equipment_rl.setVisibility(View.GONE);
            content_ly.setVisibility(View.VISIBLE);
            add_device.setVisibility(View.VISIBLE);
        } else {
            no_equipment_rl.setVisibility(View.VISIBLE);
            content_ly.setVisibility(View.GONE);
            add_device.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing the tab tries lazyLoad, which still needs the view prepared; hiding it stops SPP
        // callbacks and lets the next showing run lazyLoad again.
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            sppManager.unregisterSppEventCallback(sppEventCallback);
            mHasLoadedOnce = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Ads are released before the view goes, and isPrepared is cleared so a later visibility
        // hint cannot touch views that are no longer bound.
        releaseAds();
        super.onDestroyView();
        if (sppEventCallback != null)
            sppManager.unregisterSppEventCallback(sppEventCallback);
        isPrepared = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_content:
                // The device screen opens only while the SPP link is up, and it receives the last
                // battery text as the extra "battery".
                if (sppManager.isSppConnected()) {
                    Intent intent = new Intent(getActivity(), DeviceActivity.class);
                    intent.putExtra("battery", battery);
                    startActivity(intent);
                }

                break;
            case R.id.add_device:
                startActivity(new Intent(getActivity(), SelectDevicesActivity.class));
                break;
            case R.id.connection_status_tv:
                // Tries to connect to the saved address; the button is enabled only when an
                // address is saved, and the outcome arrives through sppEventCallback.
                sppManager.connectSpp(mDeviceAddress);
                break;
        }
    }

    @Override
    protected void onVisible() {
        loadAdsIfReady();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void lazyLoad() {
        // Runs only when the view exists, the fragment is visible and this visible period has not
        // loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_VERSION);//GET_VERSION

        mHasLoadedOnce = true; // 获取ota版本用来请求 图片
        // The stored OTA version is cut to the part before the first dot, so "3.1.7" gives
        // device_type "3", which postAsync sends as the name; the dot is escaped because split
        // takes a regex.
        device_type = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.OTA_VERSION);
        if (device_type != null) {
            type_d = device_type.split("\\.");
            device_type = type_d[0];
        }
        if (device_type != null) {
            postAsync();
        }
        // Registered on every lazyLoad and unregistered whenever the tab is hidden or the view is
        // destroyed, so callbacks reach only live views.
        sppManager.registerSppEventCallback(sppEventCallback);
        mDeviceAddress = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.SPP_MAC);
        Log.e("mDeviceAddress", mDeviceAddress);
        if (mDeviceAddress != null && !mDeviceAddress.equals("")) {
            no_equipment_rl.setVisibility(View.GONE);
            content_ly.setVisibility(View.VISIBLE);
            add_device.setVisibility(View.VISIBLE);
        } else {
            no_equipment_rl.setVisibility(View.VISIBLE);
            content_ly.setVisibility(View.GONE);
            add_device.setVisibility(View.GONE);
        }

        // The filter comes from AppContext, and onReceive acts only on the SOC update action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(devicereceiver, AppContext.getWatereverBleServiceIntentFilter());
        if (sppManager.isSppConnected()) {
            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE);
            conn_status_iv.setImageResource(R.mipmap.ble_ic);
            connection_status_tv.setText(getActivity().getResources().getString(R.string.connected));
            battery_iv.setVisibility(View.VISIBLE);
            connection_status_tv.setEnabled(false);
            device_iv.setAlpha(1f);
            battery_tv.setVisibility(View.VISIBLE);
            // Falls back to the device address when the device reports no name.
            String name = sppManager.getConnectedSppDevice().getName();
            if (name == null) {
                name = sppManager.getConnectedSppDevice().getAddress();
            }
            device_name.setText(name);
            Log.e("AppContext", AppContext.isConnected + "");
        } else {
            device_iv.setAlpha(0.3f);
            conn_status_iv.setImageResource(R.mipmap.ble_disconnect_iv);
            // With no saved address there is nothing to reconnect to, so the status text stays
            // disabled.
            if (mDeviceAddress == null || mDeviceAddress.equals("")) {
                connection_status_tv.setText(getResources().getString(R.string.not_connected));
                connection_status_tv.setEnabled(false);
            } else {
                connection_status_tv.setText(getActivity().getResources().getString(R.string.not_connected));
                connection_status_tv.setEnabled(true);
            }
            battery = "0";
            battery_iv.setVisibility(View.GONE);
            battery_tv.setVisibility(View.GONE);
            // Stores 0 so that anything reading the saved battery level does not get an old value
            // while the device is not connected.
            PreferencesUtils.setByttey(getActivity(), Integer.parseInt(battery));
        }
    }

    /**
     * The extra is a whole-number percentage string; for "85" the battery view is set to 85, the
     * text reads "85%", and 85 is saved to preferences.
     */
    private BroadcastReceiver devicereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "iPINTO.Waterever.ACTION_SOC_UPDATED") {
                battery = intent.getStringExtra("iPINTO.EXTRA_DATA");
                battery_iv.setPower(Integer.parseInt(battery));
                battery_tv.setText(battery + "%");
                PreferencesUtils.setByttey(getActivity(), Integer.parseInt(battery));
            }
        }
    };
    /**
     * Statuses 0 and 1 both dim the picture, hide the battery and show the not-connected text;
     * only status 0 also clears AppContext.isConnected and decides whether the reconnect text is
     * enabled. Status 2 counts as connected only for the custom SPP UUID, so a connection on
     * another UUID leaves the display unchanged.
     */
    private final SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int connectionStatus) {
            super.onSppConnection(device, uuid, connectionStatus);
            Log.e("onSppConnection", "" + connectionStatus);
            if (connectionStatus == 1) {
                device_iv.setAlpha(0.3f);
                conn_status_iv.setImageResource(R.mipmap.ble_disconnect_iv);
                connection_status_tv.setText(getActivity().getResources().getString(R.string.not_connected));
                battery = "0";
                battery_iv.setVisibility(View.GONE);
                battery_tv.setVisibility(View.GONE);
            }
            if (connectionStatus == 2 && uuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                device_iv.setAlpha(1f);
                conn_status_iv.setImageResource(R.mipmap.ble_ic);
                connection_status_tv.setText(getActivity().getResources().getString(R.string.connected));
                battery_iv.setVisibility(View.VISIBLE);
                battery_tv.setVisibility(View.VISIBLE);
                // Sends the same device request that lazyLoad sends when it finds the link already
                // up.
                sppManager.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE);
                if (sppManager.isSppConnected() && sppManager.getConnectedSppDevice().getName() != null) {
                    if (!sppManager.getConnectedSppDevice().equals("")) {
                        device_name.setText(sppManager.getConnectedSppDevice().getName());
                    }
                }

            }
            if (connectionStatus == 0) {
                device_iv.setAlpha(0.3f);
                conn_status_iv.setImageResource(R.mipmap.ble_disconnect_iv);
                if (mDeviceAddress != null && !mDeviceAddress.equals("")) {
                    connection_status_tv.setText(getActivity().getResources().getString(R.string.not_connected));
                    connection_status_tv.setEnabled(true);
                } else {
                    connection_status_tv.setText(getActivity().getResources().getString(R.string.not_connected));
                    connection_status_tv.setEnabled(false);
                }
                battery = "0";
                AppContext.isConnected = false;
                battery_iv.setVisibility(View.GONE);
                battery_tv.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Builds the form from device_type, the current timestamp and their concatenation encrypted
     * with AESUtils; for device_type "3" the label is the encryption of the 14-digit timestamp
     * followed by "3". The request runs asynchronously on OkHttp's threads.
     */
    public void postAsync() {
        long time = System.currentTimeMillis();
        times = sf.format(time);
        lable = times + device_type;
        lable = AESUtils.encrypt("YOUR_AES_KEY_16B", lable);
        Log.e("kable", device_type);
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add("name", device_type).add("time", times).add("lable", lable).build();

        final Request request = new Request.Builder().url("http://api.vendor.example:8100/find/dict/fasong").post(formBody).build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // 已在子线程，无需切换
                Log.e("p1----", e.toString());
                // The handler is told to refresh even on failure, so the picture falls back to the
                // default or keeps a payload from an earlier response.
                handler_msg.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 已在子线程，无需切换
                Log.e("p2----", response.toString());
                try {
                    // The body is read once; only a non-empty body with HTTP 200 is parsed, and a
                    // payload that has a contacts number also saves that number to preferences.
                    String jsontxt = response.body().string();
                    int code = response.code();
                    Log.e("code", code + "");
                    if (!TextUtils.isEmpty(jsontxt)) {
                        if (code == 200) {
                            Gson gson = new Gson();
                            bean = gson.fromJson(jsontxt, DeviceImageSucBan.class);
                            devicedata = bean.getPayload();
                            if (devicedata != null) {
                                if (!TextUtils.isEmpty(devicedata.getContactsNumber())) {
                                    PreferencesUtils.SetContactsNumber(getActivity(), devicedata.getContactsNumber() + "");

                                }
                            }
                        }
                    }
                    // Sent after every outcome that does not throw, non-200 codes included; if
                    // reading or parsing throws, the catch only logs and the picture is not
                    // refreshed.
                    handler_msg.sendEmptyMessage(2);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Handles only a successful firmware-upgrade query: its text is parsed as FrimwareRootBen and
     * the inner FrimwareSucBan is kept in frimwareSucBan, while all other event codes are just
     * logged.
     */
    protected void receiveEvent(BaseEvent event) {
        Log.d(TAG, "event.getEventCode()=" + event.getEventCode());
        if(event.getEventCode()==  EventCode.QUERU_FIRMWAREUPGRADE){
            if(event.isOk()){
                Log.e("QUERU", event.getT().toString());
                String queryDiaStyle = event.getT().toString();
                Gson gson = new Gson();
                FrimwareRootBen dialStyleSucBan = gson.fromJson(queryDiaStyle, FrimwareRootBen.class);
                frimwareSucBan=dialStyleSucBan.getPayload().getFrimwareSucBan();

            }

        }
    }


}
