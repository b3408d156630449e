/*
 * Builds absolute paths for files the app writes. Temp files go in a tmp folder under the external
 * files directory, timestamped names are placed through FileUtils, and other paths go under the
 * "search" directory.
 */
package com.qualedex.application.helper;

import android.content.Context;

import com.qualedex.component.app.LaraApplication;

import utils.DateUtils;
import utils.FileUtils;

import java.io.File;

public class PathConfigurationHelper {

    public enum Module {
        privilege, update, temp, media, courierInfo
    }

    /**
     * Returns null when external storage is unavailable. Otherwise it creates tmp if needed and
     * joins time and type, so "1700" and "jpg" give <external dir>/tmp/1700.jpg.
     */
    public static String getTempFilePath(Context context, String time, String type) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null)
            return null;
        String downloadPath = externalFilesDir.getAbsolutePath();
        File savePath = new File(downloadPath + "/tmp/");
        savePath.mkdirs();
        return (new File(savePath, time + "." + type)).getAbsolutePath();
    }

    /**
     * Produces tag_time.type, so tag "log" and type "txt" give log_<current time>.txt.
     */
    private static String getFileName(String tag, String type) {
        return String.format("%s_%s.%s", tag, DateUtils.getCurrentTime(), type);
    }

    public static String getTimestampedFilePath(Context context, String pathName, String tag, String type) {
        return FileUtils.getFilePath(context, pathName, getFileName(tag, type));
    }

    public static String getSearchFilePath(String filePath) {
        return FileUtils.getDirectoryPath(LaraApplication.getInstance(), "search") + filePath;
    }
}
