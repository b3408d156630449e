/*
 * Sets up the app process at start: it keeps a static reference to itself, and in the main process
 * it starts click tracking, activity lifecycle callbacks and the UI kit, while other processes
 * only give WebView a separate data directory. The lifecycle callbacks keep ActivityStack in step
 * with created and destroyed activities, remember the last resumed activity weakly, and clear the
 * int cache when MainActivity pauses. Managers and caches are built lazily by their getters, and
 * clearCaches and exitApp end the session or the process.
 */
package com.qualedex.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import app.activity.ActivityStack;
import imageloader.BaseImageLoader;
import app.router.AppRouter;
import app.session.FilterMenuCache;
import app.session.IntCache;
import app.session.PushNotificationManager;
import app.session.UserManager;
import app.tracker.ClickTracker;
import utils.DeviceUtils;
import util.PreferenceUtils;

import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.component.app.AppConfig;
import com.qualedex.component.app.LaraApplication;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.collections.ArrayDeque;

public class K3Application extends LaraApplication {

    @SuppressLint("StaticFieldLeak")
    private static K3Application instance;
    private UserManager userManager;
    private PushNotificationManager pushNotificationManager;
    private FilterMenuCache filterMenuCache;
    private IntCache intCache;
    private WeakReference<Activity> currentActivityRef;
    private K3UIKit uiKit;
    public List<PackageInfo> installedPackages = new ArrayDeque<>();

    /**
     * Returns null until onCreate has run, because the field is set only there.
     */
    public static K3Application getInstance() {
        return K3Application.instance;
    }

    private void initEarly() {

    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity is pushed, so the stack mirrors what is alive together
                // with the removal on destroy.
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Held weakly so a finished activity can still be garbage-collected after it stops
                // being current.
                currentActivityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof MainActivity) {
                    // Leaving the main screen drops the int cache, so it only holds values
                    // gathered during one visit to MainActivity.
                    K3Application.getInstance().getIntCache().clear();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal must come first; otherwise the activity being destroyed would still
                // count as current and the empty-stack check below could never pass.
                ActivityStack.getInstance().removeActivity(activity);
                // the last remaining activity was closed and it was not the main screen
                if (!(activity instanceof MainActivity) && ActivityStack.getInstance().currentActivity() == null) {
                    AppRouter.startMain(activity);
                }
            }
        });
    }

    /**
     * After the activity has been collected the reference yields null, so callers may get null
     * here.
     */
    public Activity getCurrentActivity() {
        return currentActivityRef.get();
    }

    /**
     * Each of these getters fetches its singleton with the application context on first call and
     * reuses it afterwards, so no activity context is held.
     */
    public FilterMenuCache getFilterMenuCache() {
        if (filterMenuCache == null) {
            filterMenuCache = FilterMenuCache.getInstance(getApplicationContext());
        }
        return filterMenuCache;
    }

    public PushNotificationManager getPushNotificationManager() {
        if (pushNotificationManager == null) {
            pushNotificationManager = PushNotificationManager.getInstance(getApplicationContext());
        }
        return pushNotificationManager;
    }

    public UserManager getUserManager() {
        if (userManager == null) {
            userManager = UserManager.getInstance(getApplicationContext());
        }
        return userManager;
    }

    public IntCache getIntCache() {
        if (intCache == null) {
            intCache = IntCache.getInstance(getApplicationContext());
        }
        return intCache;
    }

    /**
     * Reads the stored version code (0 if none) and then overwrites it with the current one, so
     * only the first call per upgrade returns true: stored 0 and current 12 give true, and a
     * second call compares 12 with 12 and gives false.
     */
    public boolean isNewVersion() {
        int version = DeviceUtils.getVersionCode(this);
        int lastVersion = PreferenceUtils.getInt("preference_app_version_code", 0);
        PreferenceUtils.putInt("preference_app_version_code", version);
        return lastVersion != version;
    }

    @Override
    public AppConfig createAppConfig() {
        // Builds the app configuration with debug mode turned off.
        return new AppConfig.Builder()
                .setDebug(false)
                .build();
    }

    public void clearCaches() {
        // Unbinds the push alias, ends the user session, empties the int cache and hides any
        // loading indicator, in that order.
        getUserManager().unbindPushAlias();
        getUserManager().logout();
        getIntCache().clear();
        AppRouter.hideLoading();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onCreate() {
        super.onCreate();
        // Set straight after super so that code run later in this method and the lifecycle
        // callbacks can reach the app through getInstance.
        instance = this;

        // Installs a VM policy with no checks enabled, replacing whatever VM policy was active
        // before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Below Android P the process name cannot be read this way, so the process is then treated
        // as the main one.
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : "cn.k3.yoduo";

        // Only the main process gets tracking, lifecycle callbacks and the UI kit; every other
        // process of the app skips them.
        if ("cn.k3.yoduo".equals(processName)) {
            initEarly();
            ClickTracker.init(this);
            registerLifecycleCallbacks();

            uiKit = new K3UIKit();
            uiKit.init(this);
        } else {
            // WebView data directories must not be shared between processes
            WebView.setDataDirectorySuffix(processName);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the image loader's in-memory cache when the system reports low memory.
        BaseImageLoader.clearMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void exitApp() {
        // Killing its own pid ends the process; System.exit(0) follows as a second way to end it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
