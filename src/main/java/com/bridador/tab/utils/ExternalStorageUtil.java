/*
 * Reads and writes files under a folder named by DIR at the root of external storage, with a
 * fallback folder in the app's external cache directory for a head_portrait.png image. The path
 * helper builds that folder and creates it if needed. The byte helpers read a whole file into an
 * array or write an array out, and the image helpers compress a Bitmap to PNG bytes or decode a
 * file back into a Drawable. getFileAsBase64String builds on getFileAsByte, and getImageExist
 * builds on getJpegPic. Most failures are printed and turned into an empty string, null or false;
 * writeByte2File passes IOException on to its caller.
 */
package com.bridador.tab.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description: 存储相关工具类
 **/
public class ExternalStorageUtil {

    /**
     * Folder name that getAppExternalStorageDir joins to the external storage root; getImageExist
     * spells the same name out as a literal.
     */
    private static final String DIR = "XZOS";

    /**
     * 获取App外部存储目录，不存在时创建
     */
    public static String getAppExternalStorageDir() {
        // 外部存储目录
        String dir = Environment.getExternalStorageDirectory() + "/" + DIR;
        File file = new File(dir);
        // The returned path string is the same whether mkdirs succeeds or not.
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 获取文件内容的BASE64字符串（该方法没有做控制，传入参数的时候自己判断是否为文件）
     */
    public static String getFileAsBase64String(String path) {
        File file = new File(path);
        // A missing path gives an empty string, and so does any exception raised while reading or
        // encoding below.
        if (!file.exists()) {
            return "";
        }
        try {
            // The whole file is loaded into memory before encoding, so memory use grows with the
            // file's size.
            byte[] byte_arr = getFileAsByte(file);
            return new String(BASE64.encode(byte_arr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把图片保存到给定路径（PNG格式）
     */
    public static boolean saveJpegPic(String path, Bitmap bitmap) {
        // The file is written only when external storage is mounted; otherwise the method returns
        // false without touching the path.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                ) {

            // 将图片二进制数组保存到文件
            OutputStream outStream = null;
            try {
                File file = new File(path);
                // Opening the FileOutputStream creates the file at path or truncates an existing
                // one; writes pass through a 1024-byte buffer.
                outStream = new BufferedOutputStream(new FileOutputStream(file), 1024);

                // 保存为png格式,压缩比设置90
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The Bitmap is compressed fully into memory first and then copied to the file in
                // one write; PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                byte[] bytes = out.toByteArray();
                outStream.write(bytes, 0, bytes.length);
                // Returning here still runs the finally block, which flushes and closes the
                // buffered stream.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 加载给定路径的图片
     */
    public static Drawable getJpegPic(String path) {
        Bitmap bm = null;
        try {
            // Only a missing file is caught, and it gives null; a file that is not a decodable
            // image is not caught here.
            bm = BitmapFactory.decodeStream(new FileInputStream(path));
            Drawable drawable = new BitmapDrawable(bm);
            return drawable;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断图片存不存在
     */
    public static Drawable getImageExist(Context context) {
        // 判断SD卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // With storage mounted, the image is looked up as XZOS/head_portrait.png under the
            // storage root, and both the folder and the file must exist.
            File extarnalCard = Environment.getExternalStorageDirectory();
            // 取得XZOS目录
            File bindNumberPath = new File(extarnalCard + "/XZOS");
            // 检查路径是否存在
            if (bindNumberPath.exists()) {
                // 取得目录的头像
                File headFile = new File(bindNumberPath, "head_portrait.png");
                if (headFile.exists()) {
                    String path = extarnalCard + "/XZOS/head_portrait.png";
                    Drawable drawable = getJpegPic(path);
                    return drawable;
                }
            }
        } else {
            // Without mounted storage, the lookup falls back to a xuxukou folder inside the app's
            // external cache directory, checked the same way.
            File cacheCard = context.getExternalCacheDir();
            File bindNumberPath = new File(cacheCard + "/xuxukou");
            if (bindNumberPath.exists()) {
                File headFile = new File(bindNumberPath,
                        "head_portrait.png");
                if (headFile.exists()) {
                    String path = cacheCard + "/xuxukou/head_portrait.png";
                    Drawable drawable = getJpegPic(path);
                    return drawable;
                }
            }
        }
        // null means no image was found in the chosen location.
        return null;
    }

    /**
     * 将drawable 转化为 bitmap
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        // The cast assumes a BitmapDrawable, such as the ones getJpegPic builds; any other
        // Drawable type throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * 将byte[]写入文件
     */
    public static void writeByte2File(byte[] byteData, File file) throws IOException {
        FileOutputStream out = null;
        try {
            // Existing file content is replaced, not appended to.
            out = new FileOutputStream(file);
            out.write(byteData);
        } catch (FileNotFoundException e) {
            // Both catches rethrow the exception unchanged, so the try block only serves to close
            // the stream in finally.
            throw (e);
        } catch (IOException e) {
            throw (e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 将目标文件内容转成字节数组
     */
    public static byte[] getFileAsByte(File file) {
        // null covers both a null argument and a file that does not exist.
        if (file == null || !file.exists()) {
            return null;
        }
        byte[] buffer = null;
        FileInputStream fInputStream = null;
        try {
            fInputStream = new FileInputStream(file);
            // 用文件输入流读取文件里的内容，并将文件转成byte数组
            int len = 0;// 用于存储buffer的长度
            // The first pass reads one byte at a time only to count the length; for example, a
            // 3-byte file loops three times and len ends at 3.
            byte[] b1 = new byte[1];// 用于循环读取文件
            while (fInputStream.read(b1) > 0) {
                // 每循环一次，表示文件的大小增加一位
                len++;
            }
            buffer = new byte[len];
            fInputStream.close();
            // The stream is reopened so the second read starts again at the first byte, after the
            // counting pass has consumed it all.
            fInputStream = new FileInputStream(file);
            fInputStream.read(buffer);
        } catch (FileNotFoundException e) {
            // This is reached if the file disappears between the existence check and opening it;
            // the result is null.
            System.out.println("文件未找到！！");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fInputStream != null) {
                try {
                    fInputStream.close();
                } catch (IOException e) {
                    System.out.println("关闭文件流失败！！");
                }
            }
        }
        // An empty file gives a zero-length array, not null.
        return buffer;
    }

}
