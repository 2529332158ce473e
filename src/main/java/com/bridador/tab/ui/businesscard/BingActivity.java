/*
 * Lets the user pick a gallery image of a contact QR code, decodes it with the HMS scan kit, and
 * accepts it only if it fits the platform chosen by the AppType extra. An accepted text is written
 * to a per-platform file whose path goes into filePath. A new QR code with the platform logo then
 * replaces the picker button's image. The send button starts a TransferTask that sends that file
 * over the shared watch connection. AppType and filePath link these steps, so a code must be
 * picked and accepted before anything can be sent. Helpers for ZXing decoding of image files and
 * for turning picked URIs into file paths sit alongside.
 */
package com.bridador.tab.ui.businesscard;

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
import com.bridador.tab.ui.device.QRCodeDecoder;
import com.bridador.tab.ui.device.QRCodeUtil;
import com.bridador.tab.util.HmsScanLazyInit;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
import java.util.Hashtable;

public class BingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the gallery picker. onActivityResult does not compare it, so any RESULT_OK
     * result is treated as a picked image.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Extra key under which handleResult returns a decoded text to the caller.
     */
    private static final String SCAN_RESULT = "ee";
    /**
     * Platform code "1" to "5" from the launching intent, read again on every onResume. onResume,
     * saveFile and handleQrCode switch on it, and a value outside that range matches no case.
     */
    String AppType;
    @BindView(R.id.businesscard_btn)
    Button businesscard_btn;
    @BindView(R.id.add_code_btn)
    ImageView add_code_btn;
    @BindView(R.id.bindingsteps_one_tx)
    TextView bindingsteps_one_tx;
    @BindView(R.id.bindingsteps_two_tx)
    TextView bindingsteps_two_tx;
    @BindView(R.id.step_therr)
    TextView step_therr;

    /**
     * Shared watch connection from WatchFatFs, fetched once in onCreate and handed to the
     * TransferTask created here.
     */
    private SPPWatchManager mWatchManager;
    /**
     * Created on the first send and reused afterwards, so the listener is attached once and a
     * running transfer blocks a new start.
     */
    private TransferTask transferTask = null;
    /**
     * Path of the saved QR text file. It stays null until handleQrCode accepts a code, and the
     * send button refuses to act while it is null.
     */
    String filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussinessbing);
        // Binding must follow setContentView, because the lookups search the layout just inflated.
        // The listeners below then use the bound fields.
        ButterKnife.bind(this);
        businesscard_btn.setOnClickListener(this);
        add_code_btn.setOnClickListener(this);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //微信         qq                 facebook                 whatsapp             twitter
        //1           2                   3                       4                    5
        Intent intent = getIntent();
        // Read here rather than in onCreate, so the texts are set again each time the screen
        // returns. A missing extra leaves AppType null, and the String switch then throws
        // NullPointerException.
        AppType = intent.getStringExtra("AppType");
        switch (AppType) {
            case "1":
                setTitle(getString(R.string.wechat_businesscard));
                bindingsteps_one_tx.setText(getResources().getString(R.string.wechat_businesscard_one));
                step_therr.setText(getResources().getString(R.string.wechat_businesscard_three));
                // The second step is one format string with the platform name inserted. WeChat and
                // QQ take the name from resources, and the other platforms pass a fixed name.
                bindingsteps_two_tx.setText(getString(R.string.businesscard_steps_two, getResources().getString(R.string.wechat)));
                break;
            case "2":
                bindingsteps_one_tx.setText(getResources().getString(R.string.qq_businesscard_one));
                step_therr.setText(getResources().getString(R.string.qq_businesscard_three));
                bindingsteps_two_tx.setText(getString(R.string.businesscard_steps_two, getResources().getString(R.string.qq)));
                setTitle(getString(R.string.qq_businesscard));
                break;
            case "3":
                step_therr.setText(getResources().getString(R.string.facebook_businesscard_three));
                bindingsteps_two_tx.setText(getString(R.string.businesscard_steps_two, "FaceBook"));
                bindingsteps_one_tx.setText(getResources().getString(R.string.facebook_businesscard_one));
                setTitle(getString(R.string.facebook_businesscard));
                break;
            case "4":
                bindingsteps_one_tx.setText(getResources().getString(R.string.whatsapp_businesscard_one));
                bindingsteps_two_tx.setText(getString(R.string.businesscard_steps_two, "WhatsApp"));
                step_therr.setText(getResources().getString(R.string.whatsapp_businesscard_three));
                setTitle(getString(R.string.whatsapp_businesscard));
                break;
            case "5":
                bindingsteps_one_tx.setText(getResources().getString(R.string.twitter_businesscard_one));
                bindingsteps_two_tx.setText(getString(R.string.businesscard_steps_two, "Twitter"));
                step_therr.setText(getResources().getString(R.string.twitter_businesscard_three));
                setTitle(getString(R.string.twitter_businesscard));
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_code_btn:
                // ACTION_PICK on the external images collection opens a gallery chooser. The
                // chosen image comes back through onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.businesscard_btn:
                // filePath is set only by saveFile, so the user must first add a QR image that
                // handleQrCode accepts.
                if (filePath == null) {
                    ToastUtil.showToastShort(getString(R.string.pleass_add_code));
                    return;
                }
                if (transferTask == null) {
                    transferTask = new TransferTask(mWatchManager, filePath, new TransferTask.Param());
                    transferTask.setListener(transferListener);
                } else {
                    // Reusing the task only swaps the path, so a later code is sent with the same
                    // listener and parameters.
                    transferTask.setPath(filePath);
                }
                // A transfer still in progress is left to finish, and the click is ignored rather
                // than restarting it.
                if (transferTask.isRun()) return;
                transferTask.start();
                break;
        }
    }

    /**
     * Only progress percentages and completion are logged; begin, error and cancel produce no
     * visible reaction.
     */
    TaskListener transferListener = new TaskListener() {
        @Override
        public void onBegin() {

        }

        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onProgress(int ratio) {
            Log.i("onProgress", "传输进度:" + ratio);
        }

        @Override
        public void onFinish() {
            Log.i("onProgress", "传输完成:");
        }

        @Override
        public void onCancel(int state) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        Bitmap scanBitmap;
        if (resultCode == RESULT_OK) {
            try {
                // The image is loaded at full size from the picked content URI, so the result
                // intent must carry that URI.
                scanBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                // The scan kit is initialised lazily, and this must happen before decodeWithBitmap
                // is called.
                HmsScanLazyInit.ensureInitialized(BingActivity.this);
                // Photo mode tells the analyzer it is given a still image rather than camera
                // frames.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();
                HmsScan[] hms = ScanUtil.decodeWithBitmap(this, scanBitmap, options);
                // A null or empty result, a null first entry or an empty raw value all count as no
                // code found. Only the first detected code is passed on.
                if (hms == null || hms.length <= 0 || hms[0] == null || TextUtils.isEmpty(hms[0].getOriginalValue())) {
                    ToastUtil.showToastShort(getResources().getString(R.string.image_format_error));
                } else {
                    handleQrCode(hms[0].showResult);
                }
            } catch (IOException e) {
                // Load failures are only logged. No toast is shown and filePath stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the document-aware resolver, using the activity as context.
     */
    private String getRealFilePath(Context context, Uri uri) {
        return getRealPathFromUriAboveApi19(this, uri);
    }

    /**
     * Treats the URI as a plain content URI and reads its data column directly.
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {

        return getDataColumn(context, uri, null, null);
    }


    /**
     * Resolves a picked URI to a file path. For media-provider documents the id is split at ':',
     * so "image:42" becomes 42, which is looked up in the images table. Download documents append
     * the numeric id to the public downloads URI. Plain content URIs are queried as they are, file
     * URIs return their path, and anything else returns null.
     */
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Queries only the DATA column and returns the first row's value. A null cursor, an empty
     * result or any query exception yields null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            // query failures fall through to null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Picks a per-platform file name inside the app's businesscard folder and stores that path in
     * filePath for the send button. It then writes the decoded text there, replacing any earlier
     * content. The bytes use the platform default charset.
     */
    public void saveFile(String cont) {
        String Filename;
        switch (AppType) {
            case "1":
                Filename = "wechat.qr";
                filePath = FileUtil.splicingFilePath(BingActivity.this, getPackageName(), "businesscard", null, null)
                        + File.separator + Filename;
                break;
            case "2":
                Filename = "qq.qr";
                filePath = FileUtil.splicingFilePath(BingActivity.this, getPackageName(), "businesscard", null, null)
                        + File.separator + Filename;
                break;
            case "3":
                Filename = "facebook.qr";
                filePath = FileUtil.splicingFilePath(BingActivity.this, getPackageName(), "businesscard", null, null)
                        + File.separator + Filename;
                break;
            case "4":
                Filename = "whatsapp.qr";
                filePath = FileUtil.splicingFilePath(BingActivity.this, getPackageName(), "businesscard", null, null)
                        + File.separator + Filename;
                break;
            case "5":
                Filename = "twitter.qr";
                filePath = FileUtil.splicingFilePath(BingActivity.this, getPackageName(), "businesscard", null, null)
                        + File.separator + Filename;
                break;
        }
        try {
            File file = new File(filePath);
            // Parent folders are created on first use, because FileOutputStream does not create
            // missing directories.
            if (!file.exists()) {
                //获取父目录
                File fileParent = new File(file.getParent());
                fileParent.mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(cont.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Starts a background decode of an image file. The path is given both to the constructor and
     * to execute, and the task reads the constructor copy.
     */
    private void parsePhoto(String path) {
        new QrCodeAsyncTask(this, path).execute(path);
    }

    /**
     * Decodes a QR image file off the main thread. The activity is held weakly, so a pending task
     * does not keep a closed screen in memory. Because of that, the activity may be gone when
     * onPostExecute runs.
     */
    static class QrCodeAsyncTask extends AsyncTask<String, Integer, String> {
        private WeakReference<Activity> mWeakReference;
        private String path;

        public QrCodeAsyncTask(Activity activity, String path) {
            mWeakReference = new WeakReference<>(activity);
            this.path = path;
        }

        @Override
        protected String doInBackground(String... params) {
            String ret = QRCodeDecoder.syncDecodeQRCode(path);
            return ret;
        }

        @Override
        protected void onPostExecute(String ret) {
            super.onPostExecute(ret);
            BingActivity activity = (BingActivity) mWeakReference.get();
        }
    }

    /**
     * handleQrCode fills content and logoBitmap, and generateQrcodeAndDisplay reads them.
     * generateQrcodeAndDisplay also sets the size, color, correction-level and margin fields
     * before drawing.
     */
    private String content;
    private Bitmap logoBitmap;
    private int color_white;
    private int color_black;
    private Spinner sp_color_white;
    private Spinner sp_color_black;
    private Spinner sp_error_correction_level;
    private Spinner sp_margin;
    private Bitmap blackBitmap;
    private String error_correction_level;
    private String margin;
    private int width;
    private int height;
    private Uri imageUri;
    private Bitmap qrcode_bitmap;
    private Uri uri;
    private int remark;


    /**
     * Accepts a decoded text only if it contains a platform-specific substring; Facebook is
     * accepted without a check. It then saves the text, picks the matching logo and redraws the
     * preview. The codes 1 to 5 map onto platforms in the same order as in onResume.
     */
    public void handleQrCode(String cont) {
        //微信         qq                 facebook                 whatsapp            twitter
        //1            2                   3                       4                    5
        switch (AppType) {
            case "1":
                if (cont.contains("u.wechat.com")) {
                    // saveFile runs first because it sets the filePath that the send button needs.
                    saveFile(cont);
                    content = cont;
                    logoBitmap = BitmapFactory.decodeResource(BingActivity.this.getResources(), R.mipmap.wx);
                    generateQrcodeAndDisplay();
                } else {
                    ToastUtil.showToastShort(R.string.invaliad_qr_cod);
                    // Only a WeChat mismatch also clears filePath, so the send button refuses
                    // until a new code is accepted. Mismatches for the other platforms keep any
                    // earlier path.
                    filePath = null;
                }
                break;
            case "2":
                if (cont.contains("qm.qq.com")) {
                    saveFile(cont);
                    content = cont;
                    logoBitmap = BitmapFactory.decodeResource(BingActivity.this.getResources(), R.mipmap.qq);
                    generateQrcodeAndDisplay();
                } else
                    ToastUtil.showToastShort(R.string.invaliad_qr_cod);
                break;
            case "3":
                saveFile(cont);
                content = cont;
                logoBitmap = BitmapFactory.decodeResource(BingActivity.this.getResources(), R.mipmap.fb);
                generateQrcodeAndDisplay();
                break;
            case "4":
                if (cont.contains("wa.me/qr")) {
                    saveFile(cont);
                    logoBitmap = BitmapFactory.decodeResource(BingActivity.this.getResources(), R.mipmap.wxphone);
                    content = cont;
                    generateQrcodeAndDisplay();
                } else
                    ToastUtil.showToastShort(R.string.invaliad_qr_cod);
                break;
            case "5":
                if (cont.contains("twitter.com")) {
                    saveFile(cont);
                    logoBitmap = BitmapFactory.decodeResource(BingActivity.this.getResources(), R.mipmap.tt);
                    content = cont;
                    generateQrcodeAndDisplay();
                } else
                    ToastUtil.showToastShort(R.string.invaliad_qr_cod);
                break;
        }

    }

    /**
     * Re-encodes the accepted text as a 400 by 400 QR image with correction level H, which keeps a
     * code readable with about 30 percent of it obscured. logo_percent 20 is passed as 0.2F.
     * blackBitmap is not assigned anywhere in this class, so it is passed as null.
     */
    private void generateQrcodeAndDisplay() {
        color_black = Color.BLACK;
        color_white = Color.WHITE;
        width = 400;
        height = 400;
        error_correction_level = "H";
        margin = "1";

        int logo_percent = 20;
        qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(content,
                width, height,
                "UTF-8", error_correction_level,
                margin, color_black, color_white,
                logoBitmap, logo_percent / 100F, blackBitmap);
        // The picker button itself shows the result, so the accepted code replaces its previous
        // image.
        add_code_btn.setImageBitmap(qrcode_bitmap);
    }

    /**
     * Returns a decoded text to whoever started this activity, under the key "ee" with RESULT_OK.
     * The activity is not finished here.
     */
    private void handleResult(String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(SCAN_RESULT, result);
        this.setResult(RESULT_OK, resultIntent);
    }


    /**
     * Decodes a QR code from an image file with ZXing. The image is first measured without loading
     * pixels, then loaded downscaled, turned into a luminance buffer and read by QRCodeReader. An
     * empty path returns null, and so does a not-found, checksum or format failure, which is only
     * logged.
     */
    protected com.google.zxing.Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Aims for a decoded height near 200 pixels. A 1000-pixel-high image gives 5, which
        // BitmapFactory rounds down to the power of two 4, giving 250 pixels. Heights under 200
        // give 0, which is raised to 1 for full size.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        // getYUV420sp recycles scanBitmap, so its pixels cannot be read after this call.
        byte[] yuv = getYUV420sp(width, height, scanBitmap);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);//开启更精细的分析
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);//二维码格式
        // No crop and no mirroring: the whole image from offset 0,0 is used, read as a luminance
        // plane of width times height bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, scanBitmap.getWidth(), scanBitmap.getHeight(),
                0, 0, scanBitmap.getWidth(), scanBitmap.getHeight(), false);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();//基于二进制位图的
        com.google.zxing.Result result = null;
        try {
            result = reader.decode(bitmap1, hints);
            Log.e("hxy", result.getText());

        } catch (NotFoundException e) {
            Log.e("hxy", "NotFoundException");
        } catch (ChecksumException e) {
            Log.e("hxy", "ChecksumException");
        } catch (FormatException e) {
            Log.e("hxy", "FormatException");
        }

        return result;
    }

    /**
     * Copies the bitmap's pixels row by row into an int array and allocates a YUV420 buffer of
     * width*height*3/2 bytes. For example, 200x300 gives 90000 bytes, the first 60000 of them
     * luminance. The bitmap is recycled afterwards, so callers must not draw or read it again.
     */
    public byte[] getYUV420sp(int inputWidth, int inputHeight, Bitmap scaled) {
        int[] argb = new int[inputWidth * inputHeight];//inputWidth 图片的宽  inputHeight 图片的高
        scaled.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        byte[] yuv = new byte[inputWidth * inputHeight * 3 / 2];
        encodeYUV420SP(yuv, argb, inputWidth, inputHeight);
        scaled.recycle();
        return yuv;
    }

    /**
     * Converts each ARGB pixel to BT.601 studio-range luma with integer math. White (255,255,255)
     * gives (220*255+128)>>8 + 16 = 235, and black gives 16. Alpha is ignored, and Y is clamped to
     * 0..255 before being stored as a byte.
     */
    private void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        int yIndex = 0;

        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // only the luminance plane is written
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                index++;
            }
        }
    }

}
