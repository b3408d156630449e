/*
 * Static helpers for loading bitmaps: a power-of-two decode sample size, a maximum bitmap edge
 * from the screen diagonal capped by canvas and GL limits, EXIF orientation lookup and its split
 * into rotation and mirror sign, matrix transforms, and starting BitmapLoadTask. getMaxBitmapSize
 * depends on GlUtils for the texture limit, where a result of 0 means no cap.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.BitmapLoadCallback;
import app.task.BitmapLoadTask;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {



    /**
     * Expects options filled by a bounds-only decode. Doubles the sample size until both scaled
     * sides fit; for example 4000x3000 with 1000x1000 tries 1, 2, then 4, where 1000x750 fits, and
     * returns 4. Images already within bounds return 1.
     */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Starts from the screen diagonal; for example 1080x1920 gives sqrt(1166400 + 3686400) ≈
     * 2202.9, truncated to 2202. It then lowers this to the canvas limit and the GL texture limit,
     * each only when positive. Without a WindowManager the size stays 0x0 and the result is 0.
     */
    public static int getMaxBitmapSize(@NonNull Context context) {
        int maxWidth, maxHeight;
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(size);
        }
        maxWidth = size.x;
        maxHeight = size.y;

        // Diagonal of the screen
        int maxBitmapSize = (int) Math.sqrt((Math.pow(maxWidth, 2.0) + Math.pow(maxHeight, 2.0)));

        Canvas canvas = new Canvas();
        int maxBitmap = Math.min(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
        if (maxBitmap > 0) {
            maxBitmapSize = Math.min(maxBitmapSize, maxBitmap);
        }

        int maxTextureSize = GlUtils.getMaxTextureSize();
        if (maxTextureSize > 0) {
            maxBitmapSize = Math.min(maxBitmapSize, maxTextureSize);
        }

        return maxBitmapSize;
    }


    /**
     * Null is ignored and an IOException from close is swallowed, so this can sit in finally
     * blocks without masking an earlier exception.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        //noinspection EmptyCatchBlock
        try {
            if (closeable == null || !(closeable instanceof Closeable)) return;
            closeable.close();
        } catch (IOException e) {
        }
    }

    public static void decodeUriAsync(@NonNull Context context, @NonNull Uri source, @Nullable Uri tmpDest,
                                      int reqWidth, int reqHeight, BitmapLoadCallback bitmapLoadCallback) {
        @SuppressLint("StaticFieldLeak") BitmapLoadTask loadTask = new BitmapLoadTask(context, source, tmpDest, reqWidth, reqHeight, bitmapLoadCallback);
        // Uses the thread pool executor, so several loads can run in parallel instead of queuing
        // on AsyncTask's default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Gives only the rotation part; mirrored orientations are paired with exifToFlipSign. For
     * example TRANSVERSE gives 270 here and -1 there, and FLIP_VERTICAL becomes 180 degrees plus a
     * horizontal flip. Unknown values, including 0, give 0.
     */
    public static int exifToRotation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return 0;
        }
    }

    /**
     * Returns -1 for the four mirrored EXIF orientations and 1 for the rest, so a caller can scale
     * x by this sign after rotating.
     */
    public static int exifToFlipSign(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return -1;
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_ROTATE_180:
            default:
                return 1;
        }
    }

    /**
     * Returns 0 when the stream cannot be opened or reading fails; exifToRotation and
     * exifToFlipSign both treat 0 like a normal orientation.
     */
    public static int getExifOrientation(@NonNull Context context, @NonNull Uri uri) {
        int orientation = 0;
        InputStream is = null;
        //noinspection EmptyCatchBlock
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return orientation;
            }
            orientation = new ExifReader(is).getOrientation();
        } catch (IOException e) {
        } finally {
            closeQuietly(is);
        }
        return orientation;
    }

    /**
     * Returns the transformed bitmap unless it has the same content as the original, and returns
     * the original when memory runs out. The original is never recycled here; that is left to the
     * caller.
     */
    public static Bitmap transformBitmap(@NonNull Bitmap originBitmap, @NonNull Matrix transformMatrix) {
        Bitmap converted = originBitmap;
        try {
            converted = Bitmap.createBitmap(
                    originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), transformMatrix, true);
            if (!originBitmap.sameAs(converted)) {
                originBitmap = converted;
            }
        } catch (OutOfMemoryError e) {
        }
        return originBitmap;
    }
}
