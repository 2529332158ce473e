/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as single-line Base64. Both directions read the key and IV from the "settings"
 * preferences on every call. A string can therefore only be decoded with the same stored pair that
 * encoded it, and changing either value makes older ciphertext unreadable.
 */
package com.bridador.tab.utils;

import android.content.Context;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3Util {
    private static final String TAG = "Des3Util";

    public static final long IV_ADD = 30000000;

    private static final String encoding = "utf-8";


    public static String encode(Context context, String unencryptedStr)
            throws Exception {

        String secretKey = getSecretKey(context);
        String iv = getSecretIv(context);

        // DESedeKeySpec needs the key string's bytes to be at least 24 long, and a null key from
        // preferences fails here with an exception.
        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // The IV must be exactly 8 bytes, the DES block size, or init throws.
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());

        cipher.init(Cipher.ENCRYPT_MODE, key, ips);
        byte[] bytes = cipher.doFinal(unencryptedStr.getBytes(encoding));

        //得到的字节通过Base64来转字符串
        String encryptedStr = Base64.encodeToString(bytes, Base64.NO_WRAP);

        return encryptedStr;
    }

    private static String getSecretKey(Context context) {
        return SharedPrefsUtil.getStringVal(context, "settings", "secretKey", null);
    }

    private static String getSecretIv(Context context) {
        return SharedPrefsUtil.getStringVal(context, "settings", "secretIv", null);
    }

    public static String decode(Context mContext, String encryptedStr)
            throws Exception {

        String secretKey = getSecretKey(mContext);
        String iv = getSecretIv(mContext);

        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());

        cipher.init(Cipher.DECRYPT_MODE, key, ips);
        //密文是Base64字符串，先解码为字节数组再解密
        byte[] bytes = cipher.doFinal(Base64.decode(encryptedStr, Base64.NO_WRAP));

        String result = new String(bytes, encoding);
        return result;
    }
}
