/*
 * Keeps a classic Bluetooth SPP link to a saved device, and turns the data that device sends into
 * app broadcasts and saved records. onStartCommand connects the shared SppManager to
 * sppEventCallback and the CommandManager to inCommandProcessor, registers a receiver for adapter
 * and ACL events, and starts reconnecting. Reconnect attempts flow through reConnectDevice, the
 * scan callbacks and a main-thread handler. All of them are gated by isReconnectDev and by a valid
 * MAC read from preferences into SppMac. Bytes on the custom SPP UUID are parsed by
 * CommandManager, whose callbacks persist heart rate, blood pressure and sleep data and broadcast
 * updates.
 */
package com.bridador.tab.service;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.AppContext;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.info.SportData;
import com.bridador.tab.model.ble.IWatereverInCommand;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.ble.utils.PlayMusic;
import com.bridador.tab.tasksdk.TaskDialSettingsSync;
import com.bridador.tab.util.SoundPoolUtil;
import com.bridador.tab.util.Utils;
import com.bridador.tab.utils.PreferencesUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class BleService extends JobIntentService {

    /**
     * Replaced on every onStartCommand. It parses raw SPP bytes and reports the decoded results
     * through inCommandProcessor.
     */
    private CommandManager mWatereverCmdMgr;
    /**
     * Scan length handed to startDeviceScan: 30 * 1000 = 30000 ms.
     */
    private static final int SCAN_TIMEOUT = 30 * 1000;
    public static final int JOB_ID = 0x01;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    public static final String ACTION_STEP_UPDATED = "iPINTO.ACTION_STEP_UPDATED";
    public static final String ACTION_DEVICE_SOC_UPDATED = "iPINTO.Waterever.ACTION_SOC_UPDATED";
    public static final String ACTION_HEARE_DATA_UPDATE = "heare_date";
    public static String SLEETP_DATA_UPDATE = "sleep_update";
    public static final String EXTRA_DATA = "iPINTO.EXTRA_DATA";
    public static final String BOD_DATA_UPDATE = "bod_data";
    public static final String DIALUPDATE = "dial_update";
    public static final String ACTION_MEDIUM_STENGTH_DATA_UPDATE = "medium_stemgth";
    public static final String VERSION_UPDATA = "dersion_updata";
    PlayMusic play;
    SoundPoolUtil soundPoolUtil;
    SppManager sppManager = SppManager.getInstance();
    private static final String TAG = "BleService";
    private BluetoothBroadCastReceiver mReceiver;
    /**
     * MAC of the paired device, re-read from preferences before most uses because the saved value
     * can change between callbacks. An empty value fails checkBluetoothAddress, which halts
     * reconnecting.
     */
    String SppMac = "";
    /**
     * Each sender calls removeMessages before sendEmptyMessageDelayed, so at most one delayed
     * reconnect is pending at any time.
     */
    private static final int MSG_RECONNECT_DEV = 9553;
    /**
     * Cleared by onReDisconn so that scans and reconnects stop after an unbind.
     */
    public boolean isReconnectDev = true;
    /**
     * Set to 0 when the custom SPP link comes up and to 6 on an unbind request. Otherwise it is
     * only written to the log.
     */
    private int conn_num = 0;
    /**
     * Bound to the main looper, so a delayed reconnect runs on the main thread whichever thread
     * queued it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), message -> {

        switch (message.what) {
            case MSG_RECONNECT_DEV:
                reConnectDevice();
                break;
            default:
                break;
        }
        return true;
    });

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        unregisterReceiver();
        if (play != null) {
            play.release();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.e("onHandleWork", "onHandleWork");

    }

    /**
     * All work for this service goes through the single JOB_ID, as JobIntentService expects one
     * job id per service class.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, BleService.class, JOB_ID, work);
    }

    /**
     * The command manager and both callbacks are wired up before reConnectDevice, so data arriving
     * on a fresh connection already has a parser. Repeated starts build a new CommandManager and
     * register the SPP callback again. The receiver, by contrast, is registered only once because
     * of its null check.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        mWatereverCmdMgr = new CommandManager();
        if (play == null) {
            play = new PlayMusic(this);
        }
        mWatereverCmdMgr.setGattCallbacks(inCommandProcessor);
        sppManager.registerSppEventCallback(sppEventCallback);
        Log.e(TAG, "onCreateBleService");
        registerReceiver();
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        SoundPoolUtil.initSound(this);
        reConnectDevice();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Does nothing unless the saved MAC is valid, SPP is down and reconnecting is enabled. If a
     * scan is already running, scanStarted stays true and no retry is queued. A scan that fails to
     * start leads to one more attempt 3000 ms later through the handler.
     */
    private void reConnectDevice() {
        SppMac = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.SPP_MAC);
        if (BluetoothAdapter.checkBluetoothAddress(SppMac) && !sppManager.isSppConnected() && isReconnectDev) {
            boolean scanStarted = true;
            if (!sppManager.isScanning()) {
                // If the scan fails to start, a retry is queued for 3 seconds later.
                scanStarted = sppManager.startDeviceScan(SCAN_TIMEOUT);
            }
            if (!scanStarted) {
                mHandler.removeMessages(MSG_RECONNECT_DEV);
                mHandler.sendEmptyMessageDelayed(MSG_RECONNECT_DEV, 3000);
            }
        }
    }

    /**
     * Stops any running scan and drops a queued reconnect message. It is called once the wanted
     * device is found or the custom SPP link is up.
     */
    public void stopReconnect() {
        if (sppManager.isScanning()) {
            sppManager.stopDeviceScan();
        }
        mHandler.removeMessages(MSG_RECONNECT_DEV);
    }

    private final SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID suuid, byte[] data) {
            super.onReceiveSppData(device, suuid, data);
            // Only the custom SPP UUID carries protocol frames. Data on any other UUID is ignored
            // here.
            if (suuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                Log.e("OnreceveSppData-----", HexUtil.formatHexString(data));
                mWatereverCmdMgr.OnRecvData(data);
            }
        }

        @Override
        public void onDiscoveryDeviceChange(boolean isStart) {
            super.onDiscoveryDeviceChange(isStart);

            // When a scan ends (isStart false) with no connection and reconnecting still on, a new
            // 30000 ms scan starts at once. Scanning therefore repeats until the device is found,
            // the link is up or isReconnectDev is cleared.
            if (!isStart && !sppManager.isSppConnected() && isReconnectDev) {
                sppManager.startDeviceScan(SCAN_TIMEOUT);
                Log.e("链接次数", conn_num + "");
            }
        }

        @Override
        public void onDiscoveryDevice(BluetoothDevice device, int rssi) {
            super.onDiscoveryDevice(device, rssi);
            Log.e("开始扫描", rssi + "");
            SppMac = PreferencesUtils.getSharedPreferencesStringKey(BleService.this, PreferencesUtils.SPP_MAC);
            // Compares the exact address string against the saved MAC. Scanning and pending
            // retries are stopped before connectSpp so they do not run during the connection
            // attempt.
            if (device.getAddress().equals(SppMac)) {
                stopReconnect();
                sppManager.connectSpp(device.getAddress());
                Log.e(TAG, " BlueADDes = " + device.getName());
            }
        }

        @Override
        public void onSppConnection(BluetoothDevice device, UUID suuid, int state) {
            super.onSppConnection(device, suuid, state);
            Log.e(TAG, "onSppConnection >>>>>>>> status = " + state);
            switch (state) {
                case BluetoothProfile.STATE_CONNECTED:
                    // Once the custom link is connected, the watch clock is synced first and then
                    // three queries from XiZhiConstant are sent. Their replies arrive via
                    // onReceiveSppData and the CommandManager callbacks below.
                    if (suuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                        Log.e("连接成功开始同步时间", state + "");
                        syncTime();
                        conn_num = 0;
                        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_VERSION);
                        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_WATCHINFO);
                        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE);
                        stopReconnect();
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    // A disconnect triggers an immediate reconnect to the last known MAC, unless
                    // reconnecting is turned off or no valid MAC is saved.
                    if (isReconnectDev && BluetoothAdapter.checkBluetoothAddress(SppMac)) {
                        sppManager.connectSpp(SppMac);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public IWatereverInCommand inCommandProcessor = new IWatereverInCommand() {

        @Override
        public void OnRecvStep(Sleep sortSleep) {
            // Forwards the parsed Sleep object unchanged under ACTION_STEP_UPDATED, without saving
            // it.
            AppContext.broadcastUpdate(BleService.this, ACTION_STEP_UPDATED, sortSleep);
            Log.e(TAG, "setp=" + sortSleep);
        }


        @Override
        public void onRecvBattery(int battery) {
            // The battery value is broadcast as a decimal string, not as an int extra.
            AppContext.broadcastUpdate(BleService.this, ACTION_DEVICE_SOC_UPDATED, battery + "");
            Log.e(TAG, "battery=" + battery);
        }


        /**
         * 发送广播，传递心率以及时间，保存心率以及时间，
         * @param heartRate
         * @param time
         */
        @Override
        public void onRecvHeartRate(int heartRate, long time) {
            HeartRateHistoryBean bean = new HeartRateHistoryBean();
            Log.e("BleserviceHerart", heartRate + "");
            // Readings of 0 or below are dropped: they are neither saved nor broadcast. The
            // timestamp comes from the device-supplied time argument.
            if (heartRate > 0) {
                bean.setTimestamp(time);

                bean.setHeartRate(heartRate);
                bean.save();
                AppContext.broadcastUpdate(BleService.this, ACTION_HEARE_DATA_UPDATE, bean);
            }
        }

    /**
     * 获取BOD
     * */
        @Override
        public void onRecvBloodPress(int HighPressure, int LowPressure, int current) {
            // The timestamp is the phone's clock at receipt, not a value from the device.
            long time = System.currentTimeMillis();
            BloodPressureHistoryBean bean = new BloodPressureHistoryBean(time, current, LowPressure);
            // A record is saved only when all three values are positive. The setters then
            // overwrite whatever the constructor filled in. Only current goes into the broadcast,
            // as a string, under BOD_DATA_UPDATE.
            if (HighPressure > 0 && LowPressure > 0 && current > 0) {
                bean.setL(LowPressure);
                bean.setH(HighPressure);
                bean.setCurrent(current);
                bean.setTimestamp(time);
                bean.save();
                bean.getTime();
                Log.e("thisbod", current + "");
                AppContext.broadcastUpdate(BleService.this, BOD_DATA_UPDATE, current + "");
            }

        }

       @Override
      public  void onRecvDial(String s){
            AppContext.broadcastDialUpdate(BleService.this,DIALUPDATE,s);
        }

    /**
         * 找到手机时
         * */
        @Override
        public void onRecvLookingPhone(String s) {
            // The request is ignored whenever Utils.isFastTtime() returns true. Otherwise the
            // phone vibrates for 10 * 1000 = 10000 ms and plays the sound. play is created in
            // onStartCommand, so this relies on the service having been started.
            if (Utils.isFastTtime()) {
                return;
            }
            play.Vibrate(10 * 1000);
            SoundPoolUtil.playSound();
            Date date = new Date();
        }

        @Override
        public void onRecvHexStr(String s) {

        }

        /**
         * 接收信号强度
         * */
        @Override
        public void onReceivMediumStength(int Medium) {
            // The value is broadcast as a decimal string and not stored.
            AppContext.broadcastUpdate(BleService.this, ACTION_MEDIUM_STENGTH_DATA_UPDATE, Medium + "");

        }

        @Override
        public void onReSportData(SportBean row) {

        }

        @Override
        public void onReStartCamera(String s) {

        }

        @Override
        public void onreSleepData(SaveSleepInfo s) {

        }

        @Override
        public void onReSDSize(int size) {

        }

        @Override
        public void onReceVersion(String v) {
            // The version string is broadcast, saved as the OTA version, and then a device
            // snapshot is cached, tagged with the name of this callback.
            AppContext.broadcastUpdate(BleService.this, VERSION_UPDATA, v);
            Log.e("获取到版本号", v);
            PreferencesUtils.SetOTaVersion(BleService.this, v);
            TaskDialSettingsSync.cacheDeviceSnapshot(BleService.this, "ble_service_onReceVersion");
        }

        @Override
        public void onReceWatchInfo(String watchinfo) {
            // Saves the watch info before caching the snapshot, so the snapshot can read the new
            // value.
            PreferencesUtils.SetWatchInfo(BleService.this, watchinfo);
            Log.e("获取到版本号信息", watchinfo);
            TaskDialSettingsSync.cacheDeviceSnapshot(BleService.this, "ble_service_onReceWatchInfo");
        }

        @Override
        public void onReSleepcompatibleCode(String s) {

        }

        @Override
        public void onRecevSleep(int deepSleep, int lightSleep, int wake, int dsh, int dsm, int deh, int dem, int sleepCompatible) {
            // Sleep records are stamped with the phone's time at receipt. All eight device values
            // are passed straight into SleepBean and saved before the broadcast.
            long d = System.currentTimeMillis();
            SleepBean sleepBean = new SleepBean(d, deepSleep, lightSleep, wake, dsh, dsm, deh, dem, sleepCompatible);
            sleepBean.save();
            Log.e("onRecevSleep", sleepBean.toString());
            AppContext.broadcastUpdate(BleService.this, SLEETP_DATA_UPDATE, sleepBean);
        }

        @Override
        public void OnReIncoming(String openOrClose) {

        }

        @Override
        public void onReMotionData(SportData sportData) {

        }

        @Override
        public void onReStartSport(int code, int type) {

        }

        @Override
        public void onReDisconn(String name) {
            // Sets isReconnectDev to false, and nothing in this class sets it back, so scan and
            // reconnect paths stay off for the rest of this instance. The SPP link is closed
            // first. When a MAC is saved, the headset and A2DP profiles are disconnected, and the
            // bond is removed 3000 ms later.
            SppMac = PreferencesUtils.getSharedPreferencesStringKey(BleService.this, PreferencesUtils.SPP_MAC);
            conn_num = 6;
            isReconnectDev = false;
            sppManager.disconnectSpp(sppManager.getConnectedSppDevice(), null);
            if (SppMac != null && !SppMac.equals("")) {
                Hfpdisconnec(SppMac);
                A2DPdisconnec(SppMac);

                // The 3000 ms delay gives the asynchronous profile disconnects time to finish
                // before removeBond runs. A successful removeBond also clears the saved MAC.
                Handler mBtt = new Handler(Looper.getMainLooper());
                mBtt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SppMac != null) {
                            removeBond(SppMac);
                        }
                    }
                }, 3000);
            }
        }

    };

    /**
     * 注册手机广播
     */
    private void registerReceiver() {
        // The null check makes registration idempotent. unregisterReceiver resets the field to
        // null so that a later registration can happen.
        if (mReceiver == null) {
            mReceiver = new BluetoothBroadCastReceiver();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变的广播
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//蓝牙连接状态的广播
            registerReceiver(mReceiver, mIntentFilter);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * 发送时间同步指令
     */
    public void syncTime() {
        // Builds an 8-byte frame: header 0xC2, then 0x7, then year minus 2000, month, day, hour,
        // minute and second, one byte each. Calendar.MONTH is zero-based, hence the +1. For
        // example, year 2000+n is sent as n, and the 5th minute is sent as 5.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        byte[] timeSyncBuff = new byte[8];
        timeSyncBuff[0] = (byte) 0xC2;
        timeSyncBuff[1] = 0x7;
        timeSyncBuff[2] = (byte) (year - 2000);
        timeSyncBuff[3] = (byte) (month);
        timeSyncBuff[4] = (byte) (day);
        timeSyncBuff[5] = (byte) (hour);
        timeSyncBuff[6] = (byte) (minute);
        timeSyncBuff[7] = (byte) (second);
        sppManager.sendCustomDataToDevice(timeSyncBuff);
    }

    /*
     * 配置配对
     * */
    public void connA2dp(String address) {
        // Asks for the HEADSET profile proxy. When it connects, the proxy's connect method is
        // called through reflection for the device at address. Any exception is only logged.
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
                BluetoothHeadset blh = (BluetoothHeadset) bluetoothProfile;
                try {
                    Method method = BluetoothHeadset.class.getMethod(
                            "connect", BluetoothDevice.class);
                    method.setAccessible(true);
                    BluetoothDevice blds;
                    Object[] objArray = new Object[1];
                    objArray[0] = blds = mBluetoothAdapter.getRemoteDevice(address);
                    Log.e("device", "" + blds);
                    method.invoke(blh, objArray);
                } catch (Exception e) {
                    Log.e("Tag", "" + e);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.HEADSET);
    }

    /*
     *取消配对
     * */
    public boolean removeBond(String address) {
        // Calls BluetoothDevice.removeBond through reflection. It returns false if the call
        // reports false or a reflection exception is caught. On true, the saved MAC is cleared, so
        // later reConnectDevice calls fail the address check and do nothing.
        boolean result = false;
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            Log.e("bleDevice", device.getAddress());
            Method removeBondMethod = device.getClass().getMethod("removeBond");
            result = (Boolean) removeBondMethod.invoke(device);
            Log.e("removeBondresult", result + "");
            if (result) {
                PreferencesUtils.SetSppMac(BleService.this, "");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Obtains the HEADSET proxy asynchronously and calls its disconnect method for address through
     * reflection. The boolean result is logged, and any exception is only logged.
     */
    public void Hfpdisconnec(String address) {
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
                BluetoothHeadset blh = (BluetoothHeadset) bluetoothProfile;
                try {
                    Method method = BluetoothHeadset.class.getMethod("disconnect", BluetoothDevice.class);
                    method.setAccessible(true);
                    BluetoothDevice blds;
                    Object[] objArray = new Object[1];
                    objArray[0] = blds = mBluetoothAdapter.getRemoteDevice(address);
                    Log.e("device", "" + blds);
                    boolean m;
                    m = (Boolean) method.invoke(blh, objArray);
                    Log.e("conna2dp", "" + m);
                } catch (Exception e) {
                    Log.e("断开异常", "" + e);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Same steps as Hfpdisconnec, but for the A2DP profile proxy.
     */
    public void A2DPdisconnec(String address) {
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
                BluetoothA2dp blh = (BluetoothA2dp) bluetoothProfile;
                try {
                    Method method = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
                    method.setAccessible(true);

                    BluetoothDevice blds;
                    Object[] objArray = new Object[1];
                    objArray[0] = blds = mBluetoothAdapter.getRemoteDevice(address);

                    Log.e("device", "" + blds);
                    boolean A;
                    A = (Boolean) method.invoke(blh, objArray);
                    Log.e("connhfp", "" + A);
                } catch (Exception e) {
                    Log.e("断开异常", "" + e);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
    }

    /**
     * 蓝牙广播监听
     */
    private class BluetoothBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Once the adapter reports STATE_ON, a reconnect is queued 3000 ms later,
                // replacing any pending one. The other adapter states do nothing.
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:

                            break;
                        case BluetoothAdapter.STATE_ON:
                            mHandler.removeMessages(MSG_RECONNECT_DEV);
                            mHandler.sendEmptyMessageDelayed(MSG_RECONNECT_DEV, 3000);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:

                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                    }
                    break;

                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // An ACL link to the saved device triggers an SPP connect 3000 ms later,
                    // unless SPP is already connected. Devices with any other address are ignored.
                    BluetoothDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    SppMac = PreferencesUtils.getSharedPreferencesStringKey(BleService.this, PreferencesUtils.SPP_MAC);
                    if (connectedDevice != null && connectedDevice.getAddress().equals(SppMac)) {

                        if (sppManager.isSppConnected()) {
                            return;
                        }

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sppManager.connectSpp(SppMac);
                            }
                        }, 3000);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Gives in-process clients direct access to this instance, so they can call methods such
         * as syncTime or stopReconnect.
         */
        public BleService getService() {
            return BleService.this;
        }
    }

}
