/*
 * Lets the user turn a gallery image or camera photo into a custom watch-face background. The
 * image is cropped to the watch screen's aspect ratio (x by y, read from stored watch info),
 * converted by BmpConvert, written to the watch's FAT file system through SPPWatchManager, and
 * then enabled as the dial background. Control runs from onClick, through the picker or camera,
 * into onActivityResult (request codes 1, 2, 3 and 69), then bitmapConvert, createFatFile and
 * finally createWatchFileListener. ImageName and cameraSavePath are shared state: they are
 * rewritten whenever current-dial info arrives, so crop output and cleanup follow the active dial.
 * At creation the device type and an encrypted timestamp label are also posted to a server, and
 * the returned thumbnail is shown in the background view.
 */
package com.bridador.tab.ui.watch;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bridador.tab.R;
import com.bridador.tab.bean.account.DeviceImageSucBan;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.camera.activity.CameraXActivityZdy;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.dialog.UpgradeProgressDialog;
import com.bridador.tab.util.AESUtils;
import com.bridador.tab.util.AppUtil;
import com.bridador.tab.util.SzosPermissionHelper;
import com.bridador.tab.utils.ExternalStorageUtil;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertResult;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.component.utils.FileUtil;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.task.GetFileByNameTask;
import com.jieli.jl_rcsp.task.GetFileTask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.util.JL_Log;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 自定义表盘
 */
public class CustomDailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * AES ciphertext of times followed by device_type, built in postAsync and sent as the "lable"
     * form field.
     */
    String lable;
    /**
     * Crop and camera output target; it starts as the folder created in onCreate and is replaced
     * by a per-dial file path once watch info arrives.
     */
    File cameraSavePath;
    /**
     * Output location for the system crop started by startPhotoZoom; case 3 of onActivityResult
     * reads it back because that crop returns no path.
     */
    Uri uritempFile;
    String CustomDailPath;
    /**
     * Consumed by onResume only when Cnum equals 10; it is set back to null after UCrop is
     * launched, so the same image is not cropped again.
     */
    public static Uri imgage_uri = null;
    /**
     * Shared request code for the all-files-access settings screen and the legacy storage request;
     * its result reopens the gallery picker.
     */
    private static final int REQUEST_CODE = 1024;
    DeviceImageSucBan.Data devicedata;    //图片信息
    String device_type;                   //设备类型
    /**
     * Formatted with sf; sent as the "time" field and also used as the plaintext prefix of lable,
     * so both values come from the same instant.
     */
    String times;
    /**
     * Watch screen width and height parsed in onCreate; used as both the UCrop aspect ratio and
     * the maximum output size, and they stay 0 when no watch info is stored.
     */
    int x, y;


    @BindView(R.id.custom_bg_iv)
    ImageView custom_bg_iv;
    @BindView(R.id.fat_size_tx)
    TextView fat_size_tx;
    @BindView(R.id.take_picture_btn)
    Button take_picture_btn;
    @BindView(R.id.photo_album_btn)
    Button photo_album_btn;

    /**
     * Local destination for the file that getContacts fetches from the watch.
     */
    String textpath;
    /**
     * Path of the converted file being uploaded; createWatchFileListener.onStop deletes it and
     * derives the FAT path from it.
     */
    private String filePath;
    private String createFileName;
    DeviceImageSucBan bean;   //pl验证接口所使用的bean
    String[] type_d;

    /**
     * Main-thread handler used only to delay dismissing the progress dialog after an upload ends.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //数据传输
    SppManager sppManager = SppManager.getInstance();
    String TAG = "CustomDailActivity";

    /**
     * Default dial image name; updateCurrentWatch and onWatchCallback replace it with a
     * "bgp_w"-prefixed name taken from the dial active on the watch.
     */
    String ImageName = "bgp_w001";

    /**
     * Produces 14 digits, year through second, with no separators.
     */
    public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Registers the watch callback, asks the device for its FAT size, parses the device type and
     * screen size, and prepares the image folder before any button can be used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_dail);
        ButterKnife.bind(this);
        setTitle(R.string.custom_dial);
        // The manager must exist before the callback is registered; onDestroy unregisters this
        // same callback instance.
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        mWatchManager.registerOnWatchCallback(onWatchCallback);
        // Sends the size query over SPP; no reply is handled in this class.
        sppManager.sendCustomDataToDevice(XiZhiConstant.GET_FAT_SIZE);


        textpath = com.jieli.jl_bt_ota.util.FileUtil.splicingFilePath(CustomDailActivity.this, getPackageName(), "call",
                null, null)+"/call.txt";
        //验证pl是否存在新项目
        device_type = PreferencesUtils.getSharedPreferencesStringKey(this, PreferencesUtils.OTA_VERSION);
        // Only the text before the first dot of the stored OTA version is kept as the device type,
        // e.g. "ABC.1.2" becomes "ABC".
        if (device_type != null) {
            type_d = device_type.split("\\.");
            device_type = type_d[0];

        }
        // The server query runs only when a device type was stored.
        if (device_type != null) {
            postAsync();
        }

        take_picture_btn.setOnClickListener(this);
        photo_album_btn.setOnClickListener(this);
        fat_size_tx.setOnClickListener(this);
        String watch_info = PreferencesUtils.getSharedPreferencesStringKey
                (CustomDailActivity.this, PreferencesUtils.WATCH_INFO);    //获取表盘信息
        // Watch info is stored as "<width>*<height...>"; null gives an empty array, so the size
        // parse below is skipped and x and y stay 0.
        String[] split = watch_info != null ? watch_info.split("\\*") : new String[0];
        String splicingFilePath1 = com.jieli.jl_bt_ota.util.FileUtil.splicingFilePath(
                CustomDailActivity.this, "image",
                null, null, null);
        // On API 30 and above the folder is Download/szos_image under external storage; below that
        // it is a folder named after the package.
        if (Build.VERSION.SDK_INT >= 30) {
            cameraSavePath = new File(
                    Environment.getExternalStorageDirectory() + "/Download/szos_image");
        } else {
            cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() +
                    File.separator + getPackageName() + File.separator +
                    File.separator + "image");
        }
        // mkdirs also creates missing parent folders.
        if (!cameraSavePath.exists()) {
            cameraSavePath.mkdirs();
        }
        // Width comes from the first part and height from the first three characters of the
        // second, e.g. "240*280abc" gives x=240, y=280; the second part needs at least three
        // characters and both must parse as integers.
        if (split.length >= 2) {
            String s = split[1].substring(0, 3);
            x = Integer.valueOf(split[0]);
            y = Integer.valueOf(s);
            Log.e("watch_info", "x=" + x + "y=" + y);

        }


    }

    /**
     * Created lazily on the first conversion and reused after that.
     */
    private BmpConvert mBmpConvert;
    /**
     * Volatile because upload callbacks may read it off the UI thread; the insufficient-space
     * toast shows only while it is true.
     */
    private volatile boolean customDialUploading;
    /**
     * Used only for the transfer-rate log in onStop; both are reset to 0 after every upload.
     */
    private long dataSize, startTime;
    /**
     * Created on first use and set back to null on dismiss, so each upload builds a fresh dialog.
     */
    private UpgradeProgressDialog mProgressDialog;
    private SPPWatchManager mWatchManager;

    /**
     * 根据文件uri获取文件的绝对路径
     *
     * @param context 上下文对象
     * @param fileUri 文件资源uri
     * @return 文件的绝对路径
     */
    public static String getRealFilePath(Context context, final Uri fileUri) {
        // Null URI gives null. A URI with no scheme or a file scheme gives its path. A content URI
        // gives the DATA column of the first row, or null when there is no row or no such column.
        // Any other scheme also gives null.
        if (null == fileUri)
            return null;
        final String scheme = fileUri.getScheme();
        String data = null;
        if (scheme == null)
            data = fileUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = fileUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver()
                    .query(fileUri,
                            new String[]{MediaStore.Images.ImageColumns.DATA},
                            null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Camera permission only, checked by getPermission before launching the camera.
     */
    private String[] permissions = {Manifest.permission.CAMERA};

    /**
     * Reads the bitmap from the "data" extra, which a crop with return-data supplies, and saves it
     * as JPEG named ImageName in the app image folder; does nothing when there are no extras.
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap bm = bundle.getParcelable("data");
            ExternalStorageUtil.getAppExternalStorageDir();
            String splicingFilePath = com.jieli.jl_bt_ota.util.FileUtil.splicingFilePath(
                    getApplicationContext(), "image",
                    null, null, null);
            String path = splicingFilePath + "/" + ImageName;
            ExternalStorageUtil.saveJpegPic(path, bm);
            Log.e("path---------", path);
        }
    }

    /**
     * Starts the system crop with aspect and output size x by y, writing JPEG to uritempFile; the
     * result comes back as request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Log.e("getCurrentWatchInfo", ">>>>" + uri);
        Log.e("ggggggg", ImageName);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");

        //设置宽高比例
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        //设置裁剪图片宽高
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);

        // These folders match the ones onCreate creates, so the crop has an existing directory to
        // write ImageName into.
        if (Build.VERSION.SDK_INT >= 30) {
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory() + "/Download/szos_image/" + File.separator + ImageName);
        } else {
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/" + File.separator + ImageName);
        }

        Log.e("uritempFile", uritempFile.getPath());

        //指定裁剪后图片的保存路径
        intent.putExtra("output", uritempFile);
        //输出JPEG格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); //关闭面部识别
        // Lets the cropping app read the source URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取uri的权限
        startActivityForResult(intent, 3);//CODE3


    }

    @Override
    public void onClick(View v) {
        // The camera button starts the in-app camera without a request code, so no
        // onActivityResult follows; its image is picked up by onResume through imgage_uri when
        // Cnum is 10.
        switch (v.getId()) {
            case R.id.take_picture_btn:
                Intent intent1 = new Intent(CustomDailActivity.this, CameraXActivityZdy.class);
                startActivity(intent1);
                break;
            case R.id.photo_album_btn:
                // Gallery pick; the chosen URI returns as request code 1.
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent2, 1);//CODE1
                break;
            // Tapping the FAT size text fetches the watch log file rather than the size.
            case R.id.fat_size_tx:

                getContacts();

                break;


        }
    }


    /**
     * Builds the dialog once and then only updates its text and progress, showing it only when
     * hidden, so the frequent onProgress calls reuse one dialog.
     */
    private void showUpgradeProgressDialog(String text, int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new UpgradeProgressDialog.Builder()
                    .setWidth(1f)
                    .setProgressText(text)
                    .setProgress(progress)
                    .setTips(getString(R.string.upgrade_warning))
                    .create();
        }
        mProgressDialog.updateView(mProgressDialog.getBuilder()
                .setProgressText(text)
                .setProgress(progress));
        if (!mProgressDialog.isShow()) {
            mProgressDialog.show(getSupportFragmentManager(), "upgrade_progress");
        }
    }

    /**
     * Nulling the field forces the next showUpgradeProgressDialog to build a new dialog.
     */
    private void dismissUpgradeProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShow())
                mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * A null path is ignored, and a missing file is only logged with no dialog shown. Otherwise
     * dataSize is the file length plus 8 KiB, e.g. 100000 bytes gives 108192. The upload flag is
     * set and the dialog shown at 0 before createWatchFile starts.
     */
    private void createFatFile(String filePath) {
        if (filePath == null) return;
        this.filePath = filePath;
        // File name after the last slash; a path with no slash yields the whole string, since
        // lastIndexOf gives -1 and substring starts at 0.
        createFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Log.e("sen", "createFatFile :: filePath = " + filePath
                + ", fileName = " + createFileName);
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            Log.e("sen", "文件不存在");
        } else {

            dataSize = file.length() + 8 * 1024;
            customDialUploading = true;
            showUpgradeProgressDialog(getString(R.string.create_file_progress, getResources().getString(R.string.custom_dial), 0), 0);
            mWatchManager.createWatchFile(filePath, true, createWatchFileListener);

        }
    }

    //----------------------获取表盘信息
    private void updateCurrentWatch() {
        // Asks the watch for its active dial and maps the name, e.g. "WATCH2" becomes
        // "bgp_w2.jpg". On API 30 and above cameraSavePath moves to the app's external files
        // folder; below that it goes to the package folder. A failure is only logged and leaves
        // ImageName unchanged.
        mWatchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile result) {
                if (result != null) {
                    Log.e("getCurrentWatchInfo", result.getName());
                    ImageName = (result.getName().replace("WATCH", "bgp_w")) + ".jpg";
                    ImageName = ImageName.trim();
                    String path = com.jieli.jl_bt_ota.util.FileUtil.splicingFilePath(
                            CustomDailActivity.this, "image",
                            null, null, null) + File.separator + ImageName;

                    if (Build.VERSION.SDK_INT >= 30) {
                        cameraSavePath = new File(getExternalFilesDir(null) + "/" + ImageName);
                    } else {
                        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() +
                                File.separator + getPackageName() + File.separator +
                                ImageName);
                    }
                    Log.e("fataFile", cameraSavePath.toString());
                    Log.e("ggggggg1", ImageName);

                }
            }

            @Override
            public void onFailed(BaseError error) {
                Log.e("BaseError", error.toString());
            }
        });
    }

    /**
     * A bounds-only decode reads the image size. If it fits the display, sample size is 1;
     * otherwise it is the larger of two integer ratios. Example: a 4000x3000 image on a 1080x2400
     * screen gives max(3000/2400, 3000/1080) = max(1, 2) = 2, so the image decodes at half its
     * size.
     */
    public Bitmap compressImage(String filePath) {

        int hh = getWindowManager().getDefaultDisplay().getHeight();
        int ww = getWindowManager().getDefaultDisplay().getWidth();
        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        int outWidth = point.x;
        int outHeight = point.y;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        bitmap = BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        int size = 0;
        if (w <= outWidth && h <= outHeight) {
            size = 1;
        } else {
            size = (int) Math.max(h / outHeight, h / outWidth);
        }
        opts.inSampleSize = size;

        Bitmap bit = BitmapFactory.decodeFile(filePath, opts);
        return bit;


    }

    /**
     * Writes the bitmap as JPEG at quality 100 into a fixed folder under the external storage
     * root; mkdir creates only the last folder level, and I/O errors are printed and swallowed.
     */
    public static void saveImage(Bitmap bmp, String filePath) {


        File appDir = new File(Environment.getExternalStorageDirectory(), "emiaoqian");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File file = new File(appDir, filePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * 剪切图片
     */
    public void startPhotoZoom12(Uri uri) {
        // Requests the crop result as a bitmap in the extras (return-data) and reuses request code
        // 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", false);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);//设置为true直接返回bitmap格式
        startActivityForResult(intent, 3);//CODE3
    }

    /**
     * Any exception while checking counts as "not present"; used here only in a log line.
     */
    public boolean fileIsExists(String fileName) {
        try {
            File f = new File(fileName);
            if (f.exists() == false) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Dispatches picker, camera, system-crop, UCrop and settings results; crops from codes 1, 2
     * and onResume all return through code 69.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: " + resultCode);

        switch (requestCode) {
// 如果是直接从相册获取
            case 1:
                // -1 is RESULT_OK. UCrop writes into cameraSavePath, so that must already hold a
                // file path for the current dial.
                if (data != null && resultCode == -1) {
                    Log.e("data0---", data.getData().toString());

                    Log.i(TAG, "onActivityResult: 1111");
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(data.getData());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    UCrop.Options options = new UCrop.Options();
                    options.setHideBottomControls(true);

                    UCrop.of(data.getData(), Uri.fromFile(cameraSavePath))
                            .withAspectRatio(x, y)
                            .withOptions(options)
                            .withMaxResultSize(x, y)
                            .start(this);
                }

                break;
// 如果是调用相机拍照时
            case 2:
                // uri was set by getPermission or onPermissionsGranted before the camera was
                // launched. The photo is previewed first and then passed to the same UCrop flow as
                // the gallery path.
                if (resultCode == RESULT_OK) {
                    Log.i("imguri", "onActivityResult: " + uri.toString());
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        custom_bg_iv.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    UCrop.Options options = new UCrop.Options();
                    options.setHideBottomControls(true);

                    UCrop.of(uri, Uri.fromFile(cameraSavePath))
                            .withAspectRatio(x, y)
                            .withOptions(options)
                            .withMaxResultSize(x, y)
                            .start(this);
                    Log.d("photo_album_btn:", String.valueOf(cameraSavePath));

                }
                break;
// 取得裁剪后的图片
            case 3:
                // A malformed URI leaves file null, and requireNonNull then throws.
                if (resultCode == -1) {
                    File file = null;
                    try {
                        file = new File(new URI(uritempFile.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    String path = Objects.requireNonNull(file).getPath();
                    Log.e("path1", path+fileIsExists(path));

                    displayImage(path);
                    if (mBmpConvert == null) {
                        mBmpConvert = new BmpConvert();
                    }
                    // The converter output path is the input without its extension, e.g.
                    // ".../bgp_w2.jpg" becomes ".../bgp_w2"; the path must contain a dot or
                    // substring throws.
                    final String string = path.substring(0, path.lastIndexOf("."));
                    Log.e("outPath",string+"|"+path);
                    JL_Log.d(TAG, "browse bitmap ouPath = " + string);
                    // A successful conversion is uploaded only while SPP is connected; otherwise a
                    // toast is shown and nothing is written to the watch.
                    mBmpConvert.bitmapConvert(path, string, new OnConvertListener() {
                        @Override
                        public void onStart(String s) {

                        }

                        @Override
                        public void onStop(boolean b, String s) {
                            if(b){
                                if (sppManager.isSppConnected()) {
                                    createFatFile(s);
                                    Log.e("sss",s);

                                } else {
                                    ToastUtil.showToastShort(R.string.device_not_connected);
                                }

                                Log.e("表盘路径", s);
                            }
                        }

                        @Override
                        public void onStop(ConvertResult convertResult, String s) {
                            // Routes the result-object overload into the boolean one; a null
                            // result counts as a failed conversion.
                            onStop(convertResult != null && convertResult.isConvertSuccess(),s);
                        }
                    });
                }

                break;
            // Same convert-and-upload chain as case 3, but the file path comes from the URI that
            // UCrop returns.
            case 69: // 用户在裁剪后的界面选择了确认
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    File file = null;
                    try {
                        file = new File(new URI(resultUri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    String imgpath = Objects.requireNonNull(file).getPath();
                    displayImage(imgpath);
                    if (mBmpConvert == null) {
                        mBmpConvert = new BmpConvert();
                    }
                    final String ouPath = imgpath.substring(0, imgpath.lastIndexOf("."));
                    Log.e("outPath",ouPath+"|"+imgpath);
                    JL_Log.d(TAG, "browse bitmap ouPath = " + ouPath);
                    mBmpConvert.bitmapConvert(imgpath, ouPath, new OnConvertListener() {
                        @Override
                        public void onStart(String s) {

                        }

                        @Override
                        public void onStop(boolean b, String s) {
                            if(b){
                                if (sppManager.isSppConnected()) {
                                    createFatFile(s);
                                    Log.e("createFatFilesss",s);
                                } else {
                                    ToastUtil.showToastShort(R.string.device_not_connected);
                                }

                                Log.e("表盘路径", s);
                            }
                        }

                        @Override
                        public void onStop(ConvertResult convertResult, String s) {
                            onStop(convertResult != null && convertResult.isConvertSuccess(),s);
                        }
                    });
                }
                break;
            case UCrop.RESULT_ERROR:
                Toast.makeText(this, UCrop.getError(data).toString(), Toast.LENGTH_SHORT).show();
                break;
            case REQUEST_CODE:
                // Coming back from the all-files settings screen, the gallery opens only if access
                // was actually granted.
                if (Environment.isExternalStorageManager()) {
                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                    intent2.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent2, 1);//CODE1
                } else {
                    ToastUtil.showToastShort("获取存储权限失败");
                }
                break;
        }

        // Calls the base class after local handling, so it also sees every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 复制单个文件
     *
     * @param oldPath$Name String 原文件路径+文件名 如：data/user/0/com.test/files/abc.txt
     * @param newPath$Name String 复制后路径+文件名 如：data/user/0/com.test/cache/abc.txt
     * @return <code>true</code> if and only if the file was copied;
     * <code>false</code> otherwise
     */
    public boolean copyFile(String oldPath$Name, String newPath$Name) {
        // Copies in 1 KiB chunks. Returns false when the source is missing, not a regular file or
        // unreadable, and false on any exception during the copy.
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(oldPath$Name);
            FileOutputStream fileOutputStream = new FileOutputStream(newPath$Name);
            byte[] buffer = new byte[1024];
            int byteRead;
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Cnum equal to 10 gates the crop of imgage_uri. Cnum is reset first, so a failed open does
     * not retry on the next resume even though imgage_uri stays set. updateCurrentWatch runs on
     * every resume to refresh ImageName and cameraSavePath.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (imgage_uri != null && Cnum == 10) {
            Cnum = 0;


            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imgage_uri));
                custom_bg_iv.setImageBitmap(bitmap);
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true);

                UCrop.of(imgage_uri, Uri.fromFile(cameraSavePath))
                        .withAspectRatio(x, y)
                        .withOptions(options)
                        .withMaxResultSize(x, y)
                        .start(this);
                imgage_uri = null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            Log.i(TAG, "onResume: 465789413");
        }

        updateCurrentWatch();

    }

    /**
     * Fetches the file named "XZOSLOG.TXT" from the watch into textpath, then copies its bytes to
     * logfile/log.txt under the app folder; errors are only logged.
     */
    public void getContacts() {
        GetFileTask task = new GetFileByNameTask(mWatchManager, new GetFileByNameTask.Param(1, "XZOSLOG.TXT", textpath, true));
        task.setListener(new TaskListener() {
            @Override
            public void onBegin() {
                Log.e("开始获取数据", "onStart");
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String msg) {
                Log.e("数据获取失败", msg);
            }

            @Override
            public void onCancel(int reason) {

            }

            @Override
            public void onFinish() {
                Log.e("sen", "-----------------------get contacts finish 1------------------------");
                File file = new File(textpath);
                byte[] bytes = FileUtil.getBytes(textpath);
                String path1 = FileUtil.splicingFilePath(getApplicationContext(),
                        getPackageName(), "logfile", null, null) + "/log.txt";
                FileUtil.bytesToFile(bytes,path1);
            }
        });
        task.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the watch manager would keep calling back into a destroyed activity.
        mWatchManager.unregisterOnWatchCallback(onWatchCallback);
    }


    private final OnFatFileProgressListener createWatchFileListener = new OnFatFileProgressListener() {
        // Marks the upload active, records the start time for the rate log, and keeps the screen
        // on while the transfer runs.
        @Override
        public void onStart(String filePath) {
            customDialUploading = true;
            startTime = AppUtil.getCurrentTime();
            if (getWindow() != null)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onProgress(float progress) {
            // Rounds progress and caps it at 99, e.g. 99.6 rounds to 100 and shows 99, so the
            // dialog reaches completion only through onStop.
            int i = Math.round(progress);
            if (i >= 100) i = 99;
            showUpgradeProgressDialog(getString(R.string.create_file_progress, getResources().getString(R.string.custom_dial), i), i);
            Log.e("wacth_progress", progress + "");

        }

        // Runs on success and failure alike. It deletes the package-folder copy named ImageName
        // and the converted file, then dismisses the dialog after 500 ms. Error code 0 enables the
        // uploaded file as the dial background; code 20 shows the insufficient-space toast. It
        // always clears the upload flag, screen-on flag and timing state at the end.
        @Override
        public void onStop(int errCode) {
            Log.e("RESULT", "" + errCode);
            String watch_logo_name = ImageName;
            String image_path = Environment.getExternalStorageDirectory().getPath() +
                    File.separator + getPackageName() + File.separator +
                    watch_logo_name;
            Log.e("路径", "filePath==" + filePath + "image_path" + image_path);

            FileUtil.deleteFile(new File(image_path));
            FileUtil.deleteFile(new File(filePath));

            mHandler.postDelayed(() -> dismissUpgradeProgressDialog(), 500);

            if (errCode == 0) {
                FatFile fatFile = new FatFile();

                String sdpath = ImageName;

                String nameSet = "/" + sdpath.substring(0, sdpath.lastIndexOf("."));


                Log.e("fialpathe-----", nameSet);
                fatFile.setPath(nameSet);

                // The watch-side path is derived from the local converted file path and passed to
                // enableCustomWatchBg; the result of that call is only logged.
                String fatFilePath = FatUtil.getFatFilePath(filePath);
                Log.e("FatFileSystem", " fatFilePath ==== > " + fatFilePath);
                mWatchManager.enableCustomWatchBg(fatFilePath, new OnWatchOpCallback<FatFile>() {
                    @Override
                    public void onSuccess(FatFile watchFile) {
                        if (watchFile != null) {
                            Log.e("表盘背景", "" + watchFile);
                            //表盘成功
                        }
                    }

                    @Override
                    public void onFailed(BaseError error) {
                        //表盘失败
                        JL_Log.w(TAG, String.format(Locale.getDefault(), "enableCustomWatchBg :: error : %s", error));
                    }
                });
                // Whole seconds are used, so uploads under one second skip the log and never
                // divide by zero. Example: 108192 bytes over 10 s gives 105.66 KiB/s.
                int time = (int) ((AppUtil.getCurrentTime() - startTime) / 1000);
                if (dataSize > 0 && time > 0) {
                    float rate = ((float) dataSize / 1024) / (float) time;
                    JL_Log.d(TAG, String.format(Locale.getDefault(), "dataSize = %dd, usedTimeSec = %d, transferRate = %f", dataSize, time, rate));
                }
            } else if (errCode == 20) {
                // The space warning shows only if this listener's own upload was in progress.
                if (customDialUploading) {
                    Log.i("showToastShort001", "onStop: insufficient space result=" + errCode);
                    ToastUtil.showToastShort(getResources().getString(R.string.insufficient_memory_tips));

                }
            }

            customDialUploading = false;
            if (getWindow() != null)
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startTime = 0;
            dataSize = 0;
        }


    };
    /**
     * Pushed dial updates rewrite ImageName and cameraSavePath, e.g. "/WATCH3" becomes
     * "bgp_w3.jpg". On API 30 and above it uses the Download/szos_image folder, unlike
     * updateCurrentWatch, so whichever runs last decides the crop target.
     */
    private final OnWatchCallback onWatchCallback = new OnWatchCallback() {
        @Override
        public void onCurrentWatchInfo(BluetoothDevice device, String watchInfo) {
            // A null dial name leaves the previous ImageName and path unchanged.
            if (watchInfo == null)
                return;
            String watchName = watchInfo.replace("/WATCH", "bgp_w");
            ImageName = watchName + ".jpg";
            ImageName = ImageName.trim();
            if (Build.VERSION.SDK_INT >= 30) {
                cameraSavePath = new File(Environment.getExternalStorageDirectory() + "/Download/szos_image" + File.separator + ImageName);
            } else {
                cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() +
                        File.separator + getPackageName() + File.separator + ImageName);
            }

            Log.e("onWatchCallback--f", cameraSavePath.toString());
            Log.e("onWatchCallback", ImageName);

        }
    };


    /**
     * Decodes the file at full size for the preview.
     */
    private void displayImage(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        custom_bg_iv.setImageBitmap(bitmap);

    }

    /**
     * Static gate for onResume: the pending imgage_uri is cropped only when this equals 10, and
     * onResume resets it to 0.
     */
    public static int Cnum = 0;

    /**
     * With camera permission granted, the camera writes to "image<n>.jpg" at the external storage
     * root, with n from 0 to 99, and the result returns as code 2. Without permission, a request
     * with code 1000 is made, and a grant continues in onPermissionsGranted.
     */
    private void getPermission() {
        //1、获取动态权限的申请
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //有权限，直接拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //拍照
            //1.保存到SD卡
            new Random(1);
            int i = (int) (Math.random() * 100);
            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/",
                    "image" + i + ".jpg"));
            Log.i("imguri1", "onActivityResult: " + uri.toString());
            //2.保存的图片路径以及名字
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 2);
        } else {
            EasyPermissions.requestPermissions(this,
                    "需要获取您的相册、照相使用权限", 1000,
                    permissions);
        }
    }

    /**
     * Activity在处理权限请求回调交给EasyPermissions框架来处理，EasyPermissions框架会将请求结果回调给实现了PermissionCallbacks
     * 接口的对像，代码如下：
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                CustomDailActivity.this);
        Log.e("onRequestPermissions", requestCode + "");

    }

    /**
     * Camera output URI, set before request code 2 and read back when that result arrives.
     */
    Uri uri;

    /**
     * PermissionCallbacks接口的两个回调
     *
     * @param requestCode 请求码
     * @param list        同意的权限列表
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Shares cameraSavePath through FileProvider with read permission; the authority string
        // must match the provider declared for the app, or getUriForFile throws.
        Log.i("TAG", "获取成功的权限有：" + list);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //拍照
        uri = FileProvider.getUriForFile(this, "com.szos.watch.fileprovide", cameraSavePath);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.i("imguri0", "onActivityResult: " + uri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 2);
    }


    /**
     * A denial only shows a toast, and no retry is made.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }


    /**
     * On API 30 and above, it opens the all-files-access settings screen when access is missing,
     * and the result returns as REQUEST_CODE; on older versions the storage helper makes the
     * runtime request.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //先判断有没有权限
            if (!Environment.isExternalStorageManager()) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), REQUEST_CODE);
            }
        } else {
            //查看是否有读写权限  没有授予权限会弹窗提示用户授权
            if (!SzosPermissionHelper.hasStoragePermission(this)) {
                SzosPermissionHelper.verifyStoragePermissionsCompat(this, REQUEST_CODE);
            }
        }
    }

    /*
     * 异步请求
     */
    public void postAsync() {
        // The plaintext is the timestamp followed by the device type, and lable ends up holding
        // its ciphertext. The request is enqueued, so its callbacks run off the main thread.
        long l = System.currentTimeMillis();
        times = (sf.format(l));
        lable = AESUtils.encrypt("YOUR_AES_KEY_16B", lable = times + device_type);
        Log.e("kable", device_type + "|" + times);

        OkHttpClient mOkHttpClient = new OkHttpClient();

        Log.i("apifangwen", "postAsync: ");

        RequestBody formBody = new FormBody.Builder()
                .add("name", device_type)
                .add("time", times)
                .add("lable", lable)
                .build();
        Request request = new Request.Builder()
                .url("http://api.vendor.example:8100/find/dict/fasong")
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("p1----", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {

                Log.e("p2----", response.toString());
                try {
                    String data = response.body().string();
                    int code = response.code();
                    Log.e("code", code + "");
                    // A 200 status with a non-empty body is parsed into bean and devicedata;
                    // message 2 is sent even when parsing was skipped, and the handler then finds
                    // devicedata unchanged.
                    if (data != null && !data.equals("")&&code==200) {
                        bean = new Gson().fromJson(data, DeviceImageSucBan.class);      //显示图片url
                        Log.e("data---", data);
                        devicedata = bean.getPayload();                //所用实体类

                    }
                    handler_msg.sendEmptyMessage(2);

                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created while the activity is built on the main thread, so it binds to the main looper,
     * which lets the network callback hand work to it for view updates.
     */
    private Handler handler_msg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loads the server thumbnail into the background preview only when both devicedata and
            // its URL are non-null; Glide uses the application context.
            if (msg.what == 2) {                          //显示图片信息
                if (devicedata != null)
                    if (devicedata.getThumbnailUrl() != null) {
                        Log.e("开始下载",devicedata.getThumbnailUrl());
                        Glide
                                .with(getApplicationContext())
                                .load(devicedata.getThumbnailUrl())
                                .centerCrop()
                                .fitCenter()
                                .into(custom_bg_iv);
                    }

            }
        }
    };

}
