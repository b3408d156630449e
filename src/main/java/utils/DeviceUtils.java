/*
 * Static device helpers bound to the application context from LaraApplication, plus a shared
 * main-thread Handler and a background thread pool. DeviceUtils2 extends this class to reuse
 * getContext and MAIN_HANDLER.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.qualedex.component.app.LaraApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备与线程工具
 */
public class DeviceUtils {

    /**
     * Protected so the subclass can post delayed work on the same main-looper handler.
     */
    protected static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones; nothing here shuts it down.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Context getContext() {
        return LaraApplication.getInstance();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure an empty PackageInfo is returned, so getVersionCode gives 0 and
            // getVersionName gives null.
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static void dialPhone(Context context, String tel) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static int dp2px(float dp) {
        // Rounds half up: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.0, which becomes 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current message
        // finishes.
        MAIN_HANDLER.post(runnable);
    }
}
