package com.bridador.tab.ui.frequentcontacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.adapter.CallAdpter;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.jieli.component.utils.FileUtil;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_fatfs.model.CallInfo;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.task.CallTransferTask;
import com.jieli.jl_rcsp.task.GetFileByNameTask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts on the watch (its call.txt): listed with delete boxes; "Delete" sends the list
 * without the ticked ones, "Add contacts" opens SelectContactsActivity.
 */
public class FrequentContactsActivity extends BaseActivity {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<CallInfo> delList = new ArrayList<>();
    private List<CallInfo> list = new ArrayList<>();
    private CallAdpter adapter;
    private SPPWatchManager mWatchManager;
    private String filePath;

    /** True when at least a second passed since the last call (a fresh tap, not a repeat). */
    public static boolean isFastClick1() {
        long now = System.currentTimeMillis();
        boolean flag = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_contacts);
        setTitle(R.string.dials_frequent_contacts);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        filePath = FileUtil.splicingFilePath(this, getPackageName(), "call", null, null) + "/call.txt";
        adapter = new CallAdpter();
        adapter.setDelList(delList);
        RecyclerView recyclerView = findViewById(R.id.contacts_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.contacts_add_btn).setOnClickListener(v ->
                startActivity(new Intent(this, SelectContactsActivity.class)));
        findViewById(R.id.contacts_delete_btn).setOnClickListener(v -> deleteSelected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetFileByNameTask task = new GetFileByNameTask(mWatchManager, new GetFileByNameTask.Param(1, "call.txt", filePath, false));
        task.setListener(new Listener() {
            @Override
            public void onFinish() {
                mHandler.post(() -> {
                    byte[] data = FileUtil.getBytes(filePath);
                    show(data != null ? FatUtil.parseCallInfoList(data) : new ArrayList<>());
                });
            }
        });
        task.start();
    }

    private void show(List<CallInfo> contacts) {
        if (isDestroyed()) return;
        list = contacts != null ? contacts : new ArrayList<>();
        delList.clear();
        adapter.setList(new ArrayList<>(list));
        findViewById(R.id.contacts_empty_tx).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void deleteSelected() {
        if (delList.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.dials_select_delete_contacts));
            return;
        }
        final List<CallInfo> rest = new ArrayList<>(list);
        rest.removeAll(delList);
        byte[] data = FatUtil.getCallInfoData(rest);
        if (data == null || data.length == 0) {
            data = new byte[20];
        }
        FileUtil.bytesToFile(data, filePath);
        CallTransferTask transferTask = new CallTransferTask(mWatchManager, filePath, new TransferTask.Param());
        transferTask.setListener(new Listener() {
            @Override
            public void onFinish() {
                mHandler.post(() -> show(rest));
            }
        });
        transferTask.start();
    }

    private abstract static class Listener implements TaskListener {
        @Override
        public void onBegin() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onCancel(int reason) {
        }
    }
}
