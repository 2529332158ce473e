// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): bytes as hex text.
package com.jieli.jl_bt_ota.util;

public final class CHexConver {
    private CHexConver() {
    }

    /** "0A FF 01"; "" for null. */
    public static String byte2HexStr(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
