/*
 * Holds shared static values: version numbers used for update checks and where a downloaded APK is
 * saved.
 */
package com.bridador.tab.application;

public class Config {
    /**
     * 版本检测配置
     */
    public static int localVersion = 0;
    public static int serverVersion = 0;

    /**
     * apk下载保存配置
     */
    public final static String savePath = "/sdcard/test/";
    public final static String saveFileName = savePath + "SZOS.apk";
}
