/*
 * Base Application that keeps a static reference to itself and asks the subclass for its AppConfig
 * once, while the process starts.
 */
package com.qualedex.component.app;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 应用基类：保存应用实例与子类给出的配置
 */
public abstract class LaraApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static LaraApplication instance;
    private AppConfig appConfig;

    /**
     * Returns null until onCreate has run.
     */
    public static LaraApplication getInstance() {
        return instance;
    }

    public abstract AppConfig createAppConfig();

    @Override
    public void onCreate() {
        // Set before super.onCreate, so code running from there can already reach the instance.
        instance = this;
        super.onCreate();
        appConfig = createAppConfig();
    }
}
