/*
 * Shows the watch-face catalogue for the connected watch in a three-column grid, marks the faces
 * already stored on the watch, and downloads a chosen face and writes it into the watch's file
 * system. onCreate builds the device query from stored preferences and sends it. The reply arrives
 * in receiveEvent under code 1021, is marked and sorted by prepareDialList, passed through
 * TaskDialSettingsSync, and handed to the adapter. browseDir lists the watch's files into the
 * shared `list`, and both the marking and the download button's checks read it. A download runs in
 * this order: click checks, TaskDialConsumeCoordinator, startDialDownload, DownloadUtil,
 * createFatFile, createWatchFileListener, setCurrentWatchInfo, and finally browseDir again.
 */
package com.bridador.tab.ui.othr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.Tools.PhoneReceiver;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.adapter.RecyclerViewGridAdapter;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bean.dial.DialBan;
import com.bridador.tab.bean.dial.DialList;
import com.bridador.tab.bean.dial.DialRootBean;
import com.bridador.tab.bean.dial.PageInfoBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.tasksdk.TaskDialConsumeCoordinator;
import com.bridador.tab.tasksdk.TaskDialSettingsSync;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.dialog.UpgradeProgressDialog;
import com.bridador.tab.ui.user.BaseActivity;
import com.bridador.tab.ui.watch.DialDetailsActivity;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.AppUtil;
import com.bridador.tab.util.DownloadUtil;
import com.bridador.tab.util.NetwoorkUtil;
import com.bridador.tab.utils.DensityUtil;
import com.bridador.tab.utils.ErrorCodeParser;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SpaceItemDecoration;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The watch callback is registered in onCreate and removed in onDestroy, so watch events reach
 * only a live instance. The shared fields below are written by network, download and watch
 * callbacks and read by the click handler.
 */
public class DialMarketActivity extends BaseActivity {

    @BindView(R.id.dial_marker_recycler_view)
    RecyclerView dial_marker_recycler_view;
    @BindView(R.id.errer_tips_tx)
    TextView errer_tips_tx;
    @BindView(R.id.watch_retun_iv)
    ImageButton watch_retun_iv;
    /**
     * Null until the first code-1021 result arrives. Each result replaces it rather than editing
     * it. Click positions index into it in its current sorted order, which matches what the
     * adapter shows because every re-sort also pushes the same list to the adapter.
     */
    List<DialList> dialBans;//存储表盘信息的集合
    RecyclerViewGridAdapter recyclerViewGridAdapter;//表盘市场适配器
    private AccountManager mAccountManager;//表盘市场管理
    private LoadingDialog mLoadingDialog;
    String downloadUrl;//下载地址
    /**
     * Both fields are filled only by the xinghao response on OkHttp's thread and stay null until
     * then. The download check reads devicedata's dial count.
     */
    DeviceImageSucBan bean;
    DeviceImageSucBan.Data devicedata;
    /**
     * Parts of WATCH_INFO split on dots. For "A.B.C", "A" becomes the resolution and "B" the
     * shape.
     */
    String[] type_info;
    private SPPWatchManager mWatchManager;
    private String filePath;
    private UpgradeProgressDialog mProgressDialog;
    /**
     * createFileName, dataSize and startTime describe the transfer in progress and are reset when
     * createWatchFileListener stops.
     */
    private String createFileName;
    private long dataSize;
    private long startTime;
    /**
     * Window in milliseconds within which a second download tap is ignored.
     */
    private long DELAY_TIME = 3000;
    /**
     * Static, so the 3-second window also spans a fresh instance of this activity.
     */
    private static long lastClickTime;
    /**
     * Watch files whose names start with "WATCH", rebuilt on every successful browseDir. While it
     * is null, the download button does nothing.
     */
    ArrayList<FatFile> list;
    SppManager sppManager = SppManager.getInstance();
    String[] type;
    /**
     * Timestamp pattern used for the xinghao request. It is static and shared by all instances.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Plain dialog shown while the catalogue query runs. It is separate from mLoadingDialog, which
     * is shown during downloads.
     */
    Dialog load_dialog;
    /**
     * Created with no looper during construction, so it runs on the main thread. The download
     * failure callback posts what == 1 here to show its toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showToastShort("文件下载失败,请检查网络连接");
            }
        }
    };

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    Map<Integer, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_market);
        ButterKnife.bind(this);
        setTitle(R.string.watch_market);
        errer_tips_tx.setVisibility(View.GONE);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        mWatchManager.registerOnWatchCallback(mOnWatchCallback);
        mAccountManager = AccountManager.getInstance(this.getApplicationContext());
        DialBan dialBan = new DialBan();
        // Only sends the request. OTA_VERSION, read just below, holds whatever value is stored at
        // this moment, because nothing here waits for the reply.
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_VERSION);//获取版本号
        String watch_info = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.WATCH_INFO);
        String type_1 = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.OTA_VERSION);
        Log.e("device_type截取前", type_1);
        if (watch_info != null) {
            type_info = watch_info.split("\\.");
        }
        if (type_info != null) {
            // Resolution and shape are set only when WATCH_INFO has at least two dot-separated
            // parts. Otherwise the query goes out without them.
            if (type_info.length >= 2) {
                dialBan.setResolutionRatio(type_info[0]);
                dialBan.setShape(type_info[1]);
            }
        }
        if (type_1 != null) {
            type = type_1.split("\\.");
        }
        // Keeps only the part before the first dot, so "X.Y" becomes device type "X".
        if (type != null) {
            type_1 = type[0];
        }
        // Fires the asynchronous request that may later fill devicedata with the watch's
        // dial-count limit.
        xinghao();
        Log.e("device_type截取后", type_1);
        dialBan.setDeviceType(type_1);
        PageInfoBan pageInfo = new PageInfoBan();
        // Page 1 with size 500 fetches the catalogue in a single page. "C" and "A" are passed to
        // the server unchanged.
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(500);
        pageInfo.setSortingType("C");
        pageInfo.setOrderby("A");
        // Without a network the user gets a toast and the grid stays empty. Nothing in this
        // activity retries the query.
        if (NetwoorkUtil.checkNetworkAvailable(this)) {
            mAccountManager.getDial(dialBan, pageInfo);
            // dialBans is always null in a fresh onCreate, so the dialog always shows here.
            // finishDialMarketLoading closes it on every 1021 outcome.
            if (dialBans == null) {
                showLoadingDialog(this);//展示加载动画
            }
        } else {
            ToastUtil.showToastShort(getResources().getString(R.string.network_abnormality));
        }
        // The adapter starts with a null list. setData in receiveEvent and browseDir supplies the
        // real data later.
        recyclerViewGridAdapter = new RecyclerViewGridAdapter(this, dialBans);
        dial_marker_recycler_view.setAdapter(recyclerViewGridAdapter);
        // Three columns with 3dp spacing between cells.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        dial_marker_recycler_view.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 3)));
        dial_marker_recycler_view.setLayoutManager(manager);
        dial_marker_recycler_view.setAdapter(recyclerViewGridAdapter);
        watch_retun_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置点击事件
        recyclerViewGridAdapter.setOnItemClickListener(new RecyclerViewGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewGridAdapter.ViewName viewName, int position) {
                // Dispatches on the tapped child view. The image opens the detail screen, and the
                // download button runs the install path.
                switch (view.getId()) {
                    case R.id.dial_iv:
                        if (!sppManager.isSppConnected()) {
                            ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
                            return;
                        }
                        //item(点击)事件,意思是点击图片后,进入该图片的详情
                        //拿到该下标的表盘信息
                        DialList dialBan = dialBans.get(position);
                        Log.e("dialBanName", dialBan.getName());
                        //跳转表盘详情界面(传入该图片的地址)
                        Intent intent = new Intent(DialMarketActivity.this, DialDetailsActivity.class);
                        intent.putExtra("dialBan", dialBan);
                        startActivity(intent);
                        break;
                    case R.id.dial_download_states_btn:
                        //下载事件
                        if (isFastDoubleClick()) {
                            return;
                        }
                        if (!sppManager.isSppConnected()) {
                            ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
                            return;
                        }
                        //获取下载地址
                        downloadUrl = dialBans.get(position).getFileUrl();
                        // The file name is the URL segment after the last "/", so
                        // ".../dial/WATCH12" gives "WATCH12". It is compared case-insensitively
                        // with the watch's file names.
                        String substring = dialBans.get(position).getFileUrl().substring(dialBans.get(position).getFileUrl().lastIndexOf("/") + 1);
                        Log.e("downloadUrl", substring);
                        String filejiami = FileUtil.splicingFilePath(DialMarketActivity.this, getPackageName(), "WATCH", null, null) + "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                        File file = new File(filejiami);
                        /***
                         * 先去本地搜索表盘文件,只要搜索到了就进入该表盘的详情界面
                         */
                        DialList dialBanName = dialBans.get(position);
                        Log.e("dialBanName", dialBanName.getName());
                        // If the face is already on the watch, the detail screen opens and no
                        // download starts. If the watch has never been listed, the tap does
                        // nothing.
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getName().equalsIgnoreCase(substring)) {
                                    //跳转表盘详情界面(传入该图片的地址)
                                    Intent intent2 = new Intent(DialMarketActivity.this, DialDetailsActivity.class);
                                    intent2.putExtra("dialBan", dialBanName);
                                    startActivity(intent2);
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                        if (list == null) {
                            return;
                        }
                        // The server limit applies unless it is missing or "0". With a limit of
                        // "10", 11 watch files block the download and 10 let it continue. Under
                        // the fallback, 14 or more files block it and 13 let it continue.
                        if (devicedata != null && !devicedata.getDialCount().equals("0")) {
                            Log.i("---------", "接口返回的表盘限制：: " + devicedata.getDialCount());
                            if (list.size() > Integer.parseInt(devicedata.getDialCount())) {
                                Log.i("showToastShort001", "onStop:0 ");
                                ToastUtil.showToastShort(getResources().getString(R.string.insufficient_memory_tips));
                                return;
                            }
                        } else {
                            if (list.size() >= 14) {
                                Log.i("showToastShort001", "onStop:0 ");
                                ToastUtil.showToastShort(getResources().getString(R.string.insufficient_memory_tips));
                                return;
                            }
                        }
                        // The download starts only when the coordinator runs this Runnable. By
                        // then downloadUrl already holds this item's URL.
                        TaskDialConsumeCoordinator.consumeIfNeeded(DialMarketActivity.this, dialBanName, new Runnable() {
                            @Override
                            public void run() {
                                startDialDownload();
                            }
                        });
                        break;
                    default:
                }
            }
        });
    }

    /**
     * The dialog is built once, using the tips passed at creation. Later calls only re-show that
     * instance until dismissLoadingDialog clears it.
     */
    @Override
    public void showLoadingDialog(String tips) {
        // Prevents a DialogFragment from being shown through the fragment manager of a destroyed
        // activity.
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(tips);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(tips);
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
    }

    /**
     * 隐藏加载框
     */
    private void dismissLoadingDialog() {

        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
            // Cleared so the next showLoadingDialog builds a new dialog with its own text.
            mLoadingDialog = null;
        }
    }

    /**
     * False while a download or watch write is in progress, and true once it ends.
     */
    boolean iscre = true;

    /**
     * Bound to the main looper. Used to delay closing the progress dialog after a write.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers a new PhoneReceiver for call-state and signal events each time it is called. The
     * state is read through the static PhoneReceiver.phone. Any exception is printed, and the
     * caller then uses whatever value phone already holds.
     */
    public void isphonestatue() {
        try {
            TelephonyManager tmanager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            tmanager.listen(new PhoneReceiver(), PhoneReceiver.LISTEN_SIGNAL_STRENGTHS
                    | PhoneReceiver.LISTEN_CALL_STATE
                    | PhoneReceiver.LISTEN_SIGNAL_STRENGTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: last accepted tap at 10000 ms and a tap at 11500 ms gives 1500, so it is rejected
     * and lastClickTime stays 10000. A tap at 13500 gives 3500, so it is accepted and recorded. A
     * difference of zero or less counts as a new click.
     */
    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        Log.e("time---", timeD + "");
        if ((0 < timeD) && (timeD < DELAY_TIME)) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    String TAG = "DialMarketActivity";

    private void startDialDownload() {
        // 先判断通话状态，通话中不下载表盘
        isphonestatue();
        Log.i(TAG, "通话状态变更: " + PhoneReceiver.phone);
        // When phone is 1 or 2 the method returns without any message, so the tap appears to do
        // nothing.
        if (PhoneReceiver.phone != 1 && PhoneReceiver.phone != 2) {
            // Stores the file in the app's "WATCH" folder. The listener below chains into the
            // watch write on success.
            DownloadUtil.get().download(downloadUrl, "WATCH", new DownloadUtil.OnDownloadListener() {

                @Override
                public void onDownloadSuccess() {
                    iscre = true;
                    // 下载成功后，再把表盘文件写入手表
                    dismissLoadingDialog();
                    Log.i("注意", "下载成功");
                    // Built the same way as the path in the click handler, from the app's WATCH
                    // folder plus the name from the URL. filePath is later deleted in onStop.
                    filePath = FileUtil.splicingFilePath(DialMarketActivity.this, getPackageName(), "WATCH", null, null) + "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                    createFatFile(filePath);
                }

                @Override
                public void onDownloading(int progress, long current, long all) {
                    Log.i("注意", "" + progress + "%");
                    iscre = false;
                    // Called on every progress tick. Only the first call creates and shows the
                    // dialog, and later calls find it already showing.
                    showLoadingDialog(getResources().getString(R.string.documentpreparation));
                }

                @Override
                public void onDownloadFailed() {
                    iscre = true;
                    // Sent through the main-thread handler so the toast does not depend on which
                    // thread the listener calls.
                    handler.sendEmptyMessage(1);
                    dismissLoadingDialog();
                    Log.i("注意", "下载失败");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-lists the watch on every return to the foreground, so the marks and ordering follow
        // changes made on other screens such as DialDetailsActivity.
        browseDir("/");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onDestroy", "退出表盘市场");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        mWatchManager.unregisterOnWatchCallback(mOnWatchCallback);
        Log.e("onDestroy", "退出表盘市场");
    }

    private final OnWatchCallback mOnWatchCallback = new OnWatchCallback() {
        @Override
        public void onWatchSystemInit(int code) {
            Log.e("code", code + "");
            // The watch is listed only after a successful init code of 0.
            if (code == 0) {
                browseDir("/");
            }
        }

        @Override
        public void onExternalFlashWriteFlag(BluetoothDevice device, boolean flag) {
        }

        @Override
        public void onCurrentWatchInfo(BluetoothDevice device, String info) {
            super.onCurrentWatchInfo(device, info);
            Log.e("onCurrentWatchInfo",info);
            // Highlights the face the watch reports as current, then re-lists to refresh the
            // marks.
            recyclerViewGridAdapter.setSelectedFilePath(info);
            browseDir("/");
        }
    };

    private void browseDir(String path) {
        mWatchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> result) {
                // Replaced even when result is null, so `list` becomes empty rather than null.
                // After the first success the download path is no longer blocked by a null check.
                list = new ArrayList<>();
                if (result != null) {
                    List<FatFile> bgpList = new ArrayList<>();
                    for (FatFile fatFile : result) {
                        if (fatFile.getName().startsWith("WATCH")) {
                            Log.e("DialMarket", list.toString());
                            list.add(fatFile);
                            Log.e("list", list.size() + "");
                        } else if (fatFile.getName().startsWith("BGP_W")) {
                            bgpList.add(fatFile);
                            Log.e("bgpList", bgpList.size() + "");
                        }
                    }
                }
                Log.e("watchresult", list.toString());
                // Only triggers updateCurrentWatch, which refreshes the highlighted face.
                updateFileList(result);
                // The adapter gets the full listing, including entries that do not start with
                // "WATCH".
                recyclerViewGridAdapter.setDlist(result);
                if (dialBans != null && list != null) {
                    // 手表上已有的表盘标记为 1，其余为 0
                    for (int j = 0; j < dialBans.size(); j++) {
                        dialBans.get(j).setType(0);
                        for (int i = 0; i < list.size(); i++) {
                            String substring0 = dialBans.get(j).getFileUrl().substring(dialBans.get(j).getFileUrl().lastIndexOf("/") + 1);
                            if (substring0.equalsIgnoreCase(list.get(i).getName())) {
                                dialBans.get(j).setType(1);
                                Log.e("dddddd", dialBans.get(j).getType() + "");
                                break;
                            }
                        }
                    }
                    // Collections.sort is stable, so types [0,1,0,1] become [1,1,0,0] with each
                    // group keeping its earlier relative order.
                    Collections.sort(dialBans, new Comparator<DialList>() {
                        @Override
                        public int compare(DialList o1, DialList o2) {
                            // 降序排列
                            return o2.getType() - o1.getType();
                        }
                    });
                    recyclerViewGridAdapter.setData(dialBans);
                }
            }

            // On failure `list` keeps its previous value, which may still be null.
            @Override
            public void onFailed(BaseError error) {
            }
        });
    }

    private void updateCurrentWatch() {
        // Asks the watch which face is active and passes its name to the adapter's highlight.
        mWatchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile result) {
                if (null != result) {
                    updateSelectedFile(result.getName());
                    Log.e("getCurrentWatchInfo", result.getName());
                }
            }

            @Override
            public void onFailed(BaseError error) {
                Log.e("BaseError", error.toString());
            }
        });
    }

    private void updateSelectedFile(String path) {
        if (isDestroyed()) {
            return;
        }
        // Either null leaves the current highlight unchanged.
        if (null == recyclerViewGridAdapter || null == path) return;
        recyclerViewGridAdapter.setSelectedFilePath(path);
        Log.e("fileFoath", path);
    }

    private void createFatFile(String filePath) {
        // Uses isReplace false, so no existing file is overwritten.
        createFatFile(filePath, false);
    }

    private void createFatFile(String filePath, boolean isReplace) {
        if (filePath == null) {
            return;
        }
        // The name after the last "/" is kept in a field for the progress text, which onProgress
        // rebuilds.
        String createFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        this.createFileName = createFileName;
        Log.e("sen", "createFatFile :: filePath = " + filePath + ", fileName = " + createFileName);
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            // Example: a 100000-byte file gives dataSize 108192. The value is used only for the
            // transfer-rate log in onStop.
            dataSize = file.length() + 8192L;//额外预留8K空间
            //显示创建文件框
            showUpgradeProgressDialog(getString(R.string.create_file_progress, FatUtil.getFatFsName(createFileName), 0), 0);
            // From here createWatchFileListener drives the rest of the install, including cleanup
            // and selecting the new face.
            mWatchManager.createWatchFile(filePath, isReplace, createWatchFileListener);
        } else {
            Log.e("sen", "文件不存在");
            ToastUtil.showToastShort("文件不存在");
        }
    }

    /**
     * The dialog is built on the first call. Every call after that updates its text and progress.
     * It shares mProgressDialog with showDownMusicDialog, so whichever method creates it first
     * decides the warning text.
     */
    private void showUpgradeProgressDialog(String progressText, int progress) {
        if (mProgressDialog == null) {
            UpgradeProgressDialog.Builder builder = new UpgradeProgressDialog.Builder()
                    .setWidth(1f)
                    .setProgressText(progressText)
                    .setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning));
            mProgressDialog = builder.create();
        }
        // Applies the text and progress even on the call that just created the dialog.
        mProgressDialog.updateView(mProgressDialog.getBuilder().setProgressText(progressText).setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    private void dismissUpgradeProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShow()) {
                mProgressDialog.dismiss();
            }
            // Cleared so the next transfer builds a new dialog.
            mProgressDialog = null;
        }
    }

    /**
     * Same as showUpgradeProgressDialog, except that a newly built dialog shows the transmit
     * warning instead.
     */
    private void showDownMusicDialog(String progressText, int progress) {
        if (mProgressDialog == null) {
            UpgradeProgressDialog.Builder builder = new UpgradeProgressDialog.Builder()
                    .setWidth(1f)
                    .setProgressText(progressText)
                    .setProgress(progress)
                    .setTips(getResources().getString(R.string.transmit_warning));
            mProgressDialog = builder.create();
        }
        mProgressDialog.updateView(mProgressDialog.getBuilder().setProgressText(progressText).setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    private final OnFatFileProgressListener createWatchFileListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String filePath) {//开始创建
            // Keeps the screen on for the whole transfer, and onStop clears it again.
            iscre = false;
            startTime = AppUtil.getCurrentTime();
            if (getWindow() != null) {
                // 开启屏幕常亮, 防止屏幕熄灭
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onProgress(float progress) {//正在创建
            iscre = false;
            // Capped at 99 so the dialog never reads 100 while the transfer is still running. For
            // example, 99.6 rounds to 100 and is shown as 99.
            int progressvalue = Math.round(progress);
            if (progressvalue >= 100) {
                progressvalue = 99;
            }
            showUpgradeProgressDialog(getString(R.string.create_file_progress,
                    FatUtil.getFatFsName(createFileName), progressvalue), progressvalue);
            Log.e("wacth_progress", progress + "");
        }

        @Override
        public void onStop(int code) {//创建完成
            // Runs on both success and failure. The local copy is deleted either way, so a failed
            // write requires a new download.
            iscre = true;
            // 删除本地已下载的表盘文件
            if (filePath != null) {
                FileUtil.deleteFile(new File(filePath));
                filePath = null;
            }
            // The dialog closes after 500 ms, on the main looper.
            mHandler.postDelayed(() -> dismissUpgradeProgressDialog(), 500);
            Log.e("watchManager", "fatfs add file status --->" + code);
            if (code == 0) {
                // Elapsed seconds use integer division. 108192 bytes over 4 s logs about 26.4
                // KB/s, and a transfer under one second gives 0, so nothing is logged.
                int speedS = (int) ((AppUtil.getCurrentTime() - startTime) / 1000);
                if (dataSize > 0 && speedS > 0) {
                    float speed = dataSize / 1024f / speedS; // kb/s
                    JL_Log.d(TAG, String.format(Locale.getDefault(), "dataSize = %dd, usedTimeSec = %d, transferRate = %f", dataSize, speedS, speed));
                }
                {
                    // Selects the new face by "/" plus the URL file name, for example "/WATCH12".
                    // The re-listing on success then marks the face as stored on the watch.
                    String currentFile = "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                    mWatchManager.setCurrentWatchInfo(currentFile, new OnWatchOpCallback<FatFile>() {
                        @Override
                        public void onSuccess(FatFile result) {
                            //设置成功后再次遍历一次来判断表盘是否已下载
                            browseDir("/");
                        }

                        @Override
                        public void onFailed(BaseError error) {
                            Log.e("watchonFailed", error.toString());
                        }
                    });
                }
            } else if (code == 20) {
                Log.i("showToastShort001", "onStop:1 ");
                ToastUtil.showToastShort(getResources().getString(R.string.insufficient_memory_tips));
            }
            if (getWindow() != null) {
                //关闭屏幕常亮, 恢复允许屏幕息屏的设置.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Reset so values from this transfer cannot leak into the next one.
            startTime = 0;
            dataSize = 0;
        }
    };

    @Override
    protected void receiveEvent(BaseEvent event) {
        Log.d(TAG, "event.getEventCode()=" + event.getEventCode());
        // Only code 1021, the catalogue query result, is handled. All other events are ignored.
        if (event.getEventCode() == 1021) {
            if (event.isOk()) {
                String result = event.getT().toString();
                DialRootBean dialRootBean = new Gson().fromJson(result, DialRootBean.class);
                if (dialRootBean != null && dialRootBean.getPayload() != null) {
                    dialBans = dialRootBean.getPayload().getDialPageInfo().getList();
                    // Marks the list against the watch's files known at this moment. If the watch
                    // has not been listed yet, every entry is 0 until browseDir re-marks them.
                    dialBans = prepareDialList(dialBans);
                    // On success the list returned by the sync replaces the local one. On failure
                    // the locally parsed list is shown instead. Both paths close the loading
                    // dialogs.
                    TaskDialSettingsSync.syncDialMarketList(this, "dial_market_activity_query_dial",
                            dialBans, result, new TaskDialSettingsSync.MarketUploadCallback() {
                                @Override
                                public void onSuccess(List<? extends DialList> renderDialList) {
                                    // Copied into a new ArrayList because prepareDialList sorts in
                                    // place and needs a concrete DialList list.
                                    dialBans = prepareDialList(new ArrayList<>(renderDialList));
                                    recyclerViewGridAdapter.setData(dialBans);
                                    Log.e("dialBans", dialBans.toString());
                                    finishDialMarketLoading();
                                }

                                @Override
                                public void onFailure(String message) {
                                    Log.e(TAG, "upload dial market list failed, fallback local render message=" + message);
                                    recyclerViewGridAdapter.setData(dialBans);
                                    Log.e("dialBans", dialBans.toString());
                                    finishDialMarketLoading();
                                }
                            });
                } else {
                    finishDialMarketLoading();
                }
            } else {//查询错误
                // The server's state code and message are passed to the shared error handler, and
                // then the loading dialogs close.
                ErrorCodeParser.processAccountError(DialMarketActivity.this, mAccountManager,
                        event.getStateCode(), (String) event.getT());
                finishDialMarketLoading();
            }
        }
    }

    private void finishDialMarketLoading() {
        // Closes both dialogs because either may be showing: the plain one from onCreate or the
        // fragment one from a download.
        dissDialog();
        dismissLoadingDialog();
    }

    private void updateFileList(ArrayList<FatFile> fileList) {
        if (isDestroyed()) {
            return;
        }
        // Ends only in updateCurrentWatch, which refreshes the highlighted face.
        int m = fileList == null ? 0 : fileList.size();
        updateCurrentWatch();
    }

    /**
     * Works in place and returns the same list, or a new empty list for null input. Each entry is
     * set to 1 if its URL file name matches a watch file, otherwise to 0. Entries with a null URL,
     * or a URL without "/", stay 0. The list is then sorted with marked entries first.
     */
    private List<DialList> prepareDialList(List<DialList> sourceList) {
        if (sourceList == null) {
            return new ArrayList<>();
        }
        for (int j = 0; j < sourceList.size(); j++) {
            sourceList.get(j).setType(0);
            for (int i = 0; list != null && i < list.size(); i++) {
                String fileUrl = sourceList.get(j).getFileUrl();
                if (fileUrl == null || fileUrl.lastIndexOf("/") < 0) {
                    continue;
                }
                String downloadFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                if (downloadFileName.equalsIgnoreCase(list.get(i).getName())) {
                    sourceList.get(j).setType(1);
                    Log.e("dddddd", sourceList.get(j).getType() + "");
                    break;
                }
            }
        }
        Collections.sort(sourceList, new Comparator<DialList>() {
            @Override
            public int compare(DialList o1, DialList o2) {
                return o2.getType() - o1.getType();
            }
        });
        return sourceList;
    }

    public Dialog showLoadingDialog(Context context) {
        // Reuses one Dialog per activity and resets its content view on every call.
        if (load_dialog == null)
            load_dialog = new Dialog(context, R.style.load_dialog);
        Log.e("showLoadingDialog", "showLoadingDialog");
        load_dialog.setContentView(R.layout.dialog_loading_layout);
        load_dialog.setCanceledOnTouchOutside(false);
        load_dialog.show();
        return load_dialog;
    }

    public void dissDialog() {
        if (load_dialog != null) {
            load_dialog.dismiss();
            // Cleared so the next showLoadingDialog builds a new Dialog.
            load_dialog = null;
        }
    }

    /**
     * Posts the device model, a timestamp and an AES value over that data to the dial service. The
     * reply is handled on OkHttp's background thread and fills bean and devicedata. The click
     * handler reads devicedata later, and while it is null the fallback limit of 14 applies.
     */
    private void xinghao() {
        //到后台拿验证表盘信息
        String ota_type = PreferencesUtils.getSharedPreferencesStringKey(DialMarketActivity.this, PreferencesUtils.OTA_VERSION);
        if (ota_type != null) {
            String[] type_pinpai = ota_type.split("\\.");
            // Keeps only the part before the first dot, as onCreate does for the device type.
            ota_type = type_pinpai[0];
        }
        //密钥
        String skey = "REPLACE_WITH_KEY";
        long l = System.currentTimeMillis();
        // Gives a 14-digit local timestamp in the pattern of sf. The same value is sent as "time"
        // and is part of the encrypted data.
        String date = sf.format(l);
        //和源数据拼接
        String data = date + ota_type;
        //加密
        String encrypt = AESUtils.encrypt(skey, data);
        // 新建一个OkHttpClient
        OkHttpClient client = new OkHttpClient(); //默认
        // 新建一个FormBody.Builder 添加键值对
        FormBody body = new FormBody.Builder().add("name", ota_type).add("time", date).add("lable", encrypt).build(); // 进行添加
        // Form fields are "name" (the model), "time" (the timestamp) and "lable" (the encrypted
        // value).
        Log.i("提交", "xinghao: " + ota_type + "|" + date + "|" + encrypt);
        // 新建一个请求
        Request request = new Request.Builder()
                .url("http://dial-service.example:8100/find/dict/fasong")
                .post(body)
                .build();
        // 新建一个Call对象
        Call call = client.newCall(request);
        // 请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("find/dict/fasong请求失败---", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("find/dict/fasong请求成功---", response.toString());
                // The body can be read only once, so it is saved to a string before the checks.
                try {
                    String string = response.body().string();
                    int code = response.code();
                    Log.e("code", code + "");
                    Log.i("aaaaaaa", "onResponse: " + string);
                    // Parsed only for HTTP 200 with a body that is not the literal "null".
                    // Otherwise devicedata keeps its previous value.
                    if (string != null && !string.equals("null") && code == 200) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(string, DeviceImageSucBan.class);
                        devicedata = bean.getPayload();
                        if (devicedata != null) {
                            Log.i("newdate", "onResponse: " + devicedata.getDialCount());
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // Read and parse errors are only printed, which leaves devicedata as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
