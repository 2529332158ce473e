/*
 * Lets the user pick an image from the gallery, reads a QR code from it with the HMS scan kit, and
 * keeps it only if its text starts with "wxp". A kept code is written to a fixed "wechat.pay"
 * file, returned as the activity result and redrawn as a QR bitmap in the add button. Pressing the
 * bind button then sends that file to the watch through a TransferTask built on the
 * SPPWatchManager from WatchFatFs. The field filePath links the two steps: saveFile sets it,
 * failures clear it, and startBindTransfer refuses to run while it is empty, so a code must be
 * picked before binding. One transfer task is reused across presses and cancelled in onDestroy.
 */
package com.bridador.tab.ui.device;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.util.HmsScanLazyInit;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 微信收款绑定
 */
public class WechatCollectionBingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate; a press calls startBindTransfer.
     */
    @BindView(R.id.wechat_bingcode_btn)
    Button wechat_bingcode_btn;//我已阅读提示添加二维码
    /**
     * Opens the gallery picker; after a valid code is saved it shows the regenerated QR bitmap
     * instead of its original image.
     */
    @BindView(R.id.add_code_btn)
    ImageView add_code_btn;//添加二维码

    /**
     * Matches the gallery result in onActivityResult; other request codes are ignored there.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Key under which handleResult puts the decoded text in the result intent.
     */
    private static final String SCAN_RESULT = "ee";
    /**
     * Decoded text fed to QRCodeUtil in generateQrcodeAndDisplay; set only after saveFile
     * succeeds.
     */
    private String content;
    private Bitmap blackBitmap;
    private Bitmap logoBitmap;
    private Bitmap qrcode_bitmap;
    private int color_black;
    private int color_white;
    private int width;
    private int height;
    private String error_correction_level;
    private String margin;
    private Uri uri;
    private Uri imageUri;
    private int remark;
    private Spinner sp_error_correction_level;
    private Spinner sp_margin;
    private Spinner sp_color_black;
    private Spinner sp_color_white;

    /**
     * May be null if no watch is connected when onCreate runs; startBindTransfer fetches it again
     * before giving up.
     */
    private SPPWatchManager mWatchManager;
    /**
     * 文件绑定(传输)
     */
    private TransferTask transferTask = null;

    @BindView(R.id.bindingwechat_steps_two_tx)
    TextView bindingwechat_steps_two_tx;  //添加第二步参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechatcollectionbing);
        // Must run after setContentView and before the listeners below, because the bound fields
        // stay null until then.
        ButterKnife.bind(this);

        setTitle(getString(R.string.wechat_collection));

        wechat_bingcode_btn.setOnClickListener(this);
        add_code_btn.setOnClickListener(this);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();

        // The wechat_pay string is passed as the format argument of the step-two text.
        bindingwechat_steps_two_tx.setText(getString(R.string.wechat_stpes_two, getResources().getString(R.string.wechat_pay)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_code_btn://添加二维码
                // ACTION_PICK on the external images collection; the chosen Uri comes back through
                // onActivityResult with REQUEST_CODE.
                Intent picture = new Intent(Intent.ACTION_PICK, null);
                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(picture, REQUEST_CODE);
                break;
            case R.id.wechat_bingcode_btn://我已阅读，提示绑定
                startBindTransfer();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri is dropped silently, with no toast.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data && null != data.getData()) {
            try {
                // Loads the whole image; a read failure lands in the IOException branch below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                if (bitmap == null) {
                    ToastUtil.showToastShort(getString(R.string.image_format_error));
                    return;
                }

                // The scan kit is set up lazily here so decodeWithBitmap has an initialised kit.
                HmsScanLazyInit.ensureInitialized(this);
                // Photo mode tells the kit it is decoding a still image rather than camera frames.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .setPhotoMode(true)
                        .create();
                HmsScan[] photoResults = ScanUtil.decodeWithBitmap(this, bitmap, options);
                // Only the first result is used; no result or an empty text counts as a bad image.
                if (photoResults == null || photoResults.length <= 0
                        || photoResults[0] == null || TextUtils.isEmpty(photoResults[0].getOriginalValue())) {
                    ToastUtil.showToastShort(getString(R.string.image_format_error));
                    return;
                }

                handleQrCode(photoResults[0].getOriginalValue());
            } catch (IOException e) {
                // Read and decode failures show the same toast and differ only in the log message.
                Log.e("WechatCollectionBing", "read image failed", e);
                ToastUtil.showToastShort(getString(R.string.image_format_error));
            } catch (Exception e) {
                Log.e("WechatCollectionBing", "decode qr failed", e);
                ToastUtil.showToastShort(getString(R.string.image_format_error));
            }
        }
    }

    /**
     * Checks run in order: watch manager present, a saved path, then the file still on disk; each
     * failure shows its own toast and stops.
     */
    private void startBindTransfer() {
        if (mWatchManager == null) {
            mWatchManager = WatchFatFs.getInstance().getWatchManager();
        }
        if (mWatchManager == null) {
            ToastUtil.showToastShort(getString(R.string.device_not_connected));
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToastShort(getString(R.string.pleass_add_code));
            return;
        }
        File payFile = new File(filePath);
        if (!payFile.exists() || !payFile.isFile()) {
            ToastUtil.showToastShort(getString(R.string.wechat_bind_save_failed));
            // A missing file clears the path, so the user has to pick a code again.
            filePath = null;
            return;
        }
        try {
            // One task is built on first use and reused afterwards; later presses give it the
            // current path and start it only if it is not already running.
            if (transferTask == null) {
                transferTask = new TransferTask(mWatchManager, filePath, new TransferTask.Param());
                transferTask.setListener(transferListener);
            } else {
                transferTask.setPath(filePath);
            }
            if (transferTask.isRun()) return;
            transferTask.start();
        } catch (Exception e) {
            Log.e("WechatCollectionBing", "start transfer failed", e);
            ToastUtil.showToastShort(getString(R.string.wechat_bind_sync_failed));
            // Dropping the task makes the next press build a fresh one.
            transferTask = null;
        }
    }

    private String getRealFilePath(final Context context, final Uri uri) {
        // Resolves the Uri with this activity as context.
        return getRealPathFromUriAboveApi19(this, uri);
    }

    /**
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Android 4.4 会出现 Uri 为 content://com.android.providers.media.documents/document/image%3A26842
     * 此类型的Uri无法通过
     * {@link #getDataColumn(Context, Uri, String, String[])}获取到真实路径
     */
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        // Document Uris are resolved through their document id, other content Uris are queried
        // directly, and file Uris give their path as is.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是 Document 类型的 Uri, 则通过 document id
            // 来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // For a document id such as "image:26842" this yields "26842"; an id without a
                // colon throws ArrayIndexOutOfBoundsException.
                String id = documentId.split(":")[1]; // 将 image:xxx
                // 类型的Uri 通过: 号转换
                // 根据图片的 Uri MediaStore.Images.Media.EXTERNAL_CONTENT_URI 和图片的
                // document id 还原成之前的 image:xxx 类型
                // 然后获取图片对应的 Uri 然后调用 getDataColumn() 方法获取文件路径
                String selection = MediaStore.Images.Media._ID + "=?";
                // The id is looked up in the images collection by _ID.
                String[] selectionArgs = {id};
                filePath = getDataColumn(context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // 如果是 Downloads 类型的 Uri, 则获取到所有的下载文件夹的 uri, 然后同过documentId进行解析,获取到选中项的Uri
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(documentId));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        // Null when no branch matched, such as a document Uri from another provider, or when the
        // lookup found nothing.
        return filePath;
    }

    /**
     * 图片是不是媒体类型
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    /**
     * 图片是不是下载类型
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    /**
     * Queries only the DATA column and returns its value from the first row; no cursor, no rows or
     * any exception give null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri,
                                        String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws if the provider lacks the column; the catch below turns that into null.
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            // path stays unknown, null is returned
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Path of the saved pay file; saveFile sets it, invalid codes and failures clear it, and
     * startBindTransfer requires it.
     */
    String filePath = null;


    /**
     * The parameter holds the decoded QR text, not a path; the text is written to a fixed file and
     * the field receives that file's path.
     */
    private boolean saveFile(String filePath) {
        String path = FileUtil.splicingFilePath(this,
                getPackageName(), "code", null, null) + File.separator + "wechat.pay";
        // The field is set before writing so that the catch below can clear it on any failure.
        this.filePath = path;
        boolean ret = false;
        FileOutputStream outStream = null;
        try {
            File file = new File(this.filePath);
            File dir = file.getParentFile();
            if (null != dir && !dir.exists()) {
                if (!dir.mkdirs()) {
                    return false;
                }
            }
            // Opened without append, so each new code replaces the previous file.
            outStream = new FileOutputStream(file, false);
            // getBytes uses the platform default charset.
            outStream.write(filePath.getBytes());
            outStream.close();
            // Nulled after closing so the finally block does not close the stream a second time.
            outStream = null;
            // Success means the file exists and is not empty.
            ret = file.exists() && file.length() > 0L;
        } catch (Exception e) {
            Log.e("WechatCollectionBing", "save pay file failed", e);
            this.filePath = null;
            ret = false;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    // Ignore the close exception.
                }
            }
        }
        return ret;
    }


    private static boolean isWeChatPayQrCode(String content) {
        return !TextUtils.isEmpty(content) && content.length() >= 3 && content.substring(0, 3).equalsIgnoreCase("wxp");
    }


    /**
     * Only errors and cancels reach the user, as toasts; begin, progress and finish are only
     * logged.
     */
    TaskListener transferListener = new TaskListener() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onProgress(int progress) {
            Log.i("onProgress", "传输进度:" + progress);
        }

        @Override
        public void onFinish() {
            Log.i("onProgress", "传输完成:");
        }

        @Override
        public void onError(int errCode, String msg) {
            Log.e("WechatCollectionBing", "transfer error code=" + errCode + " msg=" + msg);
            // runOnUiThread lets the toast show whatever thread the task calls back on.
            runOnUiThread(() -> ToastUtil.showToastShort(
                    TextUtils.isEmpty(msg)
                            ? getString(R.string.wechat_bind_sync_failed)
                            : getString(R.string.wechat_bind_sync_failed) + ": " + msg
            ));
        }

        @Override
        public void onCancel(int reason) {
            Log.w("WechatCollectionBing", "transfer canceled code=" + reason);
            runOnUiThread(() -> ToastUtil.showToastShort(getString(R.string.wechat_bind_sync_failed)));
        }
    };

    /**
     * Decodes a QR code from a file path on a background thread; the text reaches handleQrCode on
     * the main thread.
     */
    private void parsePhoto(String filePath) {
        QrCodeAsyncTask task = new QrCodeAsyncTask(this, filePath);
        task.execute(filePath);
    }

    static class QrCodeAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Weak so a pending task does not keep the activity alive; if it is gone the result is
         * dropped.
         */
        private WeakReference<Activity> mWeakReference;
        private String path;

        public QrCodeAsyncTask(Activity activity, String path) {
            this.mWeakReference = new WeakReference<>(activity);
            this.path = path;
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the path given to the constructor; the execute arguments are not read.
            return QRCodeDecoder.syncDecodeQRCode(path);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The cast relies on parsePhoto passing this activity.
            WechatCollectionBingActivity activity = (WechatCollectionBingActivity) mWeakReference.get();
            if (activity != null) {
                activity.handleQrCode(result);
            }
        }
    }

    /**
     * Any non-empty text becomes the activity result via handleResult before the "wxp" check, so a
     * rejected code is still returned to the caller.
     */
    public void handleQrCode(String data) {
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showToastShort(getString(R.string.image_format_error));
            return;
        }
        Log.e("扫描结果", data);
        handleResult(data);
        if (isWeChatPayQrCode(data)) {
            if (saveFile(data)) {
                this.content = data;
                generateQrcodeAndDisplay();
            } else {
                ToastUtil.showToastShort(getString(R.string.wechat_bind_save_failed));
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.invaliad_qr_cod));
            // Clearing the path makes the bind button ask for a code again.
            filePath = null;
        }
    }


    @Override
    protected void onDestroy() {
        // A running transfer is cancelled first; exceptions are only logged so destruction
        // continues.
        if (transferTask != null) {
            try {
                if (transferTask.isRun()) {
                    transferTask.cancel((byte) 0);
                }
            } catch (Exception e) {
                Log.w("WechatCollectionBing", "cancel transfer on destroy", e);
            }
            transferTask = null;
        }
        super.onDestroy();
    }

    private void generateQrcodeAndDisplay() {


        // Fixed settings: 400x400 pixels, level "H", margin "1", black on white, with the wx logo
        // scaled by 0.2F.
        color_black = Color.BLACK;
        color_white = Color.WHITE;
        width = 400;
        height = 400;
        error_correction_level = "H";

        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.wx);
        margin = "1";

        qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(content, width, height, "UTF-8",
                error_correction_level, margin, color_black, color_white, logoBitmap, 0.2F, blackBitmap);
        // The regenerated code replaces the picked image in the add button.
        add_code_btn.setImageBitmap(qrcode_bitmap);
    }


    /**
     * Stored under SCAN_RESULT with RESULT_OK; the caller receives it when this activity finishes.
     */
    private void handleResult(String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(SCAN_RESULT, result);
        this.setResult(RESULT_OK, resultIntent);
    }
}
