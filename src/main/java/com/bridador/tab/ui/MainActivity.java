/*
 * Hosts the app's main screen: a TabLayout and a non-swiping ViewPager show six fragment pages,
 * with a title bar and an add-device popup whose visibility follows the selected tab. onCreate
 * builds the tabs and pager, registers the SPP and watch callbacks, and starts an app-version
 * check. onResume keeps Bluetooth, the desk service and the notification listener running. When
 * the custom SPP channel connects, the activity sends setup commands to the device and asks the
 * config API whether the firmware needs an upgrade. Both network checks run on OkHttp threads and
 * reach the UI only through handler1, which opens the app-update or firmware-update dialog. A
 * scanned QR code yields two Bluetooth addresses that are handed to ConnectDeviceActivity.
 */
package com.bridador.tab.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.clj.fastble.BleManager;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.account.Firmwares;
import com.bridador.tab.account.base.ThirdAccount;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.Appupgrade;
import com.bridador.tab.bean.account.AppUpguadSucBean;
import com.bridador.tab.bean.base.AppBean;
import com.bridador.tab.bean.base.NetReqBaseBean;
import com.bridador.tab.bean.base.PhoneBean;
import com.bridador.tab.bean.firmwareupgrade.FirmwareUpgrade;
import com.bridador.tab.bean.firmwareupgrade.FrimwarePayload;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.camera.activity.CameraXActivity;
import com.bridador.tab.deviceclass;
import com.bridador.tab.fragment.DevicesFragment;
import com.bridador.tab.fragment.HeathlyFragment;
import com.bridador.tab.fragment.MeFragment;
import com.bridador.tab.fragment.MusicFragment;
import com.bridador.tab.fragment.SportFragment;
import com.bridador.tab.fragment.WatchFragment;
import com.bridador.tab.model.account.AccountConnecter;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.ble.utils.BluetoothUtils;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.network.ConfigApiHelper;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.service.NotificationService;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.dialog.BaseDialog;
import com.bridador.tab.dilog.ButtomDiolg;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.zxing.activity.ScanQrActivity;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.SzosPermissionHelper;
import com.bridador.tab.util.VersionCodeUtil;
import com.bridador.tab.util.VersionUtil;
import com.bridador.tab.utils.DensityUtil;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.bridador.tab.utils.SystemUtil;
import com.bridador.tab.view.AddDevicePopWinShare;
import com.bridador.tab.view.NoScrollViewPager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jieli.component.ActivityManager;
import com.jieli.component.permission.PermissionManager;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面，展示 健康 运动 手表 礼物 设备 我的 六个页面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String ACTION_DATA_STEP = "activn_steps_data";
    public final static String BATTERY = "battery";
    public final static String EXTRA_DATA = "iPINTO.EXTRA_DATA";
    public static final String BYTEER_UPDATA_DATA = "byteer_updat";
    /**
     * Static so other screens can read it; onCreate and onResume reload it from preferences and
     * fall back to true whenever the read throws.
     */
    public static Boolean Onoff_devicelangeic = true;
    public static int byttery;
    /**
     * Static flag checked in onResume: when it equals "10" and runTime is under 500, onResume
     * opens CameraXActivity and clears the flag so the camera opens only once per setting.
     */
    public static String xiangji = "";
    public static String ceshi = "";
    /**
     * Set once in onCreate from the country of the resource configuration's locale.
     */
    public static Boolean cnus = false;
    /**
     * Result code of the system enable-Bluetooth screen; onActivityResult retries the pending
     * scanned connection under this code once Bluetooth is on.
     */
    private static final int REQUEST_ENABLE_BT = 10;//蓝牙打开请求
    /**
     * Request code for the QR scanner. It has the same value as the all-files-access request in
     * requestPermission, so a return from that settings screen also reaches this case in
     * onActivityResult, which acts only on RESULT_OK with data.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * Passed by verifyStoragePermissions to the permission helper as its request code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Counter that handler decrements once per message it handles.
     */
    private static int isExit = 0;//用于双击退出控制
    /**
     * Parallel to TAB_IMGS and, by index, to fragmentNames: 0 health, 1 sport, 2 watch, 3 gift, 4
     * devices, 5 me. setTabs loops over TAB_IMGS.length, so this array must be at least as long.
     */
    private final int[] TAB_TITLES = new int[]{R.string.healthly, R.string.soprt, R.string.watch, R.string.gift, R.string.decice, R.string.me};
    private final int[] TAB_IMGS = new int[]{R.drawable.tab_main_heathly_selector, R.drawable.tab_main_sport_selector, R.drawable.tab_main_watch_selector, R.drawable.bottom_gifts_selecto, R.drawable.tab_main_devices_selector, R.drawable.tab_main_me_selector};
    /**
     * Bound by ButterKnife.bind in onCreate; every bound view stays null until that call has run
     * after setContentView.
     */
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;//tabpage的选项卡
    @BindView(R.id.add_device_iv)
    ImageButton add_device_iv;
    @BindView(R.id.tilt_top_rl)
    RelativeLayout tilt_top_rl;
    @BindView(R.id.title_top_tx)
    TextView title_top_tx;
    /**
     * Filled in the SPP connect callback from the OTA version string: device_type is its first
     * dot-separated part and device_verion is parts 1 and 2, e.g. "W1.2.3" gives "W1" and "2.3".
     */
    String device_verion;
    String device_type;
    int versionCode;
    String versionNmae;
    String device_typey;
    /**
     * Server firmware version stored by the firmware enquiry response and displayed by
     * UpdateDialog.
     */
    String update_verion = "";
    String update_type = "";
    String sporttype;

    /**
     * Process-wide SPP manager; sppEventCallback is registered on it in onCreate and unregistered
     * in onDestroy, so events stop once the activity is destroyed.
     */
    SppManager sppManager = SppManager.getInstance();
    private PagerAdapter adapter;
    /**
     * Fragment classes in tab order; the pager adapter creates a new instance of the class at each
     * position by reflection.
     */
    private List<Class> fragmentNames;
    private AddDevicePopWinShare popWinShare;
    private AccountConnecter mAccountConnecter;
    private AccountManager mAccountManager;
    private DevicesFragment mDeviceFragment;
    private HeathlyFragment mHomeFragment;
    private LoadingDialog mLoadingDialog;
    /**
     * Passed to restoreWatchSystem when the watch reports a system exception. onStart shows the
     * blocking loading dialog, and onStop closes it and toasts the outcome, with code 0 meaning
     * success and any other code shown in the failure text.
     */
    private final OnFatFileProgressListener restoreSystemListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String path) {
            JL_Log.w("watch_test", "开始修复FAT系统");
            showLoadingDialog();
        }

        @Override
        public void onProgress(float progress) {
            JL_Log.i("watch_test", String.format(Locale.getDefault(), "", progress));
        }

        @Override
        public void onStop(int code) {
            JL_Log.w("watch_test", code + "");
            dismissLoadingDialog();
            // The restore can finish after the activity is gone; toasting then is skipped.
            if (!isDestroyed()) {
                if (code == 0) {
                    ToastUtil.showToastShort(R.string.recovery_system_success);
                } else {
                    ToastUtil.showToastShort(getString(R.string.recovery_system_failed, code));
                }
            }
        }
    };
    /**
     * Default adapter of the device; showTwoButtonDialog and onResume call enable() on it
     * directly.
     */
    public BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    PermissionChecker mPermissionChecker;
    long startTime;
    long endTime;
    long runTime;
    String BleMac;
    String A2dpMAC;
    int requestCode = 0x3E8 + 2;
    DeskService deskService = new DeskService();
    public SimpleDateFormat sf = new SimpleDateFormat("");
    long datetime = System.currentTimeMillis();
    /**
     * Formatted once when the activity object is constructed; every postAsync call reuses this
     * value in both the form field and the lable input.
     */
    String time = sf.format(datetime);
    String lable;
    Calendar calendar = Calendar.getInstance();
    String typen = "1";
    AlertDialog alertDialog2;
    AppUpguadSucBean.Data appdata;
    String xinghao1 = "";
    ThirdAccount mThirdAccount;
    String secretKey = AESUtils.generateKey();
    /**
     * Time of the last back press that showed the exit toast; 0 at first, so the first press
     * always shows the toast.
     */
    public long exitTime = 0;

    /**
     * Created during construction on the main thread, so it handles its messages on the main
     * looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit--;
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind below, or the bound views would not be
        // found.
        setContentView(R.layout.activity_main);
        TaskSdkHost.ensureInitialized(getApplicationContext());
        cnus = getResources().getConfiguration().locale.getCountry().equals("");
        String localeLanguage = Locale.getDefault().getDisplayCountry();
        Log.i("dome01", "onCreate: " + TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT) + "|" + localeLanguage + "|" + cnus);
        ButterKnife.bind(this);
        SharedPrefsUtil.getStringVal(this, "account", "user_id", "");

        // Tabs are created before initPager attaches the page-change listener, and before
        // SetTabSelect looks tabs up by index.
        setTabs(tabLayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
        add_device_iv.setOnClickListener(this);
        mAccountManager = AccountManager.getInstance(getApplicationContext());

        // fragmentNames must be filled before initPager, because the adapter's getCount and
        // getItem read it.
        setUpFragments();
        initPager();
        viewPager.setCurrentItem(0);
        // Applies an optional "id" extra from the launching intent to choose the start tab.
        SetTabSelect();
        Intent intent = getIntent();
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Log.i("", "onCreate: " + defaultUncaughtExceptionHandler);
        try {
            // Reading this preference can throw; the catch keeps the language-sync flag on in that
            // case.
            Onoff_devicelangeic = PreferencesUtils.getLiftwan(MainActivity.this, PreferencesUtils.LANGUAGE_SYNCHRONIZATION);
        } catch (Exception e) {
            Onoff_devicelangeic = true;
            e.printStackTrace();
        }

        long dateTime = System.currentTimeMillis();
        String formatTime = sf.format(dateTime);
        Appupgrade upgrade = new Appupgrade();

        upgrade.setVendorint(String.valueOf(versionCode));
        upgrade.setTime(formatTime);
        upgrade.setVendor(versionNmae);
        upgrade.setTypand("1");
        // Starts the asynchronous app-version check; if the server reports a newer version code,
        // its callback sends message 1 to handler1 and the app-update dialog opens.
        postAsync();

        Log.e("VersionCodeUtil", String.valueOf(VersionCodeUtil.getVersionCode(this)));
        Log.e("VersionName", VersionCodeUtil.getVersion(this));
        // From here on every SPP connection event reaches sppEventCallback, which drives the
        // device setup and the firmware enquiry.
        sppManager.registerSppEventCallback(sppEventCallback);
        PermissionManager.with(MainActivity.this).permissions(SzosPermissionHelper.startupLegacyPermissionNames(this)).request();
        postAsync();
        String autohoue = SystemUtil.getDeviceBrand();
        // For one device brand, matched by substring of the reported brand, the app also asks to
        // be excluded from battery optimization.
        if (autohoue.contains("vivo")) {
            ignoreBatteryOptimization(this);
        }
        WatchFatFs.getInstance().getWatchManager().registerOnWatchCallback(new OnWatchCallback() {
            @Override
            public void onWatchSystemInit(int code) {
                JL_Log.e("watch_test", " onWatchSystemInit:: code = " + code);
            }

            @Override
            public void onWatchSystemException(BluetoothDevice device, int sysStatus) {
                JL_Log.e("watch_test", "onWatchSystemException sysStatus = " + sysStatus);

                // A restore starts only for a non-zero status and only while no loading dialog is
                // showing, so an exception reported during a running restore does not start a
                // second one.
                if ((null == mLoadingDialog || !mLoadingDialog.isShow()) && sysStatus != 0x00) {
                    WatchFatFs.getInstance().getWatchManager().restoreWatchSystem(restoreSystemListener);
                    JL_Log.e("onWatchSystemException", "onWatchSystemException sysStatus = " + sysStatus);
                }

            }

            @Override
            public void onResourceUpdateUnfinished(BluetoothDevice device) {
                Intent di = new Intent(MainActivity.this, FirmwareUpdateActivity.class);
                startActivity(di);
            }
        });
        // When a "sport_type" extra is present, Google Play services availability is checked and
        // the system error dialog is shown if it is not usable; the field is then cleared so the
        // check is not repeated from this value.
        sporttype = intent.getStringExtra("sport_type");
        if (sporttype != null) {
            //检测Google_api
            int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (available != ConnectionResult.SUCCESS) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, available, 0).show();
            }
            sporttype = null;
        }
        BandApplication app = (BandApplication) getApplication();
        if (app != null) {
            app.syncCrashReportingConsent();
        }
    }

    /**
     * Inflates a custom tab view per position and sets its title and selector icon. Position 3
     * alone gets a 27dp square icon tinted with the menu text color selector in SRC_IN mode, so
     * its single-color drawable follows the selected state like the others.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] TAB_TITLES, int[] TAB_IMGS) {
        for (int i = 0; i < TAB_IMGS.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.item_main_menu, null);
            tab.setCustomView(view);
            TextView txt_title = (TextView) view.findViewById(R.id.txt_tab);
            txt_title.setText(TAB_TITLES[i]);
            ImageView img_title = (ImageView) view.findViewById(R.id.img_tab);
            if (i == 3) {
                ViewGroup.LayoutParams params = img_title.getLayoutParams();
                params.width = DensityUtil.dp2px(MainActivity.this, 27);
                params.height = DensityUtil.dp2px(MainActivity.this, 27);
                img_title.setLayoutParams(params);
                ImageViewCompat.setImageTintList(img_title, ContextCompat.getColorStateList(this, R.drawable.txt_main_menu_selector));
                img_title.setImageTintMode(PorterDuff.Mode.SRC_IN);
            }
            img_title.setImageResource(TAB_IMGS[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Width of the add-device popup is a third of the display width plus 30 px, e.g. 1080 px wide
     * gives 360 + 30 = 390 px.
     */
    private void initPager() {

        OnClickLintener onClickLintener = new OnClickLintener();
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = this.getWindowManager().getDefaultDisplay();
        int xPos = display.getWidth() / 3;
        popWinShare = new AddDevicePopWinShare(MainActivity.this, onClickLintener, xPos + 30, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // when swiping away.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    return (Fragment) fragmentNames.get(position).newInstance();
                } catch (InstantiationException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public int getCount() {
                return fragmentNames.size();
            }
        });

        // Pager and tabs are kept in sync both ways: page changes move the tab indicator, and tab
        // selection below moves the pager without animation.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 4 show the title bar with their title, and 2, 3 and 5 hide
                // it. Only position 1 shows the popup; 0 and 4 hide it.
                viewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 0) {
                    title_top_tx.setText(R.string.healthly);
                    tilt_top_rl.setVisibility(View.VISIBLE);
                    popWinShare.Hind();
                }
                if (tab.getPosition() == 1) {
                    title_top_tx.setText(R.string.soprt);
                    tilt_top_rl.setVisibility(View.VISIBLE);
                    popWinShare.show();
                }
                if (tab.getPosition() == 4) {
                    title_top_tx.setText(R.string.decices);
                    tilt_top_rl.setVisibility(View.VISIBLE);
                    popWinShare.Hind();
                }
                if (tab.getPosition() == 3) {
                    tilt_top_rl.setVisibility(View.GONE);
                }
                if (tab.getPosition() == 2) {
                    tilt_top_rl.setVisibility(View.GONE);
                }
                if (tab.getPosition() == 5) {
                    tilt_top_rl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Static helper that checks storage permission for any activity and requests it with request
     * code 1 through the shared permission helper.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        SzosPermissionHelper.verifyStoragePermissionsCompat(activity, REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * Builds a filter that matches only Bluetooth adapter state-change broadcasts.
     */
    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * 检查、请求存储权限
     */
    private void requestPermission() {
        // On Android 11 and later the all-files-access settings screen is opened and its result
        // comes back to onActivityResult with 1024; on older versions the runtime request result
        // comes back to onRequestPermissionsResult with 1024.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 高版本要判断所有文件访问权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 1024);
            }
        } else {
            if (!SzosPermissionHelper.hasStoragePermission(this)) {
                SzosPermissionHelper.verifyStoragePermissionsCompat(this, 1024);
            }
        }
    }

    /**
     * 设置页面
     */
    private void setUpFragments() {
        // Clearing first lets the method run again without duplicating pages; the order here must
        // match TAB_TITLES and TAB_IMGS.
        if (null == fragmentNames)
            fragmentNames = new ArrayList<>();
        fragmentNames.clear();
        fragmentNames.add(HeathlyFragment.class);
        fragmentNames.add(SportFragment.class);
        fragmentNames.add(WatchFragment.class);
        fragmentNames.add(MusicFragment.class);
        fragmentNames.add(DevicesFragment.class);
        fragmentNames.add(MeFragment.class);
    }

    /**
     * 打开蓝牙提示的dialog
     *
     * @param msg        展示提示语的内容
     * @param btn_OK     展示“确定”的内容
     * @param btn_Cancel 展示“取消”的内容
     */
    private void showTwoButtonDialog(String msg, String btn_OK, String btn_Cancel) {
        //展示蓝牙的提示框
        ButtomDiolg dialog = new ButtomDiolg(this, R.style.dialog);
        // The OK button turns Bluetooth on directly through the adapter; both buttons only close
        // the dialog otherwise.
        dialog.show();
        dialog.setDialogMsg(msg);
        dialog.setDialogOKMsg(btn_OK);
        dialog.setDialogCancelMsg(btn_Cancel);
        dialog.setDialogOnClickListener(new ButtomDiolg.dialogButtonClick() {
            @Override
            public void buttonOkClick() {
                btAdapter.enable();
                dialog.dismiss();
                return;
            }

            @Override
            public void buttonCancelClick() {
                dialog.dismiss();
                return;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloaded on every resume so a language-sync change made on another screen takes
            // effect on return.
            Onoff_devicelangeic = PreferencesUtils.getLiftwan(MainActivity.this, PreferencesUtils.LANGUAGE_SYNCHRONIZATION);
        } catch (Exception e) {
            Onoff_devicelangeic = true;
            e.printStackTrace();
        }
        Log.i("", "onResume: "+xiangji);
        // With Bluetooth off, the BLUETOOTH permission scene is requested and the adapter is
        // enabled only if it is granted; nothing happens when it is already on.
        if (BluetoothUtil.isBluetoothEnable()) {

        } else {
            SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.BLUETOOTH, granted -> {
                if (granted) {
                    btAdapter.enable();
                }
            });

        }
        endTime = System.currentTimeMillis();
        // runTime is compared with 500 before startTime is reset below, so the check uses whatever
        // value was held when this resume began.
        if (xiangji.equals("10") && runTime < 500) {
            xiangji = "";
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CameraXActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        startTime = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
        int yearU = instance.get(Calendar.YEAR);
        int months = instance.get(Calendar.MONTH);
        Intent serive = new Intent(this, DeskService.class);

        // From Android 8 on, the desk service starts in the foreground only when it is not already
        // running; below that startService is called on every resume, which only delivers a new
        // start command to a running service.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0以后
            boolean service_b = AppContext.isBLEServiceRunning(this);
            if (service_b == false) {
                startForegroundService(serive);
            }
        } else {
            startService(serive);
        }
        //检测是否开启
        boolean f = isNotificationListenerServiceEnabled(this);
        // Disables and then re-enables the NotificationService component with DONT_KILL_APP,
        // leaving its enabled state unchanged while the app process keeps running.
        toggleNotificationListenerService();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SPP callback is removed first so no connection events reach the activity while the
        // services and managers below are being torn down.
        sppManager.unregisterSppEventCallback(sppEventCallback);
        stopService(new Intent(this, NotificationService.class));
        WatchFatFs.getInstance().destroy();
        BleManager.getInstance().destroy();
        Intent intent = new Intent(this, DeskService.class);
        stopService(intent);
    }

    /**
     * The battery-optimization query needs API 23 or later. When the app is not yet exempt, the
     * system request screen opens for this package; when it already is exempt, nothing happens.
     */
    public void ignoreBatteryOptimization(Activity activity) {


        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
        if (!hasIgnored) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and SetTabSelect would
        // read stale extras.
        setIntent(intent);
        SetTabSelect();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        // Only the add-device button is routed here; the popup's own items use OnClickLintener.
        switch (v.getId()) {
            case R.id.add_device_iv:
                showWindShare();
                break;
        }


    }

    public void SetTabSelect() {
        // Maps the "id" extra to a tab: 0 to health, 1 to sport, 2 to devices (index 4) and 3 to
        // gift; -1 (no extra) and any other value leave the current tab. For example id = 2 opens
        // the devices page.
        int numbT = getIntent().getIntExtra("id", -1);
        if (numbT != -1) {
            switch (numbT) {
                case 0:
                    selectMainTab(0, 0);
                    break;
                case 1:
                    selectMainTab(1, 1);
                    break;
                case 2:
                    selectMainTab(4, 4);
                    break;
                case 3:
                    selectMainTab(3, 3);
                    break;
            }
        }
    }

    /**
     * tab.select() fires onTabSelected, which also sets the title bar and popup for that tab; the
     * null checks cover calls made before the views are bound.
     */
    private void selectMainTab(int index, int current_index) {
        if (viewPager != null && tabLayout != null) {
            viewPager.setCurrentItem(current_index, false);
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /***
     *   添加设备 的pop
     *
     */
    public void showWindShare() {
        // Closing on focus loss lets a tap elsewhere dismiss the popup; setFocusable below is what
        // lets it take focus in the first place.
        if (popWinShare != null) {
            popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        popWinShare.dismiss();
                    }
                }
            });
        }

        popWinShare.setFocusable(true);
        // Drops the popup below the add button, shifted 110dp left and 10dp down.
        popWinShare.showAsDropDown(add_device_iv, DensityUtil.dp2px(this, -110), DensityUtil.dp2px(this, 10));
        popWinShare.update();

    }


    /**
     * 调用摄像头进行扫描
     */
    private void startQrCode() {
        Intent intent = new Intent(this, ScanQrActivity.class);
        // The scanner's result arrives in onActivityResult under REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);

    }


    /**
     * 权限批量请求回调
     *
     * @param requestCode  请求码
     * @param permissions  所有权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case reads only the first grant result. Case 10 retries the scanned connection when
        // an A2DP address is pending; 11003 and 11004 open the scanner once camera or file access
        // is granted.
        switch (requestCode) {
            case 1024:
                if (!SzosPermissionHelper.hasStoragePermission(this)) {
                    ToastUtil.showToastShort("");
                }
                break;

            case 10:
                if (A2dpMAC != null && A2dpMAC.length() > 0) {
                    startConnectDeviceFromScan(BleMac, A2dpMAC);
                }
                break;
            case 11003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 11004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reached after the enable-Bluetooth screen; the pending scanned device is connected
            // only if an A2DP address exists and Bluetooth is now on.
            case REQUEST_ENABLE_BT:
                if (A2dpMAC != null && A2dpMAC.length() > 0 && BluetoothUtils.isBluttoothEnable())
                    startConnectDeviceFromScan(BleMac, A2dpMAC);
                break;
            case REQUEST_CODE:
                //处理扫描结果
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (resultCode == RESULT_OK) {

                        // result_type 1 means the scanner returned decoded text in
                        // "result_string".
                        if (bundle.getInt("result_type") == 1) {

                            String result = bundle.getString("result_string");

                            Log.e("", "result:" + result);
                            if (result != null) {
                                //接下来进行匹配
                                Log.e("scanResult", result);
                                Log.e("scanResult", result.length() + "");
                                String numb_check = result.substring(0, Math.min(4, result.length()));
                                Log.e("", numb_check);
                                if (!numb_check.equalsIgnoreCase("")) {
                                    ToastUtil.showToastShort(getResources().getString(R.string.invaliad_qr_cod));
                                } else {
                                    // For results of at least 32 characters the first 7 are
                                    // dropped and the rest is split on ':' into two raw hex
                                    // addresses, e.g. "a1b2c3d4e5f6:112233445566" gives BleMac
                                    // "A1:B2:C3:D4:E5:F6" and A2dpMAC "11:22:33:44:55:66" after
                                    // instStr and upper-casing.
                                    if (result.length() >= 32) {
                                        String midresult = result.substring(7, result.length());
                                        String[] mstr = midresult.split(":");
                                        BleMac = instStr(mstr[0]);
                                        A2dpMAC = instStr(mstr[1]);
                                        // Upper-casing is needed because
                                        // BluetoothAdapter.checkBluetoothAddress accepts only
                                        // upper-case hex digits.
                                        A2dpMAC = A2dpMAC.toUpperCase();
                                        BleMac = BleMac.toUpperCase();
                                        Log.e("", A2dpMAC);
                                        Log.e("BLEMAC", BleMac);
                                    }
                                    // When BLE is unsupported or Bluetooth is off, the system
                                    // enable screen is shown and the connection resumes in the
                                    // REQUEST_ENABLE_BT case; otherwise a valid A2DP address
                                    // connects at once.
                                    if (!BluetoothUtils.isSupportBLE(this) || !BluetoothUtils.isBluttoothEnable()) {
                                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                        startActivityForResult(intent, REQUEST_ENABLE_BT);
                                    } else if (A2dpMAC != null && BluetoothAdapter.checkBluetoothAddress(A2dpMAC)) // check if it's a real bluetooth address
                                        startConnectDeviceFromScan(BleMac, A2dpMAC);
                                    else {
                                        ToastUtil.showToastShort("");
                                    }

                                }
                            }
                        } else if (bundle.getInt("result_type") == 2) {
                            Log.e("", "");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 格式转换：每两个字符之间插入冒号
     *
     * @param str
     * @return
     */
    public static String instStr(String str) {
        // Prefixes every two-character pair with ':' and drops the leading colon, e.g. "a1b2c3"
        // becomes ":a1:b2:c3" and then "a1:b2:c3". An odd trailing character stays unprefixed
        // ("abc" gives "ab" + "c" as "abc"), and an empty input throws
        // StringIndexOutOfBoundsException from substring(1).
        return str.replaceAll("(.{2})", ":$1").substring(1);

    }

    /**
     * @param BleMac  蓝牙的bleMac内部地址
     * @param A2dpMac 蓝牙的A2dpMac外部地址
     */
    private void startConnectDeviceFromScan(String BleMac, String A2dpMac) {
        // Clears the desk service's static start flag and stops reconnecting, then drops any live
        // SPP link and blanks the saved SPP and device addresses before the new device is handed
        // over.
        DeskService.startConn = false;
        deskService.stopReconnect();
        //判断蓝牙是否已经连接
        if (sppManager.isSppConnected()) {
            sppManager.disconnectSpp(sppManager.getConnectingSppDevice(), null);
        }
        PreferencesUtils.SetSppMac(this, "");
        Store store = Store.getInstance(this);
        store.putString("deviceAddr", "");

        // ConnectDeviceActivity receives the BLE address as "mac" and the A2DP address as
        // "a2dpMAC".
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra("mac", BleMac);
        intent.putExtra("a2dpMAC", A2dpMac);
        startActivity(intent);
    }

    private static boolean isNotificationListenerServiceEnabled(Context context) {
        // True only when this package is among the packages the system lists as enabled
        // notification listeners.
        if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    //将服务禁用并重新启动
    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    private void showLoadingDialog() {
        // One dialog instance is reused while it exists, and the isShow check keeps it from being
        // shown twice. It is shown on the top activity's fragment manager when there is one,
        // falling back to this activity.
        if (isDestroyed()) return;
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(getString(R.string.recovery_fat_system));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(getString(R.string.recovery_fat_system));
        }
        if (!mLoadingDialog.isShow()) {
            AppCompatActivity activity = (AppCompatActivity) ActivityManager.getInstance().getTopActivity();
            if (activity == null) {
                activity = this;
            }
            mLoadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
        }
    }

    private void dismissLoadingDialog() {
        if (isDestroyed()) return;
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
            // Dropping the reference lets the next showLoadingDialog build a fresh dialog and lets
            // the watch-exception check start another restore.
            mLoadingDialog = null;
        }
    }

    private CustomDownloadFailedListener createCustomDownloadFailedDialog() {

        // Factory for the version-check library's download-failed dialog, inflating the custom
        // layout with the BaseDialog style.
        return (context, uiData) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout
                    .custom_download_failed_dialog);
            return baseDialog;
        };

    }

    private CustomDownloadingDialogListener createCustomDownloadingDialog() {

        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
                return baseDialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                TextView tv_progress = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.pb);
                pb.setProgress(progress);
                tv_progress.setText(getString(R.string.versionchecklib_progress, progress));

            }

        };

    }

    private CustomVersionDialogListener createCustomDialogTwo() {

        // Version dialog whose message is the content from the library's UIData; it cannot be
        // closed by touching outside.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.
                    custom_dialog_two_layout);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent());
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };

    }

    private NotificationBuilder createCustomNotification() {

        return NotificationBuilder.create().setRingtone(true).setIcon(R.mipmap.ic_launcher)
                .setTicker("custom_ticker").setContentTitle("SZOS").setContentText(getString(R.string.custom_content_text));
    }

    /**
     * Reads appdata.getApk(), so it needs postAsync's response to have stored appdata first;
     * before that appdata is null.
     */
    private UIData crateUIData() {

        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.update_title));
        uiData.setDownloadUrl(appdata.getApk());
        uiData.setContent(getString(R.string.updatecontent));
        return uiData;
    }

    public void postAsync() {
        Log.i("TAGadmin123", "postAsync: 000");

        // Version code and name are refreshed on every call and sent as "vendorint" and "vendor".
        versionCode = VersionCodeUtil.getVersionCode(this);
        versionNmae = VersionCodeUtil.getVersion(this);

        // lable is the AES result over time, version name, version code and typen concatenated; a
        // null result is sent as an empty field.
        lable = AESUtils.encrypt("", time +
                versionNmae + versionCode
                + typen
        );

        OkHttpClient client = new OkHttpClient();

        Log.i("updatepost", "postAsync: " + versionNmae + "|" + versionCode);
        RequestBody formBody = new FormBody.Builder().add("time", time).add("vendor", versionNmae)
                .add("typand", typen).add("vendorint", String.valueOf(versionCode)).add("lable", lable == null ? "" : lable).build();

        Request request = new Request.Builder().url(
                "http://update.example:8100" +
                        "/find/dict/jie").post(formBody).build();
        // enqueue runs the request off the main thread, and both callbacks also run on an OkHttp
        // worker thread, so any UI work must go through handler1.
        client.newCall(request).enqueue(new okhttp3.Callback() { //开始调用 .enqueue 为异步回调
            @Override
            public void onFailure(Call call, IOException e) {

                Log.i("udatecuowu", "onFailure: " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; the same string feeds both the JSONObject parse
                // and the Gson parse below.
                String strjson = response.body().string();
                Log.i("udatecuowu", "onFailure: " + strjson);
                try {
                    JSONObject jsonObject1 = new JSONObject(strjson.toString());
                    JSONObject jsonOject = jsonObject1.getJSONObject("data");
                    AppUpguadSucBean.Data data = new AppUpguadSucBean.Data();
                    data.setTime(jsonOject.get("time").toString());
                    data.setBody(jsonOject.get("body").toString());
                    data.setVendor(jsonOject.get("vendor").toString());
                    data.setDescribe(jsonOject.get("describe").toString());
                    data.setIsf(jsonOject.get("").toString());
                    data.setApk(jsonOject.get("apk").toString());
                    data.setSize(jsonOject.get("size").toString());
                    Gson gson = new Gson();

                    // Gson maps the whole reply to AppUpguadSucBean, and its payload becomes
                    // appdata, which UpdateDialog_app and crateUIData read later.
                    AppUpguadSucBean mAppUpguadSucBean = gson.fromJson(strjson, AppUpguadSucBean.class);

                    MainActivity.this.appdata = mAppUpguadSucBean.getPayload();

                    Log.i("", "onResponse: " + MainActivity.this.appdata.getApk());
                    Message message = new Message();
                    message.what = 1;
                    // Only a strictly higher server version code opens the dialog, e.g. local 12
                    // and server 13 sends message 1, while 12 and 12 does nothing.
                    if (MainActivity.this.appdata.getVendorint() > versionCode) {
                        handler1.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns the "apk" field of element 5 of the "data" array. Any JSON error, including an array
     * with fewer than six elements (getJSONObject throws JSONException for an out-of-range index),
     * leaves the result as "".
     */
    public static String parserAddress(String jsonStr) {
        String address = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.getJSONObject(5);
                address = object.getString("apk");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * 处理SPP连接，连接成功后同步设置并检查固件更新
     */
    private final SppEventCallback sppEventCallback = new SppEventCallback() {
        String[] type_d;

        @Override
        public void onSppConnection(BluetoothDevice bluetoothDevice, UUID uuid, int status) {
            super.onSppConnection(bluetoothDevice, uuid, status);
            Log.e("", "" + status);
            // 2 表示已连接
            if (status == 2) {
                if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) {
                    sppManager.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION);
                    // SPUtil.get returns the default 10086 when no "phone" value is stored; that
                    // default turns the sedentary reminder off, while any stored value sends the
                    // interval chosen in timeshuaxin.
                    Object phone = Objects.requireNonNull(SPUtil.get(MainActivity.this, "phone", Integer.valueOf(10086)));
                    String Sedentarynum = phone.toString();
                    Log.i("", "Sedentarynum：" + Sedentarynum + '|' + !Sedentarynum.equals("10086") + !Sedentarynum.equals("0"));
                    if (!Sedentarynum.equals("10086")) {
                        timeshuaxin();
                        Log.i("main页面发送了指令", "打开久坐提醒 ");
                    } else {
                        sppManager.sendCustomDataToDevice(XiZhiConstant.SEDENTARY_REMINDER_OFF);
                        Log.i("main页面发送了指令", "");
                    }

                    device_typey = PreferencesUtils.getSharedPreferencesStringKey(MainActivity.this, PreferencesUtils.OTA_VERSION);
                    device_type = PreferencesUtils.getSharedPreferencesStringKey(MainActivity.this, PreferencesUtils.OTA_VERSION);
                    //这个流程当检测到设备连接成功之后
                    Log.i("", "onReceiveSppData: " + device_type + "size");

                    // When no OTA version is stored, device_type stays as read and device_verion
                    // keeps its previous value for the request below.
                    if (device_type != null && !device_type.equals("")) {
                        type_d = device_type.split("\\.");
                        if (type_d.length > 0) {
                            device_type = type_d[0];
                        } else {
                            device_type = type_d[0];
                        }
                        if (device_type != null) {

                            postAsync();

                        }
                        // Only versions with at least three parts yield a version, e.g. "W1.2.3"
                        // gives "2.3" while "W1.2" gives "".
                        if (type_d.length > 2) {
                            device_verion = type_d[1] + "." + type_d[2];
                        } else {
                            device_verion = "";
                        }
                    }
                    FirmwareUpgrade upgrade = new FirmwareUpgrade();
                    upgrade.setVersion(device_verion);
                    upgrade.setDeviceType(device_type);
                    AccountManager instance1 = AccountManager.getInstance(getApplicationContext());
                    instance1.getFirmwareupgraden(upgrade);
                    String lan;
                    if (SystemUtil.getSystemLanguage().equalsIgnoreCase("")) {
                        lan = "";
                    } else {
                        lan = "";
                    }
                    if (SystemUtil.getSystemLanguage().equalsIgnoreCase("")) {
                        lan = "";
                    }
                    Log.i("date001", "onReceiveSppData: " + instance1.getFirmwareupgraden(upgrade) + '|' + getFirmwareUpgradeParams(upgrade));
                    Log.i("date001", "onReceiveSppData: " + device_verion);
                    String android_id = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.System.ANDROID_ID);
                    // Builds the enquiry body {"payload": {userId, firmware, device, phone, app}};
                    // each block's JSONException is printed and the remaining blocks are still
                    // built.
                    JSONObject App = new JSONObject();
                    JSONObject Phone = new JSONObject();
                    JSONObject Firmwares = new JSONObject();
                    JSONObject device = new JSONObject();
                    JSONObject Payload = new JSONObject();
                    JSONObject versionApp = new JSONObject();
                    try {
                        App.put("version", SystemUtil.getAppVersionName(MainActivity.this));
                        App.put("lang", lan);
                        App.put("name", MainActivity.this.getString(R.string.app_name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        Phone.put("number", "");
                        Phone.put("name", SystemUtil.getDeviceBrand());
                        Phone.put("type", android.os.Build.MANUFACTURER);
                        Phone.put("", SystemUtil.getIPAddress(MainActivity.this));
                        Phone.put("macid", SystemUtil.getDeviceBrand() + android_id);
                        Phone.put("deviceName", android.os.Build.MODEL);
                        Phone.put("lang", lan);
                        Phone.put("", SystemUtil.getSystemVersion());
                        Phone.put("", SystemUtil.getDeviceId(MainActivity.this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        Firmwares.put("deviceType", device_type);
                        Firmwares.put("version", device_verion);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        device.put("btName", device_type);
                        device.put("version", device_typey);
                        // The stored SPP address is sent without colons, e.g. "AA:BB:CC:DD:EE:FF"
                        // becomes "AABBCCDDEEFF".
                        device.put("", PreferencesUtils.getSharedPreferencesStringKey(MainActivity.this, PreferencesUtils.SPP_MAC).replace(":", ""));
                        Log.i("", "onReceiveSppData: " + PreferencesUtils.getSharedPreferencesStringKey(MainActivity.this, PreferencesUtils.SPP_MAC).replace(":", ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        Payload.put("userId", AccountManager.getUserId(MainActivity.this));
                        Payload.put("firmware", Firmwares);
                        Payload.put("device", device);
                        Payload.put("phone", Phone);
                        Payload.put("app", App);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        versionApp.put("payload", Payload);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OkHttpClient client1 = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    ConfigApiHelper mConfigApiHelper = new ConfigApiHelper(MainActivity.this);
                    Log.i("http123", "onReceiveSppData: " + mConfigApiHelper.getConfigApi() + String.format("/users/%s/firmwareUpgradeEnquiry", AccountManager.getUserId(MainActivity.this)));
                    // The endpoint is the configured API base plus
                    // /users/{userId}/firmwareUpgradeEnquiry for the logged-in user.
                    String url1 = mConfigApiHelper.getConfigApi() + String.format("/users/%s/firmwareUpgradeEnquiry", AccountManager.getUserId(MainActivity.this));

                    RequestBody body1 = RequestBody.create(JSON, String.valueOf(versionApp));
                    Log.i("", "onReceiveSppData: " + versionApp);
                    Request.Builder builder1 = new Request.Builder();
                    builder1.url(url1);
                    final String key = "http://update.example:9966/api/config";
                    url1.equals(key);
                    builder1.addHeader("X-Y-S-Parameter", "");
                    String token = AccountManager.getToken(MainActivity.this);
                    builder1.addHeader("X-Y-S-Parameter", "");
                    builder1.post(body1);
                    client1.newCall(builder1.build()).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("检查更新时发送了错误：", e.toString());

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String string = response.body().string();
                            Log.i("", string);
                            try {
                                JSONObject response_json = new JSONObject(string);
                                // A dialog is requested only when needUpgrade is true, the
                                // firmware's isForceUpgrade is 1 and the server version is newer,
                                // e.g. server "2.4" against device "2.3".
                                Boolean is_update = Boolean.valueOf(response_json.getJSONObject("payload").getBoolean("needUpgrade"));
                                if (is_update && response_json.getJSONObject("payload").getJSONObject("firmware").getInt("isForceUpgrade") == 1) {
                                    //强制更新
                                    //进入固件更新的界面
                                    int version_compare = VersionUtil.compareVersion(response_json.getJSONObject("payload").getJSONObject("firmware").getString("version"), device_verion);
                                    if (version_compare > 0) {
                                        update_verion = response_json.getJSONObject("payload").getJSONObject("firmware").getString("version");
                                        Message message = new Message();
                                        // This message keeps the default what of 0, so handler1
                                        // takes the firmware-update branch and calls tan().
                                        handler1.sendMessage(message);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.i("解析发送了错误", "onResponse: " + e);
                                e.printStackTrace();


                            }
                        }
                    });


                }
            }
        }

        @Override
        public void onReceiveSppData(BluetoothDevice bluetoothDevice, UUID uuid, byte[] data) {
            super.onReceiveSppData(bluetoothDevice, uuid, data);

            uuid.equals(SppManager.UUID_CUSTOM_SPP);
        }
    };

    /**
     * Shows the firmware UpdateDialog; it is created here, in the main-thread handler path.
     */
    public void tan() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.update_szosapp);
        Dialog dialog1 = new UpdateDialog(this);
        dialog1.show();
    }

    /**
     * Non-static inner class, so it reads update_verion and starts activities through the
     * enclosing MainActivity.
     */
    public class UpdateDialog extends androidx.appcompat.app.AlertDialog {
        Context mContext;
        /**
         * 标题
         */
        TextView mTitle;
        /**
         * 版本号
         */
        TextView mVersion;
        /**
         * 内容
         */
        TextView mContent;
        /**
         * 确定
         */
        TextView mBtnConfirm;
        /**
         * 取消
         */
        TextView mUnConfirm;

        public UpdateDialog(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A BitmapDrawable with no bitmap draws nothing, leaving the window background
            // transparent around the custom layout.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
            setContentView(R.layout.update_szosapp);
            mVersion = findViewById(R.id.version);
            mVersion.setText(update_verion);

            mUnConfirm = findViewById(R.id.btn_close);
            mBtnConfirm = findViewById(R.id.btn_confirm);
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the firmware update screen with "istrue" set to "1".
                    Intent intent2 = new Intent(MainActivity.this, FirmwareUpdateActivity.class);
                    intent2.putExtra("istrue", "1");

                    startActivity(intent2);
                }
            });
            mUnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing this dialog ends the whole process through System.exit(0), not just
                    // the dialog.
                    UpdateDialog.this.dismiss();
                    System.exit(0);
                }
            });
            // With setCancelable(false) the back key cannot close the dialog, so one of the two
            // buttons must be used.
            setCancelable(false);//不能被返回键取消
        }
    }

    /**
     * Shows the app-update dialog; handler1 calls it for message 1 from postAsync.
     */
    public void update_app() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.update_szosapp);
        UpdateDialog_app dialog1 = new UpdateDialog_app(this);
        dialog1.show();
    }

    public class UpdateDialog_app extends androidx.appcompat.app.AlertDialog {
        Context mContext;
        /**
         * 标题
         */
        TextView mTitle;
        /**
         * 版本号
         */
        TextView mVersion;
        /**
         * 内容
         */
        TextView mContent;
        /**
         * 确定
         */
        TextView mBtnConfirm;
        /**
         * 取消
         */
        TextView mUnConfirm;

        public UpdateDialog_app(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setBackgroundDrawable(new BitmapDrawable());
            setContentView(R.layout.update_szosapp);
            mContent = findViewById(R.id.content);
            mVersion = findViewById(R.id.version);
            mUnConfirm = findViewById(R.id.btn_close);
            mBtnConfirm = findViewById(R.id.btn_confirm);
            mTitle = findViewById(R.id.title);

            mBtnConfirm.setText(R.string.liji_update);
            mTitle.setText(R.string.new_update);
            // Version and description are shown only when appdata exists; otherwise the layout's
            // default texts remain.
            if (appdata != null) {
                mVersion.setText(appdata.getVendor());
                mContent.setText(appdata.getDescribe());
            }
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String appPackageName = "com.szos.watch";
                        if (TextUtils.isEmpty(appPackageName)) {
                            return;
                        }
                        Log.i(" play", "onClick: " + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainActivity.this) + "|" + SystemUtil.getDeviceBrand());
                        Uri uri = Uri.parse("market://details?id=" + "com.szos.watch");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        String storeName = "com.android.vending";
                        // The store listing is opened in the Play Store app only when Google Play
                        // services report SUCCESS; any exception from starting the activity is
                        // caught and the dialog stays open.
                        if (!TextUtils.isEmpty(storeName) && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainActivity.this) == ConnectionResult.SUCCESS) {
                            intent.setPackage(storeName);

                        } else {
                            intent.setPackage("");
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            mUnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appdata != null){
                        // isf equal to "1" makes the update mandatory: closing the dialog also
                        // exits the process; any other value, or no appdata, only dismisses it.
                        if (appdata.getIsf().equals("1")) {
                            UpdateDialog_app.this.dismiss();
                            System.exit(0);
                        }else {
                            UpdateDialog_app.this.dismiss();

                        }
                    }
                    else {
                        UpdateDialog_app.this.dismiss();
                    }
                }
            });
            setCancelable(false);//不能被返回键取消

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit: a press at 10000 ms shows the toast, a second
            // at 11500 ms (1500 ms later) resets the task SDK and finishes, while one at 12500 ms
            // would just show the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showToastShort(getResources().getString(R.string.exit_application_tips));
                exitTime = System.currentTimeMillis();
            } else {
                TaskSdkHost.reset(this);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * createBaseParams1 fills and returns the very object passed in, so the cast yields params
     * itself and the setters below change the caller's object. The JSON returned wraps the
     * refilled params as {"payload": ...}.
     */
    public String getFirmwareUpgradeParams(FirmwareUpgrade params) {
        FirmwareUpgrade firmwares = new FirmwareUpgrade();
        firmwares = (FirmwareUpgrade) createBaseParams1(params);
        //设置参数
        firmwares.setUserId(AccountManager.getUserId(this));
        firmwares.setDeviceType(firmwares.getDeviceType());
        firmwares.setVersion(params.getVersion());
        FrimwarePayload frimwarePayload = new FrimwarePayload();
        frimwarePayload.setFirmware(firmwares);
        frimwarePayload.setUserId(AccountManager.getUserId(this));
        Gson gson = new Gson();
        // Calling createBaseParams1 again refills phone, app and device, so the serialized macId
        // comes from a new random number.
        String firs = gson.toJson(createBaseParams1(params));
        Log.e("FirmwareUpgrade", firs);
        return "{\"payload\":" + firs + "}";
    }

    /**
     * Fills the shared request fields on the given bean and returns that same bean: phone info,
     * app version and name, and the connected device's type, OTA version and SPP address with its
     * colons.
     */
    protected NetReqBaseBean createBaseParams1(NetReqBaseBean bean) {
        PhoneBean phone = new PhoneBean();
        //手机的一些定义参数
        phone.setNumber("");
        phone.setName(SystemUtil.getDeviceBrand());
        phone.setType(Build.MANUFACTURER);
        String ip = SystemUtil.getIPAddress(getContext());
        phone.setIp(ip);
        Random ran = new Random();
        // The mac part of macId is a fresh random long on every call, so it differs between
        // requests, e.g. brand + "-4821..." once and brand + "9130..." the next time.
        String mac = ran.nextLong() + "";
        phone.setMacId(SystemUtil.getDeviceBrand() + mac);
        phone.setDeviceName(android.os.Build.MODEL);
        Log.e("", SystemUtil.getSystemLanguage());
        String lan;
        if (SystemUtil.getSystemLanguage().equalsIgnoreCase("")) {
            lan = "";
        } else {
            lan = "";
        }
        if (SystemUtil.getSystemLanguage().equalsIgnoreCase("")) {
            lan = "";
        }
        Log.e("", lan);
        phone.setLang(lan);
        phone.setOs(SystemUtil.getSystemVersion());
        phone.setId(SystemUtil.getDeviceId(getContext()));

        AppBean app = new AppBean();
        //app的一些参数
        app.setVersion(SystemUtil.getAppVersionName(this));
        app.setName(getString(R.string.app_name));
        app.setLang(lan);
        app.setType("");
        deviceclass deviceclass = new deviceclass();
        deviceclass.setBtName(device_type);
        deviceclass.setVersion(device_typey);
        deviceclass.setEdrAddr(PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.SPP_MAC));
        Firmwares firmwares = new Firmwares();
        firmwares.setDeviceType(firmwares.getDeviceType());
        firmwares.setVersion(device_type);

        long time = SharedPrefsUtil.getLongVal(this, "settings", "config_api_last_time", 0L);
        // nation comes from the helper's country code lookup for this context.
        bean.setNation(SystemUtil.getCountryZipCode(this));
        bean.setPhone(phone);
        bean.setApp(app);
        bean.setDevice(deviceclass);

        return bean;
    }

    /**
     * The stored sedentary index minus 1 picks one of four commands, e.g. a stored 2 gives 1 and
     * the second branch; stored values outside 1 to 4 send nothing.
     */
    private void timeshuaxin() {
        int Sedentarynum_yuan = PreferencesUtils.getSharedPreferencesIntKey(this, PreferencesUtils.SEDENTARY_TIME);
        int Sedentarynum = Sedentarynum_yuan - 1;

        Log.i("", "Sedentarynum：" + Sedentarynum);
        if (Sedentarynum == 0) {
            Log.i("time00", "toggleToOn1: " + "30");
            sppManager.sendCustomDataToDevice(new byte[]{});
        } else if (Sedentarynum == 1) {
            Log.i("time00", "toggleToOn: " + "60");
            sppManager.sendCustomDataToDevice(new byte[]{});
        } else if (Sedentarynum == 2) {
            Log.i("time00", "toggleToOn: " + "90");
            sppManager.sendCustomDataToDevice(new byte[]{});
        } else if (Sedentarynum == 3) {
            Log.i("time00", "toggleToOn: " + "120");
            sppManager.sendCustomDataToDevice(new byte[]{});
        }


    }

    /**
     * Returns the activity itself, so the SystemUtil lookups that take it use this activity as
     * their context.
     */
    private Context getContext() {
        return this;
    }

    /**
     * Handles the add-device popup items. Settings opens MotionSettingActivity and closes the
     * popup. Add-device and scan first request their permission scene; the popup closes only when
     * permission is granted, and a denial shows the permission toast instead.
     */
    class OnClickLintener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_:
                    Intent intent = new Intent(MainActivity.this, MotionSettingActivity.class);
                    startActivity(intent);
                    popWinShare.dismiss();

                    break;
                case R.id.expect_tv:
                    SzosPermissionHelper.request(MainActivity.this, SzosPermissionHelper.Scene.ADD_DEVICE, granted -> {
                        if (granted) {
                            Intent intent1 = new Intent(MainActivity.this, SelectDevicesActivity.class);
                            startActivity(intent1);
                            popWinShare.dismiss();

                        } else {
                            ToastUtil.showToastShort(getString(R.string.Permission_description));
                        }
                    });
                    break;
                case R.id.complain_tv12:
                    Toast.makeText(MainActivity.this, "123", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.complain_tv:
                    SzosPermissionHelper.request(MainActivity.this, SzosPermissionHelper.Scene.SCAN, granted -> {
                        if (granted) {
                            startQrCode();
                            popWinShare.dismiss();

                        } else {
                            ToastUtil.showToastShort(getString(R.string.Permission_description));
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Built on the main thread, so messages sent from OkHttp callback threads are handled where
     * dialogs may be shown.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 为APP更新，否则为固件更新
            if (msg.what == 1) {
                update_app();
            } else {
                tan();
            }

            if (isFinishing()) {
                return;
            }
        }
    };
}
