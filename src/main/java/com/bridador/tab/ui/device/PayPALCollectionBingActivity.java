package com.bridador.tab.ui.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.util.HmsScanLazyInit;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jieli.component.utils.FileUtil;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Binds a PayPal payment QR code, as the Alipay and WeChat screens do: pick the code's image, decode it,
 * accept only a PayPal link, save it (code/paypal.pay), redraw it with the logo and send it to the watch.
 */
public class PayPALCollectionBingActivity extends BaseActivity {
    private static final int REQUEST_CODE = 1;

    private ImageView add_code_btn;
    private SPPWatchManager mWatchManager;
    private TransferTask transferTask;
    String filePath;

    /** A PayPal payment link (paypal.me or paypal.com). */
    static boolean isPayPalQrCode(String content) {
        if (content == null) return false;
        String c = content.toLowerCase();
        return c.contains("paypal.me/") || c.contains("paypal.com/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipaycollectionbing);
        setTitle(getString(R.string.dials_paypal_collection));
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
        add_code_btn = findViewById(R.id.add_code_btn);
        Button bind = findViewById(R.id.wechat_bingcode_btn);
        TextView steps = findViewById(R.id.bindingalipay_steps_two_tx);
        steps.setText(getString(R.string.wechat_stpes_two, getString(R.string.dials_paypal)));
        add_code_btn.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK, null);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, REQUEST_CODE);
        });
        bind.setOnClickListener(v -> send());
    }

    private void send() {
        if (filePath == null) {
            ToastUtil.showToastShort(getString(R.string.pleass_add_code));
            return;
        }
        if (transferTask == null) {
            transferTask = new TransferTask(mWatchManager, filePath, new TransferTask.Param());
            transferTask.setListener(new TaskListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinish() {
                    ToastUtil.showToastShort(getString(R.string.dials_sent_to_watch));
                }

                @Override
                public void onCancel(int code) {
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.showToastShort(getString(R.string.wechat_bind_sync_failed));
                }
            });
        } else {
            transferTask.setPath(filePath);
        }
        if (!transferTask.isRun()) {
            transferTask.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null) return;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            HmsScanLazyInit.ensureInitialized(this);
            HmsScan[] scans = ScanUtil.decodeWithBitmap(this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
            if (scans != null && scans.length > 0 && scans[0] != null && !TextUtils.isEmpty(scans[0].getOriginalValue())) {
                handleQrCode(scans[0].getOriginalValue());
            } else {
                ToastUtil.showToastShort(getString(R.string.image_format_error));
            }
        } catch (IOException e) {
            ToastUtil.showToastShort(getString(R.string.image_format_error));
        }
    }

    void handleQrCode(String content) {
        if (!isPayPalQrCode(content)) {
            ToastUtil.showToastShort(getString(R.string.invaliad_qr_cod));
            filePath = null;
            return;
        }
        String path = FileUtil.splicingFilePath(this, getPackageName(), "code", null, null) + File.separator + "paypal.pay";
        if (!FileUtil.bytesToFile(content.getBytes(StandardCharsets.UTF_8), path)) {
            ToastUtil.showToastShort(getString(R.string.wechat_bind_save_failed));
            filePath = null;
            return;
        }
        filePath = path;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.dials_paypal_logo);
        add_code_btn.setImageBitmap(QRCodeUtil.createQRCodeBitmap(content, 400, 400, "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE, logo, 0.2f, null));
    }
}
