/*
 * Downsizes and re-encodes image files: a coarse power-of-two sample while decoding, then an exact
 * scale to fit the limits, then a write to disk.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片按尺寸缩小并压缩保存
 */
public class ImageCompressor {

    /**
     * Scales src down (keeping its aspect ratio) to fit maxWidth x maxHeight and writes it to destPath.
     */
    public static File compress(File src, int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String destPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        int sample = 1;
        // Doubles the sample while half the current size still reaches the limit on either side,
        // for example 3000x3000 with limit 1000 stops at 2 and decodes 1500x1500.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        // Never scales up. The example above gets scale 0.667 and ends as 1000x1000.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // The intermediate bitmap is freed once the scaled copy exists.
            bitmap.recycle();
            bitmap = scaled;
        }
        File dest = new File(destPath);
        write(bitmap, format, quality, dest);
        bitmap.recycle();
        return dest;
    }

    public static void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        // Writes JPEG at quality 100 and leaves the caller's bitmap unrecycled.
        write(bitmap, Bitmap.CompressFormat.JPEG, 100, new File(filePath));
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File dest) throws IOException {
        // Creates missing parent folders. try-with-resources closes the stream even when compress
        // throws.
        dest.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(format, quality, out);
        }
    }
}
