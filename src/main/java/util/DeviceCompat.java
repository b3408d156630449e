/*
 * Wraps SDK_INT comparisons so callers test the O and Q API levels by name; needsMediaScan is the
 * inverse of the Q check.
 */
package util;

import android.os.Build;

public class DeviceCompat {

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Before Q the media scanner must be told about written files; from Q MediaStore indexes its own rows.
     */
    public static boolean needsMediaScan() {
        return !isAtLeastQ();
    }
}
