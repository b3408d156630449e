/*
 * Reads and writes single values in one private SharedPreferences file named app_preferences,
 * looked up from the application instance on each call.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualedex.component.app.LaraApplication;

/**
 * 应用偏好设置（SharedPreferences）
 */
public class PreferenceUtils {

    private static SharedPreferences prefs() {
        return LaraApplication.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key gives "" here, and false, 0 or 0L in the other single-argument getters.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        // Removing a key that is absent leaves the stored values unchanged.
        prefs().edit().remove(key).apply();
    }
}
