/*
 * Saves content into the device's shared media collections. It inserts a MediaStore record for an
 * image, audio, video or other file, then writes bytes into the returned Uri, either from a
 * network download or from a Bitmap; copyUriToFile instead copies a content Uri into a plain File.
 * download and saveBitmapWithName both get a writable Uri from insertMediaRecord and stream data
 * into it. When DeviceCompat.needsMediaScan is true, they then pass the resolved path and MIME
 * type to scanFile. The type code is shared by every method: 1 image, 2 audio, 3 video, and
 * anything else a generic download.
 */
package app.file;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import util.ConfigUtils;
import util.DeviceCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import log.Logger;

/**
 * 多媒体文件管理帮助类
 */
public class MediaStoreHelper {

    /**
     * Package-visible wrapper over insertMediaRecord; download calls it with a null file and zero
     * duration, width and height, so only name and type shape the record.
     */
    static Uri createUri(Context context, File file, String name, int type, long duration, int width, int height) {
        return insertMediaRecord(context, file, name, type, duration, width, height);
    }

    /**
     * Package-visible wrapper over scanFile, used by download once the body has been fully
     * written.
     */
    static void scanMedia(Context context, String path, String mime) {
        scanFile(context, path, mime);
    }

    /**
     * 把Uri里面的内容保存到文件
     */
    public static void copyUriToFile(Context context, Uri srcUri, File destFile) {
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            // Opens the source read-only; the AutoCloseInputStream wrapper closes the descriptor
            // when the stream is closed in finally.
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(srcUri, "r");
            in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            fos = new FileOutputStream(destFile);
            int len;
            // Copies in 2048-byte chunks; read returns -1 only at end of stream, and passing len
            // means a final partial chunk writes just the bytes read.
            byte[] buffer = new byte[2048];
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Either stream may still be null if opening failed before it was assigned.
            ConfigUtils.closeQuietly(fos, in);
        }
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback {
        void onStart();

        /**
         * total is the body's content length, current the bytes written so far, and progress the
         * size of the last chunk; a 5000-byte body read in full 2048-byte chunks gives current
         * 2048, 4096, 5000 with a last progress of 904.
         */
        void onProgress(long total, long current, long progress);

        void onSuccess(Uri uri);

        void onCancel();

        void onFailure(String msg);

        /**
         * download calls onFinish just before each terminal callback (onSuccess, onCancel or
         * onFailure), not after it.
         */
        void onFinish();
    }

    /**
     * 下载文件到本地
     *
     * @param context  上下文
     * @param url      下载地址
     * @param fileName 本地文件名
     * @param type     文件类型
     * @param callback 回调
     */
    public static void download(Context context, String url, String fileName, final int type, final DownloadCallback callback) {
        // onStart fires on the calling thread; every later callback runs on an OkHttp background
        // thread, because the call is enqueued.
        if (callback != null) callback.onStart();
        // A null or empty fileName gets a timestamped default whose extension follows type, e.g.
        // type 2 gives AUDIO_ plus a 14-digit timestamp and .mp3.
        final String name = TextUtils.isEmpty(fileName) ? defaultFileName(type) : fileName;
        Request request = new Request.Builder().url(url).build();
        // A new client is built for each download, with two-hour connect, write and read timeouts
        // replacing OkHttp's much shorter defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2, TimeUnit.HOURS);
        builder.writeTimeout(2, TimeUnit.HOURS);
        builder.readTimeout(2, TimeUnit.HOURS);
        OkHttpClient client = builder.build();
        // enqueue returns at once, so download itself never blocks and reports everything through
        // the callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFinish();
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A call cancelled before the body is read is reported through onCancel; the
                // unread response is closed to release its connection.
                if (call.isCanceled()) {
                    response.close();
                    if (callback != null) {
                        callback.onFinish();
                        callback.onCancel();
                    }
                    return;
                }
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    // The record is created only after a successful response arrives, so a failed
                    // request or an error status leaves no empty entry behind.
                    if (!response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure(response.code() + " " + response.message());
                        }
                        return;
                    }
                    // With a null file no SIZE column is set; the record exists before any byte is
                    // written.
                    Uri uri = createUri(context, null, name, type, 0, 0, 0);
                    if (uri != null) {
                        // openOutputStream can return null, which the branch below reports as a
                        // save failure.
                        outputStream = context.getContentResolver().openOutputStream(uri);
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("\u521b\u5efa\u6587\u4ef6\u5931\u8d25");
                        }
                        return;
                    }
                    if (outputStream != null) {
                        inputStream = response.body().byteStream();
                        // OkHttp reports -1 when the server sends no length, and that value
                        // reaches onProgress unchanged.
                        final long total = response.body().contentLength();
                        long progress = 0;
                        int len;
                        byte[] buffer = new byte[2048];
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                            progress += len;
                            if (callback != null) callback.onProgress(total, progress, len);
                        }
                        outputStream.flush();
                        // Scanning happens only after flush, so the scanner sees the complete
                        // file; the path comes from resolving the content Uri back to a filesystem
                        // location.
                        if (DeviceCompat.needsMediaScan()) scanMedia(context, ConfigUtils.getPathFromUri(context, uri), ConfigUtils.getMimeType(name));
                        if (callback != null) {
                            callback.onFinish();
                            callback.onSuccess(uri);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("\u4fdd\u5b58\u6587\u4ef6\u5931\u8d25");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFinish();
                        callback.onFailure(e.getMessage());
                    }
                } finally {
                    // Closes the output stream, the input stream and the response together; either
                    // stream may be null, depending on where the flow stopped.
                    ConfigUtils.closeQuietly(outputStream, inputStream, response);
                }
            }
        });
    }

    /**
     * Maps the shared type code to a prefix and extension, with a timestamp to the second in the
     * default locale; two calls with the same type in the same second yield the same name.
     */
    private static String defaultFileName(int type) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        if (type == 3) {
            return String.format("VIDEO_%s.mp4", time);
        } else if (type == 2) {
            return String.format("AUDIO_%s.mp3", time);
        } else if (type == 1) {
            return String.format("IMG_%s.jpg", time);
        }
        return String.format("FILE_%s", time);
    }

    /**
     * 添加一条新的媒体信息
     *
     * @param context     上下文
     * @param destination 待添加的文件
     * @param name        文件名
     * @param type        文件类型
     * @param duration    播放时长
     * @return 返回中的Uri。
     */
    private static Uri insertMediaRecord(Context context, File destination, String name, int type, long duration, int width, int height) {
        // Fills the columns common to every type, then chooses the collection by type. When
        // DeviceCompat.isAtLeastQ is true, the item goes under a RELATIVE_PATH in the matching
        // public directory. Otherwise an absolute DATA path inside ConfigUtils.getMediaDir is set,
        // after the directory has been created.
        Uri mediaUri = null;
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, ConfigUtils.getMimeType(name));
        values.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        //插入时间需要是当前时间的秒
        long dateSecond = now / 1000;
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateSecond);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSecond);
        // SIZE is set only for an existing file; download and saveBitmapWithName pass null, so
        // they skip it.
        boolean haveFile = ConfigUtils.isFileExists(destination);
        if (haveFile) {
            values.put(MediaStore.MediaColumns.SIZE, destination.length());
        }
        if (type == 1) {
            // Image
            if (DeviceCompat.isAtLeastQ()) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            } else {
                String dir = ConfigUtils.getMediaDir(context);
                ConfigUtils.createDir(dir);
                values.put(MediaStore.Images.Media.DATA, dir + "/" + name);
            }
            // Zero or negative dimensions are left out rather than stored.
            if (width > 0) values.put(MediaStore.Images.Media.WIDTH, width);
            if (height > 0) values.put(MediaStore.Images.Media.HEIGHT, height);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else if (type == 2) {
            //Audio
            if (DeviceCompat.isAtLeastQ()) {
                values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
            } else {
                String dir = ConfigUtils.getMediaDir(context);
                ConfigUtils.createDir(dir);
                values.put(MediaStore.Audio.Media.DATA, dir + "/" + name);
            }
            // Duration is stored only when positive; download passes 0, so downloaded audio has no
            // duration column.
            if (duration > 0) values.put(MediaStore.Audio.Media.DURATION, duration);
            mediaUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } else if (type == 3) {
            // Video
            if (DeviceCompat.isAtLeastQ()) {
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            } else {
                String dir = ConfigUtils.getMediaDir(context);
                ConfigUtils.createDir(dir);
                values.put(MediaStore.Video.Media.DATA, dir + "/" + name);
            }
            if (duration > 0) values.put(MediaStore.Video.VideoColumns.DURATION, duration);
            if (width > 0) values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            if (height > 0) values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            mediaUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Any other type code is a generic download. When isAtLeastQ is true it goes into the
            // Downloads collection. Otherwise no MediaStore row is inserted: a file is created in
            // the downloads directory and exposed through ConfigUtils.getUriForFile.
            if (DeviceCompat.isAtLeastQ()) {
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                mediaUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            } else {
                File file = ConfigUtils.getFile(context, Environment.DIRECTORY_DOWNLOADS, name);
                File destFile = ConfigUtils.createFile(file);
                mediaUri = ConfigUtils.getUriForFile(context, destFile);
            }
        }
        // ContentResolver.insert can return null, so this can be null; callers treat that as
        // failure.
        return mediaUri;
    }

    /**
     * 保存图片到指定路径
     *
     * @param context 上下文
     * @param bitmap  需要保存的图片
     * @return 成功后返回一个Uri
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        // Passes a null name, so saveBitmapWithName generates a timestamped IMG_ name.
        return saveBitmapWithName(context, bitmap, null);
    }

    /**
     * 保存图片到指定路径
     *
     * @param context 上下文
     * @param bitmap  需要保存的图片
     * @param name    保存的名字
     * @return 成功后返回一个Uri
     */
    public static Uri saveBitmapWithName(Context context, Bitmap bitmap, String name) {
        OutputStream outputStream = null;
        Uri imgUri = null;
        // A null bitmap is logged and returns null before any record is inserted.
        if (bitmap == null) {
            Logger.error("MediaHelper", "Bitmap is null");
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            name = defaultFileName(1);
        }
        try {
            // The bitmap's own pixel size fills WIDTH and HEIGHT, and the record is always an
            // image (type 1).
            imgUri = insertMediaRecord(context, null, name, 1, 0, bitmap.getWidth(), bitmap.getHeight());
            if (imgUri != null) {
                outputStream = context.getContentResolver().openOutputStream(imgUri);
            }
            if (outputStream != null) {
                // Encodes as JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                if (DeviceCompat.needsMediaScan()) scanFile(context, ConfigUtils.getPathFromUri(context, imgUri), ConfigUtils.getMimeType(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
            imgUri = null;
        } finally {
            ConfigUtils.closeQuietly(outputStream);
        }
        return imgUri;
    }

    /**
     * 通知图库扫描新添加的文件
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    private static void scanFile(Context context, String filePath, String mime) {
        // Asks the system scanner to index one path with its MIME type; the listener only logs the
        // result, so callers are not told when scanning finishes.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{mime}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.debug("MediaHelper", String.format("onScanCompleted#uri:%s   path:%s", uri, path));
            }
        });
    }

}
