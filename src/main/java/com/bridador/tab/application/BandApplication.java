/*
 * Sets up each app process at launch: database models, screen helpers, crash handling, an SDK
 * bootstrap, BLE, logging, the Baidu map SDK, a server config fetch when the cached copy is stale,
 * and the task SDK in the main process only. Process detection drives two branches: secondary
 * processes get their own WebView data directory and skip the task SDK. The static instance is
 * only assigned partway through onCreate, so getInstance returns null before that point.
 * Crash-report collection follows the stored privacy consent through syncCrashReportingConsent.
 */
package com.bridador.tab.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.clj.fastble.BleManager;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.bean.AlarmBean;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.bean.BandBean;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.GoalBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.LongSitBean;
import com.bridador.tab.bean.MediumStength;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bean.UserInfoBean;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.network.ConfigApiHelper;
import com.bridador.tab.network.NetWorkProxy;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.bridador.tab.ui.splash.MyKotlinClass;
import com.bridador.tab.ui.weather.utils.ScreenUtils;
import com.bridador.tab.util.CrashHandler;
import com.bridador.tab.util.SzosEdgeToEdgeCallbacks;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jieli.component.ActivityManager;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.llew.huawei.verifier.LoadedApkHuaWei;

import java.util.List;
import java.util.Objects;

public class BandApplication extends Application {
    private static final String TAG = "AppApplication";
    private static BandApplication instance;
    private Context mContext;

    private boolean isDebug = false;
    private boolean isOTA = false;

    private ConfigApiHelper mConfigApiHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "gms probe onCreate.entry gmsStatus="
                + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                + " (0=SUCCESS 9=SERVICE_INVALID)");
        // Runs first, so a secondary process has its WebView suffix set before anything in it can
        // create a WebView.
        prepareWebViewDataDirectory();
        initActiveAndroid();
        ScreenUtils.init(this);
        UserManager.getInstance();
        CrashHandler.getInstance().init(this);
        // Init SDK
        MyKotlinClass myclass = new MyKotlinClass();
        myclass.initSdk(this,this);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        BleManager.getInstance().init(this);
        // BLE logging is on, the reconnect count is 1 with a 5000 interval, and the connect and
        // operation timeouts are 20000 ms and 5000 ms.
        BleManager.getInstance().enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);

        // This must be assigned before ActivityManager.init below, which receives getInstance().
        instance = this;
        mContext = this;
        ActivityManager.init(getInstance());
        if (Build.VERSION.SDK_INT >= 35) {
            registerActivityLifecycleCallbacks(new SzosEdgeToEdgeCallbacks());
        }
        ToastUtil.init(mContext);
        // isDebug is false, so both jl_bt_ota console logging and its log-file saving end up off.
        JL_Log.setLog(isDebug);
        com.jieli.jl_rcsp.util.JL_Log.configureLog(mContext, true, false);

        JL_Log.setIsSaveLogFile(BandApplication.this, isDebug);

        SDKInitializer.initialize(this);
        LoadedApkHuaWei.hookHuaWeiVerifier(this);
        //设置百度地图SDK使用的坐标类型，此处使用BD09LL坐标。
        SDKInitializer.setCoordType(CoordType.BD09LL);
        mConfigApiHelper = new ConfigApiHelper(mContext);
        if (isNeedRequestConfit()) {
            Log.d(TAG, "getConfigApi");
            mConfigApiHelper.getConfigFromServer(NetWorkProxy.getInstance(mContext), null);
        }
        // 任务 SDK 仅主进程初始化。
        if (isMainProcess()) {
            TaskSdkHost.ensureInitialized(this);
        } else {
            Log.d(TAG, "skip taskSdk init in non-main process=" + getCurrentProcessName());
        }
    }

    /**
     * Gives each non-main process its own WebView data directory, which API 28 and later need when
     * several processes use WebView. Nothing changes below API 28, when the process name is
     * unknown, or in the main process.
     */
    private void prepareWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = getCurrentProcessName();
        if (processName == null || processName.length() == 0) {
            return;
        }
        String packageName = getPackageName();
        if (packageName.equals(processName)) {
            return;
        }
        // Removes the package name, drops colons and turns dots into underscores:
        // com.bridador.tab:push becomes push, and com.bridador.tab:a.b becomes a_b. An empty
        // result falls back to "remote".
        String suffix = processName.replace(packageName, "").replace(":", "").replace(".", "_");
        if (suffix.length() == 0) {
            suffix = "remote";
        }
        WebView.setDataDirectorySuffix(suffix);
        Log.d(TAG, "prepareWebViewDataDirectory process=" + processName + " suffix=" + suffix);
    }

    /**
     * On API 28 and later, asks the framework directly. Earlier versions scan the running
     * processes for this pid, and the method returns null if the service or its list is missing or
     * no entry matches.
     */
    private String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * The main process is the one named exactly like the package, and a null name counts as not
     * main.
     */
    private boolean isMainProcess() {
        String processName = getCurrentProcessName();
        return processName != null && processName.equals(getPackageName());
    }

    /**
     * 根据「隐私政策」字段 yinsi 同步崩溃上报开关：值为 100 时开启。
     */
    public void syncCrashReportingConsent() {
        // Read where the privacy screens write it: the string "100"/"0" of SPUtil "yinsi". A missing
        // value reads as "0", so collection is on only when the stored value is exactly "100".
        Object v = SPUtil.get(this, "yinsi", "0");
        boolean on = "100".equals(Objects.toString(v, "0"));
        syncCrashReportingConsent(on);
    }

    /**
     * Returns early when no FirebaseApp exists, so Crashlytics is only reached once Firebase is
     * set up.
     */
    public void syncCrashReportingConsent(boolean enabled) {
        if (FirebaseApp.getApps(this).isEmpty()) {
            Log.d(TAG, "skip crashlytics consent sync: FirebaseApp not initialized");
            return;
        }
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
        Log.d(TAG, "crashlytics collectionEnabled=" + enabled);
    }

    /**
     * Registers the twelve model classes on the builder, then initializes ActiveAndroid with the
     * built configuration.
     */
    private void initActiveAndroid() {

        Configuration.Builder builder = new Configuration.Builder(this);

        builder.addModelClasses(GoalBean.class);
        builder.addModelClasses(UserInfoBean.class);
        builder.addModelClasses(HeartRateHistoryBean.class);
        builder.addModelClasses(BloodPressureHistoryBean.class);
        builder.addModelClasses(StepHistoryBean.class);
        builder.addModelClasses(AppNotificationStateBean.class);
        builder.addModelClasses(BandBean.class);
        builder.addModelClasses(AlarmBean.class);
        builder.addModelClasses(LongSitBean.class);
        builder.addModelClasses(SleepBean.class);
        builder.addModelClass(MediumStength.class);
        builder.addModelClass(SportBean.class);
        ActiveAndroid.initialize(builder.create());

    }

    public static BandApplication getInstance() {
        return instance;
    }

    /**
     * Max age is stored in seconds and turned into ms. With a max age of 3600 and a last fetch 2
     * hours ago, 7,200,000 > 3,600,000, so a fetch runs. Missing values read as 0, so a first
     * launch always fetches, and abs also treats a clock set backwards as elapsed time.
     */
    private boolean isNeedRequestConfit() {
        long lastTime = SharedPrefsUtil.getLongVal(mContext, "settings", "config_api_last_time", 0L);
        long configMaxAge = SharedPrefsUtil.getLongVal(mContext, "settings", "config_api_max_age", 0L) * 1000;
        Log.d(TAG, "configMaxAge=" + configMaxAge + ", lastConfigTime=" + lastTime);
        return Math.abs(System.currentTimeMillis() - lastTime) > configMaxAge;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public interface ConnectedCheck {
        void success();
    }
}
