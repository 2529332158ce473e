/*
 * Shows a pairing guide that finds nearby devices over SPP and sends the chosen MAC address on to
 * ConnectDeviceActivity. On creation it reads a stored version string and keeps the part before
 * the first dot as the device type. It posts that type, with a timestamp and an AES-encrypted
 * label, to a web service; the reply supplies a thumbnail and a music setting. Tapping the start
 * button registers the SPP callback, opens the device-list dialog and runs the location and GPS
 * checks that start a 30-second scan. The callback and the click listener share mDeviceAdapter and
 * the dialog views, and these exist only after showDialog has run.
 */
package com.bridador.tab.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.R;
import com.bridador.tab.adapter.DevicesAdapter;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.model.ble.utils.BluetoothUtils;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.utils.DensityUtil;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jieli.component.utils.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PairedGuidanceActivity extends BaseActivity implements View.OnClickListener{
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * The format is shared statically and gives a 14-digit string of year, month, day, hour,
     * minute and second, with no separators.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    private DevicesAdapter mDeviceAdapter;

    /**
     * These three views come from the dialog layout inflated in showDialog. They stay null until
     * the start button has opened the dialog at least once.
     */
    TextView scan_desx_tx;
    ListView device_listview;
    ProgressBar img_loading;
    SppManager sppManager = SppManager.getInstance();
    AlertDialog mDialog;
    BleDevice bleDevice;
    List<BleDevice> deviceList;
    /**
     * This first holds the whole stored version string, and onCreate then replaces it with the
     * segment before the first dot.
     */
    String device_type;
    String[] type_d;
    String[] type_info;
    String times;
    String lable;
    DeviceImageSucBan bean;
    DeviceImageSucBan.Data devicedata;
    DeskService deskService;
    @BindView(R.id.watch_iv)
    ImageView watch_iv;
    /**
     * This handler is built without a Looper argument on the main thread, so the Glide load it
     * triggers runs on the UI thread even though postAsync's reply arrives on an OkHttp thread.
     */
    private Handler handler_msg = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 请求网络图片
            if (msg.what == 2) {
                // devicedata is written by the network callback before message 2 is sent. A null
                // or empty thumbnail URL leaves the ImageView unchanged.
                if (devicedata != null && devicedata.getThumbnailUrl() != null && !devicedata.getThumbnailUrl().equals("")) {
                    Glide
                            .with(getApplicationContext())
                            .load(devicedata.getThumbnailUrl())
                            .centerCrop()
                            .fitCenter()
                            .into(watch_iv); // 目标 ImageView

                }
            }
        }
    };

    @BindView(R.id.start_scan_btn) Button start_scan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairedgridance);
        ButterKnife.bind(this);
        setTitle(R.string.pairing_guide);
        start_scan.setOnClickListener(this);
        mDialog = new AlertDialog.Builder(this).create();

        device_type = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.OTA_VERSION);
        if(device_type!=null) {
            // The dot is escaped because split takes a regex. For example, "A1.2.3" gives
            // {"A1","2","3"}, and a string with no dot gives a one-element array holding the whole
            // string.
            type_d = device_type.split("\\.");
        }
        // type_d is null only when no version string was stored, and then no request is sent.
        if(type_d!=null){
            device_type = type_d[0];
            long timestamp = System.currentTimeMillis();
            times = sf.format(timestamp);
            // The plain label is the 14-digit time followed by the type, for example the timestamp
            // digits then "A1". postAsync overwrites it with its encrypted form.
            lable = times+ device_type;
            Log.e("devicetype",device_type);
            postAsync();
        }
    }
    /**
     * 当按钮被点击的时候执行的方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The order matters. The callback is registered before any scan can start, and showDialog
        // creates the adapter and views before checkPermissions can start a scan that writes into
        // them.
        if (v.getId() == R.id.start_scan_btn) {
            if ((BluetoothUtils.isBluttoothEnable())) {
                sppManager.registerSppEventCallback(sppEventCallback);
                showDialog();
                checkPermissions();
            } else {
                ToastUtil.showToastShort(getResources().getString(R.string.please_open_blue));
                return;
            }
        }
    }

    /**
     * Builds a fastble scan rule from empty strings, so the UUID and name filters become null and
     * the MAC filter is empty, with a 10-second timeout. The rule applies only to BleManager scans
     * such as startScan, not to SppManager.
     */
    private void setScanRule() {
        String[] uuids;
        String str_uuid = "";
        if (!TextUtils.isEmpty(str_uuid)) {
            uuids = str_uuid.split(",");
        } else {
            uuids = null;
        }
        String[] names;
        String str_name = "";
        if (TextUtils.isEmpty(str_name)) {
            names = null;
        } else {
            names = str_name.split(",");
        }
        String mac = "";
        boolean isAutoConnect = false;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(uuids)      // 只扫描指定的服务的设备
                .setDeviceName(true, names)   // 只扫描指定广播名的设备
                .setDeviceMac(mac)                  // 只扫描指定mac的设备
                .setAutoConnect(isAutoConnect)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A new DeskService is created on every resume, and stopReconnect is called on that
        // instance.
        deskService = new DeskService();
        deskService.stopReconnect();
    }
    private void checkPermissions() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth was turned off after the start button was checked, this stops with a toast
        // and no scan is started.
        if (!bluetoothAdapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            return;
        }

        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Already-granted permissions go on at once through onPermissionGranted. The denied ones
        // are requested together, and the result returns to onRequestPermissionsResult with code
        // 2.
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            ActivityCompat.requestPermissions(this, deniedPermissions, PairedGuidanceActivity.REQUEST_CODE_PERMISSION_LOCATION);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // The loop is bounded by both array lengths, so an empty result from a cancelled
            // request does nothing.
            for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }
    /**
     * Only fine location leads anywhere. With the GPS provider off, a dialog that cannot be
     * cancelled either finishes the activity or opens location settings with code 1, and
     * onActivityResult picks up from there. With GPS on, a 30000 ms SPP scan starts.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (!checkGPSIsOpen()) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    (dialog, which) -> finish())
                            .setPositiveButton(R.string.setting,
                                    (dialog, which) -> {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                    })

                            .setCancelable(false)
                            .show();
                }else{
                    sppManager.startDeviceScan(30000);
                }
                break;
            default:
                break;
        }
    }
    /**
     * SppManager delivers discovery events here while the callback is registered. It is registered
     * in onClick and removed in onDestroy.
     */
    private final SppEventCallback sppEventCallback = new SppEventCallback() {

        @Override
        public void onDiscoveryDeviceChange(boolean start) {
            super.onDiscoveryDeviceChange(start);
            Log.e("Bstart",start+"");
            // true means a scan began, which shows the spinner and the "searching" text. false
            // means the scan ended, which hides the spinner and asks the user to pick a device.
            if(start){
                img_loading.setVisibility(View.VISIBLE);
                scan_desx_tx.setText(getString(R.string.searching_device));
            }else {
                img_loading.setVisibility(View.GONE);
                scan_desx_tx.setText(getString(R.string.slecet_conn_device));
            }
        }

        @Override
        public void onDiscoveryDevice(BluetoothDevice device, int rssi) {
            super.onDiscoveryDevice(device, rssi);
            if(device!=null){
                bleDevice = new BleDevice(device);
                String deviceName = device.getName();
                // Devices without a broadcast name are not listed. The bleDevice field is still
                // overwritten with the latest device either way.
                if (TextUtils.isEmpty(deviceName)) {
                    return;
                }
                mDeviceAdapter.addDevice(bleDevice);
                mDeviceAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Every call inflates a new layout and creates a new DevicesAdapter, so devices listed in an
     * earlier dialog are discarded. The dialog is shown first so its window exists before it is
     * configured.
     */
    private void showDialog(){
        // 显示对话框
        mDialog.show();
        // 获取window对象，在获取window对象之后进行设置
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        // 设置動畫
        window.setWindowAnimations(R.style.popupAnimation);

        View dialog_view = View.inflate(this, R.layout.scan_device_list_dialog, null);

        TextView scan_desx_tv_c = dialog_view.findViewById(R.id.scan_desc_tx);
        TextView not_find_device_tx = dialog_view.findViewById(R.id.not_find_device_tx);


        Button clean_scan_btn = dialog_view.findViewById(R.id.clean_scan_btn);
        device_listview = dialog_view.findViewById(R.id.device_list);

        scan_desx_tx = dialog_view.findViewById(R.id.scan_desc_tx);
        img_loading = dialog_view.findViewById(R.id.img_loading);

        device_listview.setDividerHeight(0);

        device_listview.setOnItemClickListener(mDeviceClickListener);
        mDeviceAdapter = new DevicesAdapter(this);
        device_listview.setAdapter(mDeviceAdapter);

        clean_scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                sppManager.stopDeviceScan();
            }
        });
        not_find_device_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the list, stops any running scan, starts a 3000 ms scan, and posts
                // another startDeviceScan(3000) to run 500 ms later on the main-thread Handler.
                mDeviceAdapter.clear();
                if (sppManager.isScanning()) {
                    sppManager.stopDeviceScan();
                }
                sppManager.startDeviceScan(3000);
                try {
                    //添加延迟刷新到Handler
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sppManager.startDeviceScan(3000);
                        }
                    }, 500);
                } catch (Exception e) {
                    Log.i("延迟加载错误", "onCreate: ");
                    e.printStackTrace();
                }
            }
        });

        // Setting the window content replaces the AlertDialog's default layout with the inflated
        // device-list view.
        window.setContentView(dialog_view);
        // Width wraps the content and height is fixed at 330 dp, converted to pixels for this
        // display.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(this,330));
        mDialog.setCanceledOnTouchOutside(true);
        // This comes after setCanceledOnTouchOutside, which itself makes the dialog cancelable, so
        // this line sets the final cancelable state.
        mDialog.setCancelable(false);
    }
    /**
     * Runs a fastble scan under the rule from setScanRule. It clears the scanned entries when the
     * scan starts, adds named devices and logs their scan record as hex, then restores the prompt
     * and hides the spinner when the scan finishes.
     */
    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                mDeviceAdapter.clearScanDevice();
                mDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                String deviceName = bleDevice.getName();
                if (TextUtils.isEmpty(deviceName)) {
                    return;
                }
                mDeviceAdapter.addDevice(bleDevice);
                Log.e("data",HexUtil.bytesToHexString(bleDevice.getScanRecord()));
                mDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                scan_desx_tx.setText(getString(R.string.slecet_conn_device));
                img_loading.clearAnimation();
                img_loading.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Replaces only the adapter's connected entries with BleManager's current list of connected
     * devices.
     */
    private void showConnectedDevice() {
        List<BleDevice> deviceList = BleManager.getInstance().getAllConnectedDevice();
        mDeviceAdapter.clearConnectedDevice();
        for (BleDevice bleDevice : deviceList) {
            mDeviceAdapter.addDevice(bleDevice);
        }
        mDeviceAdapter.notifyDataSetChanged();
    }
    AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The scan is stopped before leaving so no further discovery events reach the dialog
            // being dismissed.
            sppManager.stopDeviceScan();
            BleDevice bleDevice = mDeviceAdapter.getItem(i);
            Intent intent = new Intent(PairedGuidanceActivity.this, ConnectDeviceActivity.class);
            mDialog.dismiss();
            // The "mac" extra is upper-cased, while the saved preference and the "a2dpMAC" extra
            // keep the case the device reported. Finishing means Back will not return to this
            // screen.
            String mac =  bleDevice.getMac().toUpperCase();
            PreferencesUtils.SetSppMac(PairedGuidanceActivity.this, bleDevice.getMac());
            intent.putExtra("mac",mac);
            intent.putExtra("a2dpMAC",  bleDevice.getMac());
            startActivity(intent);
            finish();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sppEventCallback != null) {
            // Unregistering stops SppManager from calling into the views of a destroyed activity.
            sppManager.unregisterSppEventCallback(sppEventCallback);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a return from location settings, a scan starts only if GPS is now on. Otherwise
        // nothing happens, and the user must tap start again.
        if (requestCode == REQUEST_CODE_OPEN_GPS && checkGPSIsOpen()) {
            sppManager.startDeviceScan(30000);
        }
    }
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A missing LocationManager is reported as GPS off.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void postAsync() {
        // Encrypts lable in place, so the field holds the encrypted text from here on, and a
        // second call would encrypt it again.
        lable = AESUtils.encrypt("REPLACE_ME_16BYT",lable);
        Log.e("kable",lable);
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("name", device_type)
                .add("time",times)
                .add("lable",lable)
                .build();
        Request request = new Request.Builder()
                .url("http://device-service.example:8100/find/dict/fasong")
                .post(formBody)
                .build();
        // enqueue returns at once, and both callbacks below run on an OkHttp background thread
        // rather than the UI thread.
        Call call = okHttpClient.newCall(request);

        //异步调用,并设置回调函数
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("p1----",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("p2----",response.toString());
                try {
                    // The body can be read only once. A literal "null" body or any non-200 code is
                    // ignored.
                    String result = response.body().string();
                    int code = response.code();
                    Log.e("code",code+"");
                    if(result!=null&&!result.equals("null")) {
                        if(code == 200){
                            Gson gson = new Gson();
                            // A malformed body throws JsonParseException, which is caught below,
                            // so bean and devicedata keep their earlier values.
                            bean = gson.fromJson(result,DeviceImageSucBan.class);
                            Log.e("data---",result);
                            devicedata = bean.getPayload();
                            if(devicedata!=null){
                                // The music setting is saved only when a payload exists. Message 2
                                // is sent either way, and the handler checks devicedata again.
                                PreferencesUtils.SteMusicSwitch(PairedGuidanceActivity.this,devicedata.getMusicEx());
                            }
                            handler_msg.sendEmptyMessage(2);
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
