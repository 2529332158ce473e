/*
 * Keeps a wristband linked to the phone over a classic Bluetooth SPP connection and relays data
 * between the band, the app's screens and a web backend. onCreate wires things up in order: it
 * creates a CommandManager, points it at inCommandProcessor and registers sppEventCallback. It
 * also registers the adapter, clock and SMS receivers, starts an hourly clock sync and begins a
 * reconnect attempt. Bytes arriving on the custom SPP UUID go to the CommandManager, which decodes
 * them into inCommandProcessor calls; those save records, broadcast to the UI, post to the server
 * or write a reply to the band. Reconnection rereads the saved MAC from preferences on every
 * attempt and retries every 10 s through mHandler until connected. The static startConn flag gates
 * each direct connect call.
 */
package com.bridador.tab.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.GsonUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.Tools.GPSUtils;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.MediumStength;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bean.sport.Pload;
import com.bridador.tab.bean.sport.sports;
import com.bridador.tab.bean.weather.WeatherSuuBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.camera.activity.CameraXActivity;
import com.bridador.tab.edr.PairEdrTask;
import com.bridador.tab.info.SportData;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.model.ble.IWatereverInCommand;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.ble.utils.PlayMusic;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.network.NetWorkProxy;
import com.bridador.tab.tasksdk.TaskDialSettingsSync;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.ui.StartMoementActivity;
import com.bridador.tab.ui.StartMoementActivityGoogle;
import com.bridador.tab.util.GetContentName;
import com.bridador.tab.util.SoundPoolUtil;
import com.bridador.tab.util.Utils;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Started service only, since onBind throws. Most Bluetooth calls below assume the runtime
 * permissions are already granted, which is why the lint checks are suppressed for the whole
 * class.
 */
@SuppressLint({"MissingPermission", "WrongConstant"})
public class DeskService extends Service {
    // Action keys handed to the AppContext broadcast helpers; screens listen for these strings to
    // receive band readings, dial, version, sleep, sport and camera events.
    public static final String BOD_DATA_UPDATE = "bod_data";
    public static final String DIALUPDATE = "dial_update";
    public static String END_SPORT_DATA = "sport_end";
    public static final String SPORT_UPDATE = "sport_data";
    private static final String TAG = "FrontDeskService";
    public static final String VERSION_UPDATA = "dersion_updata";
    // The only message code mHandler reacts to; each queued message runs one reConnectDevice pass.
    private static final int MSG_RECONNECT_DEV = 9553;
    // Passed to startDeviceScan when a discovery round ends, so each scan lasts 30 000 ms (30 s).
    private static final int SCAN_TIMEOUT = 1000 * 30;
    public static final String ACTION_HEARE_DATA_UPDATE = "heare_date";
    public static final String ACTION_STEP_UPDATED = "iPINTO.ACTION_STEP_UPDATED";
    public static final String ACTION_DEVICE_SOC_UPDATED = "iPINTO.Waterever.ACTION_SOC_UPDATED";
    public static final String EXTRA_DATA = "iPINTO.EXTRA_DATA";
    public static final String ACTION_MEDIUM_STENGTH_DATA_UPDATE = "medium_stemgth";
    public static String SLEETP_DATA_UPDATE = "sleep_update";
    public static String SLEEP_INFO_DATA = "sleep_info";
    public static String SD_SIZE_UPDATE= "sdsizedata";
    public static String REMOTE_CAMERA= "remote_camera";
    public static String SPORT_INFO_DATA = "sport_info";
    public static String SLEEP_COMPATIBLE = "sleep_compatible";
    private static final String NAME = "DeskService";
    private static final String ID = "channel_1";
    public static final int JOB_ID = 1;
    // Shared, mutable gate: the disconnect handler, reConnectDevice and the ACL receiver each call
    // connectSpp only while this is true. Retries are still scheduled while it is false; they just
    // do not connect.
    public static boolean startConn= true;
    // Static formatters shared by the whole class: sf1 only formats log text, sf2 formats sport
    // start and end times for upload, and formattime supplies the day string sent with sleep data.
    public static SimpleDateFormat  sf1 = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
    public static SimpleDateFormat  sf2 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
    public static SimpleDateFormat  formattime= new SimpleDateFormat("yyyy-MM-dd");
    private LocationClient mLocationClient;
    MyLocationListener myLocationListener;
    // Process-wide SPP singleton; the scan, connect, send and state queries all go through it.
    SppManager sppManager= SppManager.getInstance();
    private BluetoothBroadCastReceiver mReceiver;
    private CommandManager mWatereverCmdMgr;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    // Cached copy of the saved band address. Nearly every handler rereads it from preferences
    // before use, so a MAC changed or cleared elsewhere is seen on the next event.
    String SppMac= "";
    private boolean isFirstLocate = true;
    // reConnectDevice sets this to false each time it reaches its retry step, and a band-initiated
    // disconnect also clears it. onDiscoveryDeviceChange only restarts scanning while it is true.
    public boolean isReconnectDev = true;
    // Reset to 0 on connect and in onDestroy and set to 6 on a band-requested disconnect; in this
    // class it is otherwise only logged.
    private int conn_num = 0;
    // Timestamp of the most recent SPP disconnect report, taken whatever the UUID.
    private long time;
    private PowerManager.WakeLock wakeLock = null;
    // Calories from the last step report divided by 1000 with integer division, e.g. 12345 becomes
    // 12.
    int clore;
    // Step count from the last step report.
    int note_step;
    IntentFilter smsfilter;
    private SmsReceiver smsReceiver;
    PlayMusic  play;
    SoundPoolUtil soundPoolUtil;
    // Runs on the main looper. Because reConnectDevice queues MSG_RECONNECT_DEV again at its end,
    // this forms a 10 s retry loop that ends only when a pass finds the link already up or
    // something removes the message.
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (MSG_RECONNECT_DEV == msg.what) {
            reConnectDevice();
        }
        return true;
    });

    //同步时间Handler，在服务中开启一个循环
    final Handler synchronization_time_handler = new Handler();
    // Self-rescheduling clock sync. onCreate first posts it 20 ms after creation, each run sends
    // the time and queues the next run, and onDestroy removes it to end the chain.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //逻辑编写完再次跑启动本身
            syncTime();
            Log.i("后台同步时间", sf1.format(System.currentTimeMillis()));
            // 1000 * 60 * 60 = 3 600 000 ms, so the band clock is refreshed once an hour while the
            // service lives.
            synchronization_time_handler.postDelayed(this, 1000 * 60 * 60);
        }
    };
    // Registered with sppManager in onCreate and removed in onDestroy; it receives the data,
    // discovery and connection events for the band.
    private final SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] data) {
            super.onReceiveSppData(device, uuid, data);
            // Only packets on the custom SPP UUID are parsed; data arriving on any other UUID is
            // dropped here.
            if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                Log.e("OnreceveSppData-----1",HexUtil.formatHexString(data));
                // The CommandManager decodes the packet and calls back into inCommandProcessor,
                // which was attached in onCreate before this callback was registered.
                mWatereverCmdMgr.OnRecvData(data);

               // When the whole packet renders as the hex string "f500", MainActivity.xiangji is
               // set to "10". onReStartCamera later resets it to "" before opening the camera.
               if (   HexUtil.formatHexString(data).equals("f500")){
                    MainActivity.xiangji="10";
                }

            }
        }

        @Override
        public void onDiscoveryDeviceChange(boolean isDiscovery)
        {
            super.onDiscoveryDeviceChange(isDiscovery);
                // When a discovery round ends while the band is still not connected and
                // isReconnectDev is true, a new 30 s scan starts, so scanning repeats until the
                // band is found or the flag is cleared.
                if (!isDiscovery && !sppManager.isSppConnected()&&isReconnectDev) {
                    sppManager.startDeviceScan(SCAN_TIMEOUT);
                    Log.e("ConnSppNum", conn_num + "");
                }
            }


        @Override
        public void onDiscoveryDevice(BluetoothDevice device, int Rssi)
        {
            super.onDiscoveryDevice(device, Rssi);

            // Guard for a missing device so getAddress below cannot be called on null.
            if (null == device) {
                return;
            }
        Log.e("SppMac",device.getAddress());
            // The saved MAC is reread and compared with String.equals, so the match is exact and
            // case-sensitive.
            SppMac = PreferencesUtils.getSharedPreferencesStringKey(DeskService.this, PreferencesUtils.SPP_MAC);
            if(device.getAddress().equals(SppMac)){
                // Scanning and any queued retry are stopped before connecting, because an active
                // discovery competes with the connection attempt.
                stopReconnect();
                Log.e(TAG, "搜索到设备开始连接");
                sppManager.connectSpp(device);
                long currentTime = System.currentTimeMillis();
                long accurateTime = time;
            }

        }

        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int connectStatus) {

            super.onSppConnection(device, uuid, connectStatus);

            Log.e(TAG, "onSppConnection >>>>>>>> status = " + uuid);
            SppMac = PreferencesUtils.getSharedPreferencesStringKey(DeskService.this, PreferencesUtils.SPP_MAC);
          // A status of 0 takes the disconnected branch and 2 the connected branch; these match
          // BluetoothProfile.STATE_DISCONNECTED and STATE_CONNECTED. Other statuses are ignored.
          if( connectStatus== 0){ //断连后进行连接
              if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                  if (startConn) {
                      // Reconnects only if the link is really down and a MAC is still saved. A
                      // band-initiated disconnect clears the MAC first, so that disconnect does
                      // not trigger a reconnect here.
                      if (!sppManager.isSppConnected() && !TextUtils.isEmpty(SppMac)) {

                          reConnectDevice();
                          Log.e("onSppConnection", "蓝牙断开开始连接");

                      }
                  }
              }
                 // Disconnect time is stored for every status-0 report, including those on other
                 // UUIDs.
                 time = System.currentTimeMillis();

          }else if(connectStatus==2){
              if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                  // On connect the order is: push the phone clock, cancel scanning and retries,
                  // start a location lookup, reset the counter, then query version, watch info and
                  // other state from the band.
                  syncTime();
                  stopReconnect();
                  getLocationinfo();
                  conn_num = 0;
                  sppManager.sendCustomDataToDevice(XiZhiConstant.GET_VERSION);
                  sppManager.sendCustomDataToDevice(XiZhiConstant.GET_WATCHINFO);
                  sppManager.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE);
                  sppManager.sendCustomDataToDevice(XiZhiConstant.GET_NEW_SELLPTIME);
                  // Sends the ON or OFF command that matches the stored preference, so the band
                  // mirrors the app's setting on every new connection.
                  if(PreferencesUtils.getLiftwan(DeskService.this,PreferencesUtils.LIFT_WAN_SWITCH_STATES)){
                      sppManager.sendCustomDataToDevice(XiZhiConstant.LIST_WAN_SWITCH_ON);
                  }else {
                      sppManager.sendCustomDataToDevice(XiZhiConstant.LIST_WAN_SWITCH_OFF);
                  }

              }
          }

        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so clients must use startService or startForegroundService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The first clock sync runs 20 ms after creation; the runnable then repeats hourly.
        synchronization_time_handler.postDelayed(runnable, 20);

        SppMac = PreferencesUtils.getSharedPreferencesStringKey(DeskService.this, PreferencesUtils.SPP_MAC);
        // Created and given its callback target before the SPP callback is registered, because
        // onReceiveSppData passes data straight to this manager.
        mWatereverCmdMgr = new CommandManager();
        if(play==null){
            play=new  PlayMusic(this);
        }
        mWatereverCmdMgr.setGattCallbacks(inCommandProcessor);
        sppManager.registerSppEventCallback(sppEventCallback);
        Log.e(TAG, "onCreateBleService");
        registerReceiver();
        // The adapter must be fetched before reConnectDevice, which calls
        // mBluetoothAdapter.getRemoteDevice.
        mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        reConnectDevice();
        // The clock, time-change and locale receiver is registered separately from the Bluetooth
        // receiver; unregisterReceiver removes both.
        registerUpdaTimeReceiver();
        smsfilter = new IntentFilter();
        // Incoming SMS broadcasts are handed to SmsReceiver, which may forward them to the band as
        // notifications.
        smsfilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, smsfilter);
        SoundPoolUtil.initSound(this);
        // NotificationChannel exists only from API 26, so foreground promotion is limited to those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setForeground();
        }
    }
   @Override
    public void onDestroy() {
        // Tears down what onCreate set up: all three receivers, the music player, the SPP
        // callback, any active scan, the queued reconnect and the hourly sync chain.
        super.onDestroy();
        Log.d("FrontDeskService", "onDestroy");

        unregisterReceiver();
         if(play!=null){
            play.release();
        }

        conn_num = 0;
        if(sppEventCallback != null){
            sppManager.unregisterSppEventCallback(sppEventCallback);
        }
        // stopReconnect also removes MSG_RECONNECT_DEV, but only when a scan is active; the next
        // statement removes it in every case.
        if(sppManager.isScanning()){
            stopReconnect();
        }
        mHandler.removeMessages(MSG_RECONNECT_DEV);

        synchronization_time_handler.removeCallbacks(runnable);

    }

    // Every start request rereads the saved MAC and attempts a reconnect; the return value is the
    // default from Service.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("FrontDeskService", "onStartCommand");
         SppMac= PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.SPP_MAC);
        reConnectDevice();
        return super.onStartCommand(intent, flags, startId);
    }

    // Creates the high-importance channel "channel_1" and shows a notification whose tap brings
    // MainActivity to the front, then promotes the service with notification id 1.
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(ID, NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent take this intent's extras.
        @SuppressLint("WrongConstant") PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this, ID)
                .setContentTitle(getResources().getString(R.string.notification_tips))
                .setContentText(getResources().getString(R.string.click_look))
                .setSmallIcon(R.mipmap.szos_notificat)
                .setColor(0xffffffff)
                .setContentIntent(pi)
                .setSound(null)
                .build();
        // startForeground needs a non-zero id; reusing 1 replaces the same notification on
        // repeated calls.
        startForeground(1, notification);

    }

    // One reconnect pass. It exits early without a valid saved MAC or when already connected.
    // Otherwise it connects directly if the band is bonded and queues another pass in 10 s.
    private void reConnectDevice()
    {
        SppMac = PreferencesUtils.getSharedPreferencesStringKey(DeskService.this, PreferencesUtils.SPP_MAC);
        // checkBluetoothAddress accepts only the upper-case "XX:XX:XX:XX:XX:XX" form. An empty,
        // malformed or lower-case saved MAC ends the pass with no retry queued.
        if(!BluetoothAdapter.checkBluetoothAddress (SppMac))
        {
            return;
        }
        // An already connected link ends the loop here; this is the only exit that leaves no retry
        // queued.
        if(sppManager.isSppConnected()){
            return;
        }
        Log.e("11111", SppMac);
        Log.e("扫描状态", "" + sppManager.isScanning());
        // The early return above means this normally stores false, so the retry below is queued.
        // It also stops onDiscoveryDeviceChange from restarting scans.
        isReconnectDev = sppManager.isSppConnected();


            if(!TextUtils.isEmpty(SppMac)) {

                BluetoothDevice device =  mBluetoothAdapter.getRemoteDevice(SppMac);
                Log.e("pari----", "" + device.getBondState());

                Log.e("satrtCONN", sppManager.isPaired(device)+"-----------------");
                String bleAddr =Store.getInstance(this).getString("deviceAddr", "");
                // A direct SPP connect is tried only for a bonded device. An unbonded band is only
                // retried, not paired here.
                if (sppManager.isPaired(device)) {
                    if(startConn){
                        sppManager.connectSpp(SppMac);
                        TextUtils.isEmpty(bleAddr);
                        // After the SPP connect request, PairEdrTask is run on the same device.
                        new  PairEdrTask(getApplicationContext()).next(device);
                        Log.e("开始连接----","开始连接");

                    }

                }
                Log.e("StartScan", "" + isReconnectDev);
            }
            // Any queued retry is removed before queuing a new one, so at most one
            // MSG_RECONNECT_DEV is pending at a time.
            if (!isReconnectDev) {
                mHandler.removeMessages(MSG_RECONNECT_DEV);
                mHandler.sendEmptyMessageDelayed(MSG_RECONNECT_DEV, 10000);
            }

    }



    // Cancels an active scan and the queued retry. A later reConnectDevice call, for example from
    // onStartCommand or the adapter turning on, starts the loop again.
    public void stopReconnect() {
        if(sppManager.isScanning()){

            sppManager.stopDeviceScan();
            Log.e(TAG, "停止扫描");

        }
        mHandler.removeMessages(MSG_RECONNECT_DEV);
    }

    // BLE path to the band: after the GATT connection succeeds, it writes FIND_BRACELET to the
    // FFF1 characteristic of service FFF0. Once that write succeeds, it drops BLE and opens the
    // SPP link to the saved MAC. Failures are only logged.
    private void connect(String address1) {
        // 进行BLE的连接
       BleManager.getInstance().
               connect(address1, new BleGattCallback() {
           @Override
           public void onStartConnect() {
               Log.e("blestatus","onStartConnect");
           }

           @Override
           public void onConnectFail(BleDevice bleDevice, BleException exception) {
               Log.e("blestatus","onConnectFail");
           }

           @Override
           public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
               Log.e("blestatus","BLE连接状态"+status);
               BleManager.getInstance().write(bleDevice, "0000FFF0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb", XiZhiConstant.FIND_BRACELET, new BleWriteCallback() {
                   @Override
                   public void onWriteSuccess(int current, int total, byte[] justWrite) {
                       BleManager.getInstance().disconnect(bleDevice);

                       sppManager.connectSpp(SppMac);
                   }


                   @Override
                   public void onWriteFailure(BleException exception) {
                       Log.e("blestatus","BLE连接状态"+status);
                   }
               });
           }

           @Override
           public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
               Log.e("blestatus","BLE连接状态"+status);
           }
       });

    }
    // Registers the adapter and ACL receiver once; the null check prevents double registration,
    // and unregisterReceiver clears the field so it can be registered again.
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BluetoothBroadCastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            registerReceiver(mReceiver, filter);
        }


    }
    // Each receiver is unregistered only if still held and then nulled, because unregistering the
    // same receiver twice throws IllegalArgumentException.
    private void unregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mTimeUpdateReceiver != null) {
            unregisterReceiver(mTimeUpdateReceiver);
            mTimeUpdateReceiver = null;
        }
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

    }
    // Reacts to the adapter turning on and to ACL links forming, and turns both into delayed
    // reconnect attempts.
    private class BluetoothBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as -1. Only STATE_ON acts; turning off and the
                    // transitional states are ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON) {
                        //蓝牙打开后重连设备
                        mHandler.removeMessages(MSG_RECONNECT_DEV);
                        // Reconnect runs 3 s after Bluetooth comes on and replaces any pending
                        // retry.
                        mHandler.sendEmptyMessageDelayed(MSG_RECONNECT_DEV, 3000);
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    // ACL events arrive for every remote device, so only the saved band's address
                    // continues.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    SppMac= PreferencesUtils.getSharedPreferencesStringKey(DeskService.this, PreferencesUtils.SPP_MAC);
                    if (startConn) {
                        if (device!=null&&device.getAddress().equals(SppMac)){
                            if(!sppManager.isSppConnected()){
                                // connectSpp is delayed 3 s and startConn is checked again at run
                                // time, since the flag may change during the delay.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(startConn){
                                            sppManager.connectSpp(SppMac);
                                        }
                                    }
                                }, 3000);
                            }

                        }
                    }
                }
                break;
            }
        }

    }

    // Parses the string as base 16, e.g. "1F" gives 31; any non-hex text throws
    // NumberFormatException.
    public int decStr2Int(String decStr) {
        int res = Integer.parseInt(decStr, 16);
        return res;
    }
    // Unbonds the given address through the hidden BluetoothDevice.removeBond method via
    // reflection. The saved MAC is cleared whether the call returns true or false, but not when a
    // reflection exception is caught. Returns false if reflection fails.
    public boolean removeBond(String          address) {

        boolean                  isSuccess = false;
        try {
            BluetoothDevice bleDevice = mBluetoothAdapter.getRemoteDevice(address);
            Log.e("bleDevice",bleDevice.getAddress());
            // removeBond is not public API, so it is looked up by name at run time.
            final Method method = bleDevice.getClass().getMethod("removeBond");
             isSuccess = (Boolean)method.invoke(bleDevice);
            Log.e("removeBondresult",""+isSuccess);
            if(isSuccess){
                //清空本地保存的mac
                PreferencesUtils.SetSppMac(this,"");
            }else {
                PreferencesUtils.SetSppMac(this,"");
            }
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    // Unbonds every device bonded to this phone, not only the band. Returns quietly when there is
    // no adapter.
    public void removePairDevice(){
        if (mBluetoothAdapter == null)
            return;
        //1.获取已配对的蓝牙设备
        Set<BluetoothDevice> listDevice = mBluetoothAdapter.getBondedDevices();
        //2.遍历所有配对的蓝牙设备，取消其配对
        for (BluetoothDevice device : listDevice) {
            unpairDevice(device); //根据蓝牙设备取消配对
        }
    }

    // Same reflective removeBond call, with any failure caught and logged so one device cannot
    // stop the loop over the rest.
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
    // Asynchronous: getProfileProxy returns at once, and the hidden BluetoothHeadset.disconnect is
    // called by reflection once the headset proxy connects. Its result is only logged.
    public void Hfpdisconnec(   final String address) {
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            //连接
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothHeadset bluetoothheadset = (BluetoothHeadset)proxy;
                try {
                    Method m = BluetoothHeadset.class.getMethod("disconnect",
                            BluetoothDevice.class);
                    m.setAccessible(true);
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    Log.e("device",""+device);
                    boolean ret = (Boolean) m.invoke(bluetoothheadset, device);
                    Log.e("conna2dp",""+ret);
                } catch (Exception e) {
                    Log.e("断开异常",""+e);
                }
            }

            //断开
            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.HEADSET);
    }

    // Same pattern for the A2DP profile. The literal 2 is the value of BluetoothProfile.A2DP,
    // which matches the cast to BluetoothA2dp.
    public void A2DPdisconnec(   final String address) {
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            //连接
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp)proxy;
                try {
                    Method m = BluetoothA2dp.class.getMethod("disconnect",
                            BluetoothDevice.class);
                    m.setAccessible(true);
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    Log.e("device",""+device);
                    boolean ret = (Boolean) m.invoke(bluetoothA2dp, device);
                    Log.e("connhfp",""+ret);
                } catch (Exception e) {
                    Log.e("断开异常",""+e);
                }
            }

            //断开
            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, 2);
    }
    /**
     * 提交睡眠数据
     *
     * @param sleep 睡眠数据json
     */

    public void postSleepData(String sleep) {

        // Form fields are user_id, today's date as yyyy-MM-dd under the key "data", and the sleep
        // JSON. The request is queued asynchronously and the outcome is only logged.
        String postUrl = "http://api.band-cloud.example:8100/find/dict/add";
        // A new OkHttpClient is built for each call rather than shared.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("user_id", AccountManager.getUserId(this))
                .add("data",formattime.format(System.currentTimeMillis()))
                .add("sleep", sleep)
                .build();
        Request request = new Request.Builder()
                .url(postUrl)
                .post(formBody)
                .build();
        RequestBody requestBody = request.body();
        Call call = client.newCall(request);


        // OkHttp runs these callbacks on its own worker thread, not the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("睡眠数据提交失败", call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body and closes it, so the response can be read
                    // only once.
                    Log.e("睡眠数据提交成功", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    // Sends the location fields, the connected band's name and the account token. The reply's data
    // entries are Base64 strings; each is decoded to raw bytes and written to the band in list
    // order.
    public void watchtheWeatherReport(String longitude, String latitude, String country, String privince,
                                      String city, String district) {

        OkHttpClient client = new OkHttpClient();
        String  url = String.format("http://api.band-cloud.example:8100/api/weather/enquiry",
                AccountManager.getUserId(this));
        FormBody formBody = new FormBody.Builder()
                .add("device_name", sppManager.getConnectedSppDevice().getName())
                .add("longitude", longitude)
                .add("latitude", latitude)
                .add("country", country)
                .add("province", privince)
                .add("city", city)
                .add("district", district)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("X_Y_PLATFORM_TOKEN", AccountManager.getToken(this))
                .build();

        RequestBody requestBody = request.body();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("天气数据获取失败", call.toString());

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responeStr=response.body().string();
                    Log.e("天气数据", responeStr);
                    // Resets isFirstLocate to true after each weather reply.
                    isFirstLocate = true;
                    try {
                      Gson gson=  new Gson();

                        // Any parse or decode failure lands in the empty catch, so entries after a
                        // failing one are not sent and nothing is reported.
                        WeatherSuuBan weatherSuuBan =  gson.fromJson(responeStr,WeatherSuuBan.class);

                        for(int i=0;i<weatherSuuBan.getData().size();i++){
                            // Base64.DEFAULT accepts standard Base64 text, including line breaks.
                            byte[] bytes= Base64.decode(((String) weatherSuuBan.getData().get(i)).getBytes(),Base64.DEFAULT);
                            sppManager.sendCustomDataToDevice(bytes);
                        }
                    }catch (Exception exception){

                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });

    }
    // Builds a new location client on each call, with GPS on, coordinate type "bd09ll" and address
    // details requested, and starts it. Fixes arrive in MyLocationListener. It is called on SPP
    // connect and when the system time changes.
    public void getLocationinfo()
    {
        mLocationClient = new LocationClient(this);
        //声明LocationClient类
        final LocationClientOption option=new LocationClientOption();
        option.setOpenGps(true);//是否打开GPS
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        myLocationListener=new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start();
    }
    // Sends a text alert as 20-byte frames: a type frame (sub-code 0x00), a clock frame (0x01),
    // one or more text frames (0x02) and an end frame (0x03). All start with 0xa4, and each ends
    // with an XOR checksum byte. A null text sends only the type, clock and end frames.
    public void sendNotifyToBandUTF8(int typMevom, String notifyTitle){
        Log.i("aaaaa1", "sendNotifyToBandUTF8: ");
        byte[] mycmd = new byte[0];
        ArrayList<byte[]> cmdList = new ArrayList<>();

        //设置消息类型
        byte[] title = new byte[20];
        title[0] = (byte) 0xa4;
        title[1] = 0x00;
        title[2] = 0x00;
        title[3] = (byte) typMevom;//添加消息类型
        cmdList.add(title);


        // 先添加系统时
        Date date = new Date();
        byte[] time = new byte[20];
        time[0] = (byte) 0xa4;
        time[1] = 0x01;
        // Date.getYear counts from 1900, so subtracting 100 gives years since 2000; getMonth is
        // 0-based, hence the +1.
        time[2] = (byte) (date.getYear() - 100);
        time[3] = (byte) (date.getMonth() + 1);
        time[4] = (byte) date.getDate();
        time[5] = (byte) date.getHours();
        time[6] = (byte) date.getMinutes();
        time[7] = (byte) date.getSeconds();
        cmdList.add(time);
        // 添加消息体内容
        if (notifyTitle != null) {
            try {
                mycmd = notifyTitle.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] m = null;
            // A frame holds 2 header bytes, 17 payload bytes and 1 checksum byte, so text of up to
            // 17 UTF-8 bytes, including an empty string, fits in a single frame padded with zeros.
            if (mycmd.length <= 17) {
                m = new byte[20];
                m[0] = (byte) 0xa4;
                m[1] = 0x02;
                System.arraycopy(mycmd, 0, m, 2, mycmd.length);
                cmdList.add(m);
            } else {

                // Ceiling division, e.g. 40 bytes gives 40/17 = 2 plus 1 for the remainder, so 3
                // frames.
                int max = mycmd.length / 17 + (mycmd.length % 17 != 0 ? 1 : 0);
                for (int x = 0; x < max; x++) {
                    byte[] chunk = new byte[20];
                    chunk[0] = (byte) 0xa4;
                    chunk[1] = 0x02;
                    // Full frames copy 17 bytes; the last copies what is left, e.g. for 40 bytes
                    // the copies are 17, 17 and 6.
                    System.arraycopy(mycmd, x * 17, chunk, 2, x == max - 1 ? mycmd.length - (x * 17) : 17);
                    cmdList.add(chunk);
                }
            }

        }
        byte[] end = new byte[20];
        end[0] = (byte) 0xa4;
        end[1] = 0x03;
        // The end frame repeats the message type so the band can match it to the opening frame.
        end[2] = (byte) typMevom;
        cmdList.add(end);

        byte check;
        int size = cmdList.size();
        //校验与发送
        for (int i = 0; i < size; i++) {
            check = 0;
            byte[] tmp = cmdList.get(i);
            // XOR runs over bytes 2 to 18, skipping the two header bytes and the checksum slot. If
            // those bytes are 0x01, 0x02 and zeros, the checksum is 0x03.
            for (int j = 2; j < tmp.length - 1; j++) {
                check ^= tmp[j];
            }
            tmp[tmp.length - 1] = check;
            sppManager.sendCustomDataToDevice(tmp);
            try {
                // 100 ms pause after each frame blocks the calling thread, e.g. 6 frames hold it
                // for about 600 ms; SmsReceiver calls this on the main thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    // ACTION_TIME_TICK is delivered only to receivers registered in code, once a minute. The
    // receiver field is initialised with the object, so it is non-null when onCreate calls this.
    public void registerUpdaTimeReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mTimeUpdateReceiver, intentFilter);
    }

    // Frame: 0xC2, 0x07, year minus 2000, month, day, hour, minute and second, then 0x01 if the
    // phone uses a 24-hour clock or 0x02 if not. The hour is 0 to 23 in both cases, e.g. 14:05:09
    // in 24-hour mode ends 0x0E 0x05 0x09 0x01.
    public void syncTime() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int minute = calendar.get(Calendar.MINUTE);
        int  second = calendar.get(Calendar.SECOND);
        Log.e("seconds",second+"");
        if (DateFormat.is24HourFormat(this)) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            Log.e("时间制度", "当前时间二十四小时制度" + hour);
            byte[] sysData = {(byte) 0xC2, 0x07, (byte) year, (byte) month, (byte) day, (byte) hour,
                    (byte) minute, (byte) (second), 0x01};
            sppManager.sendCustomDataToDevice(sysData);

        }else {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            Log.e("时间制度", "当前时间十二小时制度" + hour);
            byte[] sysData = {(byte) 0xC2, 0x07, (byte) year, (byte) month, (byte) day, (byte) hour,
                    (byte) minute, (byte) (second), 0x02};
            sppManager.sendCustomDataToDevice(sysData);
        }

    }

    // Minute ticks cause no work. A system time change starts a new location lookup. A locale
    // change sends the new language code to the band when both the language-sync switches allow it
    // and the link is up.
    BroadcastReceiver mTimeUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            if (action == null || action .isEmpty())
            {
                return;
            }
            action.equals(Intent.ACTION_TIME_TICK);
            if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                getLocationinfo();
            }
            if (action .equals(Intent.ACTION_LOCALE_CHANGED)) {
                Locale  l = getResources().getConfiguration().locale;
                        l.getLanguage();
                // Built as language + "_" + country, e.g. "fr_FR". Only the exact strings tested
                // below are rewritten; any other code is sent unchanged.
                String language = l.getLanguage() + "_" + l.getCountry();
                if (language.equals("zh_EG_#Hans")) {
                    language = "zh_CN";
                }
                if (language.equals("th_CN")) {
                    language = "th_TH";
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

                // Java reports Hebrew with the legacy code "iw". This uses contains, so any string
                // with "iw" anywhere in it becomes "he".
                if (language.contains("iw")) {
                    language = "he";
                }

                Log.e("languge1",language);
                byte[] date_language = language.getBytes();
                if(MainActivity.Onoff_devicelangeic){

                    // Frame is 0xDB, the code's character count, then its bytes, e.g. "zh_CN"
                    // gives 0xDB 0x05 followed by 5 bytes. The count equals the byte count only
                    // while the code is ASCII.
                    byte[] data = byteMerger(new byte[]{(byte) 0xDB, (byte) language.length()}, date_language);
                    Log.e("datalanguge",data+"");
                    if(PreferencesUtils.getLiftwan(DeskService.this,PreferencesUtils.LANGUAGE_SYNCHRONIZATION)){
                        if(sppManager.isSppConnected()){
                            sppManager.sendCustomDataToDevice(data);
                        }
                    }
                }

            }
        }
    };

// Receives fixes from the client started in getLocationinfo and writes the coordinates, status
// code and address parts to the log.
public class MyLocationListener extends BDAbstractLocationListener
{

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        StringBuilder currentPosition = new StringBuilder();
        currentPosition.append("\n经度：").append(bdLocation.getLatitude());
        currentPosition.append("\n纬度：").append(bdLocation.getLongitude());
        currentPosition.append("\n状态码：").append(bdLocation.getLocType());
        currentPosition.append("\n国家：").append(bdLocation.getCountry());
        currentPosition.append("\n城市：").append(bdLocation.getCity());
        currentPosition.append("\n省：").append(bdLocation.getProvince());
        currentPosition.append("\n区：").append(bdLocation.getDistrict());
        currentPosition.append("\n街道：").append(bdLocation.getStreet());
        currentPosition.append("\n地址：").append(bdLocation.getAddrStr());
        Log.e("后台获取位置信息", currentPosition.toString());
        String country = bdLocation.getCountry();
        String city = bdLocation.getCity();
        String district = bdLocation.getDistrict();
        String privince = bdLocation.getProvince();
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        String latitude1 = String.valueOf(latitude);
        String longitude1 = String.valueOf(longitude);
    }


}
    // Concatenates two arrays into a new one, e.g. 2 bytes plus 5 bytes gives 7, with the first
    // array's bytes first.
    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

    /////////////////////////////////////////////////////////后台接受短信
    public class SmsReceiver extends BroadcastReceiver {



        /**
         * Each PDU in the broadcast is parsed and its text appended to one shared builder. The
         * sender is shown by contact name when a contact is found, otherwise by number, and the
         * "sender:text" line is forwarded as a type-1 band alert.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder sb = new StringBuilder();
            Bundle bundle = intent.getExtras();
            // The "format" extra tells createFromPdu which PDU encoding the broadcast uses.
            String format = intent.getStringExtra("format");
            if (bundle != null) {
                // A bundle without a "pdus" entry would make the loop below fail on null.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);//获取消息
                    String sender = message.getOriginatingAddress();//获取发送方号
                    sb.append(message.getMessageBody());//拿到短信正文
                   String name = GetContentName.getContentUserName(sender, DeskService.this);//获取联系人
                    String messageInfo = null;
                    if(TextUtils.isEmpty(GetContentName.getContentUserName(sender,DeskService.this ))){
                        messageInfo = sender+":"+sb;
                    }else {
                        messageInfo = GetContentName.getContentUserName(sender,DeskService.this)+":"+sb;
                    }
                    // Forwarding needs both the per-type notice setting and the global
                    // message-notice switch; otherwise the SMS is only read.
                    if (PreferencesUtils.getMeeasgNoiceState(DeskService.this, PreferencesUtils.NOTICE_STATE, PreferencesUtils.Mesg_STAGE) && PreferencesUtils.getSharedPreferencesBooleanKey(DeskService.this, PreferencesUtils.MESSAGE_NOICE_STATE)) {
                        sendNotifyToBandUTF8(1,messageInfo);
                        Log.e("读取到短信内容", sb.toString());
                    }

                }
            }
        }
    }
    // Same upload as postSleepData: today's date, the sleep JSON and the user id read through the
    // application instance. It sends no auth header, and the outcome is only logged.
    public void SubmitSleepData(String sleepdata) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String seeptdata = formatter.format(curDate);
        String postUrl = "http://api.band-cloud.example:8100/find/dict/add";
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("data", seeptdata)
                .add("sleep", sleepdata)
                .add("user_id", AccountManager.getUserId(BandApplication.getInstance()))
                .build();


        Request request = new Request.Builder()
                .url(postUrl)
                .post(formBody)

                .build();
        RequestBody requestBody = request.body();
        Call call = client.newCall(request);


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("睡眠数据提交失败", call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Log.e("睡眠数据提交成功", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }







    /**
     * 处理手环上报的指令
     */
    public IWatereverInCommand inCommandProcessor =  new IWatereverInCommand()
    {
        // A reading is kept only when all three values are positive; zero or negative readings are
        // dropped without a broadcast. The first value is stored as current, the second as H and
        // the third as L.
        @Override
        public void onRecvBloodPress(int i, int i2, int i3) {
            long timestamp = System.currentTimeMillis();
            BloodPressureHistoryBean data = new BloodPressureHistoryBean();
            if(i2>0&&i3>0 && i> 0){
                data.setL(i3);
                data.setH(i2);
                data.setCurrent(i);
                data.setTimestamp(timestamp);
                data.save();
                data.getTime();
                Log.e("thisbod", i3+"");
                Log.e("饱和度数据",data.toString());
                AppContext.broadcastUpdate(DeskService.this, BOD_DATA_UPDATE,
                        ""+ i );
            }

        }

        @Override
        public void onRecvDial(String s) {
            // Dial data from the band is passed on unchanged as a DIALUPDATE broadcast.
            AppContext.broadcastDialUpdate(DeskService.this,DIALUPDATE,s);
        }

        @Override
        public void onRecvHexStr(String s) {
        }


        @Override
        public void onRecvLookingPhone(String s) {
            // The acknowledgement goes to the band first, so it gets a reply even when
            // Utils.isFastTtime() suppresses the 6000 ms vibration and sound.
            sppManager.sendCustomDataToDevice(new byte[]{ (byte) 0xd0, (byte) 0x01, (byte) 0x01 });
            if(Utils.isFastTtime()){
                return;
            }
            // 写一个震动事件
            play.Vibrate(6000L);
            SoundPoolUtil.playSound();
        }

        @Override
        public void OnRecvStep(Sleep sleep) {   //更新到当前的计步页面
            // The step report object is broadcast as is; a StepHistoryBean is then saved with the
            // step value and the phone's current time as its start.
            AppContext.broadcastUpdate(DeskService.this, ACTION_STEP_UPDATED,
                    sleep);

            Log.e(TAG, "setp=" +sleep );
            DataBaseModel.getStepHistoryFromDB();

            StepHistoryBean stepHistoryBean = new StepHistoryBean();
            stepHistoryBean.setStep(sleep.getSleep());
            stepHistoryBean.setTimestampStart(System.currentTimeMillis());
            stepHistoryBean.save();
            note_step= sleep.getSleep();
             clore= sleep.getCalore()/1000;

        }

        @Override
        public void onRecvBattery(int soc) {
            AppContext.broadcastUpdate(DeskService.this, ACTION_DEVICE_SOC_UPDATED,
                    "" + soc);
            Log.e(TAG, "battery=" +soc);
        }

        // Only positive rates are saved and broadcast, using the band's own timestamp; the
        // broadcast extra is the bean's string form.
        @Override
        public void onRecvHeartRate(int i, long timestamp) {
            HeartRateHistoryBean data = new HeartRateHistoryBean();
            Log.e("BleserviceHerart",i+"");
            if( i >0){
                data.setTimestamp(timestamp);
                data.setHeartRate(i);
                data.save();
                AppContext.broadcastUpdate(DeskService.this, ACTION_HEARE_DATA_UPDATE,
                        "" +data);
            }
        }


        // The sleep summary is serialised once, and the same JSON is both uploaded through
        // postSleepData and broadcast to the UI.
        @Override
        public void onreSleepData(SaveSleepInfo listSleep) {
            final String jsonStr = GsonUtils.toJson(listSleep);
            postSleepData(jsonStr);
            Log.e("SaveSleepInfodata",jsonStr);
            AppContext.SleepDataUpdata(DeskService.this, SLEEP_INFO_DATA,
                    jsonStr);
        }

        @Override
        public void onReSleepcompatibleCode(String data) {
            AppContext.broadcastUpdate(DeskService.this, SLEEP_COMPATIBLE,
                    data);
            Log.e("onReSleepcompatibleCode",data);

        }

        // The event is always broadcast. CameraXActivity is launched as a new task only when
        // AppContext.takingStates is false, and xiangji is reset first.
        @Override
        public void onReStartCamera(String data) {
            AppContext.broadcastUpdate(DeskService.this,REMOTE_CAMERA,
                    data);

             if(! AppContext.takingStates){
                 MainActivity.xiangji="";
                 Intent intent =   new Intent();
                 intent.setClass(DeskService.this, CameraXActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 startActivity(intent);
             }

        }

        // All eight band values are saved with the phone's current time and the bean is broadcast.
        @Override
        public void onRecevSleep(int sleep1, int sleep2, int sleep3, int sleep4, int sleep5, int sleep6, int sleep7, int sleep8) {
            long timestamp = System.currentTimeMillis();
            SleepBean data = new SleepBean(timestamp,sleep1,sleep2,sleep3,sleep4,sleep5,sleep6,sleep7,sleep8);
                data.save();
                Log.e("onRecevSleep",data.toString());
                AppContext.broadcastUpdate(DeskService.this, SLEETP_DATA_UPDATE,
                        data);
            }


        //接收到中等强度值
        @Override
        public void onReceivMediumStength(int mediumStength) {
            // Each value is stored with the current time before broadcasting, so the history holds
            // one row per report.
            MediumStength mediumStength1= new MediumStength();
            mediumStength1.setTimestamp(System.currentTimeMillis());
            mediumStength1.setMedium_num(mediumStength);
            mediumStength1.save();
            AppContext.broadcastUpdate(DeskService.this, ACTION_MEDIUM_STENGTH_DATA_UPDATE,
                    mediumStength+"");
        }

        // The version is broadcast, stored as the OTA version in preferences, and then a device
        // snapshot is cached for dial settings.
        @Override
        public void onReceVersion(String Version) {

            AppContext.broadcastUpdate(DeskService.this,VERSION_UPDATA,
                    Version);
            Log.e("获取到版本号",Version);
            PreferencesUtils.SetOTaVersion(DeskService.this,Version);

            TaskDialSettingsSync.cacheDeviceSnapshot(DeskService.this, "desk_service_onReceVersion");
        }

        @Override
        public void onReceWatchInfo(String data)
        {
            // The raw info string is stored before the snapshot, so the snapshot can read the new
            // value.
            PreferencesUtils.SetWatchInfo(DeskService.this, data);
            Log.e("获取到版本号信息",data);
            TaskDialSettingsSync.cacheDeviceSnapshot(DeskService.this, "desk_service_onReceWatchInfo");
        }

        // Band-requested unpair. The saved MAC is cleared before the SPP link is dropped, so the
        // disconnect callback finds no MAC and does not reconnect, and later reConnectDevice
        // passes exit at the address check. isReconnectDev is cleared so ending discovery does not
        // restart scanning.
        @Override
        public void onReDisconn(String  reDisconn) { //开始断开连接，并删除本地spp mac
            SppMac= PreferencesUtils.getSharedPreferencesStringKey(DeskService.this, PreferencesUtils.SPP_MAC);
            // The address is captured before it is cleared, because the profile disconnects and
            // the unbond below still need it.
            final String diss = SppMac;
            PreferencesUtils.SetSppMac(DeskService.this,"");
            sppManager.disconnectSpp(sppManager.getConnectedSppDevice(),null);
            conn_num= 6;
            isReconnectDev = false;

            if(SppMac==null||SppMac.equals("")){
                return;
            }else {
                Log.e("开始断开连接",reDisconn);
                Hfpdisconnec(diss);
                A2DPdisconnec(diss);
                // The headset and A2DP disconnects complete asynchronously through profile
                // proxies, so removeBond is run 3 s later on the main looper.
                Handler  rehandler =  new Handler(Looper.getMainLooper( ));
                rehandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(diss!=null){

                            removeBond(diss);

                            Log.e("开始解除配对","正在解除配对");
                        }

                    }
                },3000);


            }


        }

        @Override
        public void onReSDSize(int Size) {
         // SD size is sent through broadcastBodUpdate, not broadcastUpdate like the other
         // readings.
         AppContext.broadcastBodUpdate(DeskService.this,SD_SIZE_UPDATE,
                 Size+"");
        }

        // After broadcasting, builds one sports record with fixed unit labels and sf2-formatted
        // start and end times. It is wrapped in a Pload, sent as JSON, and the response is only
        // logged.
        @Override
        public void onReSportData(SportBean  sportBean) {
            AppContext.broadcastUpdate(DeskService.this, SPORT_UPDATE,
                    sportBean);
            OkHttpClient client = new OkHttpClient();

            // The user id is placed into the URL path through the %s placeholder.
            String  url = String.format("http://api.band-cloud.example:8100/api/sport/%s/store",
                    AccountManager.getUserId(DeskService.this));
            sports sports = new sports();
            sports.setDistanceUnit("米");
            sports.setDistanceValue(sportBean.getDistance());

            sports.setSportType(sportBean.getSportType());
            sports.setHeartUnit("bpm");
            sports.setHeartValue(sportBean.getHeartRate());
            sports.setRecordStartTime(sf2.format(sportBean.getTimestampStart()));
            sports.setRecordEndTime(sf2.format(sportBean.getTimestampEnd()    ));
            sports.setPedometerValue(sportBean .getStep());
            sports.setPedometerUnit("步");
            sports.setHeatValue(sportBean.getCalories());
            sports.setHeatUnit("kcal");
            List<sports>  detail = new ArrayList<>();
            detail.add(sports);
            String token = AccountManager.getToken(DeskService.this);
            Pload pload= new  Pload();
            pload.setSports(sports);
            Gson gson= new Gson();
            String str= gson.toJson(pload);
            Log.e("运动数据Json",str);
            RequestBody requestBody = RequestBody.create(NetWorkProxy.JSON, str);
            Request.Builder builder = new Request.Builder();
                            builder.url(url);
                            builder.addHeader("X-Y-S-Parameter", "P");
            // The token header is added only when a token exists; the X-Y-S-Parameter header is
            // always sent.
            if (!TextUtils.isEmpty(token))
            {
                builder.addHeader("X-Y-P-Token", token);
            }

            builder.post(requestBody);
            Log.e("body",requestBody.toString());
            Request request =  builder.build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("onFailure",e.toString());

                }

                @Override
                public void onResponse(Call call, Response response) {

                    Log.e("p2----",response.toString());
                    try {
                        Log.e("请求结果",response.body().string());
                        int  referenceno= response.code();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onReStartSport(int sport_type, int state) { //开始运动
           // Only state 1 can open a workout screen, and only when AppContext.Whetherjump is
           // false. The END_SPORT_DATA broadcast at the end runs for every state.
           if(state==1){

                   if(AppContext.Whetherjump){   //已在运动界面时不跳转

                   }else {

                       // With coarse location permission and a fix, the reverse-geocoded country
                       // decides the screen. Without permission or without a fix,
                       // MainActivity.cnus decides: true opens StartMoementActivity and false
                       // opens StartMoementActivityGoogle.
                       if(  ContextCompat.checkSelfPermission(DeskService.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                               == PackageManager.PERMISSION_GRANTED){
                           Location address = GPSUtils.getGpsInfo(DeskService.this);
                           if (address == null) {

                               if (!MainActivity.cnus) {
                                   Intent intent = new Intent();
                                   intent.setClass(DeskService.this, StartMoementActivityGoogle.class);


                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   Log.e("startddddd", state + "");
                                   intent.putExtra("sport_type", sport_type + "");
                                   startActivity(intent);
                                   Log.i("on??", "onCreateView: 0");
                               } else {
                                   Intent intent = new Intent();
                                   intent.setClass(DeskService.this, StartMoementActivity.class);
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   Log.e("startddddd", state + "");
                                   intent.putExtra("sport_type", sport_type + "");
                                   startActivity(intent);
                                   Log.i("on??", "onCreateView: 3");
                               }

                           } else {
                               List<Address> addList = null;// 解析定位的地址信息
                               // Locale.CHINA makes the geocoder return names in Chinese, which
                               // the "中国" check below depends on. An IOException leaves the list
                               // null, and that case opens the Google variant.
                               Geocoder ge = new Geocoder(DeskService.this, Locale.CHINA);
                               try {
                                   addList = ge.getFromLocation(address.getLatitude(), address.getLongitude(), 1);
                               } catch (IOException e) {
                                   e.printStackTrace();
                               }
                               StringBuilder sb = new StringBuilder();
                               if (addList != null && addList.size() > 0) {

                                   // Appends "country;locality" for each result; only one result
                                   // is requested.
                                   for (int i = 0; i < addList.size(); i++) {
                                       android.location.Address add = addList.get(i);
                                       sb.append(add.getCountryName() + ";") // 国家名字
                                               .append(add.getLocality());// 城市
                                   }

                               }

                               Log.i("-----Gps获取的国家---", "getAddress: " + sb.toString());
                               Log.i("TAG0", "onCreateView: " + address.getLongitude());
                               if (!sb.toString().contains("中国")) {
                                   Intent intent = new Intent();
                                   intent.setClass(DeskService.this, StartMoementActivityGoogle.class);


                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   Log.e("startddddd", state + "");
                                   intent.putExtra("sport_type", sport_type + "");
                                   startActivity(intent);

                               } else {

                                   Intent intent = new Intent();
                                   intent.setClass(DeskService.this, StartMoementActivity.class);
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   Log.e("startddddd", state + "");
                                   intent.putExtra("sport_type", sport_type + "");
                                   startActivity(intent);
                               }
                           }
                       }else {

                               if (!MainActivity.cnus) {
                                   Intent intent = new Intent();
                                   intent.setClass(DeskService.this, StartMoementActivityGoogle.class);


                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   Log.e("startddddd", state + "");
                                   intent.putExtra("sport_type", sport_type + "");
                                   startActivity(intent);
                               } else {
                                   Intent intent = new Intent();
                                   intent.setClass(DeskService.this, StartMoementActivity.class);
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   Log.e("startddddd", state + "");
                                   intent.putExtra("sport_type", sport_type + "");
                                   startActivity(intent);
                               }

                       }



               }
           }
              AppContext.broadcastUpdate(DeskService.this,END_SPORT_DATA,state);
        }

        @Override
        public void onReMotionData(SportData sportData) {
            AppContext.broadcastUpdate(DeskService.this,SPORT_INFO_DATA,sportData);

        }

        @Override
        public void OnReIncoming(String data)
        {





            // Removes spaces and the characters * # + - / before the fixed offsets are applied.
            // After stripping, the string must have at least 12 characters or substring throws.
            data = data.replace(" ","").replace("*","").replace("#","").replace("+","").replace("-","").replace("/","");
            // Hex fields: characters 4 to 8 give type, 8 to 10 give from and 10 to 12 give number.
            // From character 12 on, the text is the caller as hex bytes, decoded as UTF-8.
            int type = decStr2Int(data.substring(4,8));
            int from = decStr2Int(data.substring(8,10));
            int number = decStr2Int(data.substring(10,12));
            int len = decStr2Int(data.substring(2,4));


            String ascStr = data.substring(12,data.length());
            byte[] asc = mWatereverCmdMgr.hexStringToBytes(ascStr);
            String name = ascStr;
            try {
                name = new String(asc,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If the contact lookup gives no name, nothing is sent back, and the band keeps
            // whatever it showed.
            String contentUserName = GetContentName.Getname(name, DeskService.this);
            if(TextUtils.isEmpty(contentUserName)){
                return;
            }
            String fromm = String.valueOf(from);
            String numberr = String.valueOf(number);
            String typee = String.valueOf(type);


            byte[] ascc = new byte[0];
            try {
                ascc = contentUserName.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reply: 0xe2, name byte count + 4, 0, low byte of type, from, number, then the name
            // bytes. For type 0x0001, from 2, number 3 and a 3-byte name, it is e2 07 00 01 02 03
            // and the 3 bytes.
            int length = ascc.length+ 4;
            byte[] df = byteMerger(new byte[]{(byte) 0xe2, (byte)length, (byte)0,                 //直接发给设备
                    (byte) type, (byte) from, (byte) number}, ascc);

            sppManager.sendCustomDataToDevice(df);
        }




    };



}
