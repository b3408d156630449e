/*
 * Lets the user save an image from a WebView to the device gallery by long-pressing it. The
 * long-click listener checks that the press landed on an image, asks for confirmation in an
 * AlertDialog and, on confirm, starts ImageDownloadAsyncTask with the image source. The task
 * either decodes a base64 PNG data URL directly or downloads the source through Glide and
 * re-encodes it as JPEG. On Android 10 and above it writes the bytes through a MediaStore insert;
 * below that it writes a file in the public DCIM folder and sends a media-scan broadcast. Toasts
 * report the start and the outcome on the main thread.
 */
package com.qualedex.application.ui.webview;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutionException;

public class WebViewImageSaveHandler implements View.OnLongClickListener {

    /**
     * Used to build the confirmation dialog and handed to each download task it starts.
     */
    Context mContext;

    public WebViewImageSaveHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onLongClick(View view) {
        // For a view that is not a WebView, or a press on anything but an image, the method
        // returns false, so the long press stays unconsumed.
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            WebView.HitTestResult result = webView
                    .getHitTestResult();

            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                // For an image hit, getExtra holds the image source, which may be a network
                // address or a data: URL.
                final String imageSource = result.getExtra();
                if (TextUtils.isEmpty(imageSource)) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("保存图片到本地")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("保存",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The task does its work on a background thread, so the
                                        // dialog can close right away while the image is saved.
                                        new ImageDownloadAsyncTask(mContext).execute(imageSource);
                                        dialog.dismiss();
                                    }
                                });
                builder.create().show();
                // Returning true marks the long press as consumed once the dialog is shown.
                return true;
            }
        }
        return false;
    }

    public static class ImageDownloadAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Holds the application context instead of the caller's, so a running task does not keep
         * an activity alive. onPostExecute clears it.
         */
        private SoftReference<Context> mContext;

        public ImageDownloadAsyncTask(Context context) {
            mContext = new SoftReference<>(context.getApplicationContext());
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                // Only PNG data URLs take this branch. The text after the comma is the base64
                // payload, so decoding it yields the image bytes without any network access.
                if (urls[0].startsWith("data:image/png;base64,")) {
                    byte[] data = Base64.decode(urls[0].split(",")[1], Base64.DEFAULT);
                    InputStream inputStream = new ByteArrayInputStream(data);

                    // From Android 10 on, the image goes through MediaStore, as below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The name comes from the current millisecond time, so 12345 gives
                        // IMG-12345.png, stored under DCIM.
                        Uri uri = insertImageFileIntoMediaStore(mContext.get(),
                                "IMG-" + System.currentTimeMillis() + ".png",
                                "png", Environment.DIRECTORY_DCIM);
                        // saveFileQ closes inputStream itself, which is why this branch returns
                        // without closing it.
                        return saveFileQ(mContext.get(), inputStream, uri);
                    }
                    saveFile(inputStream);
                    inputStream.close();
                    return true;
                } else {
                    String url = urls[0];
                    // submit().get() blocks this worker thread until Glide finishes. A load
                    // failure arrives as ExecutionException and an interruption as
                    // InterruptedException; both are caught below and turned into false.
                    Bitmap bitmap = Glide.with(mContext.get())
                            .asBitmap()
                            .load(url)
                            .submit()
                            .get();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Every image on this branch is re-encoded as JPEG at quality 90, whatever its
                    // source format, which matches the .jpg name and jpg type used below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                    ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri uri = insertImageFileIntoMediaStore(mContext.get(),
                                "IMG-" + System.currentTimeMillis() + ".jpg",
                                "jpg", Environment.DIRECTORY_DCIM);
                        boolean success = saveFileQ(mContext.get(), inputStream, uri);
                        inputStream.close();
                        baos.close();
                        return success;
                    } else {
                        saveFile(inputStream);
                        inputStream.close();
                        baos.close();
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Reached only after one of the caught exceptions, so onPostExecute shows the failure
            // toast.
            return false;
        }

        /**
         * Copies the stream into the MediaStore entry in 1024-byte chunks. It returns false when
         * there is no uri, when the resolver gives no output stream, or when any exception is
         * thrown, and true only after the full copy. The finally block closes both streams,
         * including the input owned by the caller.
         */
        private static boolean saveFileQ(@NonNull Context context,
                                         @NonNull InputStream inputStream,
                                         @Nullable Uri uri) {
            if (uri == null) {
                return false;
            }
            OutputStream originalFileOutStream = null;
            try {
                originalFileOutStream = context.getContentResolver().openOutputStream(uri);
                if (originalFileOutStream == null) {
                    return false;
                }
                byte[] data = new byte[1024];
                int byteCount = 0;
                while ((byteCount = inputStream.read(data)) != -1) {
                    originalFileOutStream.write(data, 0, byteCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();

                    if (originalFileOutStream != null)
                        originalFileOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private Uri insertImageFileIntoMediaStore(@NonNull Context context,
                                                  @NonNull String fileName,
                                                  @NonNull String fileType,
                                                  String relativePath) {
            // RELATIVE_PATH exists only from Android 10 on. So below that, or with no path given,
            // this returns null, and saveFileQ then reports false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || TextUtils.isEmpty(relativePath)) {
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, fileName);
            // fileType becomes the MIME subtype, so "png" gives image/png.
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + fileType);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
            // The insert creates the gallery entry and returns its content uri, or null if it
            // fails.
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        private File saveFile(InputStream inputStream) throws IOException {
            byte[] buffer = new byte[2048];
            // Writes straight into the public DCIM folder, and the name always ends in .jpg.
            String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            String fileName = "IMG-" + System.currentTimeMillis();
            File targetFile = new File(fileDir + File.separator + fileName + ".jpg");
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            // A file with the same name, created in the same millisecond, is deleted so the new
            // image replaces it.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            OutputStream outputStream = new FileOutputStream(targetFile);

            int len;
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } finally {
                // Only the output stream is closed here; the caller closes the input stream after
                // this returns.
                outputStream.close();
            }
            if (targetFile.exists()) {
                Uri uri = Uri.fromFile(targetFile);
                // The scan broadcast asks the media scanner to index the new file so it appears in
                // the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                mContext.get().sendBroadcast(intent);
            }

            return targetFile;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            Toast.makeText(mContext.get(), "开始下载", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The result is false only when a caught exception occurred or saveFileQ reported
            // failure.
            if (result) {
                Toast.makeText(mContext.get(), "文件已保存至图库", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext.get(), "文件下载失败！", Toast.LENGTH_SHORT).show();
            }
            // Dropping the reference after the last toast releases the context. Since an AsyncTask
            // can run only once, nothing reads it afterwards.
            mContext.clear();
            mContext = null;
        }
    }
}
