/*
 * Loads an image file at reduced size and memory cost, and saves a bitmap as a JPEG whose size is
 * brought under a kilobyte limit by lowering its quality step by step.
 */
package com.weltatra.yizhiliao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 从本地文件读取图片且进行缩放获取图片
     */
    public static Bitmap decodeSampled(String filePath) {
        if (filePath == null)
            return null;
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            // inSampleSize 2 halves each side, so a 1000×800 image decodes to 500×400, and RGB_565
            // stores two bytes per pixel with no alpha; a null path or an IOException returns
            // null.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            options.inScaled = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            fis = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 读取图片压缩到固定大小（单位KB）后保存
     */
    public static boolean saveCompressed(Bitmap bitmap, String path, int mainwidth) {
        try {
            // Starts at quality 100 and lowers it by 6 per pass until the JPEG bytes fit within
            // mainwidth × 1024, e.g. 200 allows 204800 bytes; any exception, including a failed
            // write, returns false.
            int quality = 100;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            while (os.toByteArray().length > mainwidth * 1024) {
                os.reset();
                quality = quality - 6;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(os.toByteArray());
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
