package com.bridador.tab.util;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.jieli.jl_bt_ota.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the app's folder named dirName (the folder that FileUtil.splicingFilePath gives
 * for it), under the last part of the URL; progress and the result arrive on the main thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String dirName, final OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            handler.post(listener::onDownloadFailed);
            return;
        }
        final String dir = FileUtil.splicingFilePath(Utils.getApp(), Utils.getApp().getPackageName(), dirName, null, null);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, getNameFromUrl(url));
                File part = new File(dir, getNameFromUrl(url) + ".part");
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    for (int len; (len = in.read(buf)) != -1; ) {
                        out.write(buf, 0, len);
                        sum += len;
                        final long written = sum;
                        final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        handler.post(() -> listener.onDownloading(progress, written, total));
                    }
                } catch (IOException | RuntimeException e) {
                    part.delete();
                    handler.post(listener::onDownloadFailed);
                    return;
                }
                if (!part.renameTo(file)) {
                    part.delete();
                    handler.post(listener::onDownloadFailed);
                    return;
                }
                handler.post(listener::onDownloadSuccess);
            }
        });
    }

    /** The file name that a URL is saved under: its part after the last '/'. */
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress, long current, long total);

        void onDownloadFailed();
    }
}
