package utils;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号、邮箱格式校验
 */
public class PhoneUtils {

    private static boolean matches(String regex, String text) {
        // Null text is a non-match rather than an error.
        return text != null && Pattern.matches(regex, text);
    }

    public static boolean isMobileNumber(String text) {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
        return matches("^1[3-9]\\d{9}$", text);
    }

    public static boolean isIdCard15(String text) {
        return matches("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$", text);
    }

    public static boolean isIdCard18(String text) {
        // A six-digit region, a year from 18xx to 20xx, a month, a day from 01 to 31 whatever the
        // month, three digits, then a digit or X/x check character.
        return matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$", text);
    }

    public static boolean isEmail(String text) {
        return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }
}
