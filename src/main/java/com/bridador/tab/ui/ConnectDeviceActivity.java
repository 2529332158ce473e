/*
 * Pairs a device whose classic-Bluetooth address ("a2dpMAC") and optional BLE address ("mac")
 * arrive in the launching intent, then drives the screen through the connecting, succeeded and
 * failed states. Once permission is granted, it bonds the classic address, waiting on bond-state
 * broadcasts if needed. It may then wake the device over BLE by writing a command, and finally
 * opens the SPP link through the shared SppManager, whose event callback updates the screen. When
 * the custom-SPP channel connects, it stores both addresses, sends query and language packets, and
 * starts a location request; the location result triggers a weather request whose entries are
 * forwarded to the device. The shared flags pairingSucceeded and waitingForBond decide whether a
 * disconnect is shown as a failure.
 */
package com.bridador.tab.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bean.weather.WeatherSuuBan;
import com.bridador.tab.model.ble.utils.BleService;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.SzosPermissionHelper;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.LoadingPointView;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as click listener for the single action button, which either opens the main screen or
 * retries pairing, depending on the live SPP state.
 */
public class ConnectDeviceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pairing_now_tv)
    TextView start_scan;
    @BindView(R.id.loading_point_view)
    LoadingPointView loadingPointView;
    @BindView(R.id.pairing_desc_tv)
    TextView scan_desc;
    @BindView(R.id.succes_btn)
    Button succes_btn;
    @BindView(R.id.succes_conn)
    ImageView succes_conn;
    @BindView(R.id.wifi_dow_rl)
    LinearLayout wifi_dow_rl;
    /**
     * Process-wide SppManager; this screen's callback is registered in onCreate and removed in
     * onDestroy, so events arrive only while the activity exists.
     */
    SppManager sppManager = SppManager.getInstance();
    public boolean isconn = false;
    String Sppmac;
    int a2dpstate;
    int a2dp;
    /**
     * Set only when the custom-SPP channel connects and never reset here, so after one success
     * every later disconnect is ignored by shouldIgnoreSppDisconnect.
     */
    private boolean pairingSucceeded;
    /**
     * True between starting a bond and seeing it complete or fail; while true, SPP disconnects are
     * not shown as pairing failures.
     */
    private boolean waitingForBond;
    /**
     * At most one receiver is registered at a time, because registerBondStateReceiver always drops
     * the previous one first.
     */
    private BroadcastReceiver bondStateReceiver;
    int hfpstate;
    int opcode;
    int headset;
    String newstr;
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    String mDeviceAddress;
    BleDevice bleD;
    String bleMAC;
    DeskService deskService;
    private LocationClient mLocationClient;
    MyLocationListener myLocationListener;
    String device_type;
    String[] type_d;
    /**
     * Produces a 14-digit year-to-second timestamp string, used by postAsync as the time field and
     * as the prefix of the label.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    String times,lable;
    DeviceImageSucBan bean;
    DeviceImageSucBan.Data devicedata;
    Locale locale;
    String language;
    /**
     * Maps SppManager connection events onto the screen; only a connect on UUID_CUSTOM_SPP moves
     * to success, while a connect on any other UUID leaves the UI unchanged.
     */
    private SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int connectionState) {
            super.onSppConnection(device, uuid, connectionState);
            // Hides the success elements and disables the button at half opacity, so the user
            // cannot retry in the middle of a connect.
            if (connectionState == 1) { // connecting
                start_scan.setText(R.string.startConnect);
                succes_conn.setVisibility(View.GONE);
                loadingPointView.setVisibility(View.VISIBLE);
                wifi_dow_rl.setVisibility(View.GONE);
                succes_btn.setEnabled(false);
                scan_desc.setVisibility(View.GONE);
                succes_btn.setAlpha(0.5f);

            } else if (connectionState == 2) { // connected
                // A plain UUID_SPP connect is not treated as success; the screen keeps its
                // connecting state until the custom channel comes up.
                if (SppManager.UUID_CUSTOM_SPP.equals(uuid)) {
                    pairingSucceeded = true;
                    loadingPointView.setVisibility(View.GONE);
                    start_scan.setText(R.string.pairing_successful);
                    wifi_dow_rl.setVisibility(View.VISIBLE);
                    succes_conn.setVisibility(View.VISIBLE);
                    scan_desc.setVisibility(View.VISIBLE);
                    // Persists the BLE address under "deviceAddr" and the classic address through
                    // SetSppMac, so other code can find the paired device after this screen
                    // closes.
                    Store.getInstance(ConnectDeviceActivity.this).putString("deviceAddr", bleMAC);
                    PreferencesUtils.SetSppMac(ConnectDeviceActivity.this, Sppmac);
                    scan_desc.setTextColor(getResources().getColor(R.color.white));
                    scan_desc.setText(R.string.data_info_tils);
                    succes_btn.setText(R.string.complete);
                    succes_btn.setAlpha(1f);
                    succes_btn.setEnabled(true);
                    // Both query commands are sent right after the custom channel connects, before
                    // the language packet and the location request.
                    sppManager.sendCustomDataToDevice(XiZhiConstant.GET_NEW_SELLPTIME);
                    sppManager.sendCustomDataToDevice(XiZhiConstant.GET_HEAR);
                    // Starts a fresh location request; its listener later issues the weather
                    // request and forwards the results over SPP.
                    getLocationinfo();
                    // Locale.toString gives language_COUNTRY_#script strings; the chain below
                    // rewrites known ones into the tags the device gets, e.g. "zh_CN_#Hant"
                    // becomes "zh_TW" and anything containing "iw" becomes "he", while other
                    // values pass through unchanged.
                    language = Locale.getDefault().toString();
                    Log.e("languge", language);
                    if (language.equals("zh_EG_#Hans")) {
                        language = "zh_CN";
                    }
                    if (language.equals("zh_CN_#Hant")) {
                        language = "zh_TW";
                    }
                    if (language.equals("zh_TW")) {
                        language = "zh_TW";
                    }
                    if (language.equals("nl_CN")) {
                        language = "nl";
                    }
                    if (language.equals("es_EG")) {
                        language = "es_ES";
                    }
                    if (language.equals("pt_CN")) {
                        language = "pt_PT";
                    }
                    if (language.equals("da_CN")) {
                        language = "da";
                    }
                    if (language.equals("it_EG")) {
                        language = "it";
                    }
                    if (language.equals("in_CN")) {
                        language = "id";
                    }
                    if (language.contains("iw")) {
                        language = "he";
                    }
                    Log.e("languge2", language);
                    // For these ASCII tags the byte count equals language.length(), so the length
                    // byte written below matches the payload.
                    byte[] content = language.getBytes();
                    if (MainActivity.Onoff_devicelangeic) {
                        // Packet is a two-byte header (0xdb, then the tag length) followed by the
                        // tag bytes; e.g. "zh_CN" gives 0xdb, 5, then 5 bytes, 7 bytes in all.
                        byte[] content_iangeng = byteMerger(new byte[]{(byte) 0xdb, (byte) language.length()}, content);
                        Log.e("datalanguge", content_iangeng + "");
                        // Sent only when the global Onoff_devicelangeic flag and the stored
                        // LANGUAGE_SYNCHRONIZATION preference are both on and the link is still
                        // connected.
                        if (PreferencesUtils.getLiftwan(ConnectDeviceActivity.this,
                                PreferencesUtils.LANGUAGE_SYNCHRONIZATION)){
                            if (sppManager.isSppConnected()) {
                                sppManager.sendCustomDataToDevice(content_iangeng);
                            }
                        }
                    }
                }

            } else if (connectionState == 0) { // disconnected
                // Disconnects caused by bonding, by a connect already in progress, or on an
                // unrelated channel are filtered out before showing failure.
                if (shouldIgnoreSppDisconnect(uuid)) {
                    return;
                }
                // Switches the button to retry; onClick then calls startPairingConnect again,
                // because SPP is not connected.
                showPairingFailedUi(R.string.please_device_is_oppo);
            }

        }


        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] data) {//接收自定义协议数据
            if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) {

            } else if (SppManager.UUID_SPP.equals(uuid)) {

            }
            super.onReceiveSppData(device, uuid, data);
        }
    };
    BleService mBleService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_devices);
        ButterKnife.bind(this);
        setTitle(R.string.pairing_guide);
        succes_btn.setOnClickListener(this);
        Intent it = getIntent();
        Sppmac = it.getStringExtra("a2dpMAC");
        bleMAC = it.getStringExtra("mac");
        // Held false while this screen owns the connection; onDestroy sets it back to true.
        DeskService.startConn = false;
        // Registered before the permission request, so callbacks from any connect that request
        // triggers are not missed.
        sppManager.registerSppEventCallback(sppEventCallback);
        // Pairing starts only when permission is granted and a classic address was passed; if
        // permission is granted but the address is empty, nothing happens and the layout stays as
        // inflated.
        SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.ADD_DEVICE, granted -> {
            if (granted && Sppmac != null && !Sppmac.isEmpty()) {
                startPairingConnect();
                return;
            }
            if (!granted) {
                showPairingFailedUi(R.string.Permission_description);
            }
        });
        locale = getResources().getConfiguration().locale;
        language = Locale.getDefault().toString();
        Log.e("BLEMac地址", bleMAC + "|" + Sppmac);
    }

    /**
     * Validates the classic address, drops any existing SPP link, then branches on bond state:
     * bonded connects at once, otherwise it waits for bond broadcasts.
     */
    private void startPairingConnect() {
        // An invalid address is rejected here because getRemoteDevice throws
        // IllegalArgumentException for one.
        if (Sppmac == null || !BluetoothAdapter.checkBluetoothAddress(Sppmac)) {
            showPairingFailedUi(R.string.please_device_is_oppo);
            return;
        }
        // Disconnecting first means the connection events that follow belong to this attempt and
        // not to an earlier link.
        resetSppConnectState();
        BluetoothDevice device = btAdapter.getRemoteDevice(Sppmac);
        int bondState = device.getBondState();
        Log.e("ConnectDevice", "startPairingConnect bond=" + bondState + " spp=" + Sppmac + " ble=" + bleMAC);
        if (bondState == BluetoothDevice.BOND_BONDED) {
            proceedConnectAfterBond();
            return;
        }
        // The receiver is registered before createBond, so the BONDING and BONDED broadcasts it
        // triggers are caught.
        registerBondStateReceiver();
        waitingForBond = true;
        showBondingUi();
        // If a bond is already in progress, no second createBond is issued; the receiver just
        // waits for its outcome.
        if (bondState != BluetoothDevice.BOND_BONDING) {
            boolean started = device.createBond();
            Log.e("ConnectDevice", "createBond started=" + started);
            // When createBond cannot start, the connect is tried anyway and the SPP callback
            // reports the outcome.
            if (!started) {
                waitingForBond = false;
                unregisterBondStateReceiver();
                proceedConnectAfterBond();
            }
        }
    }

    /**
     * Uses the BLE wake path only when the BLE address is valid and differs from the classic one;
     * e.g. if both extras hold the same address, SPP is connected directly.
     */
    private void proceedConnectAfterBond() {
        waitingForBond = false;
        if (!TextUtils.isEmpty(bleMAC)
                && BluetoothAdapter.checkBluetoothAddress(bleMAC)
                && !bleMAC.equalsIgnoreCase(Sppmac)) {
            Log.e("ConnectDevice", "pair via BLE wake ble=" + bleMAC + " spp=" + Sppmac);
            connect(bleMAC);
        } else {
            Log.e("ConnectDevice", "pair via SPP only spp=" + Sppmac);
            sppManager.connectSpp(Sppmac);
        }
    }

    /**
     * Posted to the UI thread because it is called from the bond receiver and from the permission
     * callback as well as from the main flow.
     */
    private void showBondingUi() {
        runOnUiThread(() -> {
            start_scan.setText(R.string.startConnect);
            loadingPointView.setVisibility(View.VISIBLE);
            succes_conn.setVisibility(View.GONE);
            wifi_dow_rl.setVisibility(View.GONE);
            scan_desc.setVisibility(View.VISIBLE);
            scan_desc.setText(R.string.please_device_is_oppo);
            succes_btn.setEnabled(false);
            succes_btn.setAlpha(0.5f);
        });
    }

    private void registerBondStateReceiver() {
        unregisterBondStateReceiver();
        bondStateReceiver = new BroadcastReceiver() {
            // Per-receiver flag: a BOND_NONE broadcast counts as failure only after BONDING was
            // seen on this receiver, so an early NONE event cannot end the attempt.
            private boolean sawBonding;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    return;
                }
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Ignores broadcasts for other devices; addresses are compared without regard to
                // case.
                if (device == null || Sppmac == null
                        || !Sppmac.equalsIgnoreCase(device.getAddress())) {
                    return;
                }
                int bond = device.getBondState();
                Log.e("ConnectDevice", "bond state changed=" + bond);
                if (bond == BluetoothDevice.BOND_BONDING) {
                    sawBonding = true;
                    waitingForBond = true;
                    showBondingUi();
                } else if (bond == BluetoothDevice.BOND_BONDED) {
                    // Unregisters before connecting, so a repeated BONDED broadcast cannot start a
                    // second connect.
                    unregisterBondStateReceiver();
                    proceedConnectAfterBond();
                } else if (bond == BluetoothDevice.BOND_NONE && sawBonding && waitingForBond) {
                    waitingForBond = false;
                    unregisterBondStateReceiver();
                    showPairingFailedUi(R.string.please_device_is_oppo);
                }
            }
        };
        registerReceiver(bondStateReceiver,
                new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    /**
     * Exceptions from unregistering an already removed receiver are swallowed, and nulling the
     * field makes repeated calls no-ops.
     */
    private void unregisterBondStateReceiver() {
        if (bondStateReceiver != null) {
            try {
                unregisterReceiver(bondStateReceiver);
            } catch (Exception ignored) {
            }
            bondStateReceiver = null;
        }
    }

    private void resetSppConnectState() {
        if (sppManager.isSppConnected()) {
            sppManager.disconnectSpp(sppManager.getConnectedSppDevice(), null);
        }
    }

    /**
     * Posted to the UI thread; besides showing the failure text, it clears startConn and stops
     * reconnects on the DeskService instance created in onResume, if one exists.
     */
    private void showPairingFailedUi(int descRes) {
        runOnUiThread(() -> {
            loadingPointView.setVisibility(View.GONE);
            succes_conn.setVisibility(View.GONE);
            start_scan.setText(getResources().getString(R.string.pairing_failed));
            wifi_dow_rl.setVisibility(View.GONE);
            scan_desc.setVisibility(View.VISIBLE);
            scan_desc.setText(descRes);
            succes_btn.setText(getResources().getString(R.string.common_retry));
            succes_btn.setAlpha(1f);
            succes_btn.setEnabled(true);
            DeskService.startConn = false;
            if (deskService != null) {
                deskService.stopReconnect();
            }
        });
    }

    /**
     * Checks run in order: pairing flags, a bond still in progress, a plain-SPP drop while the
     * manager is still connected or connecting, and finally any UUID other than the two known
     * ones. E.g. a UUID_CUSTOM_SPP drop with no flags set returns false and the failure is shown.
     */
    private boolean shouldIgnoreSppDisconnect(UUID uuid) {
        if (pairingSucceeded || waitingForBond) {
            return true;
        }
        if (Sppmac != null && BluetoothAdapter.checkBluetoothAddress(Sppmac)) {
            try {
                // Bonding can drop the link for a while, so a disconnect during BOND_BONDING is
                // ignored; a SecurityException skips this check and evaluation continues.
                if (btAdapter.getRemoteDevice(Sppmac).getBondState() == BluetoothDevice.BOND_BONDING) {
                    return true;
                }
            } catch (SecurityException ignored) {
            }
        }
        if (SppManager.UUID_SPP.equals(uuid)
                && (sppManager.isSppConnected() || sppManager.isSppConnecting())) {
            return true;
        }
        return !SppManager.UUID_CUSTOM_SPP.equals(uuid) && !SppManager.UUID_SPP.equals(uuid);
    }

    /**
     * Wakes the device over BLE; every outcome ends in connectSpp. A connect failure falls back to
     * SPP directly, and after a successful connect it writes FIND_BRACELET, then drops BLE and
     * connects SPP whether the write succeeded or failed.
     */
    private void connect(String mac) {
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("ConnectDevice", "BLE wake failed, fallback SPP: " + exception);
                runOnUiThread(() -> sppManager.connectSpp(Sppmac));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Toast.makeText(ConnectDeviceActivity.this, "Bl连接成功", Toast.LENGTH_LONG).show();
                // Service FFF0 and characteristic FFF1 are 16-bit short UUIDs expanded on the
                // standard Bluetooth base UUID.
                BleManager.getInstance().write(bleDevice, "0000FFF0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb",
                        XiZhiConstant.FIND_BRACELET, new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The BLE link is released before the SPP connect starts,
                                        // on the UI thread like the other fallbacks.
                                        BleManager.getInstance().disconnect(bleDevice);
                                        sppManager.connectSpp(Sppmac);
                                    }
                                });
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                Log.e("ConnectDevice", "BLE FIND_BRACELET failed, fallback SPP: " + exception);
                                runOnUiThread(() -> {
                                    BleManager.getInstance().disconnect(bleDevice);
                                    sppManager.connectSpp(Sppmac);
                                });
                            }
                        });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DeskService is created on each resume; this is the instance showPairingFailedUi
        // later stops reconnecting.
        deskService = new DeskService();
        deskService.stopReconnect();
        DeskService.startConn = false;
    }

    /**
     * Concatenates two arrays into a new one, e.g. {1,2} and {3} give {1,2,3}; a null argument
     * throws NullPointerException.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    @Override
    protected void onDestroy() {
        // Removes the bond receiver, the SPP callback and the location client so none outlive the
        // activity, then sets startConn back to true.
        super.onDestroy();
        unregisterBondStateReceiver();
        sppManager.unregisterSppEventCallback(sppEventCallback);
        stopLocationClient();
        DeskService.startConn = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.succes_btn:
                // Decides by the live SPP state rather than by pairingSucceeded, so a link dropped
                // after success turns the button into a retry.
                if (sppManager.isSppConnected()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // MainActivity gets extra "id" set to 2.
                    intent.putExtra("id", 2);
                    startActivity(intent);
                    finish();
                } else {
                    startPairingConnect();
                }
                break;
            default:
                break;
        }
    }

    //获取手机应用里面天气数据
    public void watchtheWeatherReport(String longitude, String latitude, String country, String province, String city, String district) {
        // Posts the connected device's name and the location fields; the response's data list
        // holds Base64 strings, each decoded and sent as a separate SPP packet in list order. The
        // caller must make sure a named SPP device is connected, since its name is read here.
        OkHttpClient okHttpClient = new OkHttpClient();
        String requesturl = String.format("http://www.devicecloud.example:8100/api/weather/enquiry", AccountManager.getUserId(this));
        RequestBody requestBody = new FormBody.Builder()
                .add("device_name", sppManager.getConnectedSppDevice().getName())
                .add("longitude", longitude)
                .add("latitude", latitude)
                .add("country", country)
                .add("province", province)
                .add("city", city)
                .add("district", district)
                .build();
        Request request = new Request.Builder()
                .url(requesturl)
                .post(requestBody)
                .addHeader("X_Y_PLATFORM_TOKEN", AccountManager.getToken(this))
                .build();
//创建/Call
        final Call call = okHttpClient.newCall(request);
//加入队列 异步操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("天气数据获取失败", call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String str = response.body().string();
                    Log.e("天气数据", str);
                    try {
                        Gson gson = new Gson();
                        WeatherSuuBan device_fund_setPramis = gson.fromJson(str, WeatherSuuBan.class);
                        // One packet per entry: three data strings give three sends. Any parse or
                        // decode error is swallowed and stops the remaining sends.
                        int alarmcount = device_fund_setPramis.getData().size();
                        for (int i = 0; i < alarmcount; i++) {
                            byte[] dimage = device_fund_setPramis.getData().get(i).getBytes();
                            byte[] date_data = Base64.decode(dimage, Base64.DEFAULT);
                            sppManager.sendCustomDataToDevice(date_data);
                        }
                    } catch (Exception ignored) {

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Safe to call when no client is running; it is used before each new request and in onDestroy.
     */
    private void stopLocationClient() {
        if (mLocationClient != null) {
            if (myLocationListener != null) {
                mLocationClient.unRegisterLocationListener(myLocationListener);
            }
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    public void getLocationinfo() {
        // Replaces any earlier client, so repeated successful connects do not stack listeners or
        // location requests.
        stopLocationClient();
        mLocationClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        // Address details are enabled because the listener passes country, province, city and
        // district on to the weather request.
        option.setOpenGps(true);//打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
        /**
         * 设置是否需要地址信息
         */
        option.setIsNeedAddress(true);
        /**
         *可选，是否需要地址描述
         */
        option.setIsNeedLocationDescribe(true);

        mLocationClient.setLocOption(option);

        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        //调用LocationClient的start()方法，便可发起定位请求
        mLocationClient.start();
    }

    public void postAsync() {
        // Builds the label as timestamp plus device_type, then encrypts it with AESUtils before
        // posting name, time and label.
        long currentTimeMillis = System.currentTimeMillis();
        times = sf.format(currentTimeMillis);
        String strr = "YOUR_AES_KEY_16B";
        lable = times + device_type;
        lable = AESUtils.encrypt(strr, lable);
        Log.e("kable", lable);
        OkHttpClient httpClient = new OkHttpClient();
//第一步 创建request
        String baseUrl = "http://www.devicecloud.example:8100/find/dict/fasong";
        RequestBody formBody = new FormBody.Builder()
                .add("name", device_type)
                .add("time", times)
                .add("lable", lable)
                .build();
        Request request = new Request.Builder().url(baseUrl).post(formBody).build();
//创建/Call
        final Call call = httpClient.newCall(request);
//加入队列 异步操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("p1----", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("p2----", response.toString());
                try {
                    String str = response.body().string();
                    int code = response.code();
                    Log.e("code", "" + code);
                    // Only a non-empty body with status 200 is parsed into bean and devicedata;
                    // malformed JSON raises a RuntimeException, which is caught and logged.
                    if (str != null && !str.equals("")) {
                        if (code == 200) {
                            Gson gson = new Gson();
                            bean = gson.fromJson(str, DeviceImageSucBan.class);
                            Log.e("data---", str);
                            devicedata = bean.getPayload();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Logs the location result, then requests weather only when an SPP device is connected and has
     * a non-null name, which watchtheWeatherReport reads.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
//此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
//更多结果信息获取说明，请参照类参考中BDLocation类中的说明

            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            String latitude = "\n经度：" + location.getLatitude();
            String longitude = "\n纬度：" + location.getLongitude();
            String errorCode = "\n状态码：" + location.getLocType();
            //获取当前定位点的位置信息
            String country = "\n国家：" + location.getCountry();
            String city = "\n城市：" + location.getCity();
            String province = "\n省：" + location.getProvince();
            String district = "\n区：" + location.getDistrict();
            String street = "\n街道：" + location.getStreet();
            String addr = "\n地址：" + location.getAddrStr();
            Log.e("后台获取位置信息", latitude + longitude + errorCode + country + city + province + district + street + addr);
            String countey = location.getCountry();
            String citys = location.getCity();
            String distrusty = location.getDistrict();
            String provice = location.getProvince();
            double lat = location.getLatitude();
            double longt = location.getLongitude();
            // Coordinates are converted to decimal strings before going into the form body.
            String lati = String.valueOf(lat);
            String longti = String.valueOf(longt);
            if (sppManager.getConnectedSppDevice() != null) {
                if (sppManager.getConnectedSppDevice().getName() != null) {
                    //调用网络接口获取天气预报的命令
                    watchtheWeatherReport(lati, longti, countey, provice, citys, distrusty);
                }
            }
        }
    }


}
