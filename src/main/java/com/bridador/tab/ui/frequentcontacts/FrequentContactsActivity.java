package com.bridador.tab.ui.frequentcontacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The contacts on the watch (its call.txt): tick some and delete them from the watch, or add phone
 * contacts (SelectContactsActivity).
 */
public class FrequentContactsActivity extends BaseActivity {
    /** Two calls of isFastClick1 closer than this count as one fast double click. */
    private static final long FAST_CLICK_MS = 1500;
    private static long lastClickTime;

    private final List<CallInfo> delList = new ArrayList<>();
    private List<CallInfo> list = new ArrayList<>();
    private CallAdpter adapter;
    private SPPWatchManager mWatchManager;
    private TextView emptyTx;
    private String filePath;

    /**
     * True when called again within FAST_CLICK_MS of the last call (a click that follows too fast);
     * each call restarts the time. SelectContactsActivity, opened from here, reads the watch's contacts
     * when it follows the click that opened it.
     */
    public static synchronized boolean isFastClick1() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_contacts);
        setTitle(R.string.dials_frequent_contacts);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        filePath = FileUtil.splicingFilePath(this, getPackageName(), "call", null, null) + "/call.txt";
        emptyTx = findViewById(R.id.contacts_empty_tx);
        RecyclerView rv = findViewById(R.id.contacts_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallAdpter();
        adapter.setDelList(delList);
        rv.setAdapter(adapter);
        Button add = findViewById(R.id.contacts_add_btn);
        add.setOnClickListener(v -> {
            if (isFastClick1()) return;
            startActivity(new Intent(this, SelectContactsActivity.class));
        });
        findViewById(R.id.contacts_delete_btn).setOnClickListener(v -> deleteSelected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        readContacts();
    }

    private void showList() {
        delList.clear();
        adapter.setList(new ArrayList<>(list));
        emptyTx.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Fetches call.txt from the watch's flash. */
    private void readContacts() {
        new File(filePath).delete();
        GetFileByNameTask task = new GetFileByNameTask(mWatchManager, new GetFileByNameTask.Param(1, "call.txt", filePath, false));
        task.setListener(new Listener() {
            @Override
            public void onFinish() {
                if (isDestroyed()) return;
                byte[] data = FileUtil.getBytes(filePath);
                list = data == null ? new ArrayList<>() : FatUtil.parseCallInfoList(data);
                showList();
            }

            @Override
            public void onError(int code, String message) {
                if (isDestroyed()) return;
                list = new ArrayList<>();
                showList();
            }
        });
        task.start();
    }

    /** Writes call.txt back to the watch without the ticked contacts. */
    private void deleteSelected() {
        if (delList.isEmpty()) {
            ToastUtil.showToastShort(R.string.dials_select_delete_contacts);
            return;
        }
        List<CallInfo> keep = new ArrayList<>(list);
        keep.removeAll(delList);
        byte[] data = FatUtil.getCallInfoData(keep);
        if (data == null || data.length == 0) {
            data = new byte[20];
        }
        FileUtil.bytesToFile(data, filePath);
        CallTransferTask task = new CallTransferTask(mWatchManager, filePath, new TransferTask.Param());
        task.setListener(new Listener() {
            @Override
            public void onFinish() {
                if (isDestroyed()) return;
                list = keep;
                showList();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToastShort(R.string.contats_add_fial);
            }
        });
        task.start();
    }

    private abstract static class Listener implements TaskListener {
        @Override
        public void onBegin() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCancel(int code) {
        }
    }
}
