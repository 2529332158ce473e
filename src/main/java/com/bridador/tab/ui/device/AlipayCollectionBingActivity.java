/*
 * Lets the user pick a collection QR code image from the gallery and decodes it with HMS ScanKit.
 * When the decoded text contains "qr.alipay.com", it stores that text in a file and shows a newly
 * rendered 400x400 code with the Alipay logo in place of the add button. The bind button then
 * sends the stored file to the watch through a TransferTask built on the shared SPPWatchManager.
 * The filePath field links the two steps: it stays null until a valid code has been saved, and
 * binding does not start while it is null. Any non-null decoded text also becomes this activity's
 * result under the SCAN_RESULT key.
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

public class AlipayCollectionBingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wechat_bingcode_btn)
    Button wechat_bingcode_btn;
    @BindView(R.id.add_code_btn)
    ImageView add_code_btn;
    @BindView(R.id.bindingalipay_steps_two_tx)
    TextView bindingalipay_steps_two_tx;
    /**
     * Key of the result extra that handleResult puts the decoded text under.
     */
    private static final String SCAN_RESULT = "ee";
    /**
     * Request code passed when opening the gallery picker.
     */
    private static final int REQUEST_CODE =2;
    private Bitmap blackBitmap;
    private Uri uri,imageUri;
    private Spinner sp_margin;
    private Bitmap logoBitmap;
    private String content;
    private String margin;
    private Spinner  sp_color_black;
    private Spinner  sp_color_white;
    private Bitmap qrcode_bitmap;
    private Spinner  sp_error_correction_level;
    private String error_correction_level;
    private int color_black;
    private int color_white;
    private int height;
    private int width;
    private int remark;

    /**
     * Created on the first bind press and reused afterwards, with only its path updated.
     */
    private TransferTask transferTask = null;
    private SPPWatchManager mWatchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipaycollectionbing);
        ButterKnife.bind(this);
        setTitle(getString(R.string.alipay_collection));
        wechat_bingcode_btn.setOnClickListener(this);
        add_code_btn.setOnClickListener(this);
        // Shared watch connection manager from the WatchFatFs singleton; TransferTask sends the
        // file through it.
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        // Fills the shared step-two template with the Alipay name, so the same instruction text
        // serves this payment type.
        bindingalipay_steps_two_tx.setText(getString(R.string.wechat_stpes_two,getResources().getString(R.string.alipay_pay)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wechat_bingcode_btn:
                // filePath is set only by saveFile, so binding is blocked until an Alipay code has
                // been decoded and saved.
                if (filePath==null){
                    ToastUtil.showToastShort(getString(R.string.pleass_add_code));
                    return;
                }
                if (transferTask == null) {
                    transferTask = new TransferTask(mWatchManager, filePath, new TransferTask.Param());
                    transferTask.setListener(transferListener);
                } else {
                    transferTask.setPath(filePath);
                }
                // A press during an active transfer is ignored rather than starting a second
                // transfer.
                if (transferTask.isRun()) {

                    return;
                }
                transferTask.start();

                break;
            case R.id.add_code_btn:
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK, null);
                // Limits the picker to images from external media storage; the choice comes back
                // in onActivityResult.
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");// 相片类型
                startActivityForResult(openAlbumIntent, REQUEST_CODE);


                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; for an OK result the chosen image is loaded as a bitmap
        // from the returned content Uri.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                // ScanKit is initialised on demand before the first decode, and photo mode makes
                // it analyse a still image.
                HmsScanLazyInit.ensureInitialized(this);
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options);
                // Only the first detected code is used, and only if its original value is
                // non-empty; otherwise the user is told the image format is wrong.
                if (null != hmsScans && hmsScans.length > 0 && null != hmsScans[0] && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    handleQrCode(hmsScans[0].showResult);
                } else {
                    ToastUtil.showToastShort(getResources().getString(R.string.image_format_error));
                }
            } catch (IOException e) {
                // A failed bitmap load is only logged, and no toast is shown in this case.
                e.printStackTrace();
            }
        }
    }

    private String getRealFilePath(final Context context, final Uri uri) {
        return getRealPathFromUriAboveApi19(this, uri);
    }
    //当API小于19的时候获取图片路径名称的方法
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }
    //当API大于19的时候获取图片路径名称的方法
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        // Resolves a picked Uri to a file path in three ways: document Uris through their document
        // id, plain content Uris through the DATA column, and file Uris through their path. Any
        // other case returns null.
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //  如果是document类型的 Uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                //使用':'分割
                String id = documentId.split(":")[1];

                // A media document id has the form type:id, so for example "image:42" yields id
                // 42, which is looked up as _ID=42 among external images.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {

                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {

            //  如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            //  如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Queries the single DATA column and returns its value from the first row; a null cursor, an
     * empty result or any exception gives null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Path of the saved code file; it is null until saveFile runs, which gates the bind button.
     */
    String filePath=null;
    public void saveFile(String bm) {
        // The path is assigned before the write, so it stays set even if the write below throws.
        filePath = FileUtil.splicingFilePath(this, getPackageName(), "code", null, null) +File.separator
                +"zhifubao.pay";
        try {
            File file = new File(filePath);
            // Creates missing parent directories and the file on first use; on later calls the
            // existing file is opened directly.
            if (!file.exists()) {
                File dirPath = new File(file.getParent());
                dirPath.mkdirs();
                boolean newFile = file.createNewFile();
            }
            // Opening without append truncates the file, so each save replaces the previous text;
            // the bytes use the platform default charset.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bm.getBytes());

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 判断该Uri是否是媒体文档类型的 Uri
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private void parsePhoto(String path) {
        new QrCodeAsyncTask(this, path).execute(path);
    }

    static class QrCodeAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * The weak reference lets the activity be collected while decoding runs, and the result is
         * dropped if the activity is gone.
         */
        private WeakReference<Activity> mWeakReference;
        private String path;

        public QrCodeAsyncTask(Activity activity, String path) {
            mWeakReference = new WeakReference<>(activity);
            this.path = path;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Decodes the path given to the constructor; the execute arguments are not read.
            return QRCodeDecoder.syncDecodeQRCode(path);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread, so handleQrCode can update views directly.
            AlipayCollectionBingActivity activity = (AlipayCollectionBingActivity) mWeakReference.get();
            if (null != activity) {
                activity.handleQrCode(result);
            }
        }
    }

    /**
     * Null means no code was found. Any non-null text first becomes the activity result, but only
     * text containing "qr.alipay.com" is saved, kept in content and re-rendered; any other text
     * shows an invalid-code toast.
     */
    public void handleQrCode(String result) {
        if (null == result) {
            ToastUtil.showToastShort(getResources().getString(R.string.image_format_error));
        } else {
            handleResult(result);
            if (result.contains("qr.alipay.com")){
                saveFile(result);
                content=result;
                generateQrcodeAndDisplay();
            }else {
                ToastUtil.showToastShort(getResources().getString(R.string.invaliad_qr_cod));
            }
        }
    }

    private void generateQrcodeAndDisplay() {

        {
            //前景颜色
            color_black = Color.BLACK;

            //背景颜色
            color_white = Color.WHITE;

            //二维码宽
            width = 400;

            //二维码高
            height = 400;

            error_correction_level="H";

            logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.alipay_log_bg);

            margin="1";
            // Renders content with the size, colours, error correction level and margin set just
            // above, plus the Alipay logo and a 0.2f factor. The result replaces the add button's
            // image, so the user sees the re-rendered code instead of the picked picture.
            qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(content,width,height,"UTF-8",error_correction_level,margin , color_black, color_white, logoBitmap, 0.2f, blackBitmap);

            add_code_btn.setImageBitmap(qrcode_bitmap);
        }
    }

    /**
     * Stores the text as this activity's OK result; a caller that started this activity for a
     * result gets it when the activity finishes.
     */
    private void handleResult(String result) {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT, result);
        this.setResult(Activity.RESULT_OK,intent);
    }

    /**
     * Progress and completion are only written to the log; begin, cancel and error do nothing, so
     * the screen shows no transfer state.
     */
    TaskListener transferListener = new TaskListener() {

        @Override
        public void onBegin() {

        }

        @Override
        public void onProgress(int progress) {
            Log.i("onProgress","传输进度:"+progress);

        }

        @Override
        public void onFinish() {
            Log.i("onProgress","传输完成:");

        }

        @Override
        public void onCancel(int reason) {

        }

        @Override
        public void onError(int code, String msg) {

        }
    };


}
