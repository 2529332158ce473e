package com.bridador.tab.ui.watch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.bean.dial.DialList;
import com.bridador.tab.tasksdk.TaskDialConsumeCoordinator;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.util.DownloadUtil;
import com.bumptech.glide.Glide;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.io.File;
import java.util.ArrayList;

/**
 * One watch face: a market dial (extra "dialBan", a DialList) or a face on the watch (bundle "patFile", a
 * FatFile). A face on the watch can be put in use or deleted; a market dial not on the watch is
 * installed (paid ones through the coin check), then put in use.
 */
public class DialDetailsActivity extends BaseActivity {
    private SPPWatchManager mWatchManager;
    private DialList dial;
    private FatFile fatFile;
    private Button useBtn;
    private Button deleteBtn;
    private TextView stateTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_details);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        dial = (DialList) getIntent().getSerializableExtra("dialBan");
        fatFile = getIntent().getExtras() == null ? null : getIntent().getExtras().getParcelable("patFile");
        ImageView cover = findViewById(R.id.dial_details_iv);
        TextView name = findViewById(R.id.dial_details_name_tx);
        stateTx = findViewById(R.id.dial_details_desc_tx);
        useBtn = findViewById(R.id.dial_details_use_btn);
        deleteBtn = findViewById(R.id.dial_details_delete_btn);
        if (dial != null) {
            setTitle(dial.getName());
            name.setText(dial.getName());
            Glide.with(this).load(dial.getThumbnailUrl()).placeholder(R.mipmap.dials_cover).into(cover);
            deleteBtn.setVisibility(View.GONE);
            useBtn.setEnabled(false);
            findOnWatch(false);
        } else if (fatFile != null) {
            setTitle(fatFile.getName());
            name.setText(fatFile.getName());
            cover.setImageResource(R.mipmap.dials_cover);
            showState();
        } else {
            finish();
            return;
        }
        useBtn.setOnClickListener(v -> {
            if (fatFile != null) use();
            else TaskDialConsumeCoordinator.consumeIfNeeded(this, dial, this::install);
        });
        deleteBtn.setOnClickListener(v -> delete());
    }

    /** Looks for the market dial's file on the watch; after an install, puts it in use. */
    private void findOnWatch(boolean thenUse) {
        mWatchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> files) {
                String fileName = DownloadUtil.getNameFromUrl(dial.getFileUrl());
                for (FatFile f : files) {
                    if (f.getName().equalsIgnoreCase(fileName)) fatFile = f;
                }
                showState();
                if (thenUse && fatFile != null) use();
            }

            @Override
            public void onFailed(BaseError error) {
                if (!isDestroyed()) stateTx.setText(R.string.device_not_connected);
            }
        });
    }

    private void showState() {
        if (isDestroyed()) return;
        useBtn.setEnabled(true);
        useBtn.setText(fatFile != null ? R.string.dials_use : R.string.install);
        stateTx.setText(fatFile != null ? R.string.dials_installed : R.string.dials_not_installed);
    }

    private void use() {
        mWatchManager.setCurrentWatchInfo(fatFile.getPath(), new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile result) {
                if (isDestroyed()) return;
                stateTx.setText(R.string.dials_in_use);
            }

            @Override
            public void onFailed(BaseError error) {
                ToastUtil.showToastShort(R.string.file_failed_tips);
            }
        });
    }

    private void delete() {
        mWatchManager.deleteWatchFile(fatFile.getPath(), new OnFatFileProgressListener() {
            @Override
            public void onStart(String filePath) {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onStop(int code) {
                if (code == 0) finish();
                else ToastUtil.showToastShort(R.string.file_failed_tips);
            }
        });
    }

    private void install() {
        useBtn.setEnabled(false);
        stateTx.setText(R.string.documentpreparation);
        DownloadUtil.get().download(dial.getFileUrl(), "WATCH", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                String path = FileUtil.splicingFilePath(DialDetailsActivity.this, getPackageName(), "WATCH", null, null)
                        + "/" + DownloadUtil.getNameFromUrl(dial.getFileUrl());
                mWatchManager.createWatchFile(path, false, new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String filePath) {
                    }

                    @Override
                    public void onProgress(float progress) {
                        if (!isDestroyed()) stateTx.setText(getString(R.string.create_file_progress, dial.getName(), Math.round(progress)));
                    }

                    @Override
                    public void onStop(int code) {
                        FileUtil.deleteFile(new File(path));
                        if (isDestroyed()) return;
                        if (code == 0) {
                            findOnWatch(true);
                        } else {
                            useBtn.setEnabled(true);
                            stateTx.setText(code == 20 ? R.string.insufficient_memory_tips : R.string.file_failed_tips);
                        }
                    }
                });
            }

            @Override
            public void onDownloading(int progress, long total, long current) {
            }

            @Override
            public void onDownloadFailed() {
                if (isDestroyed()) return;
                useBtn.setEnabled(true);
                stateTx.setText(R.string.file_failed_tips);
            }
        });
    }
}
