// Stand-in for the Jieli component library (not served by any registry): file helpers.
package com.jieli.component.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() {
    }

    /** The same folder as jl_bt_ota's FileUtil.splicingFilePath gives for the same names. */
    public static String splicingFilePath(Context context, String dir1, String dir2, String dir3, String dir4) {
        return com.jieli.jl_bt_ota.util.FileUtil.splicingFilePath(context, dir1, dir2, dir3, dir4);
    }

    public static boolean deleteFile(File file) {
        return com.jieli.jl_bt_ota.util.FileUtil.deleteFile(file);
    }

    /** The file's bytes, or null if it can't be read. */
    public static byte[] getBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean bytesToFile(byte[] data, String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
