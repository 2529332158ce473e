/*
 * Shows the phone's contacts, sorted by pinyin, lets the user tick some, and sends them to the
 * watch together with the contacts already stored there, as one call.txt file. On creation it
 * reads the stored firmware version prefix and asks a server for the watch's contact limit
 * (contactsNumber, default 10). Once READ_CONTACTS is granted it builds the list and downloads the
 * watch's current call.txt into `list`. The confirm button merges `list` with the ticked models,
 * checks the limit, serializes and saves the file locally, then runs a CallTransferTask. Task
 * callbacks reach the views through the main-thread mHandler.
 */
package com.bridador.tab.ui.frequentcontacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.Tools.HanZiToPinYin;
import com.bridador.tab.adapter.SongAdpter;
import com.bridador.tab.bean.ContactSortModel;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.ble.utils.Store;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.dialog.UpgradeProgressDialog;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.AppUtil;
import com.bridador.tab.util.CharacterParser;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.EditTextWithDel;
import com.bridador.tab.view.PinyinComparator;
import com.bridador.tab.view.PinyinUtils;
import com.bridador.tab.view.SideBar;
import com.google.gson.Gson;
import com.jieli.component.utils.FileUtil;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.CallInfo;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.task.CallTransferTask;
import com.jieli.jl_rcsp.task.GetFileByNameTask;
import com.jieli.jl_rcsp.task.GetFileTask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SelectContactsActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Tag for the JL_Log lines in the confirm handler and the transfer-rate log.
     */
    private static final String TAG = SelectContactsActivity.class.getSimpleName();
    /**
     * 右侧滚动条
     */
    private SideBar sideBar;
    /**
     * 中部字母弹出提示框
     */
    private TextView dialog;
    /**
     * 输入框
     */
    private EditTextWithDel mEtSearchName;
    /**
     * ListView
     */
    private ListView sortListView;

    /**
     * Rebuilt by setAdapter, filterData and search, and always bound to the current filtered list;
     * it also receives the watch's call entries through setCallInfoList.
     */
    private SortAdapter adapter;

    /**
     * Full contact list from getContact, in provider order. The checked flags live on these
     * models, so updateConntaces and the confirm handler read this list rather than the filtered
     * one.
     */
    private List<ContactSortModel> allSourceDateList;
    /**
     * List shown by the adapter. setAdapter and search fill it with the same model objects as
     * allSourceDateList, so ticking a row in a filtered view is seen in the full list.
     */
    private List<ContactSortModel> filterSourceDateList;

    /**
     * 中文转换成Ascii
     */
    private CharacterParser characterParser;

    /**
     * Created on the first confirm and reused after that, with only its path replaced.
     */
    private TransferTask transferTask = null;
    /**
     * Ticked contacts collected at confirm time; both transfer outcomes, finish and error, clear
     * it.
     */
    private List<ContactSortModel> AddList = new ArrayList<>();
    private SparseBooleanArray stateCheckedMap = new SparseBooleanArray();

    /**
     * Bound by ButterKnife; initViews later reassigns it with findViewById from the same id.
     */
    @BindView(R.id.contacts_num_tx)
    TextView contacts_num_tx;

    @BindView(R.id.conta_btn_ok)
    ImageButton conta_btn_ok;

    @BindView(R.id.delete_contacts_ivbtn)
    ImageButton delete_contacts_ivbtn;
    /**
     * Watch manager taken from the WatchFatFs singleton; the download task, the transfer task and
     * createWatchFile all use it.
     */
    private SPPWatchManager mWatchManager;
    String SPP_Mac;
    private int num;
    ContentResolver contentResolver;
    Cursor c;
    /**
     * Local path of call.txt, used as the download target by StatarGetContacts and as the source
     * read back in its onFinish.
     */
    String filePath;
    private boolean isChangeSpp;
    String mDeviceAddress;
    SongAdpter songAdpter;
    SppManager sppManager = SppManager.getInstance();
    /**
     * Call entries currently on the watch, parsed from the downloaded call.txt; each send starts
     * from a copy of it.
     */
    List<CallInfo> list = new ArrayList<CallInfo>();
    boolean startsen = false;
    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };
    protected LoadingDialog mLoadingDialog;
    private UpgradeProgressDialog mProgressDialog;
    /**
     * Upper bound on watch entries (existing plus new); 10 until postAsync stores a server value.
     */
    int contactsNumber = 10;
    /**
     * Bound to the main looper so task and listener callbacks can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives CallTransferTask events; every branch posts to mHandler before touching UI.
     */
    TaskListener transferListener = new TaskListener() {
        @Override
        public void onBegin() {

        }

        // Keeps the confirm button disabled while bytes are moving, so a second send cannot start
        // mid-transfer.
        @Override
        public void onProgress(int i) {
            // 传输提示
            mHandler.post(() -> {
                conta_btn_ok.setEnabled(false);
                Log.e("i=====", i+"");
            });

        }

        // After a successful send the watch file is downloaded again, so `list` includes the new
        // entries and the next limit check counts them. All ticks and AddList are then cleared.
        @Override
        public void onFinish() {
            mHandler.post(() -> {
                //提示，回到主线程
                dismissLoadingDialog();
                ToastUtil.showToastShort(R.string.contats_add_suess);
                Log.e("sen", "-----------------------save contacts finish 2------------------------" );
                StatarGetContacts();
                if (allSourceDateList != null){
                    for (int i = 0; i < allSourceDateList.size(); i++) {
                        allSourceDateList.get(i).setChcked(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                AddList.clear();
                contacts_num_tx.setText(R.string.not_selected);
                conta_btn_ok.setEnabled(true);
            });

        }

        // On failure the ticks and AddList are cleared, but the watch file is not downloaded
        // again, so `list` keeps its earlier content.
        @Override
        public void onError(int i, String s) {
            mHandler.post(() -> {
                dismissLoadingDialog();
                conta_btn_ok.setEnabled(true);
                AddList.clear();
                ToastUtil.showToastShort(R.string.contats_add_fial);
                if (allSourceDateList != null){
                    for (int j = 0; j < allSourceDateList.size(); j++) {
                        allSourceDateList.get(j).setChcked(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });

        }

        // Cancel only restores the dialog and the button; ticked contacts stay ticked.
        @Override
        public void onCancel(int i) {
            mHandler.post(() -> {
                dismissLoadingDialog();
                conta_btn_ok.setEnabled(true);
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Must run after setContentView, because the annotated fields are looked up in that
        // layout.
        ButterKnife.bind(this);
        // Runs before the permission check. Without permission the query in getContact throws, the
        // exception is caught, and the list starts empty.
        initViews();
        editTextSearchListener();

        // Only the first dot-separated part of the stored version is kept, e.g. "abc.1.2" becomes
        // "abc"; it is the name sent by postAsync.
        device_type = PreferencesUtils.getSharedPreferencesStringKey(this,
                PreferencesUtils.OTA_VERSION);
        if (device_type != null) {
            type_d = device_type.split("\\.");
            device_type = type_d[0];
        }
        // No stored version means no server request, and contactsNumber stays 10.
        if (device_type!=null) {
            postAsync();
        }
        SPP_Mac =  PreferencesUtils.getSharedPreferencesStringKey(this,PreferencesUtils.SPP_MAC);
        mDeviceAddress = Store.getInstance(this).getString("deviceAddr", "");
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        // Same folder scheme as the confirm handler, so download and upload use the same local
        // call.txt.
        filePath = FileUtil.splicingFilePath(this, getPackageName(), "call", null, null) + "/" + "call.txt";
        // Request code 1 is the one handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(SelectContactsActivity.this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SelectContactsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            // With permission already granted, views, listeners and adapter are built a second
            // time, now with real contacts.
            initViews();
            // The watch file is fetched only when FrequentContactsActivity.isFastClick1() returns
            // true.
            if (FrequentContactsActivity.isFastClick1()) {
                StatarGetContacts();
            }

        }

        // Confirm flow: collect ticks, check the limit, build the file, start or reuse the
        // transfer task.
        conta_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AddList == null) {
                    AddList = new ArrayList<>();
                }
                if (AddList.size() > 0) {
                    AddList.clear();
                }

                // Scans the full list, so contacts ticked before a search hid them are still sent.
                for (int i = 0; i < allSourceDateList.size(); i++) {
                    if (allSourceDateList.get(i).isChcked()) {
                        AddList.add(allSourceDateList.get(i));

                    }
                }
                // Nothing ticked means a toast and no transfer.
                if (AddList.size() < 1) {
                    ToastUtil.showToastShort(R.string.select_add_contacts);
                    return;
                }

                if (list == null) {
                    list = new ArrayList<>();
                }
                // Example: 7 entries on the watch and 4 ticked gives 11, which is more than 10, so
                // it is rejected; with 3 ticked the total of 10 passes.
                if (list != null && list.size() + AddList.size() > contactsNumber) {
                    ToastUtil.showToastShort(getString(R.string.contacts_upperlimit_tips, "" + contactsNumber));
                    return;
                }

                // Starts from the watch's existing entries, so the uploaded file holds both the
                // old and the new contacts.
                List<CallInfo> sendList = new ArrayList<>(list);
                for (int j = 0; j < AddList.size(); j++) {
                    CallInfo callInfo1 = new CallInfo();
                    callInfo1.setPhone(AddList.get(j).getContact_phone());
                    callInfo1.setName(AddList.get(j).getContact_name());
                    Log.e("联系人名字", callInfo1.getName());

                    sendList.add(callInfo1);

                }
                // Recomputed with the application context; it resolves to the same folder as the
                // filePath field.
                String tempFolder = FileUtil.splicingFilePath(getApplicationContext(), getPackageName(), "call", null, null);
                String filePath = tempFolder + "/call.txt";
                byte[] data = FatUtil.getCallInfoData(sendList);
                // When serialization yields nothing, a 20-byte buffer is written instead, so the
                // file is never empty.
                if (data == null || data.length == 0) {
                    data = new byte[20];
                }
                JL_Log.e(TAG, "data ............> " + CHexConver.byte2HexStr(data) + ",\n string = " + new String(data) + ", len = " + data.length);
                // The write result is only logged; the transfer is started even when saving
                // failed.
                boolean result = FileUtil.bytesToFile(data, filePath);
                JL_Log.e(TAG, "save file : " + result);
                // Shown before the task starts; showLoadingDialog also dismisses it by itself
                // after 10 seconds.
                showLoadingDialog();
                if (transferTask == null) {
                    transferTask = new CallTransferTask(mWatchManager, filePath, new TransferTask.Param());
                    transferTask.setListener(transferListener);
                } else {
                    transferTask.setPath(filePath);
                }
                // If a transfer is still running, the click returns here after the dialog is
                // already shown; the dialog then closes on the listener callback or the timeout.
                if (transferTask.isRun()) {
                    return;
                }
                transferTask.start();
            }
        });
        // Closes the screen without sending anything.
        delete_contacts_ivbtn.setOnClickListener(new View.OnClickListener(

        ) {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds one non-cancelable dialog and reuses it while it exists. Every call also schedules a
     * dismiss 10000 ms later on the calling thread's looper, so the dialog never outlives that
     * delay even if the transfer is still running.
     */
    private void showLoadingDialog() {
        if (isDestroyed()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getResources().getString(R.string.base_include_loading));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(getResources().getString(R.string.base_include_loading));
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            }, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the reference, so the next show builds a fresh dialog. The isDestroyed guard stops
     * fragment work on a finished activity.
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
     * 初始化以及获取联系人信息并初始化适配器数据
     */
    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        //搜索框布局
        mEtSearchName = (EditTextWithDel) this.findViewById(R.id.et_search);

        // Side letter bar, its popup text view, the count label and the list are looked up here;
        // the three init steps below need them.
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        contacts_num_tx = (TextView) findViewById(R.id.contacts_num_tx);
        sortListView = (ListView) this.findViewById(R.id.lv_contact);


        // initDatas and setAdapter use sideBar, dialog and sortListView, so they must run after
        // the lookups above.
        initDatas();
        initEvents();
        setAdapter();
    }

    //开始获取数据
    public void StatarGetContacts() {
        // Downloads the watch's call.txt to filePath. On finish, `list` is rebuilt on the main
        // thread and handed to the adapter. Errors and cancels are ignored, leaving `list` as it
        // was.
        GetFileTask task = new GetFileByNameTask(mWatchManager, new GetFileByNameTask.Param(
                1, "call.txt", filePath, false));
        task.setListener(new TaskListener() {
            @Override
            public void onBegin() {
                Log.e("开始获取联系人", "onStart");
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish() {
                Log.e("sen", "-----------------------get contacts finish 2------------------------" );
                mHandler.post(() -> {
                    // The task may finish after the screen closed; this guard skips the update
                    // then.
                    if (isDestroyed()) return;
                    byte[] data = FileUtil.getBytes(filePath);
                    // No local file gives an empty list, so the limit check counts zero existing
                    // entries.
                    if (data != null) {
                        list = FatUtil.parseCallInfoList(data);

                    } else {
                        list = new ArrayList<>();
                    }

                    if (adapter != null) {
                        adapter.setCallInfoList(list);
                    }

                });
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onCancel(int i) {
            }
        });
        task.start();
    }

    /**
     * Provider contacts are loaded; the displayed copy is sorted with PinyinComparator while
     * allSourceDateList keeps provider order.
     */
    private void setAdapter() {
        //获取联系人
        allSourceDateList = getContact(this);
        if (allSourceDateList == null) {
            allSourceDateList = new ArrayList<>();
        }
        filterSourceDateList = new ArrayList<>(allSourceDateList);
        //按拼音排序
        Collections.sort(filterSourceDateList, new PinyinComparator());
        //适配器
        adapter = new SortAdapter(this, filterSourceDateList);
        sortListView.setAdapter(adapter);
    }

    private void initEvents() {
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, and the list is not moved.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // A tap flips the model's flag and the row's checkbox together, then recounts the label.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                adapterView.getFirstVisiblePosition();
                //获得当前点击的元素
                ContactSortModel currentData = filterSourceDateList.get(position);
                //切换选中状态
                currentData.setChcked(!currentData.isChcked());
                // The row tag holds the ContactsViewHolder the adapter attached, which gives
                // direct access to the row's checkbox.
                ContactsViewHolder holder = (ContactsViewHolder) view.getTag();
                holder.checkBox.setChecked(currentData.isChcked());
                updateConntaces();
            }
        });

    }

    /**
     * Counts ticks over all contacts, not only the visible ones. E.g. 2 ticked, then a search
     * hides one: the label still says 2.
     */
    public void updateConntaces() {
        int conts = 0;
        if (allSourceDateList != null) {
            for (int i = 0; i < allSourceDateList.size(); i++) {
                if (allSourceDateList.get(i).isChcked()) {
                    conts++;
                }
            }
        }
        if (conts > 0) {
            contacts_num_tx.setText(getString(R.string.selected, conts));
        } else {
            contacts_num_tx.setText(R.string.not_selected);
        }


    }

    /**
     * Lets the side bar show the touched letter in the centre popup.
     */
    private void initDatas() {
        sideBar.setTextView(dialog);
    }

    /**
     * Every edit reruns search, including clearing the box. An empty query matches every name,
     * since contains("") is true, which brings back the full list.
     */
    private void editTextSearchListener() {
        mEtSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchstring = editable.toString();
                if (searchstring.length() != 0) {
                    search();
                } else {
                    search();
                }
            }
        });
    }

    /**
     * Toggles a row's checkbox and mirrors the new state into the ListView's checked items and
     * into stateCheckedMap under the row position, then recounts.
     */
    private void updateCheckBoxStatus(View itemView, int position) {
        ContactsViewHolder holder = (ContactsViewHolder) itemView.getTag();
        //改变两种状态
        holder.checkBox.toggle();

        sortListView.setItemChecked(position, holder.checkBox.isChecked());
        //记录选中状态
        stateCheckedMap.put(position, holder.checkBox.isChecked());

        updateConntaces();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes the name after the last '/', e.g. "/x/call/call.txt" gives "call.txt". It returns when
     * the path is null or not a regular file, sets dataSize to the length plus 8 KiB (a 1000-byte
     * file gives 9192), then asks the watch to create the file.
     */
    private void createFatFile(String filePath, boolean overWrite) {
        if (filePath == null) {
            return;
        }
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        createFileName = fileName;
        Log.e("sen", "createFatFile :: filePath = " + filePath + ", fileName = " + fileName);
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            Log.e("sen", "文件不存在");
            return;
        }
        dataSize = file.length() + 8 * 1024;
        mWatchManager.createWatchFile(filePath, overWrite, createWatchFileListener);
    }

    /**
     * createFileName, dataSize and startTime are shared between createFatFile and the listener
     * below.
     */
    private String createFileName;
    private long dataSize;
    private long startTime;
    /**
     * onStart records the start time and keeps the screen on; onStop clears that flag and resets
     * the timing fields.
     */
    private final OnFatFileProgressListener createWatchFileListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String filePath) {
            startTime = AppUtil.getCurrentTime();
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onProgress(float progress) {
            Math.round(progress);
            Log.e("wacth_progress", "" + progress);
        }

        @Override
        public void onStop(int errCode) {
            AddList.clear();
            stateCheckedMap.put(0, false);
            dismissLoadingDialog();
            // The progress dialog is closed 500 ms after the stop callback.
            mHandler.postDelayed(() -> dismissUpgradeProgressDialog(), 500);

            if (errCode == 0) {
                // Example: 9192 bytes in 2 s gives 8.98 KiB / 2, about 4.49 KiB/s. A run under one
                // second truncates to 0 and is not logged, which avoids dividing by zero.
                int usedTimeSecond = (int) ((AppUtil.getCurrentTime() - startTime) / 1000);
                if (dataSize > 0 && usedTimeSecond > 0) {
                    float transferRate = (dataSize / 1024f) / usedTimeSecond;
                    JL_Log.d(TAG, String.format(Locale.getDefault(), "dataSize = %dd, usedTimeSec = %d, transferRate = %f", dataSize, usedTimeSecond, transferRate));
                }
            }
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            startTime = 0;
            dataSize = 0;
        }
    };

    /**
     * Builds the dialog once, then updates its text and progress on every call and shows it only
     * if it is hidden.
     */
    private void showUpgradeProgressDialog(String msg, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1.0f)
                    .setProgressText(msg)
                    .setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning))
                    .create();
        }
        mProgressDialog.updateView(mProgressDialog.getBuilder()
                .setProgressText(msg)
                .setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    /**
     * Nulled after dismiss, so the next show builds a fresh dialog.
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
     * 根据输入的字符串过滤数据并更新ListView
     */
    private void filterData(String filterStr) {

        // A name matches when it contains the filter, ignoring case, or when its
        // PinyinUtils.getPingYin form starts with the filter, ignoring case.
        List<ContactSortModel> filterabc = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterabc = filterSourceDateList;
        } else {
            filterabc.clear();
            for (ContactSortModel sortModel : filterSourceDateList) {
                String name = sortModel.getContact_name();
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || PinyinUtils.getPingYin(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterabc.add(sortModel);
                }
            }
        }

        // An empty filter reloads contacts from the provider. Those are new model objects, no
        // longer shared with allSourceDateList, so their ticks are not seen by the count or by the
        // confirm handler.
        if (!TextUtils.isEmpty(filterStr)) {
            filterSourceDateList = filterabc;
        } else {
            filterabc = getContact(this);
            filterSourceDateList = filterabc;
        }
        // 根据a-z进行排序
        Collections.sort(filterabc, new PinyinComparator());
        // A new adapter is bound each time the filter changes.
        adapter = new SortAdapter(this, filterabc);
        sortListView.setAdapter(adapter);
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<ContactSortModel> filledData(String[] date) {
        // Builds models from names only, with no phone or id. A sort letter is set only when the
        // pinyin starts with A–Z; the distinct letters are sorted and pushed to the side bar. E.g.
        // names whose pinyin starts with B, A and 1 give the index [A, B].
        List<ContactSortModel> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            ContactSortModel sortModel = new ContactSortModel();
            sortModel.setContact_name(date[i]);
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }
            mSortList.add(sortModel);
        }
        Collections.sort(indexString);
        sideBar.setIndexText(indexString);
        return mSortList;
    }

    /**
     * Asks the watch for its file list through listWatchList and only logs the result; failures
     * are ignored.
     */
    private void browseDir(String dirPath) {
        mWatchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFiles) {
                Log.e("watch_result", fatFiles.toString());
            }

            @Override
            public void onFailed(BaseError error) {

            }
        });
    }

    /**
     * Queries phone rows, one per number, so a contact with two numbers appears twice. Any
     * exception, such as a missing permission, ends the loop, and the rows read so far are
     * returned.
     */
    public ArrayList<ContactSortModel> getContact(Activity context) {
        Cursor cr = null;
        ArrayList<ContactSortModel> sortModels = new ArrayList<ContactSortModel>();
        try {
            // 获取手机联系人
            cr = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    null, null, null);
            if (cr != null) {
                while (cr.moveToNext()) {
                    //取得联系人的名字索引
                    String name = cr.getString(cr
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    //取得电话号码
                    String number = cr.getString(cr
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    //取得联系人的排序Key值
                    String sortKey = cr.getString(cr
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
                    // Without a provider sort key, the display name is used to derive the index
                    // letter.
                    if (TextUtils.isEmpty(sortKey)) {
                        sortKey = name;
                    }
                    //取得id
                    String contactId = cr
                            .getString(cr
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    ContactSortModel sortModel = new ContactSortModel();
                    sortModel.setContact_name(name);
                    // Static text that grows on every call; each row adds "name|phone" and the
                    // number.
                    phoneasd += name + "|phone" + number + "\n";
                    // 跳过与上一条号码相同的记录
                    if (sp == null) {
                        sp = number;
                    } else {
                        if (sp.equals(number)) {
                            sp = number;


                            continue;
                        } else {
                            sp = number;

                        }

                    }

                    // The index letter is the first letter of the full pinyin of the sort key, or
                    // "#" when that is not A–Z.
                    sortModel.setSortKey(getSortKey(HanZiToPinYin.getPinYinAllChar(sortKey, 1)));
                    sortModel.setContact_phone(number);
                    sortModel.setContact_id(Integer.parseInt(contactId));
                    // 添加Model至列表
                    if (name != null) {
                        sortModels.add(sortModel);
                    }
                    Log.i("asdqwe", "getContact: " + name + "\n" + number);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortModels;
    }

    /**
     * Reads the aggregate Contacts table, sorted by the localized sort key. Column 1 is
     * phonebook_label, and a lowercase label is uppercased. Column 2 is _ID, whose first phone
     * number becomes the contact's phone. An empty result gives an empty list.
     */
    public static List<ContactSortModel> findAllContacts(Activity context) {
        List<ContactSortModel> contactEntities = new ArrayList<>();
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME,
                "phonebook_label",
                ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.LOOKUP_KEY

        };
        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI, projection,
                        null,
                        null, "sort_key COLLATE LOCALIZED asc");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ContactSortModel u = new ContactSortModel();
                String sortKey = cursor.getString(1);
                String pingYin = sortKey.trim().substring(0, 1);
                if (pingYin.matches("[a-z]")) {
                    sortKey = sortKey.toUpperCase();
                }
                u.setSortKey(sortKey);
                u.setContact_name(cursor.getString(0));
                getSortKey(sortKey);
                u.setContact_phone(getContactNumber(cursor.getInt(2), context.getContentResolver()));
                contactEntities.add(u);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return contactEntities;
    }

    /**
     * Returns only the first phone number of the contact, or "" when it has none.
     */
    private static String getContactNumber(int contactId, ContentResolver resolver) {
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                null, null);
        String number = "";
        if (cursor.moveToNext()) {
            number = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            );
        }

        cursor.close();
        return number;
    }

    /**
     * Request code 1 is READ_CONTACTS. A grant rebuilds the list and downloads the watch file; a
     * refusal leaves the empty list built in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                //如果允许了权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //初始化，加载列表
                    initViews();
                    StatarGetContacts();
                } else {
                    Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * 为了获取姓名的首字母
     *
     * @param sortKeyString
     * @return
     */
    private static String getSortKey(String sortKeyString) {
        // E.g. "zhang san" gives "Z", while "3abc" or an empty string gives "#".
        if (TextUtils.isEmpty(sortKeyString)) {
            return "#";
        }
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }

    String times;
    String lable;
    /**
     * Formats a time as a 14-digit yyyyMMddHHmmss string for postAsync; it is static and shared.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    String device_type;
    String[] type_d;
    public static String phoneasd;
    String sp = null;
    DeviceImageSucBan bean;
    DeviceImageSucBan.Data devicedata;

    /**
     * Posts the device type, the timestamp, and the AES-encrypted timestamp plus device type as
     * form fields. The request runs asynchronously, and onResponse runs on OkHttp's background
     * thread.
     */
    public void postAsync() {
        long currenttime = System.currentTimeMillis();
        times = sf.format(currenttime);
        // The plaintext for encryption is the 14-digit timestamp directly followed by device_type.
        lable = times + device_type;
        String aa2 = "YOUR_AES_KEY_16B";
        lable = AESUtils.encrypt(aa2, lable);
        Log.e("kable", lable);
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("name", device_type)
                .add("time", times)
                .add("lable", lable)
                .build();

        Request request = new Request.Builder()
                .url("http://api.example:8100/find/dict/fasong")
                .post(body).build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("p1----", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("p2----", response.toString());
                try {


                    // The body can be read only once, so it is kept in data before any check.
                    String data = response.body().string();
                    int responseCode = response.code();
                    Log.e("code", "" + responseCode);
                    // Only a non-empty body with status 200 is parsed; any other reply leaves
                    // contactsNumber unchanged.
                    if (data != null && !data.equals("")) {
                        if (responseCode == 200) {
                            Gson gson = new Gson();
                            bean = gson.fromJson(data, DeviceImageSucBan.class);
                            Log.e("data---", data);
                            devicedata = bean.getPayload();
                            if (devicedata != null) {

                                // A missing or "0" limit gives 10, while e.g. "20" gives 20. A
                                // non-numeric value throws NumberFormatException, which the
                                // RuntimeException branch catches, keeping the previous limit.
                                if (devicedata.getContactsNumber() != null) {
                                    if (Integer.parseInt(devicedata.getContactsNumber()) == 0) {
                                        contactsNumber = 10;
                                    } else {
                                        contactsNumber = Integer.parseInt(devicedata.getContactsNumber());
                                    }
                                } else {
                                    contactsNumber = 10;
                                }

                            }

                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void search() {
        // Refills the shared filtered list in place with names that contain the trimmed query,
        // ignoring case. The same model objects are reused, so ticks survive searching.
        filterSourceDateList.clear();
        String query = mEtSearchName.getText().toString().trim();
        for (int i = 0; i < allSourceDateList.size(); i++) {
            ContactSortModel contact = allSourceDateList.get(i);
            String name = contact.getContact_name();
            if (name.toLowerCase().contains(query.toLowerCase())) {
                filterSourceDateList.add(contact);
                Log.e("1111", contact.getContact_name());
            }
            // With no contacts at all, the loop body never runs and the previous adapter stays
            // bound.
            Collections.sort(filterSourceDateList, new PinyinComparator());
            adapter = new SortAdapter(this, filterSourceDateList);
            sortListView.setAdapter(adapter);
        }
    }
}
