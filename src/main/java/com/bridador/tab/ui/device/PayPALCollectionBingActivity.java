package com.bridador.tab.ui.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.tab.R;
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
import java.util.Locale;

/**
 * PayPal payment code, in the pattern of the Alipay and WeChat screens: pick an image, decode its
 * QR code, accept only a PayPal link, save it as code/paypal.pay, redraw it, send it to the watch.
 */
public class PayPALCollectionBingActivity extends BaseActivity {
    private static final int REQUEST_CODE = 2;
    private ImageView add_code_btn;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipaycollectionbing);
        setTitle(getString(R.string.dials_paypal_collection));
        add_code_btn = findViewById(R.id.add_code_btn);
        ((TextView) findViewById(R.id.bindingalipay_steps_two_tx)).setText(
                getString(R.string.wechat_stpes_two, getString(R.string.dials_paypal)));
        add_code_btn.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK, null);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, REQUEST_CODE);
        });
        findViewById(R.id.wechat_bingcode_btn).setOnClickListener(v -> {
            if (filePath == null) {
                ToastUtil.showToastShort(getString(R.string.pleass_add_code));
                return;
            }
            TransferTask task = new TransferTask(WatchFatFs.getInstance().getWatchManager(), filePath, new TransferTask.Param());
            task.setListener(new TaskListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinish() {
                    runOnUiThread(() -> ToastUtil.showToastShort(getString(R.string.dials_sent_to_watch)));
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onCancel(int reason) {
                }
            });
            task.start();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null) return;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            HmsScanLazyInit.ensureInitialized(this);
            HmsScan[] scans = ScanUtil.decodeWithBitmap(this, bitmap,
                    new HmsScanAnalyzerOptions.Creator().setPhotoMode(false).create());
            if (scans == null || scans.length == 0 || scans[0] == null || TextUtils.isEmpty(scans[0].getOriginalValue())) {
                ToastUtil.showToastShort(getString(R.string.image_format_error));
                return;
            }
            handleQrCode(scans[0].getOriginalValue());
        } catch (IOException e) {
            ToastUtil.showToastShort(getString(R.string.image_format_error));
        }
    }

    private void handleQrCode(String result) {
        filePath = null;
        if (!result.toLowerCase(Locale.ROOT).contains("paypal.")) {
            ToastUtil.showToastShort(getString(R.string.invaliad_qr_cod));
            return;
        }
        String path = FileUtil.splicingFilePath(this, getPackageName(), "code", null, null) + File.separator + "paypal.pay";
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(result.getBytes());
        } catch (IOException e) {
            ToastUtil.showToastShort(getString(R.string.image_format_error));
            return;
        }
        filePath = path;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.dials_paypal_logo);
        add_code_btn.setImageBitmap(QRCodeUtil.createQRCodeBitmap(result, 400, 400, "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE, logo, 0.2f, null));
    }
}
