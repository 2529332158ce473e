/*
 * Screen that browses, deletes and formats files on a card of a watch connected over Bluetooth
 * SPP, through the FileBrowseManager singleton, and picks one of two "add music" screens from a
 * flag fetched from a server. onCreate wires the buttons and the adapter, and starts a POST whose
 * reply may set music_ex when a stored version string exists. onResume registers this activity as
 * the FileObserver, asks the watch for system info when no card is online, and calls initDev.
 * initDev takes the first online card and calls loadMore, and the manager pushes entries back
 * through onFileReceiver and onFileReadStop, which drive the adapter's load-more footer. delList
 * is shared with the adapter as the delete selection and is cleared on every directory change.
 */
package com.bridador.tab.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bridador.tab.R;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.watch.LargeTransferTestActivity;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.Folder;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.model.command.sys.GetSysInfoCmd;
import com.jieli.jl_rcsp.model.parameter.GetSysInfoParam;
import com.jieli.jl_rcsp.task.ITask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.format.FormatTask;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 手表FatFS示例
 *
 */
public class MusicActivity extends BaseActivity implements FileObserver {

    /**
     * Log tag taken at runtime from the class's simple name.
     */
    private String tag = getClass().getSimpleName();

    @BindView(R.id.music_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.pathTv)
    TextView pathTv;

    @BindView(R.id.add_music_rbtn)
    RadioButton add_music_rbtn;
    @BindView(R.id.formet_sd_btn)
    RadioButton formet_sd_btn;
    @BindView(R.id.delet_music_rbtn)
    RadioButton delet_music_rbtn;

    @BindView(R.id.many_add_music_rbtn)
    RadioButton many_add_music_rbtn;

    /**
     * Card being browsed, set only in initDev from the first online card; until then every
     * FileBrowseManager call here receives null for it.
     */
    private SDCardBean sdCardBean;
    private FileAdapter fileAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * The same instance is handed to the adapter through setDelList, so the adapter's selections
     * are what the delete button sends; it is always cleared in place rather than replaced, which
     * keeps that shared reference valid.
     */
    private List<FileStruct> delList = new ArrayList<>();
    @BindView(R.id.title_txt)
    TextView title;
    private boolean isChangeSpp;
    /**
     * Static pattern giving a 14-digit timestamp from year to seconds; it is used for the request
     * time and the encrypted value in postAsync.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * device_type holds the part of the stored OTA version before its first dot; times and lable
     * are the plain and encrypted fields of the POST.
     */
    String device_type, times, lable;
    DeviceImageSucBan bean;
    DeviceImageSucBan.Data devicedata;
    String[] type_d;
    SppManager sppManager = SppManager.getInstance();
    /**
     * "1" sends the add button to AddMusicActivity; any other value, including this default kept
     * until a server reply arrives, sends it to LargeTransferTestActivity. It is written from the
     * OkHttp callback thread and read on the UI thread.
     */
    String music_ex = "0";

    String SPP_Mac;
    String mDeviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);
        title.setVisibility(View.GONE);
        // The version is split on literal dots (escaped, because split takes a regex) and only the
        // first segment is kept, e.g. "W12.3.4" becomes "W12". A null version skips the server
        // query, so music_ex stays "0".
        device_type = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.OTA_VERSION);
        if (device_type != null) {
            type_d = device_type.split("\\.");
            device_type = type_d[0];
        }
        if (device_type != null) {
            postAsync();
        }
        setTitle(R.string.music);
        formet_sd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatDevice();
            }
        });
        SPP_Mac = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.SPP_MAC);
        mDeviceAddress = Store.getInstance(this).getString("deviceAddr", "");
        // A non-empty selection is sent for deletion and a blocking dialog is shown; the
        // DeleteCallback in deleteFile dismisses it.
        delet_music_rbtn.setOnClickListener(view -> {
            if (delList.size() > 0) {
                deleteFile(delList);
                showLoadingDialog();
            } else {
                ToastUtil.showToastShort(getResources().getString(R.string.select_deletc_music));
            }
        });

        // Tapping the path label goes up one directory level.
        pathTv.setOnClickListener(view -> {
            backBrowse();
        });
        add_music_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (music_ex.equals("1")) {
                    Intent intent = new Intent(MusicActivity.this, AddMusicActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MusicActivity.this, LargeTransferTestActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The bulk-add button always opens AddMusicActivity, whatever music_ex holds.
        many_add_music_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicActivity.this, AddMusicActivity.class);
                startActivity(intent);
            }
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        fileAdapter = new FileAdapter();
        fileAdapter.setDelList(delList);
        recyclerView.setAdapter(fileAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When the list scrolls to its end, the adapter asks the manager for the next batch of the
        // current folder; the batch arrives in onFileReceiver.
        fileAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                FileBrowseManager.getInstance().loadMore(sdCardBean);
            }
        });
        // Tapping a folder descends into it; tapping a file does nothing in this listener.
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileStruct item = (FileStruct) fileAdapter.getItem(position);
            if (!item.isFile()) {
                append(item);
            }
        });
        fileAdapter.setOnItemClickListener(new FileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FileAdapter.ViewName name, int position) {
                int id = view.getId();
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is added in onResume but removed only in onDestroy, so callbacks keep
        // arriving while the screen is paused.
        FileBrowseManager.getInstance().addFileObserver(this);
        List<SDCardBean> onlineDev = FileBrowseManager.getInstance().getOnlineDev();
        if (onlineDev == null || onlineDev.size() < 1) {
            // With no card reported, a system-info command is sent to the connected SPP device
            // with a 3000 ms timeout and no callback, so its result can reach this screen only
            // through the observer methods, such as onSdCardStatusChange re-running initDev.
            GetSysInfoParam infoParam = new GetSysInfoParam((byte) -1, 4);
            GetSysInfoCmd sysInfoCmd = new GetSysInfoCmd(infoParam);
            WatchFatFs.getInstance().getWatchManager().sendCommandAsync(sppManager.getConnectedSppDevice(), sysInfoCmd, 3000, null);
        }
        // Runs in both cases, so with no card yet the screen shows the no-card prompt until a
        // status change arrives.
        initDev();
    }

    /**
     * 格式化
     */
    private void formatDevice() {
        // Returns silently when no card is online. Otherwise a FormatTask runs on sdCardBean and
        // only its finish and error callbacks act, each by showing a toast.
        List<SDCardBean> onlineDev = FileBrowseManager.getInstance().getOnlineDev();
        if (onlineDev == null || onlineDev.size() < 1) return;

        ITask task = new FormatTask(WatchFatFs.getInstance().getWatchManager(), getApplicationContext(), sdCardBean);
        task.setListener(new TaskListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onFinish() {
                ToastUtil.showToastLong("\u683c\u5f0f\u5316\u6210\u529f");
            }

            @Override
            public void onCancel(int reason) {

            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToastLong("\u683c\u5f0f\u5316\u5931\u8d25 \u539f\u56e0\uff1a" + message);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
        task.start();
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy, so no file callbacks reach this activity
        // after it is torn down.
        FileBrowseManager.getInstance().removeFileObserver(this);
        super.onDestroy();
    }

    private void initDev() {
        // Chooses among three states. Without SPP it shows the not-connected prompt and disables
        // add and delete. Connected without a card, it shows the version prompt, disables both and
        // makes the path label unclickable. Connected with a card, it resets the list and starts
        // reading the first card.
        List<SDCardBean> onlineDev = FileBrowseManager.getInstance().getOnlineDev();
        Log.e(tag, "" + (onlineDev != null ? onlineDev.size() : 0));
        if (sppManager.isSppConnected()) {
            if (onlineDev != null && onlineDev.size() >= 1) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(getResources().getString(R.string.not_content));
                add_music_rbtn.setEnabled(true);
                delet_music_rbtn.setEnabled(true);
                fileAdapter.setEmptyView(textView);
                // The list is emptied before the reload, so entries from an earlier folder are not
                // mixed with the fresh batch that onFileReceiver appends.
                fileAdapter.setList(new ArrayList<FileStruct>());
                sdCardBean = onlineDev.get(0);
                pathTv.setHint(sdCardBean.getName());
                pathTv.setText(FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());
                // A "< " prefix marks the label as a back link; the root label "SD Card 1" is
                // shown bare.
                if (!pathTv.getText().equals("SD Card 1")) {
                    pathTv.setText("< " + pathTv.getText());
                }
                // Drops the manager's cache for this device, so loadMore reads from the watch
                // again instead of returning old entries.
                FileBrowseManager.getInstance().cleanCache(sdCardBean.getDevice());
                FileBrowseManager.getInstance().loadMore(sdCardBean);
                // If the current folder is already fully read, the load-more footer ends at once.
                if (FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).isLoadFinished(false)) {
                    fileAdapter.getLoadMoreModule().loadMoreEnd();
                    JL_Log.e(tag, "file is readed");
                }


                try {//等待手表反馈的时间
                    Handler handler = new Handler();
                    // Runs on the main thread's handler and, after 500 ms, replaces whatever path
                    // text was set above with the root label.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pathTv.setText("SD Card 1");
                        }
                    }, 500);
                } catch (Exception e) {
                    Log.i("\u5ef6\u8fdf\u52a0\u8f7d\u9519\u8bef", "onCreate: ");
                    e.printStackTrace();
                }
            } else {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(getResources().getString(R.string.call_version_prompt));
                add_music_rbtn.setEnabled(false);
                delet_music_rbtn.setEnabled(false);
                fileAdapter.setEmptyView(textView);
                pathTv.setClickable(false);
            }
        } else {
            TextView textView = new TextView(this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(getResources().getString(R.string.device_not_connected));
            add_music_rbtn.setEnabled(false);
            delet_music_rbtn.setEnabled(false);
            fileAdapter.setEmptyView(textView);
        }
    }

    /**
     * 切换路径
     */
    private void append(FileStruct fileStruct) {
        // The selection is cleared first because it belongs to the folder being left.
        delList.clear();
        int ret = FileBrowseManager.getInstance().appenBrowse(fileStruct, sdCardBean);
        JL_Log.i(tag, String.format(Locale.getDefault(), "appenBrowse :[%s], ret : %d", sdCardBean, ret));
        // Only a return of 0 changes the view. The three other listed codes each show a toast, and
        // any other code is ignored.
        if (ret == 16385) {
            ToastUtil.showToastShort("\u6b63\u5728\u8bfb\u53d6\u6587\u4ef6\uff0c\u8bf7\u7a0d\u540e...");
        } else if (ret == 16384) {
            ToastUtil.showToastShort("\u8bbe\u5907\u4e0d\u5728\u7ebf");
        } else if (ret == 16388) {
            ToastUtil.showToastShort("\u76ee\u5f55\u5c42\u7ea7\u8d85\u51fa\u6700\u5927\u6df1\u5ea6");
        } else if (ret == 0) {
            // The list is emptied, and the new folder's entries then arrive through
            // onFileReceiver.
            fileAdapter.setNewInstance(new ArrayList<>());
            pathTv.setText("<  " + FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());
            Log.e("FileStruct", FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());

        }

    }

    /**
     * 上报设备型号，获取音乐扩展配置
     */
    public void postAsync() {
        // Builds a form with name = device_type, time = timestamp and lable = the encrypted
        // concatenation of the timestamp and device_type, then posts it asynchronously with a new
        // OkHttpClient.
        long time = System.currentTimeMillis();
        times = sf.format(time);
        // lable is assigned twice in one expression: first the plain "times + device_type", then
        // the encrypted result, which is both logged and sent.
        Log.e("kable", lable = AESUtils.encrypt("AES_KEY_16_BYTES", lable = times + device_type));
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()
                .add("name", device_type)
                .add("time", times)
                .add("lable", lable)
                .build();

        Request request = new Request.Builder()
                .url("http://api.watchapp.example:8100/find/dict/fasong")
                .post(requestBody)
                .build();


        Call mcall = mOkHttpClient.newCall(request);
        mcall.enqueue(new Callback() {
            // Failure is ignored, so music_ex keeps its previous value.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String data = response.body().string();
                    int code = response.code();
                    // Only a non-empty body with status 200 is parsed. A payload's music-ex value
                    // replaces music_ex, and read or parse exceptions are caught and leave it
                    // unchanged.
                    if (data != null && !"".equals(data) && code == 200) {
                        bean = new Gson().fromJson(data, DeviceImageSucBan.class);
                        Log.e("data---", data);
                        devicedata = bean.getPayload();
                        if (devicedata != null) {
                            music_ex = devicedata.getMusicEx();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Creates one non-cancelable dialog on first use and shows it only if it is not already
     * showing. The isDestroyed check keeps the fragment manager from being used after destroy.
     */
    private void showLoadingDialog() {
        if (isDestroyed()) return;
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
     * The reference is dropped after dismissing, so the next showLoadingDialog builds a new
     * dialog.
     */
    private void dismissLoadingDialog() {
        if (isDestroyed()) return;
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }


    /**
     * 返回上一层的目录
     */
    private void backBrowse() {
        // Clears the selection and does nothing more at a folder without a parent. Otherwise it
        // empties the list before moving up, so the parent's entries arrive into an empty adapter.
        delList.clear();
        if (FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getParent() != null) {
            fileAdapter.setList(new ArrayList<>());
            FileBrowseManager.getInstance().backBrowse(sdCardBean, true);
            Folder folder = FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean);
            if (folder.getPathString().equals("SD Card 1")) {
                pathTv.setText(folder.getPathString());
            } else {
                pathTv.setText("<  " + folder.getPathString());
            }
        }
    }

    /**
     * 播放音乐
     */
    private void playFile(FileStruct fileStruct) {
        // Asks the manager to play the entry on the current card; the outcome is reported through
        // OnFlayCallback.
        FileBrowseManager.getInstance().playFile(fileStruct, sdCardBean);
    }

    private void deleteFile(List<FileStruct> fileStruct) {
        // On a success the list and the selection are emptied and the dialog closes, but nothing
        // is reloaded here. On an error only the dialog closes.
        FileBrowseManager.getInstance().deleteFile(sdCardBean, fileStruct, new DeleteCallback() {
            private boolean hasDel;

            @Override
            public void onSuccess(FileStruct delFile) {
                JL_Log.d(tag, "\u5220\u9664\u6210\u529f" + delFile.toString());
                hasDel = true;
                fileAdapter.setList(new ArrayList<FileStruct>());
                delList.clear();
                fileAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            }

            @Override
            public void onError(int code, FileStruct delFile) {
                JL_Log.d(tag, "\u5220\u9664\u5931\u8d25 code =" + code + "\t" + delFile.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                JL_Log.d(tag, "\u5220\u9664\u5b8c\u6210");
            }
        });
    }

    @Override
    public void onFileReceiver(List<FileStruct> fileStruct) {
        JL_Log.e(tag, "onFileReceiver-------->size = " + (fileStruct != null ? fileStruct.size() : 0));
        JL_Log.e(tag, "onFileReceiver = " + fileStruct.toString());
        // Batches are appended, which is why initDev, append and backBrowse empty the list before
        // each new read.
        fileAdapter.addData(fileStruct);
    }


    @Override
    public void onFileReadStart() {

    }

    @Override
    public void onFileReadStop(boolean isEnd) {
        // isEnd true ends the footer for good. False marks the batch complete, so the next scroll
        // triggers onLoadMore again.
        if (isEnd) {
            //所有文件读取结束
            fileAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            //文件读取暂停
            fileAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void onFileReadFailed(int reason) {
        // Shows the footer's failed state.
        fileAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void OnFlayCallback(boolean isSuccess) {
        // Shows a short toast for the play result.
        ToastUtil.showToastShort(isSuccess ? "\u64ad\u653e\u6210\u529f" : "\u64ad\u653e\u5931\u8d25");
    }

    @Override
    public void onSdCardStatusChange(List<SDCardBean> devices) {
        JL_Log.e(tag, "\u5361\u8bbe\u5907\u72b6\u6001\u53d8\u5316---->" + devices.size());
        // initDev touches views, so it is posted with runOnUiThread whatever thread reports the
        // card change.
        runOnUiThread(() -> {
            initDev();
        });
    }

}
