// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): file helpers.
package com.jieli.jl_bt_ota.util;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * The folder made of the given names (null ones skipped) under the app's external files folder
     * (its files folder when there is no external storage), created if missing.
     */
    public static String splicingFilePath(Context context, String dir1, String dir2, String dir3, String dir4) {
        File root = context.getExternalFilesDir(null);
        File dir = root != null ? root : context.getFilesDir();
        for (String part : new String[]{dir1, dir2, dir3, dir4}) {
            if (part != null && !part.isEmpty()) dir = new File(dir, part);
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }
}
