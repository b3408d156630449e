/*
 * Long-pressing an image in a WebView opens a dialog asking whether to save it, and confirming
 * runs ImageSaveTask on the image's address. The task shows a start toast, then works in the
 * background. It either decodes a base64 PNG data URL, or loads the address with Glide and
 * re-encodes it as JPEG at quality 90. On Android Q and later it writes the bytes through
 * MediaStore into DCIM; on older versions it writes a file in the public DCIM directory and
 * broadcasts a media scan. onPostExecute shows a success or failure toast and then drops the
 * task's context reference.
 */
package app.download;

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

public class LongClickImageSaver implements View.OnLongClickListener {

    /**
     * Used to build the confirmation dialog, so it must be a context that can show an AlertDialog,
     * such as an Activity; the save task itself only keeps its application context.
     */
    Context context;

    public LongClickImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Returns true, consuming the long click, only when the view is a WebView whose hit is an
     * image with a non-empty address; every other case returns false so default long-click
     * handling still runs.
     */
    @Override
    public boolean onLongClick(View view) {

        if (view instanceof WebView) {
            WebView.HitTestResult result = ((WebView) view).getHitTestResult();

            // Only IMAGE_TYPE is handled; other hit types, including images wrapped in links,
            // reported as a different type, fall through to false.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                String imagePath = result.getExtra();

                if (!TextUtils.isEmpty(imagePath)) {


                    // show dialog
                    new AlertDialog.Builder(context)
                            .setTitle("保存图片到本地")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {


                                    // Each confirmation starts a fresh task, because an AsyncTask
                                    // instance can execute only once; the image address captured
                                    // from the hit test is its single parameter.
                                    new ImageSaveTask(context).execute(imagePath);
                                    // User clicked Yes button
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();



                    // True is returned as soon as the dialog is shown, before the user has chosen
                    // either button.
                    return true;
                }

            }
        }
        return false;
    }


    /**
     * Takes one string, either a data:image/png;base64 URL or a loadable image address, and
     * reports whether the image was stored.
     */
    public static class ImageSaveTask extends AsyncTask<String,Void, Boolean> {

        /**
         * Soft reference to the application context; it is cleared and nulled in onPostExecute, so
         * nothing may use it after the result is delivered.
         */
        private SoftReference<Context> contextRef;

        public ImageSaveTask(Context context) {
            // The application context is stored instead of the caller's so a running task does not
            // keep an Activity alive.
            contextRef = new SoftReference<>(context.getApplicationContext());
        }

        /**
         * Returns null below Q, where RELATIVE_PATH is not available, or when appDir is empty;
         * writeStreamToUri then returns false for the null Uri.
         */
        @Nullable
        private Uri insertImageToMediaStore(Context context, String displayName,
                                            String bitmapFormat, String appDir) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return null;
            }
            if (TextUtils.isEmpty(appDir)) {
                return null;
            }

            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.DESCRIPTION, displayName);
            // The format string is appended as given, so "png" gives image/png and "jpg" gives
            // image/jpg.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + bitmapFormat);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, appDir);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }



        /**
         * Used only below Q: writes the stream to DCIM as IMG-<current millis>.jpg. The extension
         * is always .jpg, even when the bytes are the decoded PNG. The input stream is not closed
         * here; the caller closes it.
         */
        private File saveStreamToFile(InputStream input) throws IOException {
            byte[] buf = new byte[1024 * 2];
            int len;
            OutputStream output = null;

                String APP_DIR_ALBUM = Environment.DIRECTORY_DCIM;

                File appPicDir = Environment.getExternalStoragePublicDirectory(APP_DIR_ALBUM);
                String absolutePath = appPicDir.getAbsolutePath();

                // Names come from System.currentTimeMillis(), so two saves in the same millisecond
                // get the same name, and the existing file is deleted below so the later save
                // replaces it.
                String fName = "IMG-" + System.currentTimeMillis();


                File destFile = new File(absolutePath + File.separator + fName+ ".jpg");
                //检查是否存在文件夹
                if (!destFile.getParentFile().exists()) {
                    // Creates DCIM when it does not exist yet, otherwise opening the
                    // FileOutputStream would fail.
                    destFile.getParentFile().mkdirs();
                }
                //检查是否存在文件
                if (destFile.exists()) {
                    destFile.delete();
                }


                output = new FileOutputStream(destFile);
                try {
                    while ((len = input.read(buf)) != -1) {
                        output.write(buf, 0, len);
                    }
                } finally {
                    output.close();
                }


                // The scan broadcast makes the new file show up in gallery apps without waiting
                // for a full media rescan.
                if (destFile.exists()){
                    Uri fileUri = Uri.fromFile(destFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(fileUri);
                    contextRef.get().sendBroadcast(scanIntent);
                }

            return destFile;
        }


        /**
         * 将数据流拷贝到Uri指定的文件中
         *
         * @param context application context
         * @param input   数据流
         * @param output  要保存到的Uri
         */
        private static boolean writeStreamToUri(Context context, InputStream input, Uri output) {
            // Copies input into the content Uri with a 1 KB buffer and closes both streams in the
            // finally block. A null Uri returns false before anything is opened.
            if (output == null) {
                return false;
            }
            boolean success = true;
            OutputStream out = null;
            try {
                out = context.getContentResolver().openOutputStream(output);
                // openOutputStream can return null, for example when the provider has no stream
                // for the Uri; that counts as failure.
                if (out == null) {
                    return false;
                }
                byte[] buffer = new byte[1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return success;
        }






        @Override
        protected Boolean doInBackground(String... params) {
            ByteArrayInputStream bais ;
            try {
                // Only this exact PNG prefix takes the decode path; any other string, including
                // other data URL types, goes to Glide.
                if (params[0].startsWith("data:image/png;base64,")) {
                    // Takes the text after the first comma; for example
                    // "data:image/png;base64,AAAA" gives "AAAA".
                    String base64 = params[0].split(",")[1];

                    byte[] data = Base64.decode(base64, Base64.DEFAULT);
                    bais = new ByteArrayInputStream(data);

                    // From Q on, the image goes through MediaStore, as the remote image below does.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Q and later the PNG is inserted as a .png with image/png MIME type
                        // under DCIM; writeStreamToUri closes bais itself.
                        Uri uri = insertImageToMediaStore(contextRef.get(), "IMG-" + System.currentTimeMillis() + ".png", "png", Environment.DIRECTORY_DCIM);
                        return writeStreamToUri(contextRef.get(), bais, uri);
                    }
                    // Below Q the PNG bytes are written to a .jpg file by saveStreamToFile.
                    saveStreamToFile(bais);
                    bais.close();
                    return true;
                } else {
                    String imgUrl = params[0];
                    // submit().get() blocks this background thread until Glide finishes; a load
                    // failure arrives as ExecutionException and an interrupt as
                    // InterruptedException, both giving false.
                    Bitmap bitmap = Glide.with(contextRef.get())
                            .asBitmap()
                            .load(imgUrl)
                            .submit()
                            .get();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The image is re-encoded as JPEG at quality 90, so the stored bytes differ
                    // from the source and any transparency is lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    bais = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        //存到Photos
                        Uri uri = insertImageToMediaStore(contextRef.get(), "IMG-" + System.currentTimeMillis() + ".jpg", "jpg", Environment.DIRECTORY_DCIM);
                        // writeStreamToUri already closed bais; closing a ByteArrayInputStream
                        // again has no effect.
                        boolean saved = writeStreamToUri(contextRef.get(),bais,uri);
                        bais.close();
                        byteArrayOutputStream.close();
                        return saved;
                    }else {
                        // 适配安卓9在本地
                        saveStreamToFile(bais);
                        bais.close();
                        byteArrayOutputStream.close();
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
            return false;
        }



        @Override
        protected void onPostExecute(Boolean saved) {
            if (saved) {
                Toast.makeText(contextRef.get(),"文件已保存至图库", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(contextRef.get(),"文件下载失败！", Toast.LENGTH_SHORT).show();
            }
            // Free resources by nulling the soft ref
            contextRef.clear();
            // After this the task can no longer show toasts; only onPreExecute and this method use
            // contextRef on the main thread.
            contextRef = null;
        }

        @Override
        protected void onPreExecute() {
            Toast.makeText(contextRef.get(),"开始下载", Toast.LENGTH_SHORT).show();
        }





    }
}
