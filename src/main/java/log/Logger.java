/*
 * Static wrappers over android.util.Log at fixed levels, where log behaves the same as debug.
 */
package log;

import android.util.Log;

/**
 * 日志输出（android.util.Log）
 */
public class Logger {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugFormat(String tag, String format, Object... args) {
        // Formats with the default locale, and a format that doesn't match the arguments throws
        // before anything is logged.
        Log.d(tag, String.format(format, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
