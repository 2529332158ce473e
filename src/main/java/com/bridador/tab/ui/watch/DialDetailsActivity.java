package com.bridador.tab.ui.watch;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.bean.dial.DialList;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.util.DownloadUtil;
import com.bumptech.glide.Glide;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

/**
 * One watch face: a market dial (extra "dialBan", DialList) or a face on the watch (bundle
 * "patFile", FatFile). "Use" makes it the watch's current face, "Delete" removes it from the watch.
 */
public class DialDetailsActivity extends BaseActivity {
    private SPPWatchManager mWatchManager;
    private String watchPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_details);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        TextView name = findViewById(R.id.dial_details_name_tx);
        DialList dial = (DialList) getIntent().getSerializableExtra("dialBan");
        FatFile fatFile = getIntent().getParcelableExtra("patFile");
        if (dial != null) {
            watchPath = "/" + DownloadUtil.getNameFromUrl(dial.getFileUrl());
            name.setText(dial.getName());
            ((TextView) findViewById(R.id.dial_details_desc_tx)).setText(dial.getDescription());
            Glide.with(this).load(dial.getThumbnailUrl()).placeholder(R.mipmap.dials_cover)
                    .into((ImageView) findViewById(R.id.dial_details_iv));
        } else if (fatFile != null) {
            watchPath = fatFile.getPath();
            name.setText(fatFile.getName());
        }
        ((TextView) findViewById(R.id.dial_details_use_btn)).setText(R.string.dials_use);
        findViewById(R.id.dial_details_use_btn).setOnClickListener(v ->
                mWatchManager.setCurrentWatchInfo(watchPath, new OnWatchOpCallback<FatFile>() {
                    @Override
                    public void onSuccess(FatFile result) {
                        ToastUtil.showToastShort(getString(R.string.dials_in_use));
                    }

                    @Override
                    public void onFailed(BaseError error) {
                        ToastUtil.showToastShort(getString(R.string.dials_not_installed));
                    }
                }));
        findViewById(R.id.dial_details_delete_btn).setOnClickListener(v ->
                mWatchManager.deleteWatchFile(watchPath, new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String filePath) {
                    }

                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onStop(int result) {
                        if (result == 0) finish();
                    }
                }));
    }
}
