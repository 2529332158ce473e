/*
 * Drives a device firmware upgrade screen. It reads the device type and version from preferences
 * and SPP broadcasts, requests the latest firmware description, and on a confirmed button press
 * downloads the package, checks its MD5, pushes it through the watch resource update and finally
 * hands the reported path to the OTA manager. Device battery, phone battery and the OTA link state
 * gate each attempt. The fields filePath, urlfile, frimwareSucBan and Downloading carry state
 * between the click handler, the download callbacks and the update callbacks. A separate form POST
 * fetches a device thumbnail that is shown through the message handler.
 */
package com.bridador.tab.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bean.firmwareupgrade.FirmwareUpgrade;
import com.bridador.tab.bean.firmwareupgrade.FrimwareRootBen;
import com.bridador.tab.bean.firmwareupgrade.FrimwareSucBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.httpmy.Strszos;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.tool.OTAManager;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.dialog.UpgradeProgressDialog;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.DownloadUtil;
import com.bridador.tab.util.GetFileMD5;
import com.bridador.tab.util.VersionUtil;
import com.bridador.tab.utils.ErrorCodeParser;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.UpdateProgressView;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.jieli.jl_rcsp.interfaces.watch.OnUpdateResourceCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirmwareUpdateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FirmwareUpdateActivity.class.getSimpleName();
    @BindView(R.id.version_num_tv)
    TextView version_num_tv;
    @BindView(R.id.version_decs_tx)
    TextView version_decs_tx;
    @BindView(R.id.btn_upgrade)
    Button btn_upgrade;
    @BindView(R.id.circleProgressBar)
    UpdateProgressView progressBar;
    @BindView(R.id.firmware_updeat_iv)
    ImageView firmware_updeat_iv;
    int mCurrentProgress = 0;
    private OTAManager mOtaManager;
    private UpgradeProgressDialog mProgressDialog;
    /**
     * True from OTA start until OTA stops or the activity is destroyed; onKeyDown reads it to
     * refuse leaving during an upgrade.
     */
    private boolean IsOTA = false;
    SppManager sppManager = SppManager.getInstance();
    private SppEventCallback sppEventCallback;
    /**
     * Filled by splitting the stored OTA version string on dots: for "T1.2.05" the type is "T1"
     * and the version "2.05". With fewer than three parts the version stays null.
     */
    String device_verion, device_type;
    String[] type_d;
    /**
     * filePath starts as upgrade.zip under the upgrade folder, but each upgrade attempt replaces
     * it with the name taken from the download URL. Devicemca holds the stored device address read
     * at creation and written back when OTA stops.
     */
    String filePath, Devicemca;
    File urlfile;
    private LoadingDialog mLoadingDialog;
    AccountManager mAccountManager;
    /**
     * Mirrors the OTA manager's link state. It is set at creation and updated by btEventCallback,
     * and both upgrade entry points and startOTA return early while it is false.
     */
    private boolean isOTAReady;
    SPPWatchManager mWatchManager;
    /**
     * Minimum gap in milliseconds between accepted upgrade clicks.
     */
    private long DELAY_TIME = 1 * 1000;

    /**
     * Static, so the debounce window is shared by every instance of this screen.
     */
    private static long lastClickTime;

    String lable;
    /**
     * Fourteen-digit local timestamp, year through seconds, used both as the time field and as the
     * prefix of the encrypted label in postAsync.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");

    String times;
    /**
     * Phone battery percent from the battery broadcast. It is -1 until the first broadcast
     * arrives, which blocks Upgreag because -1 is below 20.
     */
    int level = -1;
    private BatteryLevelReceiver battery_receiver;//电池广播
    /**
     * Device battery percent from the SOC broadcast. It is -1 until one arrives, which is below
     * the 30 threshold, so both upgrade paths refuse to start before the device reports its
     * charge.
     */
    private int battery = -1;
    private final int CLEAR_TAG_SUCCESS = 0;
    /**
     * Bluetooth name the SPP scan looks for after OTA forces a reconnect. onStartOTA sets it to
     * the connected name plus _ota; it is empty before that.
     */
    String currentName = "";
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it is tied
     * to the main looper and its cases run on the UI thread even when background callbacks send
     * messages. Codes: 0 closes the loading dialog, 2 shows download text, 3 shows the thumbnail
     * or a fallback image, 4 reports a failed download.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLEAR_TAG_SUCCESS:
                    dismissLoadingDialog();
                    break;
                case 2:
                    showLoadingDialog("正在下载OTA升级包" + downd_progress);
                    break;
                case 3:
                    // Falls back to the bundled image when postAsync failed or the payload carried
                    // no thumbnail URL; both outcomes post message 3.
                    if (devicedata != null && !TextUtils.isEmpty(devicedata.getThumbnailUrl())) {
                        Glide.with(FirmwareUpdateActivity.this).load(devicedata.getThumbnailUrl()).centerCrop().fitCenter().into(firmware_updeat_iv);
                    }else {
                        firmware_updeat_iv.setImageResource(R.mipmap.firmware_dail);
                    }
                    break;
                case 4:
                    ToastUtil.showToastShort("OTA文件下载失败");
                    break;
            }
        }
    };
    /**
     * Set true only at the first progress report of dowfile and false on success or failure, so it
     * blocks a second download only once bytes are flowing.
     */
    boolean Downloading = false;
    DeviceImageSucBan.Data devicedata;
    DeviceImageSucBan bean;
    int downd_progress;
    /**
     * Intent extra. A value of "1" makes the first firmware response start Upgreag1 automatically,
     * after which it becomes "0" so the automatic start happens only once.
     */
    String istrue;
    /**
     * Posting runnable to this handler closes the loading dialog from the main thread.
     */
    final Handler ovtrimehandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
        }
    };


    /**
     * Consumes every BACK key event before normal dispatch, so the back key never closes this
     * screen, whether or not an upgrade is running.
     */
    @Override
    public boolean dispatchKeyEvent( KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            /**** 拦截的代码 ******/
            return true;
            /**** 拦截的代码 ******/

        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Order matters here. Views are bound before listeners are set, the OTA callback is registered
     * before isOTAReady is read, and the version is parsed before it is displayed.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_updata_acitiviy);
        ButterKnife.bind(this);
        setTitle(R.string.upgrade);
        mAccountManager = AccountManager.getInstance(getApplicationContext());
        // Remembered so onStopOTA can write the same address back after the device has reconnected
        // under another name.
        Devicemca = Store.getInstance(FirmwareUpdateActivity.this).getString("deviceAddr", "");
        filePath = FileUtil.splicingFilePath(FirmwareUpdateActivity.this, getPackageName(), "upgrade", null, null) + "/upgrade.zip";
        File folder = new File(filePath);
        istrue = getIntent().getStringExtra("istrue");
        String updatefile = com.jieli.component.utils.FileUtil.splicingFilePath(FirmwareUpdateActivity.this, getPackageName(), "updata", null, null) + "/update.ufw";
        btn_upgrade.setOnClickListener(this);
        mOtaManager = new OTAManager(getApplicationContext());
        mOtaManager.registerBluetoothCallback(btEventCallback);
        isOTAReady = mOtaManager.isOTAReady();
        // 防止息屏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e(TAG, "isOTAReady--->" + isOTAReady);
        // The button starts disabled unless the OTA link is already up; btEventCallback changes it
        // later.
        btn_upgrade.setEnabled(isOTAReady);
        device_type = PreferencesUtils.getSharedPreferencesStringKey(FirmwareUpdateActivity.this, PreferencesUtils.OTA_VERSION);
        // The stored value is read as type.major.minor. With fewer than three parts the type stays
        // the whole string, device_verion stays null and no thumbnail request is made.
        type_d = device_type.split("\\.");
        if (type_d.length >= 3) {
            device_type = type_d[0];
            device_verion = type_d[1] + "." + type_d[2];
            //TODO 图片请求直接在这里请求
            postAsync();

        }
        version_num_tv.setText(device_verion);
            // Sends the GET_BYYTE request to the device over SPP; it is sent again on every
            // accepted upgrade click.
            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE);
        FirmwareUpgrade firmwareInfo = new FirmwareUpgrade();
        firmwareInfo.setVersion(device_verion);
        firmwareInfo.setDeviceType(device_type);
        Log.i("update", "onCreate: " + Strszos.Update(getApplicationContext()));
        // Requests the firmware description. frimwareSucBan stays null, and upgrade clicks only
        // show a toast, until receiveEvent gets a successful 1023 event.
        mAccountManager.getFirmwareupgraden1(Strszos.Update(getApplicationContext()));
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        // Listens to SPP events for the life of the screen; the listener is unregistered in
        // onDestroy.
        sppManager.registerSppEventCallback(sppEventCallback = new SppEventCallback() {
            @Override
            public void onDiscoveryDeviceChange( boolean done) {
                super.onDiscoveryDeviceChange(done);
            }

            @Override
            public void onSppConnection( BluetoothDevice bluetoothDevice,  UUID uuid,  int i) {
                super.onSppConnection(bluetoothDevice, uuid, i);
                // Status 0 closes whichever progress dialog is open, because the download and
                // update dialogs share one field.
                if (i == 0) {
                    dismissUpgradeProgressDialog();
                }
            }

            @Override
            public void onDiscoveryDevice( BluetoothDevice bluetoothDevice, int i) {
                super.onDiscoveryDevice(bluetoothDevice, i);
                // Only a device whose name equals currentName is reconnected; after onStartOTA
                // that is the original name plus _ota.
                if (bluetoothDevice.getName() != null && bluetoothDevice.getName().equals(currentName)) {
                    sppManager.connectSpp(bluetoothDevice.getAddress());
                }
            }
        });
    }


    /**
     * A debounced click sends GET_BYYTE and then runs Upgreag. When a newer version exists,
     * Upgreag needs two accepted clicks, because the first only relabels the button as install.
     */
    @Override
    public void onClick( View v) {
        if (v.getId() == R.id.btn_upgrade) {
            /**
             * 防多次点击
             * */
            if (isFastDoubleClick()) {
                return;
            }
            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE);
            Upgreag();
        }
    }


    /**
     * Variant of Upgreag used by the automatic start from receiveEvent. It does not stop after
     * relabelling the button, skips the phone battery check, and re-enables the button with
     * truebtn when a local package file exists. Otherwise it follows the same download, MD5 and
     * update sequence.
     */
    public void Upgreag1() {
        if (!sppManager.isSppConnected()) {
            ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
            return;
        }
        if (frimwareSucBan != null && frimwareSucBan.getVersion() != null) {
            // Relabels only when the server version compares as newer and the label is not already
            // install.
            if (VersionUtil.compareVersion(frimwareSucBan.getVersion(), device_verion) > 0 && !btn_upgrade.getText().toString().equals(getResources().getString(R.string.install))) {
                btn_upgrade.setText(R.string.install);
                version_decs_tx.setText(getResources().getString(R.string.new_version) + frimwareSucBan.getVersion());
            } else {
                btn_upgrade.setText(R.string.update);
            }
        }
        //TODO 获取到的升级包数据为空
        if (frimwareSucBan != null) {
            // A missing URL only shows a toast; the code below still runs and builds the local
            // path from that URL.
            if (frimwareSucBan.getUpgradeUrl() == null) {
                ToastUtil.showToastShort(getResources().getString(R.string.no_new_verison));
            }

        } else {
            ToastUtil.showToastShort(R.string.not_upgrade_file);
        }

        // Re-reads the stored version on each call so a value saved since onCreate is used; unlike
        // onCreate, an empty string is skipped rather than split.
        device_type = PreferencesUtils.getSharedPreferencesStringKey(FirmwareUpdateActivity.this, PreferencesUtils.OTA_VERSION);
        if (device_type != null && !device_type.equals("")) {
            String[] typess = device_type.split("\\.");
            if (typess.length >= 3) {
                device_type = typess[0];
                device_verion = typess[1] + "." + typess[2];
            }
        }
        if (frimwareSucBan != null) {
            Log.e("thov", "" + VersionUtil.compareVersion(frimwareSucBan.getVersion(), device_verion));
            if (!isOTAReady) {
                return;
            }
            // The local path mirrors the URL file name: a URL ending in /fw_2.ufw maps to
            // upgrade/fw_2.ufw, so a cached file is reused only while the server keeps the same
            // name.
            filePath = FileUtil.splicingFilePath(FirmwareUpdateActivity.this, getPackageName(), "upgrade", null, null) + "/" + DownloadUtil.getNameFromUrl(frimwareSucBan.getUpgradeUrl());
            String filename = FileUtil.splicingFilePath(FirmwareUpdateActivity.this, getPackageName(), "upgrade", null, null);
            urlfile = new File(filePath);
            JL_Log.e(TAG, "filePath = " + filePath);
            Log.e("battery==", "" + battery);
            if (VersionUtil.compareVersion(frimwareSucBan.getVersion(), device_verion) > 0) {
                Log.e("battery==", "" + battery);
                version_decs_tx.setText(getResources().getString(R.string.new_version) + frimwareSucBan.getVersion());
                btn_upgrade.setText(R.string.update);
                if (battery < 30) {
                    ToastUtil.showToastShort(getResources().getString(R.string.device_power_prompt));
                    return;
                }
                // Three outcomes. A cached file with the same name and a matching MD5 goes
                // straight to the resource update. An MD5 mismatch or an absent file clears the
                // whole upgrade folder and downloads again, unless a download is already reporting
                // progress.
                if (checkFile(filePath)) {
                    truebtn();
                    Log.e("本地文件名称", getFileName(filePath));
                    Log.e("服务器文件名称", DownloadUtil.getNameFromUrl(frimwareSucBan.getUpgradeUrl()));
                    if (urlfile.exists()) { // 判断文件是否存在
                        if (getFileName(filePath).equals(getFileName(frimwareSucBan.getUpgradeUrl()))) {
                            String MD5 = GetFileMD5.getFileMD51(urlfile);
                            Log.e("ServiceMD5", frimwareSucBan.getDescription());
                            // The server's description field is used as the expected MD5 text and
                            // is compared case-sensitively with the local digest.
                            if (MD5.equals(frimwareSucBan.getDescription())) {
                                showLoadingDialog(getResources().getString(R.string.ota_preparation_tips));
                                updateWatchResource(filePath);
                            } else {
                                if (filename != null) {
                                    deleteAllFiles(new File(filename));
                                }
                                if (!Downloading) {
                                    dowfile();
                                    showDownMusicDialog(getString(R.string.ota_file, "", 0), 0);
                                }
                            }
                        } else {
                            if (filename != null) {
                                deleteAllFiles(new File(filename));
                            }
                            if (!Downloading) {
                                dowfile();
                                showDownMusicDialog(getString(R.string.ota_file, "", 0), 0);
                            }
                        }
                    }
                } else {
                    if (filename != null) {
                        deleteAllFiles(new File(filename));
                    }
                    if (!Downloading) {
                        dowfile();
                        showDownMusicDialog(getString(R.string.ota_file, "", 0), 0);
                    }
                }
            } else {
                version_decs_tx.setText(getResources().getString(R.string.no_new_verison));
                ToastUtil.showToastShort(getResources().getString(R.string.no_new_verison));
            }
        }
    }

    /**
     * Main click path. Checks run in this order: SPP connected, first-click confirmation, firmware
     * info present, OTA link ready, newer version, device battery at least 30, phone battery at
     * least 20, then cached file or download.
     */
    public void Upgreag() {
        if (!sppManager.isSppConnected()) {
            ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
            return;
        }
        if (frimwareSucBan != null && frimwareSucBan.getVersion() != null) {
            if (VersionUtil.compareVersion(frimwareSucBan.getVersion(), device_verion) > 0 && !btn_upgrade.getText().toString().equals(getResources().getString(R.string.install))) {
                btn_upgrade.setText(R.string.install);
                version_decs_tx.setText(getResources().getString(R.string.new_version) + frimwareSucBan.getVersion());
                // The first click on a newer version ends here after relabelling the button as
                // install. The next accepted click passes, because the label now matches install.
                return;
            } else {
                // Also reached on the confirming click, so the label goes back to update before
                // the work starts.
                btn_upgrade.setText(R.string.update);
            }
        }
        //TODO 获取到的升级包数据为空
        if (frimwareSucBan != null) {
            if (frimwareSucBan.getUpgradeUrl() == null) {
                ToastUtil.showToastShort(getResources().getString(R.string.no_new_verison));
            }

        } else {
            ToastUtil.showToastShort(R.string.not_upgrade_file);
        }

        device_type = PreferencesUtils.getSharedPreferencesStringKey(FirmwareUpdateActivity.this, PreferencesUtils.OTA_VERSION);
        if (device_type != null && !device_type.equals("")) {
            String[] typess = device_type.split("\\.");
            if (typess.length >= 3) {
                device_type = typess[0];
                device_verion = typess[1] + "." + typess[2];
            }
        }
        if (frimwareSucBan != null) {
            Log.e("thov", "" + VersionUtil.compareVersion(frimwareSucBan.getVersion(), device_verion));
            if (!isOTAReady) {
                return;
            }
            /**
             * 1、判断版本
             * 2、电路不足30
             * 3、手机拦途大于20
             * 4、下载
             * 5、MD5验证是否相同
             * 6、是否下载过
             *
             * */
            filePath = FileUtil.splicingFilePath(FirmwareUpdateActivity.this, getPackageName(), "upgrade", null, null) + "/" + DownloadUtil.getNameFromUrl(frimwareSucBan.getUpgradeUrl());
            String filename = FileUtil.splicingFilePath(FirmwareUpdateActivity.this, getPackageName(), "upgrade", null, null);
            urlfile = new File(filePath);
            JL_Log.e(TAG, "filePath = " + filePath);
            Log.e("battery==", "" + battery);
            if (VersionUtil.compareVersion(frimwareSucBan.getVersion(), device_verion) > 0) {
                Log.e("battery==", "" + battery);
                version_decs_tx.setText(getResources().getString(R.string.new_version) + frimwareSucBan.getVersion());
                btn_upgrade.setText(R.string.update);
                // Device charge must be at least 30; a value of 29, or the initial -1, stops here
                // with a toast.
                if (battery < 30) {
                    ToastUtil.showToastShort(getResources().getString(R.string.device_power_prompt));
                    return;
                }
                // Uses the phone level computed by BatteryLevelReceiver; at exactly 20 the upgrade
                // proceeds.
                if (level < 20) {
                    ToastUtil.showToastShort(getResources().getString(R.string.phone_power_prompt));
                    return;
                }
                if (checkFile(filePath)) {
                    Log.e("本地文件名称", getFileName(filePath));
                    Log.e("服务器文件名称", DownloadUtil.getNameFromUrl(frimwareSucBan.getUpgradeUrl()));
                    if (urlfile.exists()) { // 判断文件是否存在
                        if (getFileName(filePath).equals(getFileName(frimwareSucBan.getUpgradeUrl()))) {
                            String MD5 = GetFileMD5.getFileMD51(urlfile);
                            Log.e("ServiceMD5", frimwareSucBan.getDescription());
                            if (MD5.equals(frimwareSucBan.getDescription())) {
                                showLoadingDialog(getResources().getString(R.string.ota_preparation_tips));
                                updateWatchResource(filePath);
                            } else {
                                if (filename != null) {
                                    deleteAllFiles(new File(filename));
                                }
                                if (!Downloading) {
                                    dowfile();
                                    showDownMusicDialog(getString(R.string.ota_file, "", 0), 0);
                                }
                            }
                        } else {
                            if (filename != null) {
                                deleteAllFiles(new File(filename));
                            }
                            if (!Downloading) {
                                dowfile();
                                showDownMusicDialog(getString(R.string.ota_file, "", 0), 0);
                            }
                        }
                    }
                } else {
                    if (filename != null) {
                        deleteAllFiles(new File(filename));
                    }
                    if (!Downloading) {
                        dowfile();
                        showDownMusicDialog(getString(R.string.ota_file, "", 0), 0);
                    }
                }
            } else {
                version_decs_tx.setText(getResources().getString(R.string.no_new_verison));
                ToastUtil.showToastShort(getResources().getString(R.string.no_new_verison));
            }
        }
    }

    /**
     * Shares mProgressDialog with showUpgradeProgressDialog. The tips are fixed when the dialog is
     * created, so the transmit warning stays until dismissUpgradeProgressDialog clears the field.
     * Later calls only update text and progress and show the dialog if it is hidden.
     */
    private void showDownMusicDialog( String prefixText, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1)
                    .setProgressText(prefixText)
                    .setProgress(progress)
                    .setTips(getResources().getString(R.string.transmit_warning))
                    .create();
        }
        mProgressDialog.updateView(mProgressDialog.getBuilder()
                .setProgressText(prefixText)
                .setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }


    /**
     * 显示正在加载对话框
     */
    public void showLoadingDialog( String msg) {
        // The message is applied only when a new dialog is built, so a dialog already present
        // keeps its old text. The destroyed check covers callbacks that arrive after finish.
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(msg);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(msg);
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
    }

    /**
     * Also clears the field, so the next showLoadingDialog builds a fresh dialog carrying its new
     * message.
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
     * Opts this screen into event delivery so that receiveEvent is called.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Last download percentage seen, so the detailed log line is written once per distinct
     * percentage; xinghao holds the phone maker, brand and model built in dowfile for that line.
     */
    int ceshi01 = 0;
    String xinghao = "未知";
    FrimwareSucBan frimwareSucBan;

    /**
     * Only event 1023 is handled. A successful one replaces frimwareSucBan with the payload parsed
     * from the JSON text; a failed one goes to the shared account error handler.
     */
    @Override
    protected void receiveEvent( BaseEvent event) {
        Log.d(TAG, "event.getEventCode()=" + event.getEventCode());
        if (event.getEventCode() == 1023) {
            if (event.isOk()) {
                Log.e("QUERU", event.getT().toString());
                String json = event.getT().toString();
                frimwareSucBan = new Gson().fromJson(json, FrimwareRootBen.class).getPayload().getFrimwareSucBan();
                if ("1".equals(istrue) && frimwareSucBan != null) {
                    istrue = "0";
                    Upgreag1();
                    // After an automatic start that opened a dialog, the button is locked so a
                    // manual click cannot start a second transfer.
                    if (mLoadingDialog != null || mProgressDialog != null) {
                        falsebtn();
                    }
                }
            } else {
                ErrorCodeParser.processAccountError(mContext, mAccountManager, event.getStateCode(), (String) event.getT());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_VERSION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());

    }


    /**
     * True only for an existing regular file; a directory at the path counts as absent.
     */
    private boolean checkFile( String filePath) {
        JL_Log.i(TAG, "checkFile-->" + filePath);
        boolean isOK = false;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Final step after the resource update. It points the OTA option at the path reported by the
     * watch manager and starts with upgradeCallback. It does nothing while the OTA link is down.
     */
    private void startOTA( String updateFilePath) {
        if (!isOTAReady) {
            return;
        }
        mOtaManager.getBluetoothOption().setFirmwareFilePath(updateFilePath);
        mOtaManager.startOTA(upgradeCallback);
    }


    /**
     * Keeps isOTAReady and the button in step with the OTA link. Only a non-null device with
     * status 1 counts as connected; any other status disables the button.
     */
    private final BtEventCallback btEventCallback = new BtEventCallback() {
        @Override
        public void onConnection( BluetoothDevice bluetoothDevice, int status) {
            JL_Log.e(TAG, "onConnection ---> " + status);
            if (bluetoothDevice == null || status != 1) {
                isOTAReady = false;
                btn_upgrade.setEnabled(false);
            } else {
                isOTAReady = true;
                btn_upgrade.setEnabled(true);
            }
        }
    };

    /**
     * Tracks one OTA run. Start locks the button and prepares reconnection, progress moves the
     * ring, and stop or error unlocks the button and resets state.
     */
    private final IUpgradeCallback upgradeCallback = new IUpgradeCallback() {
        @Override
        public void onStartOTA() {
            JL_Log.e(TAG, "OtaStart");
            mOtaManager.setOTAReconnect(true);
            setonck(false);
            IsOTA = true;
            // The suffixed name is what onDiscoveryDevice matches to reconnect SPP during the
            // upgrade.
            currentName = mOtaManager.getConnectedDevice().getName() + "_ota";
            Log.e("2021currentName", currentName);
        }

        @Override
        public void onNeedReconnect( String address,  boolean isNeedRemoveRecovery) {
            IsOTA = true;
            JL_Log.e(TAG, "onNeedReconnect : " + address);
            mOtaManager.setOTAReconnect(true);
            Log.e("ota", "reconnect name-->" + currentName);
            // Scans for 30 seconds; reconnection happens only if a device named currentName turns
            // up within that window.
            sppManager.startDeviceScan(30 * 1000);
        }

        @Override
        public void onProgress( int type,  float progress) {
            JL_Log.e(TAG, "type = " + type + ", progress = " + progress);
            // Values below 1 are raised to 1, so a started transfer never shows an empty ring: 0.4
            // is drawn as 1 of 100.
            if (progress < 1) {
                progress = 1;
            }
            progressBar.setCurrentCount(100, progress);
        }

        @Override
        public void onStopOTA() {
            JL_Log.e(TAG, "OTA完成啦，请重启设备!");
            ToastUtil.showToastShort(R.string.upgrade_successful_tips);
            version_decs_tx.setText(R.string.no_new_verison);
            btn_upgrade.setText(R.string.update);
            mOtaManager.setOTAReconnect(false);
            setonck(true);
            progressBar.setCurrentCount(100, 0);
            // Restores the address saved in onCreate so the stored device is the original one, not
            // the renamed OTA device.
            Store.getInstance(FirmwareUpdateActivity.this).putString("deviceAddr", Devicemca);
            Log.e("onStop_mac", Devicemca);
            IsOTA = false;
            // Deletes both the path given to the OTA manager and the downloaded package, then
            // nulls filePath so a later step cannot reuse it.
            FileUtil.deleteFile(new File(mOtaManager.getBluetoothOption().getFirmwareFilePath()));
            if (filePath != null) {
                FileUtil.deleteFile(new File(filePath));
                filePath = null;
            }
        }

        @Override
        public void onCancelOTA() {
            mOtaManager.setOTAReconnect(false);
            progressBar.setCurrentCount(100, 0);
            Log.e("onCancelOta", "OnCencelOta");

        }

        @Override
        public void onError( BaseError error) {
            JL_Log.e(TAG, "baseError--- = " + error);
            // Sub-code 0x4008 is ignored entirely. Any other error disconnects the device, tells
            // the user and closes the screen.
            if (error.getSubCode() != 0x4008) {
                mOtaManager.disconnectBluetoothDevice(mOtaManager.getConnectedDevice());
                ToastUtil.showToastShort(R.string.upgrade_failed);
                btn_upgrade.setText(R.string.update);
                finish();
                setonck(true);
            }
        }
    };

    /**
     * Releases what was registered in onCreate, onResume and onStart; the OTA manager is released
     * after its callback is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOtaManager.unregisterBluetoothCallback(btEventCallback);
        sppManager.unregisterSppEventCallback(sppEventCallback);
        mOtaManager.release();
        IsOTA = false;
        handler_msg.removeMessages(3);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        unregisterReceiver(battery_receiver);
    }

    /**
     * Handles two local broadcasts. A version reply is reparsed as in onCreate and displayed. A
     * device charge reading is stored in battery, which gates upgrades at 30.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context,  Intent intent) {
            String action = intent.getAction();
            if (action == "dersion_updata") {
                String data = intent.getStringExtra("iPINTO.EXTRA_DATA");
                // Same type.major.minor split as onCreate. With fewer parts, the previous version
                // is kept and displayed again.
                String[] parts = data.split("\\.");
                if (parts.length >= 3) {
                    device_type = parts[0];
                    device_verion = parts[1] + "." + parts[2];
                }
                version_num_tv.setText(device_verion);
            }
            if (action == "iPINTO.Waterever.ACTION_SOC_UPDATED") {
                String data = intent.getStringExtra("iPINTO.EXTRA_DATA");
                // The extra must be a plain integer string; it becomes the device percentage.
                battery = Integer.parseInt(data);

            }
        }


    };


    /**
     * Returns this app's version name from the package manager, or null if the package lookup
     * fails.
     */
    public static String getVersionName( Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch ( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Registers the phone battery receiver once per instance. The battery broadcast is sticky, so
     * the current level arrives right after registration instead of at the next change.
     */
    @Override
    protected void onStart() {
        //注册广播去接收广播消息
        if (battery_receiver == null) {
            battery_receiver = new BatteryLevelReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(battery_receiver, filter);
        }
        super.onStart();
    }

    /**
     * 广播接收器
     */
    private class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive( Context context,  Intent intent) {
            // Converts level against scale into a percent: level 45 of scale 50 gives 90. A
            // missing extra (-1) or a zero scale leaves the last value in place.
            int currLevel = intent.getIntExtra("level", -1);
            int total = intent.getIntExtra("scale", -1);
            if (currLevel >= 0 && total > 0) {
                level = (currLevel * 100) / total;
                Log.e("level", "" + level);
            }
        }
    }

    /** The update button can be used. */
    private void truebtn() {
        setonck(true);
    }

    /** The update button can't be used (an update is starting or running). */
    private void falsebtn() {
        setonck(false);
    }

    /**
     * Sets both enabled and clickable, so the button ignores touches and also looks disabled.
     */
    private void setonck(boolean clickable) {
        btn_upgrade.setEnabled(clickable);
        btn_upgrade.setClickable(clickable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK press of a repeat series is examined; during OTA it is refused with
        // a toast.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  //BACK
            Log.d("onkeydow", "onKeyDown()");
            if (IsOTA) {//正在升级
                ToastUtil.showToastShort(R.string.not_exit_tips);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uses the same dialog field as showDownMusicDialog, but a dialog created here carries the
     * upgrade warning tips.
     */
    private void showUpgradeProgressDialog( String prefixText, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1)
                    .setProgressText(prefixText)
                    .setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning))
                    .create();
        }
        mProgressDialog.updateView(mProgressDialog.getBuilder()
                .setProgressText(prefixText)
                .setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    /**
     * Nulls the field so the next show call creates a dialog with its own tips.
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
     * Downloads the package URL into the upgrade folder. Completion checks the file at urlfile,
     * the path computed by the click handler, so dowfile must run after that computation.
     */
    public void dowfile() {
        try {
            xinghao = "v5;手机型号" + Build.MANUFACTURER + Build.BRAND + Build.MODEL;
        } catch ( Exception e) {
            e.printStackTrace();
        }
        DownloadUtil.get().download(frimwareSucBan.getUpgradeUrl(), "upgrade", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                Log.i("注意", "下载成功");
                Downloading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUpgradeProgressDialog();
                    }
                });
                Log.e("ServiceMD5", frimwareSucBan.getDescription());
                if (urlfile.exists()) { // 判断文件是否存在
                    String MD5 = GetFileMD5.getFileMD51(urlfile);
                    Log.e("md5", MD5);
                    if (MD5.equals(frimwareSucBan.getDescription())) {
                        showLoadingDialog(getResources().getString(R.string.ota_preparation_tips));
                        updateWatchResource(filePath);
                    } else {
                        ToastUtil.showToastShort("文件效验失败");
                    }
                }
            }

            @Override
            public void onDownloading( final int progress, long downloaded, long total) {
                if (ceshi01 != progress) {
                    Log.i(TAG, "123onDownloading: " + xinghao + "下载log地址" + frimwareSucBan.getUpgradeUrl() + "手表" + frimwareSucBan.getDeviceType() + frimwareSucBan.getVersion());
                }
                ceshi01 = progress;
                Log.i("注意", progress + "%");
                Downloading = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDownMusicDialog(getString(R.string.ota_file, "", progress), progress);
                    }
                });

            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the flag and closes the dialog on the UI thread, then message 4
                        // shows the failure toast.
                        Downloading = false;
                        dismissUpgradeProgressDialog();
                        handler_msg.sendEmptyMessage(4);
                    }
                });
            }
        });
    }


    /**
     * Removes every file beneath the given folder, recursing into subfolders, but keeps the
     * folders themselves; a missing path or a plain file does nothing.
     */
    public static void deleteDir( String pPath) {
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile( File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for ( File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
    }

    /**
     * Waits five seconds on whatever thread runs it, then asks the handler to close the loading
     * dialog.
     */
    private class ClearCache implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(5000);
                handler_msg.sendEmptyMessage(CLEAR_TAG_SUCCESS);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the folder tree below root and deletes each subfolder after its contents; root
     * itself stays. For a plain file, the recursive call finds no listing and does nothing before
     * the file is deleted.
     */
    private void deleteAllFiles( File root) {
        File files[] = root.listFiles();
        if (files != null)
            for ( File f : files) {

                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch ( Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在

                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch ( Exception e) {
                        }

                    }
                }
            }
    }

    /**
     * Copies the stream into a new file at path. If a file already exists, nothing is read,
     * written or closed.
     */
    public static void readInputStream( String path,  InputStream in) {
        File file = new File(path);
        OutputStream os = null;
        try {
            if (!file.exists()) {
                os = new FileOutputStream(file);
                int bytesRead = 0;
                // a zero-length buffer would make read() return 0 forever
                byte[] buffer = new byte[Math.max(in.available(), 1024)];
                while ((bytesRead = in.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
                os.close();
                in.close();
            }
        } catch ( FileNotFoundException e) {
            e.printStackTrace();
        } catch ( IOException e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Sends the verified package through the watch manager. onStop hands the path it reports to
     * startOTA, so OTA begins only after the resource transfer finishes.
     */
    private void updateWatchResource( String filePath) {
        mWatchManager.updateWatchResource(filePath, new OnUpdateResourceCallback() {
            private int total;

            @Override
            public void onStart( String srcPath,  int total) {
                Log.e("onStart", "" + total);
                // Each file counts as 100 units, so three files give a total of 300.
                this.total = total * 100;//每个文件进度按100份处理
                dismissLoadingDialog();
            }

            @Override
            public void onProgress( int index,  String file, float progress) {
                final int cur = (int) progress;
                final int curPacket = ((index - 1) * 100 + cur) * 100 / total;
                Log.e("正在更新资源文件", "" + progress);
                // The dialog shows the current file's percentage, which restarts at 0 for each
                // file: file 2 at 50 shows 50.
                showUpgradeProgressDialog(getString(R.string.updateres_file_progress, getString(R.string.update_res_file), cur), cur);
            }

            @Override
            public void onStop( String filePath) {
                dismissUpgradeProgressDialog();
                dismissLoadingDialog();
                Log.e("onStop", filePath);
                // A null path ends the flow without OTA and leaves the button state as it was.
                if (filePath != null) startOTA(filePath);
            }

            @Override
            public void onError( int errCode,  String message) {
                Log.e("onError", message);
                // Failure re-enables the button so the user can retry after the toast.
                setonck(true);
                ToastUtil.showToastShort(getResources().getString(R.string.res_file_failed_tips) + message);
                dismissLoadingDialog();
                dismissUpgradeProgressDialog();
            }
        });
    }

    /**
     * Returns everything after the last slash when the string contains at least one slash and one
     * dot anywhere: /x/upgrade/fw_2.ufw gives fw_2.ufw. Otherwise it returns null.
     */
    public String getFileName( String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1);
        } else {
            return null;
        }

    }

    /**
     * Rejects a click that comes less than DELAY_TIME after the last accepted one, without moving
     * the reference time. Example: accepted at 0 ms, rejected at 400, accepted at 1200. A zero or
     * negative gap is accepted.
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
     * Fetches the device thumbnail. The label is the timestamp followed by the device type,
     * AES-encrypted with the fixed key, and the form carries name, time and label. Failure posts
     * message 3 so the fallback image shows; a 200 reply with a body posts 3 after parsing, and
     * any other reply leaves the image unset.
     */
    public void postAsync() {
        long times1 = System.currentTimeMillis();
        times = sf.format(times1);
        lable = times + device_type;
        String mystr = "YOUR_AES_KEY_16B";
        lable = AESUtils.encrypt(mystr, lable);
        Log.e("kable", device_type);
        OkHttpClient client = new OkHttpClient();
        // The name field is the first part of the split version string, so this call needs type_d
        // to hold three parts, as onCreate checks before calling.
        FormBody body = new FormBody.Builder().add("name", type_d[0]).add("time", times).add("lable", lable).build();
        Request request = new Request.Builder().url("http://api.vendor.example:8100/find/dict/fasong").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure( Call call,  IOException e) {
                Log.e("p1----", e.toString());
                handler_msg.sendEmptyMessage(3);
            }

            @Override
            public void onResponse( Call call,  Response response) {
                Log.e("p2----", response.toString());
                try {
                    String json = response.body().string();
                    int code = response.code();
                    Log.e("code", "" + code);
                    // A malformed body makes Gson throw a runtime exception, which is caught
                    // below, so devicedata stays unchanged and no message is sent.
                    if (json != null && !json.equals("") && code == 200) {
                        bean = new Gson().fromJson(json, DeviceImageSucBan.class);
                        bean = new Gson().fromJson(json, DeviceImageSucBan.class);
                        devicedata = bean.getPayload();
                        handler_msg.sendEmptyMessage(3);
                    }
                } catch ( IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
