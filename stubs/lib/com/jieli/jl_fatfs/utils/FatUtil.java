// Stand-in for the Jieli watch SDK (jl_fatfs, not served by any registry): FAT names and the contacts
// file. The watch's call.txt here holds one "name,phone" line per contact in UTF-8 (the real format is
// the vendor's); parseCallInfoList reads back what getCallInfoData writes.
package com.jieli.jl_fatfs.utils;

import com.jieli.jl_fatfs.model.CallInfo;
import com.jieli.jl_rcsp.impl.WatchState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FatUtil {
    private FatUtil() {
    }

    /** The name a file gets on the watch's flash: "watch3" becomes "WATCH3". */
    public static String getFatFsName(String fileName) {
        return fileName == null ? null : WatchState.fatName(fileName);
    }

    /** The flash path of a local file: "/sdcard/x/bgp_w001" becomes "/BGP_W001". */
    public static String getFatFilePath(String filePath) {
        return filePath == null ? null : "/" + getFatFsName(filePath.substring(filePath.lastIndexOf('/') + 1));
    }

    public static byte[] getCallInfoData(List<CallInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (CallInfo info : list) {
            sb.append(clean(info.getName())).append(',').append(clean(info.getPhone())).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String clean(String s) {
        return s == null ? "" : s.replace('\n', ' ').replace('\r', ' ');
    }

    public static List<CallInfo> parseCallInfoList(byte[] data) {
        List<CallInfo> list = new ArrayList<>();
        for (String line : new String(data, StandardCharsets.UTF_8).replace("\0", "").split("\n")) {
            int cut = line.lastIndexOf(',');
            if (cut < 0) continue;
            CallInfo info = new CallInfo();
            info.setName(line.substring(0, cut));
            info.setPhone(line.substring(cut + 1).trim());
            list.add(info);
        }
        return list;
    }
}
