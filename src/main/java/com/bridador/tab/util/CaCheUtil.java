package com.bridador.tab.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache folders (internal and external): their total size as text, and clearing them.
 */
public class CaCheUtil {
    private static CaCheUtil instance;
    private final Context context;

    private CaCheUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CaCheUtil getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CaCheUtil(context);
        }
        return instance;
    }

    private File[] dirs() {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /**
     * The size of the cache, e.g. "0K", "12.5KB", "3.2MB".
     */
    public String getTotalCacheSize() {
        long size = 0;
        for (File dir : dirs()) {
            size += sizeOf(dir);
        }
        return format(size);
    }

    public void clearAllCache() {
        for (File dir : dirs()) {
            deleteContents(dir);
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    static String format(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kb;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
