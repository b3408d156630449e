/*
 * Builds request keys from the current time in milliseconds, written as a decimal string.
 */
package app.util;

public class CommonUtils {

    /**
     * A new key on every call, so each captcha image request is distinct.
     */
    public static String getRequestKey() {
        return String.valueOf(System.currentTimeMillis());
    }
}
