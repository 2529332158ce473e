/*
 * Runs an Android service that keeps one BLE link to a watch alive and carries its traffic. A
 * handler loop reloads the stored address, scans for that MAC and calls connect. GATT callbacks
 * then discover services, enable notifications one descriptor at a time, raise the MTU and
 * authenticate the device before the link counts as connected. Only then does the send thread
 * start, so command frames are queued through it. Incoming fff2 notifications are parsed by
 * CommandManager, whose callbacks save and broadcast health records, while auth-channel data goes
 * to authentication or to the registered event callbacks. Any failed step tears the link down,
 * resets MTU and auth state and broadcasts the failure, and the loop retries.
 */
package com.bridador.tab.model.ble.utils;

import static com.jieli.jl_bt_ota.util.BluetoothUtil.printBtDeviceInfo;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.AppContext;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.info.SportData;
import com.bridador.tab.model.ble.IWatereverInCommand;
import com.bridador.tab.ota.BleEventCallback;
import com.bridador.tab.ota.OnThreadStateListener;
import com.bridador.tab.service.CommandManager;
import com.bridador.tab.service.SaveSleepInfo;
import com.bridador.tab.tasksdk.TaskDialSettingsSync;
import com.bridador.tab.utils.PreferencesUtils;
import com.jieli.component.utils.ReflectHelper;
import com.jieli.jl_bt_ota.constant.BluetoothConstant;
import com.jieli.jl_bt_ota.impl.RcspAuth;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Connection state lives in mutable fields that handler callbacks, GATT callbacks and public calls
 * all read and write. The GATT handle is static, so every instance sees the same link, including
 * the one bindSaver creates.
 */
@SuppressLint("MissingPermission")
public class BleService extends Service implements IBleOp {
    private final static String TAG = "BLEService";

    //是否需要调整连接参数
    private static final boolean USE_CHANGE_BLE_CONNECTION_CONFIG = true;
    //是否需要调整BLE的MTU
    private static final boolean IS_NEED_CHANGE_MTU = true;
    //是否需要开启设备认证
    private static final boolean IS_NEED_DEV_AUTH = true;

    private IBinder mBinder;
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902); writing it turns
     * notifications on or off for its characteristic. CLIENT_CHARACTERISTIC_CONFIG holds the same
     * value as text.
     */
    public static final java.util.UUID CCCD = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Vendor service fff0 carries the watch command protocol. RX_CHAR_UUID and TX_CHAR_UUID both
     * hold fff2, so commands are written to the same characteristic that notifications arrive on.
     */
    public static final UUID RX_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final static UUID RX_CHAR_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public final static UUID TX_CHAR_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    public static final String ACTION_HEARE_DATA_UPDATE = "heare_date";
    public static final String ACTION_MEDIUM_STENGTH_DATA_UPDATE = "medium_stemgth";
    public static String SLEETP_DATA_UPDATE = "sleep_update";
    public static final String DIALUPDATE = "dial_update";
    public static final String BOD_DATA_UPDATE = "bod_data";

    //连接
    public static final String ACTION_DEVICE_CONNECTING = "iPINTO.Waterever.ACTION_CONNECTING";
    //连接断开
    public static final String ACTION_DEVICE_CONNECT_FAIL = "iPINTO.Waterever.ACTION_CONNECT_FAIL";
    //连接成功
    public static final String ACTION_DEVICE_CONNECT_SUCCESS = "iPINTO.Waterever.ACTION_CONNECT_SUCCESS";

    public static final String ACTION_DEVICE_SOC_UPDATED = "iPINTO.Waterever.ACTION_SOC_UPDATED";
    //步数
    public static final String ACTION_STEP_UPDATED = "iPINTO.ACTION_STEP_UPDATED";

    public static final String ACTION_BLE_NOT_ENABLE = "iPINTO.Waterever.ACTION_BLE_NOT_ENABLE";
    public static final String EXTRA_DATA = "iPINTO.EXTRA_DATA";
    /**
     * Address of the target watch. disconnect keeps it, so the watchdog can reconnect to the same
     * watch. It is set to null only by disconnectAll and by jobHandler message 1001.
     */
    private String mDeviceAddress;
    /**
     * Holds STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED. It becomes STATE_CONNECTED
     * only in notifyBleConnected, after authentication, so isConnected stays false through
     * discovery, MTU negotiation and auth.
     */
    private int mConnectState = STATE_DISCONNECTED;
    private CommandManager mWatereverCmdMgr;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Static, so all instances share it. connect_step2 opens a new GATT only when this is null,
     * and disconnect makes sure it is null by clearing it.
     */
    private static BluetoothGatt mBluetoothGatt;
    BleService mBleService;
    BluetoothA2dp mBluetoothA2dp;

    private BluetoothA2dp a2dp = null;

    private final static int MSG_DISCOVERY_SERVICE_TIMEOUT = 0x1001;
    private final static int MSG_ENABLE_DESC_TIMEOUT = 0x1002;
    private final static int MSG_CHANGE_MTU_TIMEOUT = 0x1003;
    /**
     * Milliseconds allowed for service discovery, a descriptor write or an MTU change before
     * mBleHandler acts on the matching timeout message.
     */
    private static final int BLE_OPERATION_TIMEOUT = 6000;
    private boolean isScaning = false;
    private boolean isDeviceScanned = false;
    /**
     * Counts the low-power priority requests made in onConnectionUpdated. It is reset when a
     * request is refused, when a qualifying update finds it already at 3, or by requestBleMode.
     */
    private int retryCount;

    //修改BLE的MTU，其大小决定单次数据包的最大长度
    private int mBleMtu = 20;
    /**
     * Notification enables still to run for the current connection, in order. onServicesDiscovered
     * fills it and onDescriptorWrite moves through it; success on the last entry ends setup.
     */
    private final List<EnableBleDescTask> mTaskList = new ArrayList<>();

    /**
     * Set by setOTAReconnect. While true, connecting does not enable the fff2 notification and
     * writeRXCharacteristic refuses to send.
     */
    private boolean isOTAReconnect;

    private BleEventCallbackManager mBleEventCallbackManager;

    //请求修改MTU的状态
    private boolean isMtuChanging = false;
    /**
     * Set by requestBleMode when high priority is granted, and updated by each retry in
     * onConnectionUpdated. While true, slow connection updates trigger a low-power priority
     * request.
     */
    private boolean isNeedChangeConnection;//是否需要调整连接参数

    /**
     * Created when a successful connection is broadcast and stopped on failure. While it is null,
     * addSendTask fails writes at once.
     */
    private SendBleDataThread mSendBleDataThread;//ble发送线程
    /**
     * Maps an address to its auth result. onAuthSuccess adds an entry; an auth failure, any
     * failure or not-enabled broadcast, or onDestroy removes it.
     */
    private final Map<String, Boolean> mAuthDevMap = new HashMap<>();//记录已鉴权的设备
    private PlayMusic play;
    /**
     * Static time of the last accepted find-phone request, shared across instances; see
     * isFastDoubleClick.
     */
    private static long lastClickTime;
    /**
     * Throttle window in milliseconds for find-phone requests.
     */
    private long DELAY_TIME = 8000;

    /**
     * Builds the per-service helpers. CommandManager reports parsed packets to inCommandProcessor.
     * RcspAuth sends its frames straight through writeDataByBle on the auth write characteristic
     * instead of the send thread, because that thread only starts after authentication succeeds.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new LocalBinder();
        mWatereverCmdMgr = new CommandManager();
        mWatereverCmdMgr.setGattCallbacks(inCommandProcessor);
        mBleEventCallbackManager = new BleEventCallbackManager();
        play = new PlayMusic(this);
        mRcspAuth = new RcspAuth(this, (device, data) ->
                writeDataByBle(getConnectedBtGatt(), BluetoothConstant.UUID_SERVICE,
                        BluetoothConstant.UUID_WRITE, data), mOnRcspAuthListener);
    }

    /**
     * Releases the callback manager when a connection is unbound through this context. After that,
     * register and unregister calls are ignored because they check the manager for null.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        if (null != mBleEventCallbackManager) {
            mBleEventCallbackManager.release();
            mBleEventCallbackManager = null;
        }
    }

    ;

    /**
     * Asks the system for a headset profile proxy. The listener runs later, when the proxy
     * arrives, and calls the hidden connect(BluetoothDevice) by reflection for the given MAC. Any
     * failure, including a missing method, is only logged.
     */
    @SuppressLint("MissingPermission")
    public void connA2dp(String mac) {
        //连接
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothHeadset bluetoothA2dp = (BluetoothHeadset) proxy;
                try {
                    Class<BluetoothHeadset> clazz = BluetoothHeadset.class;
                    Method m = clazz.getMethod("connect", BluetoothDevice.class);
                    m.setAccessible(true);
                    Object[] args = new Object[1];
                    args[0] = mBluetoothAdapter.getRemoteDevice(mac);
                    Log.e("device", args[0] + "");
                    m.invoke(bluetoothA2dp, args);
                } catch (Exception e) {
                    Log.e("Tag", e + "");
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Works like connA2dp but calls the hidden disconnect(BluetoothDevice) on the headset proxy.
     */
    @SuppressLint("MissingPermission")
    public void diA2dpconn(String mac) {
        //断开
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothHeadset bluetoothA2dp = (BluetoothHeadset) proxy;
                try {
                    Class<BluetoothHeadset> clazz = BluetoothHeadset.class;
                    Method m = clazz.getMethod("disconnect", BluetoothDevice.class);
                    m.setAccessible(true);
                    Object[] args = new Object[1];
                    args[0] = mBluetoothAdapter.getRemoteDevice(mac);
                    Log.e("device", args[0] + "");
                    m.invoke(bluetoothA2dp, args);
                } catch (Exception e) {
                    Log.e("Tag", e + "");
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.HEADSET);
    }

    @SuppressLint("MissingPermission")
    public void doConA2dp(BluetoothDevice bluetoothDevice) throws RemoteException {
        if (a2dp == null) {
            return;
        }
        a2dp.getConnectionState(bluetoothDevice);
    }

    /**
     * Each start request restarts the watchdog loop: queued loop messages are dropped and one
     * round runs at once. START_STICKY asks the system to recreate the service after it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler.sendEmptyMessage(0);
        }
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returning true makes the system call onRebind instead of onBind when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    /**
     * Stops auth first, then empties all three handler queues so no delayed reconnect or timeout
     * can run after destruction, and last tears down the GATT link.
     */
    @Override
    public void onDestroy() {
        mAuthDevMap.clear();
        mRcspAuth.removeListener(mOnRcspAuthListener);
        mRcspAuth.destroy();
        mBleHandler.removeCallbacksAndMessages(null);
        jobHandler.removeCallbacksAndMessages(null);
        myHandler.removeCallbacksAndMessages(null);
        disconnect();
        super.onDestroy();
    }


    /**
     * Message 1 makes this handler start a headset-profile connection to the current address.
     */
    private final Handler handler_msg = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mDeviceAddress != null) {
                    connA2dp(mDeviceAddress);
                    Log.e("connA2dp", mDeviceAddress);
                }
            }
            return false;
        }
    });

    /**
     * Number of consecutive watchdog rounds that found the link neither connecting nor connected.
     * The third such round resets the link and reloads the address.
     */
    private int times = 0;

    /**
     * Returns a lazily created BleService kept in mBleService. requestBleMode does nothing until
     * this has been called. That object shares the static GATT field with this one.
     */
    public BleService bindSaver(Context context) {
        if (mBleService == null) {
            mBleService = new BleService();
        }
        return mBleService;
    }

    /**
     * Pauses the watchdog loop and drops any pending job messages; startHandler resumes the loop.
     */
    public void removeHandler() {
        jobHandler.removeCallbacksAndMessages(null);
        myHandler.removeCallbacksAndMessages(null);
    }

    public void startHandler() {
        myHandler.removeCallbacksAndMessages(null);
        myHandler.sendEmptyMessage(0);
    }


    /**
     * Reconnection watchdog driven by messages it posts to itself; the what value is ignored. With
     * BLE available it first makes sure there is an address, reading deviceAddr from Store. Then,
     * unless a connection is in progress or established, it scans for that MAC and connects to the
     * first hit, and it reposts itself every 8 s. With BLE missing or off it broadcasts
     * ACTION_BLE_NOT_ENABLE and retries after 3 s.
     */
    private final Handler myHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(final Message message) {
            if (BluetoothUtils.isSupportBLE(BleService.this)
                    && BluetoothUtils.isBluttoothEnable()) {
                // Reposting at once lets the next round use the loaded address without waiting the
                // full 8 s.
                if (mDeviceAddress == null || "".equals(mDeviceAddress)) {
                    mDeviceAddress = Store.getInstance(BleService.this).getString("deviceAddr", "");
                    Log.e(TAG, "-myHandler- set deviceAddr = " + mDeviceAddress);
                    myHandler.sendEmptyMessage(0);
                    return true;
                }
                if (mConnectState != STATE_CONNECTING
                        && !isConnected(mDeviceAddress)) {
                    // Example: three 8 s rounds without a connection (times 1, 2, 3) force a full
                    // disconnect on the third. The counter then restarts at 0, and the address is
                    // read again in case it has changed.
                    times++;
                    if (times >= 3) {
                        JL_Log.d(TAG, "-myHandler- disconnect ...");
                        disconnect();
                        times = 0;
                        mDeviceAddress = Store.getInstance(BleService.this).getString("deviceAddr", "");
                        Log.e(TAG, "-myHandler- update deviceAddr = " + mDeviceAddress);
                    }
                    //1.当扫描回调时,去连接设备,停止扫描
                    if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                        BleManager.getInstance().cancelScan();
                        SystemClock.sleep(100);
                    }
                    // Limits the scan to the stored MAC with an 8 s timeout, the same as the loop
                    // period.
                    BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                            .setDeviceMac(mDeviceAddress)
                            .setScanTimeOut(8000)
                            .build());

                    BleManager.getInstance().scan(new BleScanCallback() {
                        @Override
                        public void onScanStarted(boolean success) {

                        }

                        // Any device reported here already matches the MAC filter. Scanning stops,
                        // and connect tears down any old GATT before opening a new one.
                        @Override
                        public void onScanning(BleDevice bleDevice) {
                            if (null == bleDevice) {
                                JL_Log.e(TAG, "-onScanning- bleDevice = null");
                                return;
                            }
                            JL_Log.e(TAG, "-onScanning- bleDevice = " + bleDevice);
                            BleManager.getInstance().cancelScan();
                            connect(bleDevice.getMac());
                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {

                        }
                    });
                }
                // The next round runs in 8 s whether or not a scan was started.
                myHandler.sendEmptyMessageDelayed(0, 8000);
            } else {
                broadcastUpdate(ACTION_BLE_NOT_ENABLE);
                myHandler.sendEmptyMessageDelayed(0, 3000);
            }
            return true;
        }
    });

    /**
     * Runs once the last descriptor is enabled and moves on to MTU negotiation, then
     * authentication. A second call is ignored while a request is pending and its timeout is still
     * queued. If requestMtu is refused, the MTU stays at 20 and auth starts at once. Otherwise a 6
     * s timeout is armed, and either onMtuChanged or MSG_CHANGE_MTU_TIMEOUT moves on to auth.
     */
    private void handleBleConnectedEvent(BluetoothDevice device) {
        if (isMtuChanging) {
            if (mBleHandler.hasMessages(MSG_CHANGE_MTU_TIMEOUT)) {
                JL_Log.e(TAG, "正在调整MTU，不要重复操作");
                return;
            }
        }
        mBleHandler.post(() -> {
            isMtuChanging = mBluetoothGatt.requestMtu(512);
            JL_Log.e(TAG, "-handleBleConnectedEvent- isMtuChanging = " + isMtuChanging);
            if (!isMtuChanging) {
                mBleMtu = 20;
                handleDeviceAuthEvent(device);
            } else {
                mBleHandler.removeMessages(MSG_CHANGE_MTU_TIMEOUT);
                mBleHandler.sendEmptyMessageDelayed(MSG_CHANGE_MTU_TIMEOUT, BLE_OPERATION_TIMEOUT);
            }
        });

    }

    /**
     * checkIsDeviceAuth requires STATE_CONNECTED, which is only set after auth, so a fresh
     * connection always gets a new auth round; any earlier round is stopped first. If auth cannot
     * start, the link is dropped. A device that is already authenticated and connected is reported
     * connected again.
     */
    private void handleDeviceAuthEvent(BluetoothDevice device) {
        boolean isAuth = checkIsDeviceAuth(device);
        JL_Log.e(TAG, "-handleDeviceAuthEvent- connected Device = "
                + printBtDeviceInfo(device) + ", isAuth = " + isAuth);
        if (!isAuth) {
            mRcspAuth.stopAuth(device);
            if (!mRcspAuth.startAuth(device)) {
                JL_Log.e(TAG, "-handleDeviceAuthEvent- startAuth is false. ");
                disconnect();
            }
        } else {
            notifyBleConnected();
        }

    }

    /**
     * Timeout handler for the setup steps. Each message is armed with BLE_OPERATION_TIMEOUT and
     * removed when the awaited callback arrives, and every message is cleared by a failure
     * broadcast.
     */
    private final Handler mBleHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Discovery timed out. With no services, the link is reset and the watchdog
                // restarts in 2 s. If services arrived without the callback, discovery is finished
                // by replaying onServicesDiscovered with success.
                case MSG_DISCOVERY_SERVICE_TIMEOUT: {
                    if (null != mBluetoothGatt) {
                        if (null == mBluetoothGatt.getServices() || mBluetoothGatt.getServices().isEmpty()) {
                            disconnect();
                            myHandler.removeCallbacksAndMessages(null);
                            myHandler.sendEmptyMessageDelayed(0, 2000);
                        } else {
                            mGattCallback.onServicesDiscovered(mBluetoothGatt, BluetoothGatt.GATT_SUCCESS);
                        }
                    }
                }
                break;
                // A notification enable never reported back, so setup is abandoned and the
                // watchdog retries 2 s later.
                case MSG_ENABLE_DESC_TIMEOUT:
                    disconnect();
                    myHandler.removeCallbacksAndMessages(null);
                    myHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                // No MTU answer within 6 s: the current MTU is kept and authentication goes ahead
                // anyway.
                case MSG_CHANGE_MTU_TIMEOUT:
                    isMtuChanging = false;
                    handleDeviceAuthEvent(getConnectedDev());
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Message 1000 resets the miss counter and reruns the watchdog after 1 s. Message 1001 tears
     * the link down like disconnect but without the failure broadcast. It also forgets the device
     * address, so the next watchdog round reads it again from Store.
     */
    private final Handler jobHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1000) {
                times = 0;
                myHandler.removeCallbacksAndMessages(null);
                myHandler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 1001) {
                AppContext.isConnected = false;
                jobHandler.removeCallbacksAndMessages(null);
                mConnectState = STATE_DISCONNECTED;
                if (mBluetoothGatt != null) {
                    try {
                        mBluetoothGatt.disconnect();
                        BleService.refreshBleDeviceCache(mBluetoothGatt);
                        mBluetoothGatt.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                mBluetoothGatt = null;
                mBluetoothAdapter = null;
                mBluetoothManager = null;
                mDeviceAddress = null;
            }

            return true;
        }
    });

    /**
     * Internal connection states; convertConnectionStatus maps them to the 0/1/3 codes used in
     * broadcasts.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * GATT callbacks drive setup in this order: connect, service discovery, notification enables,
     * MTU, authentication. They share mTaskList, isMtuChanging and mConnectState with the handlers
     * above.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e("onConnectionStateChange", "" + newState);
            JL_Log.e(TAG, String.format(Locale.getDefault(), "-onConnectionStateChange- device =%s, status = %d, newState = %d", printBtDeviceInfo(gatt.getDevice()), status, newState));
            // Services must be discovered before any characteristic can be used. If the request is
            // refused the link is dropped; otherwise a 6 s discovery timeout is armed.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                boolean ret = gatt.discoverServices();
                JL_Log.d(TAG, "-onConnectionStateChange- discoverServices = " + ret);
                if (!ret) {
                    notifyBleDisConnect();
                } else {
                    mBleHandler.removeMessages(MSG_DISCOVERY_SERVICE_TIMEOUT);
                    mBleHandler.sendEmptyMessageDelayed(MSG_DISCOVERY_SERVICE_TIMEOUT, BLE_OPERATION_TIMEOUT);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifyBleDisConnect();
            }
        }

        // Builds the enable list, with fff2 first unless reconnecting for OTA and the auth channel
        // last, then runs it. A result of 1 means a descriptor write is pending, so the loop stops
        // and onDescriptorWrite continues. A result of 2 means the descriptor is already enabled,
        // so the loop moves on, and 0 drops the link. Example: on an OTA reconnect with the auth
        // descriptor already enabled, the single task returns 2 at i == 0, which is the last
        // index, so setup goes straight to the MTU step.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            JL_Log.e(TAG, String.format(Locale.getDefault(), "-onServicesDiscovered- device = %s, status = %d", printBtDeviceInfo(gatt.getDevice()), status));
            mBleHandler.removeMessages(MSG_DISCOVERY_SERVICE_TIMEOUT);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mTaskList.clear();
                if (!isOTAReconnect) {
                    mTaskList.add(new EnableBleDescTask(RX_SERVICE_UUID, TX_CHAR_UUID, CCCD));//需要打开fff2的通知，否则收不了数据
                }
                mTaskList.add(new EnableBleDescTask(BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_NOTIFICATION, CCCD));//鉴权通道
                for (int i = 0; i < mTaskList.size(); i++) {
                    EnableBleDescTask task = mTaskList.get(i);
                    int ret = enableBleNotify(task.serviceUUID, task.characteristicUUID, task.descUUID);
                    JL_Log.e(TAG, "-onServicesDiscovered- enableBleNotify = " + ret);
                    if (ret == 0) {
                        notifyBleDisConnect();
                        break;
                    } else if (ret == 1) {
                        mBleHandler.removeMessages(MSG_ENABLE_DESC_TIMEOUT);
                        mBleHandler.sendEmptyMessageDelayed(MSG_ENABLE_DESC_TIMEOUT, BLE_OPERATION_TIMEOUT);
                        break;
                    } else {
                        if (i == mTaskList.size() - 1) {//最后一个执行的任务为鉴权通道，所以看到鉴权通道的描述设置成功就算成功
                            handleBleConnectedEvent(gatt.getDevice());
                        }
                    }
                }
            } else {
                notifyBleDisConnect();
            }

            // Listeners hear about discovery even when it failed, after the link has already been
            // torn down.
            mBleEventCallbackManager.onBleServiceDiscovery(gatt.getDevice(), status, gatt.getServices());
        }

        // Moves through the enable list and ignores writes for characteristics that are not in it.
        // Example with two tasks: the fff2 write (index 0) cancels its timeout and starts the
        // auth-channel enable. If that returns 1, a new timeout waits for its own callback. If it
        // returns 2, the index moves to 1 and this callback finishes setup. The status of the last
        // task decides between MTU negotiation and disconnect.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            JL_Log.e(TAG, String.format(Locale.getDefault(), "-onDescriptorWrite- device =%s, characteristic = %s, descriptor = %s, value = %s, status = %d",
                    printBtDeviceInfo(gatt.getDevice()), descriptor.getCharacteristic().getUuid(), descriptor.getUuid(), CHexConver.byte2HexStr(descriptor.getValue()), status));
            mBleEventCallbackManager.onBleNotificationStatus(gatt.getDevice(),
                    descriptor.getCharacteristic().getService().getUuid(),
                    descriptor.getCharacteristic().getUuid(), status);
            UUID uuid = descriptor.getCharacteristic().getUuid();
            UUID serviceUUID = descriptor.getCharacteristic().getService().getUuid();
            int index = -1;
            if (!mTaskList.isEmpty()) {
                for (int i = 0; i < mTaskList.size(); i++) {
                    EnableBleDescTask task = mTaskList.get(i);
                    if (task.serviceUUID.equals(serviceUUID) && task.characteristicUUID.equals(uuid)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    return;
                }
                mBleHandler.removeMessages(MSG_ENABLE_DESC_TIMEOUT);
                JL_Log.e(TAG, "-onDescriptorWrite- index = " + index + ", size = " + mTaskList.size());
                if (index != mTaskList.size() - 1) {//最后一个执行的任务为鉴权通道，所以看到鉴权通道的描述设置成功就算成功
                    int nextIndex = index + 1;
                    EnableBleDescTask task = mTaskList.get(nextIndex);
                    int ret = enableBleNotify(task.serviceUUID, task.characteristicUUID, task.descUUID);
                    JL_Log.e(TAG, "-onDescriptorWrite- enableBleNotify = " + ret);
                    if (ret == 0) {
                        mTaskList.clear();
                        notifyBleDisConnect();
                    } else if (ret == 1) {
                        mBleHandler.sendEmptyMessageDelayed(MSG_ENABLE_DESC_TIMEOUT, BLE_OPERATION_TIMEOUT);
                    } else if (ret == 2) {
                        JL_Log.e(TAG, "-onDescriptorWrite- change... index = " + nextIndex + ", size = " + mTaskList.size());
                        index = nextIndex;
                    }
                }
                // Reached either by the callback for the last task or by skipping to it. Clearing
                // the list keeps later stray callbacks from restarting setup.
                if (index == mTaskList.size() - 1) {//最后一个执行的任务为鉴权通道，所以看到鉴权通道的描述设置成功就算成功
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        handleBleConnectedEvent(gatt.getDevice());
                    } else {
                        notifyBleDisConnect();
                    }
                    mTaskList.clear();
                }
            }
        }

        // Only successful reads of fff2 are parsed; parse errors are printed and dropped.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.e(TAG, String.format(Locale.getDefault(), "-onCharacteristicRead- device = %s, characteristic = %s, status = %d, \n data = %s",
                    printBtDeviceInfo(gatt.getDevice()), characteristic, status, CHexConver.byte2HexStr(characteristic.getValue())));

            if (BluetoothGatt.GATT_SUCCESS == status) {
                if (TX_CHAR_UUID.equals(characteristic.getUuid())) {

                    try {

                        mWatereverCmdMgr.OnRecvData(characteristic.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Routes notifications. fff2 data goes to CommandManager, which reports to
        // inCommandProcessor. Auth-channel data goes to RcspAuth until the device is authenticated
        // and connected, and to the registered event callbacks after that. A parse exception ends
        // the callback silently.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            JL_Log.e(TAG, String.format(Locale.getDefault(), "-onCharacteristicChanged- device =%s, characteristic = %s, data = %s",
                    printBtDeviceInfo(gatt.getDevice()), characteristic.getUuid(), CHexConver.byte2HexStr(data)));
            if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
                try {
                    mWatereverCmdMgr.OnRecvData(characteristic.getValue());
                    Log.e("data===", HexUtil.bytesToHexString(data));
                } catch (Exception e) {
                    return;
                }
            } else if (BluetoothConstant.UUID_NOTIFICATION.equals(characteristic.getUuid())) {
                boolean isAuth = checkIsDeviceAuth(gatt.getDevice());
                if (isAuth) {
                    mBleEventCallbackManager.onBleDataNotification(gatt.getDevice(),
                            characteristic.getService().getUuid(), characteristic.getUuid(), data);
                } else {
                    mRcspAuth.handleAuthData(gatt.getDevice(), data); //设备鉴权数据交互
                }
            }
        }

        // Completion of a characteristic write. The send thread is woken with a task that carries
        // the status. The service UUID stays null if the characteristic has no parent service.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (null == gatt) return;
            BluetoothDevice device = gatt.getDevice();
            if (null == device) return;
            if (null == characteristic) return;
            UUID characteristicUUID = characteristic.getUuid();
            UUID serviceUUID = null;
            BluetoothGattService service = characteristic.getService();
            if (null != service) serviceUUID = service.getUuid();
            JL_Log.e(TAG, String.format(Locale.getDefault(), "-onCharacteristicWrite- device =%s, characteristic = %s, status = %d",
                    printBtDeviceInfo(gatt.getDevice()), characteristic.getUuid(), status));
            wakeupSendThread(gatt, serviceUUID, characteristicUUID, status, characteristic.getValue());
            mBleEventCallbackManager.onBleWriteStatus(device, serviceUUID, characteristicUUID, characteristic.getValue(), status);
        }

        // The usable payload is the MTU minus the 3-byte ATT header, so 247 gives 244; a failed
        // change keeps the previous value. Only a change started by handleBleConnectedEvent moves
        // on to authentication, but listeners are told either way.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            BluetoothDevice device = gatt.getDevice();
            JL_Log.e(TAG, String.format(Locale.getDefault(), "-onMtuChanged- device =%s, mtu = %d, status = %d, isMtuChanging = %s",
                    printBtDeviceInfo(device), mtu, status, isMtuChanging));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleMtu = mtu - 3;
            }
            if (isMtuChanging) {
                mBleHandler.removeMessages(MSG_CHANGE_MTU_TIMEOUT);
                isMtuChanging = false;
                handleDeviceAuthEvent(device);
            }
            mBleEventCallbackManager.onBleDataBlockChanged(device, mtu, status);
        }


        // While isNeedChangeConnection is set, a successful update with an interval above 30 or a
        // latency above 10 triggers a low-power priority request. Example: three granted requests
        // raise retryCount to 3, and the next such update clears the flag and the count instead of
        // asking again. A refused request also clears both.
        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
            mBleEventCallbackManager.onConnectionUpdated(gatt.getDevice(), interval, latency, timeout, status);
            JL_Log.e(TAG, String.format(Locale.getDefault(), "-onConnectionUpdated- device =%s, interval = %d, latency = %d, timeout = %d, status = %d",
                    printBtDeviceInfo(gatt.getDevice()), interval, latency, timeout, status));
            if (USE_CHANGE_BLE_CONNECTION_CONFIG && null != gatt && (interval > 30 || latency > 10) && status == 0) {
                if (isNeedChangeConnection) {
                    if (retryCount < 3) {
                        isNeedChangeConnection = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
                        if (isNeedChangeConnection) {
                            retryCount++;
                        } else {
                            retryCount = 0;
                        }
                    } else {
                        isNeedChangeConnection = false;
                        retryCount = 0;
                    }
                }
            }
        }
    };


    /**
     * Cancels scanning, rejects a null or blank address, and tears down any existing link, which
     * broadcasts a failure. It then gets the manager and adapter again because disconnect nulled
     * them. A missing manager or a disabled adapter broadcasts ACTION_BLE_NOT_ENABLE and returns
     * false. A true result only means the attempt was started.
     */
    public synchronized boolean connect(final String address) {
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        if (address == null || "".equals(address.trim())) {

            return false;
        }
        mConnectState = STATE_DISCONNECTED;
        JL_Log.d(TAG, "connect ... address = " + address);
        disconnect();
        isDeviceScanned = false;

        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                broadcastUpdate(ACTION_BLE_NOT_ENABLE);
                return false;
            }
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                broadcastUpdate(ACTION_BLE_NOT_ENABLE);
                return false;
            }
        }

        mDeviceAddress = address;

        connect_step2();

        return true;
    }

    /**
     * Opens the GATT link with autoConnect false over LE transport, which is a direct attempt
     * rather than a background one. The null check keeps an existing handle; connect always clears
     * it first.
     */
    private synchronized void connect_step2() {

        if (mBluetoothAdapter == null) {
            return;
        }
        Log.e(TAG, "-connect_step2- mDeviceAddress===" + mDeviceAddress);
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
        if (device == null) {
            notifyBleDisConnect();
            return;
        }
        if (mBluetoothGatt == null) {
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);

        }
        mConnectState = STATE_CONNECTING;
        broadcastUpdate(ACTION_DEVICE_CONNECTING);
    }

    /**
     * Removes the system pairing of the current watch through removeBond.
     */
    public void disA2dp() {
        removeBond(mDeviceAddress);
    }

    /**
     * Each bond helper calls a hidden BluetoothDevice method by reflection and returns its
     * boolean. If the reflective call fails, the error is printed and the result is false.
     */
    public boolean cancelPairingUserInput(String address) {
        boolean result = false;
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            Class<?> clazz = BluetoothDevice.class;
            Method removeBondMethod = clazz.getMethod("cancelPairingUserInput");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(device);
            result = returnValue.booleanValue();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean createBond(String address) {
        boolean result = false;
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            Class<?> clazz = BluetoothDevice.class;
            Method removeBondMethod = clazz.getMethod("createBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(device);
            result = returnValue.booleanValue();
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
     * Profile listener that only logs when a proxy connects or disconnects.
     */
    public class profileListener implements BluetoothProfile.ServiceListener {

        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.i(TAG, "onServiceConnected()");
        }

        public void onServiceDisconnected(int profile) {
            Log.i(TAG, "onServiceDisconnected()");
        }
    }


    ;


    /**
     * Falls back to the default adapter because disconnect nulls mBluetoothAdapter. A null address
     * returns false without touching Bluetooth.
     */
    public boolean removeBond(String address) {
        Log.e("BLEService", "romoveBOOND");
        boolean result = false;
        if (address == null) {
            return result;
        }
        try {
            BluetoothAdapter adapter = mBluetoothAdapter != null ? mBluetoothAdapter : BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            Class<?> clazz = BluetoothDevice.class;
            Method removeBondMethod = clazz.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(device);
            result = returnValue.booleanValue();
        } catch (NoSuchMethodException e) {
            Log.e("BLEService", e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("BLEService", e.getMessage());
            e.printStackTrace();
            Log.e("BLEService", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("BLEService", e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as removeBond(String), for a device that is already resolved.
     */
    public boolean removeBond(BluetoothDevice btDevice) {
        boolean result = false;
        try {
            Class<?> clazz = BluetoothDevice.class;
            Method removeBondMethod = clazz.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
            result = returnValue.booleanValue();
        } catch (NoSuchMethodException e) {
            Log.e("BLEService", e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("BLEService", e.getMessage());
            e.printStackTrace();
            Log.e("BLEService", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("BLEService", e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Unpairs through removeBond and catches every exception, so nothing is reported back.
     */
    private void unpairDevice(String address) {
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.setAccessible(true);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("ble", e.toString());
        }
    }


    //=============================api===========================================


    public boolean isConnected(String address) {
        // Returns true only for the current address with a live GATT handle and STATE_CONNECTED.
        // With Bluetooth off, it also broadcasts ACTION_BLE_NOT_ENABLE, which resets the MTU,
        // timeouts, auth entry and send thread, so this check has side effects.
        if (!BluetoothUtils.isSupportBLE(this)) {
            return false;
        }
        if (!BluetoothUtils.isBluttoothEnable()) {
            broadcastUpdate(ACTION_BLE_NOT_ENABLE);
            return false;
        }

        if (mConnectState == STATE_CONNECTING) {
            return false;
        }
        if (mConnectState == STATE_DISCONNECTED) {
            return false;
        }
        return mDeviceAddress != null
                && mDeviceAddress.equals(address)
                && null != mBluetoothGatt
                && mConnectState == STATE_CONNECTED;
    }

    /**
     * Checks the stored address; a null or empty address means not connected.
     */
    public boolean isConnected() {
        if (mDeviceAddress == null || "".equals(mDeviceAddress)) {
            return false;
        }
        return isConnected(mDeviceAddress);
    }

    /**
     * Keeps mDeviceAddress so the watchdog can reconnect to the same watch. The failure broadcast
     * resets the MTU, pending timeouts, the auth entry and the send thread. Clearing the GATT
     * handle lets connect_step2 open a fresh one. Exceptions are swallowed.
     */
    public void disconnect() {
        JL_Log.d(TAG, "--------------------disconnect--------------");
        try {
            AppContext.isConnected = false;
            jobHandler.removeCallbacksAndMessages(null);
            mConnectState = STATE_DISCONNECTED;
            if (mBluetoothGatt != null) {
                try {
                    mBluetoothGatt.disconnect();
                    BleService.refreshBleDeviceCache(mBluetoothGatt);
                    mBluetoothGatt.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            broadcastUpdate(ACTION_DEVICE_CONNECT_FAIL);
            mBluetoothGatt = null;
            mBluetoothAdapter = null;
            mBluetoothManager = null;
        } catch (Exception e) {
        }

    }

    /**
     * Works like disconnect but also cancels any bond in progress, which has to happen before the
     * adapter reference is nulled. It also forgets the address, so the next watchdog round reads
     * it again from Store.
     */
    public void disconnectAll() {
        JL_Log.d(TAG, "--------------------disconnectAll--------------");
        try {
            AppContext.isConnected = false;
            jobHandler.removeCallbacksAndMessages(null);
            mConnectState = STATE_DISCONNECTED;
            if (mBluetoothGatt != null) {
                try {
                    mBluetoothGatt.disconnect();
                    BleService.refreshBleDeviceCache(mBluetoothGatt);
                    mBluetoothGatt.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            broadcastUpdate(ACTION_DEVICE_CONNECT_FAIL);
            cancelBondProcess(mDeviceAddress);
            mBluetoothGatt = null;
            mBluetoothAdapter = null;
            mBluetoothManager = null;
            mDeviceAddress = null;
        } catch (Exception e) {

        }
    }

    private void cancelBondProcess(String address) {

        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            Method m = device.getClass()
                    .getMethod("cancelBondProcess", (Class[]) null);
            m.setAccessible(true);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("ble", e.toString());
        }
    }

    public BluetoothGatt getConnectedBtGatt() {
        return mBluetoothGatt;
    }

    /**
     * Writes the disable value to the fff2 notification descriptor; a missing service or
     * characteristic drops the link.
     */
    public void closeNotify() {
        if (mBluetoothGatt == null) return;
        try {
            BluetoothGattService gattService = mBluetoothGatt.getService(RX_SERVICE_UUID);
            if (gattService == null) {
                notifyBleDisConnect();
                return;
            }
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(TX_CHAR_UUID);
            if (characteristic == null) {
                notifyBleDisConnect();
                return;
            }
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        } catch (Exception e) {
        }
    }


    /**
     * Queues a command frame for fff2 on the send thread. It refuses during an OTA reconnect and
     * when the service or characteristic is missing, and with no GATT at all it tears the link
     * down. A true result only means the frame reached addSendTask. The callback here only logs
     * the outcome, and before authentication finishes it reports failure because no send thread
     * exists yet.
     */
    public boolean writeRXCharacteristic(byte[] value) {
        if (isOTAReconnect) return false;
        if (mBluetoothGatt != null) {
            BluetoothGattService RxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
            if (RxService == null) {
                JL_Log.e(TAG, "-writeRXCharacteristic-  >>> no RX_SERVICE_UUID");
                return false;
            }
            BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(RX_CHAR_UUID);
            if (RxChar == null) {
                JL_Log.e(TAG, "-writeRXCharacteristic-  >>> no RX_CHAR_UUID");
                return false;
            }
            UUID serviceUUID = RX_SERVICE_UUID;
            UUID characteristicUUID = RX_CHAR_UUID;
            addSendTask(serviceUUID,
                    characteristicUUID, value,
                    (device, serviceUUID1, characteristicUUID1, result, data) -> {
                        JL_Log.e(TAG, String.format(Locale.getDefault(), "writeRXCharacteristic -onBleResult- device = %s, result = %s, data = %s",
                                printBtDeviceInfo(device), result, CHexConver.byte2HexStr(data)));
                    });
        } else {
            JL_Log.e(TAG, "-writeRXCharacteristic-  >>> notifyBleDisConnect");
            notifyBleDisConnect();
            return false;
        }
        return true;
    }

    /**
     * Sends the phone's local time as an 8-byte frame: 0xC2, 0x07, year minus 2000, month, day,
     * hour, minute, second. Calendar.MONTH counts from zero, hence the +1; the hour runs from 0 to
     * 23.
     */
    public void syncTime() {
        Calendar calendar = Calendar.getInstance();
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mYear = calendar.get(Calendar.YEAR) - 2000;
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int mSecond = calendar.get(Calendar.SECOND);
        Log.e("SystemTime", mHour + "");
        byte[] buf = {(byte) 0xC2, (byte) 0x07, (byte) mYear, (byte) mMonth, (byte) mDay, (byte) mHour, (byte) mMinute, (byte) mSecond};
        try {
            writeRXCharacteristic(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ;
    }

    /**
     * Encodes a 12-character serial as one hex byte per character and adds the prefix 55 02 0c,
     * where 0c is the length 12, giving a 15-byte frame. Example: codes 0x41 and 0x09 become "41"
     * and "09" after padding. Empty strings and any other length are ignored. Each character needs
     * a code of at most 0xFF to fit in two hex digits.
     */
    public void writeSN(String sn) {
        String rsn = "";
        if (sn.equals("")) {
            return;
        }
        if (sn.length() != 12) {
            return;
        }
        char[] sa = sn.toCharArray();
        for (int i = 0; i < sa.length; i++) {
            String s1 = Integer.toHexString(sa[i]);
            rsn += getStr(s1);
        }
        rsn = "55" + "02" + "0c" + rsn;
        sendDataToBle(rsn);
    }

    ;

    /**
     * Left-pads a one-digit hex string to two digits.
     */
    private String getStr(String temp) {
        if (temp.length() < 2) {
            return "0" + temp;
        } else {
            return temp;
        }
    }

    ;

    /**
     * Converts the hex text with CommandManager.hexStringToBytes and sends it as a command frame.
     */
    public void sendDataToBle(String dataHex) {
        byte[] buf = mWatereverCmdMgr.hexStringToBytes(dataHex);
        try {
            writeRXCharacteristic(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ;
    }

    /**
     * Reads the GATT through mBleService, so it does nothing until bindSaver has run; the handle
     * it gets is the shared static one. Mode 1 is BluetoothGatt.CONNECTION_PRIORITY_HIGH. Only for
     * that mode does the result arm the low-power fallback in onConnectionUpdated, and the retry
     * count restarts in every case.
     */
    public void requestBleMode(int mode) {
        Log.e("sen", "watch mode" + mode);
        if (null == mBleService) {
            return;
        }
        BluetoothGatt mBluetoothGatt = mBleService.getConnectedBtGatt();
        if (null != mBluetoothGatt) {
            boolean ret = mBluetoothGatt.requestConnectionPriority(mode);
            if (mode == 1) {
                isNeedChangeConnection = ret;
            }
            com.jieli.jl_rcsp.util.JL_Log.i("WatchManager", "requestBleMode >>　mode = " + mode
                    + ", ret = " + ret + ", isNeedChangeConnection = " + isNeedChangeConnection);
            retryCount = 0;
        }
    }

    //连接状态变化的回调，状态值：0 断开，1 已连接，3 连接中
    private void broadcastUpdate(final String action) {
        // Reports a connection event to the registered BLE callbacks as state code 1, 3 or 0, and
        // as a local broadcast of the action. Success starts the send thread. Failure or Bluetooth
        // off resets the MTU to 20, drops every pending timeout, forgets the auth entry for the
        // address and stops the send thread, so each new connection repeats the full setup.
        JL_Log.e(TAG, "-broadcastUpdate- action = " + action);
        int state;
        switch (action) {
            case ACTION_DEVICE_CONNECT_SUCCESS:
                state = 1;
                startSendDataThread();
                break;
            case ACTION_DEVICE_CONNECTING:
                state = 3;
                break;
            case ACTION_BLE_NOT_ENABLE:
            case ACTION_DEVICE_CONNECT_FAIL:
                state = 0;
                mBleMtu = 20;
                mBleHandler.removeCallbacksAndMessages(null);
                mAuthDevMap.remove(mDeviceAddress);
                stopSendDataThread();
                break;
            default:
                state = 0;
                break;
        }
        mBleEventCallbackManager.onBleConnection(BluetoothUtil.getRemoteDevice(mDeviceAddress), state);
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Broadcasts the action with rssi and time packed in a Bundle under the key bundle.
     */
    private void broadcastUpdate(final String action, int rssi, long time) {
        final Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putInt("rssi", rssi);
        bundle.putLong("time", time);
        intent.putExtra("bundle", bundle);


        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Broadcasts the action with an int value under EXTRA_DATA.
     */
    private void broadcastUpdate(final String action, final int value) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Needs mBluetoothA2dp to hold a proxy. The class constant STATE_CONNECTED is 2, the same
     * value as BluetoothProfile.STATE_CONNECTED, so a device that is already connected returns
     * early. Otherwise the hidden connect method is called by reflection, and any failure is
     * thrown to the caller.
     */
    public void connectToA2dp(BluetoothDevice device) throws Exception {
        int bluetoothA2dpState = mBluetoothA2dp.getConnectionState(device);
        Log.v("BLEService", "A2dp state = " + bluetoothA2dpState);
        if (bluetoothA2dpState == STATE_CONNECTED) {
            return;
        }
        boolean isSuccess = (boolean) mBluetoothA2dp.getClass()
                .getMethod("connect", BluetoothDevice.class).invoke(mBluetoothA2dp, device);
        Log.v("BLEService", "connectToA2dp, isSuccess = " + isSuccess);
    }

    /**
     * Disconnects only a device reported as connected; reflective failures are thrown to the
     * caller.
     */
    public void disconnectToA2dp(BluetoothDevice device) throws Exception {
        int bluetoothA2dpState = mBluetoothA2dp.getConnectionState(device);
        if (bluetoothA2dpState == STATE_CONNECTED) {
            boolean isSuccess = (boolean) mBluetoothA2dp.getClass()
                    .getMethod("disconnect", BluetoothDevice.class).invoke(mBluetoothA2dp, device);
            Log.v("BLEService", "connectToA2dp, isSuccess = " + isSuccess);
        }
    }

    /**
     * Connects the device over A2DP through the hidden connect method and logs any failure;
     * mBluetoothA2dp must be set first.
     */
    public void a2dpConnect(BluetoothDevice device) {
        BluetoothA2dp a2dp = mBluetoothA2dp;
        a2dp.isA2dpPlaying(device);
        Class a2dpClass = a2dp.getClass();
        try {
            Log.i(TAG, "use reflect to connect a2dp");
            Method connect = a2dpClass.getMethod("connect", BluetoothDevice.class);
            connect.invoke(a2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error:" + e.toString());
        }
    }

    /**
     * Starts at most one send thread. If it ends on its own, the listener clears the field so the
     * next successful connection creates a new thread.
     */
    private void startSendDataThread() {
        if (null == mSendBleDataThread) {
            mSendBleDataThread = new SendBleDataThread(this, new OnThreadStateListener() {
                @Override
                public void onStart(long threadId, String threadName) {
                }

                @Override
                public void onEnd(long threadId, String threadName) {
                    if (null != mSendBleDataThread) {
                        mSendBleDataThread = null;
                    }
                }
            });
            mSendBleDataThread.start();
        }
    }

    /**
     * After this, addSendTask fails new writes at once until the next successful connection starts
     * a thread.
     */
    private void stopSendDataThread() {
        if (null != mSendBleDataThread) {
            mSendBleDataThread.stopThread();
            mSendBleDataThread = null;
        }
    }

    /**
     * Queues a write on the send thread with the current GATT. If there is no thread or no GATT,
     * or the thread rejects the task, the callback is called at once with false and the current
     * device, which may be null.
     */
    private void addSendTask(UUID serviceUUID, UUID characteristicUUID, byte[] data, OnWriteDataCallback callback) {
        boolean ret = false;
        if (null != mSendBleDataThread && null != mBluetoothGatt) {
            ret = mSendBleDataThread.addSendTask(mBluetoothGatt, serviceUUID, characteristicUUID, data, callback);
        }
        if (!ret) {
            if (null != callback) {
                BluetoothGatt bluetoothGatt = mBluetoothGatt;
                callback.onBleResult(null == bluetoothGatt ? null : bluetoothGatt.getDevice(),
                        serviceUUID, characteristicUUID, false, data);
            }
        }
    }

    /**
     * Passes a write completion to the send thread as a task carrying the GATT status and the
     * written bytes; nothing happens when no thread is running.
     */
    private void wakeupSendThread(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, int status, byte[] data) {
        JL_Log.e("SendBleDataThread", "SendBleDataThread = " + mSendBleDataThread
                + ", status = " + status + ", data = " + CHexConver.byte2HexStr(data));
        if (null != mSendBleDataThread) {
            SendBleDataThread.BleSendTask task = new SendBleDataThread.BleSendTask(gatt, serviceUUID,
                    characteristicUUID, data, null);
            task.setStatus(status);
            mSendBleDataThread.wakeupSendThread(task);
        }
    }

    /**
     * Device of the current GATT handle, or null when there is no link.
     */
    public BluetoothDevice getConnectedDev() {
        return null == mBluetoothGatt ? null : mBluetoothGatt.getDevice();
    }

    /**
     * Payload bytes per write: 20 until a larger MTU is granted, then the MTU minus 3.
     */
    @Override
    public int getBleMtu() {
        return mBleMtu;
    }

    /**
     * Writes one value to a characteristic directly, without queuing. Any null argument, empty
     * data, or a missing service or characteristic returns false. The result says whether Android
     * accepted the write request; completion arrives later in onCharacteristicWrite. mDeviceBusy
     * is read by reflection only for the log line.
     */
    @Override
    public boolean writeDataByBle(BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        boolean ret = false;
        if (null == bluetoothGatt || null == serviceUUID || null == characteristicUUID || null == data || data.length == 0) {
            JL_Log.e(TAG, "writeDataByBle : param is error.");
            return false;
        }

        BluetoothGattService gattService = bluetoothGatt.getService(serviceUUID);
        if (gattService == null) {
            JL_Log.e(TAG, "writeDataByBle : no serviceUUID");
            return false;
        }

        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristicUUID);
        if (gattCharacteristic == null) {
            JL_Log.d(TAG, "writeDataByBle : no characteristicUUID");
            return false;
        }
        try {
            gattCharacteristic.setValue(data);
            ret = bluetoothGatt.writeCharacteristic(gattCharacteristic);
            JL_Log.i(TAG, "writeDataByBle : >>>>>>>>>>> gattCharacteristic = " + gattCharacteristic.getUuid() +
                    ", mDeviceBusy =" + ReflectHelper.getFieldValueByName(bluetoothGatt, "mDeviceBusy") + ", ret " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!ret) {
            JL_Log.e(TAG, "send failed data-->" + CHexConver.byte2HexStr(data));
        }
        JL_Log.d(TAG, "writeDataByBle : " + CHexConver.byte2HexStr(data) + ", ret : " + ret);

        return ret;
    }

    /**
     * Queues a frame for the auth service's write characteristic on the send thread; the result is
     * only logged.
     */
    public void writeDataByBleAsync(byte[] data) {
        addSendTask(BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_WRITE, data,
                (device, serviceUUID, characteristicUUID, result, data1) ->
                        JL_Log.e(TAG, String.format(Locale.getDefault(), "-onBleResult- device = %s, result = %s, data = %s",
                                printBtDeviceInfo(device), result, CHexConver.byte2HexStr(data1))));
    }

    /**
     * Ignores null callbacks, and any call made after unbindService has released the manager.
     */
    public void registerBleEventCallback(BleEventCallback callback) {
        if (null != mBleEventCallbackManager && null != callback) {
            mBleEventCallbackManager.registerBleEventCallback(callback);
        }
    }

    public void unregisterBleEventCallback(BleEventCallback callback) {
        if (null != mBleEventCallbackManager && null != callback) {
            mBleEventCallbackManager.unregisterBleEventCallback(callback);
        }
    }

    /**
     * Must be set before connecting for it to change which notifications onServicesDiscovered
     * enables.
     */
    public void setOTAReconnect(boolean OTAReconnect) {
        isOTAReconnect = OTAReconnect;
    }


    /**
     * 使能通知，按任务列表依次执行，后续通道在上一个任务完成后再执行
     *
     * @param serviceUUID        服务UUID
     * @param characteristicUUID 特征值UUID
     * @param descUUID           描述UUID
     * @return 1:使能成功，0:使能失败 2:[特殊情况]已打开不再重复
     */
    private int enableBleNotify(UUID serviceUUID, UUID characteristicUUID, UUID descUUID) {
        // A missing GATT, service or characteristic counts as failure. Returning 2 skips the
        // write, so no onDescriptorWrite will arrive for this task and the caller has to move on
        // by itself.
        if (null == mBluetoothGatt) {
            return 0;
        }
        BluetoothGattService mBluetoothGattService = mBluetoothGatt.getService(serviceUUID);
        if (null == mBluetoothGattService) {
            return 0;
        }
        BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothGattService.getCharacteristic(characteristicUUID);
        if (null == mBluetoothGattCharacteristic) {
            return 0;
        }
        boolean flag;
        flag = mBluetoothGatt.setCharacteristicNotification(
                mBluetoothGattCharacteristic, true);
        BluetoothGattDescriptor localBluetoothGattDescriptor = mBluetoothGattCharacteristic.getDescriptor(descUUID);
        if (flag && null != localBluetoothGattDescriptor) {
            JL_Log.w(TAG, "enableBleNotify >> descriptor value = " +
                    CHexConver.byte2HexStr(localBluetoothGattDescriptor.getValue()));
            if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, localBluetoothGattDescriptor.getValue())) {
                JL_Log.e(TAG, "enableBleNotify >> 无需重复使能 ");
                return 2;//特殊情况：描述符已使能，不再写入
            }
            localBluetoothGattDescriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            flag = mBluetoothGatt.writeDescriptor(localBluetoothGattDescriptor);
        }
        return flag ? 1 : 0;
    }

    /**
     * The only place that marks the link connected, reached after authentication succeeds or when
     * the device is already authenticated.
     */
    private void notifyBleConnected() {
        mConnectState = STATE_CONNECTED;
        AppContext.isConnected = true;
        broadcastUpdate(ACTION_DEVICE_CONNECT_SUCCESS);
    }

    /**
     * Used by the GATT callbacks for every setup failure; disconnect sets the state again and
     * broadcasts the failure.
     */
    private void notifyBleDisConnect() {
        JL_Log.d(TAG, "notifyBleDisConnect ...>>>>>>>>>>");
        mConnectState = STATE_DISCONNECTED;
        disconnect();
    }

    /**
     * Returns true only when the device is the connected one and is recorded as authenticated.
     */
    public boolean checkIsDeviceAuth(BluetoothDevice device) {
        if (null != device) {
            if (isConnected(device.getAddress())) {
                return mAuthDevMap.get(device.getAddress());
            }
        }
        return false;
    }

    /**
     * Calls the hidden BluetoothGatt.refresh method by reflection, so the stack drops its cached
     * services before the handle is closed and the next connection discovers them again. Returns
     * false on null or on any reflective failure.
     */
    public static boolean refreshBleDeviceCache(BluetoothGatt bluetoothGatt) {
        if (null == bluetoothGatt) {
            return false;
        }
        boolean ret = false;
        Method localMethod;
        try {
            localMethod = bluetoothGatt.getClass().getMethod("refresh",
                    new Class[]{});
            if (null != localMethod) {
                ret = (Boolean) localMethod.invoke(bluetoothGatt,
                        new Object[]{});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    //返回值：0 断开，1 已连接，3 连接中
    public static int convertConnectionStatus(int status) {
        // Maps internal states to broadcast codes: STATE_CONNECTING (1) gives 3, STATE_CONNECTED
        // (2) gives 1, and 0 or any other value gives 0.
        int connectionStatus = 0;
        switch (status) {
            case STATE_CONNECTING:
                connectionStatus = 3;
                break;
            case STATE_CONNECTED:
                connectionStatus = 1;
                break;
            case STATE_DISCONNECTED:
            default:
                break;
        }
        return connectionStatus;
    }

    /**
     * Service, characteristic and descriptor UUIDs of one notification to enable.
     */
    private static class EnableBleDescTask {
        public final UUID serviceUUID;
        public final UUID characteristicUUID;
        public final UUID descUUID;

        public EnableBleDescTask(UUID serviceUUID, UUID characteristicUUID, UUID descUUID) {
            this.serviceUUID = serviceUUID;
            this.characteristicUUID = characteristicUUID;
            this.descUUID = descUUID;
        }
    }

    /**
     * Runs device authentication; created in onCreate and destroyed in onDestroy.
     */
    private RcspAuth mRcspAuth;




    /**
     * Returns true while the call falls within DELAY_TIME of the last accepted call, and only
     * accepted calls update that time. Example: after a call accepted at t, calls at t+3 s and t+7
     * s are rejected, and a call at t+9 s is accepted and starts a new window. A clock moved
     * backwards gives a negative gap, which is accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Returned by onBind so clients in the same process can call the service directly.
     */
    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /**
     * Receives packets parsed by CommandManager. Most handlers store a record and announce it
     * through AppContext broadcasts; several are empty.
     */
    public IWatereverInCommand inCommandProcessor = new IWatereverInCommand() {

        @Override
        public void onRecvHexStr(String dataHexStr) {

        }

        // The battery level is broadcast as text under ACTION_DEVICE_SOC_UPDATED.
        @Override
        public void onRecvBattery(int battery) {
            AppContext.broadcastUpdate(BleService.this, ACTION_DEVICE_SOC_UPDATED, "" + battery);
        }

        // Broadcasts the object's string form, then stores getSleep() as the step count, stamped
        // with the time the phone received it.
        @Override
        public void OnRecvStep(Sleep step) {
            AppContext.broadcastUpdate(BleService.this, ACTION_STEP_UPDATED, "" + step);
            long time = System.currentTimeMillis();
            StepHistoryBean bean = new StepHistoryBean();
            bean.setStep(step.getSleep());
            bean.setTimestampStart(time);
            bean.save();


        }

        @Override
        public void onReMotionData(SportData data) {

        }

        @Override
        public void onReSportData(SportBean bean) {

        }



        @Override
        public void onreSleepData(SaveSleepInfo sleep) {

        }

        // Readings of zero or below are neither stored nor broadcast. Stored records use the
        // watch's timestamp.
        @Override
        public void onRecvHeartRate(int heartRate, long timestamp) {
            HeartRateHistoryBean bean = new HeartRateHistoryBean();
            Log.e("herart", heartRate + "");
            if (heartRate > 0) {
                bean.setTimestamp(timestamp);
                bean.setHeartRate(heartRate);
                bean.save();
                AppContext.broadcastUpdate(BleService.this, ACTION_HEARE_DATA_UPDATE, bean);
            }
        }


        // Stores a record only when all three values are positive: bb as high, bd as low and bp as
        // current, stamped with the receive time. Only bp is broadcast.
        @Override
        public void onRecvBloodPress(int bb, int bd, int bp) {
            long time = System.currentTimeMillis();
            BloodPressureHistoryBean bean = new BloodPressureHistoryBean(time, bp, bd);
            if (bb > 0 && bd > 0 && bp > 0) {
                bean.setL(bd);
                bean.setH(bb);
                bean.setCurrent(bp);
                bean.setTimestamp(time);
                bean.save();

                bean.getTime();
                Log.e("thisbod", bp + "");
                AppContext.broadcastUpdate(BleService.this, BOD_DATA_UPDATE, "" + bp);
            }
        }

        @Override
        public void onReStartSport(int sportModule, int extValue) {

        }

        // Find-phone request, limited to one per 8 s by isFastDoubleClick. It plays the alert
        // sound, vibrates, and answers the watch with D0 01 01.
        @Override
        public void onRecvLookingPhone(String address) {
            if (!isFastDoubleClick()) {
                if (play == null) {
                    play = new PlayMusic(BleService.this);
                    play.Playfiveseconds(2);
                } else {
                    play.Playfiveseconds(2);
                }
                long time = new Date().getTime();

                // The pattern waits 100 ms, vibrates 100 ms, pauses 100 ms, then vibrates 1000 ms.
                Vibrator vib = (Vibrator) BleService.this.getApplication().getSystemService(VIBRATOR_SERVICE);
                vib.vibrate(new long[]{100, 100, 100, 1000}, -1); //第二个参数为重复次数，-1为不重复，0为一直震动
                play.Playfiveseconds(2);

                try {
                    byte[] data = {(byte) 0xD0, (byte) 0x01, (byte) 0x01};
                    writeRXCharacteristic(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Dial acknowledgements are broadcast through AppContext.broadcastDialUpdate.
        @Override
        public void onRecvDial(String ackData) {
            AppContext.broadcastDialUpdate(BleService.this, DIALUPDATE, ackData);
        }

        @Override
        public void onReSDSize(int capacity) {

        }

        @Override
        public void onReStartCamera(String data1) {

        }

        @Override
        public void OnReIncoming(String data1) {

        }

        @Override
        public void onReDisconn(String data) {

        }

        // Stores the watch version and refreshes the cached device snapshot, tagged with the name
        // of this caller.
        @Override
        public void onReceVersion(String data) {
            Log.e("获取到版本号", data);
            PreferencesUtils.SetOTaVersion(BleService.this, data);
            TaskDialSettingsSync.cacheDeviceSnapshot(BleService.this, "model_ble_service_onReceVersion");
        }

        // Stores the watch info text and refreshes the cached device snapshot, tagged with the
        // name of this caller.
        @Override
        public void onReceWatchInfo(String data2) {
            Log.e("获取到版本号信息", data2);
            PreferencesUtils.SetWatchInfo(BleService.this, data2);
            TaskDialSettingsSync.cacheDeviceSnapshot(BleService.this, "model_ble_service_onReceWatchInfo");
        }

        // Saves every sleep summary as received, stamped with the receive time, and broadcasts it.
        @Override
        public void onRecevSleep(int totalTimes, int endTime, int startTime, int total, int deep, int shallow, int quality, int refreshCount) {
            long time = System.currentTimeMillis();
            SleepBean bean = new SleepBean(time, totalTimes, endTime, startTime, total, deep, shallow, quality, refreshCount);
            bean.save();
            Log.e("onRecevSleep", bean.toString());
            AppContext.broadcastUpdate(BleService.this, SLEETP_DATA_UPDATE, bean);
        }

        @Override
        public void onReSleepcompatibleCode(String data2) {

        }

        @Override
        public void onReceivMediumStength(int data2) {
            AppContext.broadcastUpdate(BleService.this, ACTION_MEDIUM_STENGTH_DATA_UPDATE, "" + data2);
        }
    };



    /**
     * Reports the outcome of authentication. Success records the address and marks the link
     * connected, which starts the send thread. Failure forgets the address and drops the link,
     * leaving the watchdog to retry.
     */
    private final RcspAuth.OnRcspAuthListener mOnRcspAuthListener = new RcspAuth.OnRcspAuthListener() {
        @Override
        public void onInitResult(boolean isSuccess) {
            JL_Log.e(TAG, "mOnRcspAuthListener::onInitResult --> " + isSuccess);
        }

        @Override
        public void onAuthSuccess(BluetoothDevice device) {
            JL_Log.e(TAG, "mOnRcspAuthListener::onAuthSuccess --> device = " + printBtDeviceInfo(device));
            mAuthDevMap.put(device.getAddress(), true);
            notifyBleConnected();
        }

        @Override
        public void onAuthFailed(BluetoothDevice device, int code, String message) {
            JL_Log.e(TAG, "mOnRcspAuthListener::onAuthFailed --> device = "
                    + printBtDeviceInfo(device) + ", code = " + code + ", message = " + message);
            mAuthDevMap.remove(device.getAddress());
            disconnect();
        }
    };

}
