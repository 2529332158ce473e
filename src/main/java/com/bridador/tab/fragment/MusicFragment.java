/*
 * Shows and manages the music files on a watch's storage card over a Bluetooth SPP link: it lists
 * a card's folders page by page, enters and leaves folders, deletes checked files, formats the
 * card and fetches a file to local storage. Once the views are bound and the fragment is visible,
 * lazyLoad registers this fragment as a FileBrowseManager observer and an SPP event listener, then
 * initDev picks the first online card and asks for its first page. The entries come back through
 * the FileObserver callbacks and are appended to the adapter. delList is shared with the adapter
 * as the set of checked files. A server query at start-up sets music_ex, which decides the screen
 * the add button opens.
 */
package com.bridador.tab.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ViewUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bridador.tab.R;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.music.AddMusicActivity;
import com.bridador.tab.ui.music.FileAdapter;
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
import com.jieli.jl_rcsp.task.GetFileByNameTask;
import com.jieli.jl_rcsp.task.GetFileTask;
import com.jieli.jl_rcsp.task.ITask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.format.FormatTask;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MusicFragment extends LazyFragment implements FileObserver {

    private String tag = getClass().getSimpleName();

    View view;


    /**
     * Card being browsed, set only in initDev to the first online card; every browse, delete and
     * format call passes it, so they get null until a card has come online while connected.
     */
    private SDCardBean sdCardBean;

    @BindView(R.id.pathTv)
    TextView pathTv;

    @BindView(R.id.music_recyclerview)
    RecyclerView recyclerView;//音乐列表

    @BindView(R.id.add_music_rbtn)
    RadioButton add_music_rbtn;//添加音乐按钮

    @BindView(R.id.formet_sd_btn)
    RadioButton formet_sd_btn;//格式化按钮

    @BindView(R.id.delet_music_rbtn)
    RadioButton delet_music_rbtn;//删除按钮

    @BindView(R.id.many_add_music_rbtn)
    RadioButton many_add_music_rbtn;//多文件加载


    /**
     * 是否初始化完成
     */
    private boolean isPrepared;

    //Fatfs无线传输相关
    private LoadingDialog mLoadingDialog;
    /**
     * Cached once in onCreateView and used by getContacts, while lazyLoad and formatDevice ask
     * WatchFatFs for the manager again each time.
     */
    private SPPWatchManager mWatchManager;

    private FileAdapter fileAdapter;
    /**
     * Filled from postAsync's response on the HTTP client's thread, not on the UI thread.
     */
    DeviceImageSucBan bean;//服务器返回的数据
    DeviceImageSucBan.Data devicedata;//设备的配置数据
    String device_type;
    String[] type_d;//拆分的device
    String SPP_Mac;
    String mDeviceAddress;//经典蓝牙地址
    /**
     * Scratch values: postAsync writes times and lable, getContacts writes filename and textpath.
     */
    String lable, times, filename, textpath;
    /**
     * Gives a 14-digit year-to-second stamp; it is static, so every instance shares this one
     * formatter.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Files checked for deletion; the same list object is handed to the adapter, so checks made
     * there show up here; it is emptied on entering or leaving a folder and after a successful
     * delete.
     */
    private List<FileStruct> delList = new ArrayList<>();
    private boolean isChangeSpp;
    SppManager sppManager = SppManager.getInstance();
    /**
     * 音乐添加的方式，"1" 为多文件添加
     */
    String music_ex = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_music_list, container, false);
        ButterKnife.bind(this, view);
        //获取到数据
        device_type = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.OTA_VERSION);
        attachTaskPage();
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        // Keeps only the text before the first dot, e.g. "W1.2.3" splits to ["W1","2","3"] and
        // becomes "W1"; with no dot the whole string stays.
        if (device_type != null) {
            type_d = device_type.split("\\.");
            device_type = type_d[0];//截取第一个.之前的部分，若没有.则正常读取
        }
        if (device_type != null) {
            // The server query is made only when a version string was stored; otherwise music_ex
            // stays "0".
            postAsync();
        }
        // isPrepared must be true before lazyLoad, which returns early until the views exist;
        // onResume calls lazyLoad again, so its registrations can run more than once.
        isPrepared = true;
        lazyLoad();
        formet_sd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatDevice();
            }
        });

        SPP_Mac = PreferencesUtils.getSharedPreferencesStringKey(getActivity(), PreferencesUtils.SPP_MAC);
        mDeviceAddress = Store.getInstance(getActivity()).getString("deviceAddr", "");//经典蓝牙地址


        /**
         * 删除功能
         */
        delet_music_rbtn.setOnClickListener(v -> {
            // With nothing checked only a toast is shown; otherwise the loading dialog stays up
            // until a callback in deleteFile dismisses it.
            if (delList.size() > 0) {
                Log.e("删除音乐", delList.toString());
                deleteFile(delList);
                showLoadingDialog();
            } else {
                ToastUtil.showToastShort(getResources().getString(R.string.select_deletc_music));
            }
        });

        /**
         * 目录路径
         */
        pathTv.setOnClickListener(v -> backBrowse());
        //添加按钮
        add_music_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" opens AddMusicActivity, any other value LargeTransferTestActivity; before
                // postAsync answers the value is "0".
                if (music_ex.equals("1")) {
                    Intent intent = new Intent(getActivity(), AddMusicActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LargeTransferTestActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Always opens AddMusicActivity, whatever music_ex holds.
        many_add_music_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddMusicActivity.class);
                startActivity(intent);
            }
        });

        // 分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        //创建适配器对象
        fileAdapter = new FileAdapter();
        // Passes the shared list, not a copy, so the delete button reads the adapter's current
        // checks.
        fileAdapter.setDelList(delList);
        // 设置适配器
        recyclerView.setAdapter(fileAdapter);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        /**
         * 设置加载更多
         */
        fileAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page of the current folder; the page arrives in
                // onFileReceiver, and onFileReadStop then ends or completes the load-more state.
                FileBrowseManager.getInstance().loadMore(sdCardBean);
            }
        });
        /**
         * 点击文件则下载，点击文件夹则进入
         */
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileStruct fileStruct = fileAdapter.getItem(position);
            // A file is fetched to local storage through getContacts; a folder is entered through
            // append.
            if (fileStruct.isFile()) getContacts(fileStruct.getName(), fileStruct.getDevIndex());//文件
            else append(fileStruct);//文件夹
        });

        fileAdapter.setOnItemClickListener(new FileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, FileAdapter.ViewName viewName, int position) {
                itemView.getId();
            }

            @Override
            public void onItemLongClick(View itemView) {
            }
        });
        return view;
    }


    /**
     * Puts the task page into the web_container slot; commitAllowingStateLoss lets the commit go
     * through after state is saved, and any failure is logged and toasted rather than thrown. The
     * early return avoids requireContext throwing when detached.
     */
    private void attachTaskPage() {
        if (getActivity() == null) return;
        try {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.web_container, TaskSdkHost.createTaskFragment(requireContext()))
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(tag, "attachTaskPage failed", e);
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (getActivity() != null) {
            // Refreshes the task list every time the fragment becomes visible.
            TaskSdkHost.refreshTaskListOnGiftTabVisible(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, stops taking file lists and SPP events; lazyLoad registers both again once
        // visible.
        if (!isVisibleToUser) {
            FileBrowseManager.getInstance().removeFileObserver(this);
            sppManager.unregisterSppEventCallback(sppEventCallback);
        }
    }

    @Override
    protected void lazyLoad() {
        // Runs only after onCreateView has bound the views and while the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        sppManager.registerSppEventCallback(sppEventCallback);//注册
        FileBrowseManager.getInstance().addFileObserver(this);//注册卡文件

        List<SDCardBean> sdCardBeans = FileBrowseManager.getInstance().getOnlineDev();

        // With no card online, asks the connected device for system info with a 3000 ms timeout
        // and no callback, so nothing waits for the reply; initDev below runs at once with the
        // current list.
        if (sdCardBeans == null || sdCardBeans.size() < 1) {
            GetSysInfoParam param = new GetSysInfoParam((byte) 0xFF, 4);
            GetSysInfoCmd cmd = new GetSysInfoCmd(param);
            BluetoothDevice device = sppManager.getConnectedSppDevice();
            WatchFatFs.getInstance().getWatchManager().sendCommandAsync(
                    device, cmd, 3000, null
            );

        }
        Log.e("开始加载数据", "开始加载数据");
        initDev();

        // Connected enables add and delete at full alpha; otherwise they are greyed to 0.5 and
        // disabled.
        if (sppManager.isSppConnected()) {
            add_music_rbtn.setAlpha(1.0f);
            add_music_rbtn.setEnabled(true);

            delet_music_rbtn.setEnabled(true);
            delet_music_rbtn.setAlpha(1.0f);
        } else {
            add_music_rbtn.setAlpha(0.5f);
            add_music_rbtn.setEnabled(false);

            delet_music_rbtn.setEnabled(false);
            delet_music_rbtn.setAlpha(0.5f);
        }
    }


    /**
     * Code 2 (connected) re-enables add and delete; code 0 (disconnected) dims them to 0.3 and
     * disables them; any other code leaves the buttons as they are.
     */
    SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int code) {
            super.onSppConnection(device, uuid, code);
            // 2: 已连接
            if (code == 2) {
                add_music_rbtn.setAlpha(1.0f);
                add_music_rbtn.setEnabled(true);
                //删除添加
                delet_music_rbtn.setAlpha(1.0f);
                delet_music_rbtn.setEnabled(true);
            }

            // 0: 已断开
            if (code == 0) {
                add_music_rbtn.setAlpha(0.3f);
                add_music_rbtn.setEnabled(false);
                //删除添加
                delet_music_rbtn.setAlpha(0.3f);
                delet_music_rbtn.setEnabled(false);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "执行MusicFragment---onResume");
        // Re-runs the visibility check and reload on every resume, so the list is rebuilt from the
        // card each time.
        lazyLoad();
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        if (getActivity().isDestroyed()) return;
        // Built once and reused while showing; dismissLoadingDialog nulls it, so the next delete
        // builds a fresh one.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getString(R.string.deleting_fat_file));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(getString(R.string.deleting_fat_file));
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getChildFragmentManager(), "LoadingDialog");
        }
    }


    /**
     * 隐藏加载对话框
     */
    private void dismissLoadingDialog() {
        // Skips when detached or destroyed, since the dialog's fragment manager may no longer be
        // usable.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * 格式化设备
     */
    private void formatDevice() {
        // Needs at least one online card; formats sdCardBean, which initDev took from the first
        // online card, and reports only the error or success by toast.
        if (FileBrowseManager.getInstance().getOnlineDev() != null && FileBrowseManager.getInstance().getOnlineDev().size() >= 1) {
            ITask task = new FormatTask(WatchFatFs.getInstance().getWatchManager(), getActivity().getApplicationContext(), sdCardBean);
            task.setListener(new TaskListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onBegin() {

                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.showToastLong("格式化失败 原因：" + message);
                }

                @Override
                public void onCancel(int code) {

                }

                @Override
                public void onFinish() {
                    ToastUtil.showToastLong("格式化成功");
                }
            });
            task.start();
        } else {
            ToastUtil.showToastShort("没有设备");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("执行", "1111");
        // Undoes the registrations from lazyLoad; clearing isPrepared stops any later lazyLoad
        // call from touching views.
        FileBrowseManager.getInstance().removeFileObserver(this);//注销卡文件
        sppManager.unregisterSppEventCallback(sppEventCallback);
        isPrepared = false;
    }


    private void initDev() {
        // Three states: not connected, connected with no card online, and connected with a card,
        // which is the only one that loads files.
        List<SDCardBean> sdCardBeans = FileBrowseManager.getInstance().getOnlineDev();
        if (sppManager.isSppConnected()) {

            // Connected but no card yet: shows the prompt text as the empty view, disables add and
            // delete and makes the path label unclickable.
            if (sdCardBeans == null || sdCardBeans.size() < 1) {
                TextView textView = new TextView((getActivity()));
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(getResources().getString(R.string.call_version_prompt));
                Log.e(tag, "" + (sdCardBeans == null ? 0 : sdCardBeans.size()));

                add_music_rbtn.setEnabled(false);
                add_music_rbtn.setClickable(false);

                delet_music_rbtn.setClickable(false);
                delet_music_rbtn.setEnabled(false);

                fileAdapter.setEmptyView(textView);
                pathTv.setClickable(false);
            } else {
                // A card is online: empties the list with a "no content" empty view, takes the
                // first card and re-enables add, delete and the path label.
                TextView textView = new TextView((getActivity()));
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(getResources().getString(R.string.not_content));
                fileAdapter.setEmptyView(textView);
                fileAdapter.setList(new ArrayList<>());
                sdCardBean = sdCardBeans.get(0);

                add_music_rbtn.setEnabled(true);
                add_music_rbtn.setClickable(true);

                delet_music_rbtn.setClickable(true);
                delet_music_rbtn.setEnabled(true);
                pathTv.setHint(sdCardBean.getName());
                /**
                 * 显示当前目录
                 */
                pathTv.setText(FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());

                // The cache is cleared and the adapter emptied before loadMore, so entries
                // arriving through onFileReceiver start a fresh list.
                FileBrowseManager.getInstance().cleanCache(sdCardBean.getDevice());//清除缓存列表
                FileBrowseManager.getInstance().loadMore(sdCardBean);//加载数据
                // If the folder is already fully read, load-more is ended so scrolling requests no
                // further pages.
                if (FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).isLoadFinished(false)) {//加载完成
                    fileAdapter.getLoadMoreModule().loadMoreEnd();
                    JL_Log.e(tag, "file is readed");
                }


                /**
                 * 延迟加载
                 */
                try {
                    // After 500 ms the label is overwritten with "SD Card 1", the same root name
                    // backBrowse checks for; the Handler is bound to the calling thread's looper.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            pathTv.setText("SD Card 1");
                        }
                    };
                    handler.postDelayed(runnable, 500);
                } catch (Exception e) {
                    Log.i("延迟加载错误", "onCreate: ");
                    e.printStackTrace();
                }
            }
        } else {
            // Not connected: shows the "device not connected" empty view and disables add and
            // delete; the list is not cleared here.
            TextView textView = new TextView((getActivity()));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(getResources().getString(R.string.device_not_connected));

            add_music_rbtn.setEnabled(false);
            delet_music_rbtn.setEnabled(false);

            add_music_rbtn.setClickable(false);
            delet_music_rbtn.setClickable(false);

            fileAdapter.setEmptyView(textView);
        }
    }


    /**
     * 进入目录
     */
    private void append(FileStruct fileStruct) {
        // Checks are dropped since they belong to the folder being left. Return codes, per the
        // comments below: 16385 still reading, 16384 device offline, 16388 too deep, 0 entered.
        delList.clear();
        int ret = FileBrowseManager.getInstance().appenBrowse(fileStruct, sdCardBean);
        JL_Log.i(tag, String.format(Locale.getDefault(), "appenBrowse :[%s], ret : %d", sdCardBean, ret));
        if (ret == 16385) {//正在读取文件
            ToastUtil.showToastShort("正在读取文件，请稍后...");
        } else if (ret == 16384) {//设备不在线
            ToastUtil.showToastShort("设备不在线");
        } else if (ret == 16388) {//目录层级超出最大深度
            ToastUtil.showToastShort("目录层级超出最大深度");
        } else if (ret == 0) {
            // On success the list is emptied and the path gets a "<  " prefix as the way back; the
            // new folder's entries arrive through onFileReceiver.
            fileAdapter.setNewInstance(new ArrayList<>());

            pathTv.setText("<  " + FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());//返回上一级

            Log.e("FileStruct", FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getPathString());
        }
    }

    /**
     * 从设备下载指定文件到本地RES目录
     */
    public void getContacts(String name, int devIndex) {
        // Saves the named file from card devIndex into a RES folder under external storage; only a
        // failure is logged, nothing is shown on finish.
        filename = name;
        textpath = Environment.getExternalStorageDirectory().toString() + "/RES";
        Log.e("文件名称", textpath);
        GetFileTask task = new GetFileByNameTask(mWatchManager, new GetFileByNameTask.Param(devIndex, filename, textpath, false));
        task.setListener(new TaskListener() {
            @Override
            public void onBegin() {
                Log.e("开始获取数据", "onStart");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("数据获取失败", message);
            }

            @Override
            public void onCancel(int code) {
            }

            @Override
            public void onFinish() {
            }
        });
        task.start();
    }

    /**
     * 向服务器查询设备的音乐添加方式
     */
    public void postAsync() {
        // Posts device_type, a yyyyMMddHHmmss stamp T and lable, which is T followed by
        // device_type and then AES-encrypted, e.g. T and "W1" give encrypt(T + "W1").
        long timeStamp = System.currentTimeMillis();//获取当前时间戳
        times = sf.format(timeStamp);
        lable = times + device_type;
        lable = AESUtils.encrypt("AES_KEY_16_BYTES", lable);
        Log.e("kable", lable);

        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("name", device_type)
                .add("time", times)
                .add("lable", lable)
                .build();
        Request request = new Request.Builder()
                .url("http://www.vendor.example:8100/find/dict/fasong")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The reply is handled on the HTTP client's thread; an empty body, a null payload or a
        // parse error leaves music_ex as it was.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("p1----", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("p2----", response.toString());
                try {
                    String data = response.body().string();
                    Log.e("data---", data);

                    if (data != null && !data.equals("")) {
                        bean = new Gson().fromJson(data, DeviceImageSucBan.class);
                        devicedata = bean.getPayload();
                        if (devicedata != null) {
                            music_ex = devicedata.getMusicEx();//音乐方式
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回上一级
     */
    private void backBrowse() {
        // Moves up only when the current folder has a parent; the root, named "SD Card 1", is
        // shown without the "<  " back prefix.
        delList.clear();
        Folder folder = FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean);
        if (folder != null && folder.getParent() != null) {
            fileAdapter.setList(new ArrayList<>());
            FileBrowseManager.getInstance().backBrowse(sdCardBean, true);
            folder = FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean);
            if (folder.getPathString().equals("SD Card 1")) {
                pathTv.setText(folder.getPathString());//返回上一级
            } else {
                pathTv.setText("<  " + folder.getPathString());//返回上一级
            }
        }
    }

    /**
     * 播放设备上的文件
     */
    private void playFile(FileStruct fileStruct) {
        // The outcome comes back through OnFlayCallback.
        FileBrowseManager.getInstance().playFile(fileStruct, sdCardBean);
    }

    /**
     * 删除音乐
     * 批量删除
     */
    private void deleteFile(List<FileStruct> fileStruct) {

        // hasDel belongs to this one delete request; after a success the list and checks are
        // emptied and the dialog closes, an error closes it too, and onFinish closes it only if
        // some file was deleted.
        FileBrowseManager.getInstance().deleteFile(sdCardBean, fileStruct, new DeleteCallback() {
            boolean hasDel = false;//判断是否已经删除成功过
            @Override
            public void onSuccess(FileStruct fileStruct) {
                JL_Log.d(tag, "删除成功" + fileStruct.toString());
                hasDel = true;
                fileAdapter.setList(new ArrayList<>());
                delList.clear();
                fileAdapter.notifyDataSetChanged();
                dismissLoadingDialog();//取消弹窗
            }

            @Override
            public void onError(int errCode, FileStruct fileStruct) {
                JL_Log.d(tag, "删除失败 code =" + errCode + "\t" + fileStruct.toString());
                dismissLoadingDialog();//取消弹窗
            }

            @Override
            public void onFinish() {
                JL_Log.d(tag, "删除完成");
                if (!hasDel) {
                    return;
                }
                dismissLoadingDialog();//取消弹窗
            }
        });
    }

    @Override
    public void onFileReceiver(List<FileStruct> fileStructList) {
        JL_Log.e(tag, "-------->size = " + (fileStructList != null ? fileStructList.size() : 0));
        JL_Log.e(tag, "onFileReceiverSize = " + fileStructList.toString());
        fileAdapter.addData(fileStructList);
    }

    @Override
    public void onFileReadStop(boolean isEnd) {
        if (isEnd) {
            fileAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            fileAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void onFileReadStart() {

    }

    @Override
    public void onFileReadFailed(int i) {
        fileAdapter.getLoadMoreModule().loadMoreFail();

    }

    /**
     * 音乐播放回调
     */
    @Override
    public void OnFlayCallback(boolean isSuccess) {
        ToastUtil.showToastShort(isSuccess ? "播放成功" : "播放失败");
    }

    @Override
    public void onSdCardStatusChange(List<SDCardBean> list) {
        JL_Log.e(tag, "卡设备状态变化---->" + list.size());
        ViewUtils.runOnUiThread(() -> {
        });
    }
}
