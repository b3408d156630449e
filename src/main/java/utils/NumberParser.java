package utils;

import android.text.TextUtils;

/**
 * 字符串判空与数字解析，解析失败返回0
 */
public class NumberParser {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static int parseInt(String text) {
        // Null input throws on trim and is caught as well, so null, "" and "4.2" all give 0, while
        // " 42 " gives 42.
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
