/*
 * Splits a byte array into 20-byte chunks and turns each chunk into an uppercase hex string, two
 * characters per byte, so writeEntity returns the packets in send order.
 */
package com.bridador.tab.model.ble.utils;

import java.util.LinkedList;
import java.util.List;

public class BlePacketUtil {
    // 定义缓冲区大小为20个字节
    private final static int BUFFER_SIZE = 20;

    /**
     * Returns null for null input and an empty list for an empty array. Only the last chunk may be
     * shorter than 20 bytes.
     */
    public static List<String> writeEntity(byte[] bys) {
        if (bys == null)
            return null;

        List<String> list = new LinkedList<String>();

        // 将每个字节数组与20比较.如果大于20,则分包传输
        int maxSize = BUFFER_SIZE;
        int dataSize = bys.length;

        // 定义一次性需要发送的byte数组
        byte[] maxByteArr = null;

        int count = 0;
        int hasTransfered = 0;// 已转移的个数

        while (dataSize > hasTransfered) {
            maxByteArr = new byte[maxSize];

            // 对maxByteArr中每一个byte扫描
            for (int j = 0; j < maxSize; ++j) {
                if (dataSize > hasTransfered) {
                    maxByteArr[j] = bys[hasTransfered];
                    hasTransfered++;
                }
                // count grows by 20 per chunk, whether or not every slot was filled, so after the
                // final chunk count minus hasTransfered is the number of unfilled slots.
                count++;
            }
            if (dataSize == hasTransfered) {
                // For 45 bytes there are three chunks, count is 60 and hasTransfered is 45, so
                // lastOne is 20 - 15 = 5 bytes.
                int lastOne = maxSize - (count - hasTransfered);
                byte[] lastBytes = new byte[lastOne];
                System.arraycopy(maxByteArr, 0, lastBytes, 0, lastOne);

                list.add(BlePacketUtil.showResult16Str(lastBytes));
            } else
                list.add(BlePacketUtil.showResult16Str(maxByteArr));

        }
        return list;
    }

    public static String showResult16Str(byte[] arr) {
        String str = "";

        if (arr == null)
            return str;

        for (int i = 0; i < arr.length; i++) {
            // toHexString sign-extends negative bytes, so -128 gives ffffff80 and only the last
            // two digits are kept. A single digit such as a (from 10) becomes 0A.
            String endStr = Integer.toHexString(arr[i]);
            int endS = endStr.length();
            String str2;
            if (endS > 2) {
                endS -= 2;
                str2 = endStr.substring(endS).toUpperCase(); // 取最后两位并转为大写
            } else if (endS == 1) {
                str2 = "0" + endStr.toUpperCase();
            } else {
                str2 = endStr.toUpperCase();
            }
            str = str + str2;

        }
        return str;
    }
}
