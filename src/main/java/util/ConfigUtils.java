/*
 * Static helpers with no shared state. They read an asset config into a string, close streams
 * quietly, resolve URIs to file paths and MIME types, and build app-specific external files and
 * FileProvider URIs. MediaPicker uses getFile and getUriForFile together to make its camera file.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 默认配置（assets 下的 key.json）与文件、媒体路径工具
 */
public class ConfigUtils {

    public static String getDefaultConfig(Context context, String key) {
        InputStream in = null;
        // Opens assets/<key>.json, so key "home" reads home.json. A missing asset throws
        // IOException and the method returns "".
        try {
            in = context.getAssets().open(key + ".json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, then decodes the whole buffer as
            // UTF-8, so multi-byte characters split across chunks stay intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // Runs on success and on failure; in is still null if open threw.
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        // Skips nulls and swallows each close failure, so later streams still get closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // A file URI already carries the path, and any other URI is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            // Null when the query returns no cursor or no row.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static String getMimeType(String fileName) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
        // getFileExtensionFromUrl yields "" when there is no extension, and an unknown extension
        // gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static String getMediaDir(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getPackageName()).getPath();
    }

    public static void createDir(String path) {
        // The result is ignored, so an existing directory is not an error.
        new File(path).mkdirs();
    }

    public static File getFile(Context context, String dirType, String name) {
        return new File(context.getExternalFilesDir(dirType), name);
    }

    public static File createFile(File file) {
        // Creates missing parent directories first. If the file exists, createNewFile leaves it as
        // it is, and an IOException is only printed, so the same File is returned either way.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File createFile(File dir, String name) {
        return createFile(new File(dir, name));
    }

    public static File getPublicDirectory(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths.
        return FileProvider.getUriForFile(context, "cn.k3.yoduo.fileProvider", file);
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
