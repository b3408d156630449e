/*
 * Sets up process-wide UI state that other screens share. init stores the Application, registers
 * ServiceContract and ServiceImplementation, installs default pull-to-refresh header and footer
 * builders, creates an application-scoped ViewModelProvider and starts observing whether the whole
 * process is in the foreground. All of this lives in static fields, so init must run before
 * getAppViewModel or initThirdPartySdks, because both read fields that only init assigns. Each
 * time the process comes back to the foreground, showSplashAd opens SplashAdvActivity over the
 * current activity. It does so at most once per hour, counted from init or from the last launch.
 */
package com.qualedex.application.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.qualedex.application.K3Application;
import com.qualedex.application.ui.splash.SplashAdvActivity;
import com.qualedex.application.ui.viewmodel.AppScopeViewModel;
import com.mob.MobSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.umeng.commonsdk.UMConfigure;

import log.Logger;

import locator.ServiceLocator;

import registry.ServiceRegistry;

import service.ServiceContract;
import service.ServiceImplementation;

public class K3UIKit {

    private static Application application;

    /**
     * Backs the app-scoped view models; it is created once in init and kept for the life of the
     * process.
     */
    private static ViewModelStore viewModelStore;
    private static ViewModelProvider viewModelProvider;

    private static boolean inBackground = true;
    /**
     * Time in milliseconds of init or of the last splash launch; showSplashAd measures its hourly
     * gate from this value.
     */
    private static long lastShowTime;

    /**
     * Written only by the process lifecycle observer in init: false on resume, true on pause.
     */
    static void setInBackground(boolean inBackground) {
        K3UIKit.inBackground = inBackground;
    }

    /**
     * Only AppScopeViewModel subclasses are allowed, and the provider keeps one instance per class
     * in the process-wide store, so every caller gets the same shared model. A
     * NullPointerException follows if this runs before init has built the provider.
     */
    public static <T extends ViewModel> T getAppViewModel(@NonNull Class<T> modelClass) {
        if (!AppScopeViewModel.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException("the model class should be subclass of AppScopeViewModel");
        }
        return viewModelProvider.get(modelClass);
    }

    public static boolean loginAgreementChecked;

    /**
     * application.getApplicationContext() relies on init having stored the Application, so calling
     * this first fails. The pre-init uses that application context, while init and the push setup
     * use the context passed in.
     */
    public static void initThirdPartySdks(Context context) {
        UMConfigure.preInit(application.getApplicationContext(), null, null);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobSDK.init(context);

        //个推SDK初始化
        PushManager.getInstance().initialize(context);

        //个推设置Logger,打印debug日志
        PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Logger.debug("K3UIKit", s);
            }
        });
    }

    /**
     * Tells MobSDK that the user granted the privacy policy; nothing here calls it automatically.
     */
    public static void agreePolicy() {
        MobSDK.submitPolicyGrantResult(true);
    }

    public void init(Application application) {
        K3UIKit.application = application;

        ServiceLocator.register(ServiceContract.class);

        ServiceRegistry.register(ServiceImplementation.class);

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                ClassicsHeader header = new ClassicsHeader(context);
                header.setEnableLastTime(false);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(20.0F);
                return footer;
            }
        });

        // ProcessLifecycleOwner reports the app as a whole rather than single activities, so
        // onResume fires when the app returns from the background, not on every screen switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
                K3UIKit.setInBackground(false);
                showSplashAd();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
                K3UIKit.setInBackground(true);
            }
        });

        // AndroidViewModelFactory lets the store also build AndroidViewModel subclasses that take
        // the Application in their constructor.
        viewModelProvider = new ViewModelProvider(viewModelStore = new ViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(application));

        // The clock starts here, so no splash ad appears during the first hour after init, even
        // though the first foreground also triggers onResume.
        lastShowTime = System.currentTimeMillis();
    }

    public static void showSplashAd() {
        long now = System.currentTimeMillis();
        // 3600000 ms is one hour. With lastShowTime at T, a resume at T+30 min gives 1,800,000 and
        // nothing is shown, while one at T+61 min passes the check.
        boolean enabled = (now - lastShowTime) >= 3600000;
        Logger.debug("K3UIKit","加载广告:time="+now+"   lastShowTime="+lastShowTime);
        if (enabled) {
            // The timestamp is updated before the null check, so a resume with no current activity
            // still uses up the hour.
            lastShowTime = now;
            Activity activity = K3Application.getInstance().getCurrentActivity();
            if (activity != null) {
                activity.startActivity(new Intent(activity, SplashAdvActivity.class));
            }
        }
    }
}
