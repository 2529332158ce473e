package com.bridador.tab.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The folder where the downloaded avatar (avatar.jpg) is kept.
 */
public class AvatarUtil {

    public static String getAvatarDir() {
        return new File(Utils.getApp().getExternalFilesDir(null), "band/avatar").getPath();
    }

    public static void createAvatarDir() {
        File dir = new File(getAvatarDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void deleteAvatar() {
        File avatar = new File(getAvatarDir(), "avatar.jpg");
        if (avatar.exists()) {
            avatar.delete();
        }
    }
}
