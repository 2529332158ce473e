package com.bridador.tab.util;

import java.io.File;

/**
 * The size of a file or a folder in bytes (1), KB (2), MB (3) or GB (4).
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        for (int i = SIZETYPE_B; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long sizeOf(File file) {
        if (!file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }
}
