/*
 * Lets the user pick a song and send it to a connected watch as a TransferTask on the watch
 * manager. The song comes either from the phone's music store or from a cloud list. Two tabs set
 * the shared type flag: 1 shows local songs, and 2 shows cloud songs requested through
 * AccountManager, which receiveEvent fills in from a successful event. A cloud song is first
 * downloaded into the app's Music folder and then transferred; that cached file is deleted when a
 * transfer finishes while type is 2. Item clicks write path, name, downloadUrl and getpath, which
 * the send button, the progress listener and onFinish then read; a local broadcast receiver keeps
 * sdsize current for the free-space check.
 */
package com.bridador.tab.ui.watch;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.adapter.SongAdpter;
import com.bridador.tab.bean.Song;
import com.bridador.tab.bean.dial.PageInfoBan;
import com.bridador.tab.bean.song.SongList;
import com.bridador.tab.bean.song.SongRootBean;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.dialog.MusicProgressDialog;
import com.bridador.tab.ui.dialog.UpgradeProgressDialog;
import com.bridador.tab.ui.music.CloudSongAdpter;
import com.bridador.tab.ui.user.BaseActivity;
import com.bridador.tab.util.DownloadUtil;
import com.bridador.tab.util.FileSizeUtil;
import com.bridador.tab.utils.MusicUtils;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * As a FileObserver, only onFileReceiver does anything (it logs the list); the other observer
 * callbacks are empty.
 */
public class LargeTransferTestActivity extends BaseActivity implements FileObserver, View.OnClickListener {


    @BindView(R.id.local_music_list)
    RecyclerView music_list;
    @BindView(R.id.clound_music_list)
    RecyclerView clound_music_list;
    @BindView(R.id.add_misic_ibtn)
    ImageButton add_misic_ibtn;
    @BindView(R.id.Search_music_edit)
    EditText Search_music_edit;
    @BindView(R.id.bar_clound)
    RelativeLayout bar_clound;
    @BindView(R.id.bar_day)
    RelativeLayout bar_day;
    @BindView(R.id.sd_remainingspace)
    TextView sd_remainingspace;

    private final String tag = getClass().getSimpleName();
    /**
     * Created lazily on the first send and then reused for both local and cloud songs; the
     * progress dialog's cancel button also calls it.
     */
    private TransferTask transferTask = null;
    private SPPWatchManager mWatchManager;
    /**
     * Used to check the connection before a send and to request the device's free space; the reply
     * comes back through the receiver field.
     */
    SppManager sppManager = SppManager.getInstance();
    /**
     * Message code the handler reacts to by closing the loading dialog.
     */
    private final int CLEAR_TAG_SUCCESS = 0;
    private static final int REQUEST_CODE_BROWSE_FILE_PATH = 0x400;
    private LoadingDialog mLoadingDialog;

    public LargeTransferTestActivity() {
    }

    /**
     * Set on each download progress report and cleared on download success or failure; while true,
     * a cloud send click is ignored.
     */
    boolean isrun = false;
    //type 1:本地音乐 type 2:云歌曲
    int type = 1;
    /**
     * Set true on the UI thread after a download succeeds. A cloud send skips the download only
     * when the cached file exists and this flag is true. onFinish and a download failure reset it,
     * so the next send downloads again.
     */
    boolean dowSuues = false;
    /**
     * Stays -1 until the receiver parses a value; while it is -1 the free-space checks are skipped
     * and sends go ahead.
     */
    int sdsize = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_transfer_test);
        ButterKnife.bind(this);
        // Runs once per creation. A loading dialog opened more than 15 seconds after onCreate is
        // not closed by this thread.
        new Thread(new ClearCache()).start();//15秒后关闭加载框
        // search() clears delList and refills it from delList2, so the two must not be the same
        // list object. delList2 is read only here, and later tab switches do not refresh it.
        delList = MusicUtils.getMusicData(this);
        delList2 = MusicUtils.getMusicData(this);
        Log.e("delist",delList.size()+"");
        songAdpter=new SongAdpter();
        editTextSearchListener();
        bar_day.setOnClickListener(this);
        bar_clound.setOnClickListener(this);
        // The delete icon empties the search box, and the text watcher then reruns search with an
        // empty word.
        mIvDelete.setOnClickListener(this);
        // Index 0 is the local tab and index 1 the cloud tab; refreshView uses the same indexes.
        mTextViews = new TextView[2];
        mTextViews[0] = (TextView) findViewById(R.id.text_loacl);
        mTextViews[1] = (TextView) findViewById(R.id.cliund_song_tx);
        mBottomViews = new View[2];
        mBottomViews[0] = findViewById(R.id.bottom_day);
        mBottomViews[1] = findViewById(R.id.bottom_week);
        //初始化视图
        refreshView(0);
        music_list.setLayoutManager(new LinearLayoutManager(this));
        music_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        songAdpter.setDelList(delList);
        songAdpter.setNewInstance(new ArrayList<>());
        songAdpter.setList(delList);
        cloudSongadpter = new CloudSongAdpter();
        clound_music_list.setLayoutManager(new LinearLayoutManager(this));
        clound_music_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cloudSongadpter.setNewInstance(new ArrayList<>());
        // The cloud list starts empty; receiveEvent replaces clound_list once songs arrive.
        cloudSongadpter.setList(clound_list);
        cloudSongadpter.setDelList(clound_list);
        clound_music_list.setAdapter(cloudSongadpter);
        cloudSongadpter.setOnItemClickListener(OnItemClick);
        // The reply is not returned here; it arrives as an SD_SIZE_UPDATE broadcast and is stored
        // in sdsize.
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_SDSIZE);
        songAdpter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Song song = songAdpter.getItem(i);
                // The chosen path stays in the shared field until another item is picked, and the
                // send button and the progress listener read it from there.
                path = song.getPath();
                songAdpter.setSelectedFilePath(path);
                //获取歌手+歌曲名
                name = song.getSinger() + song.getSong();
                Log.e("songpath", path);
            }
        });
        add_music_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_misic_ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sppManager.isSppConnected()) {
                    ToastUtil.showToastShort(getResources().getString(R.string.device_not_connected));
                    return;
                }
                if (type == 1) {
                    // The reply to this request arrives asynchronously, so the check below uses
                    // the sdsize left by an earlier reply.
                    sppManager.sendCustomDataToDevice(XiZhiConstant.GET_SDSIZE);
                    if (path == null) {
                        ToastUtil.showToastShort(getResources().getString(R.string.select_music));
                        return;
                    }
                    //本地文件的大小
                    double onefilesize = FileSizeUtil.getFileOrFilesSize(path, 2);
                    Log.e("本地文件大小", onefilesize + "");
                    // The difference is cut to an int before the comparison. For example, sdsize
                    // 5000 and a file size of 2000.5 give 2999, which is 3072 or less, so the send
                    // is refused.
                    if ((int) (sdsize - onefilesize) <= 3072 && sdsize != -1) {
                        ToastUtil.showToastShort(getResources().getString(R.string.lack_pace));
                        return;
                    }
                    if (transferTask == null) {
                        transferTask = new TransferTask(mWatchManager, null, new TransferTask.Param());
                        transferTask.setListener(transferListener);
                    }
                    JL_Log.e(tag, "transfer status = " + transferTask.isRun() + "\t device = " + mWatchManager.getConnectedDevice());
                    // Only one transfer runs at a time; a click during a running transfer is
                    // ignored without any message.
                    if (transferTask.isRun()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(path)) {
                        transferTask.setPath(path);
                        transferTask.start();
                    }
                } else if (type == 2) {
                    if (isrun) {
                        return;
                    }
                    // getpath is set only by a cloud item click, so null means no cloud song has
                    // been chosen yet.
                    if (getpath == null) {
                        ToastUtil.showToastShort(getResources().getString(R.string.select_music));
                        return;
                    }
                    // The cache path is the app's Music folder plus a file name taken from
                    // downloadUrl. onDownloadSuccess builds it with the same formula, so the file
                    // checked here and the file sent there match.
                    path = FileUtil.splicingFilePath(LargeTransferTestActivity.this, getPackageName(), "Music", null, null) + "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                    cloud_music = path;
                    //获取本地缓存的文件
                    File delFile = new File(path);
                    //判断文件是否存在，存在发送，不存在下载
                    if (delFile.exists() && dowSuues == true) {
                        // Reaching here means this activity already downloaded the file and no
                        // transfer has finished since, because onFinish deletes the file and
                        // clears dowSuues.
                        if (transferTask == null) {
                            transferTask = new TransferTask(mWatchManager, null, new TransferTask.Param());
                            transferTask.setListener(transferListener);
                        }
                        if (transferTask.isRun()) {
                            return;
                        }
                        transferTask.setPath(path);
                        transferTask.start();
                        return;
                    }
                    // Dialog updates inside these callbacks go through runOnUiThread; the flags,
                    // the size check and the transfer start run directly in the callback.
                    DownloadUtil.get().download(downloadUrl, "Music", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            // isrun is cleared first, so a new cloud click is accepted even while
                            // the size check below may still refuse this send.
                            isrun = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissUpgradeProgressDialog();
                                    dowSuues = true;
                                }
                            });
                            sppManager.sendCustomDataToDevice(XiZhiConstant.GET_SDSIZE);
                            path = FileUtil.splicingFilePath(LargeTransferTestActivity.this, getPackageName(), "Music", null, null) + "/" + DownloadUtil.getNameFromUrl(downloadUrl);
                            //本地文件的大小
                            double onefilesize1 = FileSizeUtil.getFileOrFilesSize(path, 2);
                            Log.e("本地文件大小", onefilesize1 + "");
                            // Same free-space rule as for local songs, applied to the freshly
                            // downloaded file.
                            if ((int) (sdsize - onefilesize1) <= 3072 && sdsize != -1) {
                                ToastUtil.showToastShort(getResources().getString(R.string.lack_pace));
                                return;
                            }
                            if (transferTask == null) {
                                transferTask = new TransferTask(mWatchManager, null, new TransferTask.Param());
                                transferTask.setListener(transferListener);
                            }
                            JL_Log.e(tag, "transfer status = " + transferTask.isRun() + "\t device = " + mWatchManager.getConnectedDevice());
                            if (transferTask.isRun()) {
                                return;
                            }
                            Log.i("onDownloadSuccess", "下载成功");
                            if (!TextUtils.isEmpty(path)) {
                                transferTask.setPath(path);
                                transferTask.start();
                            }
                        }

                        @Override
                        public void onDownloading(int progress, long total, long bytesWritten) {
                            Log.i("onDownloading", progress + "%");
                            // Set again on every progress report, so a download in progress keeps
                            // blocking new cloud sends.
                            isrun = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog text is the create_name string formatted with the
                                    // selected song name and the percentage.
                                    String progressText = getString(R.string.create_name, name, progress);
                                    showDownMusicDialog(progressText, progress);
                                }
                            });
                        }

                        @Override
                        public void onDownloadFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissUpgradeProgressDialog();
                                }
                            });
                            // Left false so that the next send starts a new download instead of
                            // reusing a partial file.
                            dowSuues = false;
                            isrun = false;
                            Log.i("onDownloadFailed", "下载失败");
                        }
                    });
                }
            }
        });
        music_list.setAdapter(songAdpter);
        // Assigned inside onCreate, after the send listener is set up but before any click can run
        // it, so that listener always finds the manager set.
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        // Closes the loading dialog once the watch reports that RCSP initialisation succeeded; a
        // false result leaves it open.
        mOnWatchCallback = new OnWatchCallback() {
            @Override
            public void onRcspInit(BluetoothDevice device, boolean isInit) {
                Log.e("isinint", isInit + "");
                if (isInit) {
                    dismissLoadingDialog();
                }
            }
        };
        // Registered here and removed in onDestroy, so the callback lives as long as the activity.
        mWatchManager.registerOnWatchCallback(mOnWatchCallback);
    }

    private OnWatchCallback mOnWatchCallback;

    /**
     * Builds the transfer dialog on first use, then only updates its text, progress and size line.
     * Because dismissMusicProgressDialog nulls the field, each new transfer gets a freshly built
     * dialog.
     */
    private void showUpgradeProgressDialog(String progressText, int progress, String data) {
        if (musicProgressDialog == null) {
            musicProgressDialog = new MusicProgressDialog.Builder()
                    .setWidth(1.f)
                    .setProgressText(progressText)
                    .setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning))
                    .setScheduleData(data)
                    .create();
            musicProgressDialog.setDialogOnClickListener(new MusicProgressDialog.Builder.dialogButtonClick() {
                @Override
                public void buttonCancelClick() {
                    // transferTask is never null here: this dialog is shown only from
                    // transferListener, which is attached only to a task that has been created.
                    transferTask.cancel((byte) 0);
                }
            });
        }
        musicProgressDialog.updateView(musicProgressDialog.getBuilder()
                .setProgressText(progressText)
                .setScheduleData(data)
                .setProgress(progress));
        if (!musicProgressDialog.isShow()) {
            musicProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    /**
     * Download dialog. It shares the fragment tag "upgrade_progress" with the transfer dialog, and
     * its tips line is empty.
     */
    private void showDownMusicDialog(String progressText, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1.f)
                    .setProgressText(progressText)
                    .setProgress(progress)
                    .setTips("")
                    .create();
        }
        mProgressDialog.updateView(mProgressDialog.getBuilder()
                .setProgressText(progressText)
                .setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    /**
     * Nulls the field so the next download builds a new dialog.
     */
    private void dismissUpgradeProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShow()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    private UpgradeProgressDialog mProgressDialog;

    private MusicProgressDialog musicProgressDialog;

    /**
     * Nulls the field so the next transfer's progress builds a new dialog.
     */
    private void dismissMusicProgressDialog() {
        if (musicProgressDialog != null) {
            if (musicProgressDialog.isShow()) {
                musicProgressDialog.dismiss();
            }
            musicProgressDialog = null;
        }
    }

    @Override
    public void showLoadingDialog(String tips) {
        // Skipped after the activity is destroyed, so no fragment is shown on a dead
        // FragmentManager.
        if (isDestroyed()) return;
        // Tips are applied only when the dialog is created, so an existing dialog keeps its
        // earlier text.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(tips);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(tips);
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
    }


    private void dismissLoadingDialog() {
        if (isDestroyed()) return;
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SD-size receiver is active only between onResume and onPause, so sdsize is not
        // updated while the activity is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppContext.getWatereverBleServiceIntentFilter());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made at the end of onCreate.
        if (mWatchManager != null && mOnWatchCallback != null) {
            mWatchManager.unregisterOnWatchCallback(mOnWatchCallback);
        }
        super.onDestroy();
        // The receiver registered in onResume is released in onPause.
        isChangeSpp = false;
    }

    @Override
    public void OnFlayCallback(boolean b) {

    }

    @Override
    public void onFileReadStart() {

    }

    @Override
    public void onFileReadFailed(int i) {

    }

    @Override
    public void onFileReceiver(List<FileStruct> list) {
        Log.e("list222", list.toString());
    }

    @Override
    public void onFileReadStop(boolean b) {

    }

    @Override
    public void onSdCardStatusChange(List<SDCardBean> list) {

    }

    /**
     * One listener instance is shared by every TransferTask created here, and it reads the shared
     * path, name and type fields.
     */
    TaskListener transferListener = new TaskListener() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onProgress(int progress) {
            int tmp_progress = Math.round(progress);
            // The size is read again from path on each progress report. For example, a size of
            // 2048.0 at progress 25 gives the line "512.00KB/2048.0KB".
            double onefilesize1 = FileSizeUtil.getFileOrFilesSize(path, 2);
            @SuppressLint("DefaultLocale") String data = String.format("%.2f", onefilesize1 * progress / 100) + "KB/" + onefilesize1 + "KB";
            String progressText = getString(R.string.create_file_progress, name, progress);
            showUpgradeProgressDialog(progressText, tmp_progress, data);
        }

        @Override
        public void onFinish() {
            // Clearing dowSuues and deleting the cached download mean a later cloud send downloads
            // the song again.
            dismissMusicProgressDialog();
            dowSuues = false;
            if (type == 2 && path != null) {
                FileUtil.deleteFile(new File(path));
            }
        }

        @Override
        public void onError(int code, String message) {
            // Error and cancel only close the dialog, so dowSuues and a downloaded file stay
            // usable for a retry.
            dismissMusicProgressDialog();
        }

        @Override
        public void onCancel(int reason) {
            dismissMusicProgressDialog();
        }
    };

    /**
     * Sleeps 15 seconds off the main thread, then posts CLEAR_TAG_SUCCESS so the dialog is closed
     * on the handler's thread.
     */
    private class ClearCache implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(15000);
                handler.sendEmptyMessage(CLEAR_TAG_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created during construction of the activity, so the handler runs messages on that thread's
     * looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case CLEAR_TAG_SUCCESS:
                    dismissLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    SongAdpter songAdpter;
    CloudSongAdpter  cloudSongadpter;
    /**
     * clound_list is the list shown and filtered by search; clound_list2 keeps the full result of
     * the last fetch for search to filter from.
     */
    List<SongList> clound_list=new ArrayList<>();
    List<SongList> clound_list2=new ArrayList<>();

    /**
     * delList is the local list shown and filtered in place; delList2 is the unfiltered source.
     */
    List<Song> delList =new ArrayList<>();
    List<Song> delList2=new ArrayList<>();
    /**
     * Holds either a chosen local file or the cloud cache path; the progress listener and onFinish
     * read it.
     */
    String path;
    String downloadUrl;
    /**
     * Holds the chosen cloud song's name and serves only as the "something is selected" marker.
     */
    String getpath;
    String cloud_music;
    String name;
    private AccountManager mAccountManager;
    @BindView(R.id.add_music_return_btn)
    ImageButton add_music_return_btn;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    private TextView[] mTextViews;// 底部文字
    private View[] mBottomViews;// 底部下划线
    private boolean isChangeSpp;
    int index;

    /**
     * 0 highlights the local tab and 1 the cloud tab; any other value leaves the views unchanged.
     */
    private void refreshView(int index) {
        if (index == 0) {
            mTextViews[0].setTextColor(getResources().getColor(R.color.main_color_text));
            mTextViews[1].setTextColor(getResources().getColor(R.color.white));
            mBottomViews[0].setVisibility(View.VISIBLE);
            mBottomViews[1].setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            mTextViews[0].setTextColor(getResources().getColor(R.color.white));
            mTextViews[1].setTextColor(getResources().getColor(R.color.main_color_text));
            mBottomViews[0].setVisibility(View.INVISIBLE);
            mBottomViews[1].setVisibility(View.VISIBLE);
        }
    }

    private OnItemClickListener OnItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
            // Positions index clound_list, which is the list last passed to the cloud adapter and
            // may be a search-filtered subset.
            com.bridador.tab.bean.song.SongList item = clound_list.get(i);
            name = item.getName();
            cloudSongadpter.setSelectedFilePath(item.getName());
            getpath = item.getName();
            Log.e("getName", getpath);
            if (item.getWebUrl() != null) {
                downloadUrl = item.getBeUrl();
                Log.e("downloadUrl", downloadUrl);
            } else {
                downloadUrl = item.getBeUrl();
                Log.e("downloadUrl", downloadUrl);
            }
        }
    };

    /**
     * Handles the two tab bars and the search-clear icon; every click is routed here because these
     * views were given this activity as their listener.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_clound:
                music_list.setVisibility(View.GONE);
                clound_music_list.setVisibility(View.VISIBLE);
                refreshView(1);
                mAccountManager = AccountManager.getInstance(this);
                com.bridador.tab.bean.song.Song song = new com.bridador.tab.bean.song.Song();
                song.setDeviceType("z9");
                PageInfoBan page = new PageInfoBan();
                page.setPageNum(1);
                page.setPageSize(1000);
                page.setSortingType("C");
                page.setOrderby("D");
                type = 2;
                // Requests page 1 with up to 1000 songs. The result is handled in receiveEvent,
                // not returned here.
                mAccountManager.getSong(song, page);
                // The loading dialog appears only on the first visit or after an empty result;
                // otherwise the old list stays visible during the refresh.
                if (clound_list.size() < 1) {
                    showLoadingDialog(getResources().getString(R.string.base_include_loading));
                }
                break;
            case R.id.bar_day:
                music_list.setVisibility(View.VISIBLE);
                clound_music_list.setVisibility(View.GONE);
                // Reloads the music store on every switch to the local tab, while search still
                // filters from the list read in onCreate.
                delList = MusicUtils.getMusicData(this);
                songAdpter.setList(delList);
                refreshView(0);
                type = 1;
                break;
            case R.id.iv_delete:
                Search_music_edit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        Log.e("gggggg", event.toString());
        // Only events with code 1022 that report success are parsed; all other events are only
        // logged.
        if (event.getEventCode() == 1022 && event.isOk()) {
            String content = event.getT().toString();
            Log.e("content", content);
            // The event payload is turned to text and parsed with Gson. A null root or payload
            // just closes the loading dialog.
            SongRootBean root = new Gson().fromJson(content, SongRootBean.class);
            if (root != null && root.getPayload() != null) {
                // The list reference is replaced here. Each fetch also refills clound_list2, so
                // the search source holds the latest fetch only.
                clound_list = root.getPayload().getSongPageInfo().getList();
                clound_list2.clear();
                clound_list2.addAll(clound_list);
                cloudSongadpter.setList(clound_list);
                cloudSongadpter.notifyDataSetChanged();
                dismissLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Registers ScanSdReceiver for scanner start and finish on the file scheme, then broadcasts
     * ACTION_MEDIA_MOUNTED for the external storage root.
     */
    private void permissionsRequest() {
        //第一步：先注册广播接收者，并通知扫描指定位置的文件夹
        //监听扫描的Intent
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");
        //通过监听intent接收广播
        ScanSdReceiver scanSdReceiver = new ScanSdReceiver();
        //注册
        this.registerReceiver(scanSdReceiver, filter);
        //通知更新指定文件夹
        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        this.sendBroadcast(intent);
    }

    /**
     * Both branches are empty, so a received scan broadcast has no effect.
     */
    public class ScanSdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                // 开始扫描
            } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                // 扫描完成
            }
        }
    }

    /**
     * On every change, the watcher shows the clear icon only for non-empty text and then reruns
     * search.
     */
    private void editTextSearchListener() {
        Search_music_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
                search();
            }
        });
    }

    /**
     * Filters only the list of the current tab, using case-sensitive String.contains. An empty
     * word matches every song, because contains("") is true. For example, "Love" keeps a title
     * "Lovers" but drops "love song".
     */
    private void search() {
        String word = Search_music_edit.getText().toString().trim();
        Song song;
        if (type == 1) {
            //清空列表之前的数据
            delList.clear();
            // Iterates the untouched copy, since delList was just cleared.
            for (int i = 0; i < delList2.size(); i++) {
                song = delList2.get(i);
                String name = song.getSong() + song.getSinger();
                //把符合搜索条件的数据加入到集合中
                if (song.getSinger().contains(word) || song.getSong().contains(word)) {
                    delList.add(song);
                    Log.e("1111", song.getSinger());
                }
            }
            songAdpter.setList(delList);
        }
        if (type == 2) {
            //清空列表之前的数据
            clound_list.clear();
            Log.e("云音乐", clound_list2.toString());
            // The cloud filter matches on the song name only.
            for (int i = 0; i < clound_list2.size(); i++) {
                SongList songlist = clound_list2.get(i);
                Log.e("1111", songlist.getName());
                if (songlist.getName().contains(word)) {
                    clound_list.add(songlist);
                    Log.e("1111", songlist.getName());
                }
            }
            cloudSongadpter.setList(clound_list);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared by reference with ==, not with equals.
            if (action == DeskService.SD_SIZE_UPDATE) {
                String bb = intent.getStringExtra("SDSIZE");
                // A missing or non-numeric SDSIZE extra makes parseInt throw a
                // NumberFormatException inside onReceive.
                sdsize = Integer.parseInt(bb);
                Log.e("SD剩余空间", sdsize + "");
                // The label is the sd_capacity string formatted with the parsed number.
                sd_remainingspace.setText(getString(R.string.sd_capacity, sdsize));
            }
        }
    };
}
