package com.bridador.tab.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 判断文件的字符编码（BOM 或 UTF-8 字节序列），默认 GBK
 */
public class getFileCode {
    
    public static String getCharset(String fileName) {
        BufferedInputStream bin = null;
        int p;
        String code = "GBK";
        try {
            bin = new BufferedInputStream(new FileInputStream(fileName));
            bin.mark(0);
            byte[] first3Bytes = new byte[3];

            if (bin.read(first3Bytes, 0, 3) == -1)
                return "GBK";

            boolean checked = false;
            if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
                code = "UTF-16LE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xFE
                    && first3Bytes[1] == (byte) 0xFF) {
                code = "UTF-16BE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xEF
                    && first3Bytes[1] == (byte) 0xBB
                    && first3Bytes[2] == (byte) 0xBF) {
                code = "UTF-8";
                checked = true;
            }

            bin.mark(0);
            if (!checked) {
                while ((p = bin.read()) != -1) {
                    if (p >= 0xF0)
                        break;
                    if (0x80 <= p && p <= 0xBF)
                        break;
                    if (0xC0 <= p && p <= 0xDF) {
                        p = bin.read();
                        if (0x80 <= p && p <= 0xBF)
                            continue;
                        else
                            break;
                    } else if (0xE0 <= p && p <= 0xEF) {
                        p = bin.read();
                        if (0x80 <= p && p <= 0xBF) {
                            p = bin.read();
                            if (0x80 <= p && p <= 0xBF) {
                                code = "UTF-8";
                                break;
                            } else
                                break;
                        } else
                            break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return code;
    }
}
