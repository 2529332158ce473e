package com.bridador.tab.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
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
import com.bridador.tab.ui.watch.DialDetailsActivity;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.AppUtil;
import com.bridador.tab.util.DownloadUtil;
import com.bridador.tab.util.NetwoorkUtil;
import com.bridador.tab.utils.ErrorCodeParser;
import com.bridador.tab.utils.EventBusUtil;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@desc: 表盘商城
 */
public class WatchFragment extends LazyFragment {
    /**
     * Grid of dial items; ButterKnife binds it in onCreateView, so it is null before the view is
     * built.
     */
    @BindView(R.id.dial_marker_recycler_view)
    RecyclerView dial_marker_recycler_view;

    /**
     * Bound to the main looper and used only to delay closing the progress dialog after a watch
     * file transfer ends.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    RecyclerViewGridAdapter recyclerViewGridAdapter;
    /**
     * URL of the face clicked last; it is read again in the download callbacks and in onStop to
     * build the name passed to setCurrentWatchInfo, so a later click before onStop changes that
     * name.
     */
    String downloadUrl;
    /**
     * Query body for the dial list; lazyLoad replaces it on every run, so resolution, shape and
     * model reflect the latest preferences.
     */
    DialBan dialBan;
    /**
     * Server dial list; null until the first 1021 event is handled, so the adapter is first built
     * with null and both browseDir and receiveEvent must check for null.
     */
    List<DialList> dialBans;
    /**
     * Taken from the WatchFatFs singleton and shared, which is why the callback registered in
     * onCreateView is removed in onDestroyView.
     */
    private SPPWatchManager mWatchManager;
    String TAG = "DialMarketActivity";
    @BindView(R.id.errer_tips_tx)
    TextView errer_tips_tx;
    /**
     * Singleton used for every connection check and to send GET_VERSION in lazyLoad.
     */
    SppManager sppManager = SppManager.getInstance();
    PageInfoBan pageInfoBan;
    private AccountManager mAccountManager;
    private LoadingDialog mLoadingDialog;
    private UpgradeProgressDialog mProgressDialog;
    /**
     * Local path of the downloaded face file; onStop deletes that file and clears this field
     * whatever the result code.
     */
    private String filePath;
    /**
     * Start time of the watch file transfer, used with dataSize only for the transfer rate log;
     * onStop resets both to 0.
     */
    private long startTime;
    private long dataSize;
    /**
     * File name shown in the progress text while the transfer runs.
     */
    private String createFileName;

    /**
     * Debounce window for download clicks, 3000 ms.
     */
    private long DELAY_TIME = 3 * 1000;
    /**
     * Static, so the debounce window carries over between instances of this fragment.
     */
    private static long lastClickTime;


    /**
     * Parts of the OTA_VERSION preference split on dots; only the first part, the model, is used.
     */
    String[] type;
    /**
     * Parts of the WATCH_INFO preference split on dots; part 0 is sent as the resolution and part
     * 1 as the shape.
     */
    String[] type_info;
    DeviceImageSucBan bean;
    /**
     * Written from the OkHttp callback in xinghao; while it is null, or its dial count is "0", the
     * click handler falls back to a fixed cap of 14 faces.
     */
    DeviceImageSucBan.Data devicedata;
    boolean iscre = true;

    @BindView(R.id.watch_retun_iv)
    ImageButton watch_retun_iv;
    /**
     * Set once the view is built; lazyLoad does nothing until it is true.
     */
    private boolean isPrepared;

    /**
     * Always true here; onCreateView and onDestroyView both test it, so registering and
     * unregistering stay paired.
     */
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflates the shared dial market layout, which also carries a back button and an error
        // text.
        View inflate = inflater.inflate(R.layout.activity_dial_market, container, false);

        ButterKnife.bind(this, inflate);
        // The back button is hidden inside this fragment, although its click listener is still
        // attached below.
        watch_retun_iv.setVisibility(View.GONE);

        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }


        // Registering here lets watch system init and current-face changes trigger browseDir;
        // onDestroyView removes the callback again.
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        mWatchManager.registerOnWatchCallback(mOnWatchCallback);

        // dialBans is still null on first creation; data is pushed later through setData and
        // setDlist.
        recyclerViewGridAdapter = new RecyclerViewGridAdapter(getActivity(), dialBans);

        dial_marker_recycler_view.setAdapter(recyclerViewGridAdapter);
        //设置每行的格子数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Vertical grid: items fill rows of three, top to bottom.
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //添加间距
        dial_marker_recycler_view.addItemDecoration(new SpaceItemDecoration(30));
        //设置布局管理器
        dial_marker_recycler_view.setLayoutManager(gridLayoutManager);
        dial_marker_recycler_view.setAdapter(recyclerViewGridAdapter);
        // First read of the watch file list; it may finish before or after the dial list arrives,
        // and both paths mark installed items, so the order does not matter.
        browseDir("/");

        // Must be set before lazyLoad runs, or the first load would be skipped.
        isPrepared = true;

        lazyLoad();

        // Asks for the face limit on every view creation; the answer arrives asynchronously and
        // may still be missing when the user first clicks.
        xinghao();


        watch_retun_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //item上的控件能够唯一对应一个响应事件
        recyclerViewGridAdapter.setOnItemClickListener(new RecyclerViewGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewGridAdapter.ViewName viewName, int position) {
                //下载/使用 or 已使用
                switch (view.getId()) {
                    case R.id.dial_download_states_btn://下载表盘
                        // Repeated clicks inside the 3 s window are dropped without any message.
                        if (isFastDoubleClick()) {
                            return;
                        }
                        // Downloading is pointless without an SPP link to the watch, so the click
                        // ends here with a toast.
                        if (!sppManager.isSppConnected()) {
                            ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
                            return;
                        }
                        downloadUrl = dialBans.get(position).getFileUrl();
                        // Face file name is the URL part after the last slash, for example
                        // ".../faces/WATCH12" gives "WATCH12"; it is matched case-insensitively
                        // against the names of files on the watch.
                        String dialBanName = dialBans.get(position).getFileUrl().substring(dialBans.get(position).getFileUrl().lastIndexOf("/") + 1);
                        Log.e("downloadUrl", downloadUrl);
                        String netPath = FileUtil.splicingFilePath(getActivity(), getActivity().getPackageName(), "WATCH", null, null) + "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                        File file = new File(netPath);
                        DialList dialBan = dialBans.get(position);
                        Log.e("dialBanName", dialBan.getName());
                        // list is null until browseDir has succeeded once; in that case the error
                        // toast is shown and the check at the following if ends the click.
                        if (list != null) {
                            boolean isyigoumai = false;

                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getName().equalsIgnoreCase(dialBanName)) {
                                    isyigoumai = true;
                                    break;
                                }
                            }
                            // A face already on the watch opens its details page instead of being
                            // downloaded again.
                            if (isyigoumai) {
                                Intent intent = new Intent(getActivity(), DialDetailsActivity.class);
                                intent.putExtra("dialBan", dialBan);
                                startActivity(intent);
                                return;
                            }

                        } else {
                            ToastUtil.showToastShort(R.string.base_include_error);
                        }

                        if (list == null)
                            return;
                        // With a server limit, the click is blocked only when the installed count
                        // exceeds it: a limit of "10" lets 10 files pass and blocks 11.
                        // Integer.parseInt throws on non-numeric text.
                        if (devicedata != null && !devicedata.getDialCount().equals("0")) {
                            Log.i("---------", "接口返回的表盘限制：" + ": " + devicedata.getDialCount());
                            if (list.size() > Integer.parseInt(devicedata.getDialCount())) {
                                Log.i("showToastShort001", "onStop:0 ");
                                ToastUtil.showToastShort(getResources().getString(R.string.insufficient_memory_tips));
                                return;
                            }
                        } else {
                            // Fallback cap when no server limit is known: 14 or more installed
                            // faces block the download.
                            if (list.size() >= 14) {
                                Log.i("showToastShort001", "onStop:0 ");
                                ToastUtil.showToastShort(getResources().getString(R.string.insufficient_memory_tips));
                                return;
                            }
                        }
                        FragmentActivity activity = getActivity();
                        // getActivity is null once the fragment is detached, and the coordinator
                        // needs a live activity.
                        if (activity == null) {
                            return;
                        }
                        // The download starts only when the coordinator runs this Runnable;
                        // whether and when that happens is decided inside the coordinator.
                        TaskDialConsumeCoordinator.consumeIfNeeded(activity, dialBan, new Runnable() {
                            @Override
                            public void run() {
                                startDialDownload();
                            }
                        });

                        break;
                    // Tapping the cover opens details without the debounce or quota checks, but it
                    // still requires an SPP link.
                    case R.id.dial_iv://表盘封面
                        if (!sppManager.isSppConnected()) {
                            ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
                            return;
                        }
                        DialList dialBan1 = dialBans.get(position);
                        Log.e("dialBanName", dialBan1.getName());
                        Intent intent1 = new Intent(getActivity(), DialDetailsActivity.class);
                        intent1.putExtra("dialBan", dialBan1);
                        startActivity(intent1);
                        break;
                }
            }
        });

        return inflate;
    }

    /**
     * Delivered on the main thread; isAdded drops events that arrive after the fragment is
     * detached, since receiveEvent touches views and resources.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BaseEvent eventcomming) {
        if (eventcomming != null && isAdded()) {
            receiveEvent(eventcomming);
        }
    }


    @Override
    public void onDestroyView() {
        // Undoes the registrations made in onCreateView so that neither EventBus nor the shared
        // watch manager keeps a reference to this view.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        if (mWatchManager != null) {
            mWatchManager.unregisterOnWatchCallback(mOnWatchCallback);
        }
        // Closes the static loading Dialog so it does not outlive the view that showed it.
        dissDialog();
        super.onDestroyView();
    }


    /**
     * Runs lazyLoad again each time the page becomes visible, so the file list and dial list are
     * fetched again on every return to this tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {                      //当前Fragment 是否对用户可见
        super.setUserVisibleHint(isVisibleToUser);                                       //fragment切换的时候判断fragment是否可见
        Log.e("isVisibleTouser", "" + isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }

    }


    @Override
    protected void lazyLoad() {
        // Works only when the view has been built and the base class visibility flag is set.
        if (isPrepared && isVisible) {
            Log.e("加载。。。", "" + isVisible);
            // browseDir ignores its argument and always lists the watch face files.
            browseDir("");
            if (sppManager.isSppConnected()) {
                TextView t = new TextView(getActivity());
                t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                t.setGravity(Gravity.CENTER);
                t.setText(getResources().getString(R.string.device_not_connected));
            }
            // Assigned here and later passed to the error handler in receiveEvent.
            mAccountManager = AccountManager.getInstance(getActivity().getApplicationContext());
            dialBan = new DialBan();
            /////// 获取版本////

            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_VERSION);
            String share = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.WATCH_INFO);
            String share1 = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.OTA_VERSION);
            Log.e("device_type截取前", share1);
            // For example a WATCH_INFO value of "240x280.1" gives a resolution of "240x280" and a
            // shape of "1".
            if (share != null) {
                type_info = share.split("\\.");
            }
            // Both parts are needed; a value without a dot leaves resolution and shape unset. If
            // the preference is null, type_info keeps whatever an earlier call stored.
            if (type_info != null && type_info.length >= 2) {
                dialBan.setResolutionRatio(type_info[0]);  //分辨率高宽
                dialBan.setShape(type_info[1]);
            }
            if (share1 != null) {
                type = share1.split("\\.");
            }
            // The query needs a model, an SPP link and network; if any is missing, the error text
            // replaces the grid.
            if (type != null && sppManager.isSppConnected() && NetwoorkUtil.checkNetworkAvailable(getActivity())) {
                share1 = type[0];
                dial_marker_recycler_view.setVisibility(View.VISIBLE);
                errer_tips_tx.setVisibility(View.GONE);
                PageInfoBan pageInfoBan = new PageInfoBan();
                pageInfoBan.setPageNum(1);
                dialBan.setDeviceType(share1);   //设备型号
                // Page 1 with a size of 500 fetches the whole list in one request; no further
                // pages are requested.
                pageInfoBan.setPageSize(500);
                pageInfoBan.setSortingType("C");
                pageInfoBan.setOrderby("A");
                errer_tips_tx.setVisibility(View.GONE);
                dial_marker_recycler_view.setVisibility(View.VISIBLE);
                if (NetwoorkUtil.checkNetworkAvailable(getActivity()) && sppManager.isSppConnected()) {
                    mAccountManager.getDial(dialBan, pageInfoBan);   //获取表盘
                    // The spinner appears only on the first load; later reloads refresh silently.
                    // finishDialMarketLoading closes it in every branch of receiveEvent.
                    if (dialBans == null) {
                        showLoadingDialog(getActivity());
                    }
                }
            } else {
                errer_tips_tx.setVisibility(View.VISIBLE);
                dial_marker_recycler_view.setVisibility(View.GONE);
            }
            Log.e("device_type截取后", share1);
        }

    }

    /**
     * Tips text is applied only when the dialog is created; later calls with other text reuse the
     * existing dialog until dismissLoadingDialog clears it.
     */
    public void showLoadingDialog(String info) {
        if (getActivity().isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(info);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(info);
        }

        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getChildFragmentManager(), "LoadingDialog");
        }
    }

    /**
     * Face files on the watch whose names start with "WATCH"; null until browseDir first succeeds,
     * after which each success replaces it with a new list.
     */
    ArrayList<FatFile> list;
    Map<Integer, String> map = new HashMap<>();

    /**
     * Registers a phone state listener, then skips the download silently when PhoneReceiver.phone
     * holds 1 or 2; otherwise it downloads, and success hands the file to createFatFile.
     */
    private void startDialDownload() {
        TelephonyManager phoneManager =
                (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A new PhoneReceiver is registered on every download; any exception from listen, such
            // as a missing permission, is only logged.
            phoneManager.listen(new PhoneReceiver(), PhoneStateListener.LISTEN_CALL_STATE |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTH |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "通话状态变更: " + PhoneReceiver.phone);

        // The static value is read right after registering, so it reflects what an earlier
        // receiver stored, not a fresh callback.
        if (PhoneReceiver.phone == 1 || PhoneReceiver.phone == 2) {
            return;
        }

        // The file is saved under the "WATCH" folder; onDownloadSuccess rebuilds the same path
        // from the URL rather than receiving it.
        DownloadUtil.get().download(downloadUrl, "WATCH", new DownloadUtil.OnDownloadListener() {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess() {
                iscre = true;
                Log.i(TAG, "onDownloadSuccess: " + downloadUrl);
                dismissLoadingDialog();
                Log.i("注意", "下载成功");
                // Must match where DownloadUtil saved the file; it is built the same way as
                // netPath in the click handler.
                filePath = FileUtil.splicingFilePath(getActivity(), getActivity().getPackageName(), "WATCH", null, null) + "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                createFatFile(filePath);


            }

            /**
             * @param progress 下载进度
             */
            @Override
            public void onDownloading(int progress, long total, long speed) {
                Log.i("注意", progress + "%");
                iscre = false;
                // Called on every progress tick, but once the dialog exists each later call only
                // checks that it is showing.
                showLoadingDialog(getResources().getString(R.string.documentpreparation));
            }

            /**
             * 下载失败
             */
            @Override
            public void onDownloadFailed() {
                iscre = true;
                dismissLoadingDialog();
                // Message 1 makes handler show the download failure toast.
                handler.sendEmptyMessage(1);
                Log.i("注意", "下载失败");

            }

        });
    }

    /**
     * Clearing the field makes the next showLoadingDialog build a fresh dialog with new tips;
     * exceptions, such as getActivity being null after detach, are only logged.
     */
    private void dismissLoadingDialog() {
        try {
            if (getActivity().isDestroyed()) {
                return;
            }
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShow()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Message 1 shows the download failure toast and message 2 closes the static loading Dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://下载失败
                    Toast.makeText(getActivity(), getResources().getString(R.string.file_failed_tips), Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    dissDialog();
                    break;
            }
        }
    };

    /**
     * Example: last accepted click at 10000 ms, new click at 11500 ms, timeD is 1500, so the click
     * is dropped and lastClickTime stays at 10000. Clicks are therefore blocked until 3 s after
     * the last accepted one. A zero or negative gap counts as accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.e("time---", "" + timeD);
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void browseDir(String path) {
        mWatchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFiles) {
                // Only names starting with "WATCH" count as installed faces; "BGP_W" files are
                // gathered into a local list that is not kept.
                list = new ArrayList<>();
                if (fatFiles != null) {
                    List<FatFile> bgpList = new ArrayList<>();
                    for (FatFile file : fatFiles) {
                        if (file.getName().startsWith("WATCH")) {
                            Log.e("DialMarket", list.toString());
                            list.add(file);
                            Log.e("list", "" + list.size());
                        } else if (file.getName().startsWith("BGP_W")) {
                            bgpList.add(file);
                            Log.e("bgpList", "" + bgpList.size());
                        }
                    }

                }
                Log.e("watchresult", list.toString());
                // Leads to a current-face query so the adapter can highlight the face in use.
                updateFileList(fatFiles);
                // The adapter gets the full file list, including files that are not faces.
                recyclerViewGridAdapter.setDlist(fatFiles);

                // Same marking as prepareDialList, repeated here for the case where the file list
                // arrives after the dial list.
                if (dialBans != null && list != null) {
                    for (int i = 0; i < dialBans.size(); i++) {
                        int j = 0;
                        for (; j < list.size(); j++) {
                            if (dialBans.get(i).getFileUrl().substring(dialBans.get(i).getFileUrl().lastIndexOf("/") + 1).equalsIgnoreCase(list.get(j).getName())) {
                                dialBans.get(i).setType(1);
                                Log.e("dddddd", "" + dialBans.get(i).getType());
                                break;
                            }
                        }
                        // j reaching the end means no watch file matched, so the item is offered
                        // for download.
                        if (j == list.size()) {
                            dialBans.get(i).setType(0);
                        }
                    }
                    // Sorts by type in descending order, so installed items (1) come first;
                    // Collections.sort is stable, so server order is kept within each group.
                    Collections.sort(dialBans, new Comparator<DialList>() {
                        @Override
                        public int compare(DialList banner, DialList t1) {
                            int i = banner.getType();
                            return t1.getType() - i;

                        }
                    });

                    recyclerViewGridAdapter.setData(dialBans);
                }
            }

            // A failure is ignored and list keeps its previous value.
            @Override
            public void onFailed(BaseError baseError) {

            }
        });
    }

    /**
     * Asks the watch for its current face and passes that name to the adapter for highlighting.
     */
    private void updateCurrentWatch() {
        mWatchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                if (fatFile != null) {
                    updateSelectedFile(fatFile.getName());
                    Log.e("getCurrentWatchInfo", fatFile.getName());
                }
            }

            @Override
            public void onFailed(BaseError error) {
                Log.e("BaseError", error.toString());
            }
        });
    }

    private void updateSelectedFile(String filePath) {
        // The reply can arrive after the activity is gone, so the adapter is not touched then.
        if (getActivity().isDestroyed()) return;
        if (recyclerViewGridAdapter == null) return;
        if (filePath != null) {
            recyclerViewGridAdapter.setSelectedFilePath(filePath);
            Log.e("fileFoath", filePath);
        }
    }

    /**
     * 创建文件
     *
     * @param filePath 文件路径
     */
    private void createFatFile(String filePath) {
        // Uses no replacement, so an existing file of the same name is not overwritten.
        createFatFile(filePath, false);
    }

    /**
     * 创建文件
     *
     * @param filePath  文件路径
     * @param isReplace 是否覆盖同名文件
     */
    private void createFatFile(String filePath, boolean isReplace) {
        // Derives the on-watch name from the local path, shows the progress dialog at 0 and starts
        // the transfer; progress and the result come through createWatchFileListener.
        if (filePath == null) return;
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        createFileName = fileName;
        Log.e("sen", "createFatFile :: filePath = " + filePath + ", fileName = " + fileName);
        File createFile = new File(filePath);
        if (createFile.exists() && createFile.isFile()) {
            // The size plus 8192 is used only in the rate log; for example a 100000-byte file
            // gives 108192.
            dataSize = createFile.length() + 8192L;
            Log.e("datasiza", dataSize + "");
            showUpgradeProgressDialog(getString(R.string.create_file_progress, FatUtil.getFatFsName(fileName), 0), 0);
            // Runs only when the downloaded file exists; otherwise nothing happens, and the
            // loading dialog has already been closed.
            mWatchManager.createWatchFile(filePath, isReplace, createWatchFileListener);
        }

    }

    /**
     * Relists the watch files whenever the watch file system becomes ready or the current face
     * changes.
     */
    private final OnWatchCallback mOnWatchCallback = new OnWatchCallback() {
        @Override
        public void onWatchSystemInit(int code) {
            /**
             * 在回调中，watch fatfs manager 有挂载/选择设备，可以进行表盘表盘相关操作
             */
            Log.e("code", code + "");
            // Code 0 means the watch file system is ready, so the file list can be read.
            if (code == 0) {
                browseDir("/");
            }
        }

        @Override
        public void onCurrentWatchInfo(BluetoothDevice device, String watch) {
            super.onCurrentWatchInfo(device, watch);
            Log.e("onCurrentWatchInfo", watch);
            // Highlights the reported face at once, then relists so the installed marks match the
            // watch.
            recyclerViewGridAdapter.setSelectedFilePath(watch);
            browseDir("/");
        }


        @Override
        public void onExternalFlashWriteFlag(BluetoothDevice device, boolean isSucceed) {

        }
    };

    /**
     * Tracks the copy of a face file to the watch and finishes the install when the copy ends.
     */
    private final OnFatFileProgressListener createWatchFileListener = new OnFatFileProgressListener() {

        @Override
        public void onStart(String filePath) {
            iscre = false;
            startTime = AppUtil.getCurrentTime();
            // Keeps the screen on during the transfer; onStop clears the flag.
            if (getActivity().getWindow() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onProgress(float progress) {
            iscre = false;

            // Progress is capped at 99, for example 99.6 rounds to 100 and is shown as 99, so 100
            // is never displayed; the dialog closes 500 ms after onStop.
            int pro = Math.round(progress);
            if (pro >= 100) {
                pro = 99;
            }
            showUpgradeProgressDialog(getString(R.string.create_file_progress, FatUtil.getFatFsName(createFileName),
                    pro), pro);
            Log.e("wacth_progress", progress + "");
        }

        @Override
        public void onStop(int code) {
            iscre = true;
            // The local download is deleted for every result code, so a retry downloads the file
            // again.
            if (null != filePath) {
                FileUtil.deleteFile(new File(filePath));
                filePath = null;
            }
            // The delay leaves the last progress visible briefly before the dialog closes.
            mHandler.postDelayed(() -> dismissUpgradeProgressDialog(), 500);
            Log.e("watchManager", "fatfs add file status --->" + code);
            int usedTimeSec;
            if (code == 0) {
                usedTimeSec = (int) ((AppUtil.getCurrentTime() - startTime) / 1000);
                // Builds the on-watch path from the URL with a leading slash, for example
                // ".../WATCH12" gives "/WATCH12"; once the watch accepts it, the list is read
                // again to update the marks.
                String createFileName1 = "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                mWatchManager.setCurrentWatchInfo(createFileName1, new OnWatchOpCallback<FatFile>() {
                    @Override
                    public void onSuccess(FatFile fatFile) {
                        browseDir("/");
                    }

                    @Override
                    public void onFailed(BaseError baseError) {
                        Log.e("watchonFailed", baseError.toString());

                    }
                });

                // Transfer rate example: 108192 bytes in 4 s is about 105.66 KB, or 26.4 KB/s. The
                // list is read again here as well.
                if (dataSize > 0 && usedTimeSec > 0) {  //usedTimeSec是表盘创建的时间
                    float kb = (float) dataSize / 1024;
                    float speed = kb / usedTimeSec;
                    JL_Log.d(TAG, String.format(Locale.getDefault(), "dataSize = %dd, usedTimeSec = %d, transferRate = %f", dataSize, usedTimeSec, speed));
                    browseDir("/");
                }

            } else if (code == 20) {
                // Code 20 shows the insufficient memory toast; other non-zero codes are only
                // logged.
                ToastUtil.showToastShort(getResources().getString(R.string.insufficient_memory_tips));

            }
            if (getActivity().getWindow() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Reset so the next transfer does not reuse old timing or size.
            startTime = 0;
            dataSize = 0;
        }


    };

    /**
     * Builds the dialog once, then updates its text and progress on every call and shows it if it
     * is hidden.
     */
    private void showUpgradeProgressDialog(String tips, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1.0f)
                    .setProgressText(tips)
                    .setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning))
                    .create();
        }

        mProgressDialog.updateView(mProgressDialog.getBuilder()
                .setProgressText(tips)
                .setProgress(progress));

        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getChildFragmentManager(), "upgrade_progress");
        }
    }

    //关闭进度条弹窗
    private void dismissUpgradeProgressDialog() {
        // Clearing the field makes the next transfer build a new dialog with fresh tips.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShow()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Shares mProgressDialog with showUpgradeProgressDialog, so whichever method creates the
     * dialog first decides its warning text.
     */
    private void showDownMusicDialog(String tips, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1.0f)
                    .setProgressText(tips)
                    .setProgress(progress)
                    .setTips(getResources().getString(R.string.transmit_warning))
                    .create();
        }

        mProgressDialog.updateView(mProgressDialog.getBuilder()
                .setProgressText(tips)
                .setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getChildFragmentManager(), "upgrade_progress");
        }

    }


    /**
     * Handles only event 1021, the dial list reply; every path through it ends in
     * finishDialMarketLoading.
     */
    protected void receiveEvent(BaseEvent event) {
        if (!isAdded()) return;
        Log.d(TAG, "event.getEventCode()=" + event.getEventCode());

        switch (event.getEventCode()) {
            case 1021://获取表盘列表回调
                if (event.isOk()) {

                    // The payload is turned into text and parsed with Gson into DialRootBean.
                    String dialJson = (String) event.getT().toString();
                    DialRootBean dialRootBean = new Gson().fromJson(dialJson, DialRootBean.class);
                    if (dialRootBean != null && dialRootBean.getPayload() != null) {
                        // prepareDialList returns the same list, marked against the current watch
                        // files and sorted with installed items first.
                        dialBans = prepareDialList(dialBans = dialRootBean.getPayload().getDialPageInfo().getList());

                        Context appContext = getContext();
                        // When detached, the loaders are closed and the list is neither synced nor
                        // rendered.
                        if (appContext == null) {
                            finishDialMarketLoading();
                            return;
                        }
                        // Rendering waits for this sync; both callbacks render a list and close
                        // the loaders, so the grid is filled either way.
                        TaskDialSettingsSync.syncDialMarketList(
                                appContext,
                                "watch_fragment_query_dial",
                                dialBans,
                                dialJson,
                                new TaskDialSettingsSync.MarketUploadCallback() {
                                    @Override
                                    public void onSuccess(List<? extends DialList> uploadedDialList) {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // The uploaded list is copied and marked again against the
                                        // current watch files before it is shown.
                                        dialBans = prepareDialList(new ArrayList<>(uploadedDialList));
                                        recyclerViewGridAdapter.setData(dialBans);
                                        // Only lists of at most one item switch the error text off
                                        // here; larger lists rely on the visibility set in
                                        // lazyLoad.
                                        if (dialBans.size() <= 1) {
                                            errer_tips_tx.setVisibility(View.GONE);
                                            dial_marker_recycler_view.setVisibility(View.VISIBLE);
                                        }
                                        finishDialMarketLoading();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        Log.e(TAG, "upload dial market list failed, fallback local render message=" + msg);
                                        // On failure, the locally prepared list is shown instead.
                                        recyclerViewGridAdapter.setData(dialBans);
                                        if (dialBans.size() <= 1) {
                                            errer_tips_tx.setVisibility(View.GONE);
                                            dial_marker_recycler_view.setVisibility(View.VISIBLE);
                                        }
                                        finishDialMarketLoading();
                                    }
                                }
                        );

                        Log.e("dialBans", dialBans.toString());
                    } else {
                        finishDialMarketLoading();
                    }


                } else {
                    // The state code and payload text go to the shared account error handler,
                    // which needs a live activity.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ErrorCodeParser.processAccountError(
                                activity,
                                mAccountManager,
                                event.getStateCode(),
                                (String) event.getT()
                        );
                    }
                    finishDialMarketLoading();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Closes both the static Dialog and the fragment LoadingDialog, because a load may have shown
     * either one.
     */
    private void finishDialMarketLoading() {
        dissDialog();
        dismissLoadingDialog();
    }

    /**
     * Ignores its argument; it only refreshes the highlighted current face.
     */
    private void updateFileList(ArrayList<FatFile> fileList) {
        if (getActivity().isDestroyed()) return;
        updateCurrentWatch();
    }

    /**
     * Null gives an empty list. Each item is set to 0, then to 1 when its URL file name matches a
     * watch file; items with a null URL or no slash stay 0. For example "x/WATCH3" matches a watch
     * file named "watch3". The list is sorted and returned in place.
     */
    private List<DialList> prepareDialList(List<DialList> dialBans) {
        if (dialBans == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < dialBans.size(); i++) {
            dialBans.get(i).setType(0);
            for (int j = 0; list != null && j < list.size(); j++) {
                String fileUrl = dialBans.get(i).getFileUrl();
                if (fileUrl == null) {
                    continue;
                }
                int splitIndex = fileUrl.lastIndexOf("/");
                if (splitIndex < 0) {
                    continue;
                }
                String fileNameFromUrl = fileUrl.substring(splitIndex + 1);
                if (fileNameFromUrl.equalsIgnoreCase(list.get(j).getName())) {
                    //0 下载 1 使用
                    dialBans.get(i).setType(1);
                    Log.e("dddddd", "" + dialBans.get(i).getType());
                    break;
                }

            }

        }
        // 1 存在，0 不存在
        Collections.sort(dialBans, new Comparator<DialList>() {
            @Override
            public int compare(DialList banner, DialList t1) {

                int i = banner.getType();
                return t1.getType() - i;

            }
        });

        return dialBans;
    }


    /**
     * Static, so it is shared by all instances and keeps the Context it was first built with until
     * dissDialog clears it.
     */
    static Dialog load_dialog;

    /**
     * loading布局对话框
     */
    public Dialog showLoadingDialog(Context context) {
        // Built once; the content view and outside-touch rule are applied again on every call.
        if (load_dialog == null) {
            load_dialog = new Dialog(context, R.style.load_dialog);
        }
        Log.e("showLoadingDialog", "showLoadingDialog");
        load_dialog.setContentView(R.layout.dialog_loading_layout);
        load_dialog.setCanceledOnTouchOutside(false);
        FragmentActivity activity = getActivity();
        // Not shown when the activity is gone or finishing, but still returned.
        if (activity == null || activity.isFinishing()) {
            return load_dialog;
        }
        load_dialog.show();
        return load_dialog;
    }

    /**
     * Exceptions from dismiss are swallowed, and the field is reset only when dismiss succeeds.
     */
    public void dissDialog() {
        if (load_dialog != null) {
            try {
                load_dialog.dismiss();
                load_dialog = null;
            } catch (Exception e) {
            }
        }
    }


    /**
     * Formats a 14-digit local time stamp from year down to seconds; it is used as the request
     * time in xinghao.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");


    /**
     * Posts the model, a time stamp and an AES value of both to the server, then stores the parsed
     * reply in bean and devicedata for the quota check. If OTA_VERSION is null, the model is sent
     * as null.
     */
    private void xinghao() {
        String share1 = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.OTA_VERSION);
        if (share1!=null){
            String[] type = share1.split("\\.");
            share1 = type[0];
        }
        String device_type = share1;

        long time = System.currentTimeMillis();//当前系统时间

        String format = sf.format(time);


        // The encrypted input is the time stamp followed directly by the model.
        String encrypt = AESUtils.encrypt("AES_KEY_16_BYTES", format + device_type);
        // A new client is created on every call.
        OkHttpClient client = new OkHttpClient();
        Log.i("提交", "xinghao: " + device_type + "|" + format + "|" + encrypt);
        /**表单构建，设置表单都有什么内容*/
        FormBody formBody = new FormBody.Builder()
                .add("name", device_type)
                .add("time", format)  //时间
                .add("lable", encrypt)  //加密
                .build();

        /**请求的构建*/
        Request request = new Request.Builder()

                .url("http://api.dialvendor.example:8100/find/dict/fasong")
                .post(formBody)
                .build();
        /**发起请求*/
        client.newCall(request).enqueue(new okhttp3.Callback() {
            // A failure is only logged; devicedata stays null, so the fixed cap of 14 applies.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("find/dict/fasong请求失败---", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("find/dict/fasong请求成功---", response.toString());
                //获得返回体
                try {
                    // The body can be read only once, so it is kept in ret.
                    String ret = response.body().string();
                    int code = response.code();
                    Log.e("code", code + "");

                    Log.i("aaaaaaa", "onResponse: " + ret);
                    // Ends without changes on a non-200 code or a body of "null".
                    if (ret == null || ret.equals("null") || code != 200) {
                        return;
                    }
                    Gson gson = new Gson();
                    // A parse error or a null result throws a RuntimeException, which the catch
                    // below logs, leaving devicedata unchanged.
                    bean = gson.fromJson(ret, DeviceImageSucBan.class);
                    devicedata = bean.getPayload();
                    if (devicedata != null) {
                        Log.i("newdate", "onResponse: " + devicedata.getDialCount());
                    }


                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
