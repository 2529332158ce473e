/*
 * Runs the screen for one connected watch. On creation and on each resume it queries the watch
 * over SPP, lists the watch's files, requests the dial catalogue from AccountManager, and posts an
 * encrypted form whose answer picks the large thumbnail and shows or hides the binding rows.
 * Clicks open sub-screens, switch the watch to one of three catalogue dials already on it, or send
 * commands such as find and factory reset. SPP, battery, step and adapter-state callbacks and
 * broadcasts update the header and enable or dim the feature rows through setEnabled. A custom
 * background is picked or photographed, cropped, converted by BmpConvert, written to the watch
 * file system and enabled, with each stage chained through request codes 1, 2 and 3 and the
 * converter and file listeners.
 */
package com.bridador.tab.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.bean.dial.DialBan;
import com.bridador.tab.bean.dial.DialList;
import com.bridador.tab.bean.dial.DialRootBean;
import com.bridador.tab.bean.dial.PageInfoBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.camera.activity.CameraXActivity;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.service.CommandManager;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.businesscard.BusinessCardBingActivity;
import com.bridador.tab.ui.device.BindCodeActivity;
import com.bridador.tab.dilog.ButtomDiolg;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.dialog.UpgradeProgressDialog;
import com.bridador.tab.ui.frequentcontacts.FrequentContactsActivity;
import com.bridador.tab.ui.music.MusicActivity;
import com.bridador.tab.ui.othr.DialMarketActivity;
import com.bridador.tab.ui.record.RecordActivity;
import com.bridador.tab.ui.watch.CustomDailActivity;
import com.bridador.tab.ui.watch.TestExtFlashActivity;
import com.bridador.tab.ui.weather.activities.WeatherActivity;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.AppUtil;
import com.bridador.tab.util.NetwoorkUtil;
import com.bridador.tab.util.SzosPermissionHelper;
import com.bridador.tab.utils.ErrorCodeParser;
import com.bridador.tab.utils.ExternalStorageUtil;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.ScreenUtils;
import com.bridador.tab.view.BatteryView;
import com.bridador.tab.view.DleteDevicePopWinShare;
import com.bridador.tab.view.MarqueTextView;
import com.bridador.tab.view.TwoButtonDialog;
import com.google.gson.Gson;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertResult;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.component.utils.FileUtil;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_dialog.Jl_Dialog;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_rcsp.interfaces.rcsp.OnRcspCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click listener for every bound row, and also the EasyPermissions and
 * Camera.PictureCallback receiver, so all row clicks end up in onClick below.
 */
public class DeviceActivity extends com.bridador.tab.ui.user.BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, Camera.PictureCallback {

    @BindView(R.id.play_mail_r2)
    LinearLayout play_mail_r2;
    /**
     * Created lazily on the first tap of the delete button and then reused; device deletion
     * dismisses it, so it must exist before that confirmation dialog is shown.
     */
    DleteDevicePopWinShare popWinShare;
    @BindView(R.id.delete_popwind_btn)
    ImageButton delete_popwind_btn;
    @BindView(R.id.device_top_back)
    ImageButton black;
    @BindView(R.id.remote_camera_rl)
    RelativeLayout remote_camera_rl;
    @BindView(R.id.dial_more_rl)
    LinearLayout dial_more_rl;
    @BindView(R.id.custom_dial_tx)
    MarqueTextView custom_dial_tx;
    @BindView(R.id.frequent_contacts_rl)
    LinearLayout frequent_contacts_rl;
    @BindView(R.id.weather_rl)
    RelativeLayout weather_rl;
    @BindView(R.id.record_rl)
    RelativeLayout record_rl;
    @BindView(R.id.miuss_rl)
    RelativeLayout miuss_rl;
    @BindView(R.id.play_mail_rl)
    LinearLayout play_mail_rl;
    @BindView(R.id.watch_ctrl_rl)
    RelativeLayout watch_ctrl_rl;
    @BindView(R.id.message_noti_rl)
    RelativeLayout message_noti_rl;
    @BindView(R.id.device_steeings_rl)
    RelativeLayout device_steeings_rl;
    @BindView(R.id.find_the_bracelet_rl)
    LinearLayout find_the_bracelet_rl;
    @BindView(R.id.restore_factory_settings_rl)
    RelativeLayout restore_factory_settings_rl;
    @BindView(R.id.custom_dail_rl)
    LinearLayout custom_dail_rl;
    @BindView(R.id.firmware_updeat_rl)
    RelativeLayout firmware_updeat_rl;
    @BindView(R.id.device_step_tx)
    TextView device_step_tx;
    @BindView(R.id.bytter_desc_tx)
    TextView bytter_desc_tx;
    @BindView(R.id.horizontalBattery)
    BatteryView horizontalBattery;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.dial_01_iv)
    ImageView dial_01_iv;
    @BindView(R.id.mTvStepDistance)
    TextView mTvStepDistance;
    @BindView(R.id.mTvStepCalorie)
    TextView mTvStepCalorie;
    @BindView(R.id.dial_02_iv)
    ImageView dial_02_iv;
    @BindView(R.id.dial_03_iv)
    ImageView dial_03_iv;
    @BindView(R.id.watch_max_iv)
    ImageView watch_max_iv;
    @BindView(R.id.dev_state_tx)
    TextView dev_state_tx;
    @BindView(R.id.bing_code_rl)
    RelativeLayout bing_code_rl;
    @BindView(R.id.looking_bracelet_tx)
    MarqueTextView looking_bracelet_tx;
    @BindView(R.id.businesscard_rl)
    RelativeLayout businesscard_rl;
    /**
     * Whole parsed response of postAsync; it is assigned on the OkHttp worker thread.
     */
    DeviceImageSucBan bean;
    /**
     * Last path segment of the image most recently handed to createFatFile.
     */
    private String createFileName;
    private BmpConvert mBmpConvert;
    /**
     * Start of the current watch-file transfer, in milliseconds; the create and delete listeners
     * share it and each resets it to 0 when it stops.
     */
    private long startTime;
    /**
     * Byte count used for the transfer-rate log; createFatFile sets it and createWatchFileListener
     * clears it on stop.
     */
    private long dataSize;
    /**
     * Path of the last watch file sent for deletion.
     */
    private String deleteFWatchPath;
    Uri uri;
    Camera camera;
    /**
     * Bound to the main looper, so delayed work such as closing the progress dialog runs on the UI
     * thread whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Local name of the custom background JPEG inside the app's IMAGE folder; capture, crop,
     * conversion and the watch-side path all derive from it, and updateCurrentWatch may lengthen
     * it.
     */
    String ImageName = "bgp_w001.jpg";//图片的
    /**
     * Gives a 14-digit timestamp (year to seconds) used as the time form field and as the prefix
     * of lable.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    private Jl_Dialog mDeleteDialog;
    private AccountManager mAccountManager;

    /**
     * Payload of the postAsync response; written on the network thread and read by handler_msg on
     * the main thread, where it may still be null if the request failed.
     */
    DeviceImageSucBan.Data devicedata;
    public BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

    String TAG = "DeviceActivity";
    int type = 0;
    public int hfpstate = 1;
    public int a2dpstate = 1;
    int time = 0;
    int calore = 0;
    int requestCode = 1002;
    /**
     * These six values are decoded from the dial_update broadcast, two characters each.
     */
    int dial_h;
    int dial_low;
    int dial_h2;
    int dial_low2;
    int dial_h3;
    int dial_low3;
    SppManager sppManager = SppManager.getInstance();
    /**
     * Last battery percentage received as text from the battery broadcast.
     */
    String battery = "0";
    private CommandManager mWatereverCmdMgr;
    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    AlertDialog mDialog;
    /**
     * Watch files whose names start with WATCH, rebuilt by every successful browseDir; it stays
     * null until the first listing arrives, and until then dial taps do nothing.
     */
    ArrayList<FatFile> list;
    File cameraSavePath;
    /**
     * Created while the activity is built, on the main thread, and used only to run the step
     * polling loop.
     */
    final Handler handler = new Handler();
    /**
     * Dot-separated pieces of the stored WATCH_INFO string.
     */
    String[] type_info;
    /**
     * Dot-separated pieces of the stored OTA version; only the first piece is kept as device_type.
     */
    String[] type_d;
    /**
     * Timestamp text from sf, sent as the time field and used to build lable.
     */
    String times;
    /**
     * Holds the latest Bluetooth-off dialog so that a later STATE_ON can dismiss it.
     */
    ButtomDiolg ble_state_dialog;
    private UpgradeProgressDialog mProgressDialog;
    /**
     * Step polling loop: while SPP is connected it asks the device for step notifications every 60
     * seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself only while connected, so the loop stops at the first
            // tick after a disconnect and starts again on the next onResume.
            if (sppManager.isSppConnected()) {
                sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION);
                handler.postDelayed(this, 60000);//设置循环时间，此处是60秒
            }
        }
    };
    int steps;

    Sleep sleep;
    String device_type;
    List<DialList> dialBans;

    /**
     * Created on the main thread together with the activity, so the OkHttp callback can hand UI
     * work over by sending message 2, the only message handled.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Prefers the remote thumbnail; no payload, a null URL or an empty URL falls
                    // back to the bundled dial image.
                    if (devicedata != null && devicedata.getThumbnailUrl() != null && !devicedata.getThumbnailUrl().equals("")) {

                        Glide.with(getApplicationContext())
                                .load(devicedata.getThumbnailUrl())
                                .centerCrop()
                                .fitCenter()
                                .into(watch_max_iv);
                    } else {
                        watch_max_iv.setImageResource(R.mipmap.device_dial_iv);
                    }

                    // A null payload or a null bind flag leaves the three rows as they were.
                    if (devicedata != null) {
                        if (devicedata.getIsHaveBind() != null) {
                            // Only the value "1" shows the business card, bind code and mail rows;
                            // any other non-null value hides them.
                            if (devicedata.getIsHaveBind().equals("1")) {
                                businesscard_rl.setVisibility(View.VISIBLE);
                                bing_code_rl.setVisibility(View.VISIBLE);
                                play_mail_rl.setVisibility(View.VISIBLE);
                            } else {
                                businesscard_rl.setVisibility(View.GONE);
                                bing_code_rl.setVisibility(View.GONE);
                                play_mail_rl.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices);
        // Binding must come after setContentView so the annotated views exist; every listener set
        // below depends on it.
        ButterKnife.bind(this);
        firmware_updeat_rl.setOnClickListener(this);
        watch_ctrl_rl.setOnClickListener(this);
        restore_factory_settings_rl.setOnClickListener(this);
        message_noti_rl.setOnClickListener(this);
        device_steeings_rl.setOnClickListener(this);
        // Selecting the marquee text views lets their long labels scroll.
        looking_bracelet_tx.setSelected(true);
        custom_dial_tx.setSelected(true);
        frequent_contacts_rl.setOnClickListener(this);
        dial_01_iv.setOnClickListener(this);
        miuss_rl.setOnClickListener(this);
        dial_02_iv.setOnClickListener(this);
        dial_03_iv.setOnClickListener(this);
        black.setOnClickListener(this);
        weather_rl.setOnClickListener(this);
        remote_camera_rl.setOnClickListener(this);
        delete_popwind_btn.setOnClickListener(this);
        dial_more_rl.setOnClickListener(this);
        bing_code_rl.setOnClickListener(this);
        custom_dail_rl.setOnClickListener(this);
        businesscard_rl.setOnClickListener(this);
        record_rl.setOnClickListener(this);
        mWatereverCmdMgr = new CommandManager();
        find_the_bracelet_rl.setOnClickListener(this);
        // Sends the GET_VERSION, GET_BYYTE and GET_WATCHINFO commands once, when the screen is
        // created.
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_VERSION);
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE);
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_WATCHINFO);
        // mWatchManager must be set before updateCurrentWatch and browseDir, because both use it
        // straight away.
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        sppManager.registerSppEventCallback(sppEventCallback);
        updateCurrentWatch();
        browseDir("/");

        String typeName = PreferencesUtils.getSharedPreferencesStringKey(DeviceActivity.this, PreferencesUtils.WATCH_INFO);
        device_type = PreferencesUtils.getSharedPreferencesStringKey(DeviceActivity.this, PreferencesUtils.OTA_VERSION);
        if (typeName != null) {
            type_info = typeName.split("\\.");
        }
        if (type_info != null) {
            int s = type_info.length;
        }
        try {
            // Any exception while reading the connected device's name, for example when no device
            // is returned, falls back to the generic device label.
            text_name.setText(sppManager.getConnectedSppDevice().getName());
        } catch (Exception e) {
            text_name.setText(R.string.decices);
            e.printStackTrace();
        }
        if (device_type != null) {
            // The stored OTA version is split on dots and its first piece is used as the device
            // type, e.g. "W1.0.3" gives "W1".
            type_d = device_type.split("\\.");
        }

        // postAsync runs only when an OTA version is stored; lable is built here as timestamp plus
        // device type and is encrypted inside postAsync.
        if (type_d != null) {
            device_type = type_d[0];
            long createTime = System.currentTimeMillis();
            times = sf.format(createTime);
            lable = times + device_type;
            Log.e("devicetype", device_type);
            postAsync();
        }

        List<SDCardBean> onlinedev = FileBrowseManager.getInstance().getOnlineDev();
        // The second mail row is shown only when FileBrowseManager reports at least one online
        // storage device.
        if (onlinedev != null && onlinedev.size() >= 1) {
            play_mail_r2.setVisibility(View.VISIBLE);
        } else {
            play_mail_r2.setVisibility(View.GONE);
        }
    }

    private SPPWatchManager mWatchManager;

    /**
     * Asks the watch for its current watch file and, on success, appends characters 5 to 7 of that
     * file's name plus ".jpg" to ImageName; the name must have at least 8 characters or substring
     * throws inside the callback.
     */
    private void updateCurrentWatch() {
        mWatchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile result) {
                if (result != null) {
                    ImageName = ImageName + result.getName().substring(5, 8) + ".jpg";
                    Log.e("ImageName", ImageName);
                }

            }

            @Override
            public void onFailed(BaseError error) {
                Log.e("BaseError", error.toString());
            }
        });
    }

    /**
     * Single dispatcher for every bound view; rows switched off by setEnabled(false) receive no
     * clicks, so most actions here can only run while SPP is connected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_top_back:
                finish();
                break;
            case R.id.restore_factory_settings_rl:
                showDialog();
                break;
            case R.id.device_steeings_rl:

                startActivity(new Intent(DeviceActivity.this, DeviceSteintActivity.class));
                break;
            case R.id.message_noti_rl:
                startActivity(new Intent(DeviceActivity.this, MessageNotifcationActivity.class));
                break;
            case R.id.businesscard_rl:
                DeviceActivity.this.startActivity(new Intent(DeviceActivity.this, BusinessCardBingActivity.class));

                break;
            case R.id.record_rl:
                DeviceActivity.this.startActivity(new Intent(DeviceActivity.this, RecordActivity.class));
                break;
            case R.id.firmware_updeat_rl:
                startActivity(new Intent(DeviceActivity.this, FirmwareUpdateActivity.class));
                break;
            case R.id.frequent_contacts_rl:
                startActivity(new Intent(DeviceActivity.this, FrequentContactsActivity.class));
                break;
            case R.id.remote_camera_rl:
                startActivity(new Intent(DeviceActivity.this, CameraXActivity.class));
                break;
            case R.id.dial_more_rl:
                startActivity(new Intent(DeviceActivity.this, DialMarketActivity.class));
                break;
            // Turns the first catalogue dial's URL into a watch path: the last segment,
            // upper-cased, with a leading slash, e.g. a URL ending "/watch3" gives "/WATCH3". The
            // watch is switched only if that path is among the listed WATCH files, so a dial not
            // stored on the watch does nothing, and neither outcome gives feedback.
            case R.id.dial_01_iv:

                if (dialBans != null && dialBans.size() >= 3) {
                    String fileName = dialBans.get(0).getFileUrl().substring(dialBans.get(0).getFileUrl().lastIndexOf("/") + 1);
                    String upca = fileName.toUpperCase();
                    String filepath = "/" + upca;
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // This row compares paths exactly, while the second and third rows
                            // ignore case.
                            if (filepath.equals(list.get(i).getPath())) {
                                mWatchManager.setCurrentWatchInfo(filepath, new OnWatchOpCallback<FatFile>() {
                                    @Override
                                    public void onSuccess(FatFile result) {

                                    }

                                    @Override
                                    public void onFailed(BaseError error) {

                                    }
                                });
                            }
                        }
                    }
                }
                break;
            // Same path derivation and lookup as the first dial, using the second catalogue entry.
            case R.id.dial_02_iv:
                if (dialBans != null && dialBans.size() >= 3) {
                    String fileName = dialBans.get(1).getFileUrl().substring(dialBans.get(1).getFileUrl().lastIndexOf("/") + 1);
                    String upca = fileName.toUpperCase();
                    String filepath = "/" + upca;
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getPath().equalsIgnoreCase(filepath)) {
                                mWatchManager.setCurrentWatchInfo(filepath, new OnWatchOpCallback<FatFile>() {
                                    @Override
                                    public void onSuccess(FatFile result) {

                                    }

                                    @Override
                                    public void onFailed(BaseError error) {

                                    }
                                });
                            }
                        }
                    }
                }
                break;
            // Same path derivation and lookup, using the third catalogue entry.
            case R.id.dial_03_iv:
                if (dialBans != null && dialBans.size() >= 3) {
                    String fileName = dialBans.get(2).getFileUrl().substring(dialBans.get(2).getFileUrl().lastIndexOf("/") + 1);
                    String upca = fileName.toUpperCase();
                    String filepath = "/" + upca;
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getPath().equalsIgnoreCase(filepath)) {
                                mWatchManager.setCurrentWatchInfo(filepath, new OnWatchOpCallback<FatFile>() {
                                    @Override
                                    public void onSuccess(FatFile result) {

                                    }

                                    @Override
                                    public void onFailed(BaseError error) {

                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case R.id.weather_rl:
                startActivity(new Intent(DeviceActivity.this, WeatherActivity.class));
                break;
            case R.id.delete_popwind_btn:
                showDleteWindShare();
                break;
            case R.id.miuss_rl:
                startActivity(new Intent(DeviceActivity.this, MusicActivity.class));
                break;
            case R.id.custom_dail_rl:
                startActivity(new Intent(DeviceActivity.this, CustomDailActivity.class));
                break;
            case R.id.bing_code_rl:
                startActivity(new Intent(DeviceActivity.this, BindCodeActivity.class));
                break;
            case R.id.watch_ctrl_rl:
                startActivity(new Intent(DeviceActivity.this, TestExtFlashActivity.class));
                break;
            case R.id.find_the_bracelet_rl:
                // One-shot find command; no reply is awaited here.
                sppManager.sendCustomDataToDevice(XiZhiConstant.FIND_BRACELET);

                break;
        }
    }

    /**
     * Requests camera and storage permissions through the helper; the result callback does
     * nothing.
     */
    private void checkPermission() {
        SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.CAMERA_WITH_STORAGE, granted -> {
        });
    }

    /**
     * Bottom sheet for factory reset. The window is configured after show(), so the custom view
     * set with setContentView replaces the content the dialog built when shown.
     */
    private void showDialog() {
        mDialog = new AlertDialog.Builder(DeviceActivity.this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        View view = View.inflate(DeviceActivity.this, R.layout.restore_factor_dialog, null);
        final TextView restoreTv = (TextView) view.findViewById(R.id.restroe_factory_setting_tv);
        Button closeButton = (Button) view.findViewById(R.id.dialog_cancel);
        restoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset command goes out, and SPP is closed, only while connected; the
                // Bluetooth cleanup below runs either way.
                if (sppManager.isSppConnected()) {
                    sppManager.sendCustomDataToDevice(XiZhiConstant.RESTORE_FACTORY_SETTINGS);
                    sppManager.disconnectSpp(sppManager.getConnectedSppDevice(), null);
                }
                // The saved SPP address is also used as the A2DP and headset address.
                final String A2DPMAC = PreferencesUtils.getSharedPreferencesStringKey(DeviceActivity.this, PreferencesUtils.SPP_MAC);
                if (!TextUtils.isEmpty(A2DPMAC)) {
                    A2DPdisconnec(A2DPMAC);
                    Hfpdisconnec(A2DPMAC);
                    // Unpairing waits 3 seconds because the A2DP and headset disconnects are
                    // started through profile proxies that connect asynchronously.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeBond(A2DPMAC);
                        }
                    }, 3000L);
                    // Without a saved address the dialog stays open and the screen stays up.
                    mDialog.dismiss();
                    DeviceActivity.this.finish();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    /**
     * Repeats per visit what the screen needs while visible: a fresh watch manager and its RCSP
     * callback, the step poll, the adapter-state receiver, a new file listing, a dial catalogue
     * request, local broadcast receivers, and the battery and connection display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        mWatchManager.registerOnRcspCallback(mOnWatchCallback);
        // First step poll 50 ms after resuming; onPause removes it.
        handler.postDelayed(runnable, 50);
        if (mReceiver == null) {
            IntentFilter intent = new IntentFilter();
            intent.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            intent.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            registerReceiver(mReceiver, intent);
        }
        // Registered here and unregistered in onPause, so the Bluetooth-off prompt appears only
        // while this screen is in front.
        mContext.registerReceiver(mReceiver, makeFilter());
        browseDir("/");
        mAccountManager = AccountManager.getInstance(getApplicationContext());
        DialBan DialBan = new DialBan();
        String typeName = PreferencesUtils.getSharedPreferencesStringKey(DeviceActivity.this, PreferencesUtils.WATCH_INFO);
        device_type = PreferencesUtils.getSharedPreferencesStringKey(DeviceActivity.this, PreferencesUtils.OTA_VERSION);

        if (typeName != null) {
            type_info = typeName.split("\\.");
        }
        if (type_info != null) {
            // At least two dot-separated pieces are needed; otherwise resolution and shape stay
            // unset in the request.
            if (type_info.length >= 2) {
                DialBan.setResolutionRatio(type_info[0]);
                DialBan.setShape(type_info[1]);
            }

        }

        if (device_type != null) {
            type_d = device_type.split("\\.");
        }
        if (type_d != null) {
            device_type = type_d[0];
            long createTime = System.currentTimeMillis();
            times = sf.format(createTime);
        }
        if (device_type != null) {
            lable = times + device_type;
            Log.e("devicetype", device_type);
        }
        DialBan.setDeviceType(device_type);
        PageInfoBan pageinfoban = new PageInfoBan();
        // Requests page 1 with up to 100 dials, sort type "C" and order "A"; the answer comes back
        // as event 1021 in receiveEvent.
        pageinfoban.setPageNum(1);
        pageinfoban.setPageSize(100);
        pageinfoban.setSortingType("C");
        pageinfoban.setOrderby("A");
        // When offline, only a toast is shown and no catalogue request is sent.
        if (NetwoorkUtil.checkNetworkAvailable(DeviceActivity.this)) {
            mAccountManager.getDial(DialBan, pageinfoban);

        } else {
            ToastUtil.showToastShort(getResources().getString(R.string.network_abnormality));
        }
        // Both local receivers share one filter, and each checks the action itself.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mWatereverBLEServiceBroadcastReceiver,
                AppContext.getWatereverBleServiceIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                AppContext.getWatereverBleServiceIntentFilter());
        // The battery extra must be numeric text; parseInt throws on anything else.
        String battery_value = getIntent().getStringExtra("battery");
        if (battery_value != null) {
            bytter_desc_tx.setText(battery_value + "%");
            horizontalBattery.setPower(Integer.parseInt(battery_value));
        }
        // Sets the initial connection state; later changes arrive through sppEventCallback.
        if (sppManager.isSppConnected()) {
            dev_state_tx.setText(R.string.connected);
            setEnabled(true);
        } else {
            dev_state_tx.setText(R.string.not_connected);
            setEnabled(false);
        }
    }

    /**
     * Filter for adapter on and off changes, used by mReceiver.
     */
    private IntentFilter makeFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        return intentFilter;
    }

    /**
     * Enables or disables the device-dependent rows and dims disabled ones to 30% opacity. The
     * dial thumbnails, dial market, business card row, delete button and back button are not
     * touched, so they stay usable while disconnected.
     */
    public void setEnabled(boolean flag) {
        dev_state_tx.setEnabled(flag);
        find_the_bracelet_rl.setEnabled(flag);
        frequent_contacts_rl.setEnabled(flag);
        miuss_rl.setEnabled(flag);
        custom_dail_rl.setEnabled(flag);
        restore_factory_settings_rl.setEnabled(flag);
        firmware_updeat_rl.setEnabled(flag);
        message_noti_rl.setEnabled(flag);
        miuss_rl.setEnabled(flag);
        device_steeings_rl.setEnabled(flag);
        bing_code_rl.setEnabled(flag);
        remote_camera_rl.setEnabled(flag);
        record_rl.setEnabled(flag);
        weather_rl.setEnabled(flag);
        if (flag) {
            find_the_bracelet_rl.setAlpha(1.0f);
            frequent_contacts_rl.setAlpha(1.0f);
            restore_factory_settings_rl.setAlpha(1.0f);
            custom_dail_rl.setAlpha(1.0f);
            firmware_updeat_rl.setAlpha(1.0f);
            device_steeings_rl.setAlpha(1.0f);
            miuss_rl.setAlpha(1.0f);
            message_noti_rl.setAlpha(1.0f);
            bing_code_rl.setAlpha(1.0f);
            remote_camera_rl.setAlpha(1.0f);
            record_rl.setAlpha(1.0f);
            weather_rl.setAlpha(1.0f);
        } else {
            find_the_bracelet_rl.setAlpha(0.3f);
            frequent_contacts_rl.setAlpha(0.3f);
            restore_factory_settings_rl.setAlpha(0.3f);
            custom_dail_rl.setAlpha(0.3f);
            firmware_updeat_rl.setAlpha(0.3f);
            device_steeings_rl.setAlpha(0.3f);
            miuss_rl.setAlpha(0.3f);
            message_noti_rl.setAlpha(0.3f);
            bing_code_rl.setAlpha(0.3f);
            remote_camera_rl.setAlpha(0.3f);
            record_rl.setAlpha(0.3f);
            weather_rl.setAlpha(0.3f);
        }
    }


    /**
     * Handles only event 1021, the dial catalogue response; the payload's string form is parsed as
     * JSON into DialRootBean.
     */
    @Override
    protected void receiveEvent(BaseEvent baseEvent) {
        Log.d(TAG, "event.getEventCode()=" + baseEvent.getEventCode());
        switch (baseEvent.getEventCode()) {
            case 1021:
                if (baseEvent.isOk()) {
                    String type = baseEvent.getT().toString();
                    Gson gson = new Gson();
                    DialRootBean rootBean = gson.fromJson(type, DialRootBean.class);
                    if (rootBean != null) {
                        if (rootBean.getPayload() != null) {
                            // Assumes the payload always has dial page info; a missing one throws
                            // here.
                            dialBans = rootBean.getPayload().getDialPageInfo().getList();
                            Log.e("数据获取成功", dialBans.toString());
                            // With fewer than three dials the thumbnails keep their current
                            // images, and the dial taps in onClick also need at least three.
                            if (dialBans.size() >= 3) {
                                Glide.with(getApplicationContext())
                                        .load(dialBans.get(0).getThumbnailUrl())
                                        .centerCrop()
                                        .placeholder(R.mipmap.ic_launcher)
                                        .fitCenter()
                                        .into(dial_01_iv);
                                Glide.with(getApplicationContext())
                                        .load(dialBans.get(1).getThumbnailUrl())
                                        .centerCrop()
                                        .fitCenter()
                                        .placeholder(R.mipmap.ic_launcher)
                                        .into(dial_02_iv);
                                Glide.with(getApplicationContext())
                                        .load(dialBans.get(2).getThumbnailUrl())
                                        .centerCrop()
                                        .fitCenter()
                                        .placeholder(R.mipmap.ic_launcher)
                                        .into(dial_03_iv);
                            }
                        }
                    }

                } else {
                    // A failed request is handed to ErrorCodeParser together with the state code
                    // and the message.
                    ErrorCodeParser.processAccountError(this, mAccountManager, baseEvent.getStateCode(), (String) baseEvent.getT());
                }
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Undoes the registrations made while the screen was alive and frees the converter, so no
     * callback reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (mWatereverBLEServiceBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWatereverBLEServiceBroadcastReceiver);
        }
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        sppManager.unregisterSppEventCallback(sppEventCallback);
        dismissUpgradeProgressDialog();
        mWatchManager.unregisterOnRcspCallback(mOnWatchCallback);
        if (mBmpConvert != null) {
            mBmpConvert.release();
            mBmpConvert = null;
        }
    }

    /**
     * Copies the form fields into a map, serialises it to JSON and calls AESUtils.generateKey. The
     * request then continues with its original body, and any non-null body is resent as a POST.
     */
    public class RequestEncryptInterceptor implements Interceptor {

        private static final String CHARSET = "UTF-8";
        private static final String FORM_NAME = "lable";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                Map<String, String> formParams = new HashMap<>();
                for (int i = 0; i < formBody.size(); i++) {
                    formParams.put(formBody.name(i), formBody.value(i));
                }
                String baseContent = new Gson().toJson(formParams);
                AESUtils.generateKey();
                Log.e("body", requestBody.toString());

            }

            request = requestBody == null ? request : request.newBuilder().post(requestBody).build();
            return chain.proceed(request);
        }
    }

    /**
     * Reacts to adapter state changes: turning off shows a prompt to switch Bluetooth back on, and
     * turning on closes that prompt.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();

            switch (action) {

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra gives 0, which matches none of the cases, so nothing
                    // happens.
                    int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (btState) {
                        case BluetoothAdapter.STATE_OFF:
                            // Each STATE_OFF builds a new prompt and replaces the reference kept
                            // in ble_state_dialog.
                            showTwoButtonDialog(getResources().getString(R.string.bluetooth_on_tips),
                                    getResources().getString(R.string.opon),
                                    getResources().getString(R.string.prohibit));
                            break;
                        case BluetoothAdapter.STATE_ON:
                            if (ble_state_dialog != null) {
                                ble_state_dialog.dismiss();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_CONNECTING:
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTING:
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * The OK button calls btAdapter.enable(); cancel only closes the prompt.
     */
    private void showTwoButtonDialog(String title, String onemessage, String message) {
        // 打开蓝牙的Dialog
        ble_state_dialog = new ButtomDiolg(this, R.style.dialog);
        ble_state_dialog.show();
        ble_state_dialog.setDialogMsg(title);
        ble_state_dialog.setDialogOKMsg(onemessage);
        ble_state_dialog.setDialogCancelMsg(message);
        ble_state_dialog.setDialogOnClickListener(new ButtomDiolg.dialogButtonClick() {
            @Override
            public void buttonOkClick() {
                ble_state_dialog.dismiss();
                btAdapter.enable();
            }

            @Override
            public void buttonCancelClick() {
                ble_state_dialog.dismiss();
            }
        });
    }

    /**
     * The popup is sized from the display, a third of the width by an eleventh of the height, e.g.
     * 1080 × 2340 gives 360 × 212 pixels.
     */
    public void showDleteWindShare() {
        if (popWinShare == null) {
            DeviceActivity.OnClickLintener paramOnClickListener = new DeviceActivity.OnClickLintener();
            int i = getWindowManager().getDefaultDisplay().getWidth();
            int j = getWindowManager().getDefaultDisplay().getHeight();
            popWinShare = new DleteDevicePopWinShare(DeviceActivity.this, paramOnClickListener, i / 3, j / 11);
            popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View arg0, boolean arg1) {
                    // Losing focus closes the popup, so a tap elsewhere dismisses it.
                    if (!arg1) {
                        popWinShare.dismiss();
                    }
                }

            });
        }
        popWinShare.setFocusable(true);
        // Drops the popup below the delete button, shifted 180 pixels to the right.
        popWinShare.showAsDropDown(delete_popwind_btn, 180, 0);
        popWinShare.update();
    }

    /**
     * Profile 1 is BluetoothProfile.HEADSET. The proxy arrives asynchronously, and the device is
     * disconnected through the hidden disconnect(BluetoothDevice) method called by reflection; any
     * failure is only logged.
     */
    public void Hfpdisconnec(final String macaddre) {
        btAdapter.getProfileProxy(DeviceActivity.this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {

                final BluetoothHeadset mBluetoothHead = (BluetoothHeadset) proxy;
                try {
                    //开始断开规程
                    Method disconnect = BluetoothHeadset.class.getMethod("disconnect",
                            BluetoothDevice.class);
                    disconnect.setAccessible(true);
                    Log.e("device", String.valueOf(btAdapter.getRemoteDevice(macaddre)));
                    final Object invoke = disconnect.invoke(mBluetoothHead,
                            btAdapter.getRemoteDevice(macaddre));
                    Log.e("conna2dp", invoke + "");

                } catch (Exception e) {
                    Log.e("断开异常", "" + e);
                }
            }
        }, 1);

    }

    //断开A2DP连接的方法
    public void A2DPdisconnec(final String macaddre) {
        // Profile 2 is BluetoothProfile.A2DP; it uses the same reflective disconnect as the
        // headset path.
        btAdapter.getProfileProxy(DeviceActivity.this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {

                final BluetoothA2dp mBluetoothA2dp = (BluetoothA2dp) proxy;
                try {
                    //开始断开规程
                    Method disconnect = BluetoothA2dp.class.getMethod("disconnect",
                            BluetoothDevice.class);
                    disconnect.setAccessible(true);
                    Log.e("device", String.valueOf(btAdapter.getRemoteDevice(macaddre)));
                    final Object invoke = disconnect.invoke(mBluetoothA2dp,
                            btAdapter.getRemoteDevice(macaddre));
                    Log.e("connhfp", invoke + "");

                } catch (Exception e) {
                    Log.e("断开异常", "" + e);
                }
            }
        }, 2);
    }

    /**
     * Unpairs through the hidden removeBond method by reflection. Only a true result clears the
     * saved SPP address. Reflection failures return false, and the address must be a valid
     * Bluetooth address for getRemoteDevice to accept it.
     */
    public boolean removeBond(String mac) {
        boolean status = false;
        try {
            BluetoothDevice btDeviceInstance = btAdapter.getRemoteDevice(mac);
            Method removeBondMethod = btDeviceInstance.getClass().getMethod("removeBond");
            status = (boolean) removeBondMethod.invoke(btDeviceInstance);
            if (status) {
                PreferencesUtils.SetSppMac(DeviceActivity.this, "");
            }
            Log.e("result", status + "");
        } catch (
                NoSuchMethodException e) {
            e.printStackTrace();
        } catch (
                InvocationTargetException e) {
            e.printStackTrace();
        } catch (
                IllegalAccessException e) {
            e.printStackTrace();
        }
        return status;

    }

    /**
     * Delete-device confirmation. OK closes the A2DP, headset and SPP links, unpairs 3 seconds
     * later when an address is saved, clears the saved addresses, and returns to MainActivity.
     */
    private void showTwoButtonDialog(String title, String context, String onemessage, String message) {
        TwoButtonDialog mTwoButtonDialog = new TwoButtonDialog(DeviceActivity.this, R.style.dialog);
        mTwoButtonDialog.show();
        mTwoButtonDialog.setDialogMsg(title);
        mTwoButtonDialog.setDialogOKMsg(onemessage);
        mTwoButtonDialog.setContext(context);
        mTwoButtonDialog.setDialogCancelMsg(message);
        mTwoButtonDialog.setDialogOnClickListener(new TwoButtonDialog.dialogButtonClick() {
            @Override
            public void buttonOkClick() {
                String mac = Store.getInstance(DeviceActivity.this).getString("deviceAddr", "");
                final String A2DPMAC = PreferencesUtils.getSharedPreferencesStringKey(DeviceActivity.this, PreferencesUtils.SPP_MAC);
                if (!TextUtils.isEmpty(A2DPMAC)) {
                    A2DPdisconnec(A2DPMAC);
                    Hfpdisconnec(A2DPMAC);
                    sppManager.disconnectSpp(sppManager.getConnectedSppDevice(), null);
                    Log.e("a2dpstate", a2dpstate + "HFPState" + hfpstate);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeBond(A2DPMAC);
                        }
                    }, 3000L);


                }
                // Both stored addresses are cleared whether or not an address was saved, so the
                // app forgets the device either way.
                Store.getInstance(DeviceActivity.this).putString("deviceAddr", "");
                PreferencesUtils.SetSppMac(DeviceActivity.this, "");
                Intent intent = new Intent(DeviceActivity.this, MainActivity.class);
                // Opens MainActivity with extra id 2, then finishes this screen.
                intent.putExtra("id", 2);
                DeviceActivity.this.startActivity(intent);
                DeviceActivity.this.finish();
                popWinShare.dismiss();
            }

            @Override
            public void buttonCancelClick() {

            }
        });

    }

    /**
     * Stops the adapter receiver and the step poll while the screen is hidden; onResume starts
     * both again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        handler.removeCallbacks(runnable);//停止计时器
    }

    /**
     * Lists the watch files and rebuilds list from scratch on each success; only names starting
     * with WATCH are kept, which the dial taps then match against.
     */
    private void browseDir(String cur_dir_path) {
        mWatchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> result) {
                list = new ArrayList<>();
                if (result != null) {
                    List<FatFile> bgpList = new ArrayList<>();
                    for (FatFile fatFile : result) {
                        // Names starting with BGP_W are gathered into a local list that is only
                        // logged.
                        if (!fatFile.getName().startsWith("WATCH")) {
                            if (fatFile.getName().startsWith("BGP_W")) {
                                bgpList.add(fatFile);
                                Log.e("bgpList", bgpList.size() + "");
                            }
                            continue;
                        }
                        Log.e("DialMarket", list.toString());
                        list.add(fatFile);
                        Log.e("list", list.size() + "");
                    }
                }
                Log.e("watchresult", list.toString());
            }

            @Override
            public void onFailed(BaseError error) {

            }
        });

    }

    /**
     * Bottom sheet for a custom background: camera capture (request 2), gallery pick (request 1),
     * or deleting /BG_WATCH.BIN from the watch after confirmation.
     */
    private void showAvatarDialog() {
        View view = getLayoutInflater().inflate(R.layout.wing_avatar_dialog, null);
        final Dialog mShareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mShareDialog.setContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mShareDialog.getWindow();
        window.setWindowAnimations(R.style.popup_window_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height pushes the dialog to the bottom edge.
        wl.y = ScreenUtils.getScreenHeight(this);
        wl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        wl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        TextView photoButton = (TextView) view.findViewById(R.id.photograph);
        TextView SelectButton = (TextView) view.findViewById(R.id.photoalbum);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel);
        TextView deletebtn = (TextView) view.findViewById(R.id.delete_watch);
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog("/BG_WATCH.BIN");
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                // The camera writes straight into the app's IMAGE folder under ImageName, and
                // request code 2 makes onActivityResult crop that same file.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String applicationFilePath = FileUtil.splicingFilePath(getApplicationContext(), getPackageName(), "IMAGE", null, null);
                applicationFilePath += "/" + ImageName;
                File file = new File(applicationFilePath);
                // The FileProvider authority must match one declared in the manifest, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(DeviceActivity.this, "com.bridador.tab.fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 2);
            }
        });
        SelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                // Gallery pick; request code 1 sends the chosen URI to the cropper.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            }
        });

        mShareDialog.onWindowAttributesChanged(wl);
        mShareDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        mShareDialog.show();

    }

    /**
     * Saves the cropped bitmap from the result's "data" extra as a JPEG at the ImageName path,
     * overwriting the captured file; results without extras leave the file unchanged.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            String externalStorageDirPath = ExternalStorageUtil.getAppExternalStorageDir();
            String applicationFilePath = FileUtil.splicingFilePath(getApplicationContext(), getPackageName(), "IMAGE", null, null);
            applicationFilePath += "/" + ImageName;
            ExternalStorageUtil.saveJpegPic(applicationFilePath, photo);
            Log.e("path---------", applicationFilePath);
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Sends the image to the system crop action and returns through request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 照片的Uri路径，类型
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出图片的比例
        intent.putExtra("aspectY", 1);
        // When the device model string contains "MI", the crop is written to the given URI as
        // JPEG; otherwise the bitmap comes back in the result's "data" extra.
        if (Build.MODEL.contains("MI")) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } else {
            intent.putExtra("return-data", true);
        }
        // Asks for a 240 × 280 output.
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 280);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);// 启动裁剪
    }

    private LoadingDialog mLoadingDialog;


    /**
     * Skipped after destruction so the fragment dialog is not touched on a dead activity; the
     * reference is cleared so the next show builds a fresh dialog.
     */
    private void dismissLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

    }


    /**
     * Builds the non-cancelable loading dialog when needed and shows it only if it is not already
     * showing, so repeated calls show one dialog.
     */
    private void showLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getString(R.string.deleting_fat_file));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(getString(R.string.deleting_fat_file));
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
    }

    /**
     * 取消删除文件的对话框
     */
    private void dismissDeleteDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mDeleteDialog != null) {
            if (mDeleteDialog.isShow()) {
                mDeleteDialog.dismiss();
            }
            mDeleteDialog = null;
        }
    }

    /**
     * 删除文件的对话框
     */
    private void showDeleteDialog(String filePath) {
        if (isDestroyed()) {
            return;
        }
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        if (mDeleteDialog == null) {
            mDeleteDialog = Jl_Dialog.builder()
                    .title(getString(R.string.tips))
                    .content(getString(R.string.delete_fat_file_tips, fileName))
                    .cancel(true)
                    .left(getString(R.string.cancel))
                    .leftColor(getResources().getColor(R.color.gray_959595))
                    .leftClickListener((v, dialog) -> dismissDeleteDialog())
                    .right(getString(R.string.confirm))
                    .rightColor(getResources().getColor(R.color.black_242424))
                    .rightClickListener((v, dialog) -> {
                        dismissDeleteDialog();
                        deleteFatFile(filePath);
                    })
                    .build();
        }
        if (!mDeleteDialog.isShow()) {
            mDeleteDialog.show(getSupportFragmentManager(), "delete_file_dialog");
        }
    }

    /**
     * Keeps the path and starts the deletion; progress is reported to deleteWatchFileListener.
     */
    private void deleteFatFile(String filePath) {
        deleteFWatchPath = filePath;
        mWatchManager.deleteWatchFile(filePath, deleteWatchFileListener);
    }

    /**
     * The loading dialog is shown on start; on stop it is closed and the activity finishes
     * whatever the result event.
     */
    private final OnFatFileProgressListener deleteWatchFileListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String fileName) {
            startTime = AppUtil.getCurrentTime();
            showLoadingDialog();
        }

        @Override
        public void onStop(int event) {
            dismissLoadingDialog();
            DeviceActivity.this.finish();
            if (event == 0) {
                AppUtil.getCurrentTime();
            }
            startTime = 0;
        }

        @Override
        public void onProgress(float progress) {

        }
    };

    //通过jl_fatfs创建表盘文件
    private void createFatFile(String imagePath) {
        if (imagePath == null) return;
        createFileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        Log.e("sen", "createFatFile :: filePath = " + imagePath + ", fileName = " + createFileName);
        File bg = new File(imagePath);
        if (!bg.exists() || !bg.isFile()) {
            Log.e("sen", "文件不存在");
            return;
        }
        // Adds 8 KiB to the file size for the rate estimate, e.g. a 102 400-byte file gives 110
        // 592.
        dataSize = bg.length() + 8 * 1024;
        // The progress dialog appears at once only when AppContext.isConnected is set; later
        // progress calls show it in any case.
        if (AppContext.isConnected){
            showUpgradeProgressDialog(getString(R.string.create_file_progress, "自定义表盘", 0), 0);
        }
        mWatchManager.createWatchFile(imagePath, true, createWatchFileListener);
    }

    /**
     * Keeps the screen on during the transfer, reports progress, and on success enables the new
     * file as the custom background.
     */
    private final OnFatFileProgressListener createWatchFileListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String fileName) {
            startTime = AppUtil.getCurrentTime();
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onProgress(float progress) {
            // Rounds and caps at 99, so 100 appears only once the transfer stops, e.g. 99.6 rounds
            // to 100 and is shown as 99.
            int iProgress = Math.round(progress);
            if (iProgress >= 100) {
                iProgress = 99;
            }
            showUpgradeProgressDialog(getString(R.string.create_file_progress, "自定义表盘", iProgress), iProgress);
            Log.e("wacth_progress", progress + "");
        }

        @Override
        public void onStop(int event) {
            Log.e("RESULT", event + "");
            // Shows 100 before closing the dialog 500 ms later, even when the event reports a
            // failure.
            showUpgradeProgressDialog(getString(R.string.create_file_progress, "自定义表盘", 100), 100);
            mHandler.postDelayed(() -> dismissUpgradeProgressDialog(), 500);
            if (event == 0) {
                FatFile fatFile = new FatFile();
                // Drops the extension from ImageName, e.g. "bgp_w001.jpg" gives "/bgp_w001",
                // matching the extension-less output path used for the conversion.
                String filepath = "/" + ImageName.substring(0, ImageName.lastIndexOf("."));
                Log.e("fialpathe-----", filepath);
                fatFile.setPath(filepath);
                mWatchManager.enableCustomWatchBg(fatFile.getPath(), new OnWatchOpCallback<FatFile>() {
                    @Override
                    public void onSuccess(FatFile data) {
                    }

                    @Override
                    public void onFailed(BaseError error) {
                        JL_Log.w(TAG, String.format(Locale.getDefault(), "enableCustomWatchBg :: error : %s", error));
                    }
                });
                // Rate in KiB/s, logged only when size and seconds are both positive, e.g. 110 592
                // bytes in 9 s gives 110592 / 1024 / 9 = 12.0.
                int usedTimeSec = (int) ((AppUtil.getCurrentTime() - startTime) / 1000);
                float transferRate;
                if (dataSize > 0 && usedTimeSec > 0) {
                    transferRate = dataSize / 1024f / usedTimeSec;//单位 kb/s
                    JL_Log.d(TAG, String.format(Locale.getDefault(), "dataSize = %dd, usedTimeSec = %d, transferRate = %f", dataSize, usedTimeSec, transferRate));
                }
            }
            // The keep-screen-on flag is cleared on every stop, whether or not the transfer
            // succeeded.
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            startTime = 0;
            dataSize = 0;
        }
    };


    /**
     * Closes the progress dialog when the watch link reports a disconnect, so a transfer
     * interrupted by disconnection does not leave it on screen.
     */
    private final OnRcspCallback mOnWatchCallback = new OnRcspCallback() {
        @Override
        public void onConnectStateChange(BluetoothDevice device, int status) {
            JL_Log.e(TAG, "-onConnectStateChange- status = " + status);
            switch (status) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    dismissUpgradeProgressDialog();
                    break;
            }
        }
    };

    /**
     * Battery broadcast: the percentage text is shown with a % sign and fed to the battery view;
     * parseInt throws on non-numeric text.
     */
    private final BroadcastReceiver mWatereverBLEServiceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "iPINTO.Waterever.ACTION_SOC_UPDATED") {
                battery = intent.getStringExtra("iPINTO.EXTRA_DATA");
                bytter_desc_tx.setText(battery + "%");
                horizontalBattery.setPower(Integer.parseInt(battery));
            }
        }
    };
    /**
     * Handles step updates and dial updates from the local broadcasts.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == "iPINTO.ACTION_STEP_UPDATED") {
                final Sleep ss = (Sleep) intent.getSerializableExtra("iPINTO.EXTRA_DATA");
                sleep = ss;
                steps = sleep.getSleep();
                device_step_tx.setText(sleep.getSleep() + "");
                int len = UserManager.getInstance().getUserInfo().getStepWidth();
                // Distance in kilometres at 0.7 m per step, e.g. 5000 steps gives 3.5, shown as
                // "3.50" in the default locale's format.
                float mStepDistance = steps * 0.7f / 1000;
                int weight = UserManager.getInstance().getUserInfo().getWeight();
                // Integer division by 1000, e.g. 2500 gives 2 and 999 gives 0, which is shown as
                // "0".
                int mStepCalorie = (sleep.getCalore() / 1000);
                mTvStepCalorie.setText(mStepCalorie == 0 ? "0" : String.valueOf(mStepCalorie));
                mTvStepDistance.setText(mStepDistance != 0 ? String.format("%.2f", mStepDistance) : "0");
            }
            if (action == "dial_update") {
                String dial = intent.getStringExtra("dial");
                // The dial string needs at least 18 characters; characters 6 to 17 are split into
                // six two-character fields.
                dial_h = HexUtil.decStr2Int(dial.substring(6, 8));
                dial_low = HexUtil.decStr2Int(dial.substring(8, 10));
                dial_h2 = HexUtil.decStr2Int(dial.substring(10, 12));
                dial_low2 = HexUtil.decStr2Int(dial.substring(12, 14));
                dial_h3 = HexUtil.decStr2Int(dial.substring(14, 16));
                dial_low3 = HexUtil.decStr2Int(dial.substring(16, 18));
            }
        }
    };
    /**
     * Maps SPP status to the header and rows: 1 shows connecting and disables, 2 on the custom SPP
     * UUID shows connected and enables, and 0 shows not connected and disables.
     */
    private SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onSppConnection(BluetoothDevice device, UUID target, int status) {
            super.onSppConnection(device, target, status);
            if (status == 1) {
                dev_state_tx.setText(R.string.connecting);
                setEnabled(false);
            } else if (status == 2) {
                // A connection on any other UUID leaves the display unchanged.
                if (target.equals(SppManager.UUID_CUSTOM_SPP)) {
                    dev_state_tx.setText(R.string.connected);
                    setEnabled(true);
                }
            } else if (status == 0) {
                dev_state_tx.setText(R.string.not_connected);
                setEnabled(false);
            }
        }
    };

    /**
     * Creates the dialog on first use and then updates its text and progress on every call,
     * showing it only if it is not already visible, so rapid progress callbacks reuse one dialog.
     */
    private void showUpgradeProgressDialog(String progressText, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder().setWidth(1.0f).setProgressText(progressText).setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning)).create();
        }
        mProgressDialog.updateView(mProgressDialog.getBuilder().setProgressText(progressText).setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    /**
     * Clearing the reference means the next progress call builds a new dialog.
     */
    private void dismissUpgradeProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShow()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Writes the bitmap as a JPEG named by the current milliseconds into a folder on external
     * storage and asks the media scanner to index it; returns the compress result, or false on an
     * IOException.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {

        // 首先保存图片

        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";

        File appDir = new File(storePath);

        if (!appDir.exists()) {

            // mkdir creates only the last folder, which is enough here because the parent is the
            // external storage root.
            appDir.mkdir();

        }

        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(appDir, fileName);

        try {

            FileOutputStream fos = new FileOutputStream(file);

            // JPEG quality 60 out of 100.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);

            fos.flush();

            fos.close();
            Uri uri = Uri.fromFile(file);
            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {

                return true;

            } else {

                return false;

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return false;

    }

    /**
     * Plain text "timestamp + device type" until postAsync replaces it with its encrypted form.
     */
    String lable;

    /**
     * Posts name, time and the AES-encrypted lable as a form, asynchronously. The callbacks run on
     * an OkHttp worker thread, so the views are updated only through handler_msg.
     */
    public void postAsync() {
        String key = "PLACEHOLDER_KEY_";

        lable = AESUtils.encrypt(key, lable);
        Log.e("kable", lable);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("name", device_type)
                .add("time", times)
                .add("lable", lable)
                .build();
        Request request = new Request.Builder()
                .url("http://api.watchvendor.example:8100/find/dict/fasong")
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("p1----", e.toString());
                // Failure still sends message 2, so the screen falls back to the bundled
                // thumbnail.
                handler_msg.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("p2----", response.toString());
                try {
                    String data = response.body().string();
                    int code = response.code();

                    Log.e("code", code + "");
                    // Only a 200 response whose body is not the text "null" is parsed; otherwise
                    // devicedata keeps its previous value.
                    if (data != null && !data.equals("null") && code == 200) {
                        bean = new Gson().fromJson(data, DeviceImageSucBan.class);
                        Log.e("data---", data);
                        devicedata = bean.getPayload();
                        if (devicedata != null) {
                            // Stores the payload's music setting, or an empty string when there is
                            // no payload.
                            PreferencesUtils.SteMusicSwitch(DeviceActivity.this, devicedata.getMusicEx());
                        } else {
                            PreferencesUtils.SteMusicSwitch(DeviceActivity.this, "");
                        }
                    }
                    // An exception during reading or parsing skips this message, leaving the
                    // thumbnail and rows untouched.
                    handler_msg.sendEmptyMessage(2);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Branches only on the request code: 1 crops a picked image, 2 crops the captured file, and 3
     * saves the crop, converts it and sends it to the watch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (intent != null) {
                    Uri uri = intent.getData();
                    startPhotoZoom(uri);
                    Log.e("data---", intent.toString());
                }
                break;
            case 2:
                Log.i("调用相机拍照", "onActivityResult: ");
                File tempFile = new File(Environment.getExternalStorageDirectory() + "/xzos_img");
                String applicationFilePath = FileUtil.splicingFilePath(getApplicationContext(), getPackageName(), "IMAGE", null, null);
                applicationFilePath += "/" + ImageName;
                Uri uri = FileProvider.getUriForFile(DeviceActivity.this, "com.bridador.tab.fileprovider", new File(applicationFilePath));
                startPhotoZoom(uri);
                break;

            case 3:
                Log.i("取得裁剪后的图片", "onActivityResult: ");
                if (intent != null) {
                    setPicToView(intent);
                }
                String applicationFilePath3 = FileUtil.splicingFilePath(getApplicationContext(), getPackageName(), "IMAGE", null, null);
                applicationFilePath3 += "/" + ImageName;
                // The converter is created once and reused; onDestroy releases it.
                if (mBmpConvert == null) {
                    mBmpConvert = new BmpConvert();
                }
                // Output path is the image path without its extension, e.g.
                // ".../IMAGE/bgp_w001.jpg" gives ".../IMAGE/bgp_w001".
                String outPath = applicationFilePath3.substring(0, applicationFilePath3.lastIndexOf("."));
                Log.e("outPath",outPath);
                JL_Log.d(TAG, "browse bitmap ouPath = " + outPath);
                mBmpConvert.bitmapConvert(applicationFilePath3, outPath, new OnConvertListener() {
                    @Override
                    public void onStart(String s) {
                    }

                    @Override
                    public void onStop(boolean isSuccess, String path) {
                        if (isSuccess) {
                            // Only a successful conversion goes on to createFatFile with the
                            // converter's output path.
                            createFatFile(path);
                            Log.e("表盘路径",path);
                        }
                    }

                    // Result-object variant: it forwards to the boolean overload, treating a null
                    // result as failure.
                    @Override
                    public void onStop(ConvertResult convertResult, String path) {
                        onStop(convertResult != null && convertResult.isConvertSuccess(), path);
                    }
                });

                break;

        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Starts a camera capture into cameraSavePath with request code 1000 when the camera
     * permission is held; otherwise it asks for the permission with a rationale.
     */
    private void getPermission() {
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getPackageName() + File.separator + File.separator + "camerimage");

        if (EasyPermissions.hasPermissions(DeviceActivity.this, permissions)) {//检查是否获取该权限
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            uri = FileProvider.getUriForFile(this, "com.szos.watch.fileprovide", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1000);
        } else {
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            EasyPermissions.requestPermissions(DeviceActivity.this, "需要获取您的相册、照相使用权限", 1000, permissions);
        }
    }


    /**
     * Passes the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //设置对应的权限申请结果处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, DeviceActivity.this);
        Log.e("onRequestPermissions", requestCode + "");
    }


    /**
     * Once granted, it launches the same capture that getPermission starts.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("TAG", "获取成功的权限有：" + perms);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        uri = FileProvider.getUriForFile(this, "com.szos.watch.fileprovide", cameraSavePath);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only shows a toast; nothing is retried.
        Toast.makeText(DeviceActivity.this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    public void getCode() {
    }

    /**
     * Required by Camera.PictureCallback; it does nothing.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

    }

    /**
     * Click handler for the delete popup: its delete row closes the popup and opens the
     * delete-device confirmation.
     */
    class OnClickLintener implements View.OnClickListener {
        OnClickLintener() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_devices_tv:
                    popWinShare.dismiss();
                    showTwoButtonDialog(getResources().getString(R.string.delete_device_tips), "", getResources().getString(R.string.confirm), getResources().getString(R.string.cancel));
                    break;
            }

        }
    }
}
