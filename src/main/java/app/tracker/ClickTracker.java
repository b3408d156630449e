/*
 * Logs the class name of each clicked source through Logger, but only after init has stored an
 * Application; before that, trackClick does nothing.
 */
package app.tracker;

import android.app.Application;

import log.Logger;

/**
 * 点击统计：记录被点击的监听器
 */
public class ClickTracker {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void trackClick(Object source) {
        if (application != null) {
            Logger.debug("ClickTracker", "click: " + source.getClass().getName());
        }
    }
}
