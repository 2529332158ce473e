/*
 * Shows the watch's dial files in a three-column grid and lets the user open or delete them. Lists
 * come from the shared SPPWatchManager through listWatchList and are filtered and loaded into
 * FatFileListAdapter, and then the watch's current dial is marked as selected. The watch callback
 * is registered in onCreate and unregistered in onDestroy. The list is reloaded on create, on
 * resume, after a successful delete, and when the watch file system reports init status 0. Upload
 * and delete run through listeners that share startTime, dataSize and createFileName with the
 * methods that start them, and these listeners drive the progress and loading dialogs.
 */
package com.bridador.tab.ui.watch;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.bridador.tab.R;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.ui.dialog.UpgradeProgressDialog;
import com.bridador.tab.util.AppUtil;
import com.bridador.tab.utils.SpaceItemDecoration;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertResult;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_dialog.Jl_Dialog;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.util.JL_Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

 // 表盘市场

public class TestExtFlashActivity extends BaseActivity {
    private static final String TAG = "TestExtFlashActivity";
    private RecyclerView rvFileList;
    private FatFileListAdapter mAdapter;
    private SPPWatchManager mWatchManager;
    /**
     * Kept until dismissed. showDeleteDialog reuses it only while it is still showing.
     */
    private Jl_Dialog mDeleteDialog;//删除dialog
    /**
     * Bound to the main looper, so the delayed dismiss in the create listener runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog mLoadingDialog;
    /**
     * Set when a create or delete starts and reset to 0 in onStop. It is used to time the
     * transfer.
     */
    private long startTime;
    /**
     * Byte count used for the rate log. It is set in createFatFile and cleared in onStop.
     */
    private long dataSize;
    private StringBuilder mLogString = new StringBuilder();
    private static final boolean USE_CHANGE_BLE_CONNECTION_CONFIG = true;
    private boolean isNeedChangeConnection;
    /**
     * The name part of the path being uploaded, read by the progress callbacks to build the dialog
     * text.
     */
    private String createFileName;
    private UpgradeProgressDialog mProgressDialog;
    private static final int REQUEST_CODE_BROWSE_FILE_PATH = 1024;
    private String deleteFWatchPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);
        setTitle("表盘市场");
        // The manager comes from the WatchFatFs singleton. The callback registered here is
        // unregistered again in onDestroy.
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        mWatchManager.registerOnWatchCallback(mOnWatchCallback);
        TextView tv = findViewById(R.id.tv_content_title);
        rvFileList = findViewById(R.id.rv_test_ext_flash_file_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        rvFileList.addItemDecoration(new SpaceItemDecoration(60));
        rvFileList.setLayoutManager(gridLayoutManager);
        mAdapter = new FatFileListAdapter();
        // The adapter starts with an empty list, and browseDir fills it once the watch answers.
        mAdapter.setNewInstance(new ArrayList<>());
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnItemLongClickListener(mOnItemLongClickListener);
        rvFileList.setAdapter(mAdapter);
        browseDir("/");


    }
    //adapter 子项点击

    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Highlights the tapped file, then opens DialDetailsActivity with the FatFile as a
            // Parcelable under the key "patFile", so the details screen must read it with that
            // same key.
            FatFile fatFile = (FatFile) mAdapter.getItem(position);
            mAdapter.setSelectedFilePath(fatFile.getPath());

            //表盘详情
            Intent intent=new Intent();
            intent.setClass(TestExtFlashActivity.this,DialDetailsActivity.class);
            Bundle bundle=new Bundle();
            bundle.putParcelable("patFile",fatFile);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    //adapter 子项长点击 删除表盘

    private final OnItemLongClickListener mOnItemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // A null item returns false. Every other case reports the long press as handled.
            FatFile fatFile = (FatFile) mAdapter.getItem(position);
            if (fatFile == null) {
                return false;
            }

            // Deletion is offered only while the list holds at least three entries. With two or
            // fewer, the warning toast is shown instead, so this screen cannot take the count
            // below two.
            if (mAdapter.getData().size() > 2) {
                Log.e("path",fatFile.getPath());
                showDeleteDialog(fatFile.getPath());
            } else {
                JL_Log.d(TAG, "Not enough fat files.");
                ToastUtil.showToastShort(R.string.delete_fat_file_warning);
            }
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered first, so no watch callback reaches this activity while it is torn down.
        mWatchManager.unregisterOnWatchCallback(mOnWatchCallback);
        super.onDestroy();
        dismissDeleteDialog();
        dismissLoadingDialog();
        //退出更新界面
        dismissUpgradeProgressDialog();
    }

    private void updateFileList(ArrayList<FatFile> fatFiles) {
        // Watch results can arrive after the activity is gone, so they are dropped once it is
        // destroyed. A null list is treated as empty.
        if (isDestroyed()) return;
        if (fatFiles == null) {
            fatFiles = new ArrayList<>();
        }
        JL_Log.d(TAG, "updateFileList :: fatFiles = " + fatFiles.size());
        mAdapter.setList(fatFiles);
        // Runs after setList, so the current-watch query marks a file in the freshly loaded list.
        updateCurrentWatch();
    }

    private void updateSelectedFile(String path) {
        if (isDestroyed()) return;
        if (mAdapter != null)
            mAdapter.setSelectedFilePath(path);
    }

    private void updateCurrentWatch() {
        // Asks the watch for its active dial and highlights it by path. A failure leaves the
        // previous selection as it was.
        mWatchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile file) {
                updateSelectedFile(file.getPath());
            }

            @Override
            public void onFailed(BaseError error) {
            }
        });
    }


    private void browseDir(String path) {
        // The path argument is not passed on, because listWatchList takes only a callback here.
        // Every call therefore lists the same set whatever path is given.
        mWatchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> data) {
                ArrayList<FatFile> fatFileList = new ArrayList<>();
                if (data != null) {
                    // Names are compared exactly and case-sensitively. A null data list produces
                    // an empty grid.
                    for (FatFile file : data) {
                        //过滤掉表盘背景和编辑表盘的文件
                       if ("CALL.TXT".equals(file.getName()))
                            continue;
                       if ("BG_0.BIN".equals(file.getName()))
                           continue;
                        fatFileList.add(file);
                    }
                }
                updateFileList(fatFileList);
                Log.e("watch_result",String.valueOf(data));
            }

            @Override
            public void onFailed(BaseError error) {
            }
        });
    }


    private void createFatFile(String filePath) {
        if (filePath == null) {
            return;
        }
        // The name is the text after the last '/', or the whole path if it has none. It is stored
        // before the existence check, so a missing file still replaces createFileName.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        createFileName = fileName;
        Log.e("sen","createFatFile :: filePath = " + filePath + ", fileName = " + fileName);
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            Log.e("sen","文件不存在");
            return;
        }
        // Size for the rate log is the file length plus 8 KB. For example, a 56 KB file gives
        // 57344 + 8192 = 65536 bytes.
        dataSize = file.length() + 8 * 1024;
        // The dialog appears at 0% before the transfer is started.
        showUpgradeProgressDialog(getString(R.string.create_file_progress,
                FatUtil.getFatFsName(fileName), 0), 0);
        mWatchManager.createWatchFile(filePath, false, createWatchFileListener);
    }

    //创建文件监听

    private final OnFatFileProgressListener createWatchFileListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String filePath) {
            // Keeps the screen on for the whole upload. onStop clears the flag.
            startTime = AppUtil.getCurrentTime();
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onProgress(float progress) {
            // Capped at 99 so that 100 appears only from onStop. For example, a reported 99.6
            // rounds to 100 and is shown as 99.
            int value = Math.round(progress);
            if (value >= 100) {
                value = 99;
            }
            showUpgradeProgressDialog(getString(R.string.create_file_progress,
                    FatUtil.getFatFsName(createFileName), value), value);
        }

        @Override
        public void onStop(int code) {
            // Whatever the result code, the dialog jumps to 100 and is removed 500 ms later
            // through the main-looper handler.
            showUpgradeProgressDialog(getString(R.string.create_file_progress,
                    FatUtil.getFatFsName(createFileName), 100), 100);
            mHandler.postDelayed(() -> dismissUpgradeProgressDialog(), 500);
            if (code == 0) {
                // Whole seconds come from integer division, so an upload under one second gives 0
                // and skips the log. For example, 65536 bytes in 4 s is 64 KB / 4 = 16 KB/s.
                int costSec = (int) ((AppUtil.getCurrentTime() - startTime) / 1000);
                if (dataSize > 0 && costSec > 0) {
                    float kbSize = dataSize / 1024.0f;
                    float rate = kbSize / costSec;
                    JL_Log.d(TAG, String.format(Locale.getDefault(), "dataSize = %dd, usedTimeSec = %d, transferRate = %f", dataSize, costSec, rate));
                }
            }
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Reset so the next operation starts from zero.
            startTime = 0;
            dataSize = 0;
        }
    };

    private void showDeleteDialog(String path) {
        if (isDestroyed()) {
            return;
        }
        // Only the name after the last '/' is shown in the prompt.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        // A dialog still on screen is reused as it is, so its confirm action keeps the path it was
        // built with. Otherwise a new dialog is built for this path.
        if (mDeleteDialog == null || !mDeleteDialog.isShow()) {
            mDeleteDialog = Jl_Dialog.builder()
                    .title(getString(R.string.tips))
                    .content(getString(R.string.delete_fat_file_tips, fileName))
                    .cancel(true)
                    .left(getString(R.string.cancel))
                    .leftColor(getResources().getColor(R.color.gray_959595))
                    .leftClickListener((v, d) -> dismissDeleteDialog())
                    .right(getString(R.string.confirm))
                    .rightColor(getResources().getColor(R.color.black_242424))
                    .rightClickListener((v, d) -> {
                        // The prompt closes before the delete starts, and the delete listener then
                        // brings up the loading dialog.
                        dismissDeleteDialog();
                        deleteFatFile(path);
                    })
                    .build();
        }
        if (!mDeleteDialog.isShow()) {
            mDeleteDialog.show(getSupportFragmentManager(), "delete_file_dialog");
        }
    }

    private void dismissDeleteDialog() {
        if (isDestroyed()) {
            return;
        }
        // The reference is cleared so the next showDeleteDialog builds a dialog for the new path.
        if (mDeleteDialog != null) {
            if (mDeleteDialog.isShow()) {
                mDeleteDialog.dismiss();
            }
            mDeleteDialog = null;
        }
    }

    private void deleteFatFile(String path) {
        JL_Log.d(TAG, "deleteFatFile : " + path);
        deleteFWatchPath = path;
        // The outcome arrives in deleteWatchFileListener.
        mWatchManager.deleteWatchFile(path, deleteWatchFileListener);
    }

    //删除文件监听
    private final OnFatFileProgressListener deleteWatchFileListener = new OnFatFileProgressListener() {
        @Override
        public void onStart(String filePath) {
            startTime = AppUtil.getCurrentTime();
            showLoadingDialog();
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onStop(int code) {
            // The dialog closes for every code, but only code 0 reloads the list, so a failed
            // delete leaves the grid unchanged.
            dismissLoadingDialog();
            if (code == 0) {
                long costSec = (AppUtil.getCurrentTime() - startTime) / 1000;
                browseDir(getCurrentBrowsePath());
            }
            startTime = 0;
        }
    };

    private void showLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        // mLoadingDialog is shared with showLoding. Whichever method creates it first fixes its
        // text until dismissLoadingDialog clears the reference.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getString(R.string.deleting_fat_file));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(getString(R.string.deleting_fat_file));
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
    }

    private void dismissLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
            // Cleared so the next show builds a dialog with its own text.
            mLoadingDialog = null;
        }
    }

    private void showLoding() {
        if (isDestroyed()) {
            return;
        }
        // Same flow as showLoadingDialog, but with the loading message instead of the deleting
        // one.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getString(R.string.deleting_load_info));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.updateTips(getString(R.string.deleting_load_info));
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        }
    }

    private void showUpgradeProgressDialog(String progressText, int progress) {
        // Built once, then updated in place: each call writes the new text and percent into the
        // dialog's builder and shows the dialog if it is hidden.
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1.0f)
                    .setProgressText(progressText)
                    .setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning))
                    .create();
        }
        mProgressDialog.updateView(mProgressDialog
                .getBuilder()
                .setProgressText(progressText)
                .setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    private void dismissUpgradeProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShow()) {
                mProgressDialog.dismiss();
            }
            // Nulling makes the next upload build a fresh dialog with the warning tips.
            mProgressDialog = null;
        }
    }


    private String getCurrentBrowsePath() {
        // The browse path is held by the watch manager, not by this activity.
        return mWatchManager.getCurrentBrowsePath();
    }

    private final OnWatchCallback mOnWatchCallback = new OnWatchCallback() {
        @Override
        public void onWatchSystemInit(int status) {
            // Status 0 reloads the list from the root. The loading dialog is dismissed for any
            // status.
            if (status == 0) {
                browseDir("/");
                dismissLoadingDialog();
            }
            dismissLoadingDialog();
        }

        @Override
        public void onExternalFlashWriteFlag(BluetoothDevice bluetoothDevice, boolean value) {
        }
    };

    private OnConvertListener convertListener = new OnConvertListener() {
        @Override
        public void onStart(String s) {
            Log.e("sen","start " + s);
        }

        @Override
        public void onStop(boolean b, String s) {
            Log.e("sen","stop ok =  " + b + "\t code = " + "\t path = " + s);
        }

        @Override
        public void onStop(ConvertResult convertResult, String s) {
            // A null result counts as failure, and the call is forwarded to the boolean overload.
            onStop((convertResult != null && convertResult.isConvertSuccess()), s);
        }
    };
    BmpConvert bmpConvert = new BmpConvert();
    /**
     * Request codes that the camera, album and crop helpers pass to startActivityForResult.
     */
    final int REQUEST_CODE_CAPTURE_CAMEIA = 1;

    final int REQUEST_CODE_PICK_IMAGE = 2;

    final int REQUEST_CODE_ZOOM_PHOTO = 3;

    /**
     * Initialised when the activity object is constructed, so its name is fixed for the activity's
     * life, and every camera capture targets this same file.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

    /**
     * 根据时间命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text. Names are IMG, an underscore, the date digits, an
        // underscore and the time digits, followed by .jpg, formatted in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 裁剪图片
     */
    private void photoClip(Uri uri) {
        // Requests a square 240 x 240 crop returned as data in the result intent, and grants the
        // crop activity read and write access to the URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_ZOOM_PHOTO);
    }
    private void getImageFromCamera() {
        // Capture needs mounted external storage because the photo is written to tempFile through
        // a file URI. Otherwise only a toast is shown.
        String state= Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        }
        else{
            Toast.makeText(getApplicationContext(),"请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 通过图库获取图片
     */
    private void getImageFromAlbum() {
        // Picks from the external images collection. The result comes back under
        // REQUEST_CODE_PICK_IMAGE.
        Intent getImage = new Intent(Intent.ACTION_PICK,null);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImage, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made while another screen was on top
        // show up here.
        browseDir(getCurrentBrowsePath());
    }

    // 相册图片裁剪
    private void  photoZoom(Uri uri,int type){
        // Same square crop as photoClip, but the output side comes from type and no URI permission
        // flags are added.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", type);
        intent.putExtra("outputY", type);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_ZOOM_PHOTO);
    }
}
