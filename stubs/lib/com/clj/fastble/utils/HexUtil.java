// Stand-in for FastBle (com.clj.fastble), not served by a registry: hex text and bytes.
package com.clj.fastble.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Lower-case hex without separators, or null for null. */
    public static String formatHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] data) {
        return formatHexString(data);
    }

    /** The bytes of a hex text (two digits a byte), or null for null or empty text. */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.isEmpty()) {
            return null;
        }
        char[] chars = hexString.trim().toUpperCase().toCharArray();
        byte[] out = new byte[chars.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (charToByte(chars[2 * i]) << 4 | charToByte(chars[2 * i + 1]));
        }
        return out;
    }

    /** The value of an upper-case hex digit. */
    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /** The value of a hex text such as "2d". */
    public static int decStr2Int(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
