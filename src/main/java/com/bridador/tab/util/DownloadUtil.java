package com.bridador.tab.util;

import android.content.Context;

import com.activeandroid.Cache;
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
import okhttp3.ResponseBody;

/**
 * Downloads a file into the app's folder of the given name (the path the callers rebuild with
 * FileUtil.splicingFilePath(context, package, dir, null, null) + "/" + getNameFromUrl(url)), reporting progress
 * on OkHttp's thread.
 */
public class DownloadUtil {
    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress, long downloaded, long total);

        void onDownloadFailed();
    }

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /** The file name at the end of a URL. */
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public void download(String url, String dirName, OnDownloadListener listener) {
        Context context = Cache.getContext();
        File target = new File(FileUtil.splicingFilePath(context, context.getPackageName(), dirName, null, null),
                getNameFromUrl(url));
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onDownloadFailed();
                    return;
                }
                long total = body.contentLength();
                byte[] buf = new byte[8192];
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        listener.onDownloading(total > 0 ? (int) (done * 100 / total) : 0, done, total);
                    }
                } catch (IOException e) {
                    target.delete();
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess();
            }
        });
    }
}
