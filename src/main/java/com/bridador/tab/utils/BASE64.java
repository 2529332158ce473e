package com.bridador.tab.utils;

import android.util.Base64;

/**
 * Base64 text of a file's bytes.
 */
public class BASE64 {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
