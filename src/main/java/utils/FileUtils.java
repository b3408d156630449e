/*
 * Builds paths under the app's external files directories and deletes file trees.
 */
package utils;

import android.content.Context;

import java.io.File;

/**
 * 应用目录下的文件路径与删除
 */
public class FileUtils {

    public static String getDirectoryPath(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        dir.mkdirs();
        // The trailing slash lets getFilePath append a bare file name.
        return dir.getAbsolutePath() + "/";
    }

    public static String getFilePath(Context context, String dirName, String fileName) {
        return getDirectoryPath(context, dirName) + fileName;
    }

    public static void delete(File file) {
        // listFiles returns null for a plain file, so the recursion stops there. Children are
        // deleted first because a non-empty directory can't be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
