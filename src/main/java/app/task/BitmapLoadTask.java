/*
 * Decodes an image Uri in the background in two passes. The first reads only the image size to
 * pick a sample size for the requested width and height; the second decodes it and corrects for
 * the EXIF orientation. The Bitmap, or the Exception that stopped it, reaches the callback on the
 * main thread.
 */
package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import app.callback.BitmapLoadCallback;
import app.image.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 在后台解码 Uri 图片（按请求尺寸采样，按 EXIF 方向旋转/翻转）
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, Object> {

    private final Context context;
    private final Uri source;
    private final int reqWidth;
    private final int reqHeight;
    private final BitmapLoadCallback callback;

    public BitmapLoadTask(Context context, Uri source, Uri tmpDest, int reqWidth, int reqHeight, BitmapLoadCallback callback) {
        // Only the application context is kept, so a running task holds no Activity.
        this.context = context.getApplicationContext();
        this.source = source;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.callback = callback;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream because a decode consumes it. A null stream from
        // openInputStream becomes an IOException.
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass returns no pixels but fills outWidth and outHeight, which
            // calculateInSampleSize reads.
            decode(options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            int orientation = BitmapUtils.getExifOrientation(context, source);
            Matrix matrix = new Matrix();
            matrix.postRotate(BitmapUtils.exifToRotation(orientation));
            // Mirroring is applied after rotation. With 0 degrees and a sign of 1 the matrix stays
            // identity, and the decoded bitmap is returned untouched.
            matrix.postScale(BitmapUtils.exifToFlipSign(orientation), 1);
            return matrix.isIdentity() ? bitmap : BitmapUtils.transformBitmap(bitmap, matrix);
        } catch (Exception e) {
            // The exception is returned, not thrown, so onPostExecute can pass it to onFailure.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Bitmap) {
            callback.onBitmapLoaded((Bitmap) result);
        } else {
            callback.onFailure((Exception) result);
        }
    }
}
