/*
 * Image file helpers: one reads a picture's dimensions from disk without decoding its pixels, the
 * other writes a Bitmap as a JPEG into a directory under a timestamp name. The cacheDir field is
 * resolved from DeviceUtils2's context when the class first loads, so that context must exist
 * before either method is called.
 */
package com.qualedex.application.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import utils.DeviceUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    private final static String cacheDir = DeviceUtils2.getContext().getCacheDir().getAbsolutePath();

    /**
     * 获取本地图片大小
     */
    public static int[] getImageSize(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. If the file can't be decoded,
        // Android leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int[] result = new int[2];
        result[0] = options.outWidth;
        result[1] = options.outHeight;
        return result;
    }

    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return "";
        }
        // mkdir creates only the last directory. If a parent is missing, the stream below throws
        // and the method returns "".
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The file name is the current epoch milliseconds followed by ".jpg".
        String nameTemp = System.currentTimeMillis() + ".jpg";
        File compressFile = new File(dir, nameTemp);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(compressFile);
            // JPEG at quality 80 of 100; JPEG keeps no alpha channel.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            // A write that fails gives "", as a null bitmap does, not the path of a missing or
            // partial file.
            if (!saved) {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return compressFile.getAbsolutePath();
    }

}
