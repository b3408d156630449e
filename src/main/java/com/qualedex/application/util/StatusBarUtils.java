/*
 * Lets an activity lay out under the status bar. setFullScreenLayout first clears vendor dark
 * status bar icon flags through reflection, then sets the layout-fullscreen system UI flag on the
 * decor view. Each vendor helper swallows every exception, so on a device without those classes or
 * fields it does nothing.
 */
package com.qualedex.application.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * setSystemUiVisibility replaces the whole flag set, so it clears any system UI flags set
     * earlier on the decor view and leaves only LAYOUT_FULLSCREEN.
     */
    @TargetApi(23)
    public static void setFullScreenLayout(Activity activity) {
        // 小米
        setMiuiDarkStatusBar(activity, false);
        // 魅族
        setMeizuDarkStatusBar(activity, false);
        // 布局延伸到状态栏
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // 兼容小米
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setMiuiDarkStatusBar(@NonNull Activity activity, boolean dark) {
        Class windowClazz = activity.getWindow().getClass();
        try {
            Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
            Method extraFlagField = windowClazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With dark false it writes 0 under the
            // dark-mode bit, which clears only that bit and leaves the other extra flags alone.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // Nothing due to the methods are not exists
        }
    }

    // 兼容魅族
    private static void setMeizuDarkStatusBar(@NonNull Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field flag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int originalValue = flag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Read-modify-write of one bit. For example, flags 0b0110 with bit 0b0100 give 0b0010
            // when dark is false and stay 0b0110 when dark is true. The setAttributes call below
            // is what applies the change to the window.
            value = dark ? value | originalValue : value & (~originalValue);
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
        } catch (Exception ignored) {
            // Nothing due to the fields are not exists
        }
    }
}
