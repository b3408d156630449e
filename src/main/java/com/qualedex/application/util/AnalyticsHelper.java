/*
 * Wraps the Umeng MobclickAgent SDK in static helpers for the app's analytics. They cover
 * fixed-name events that carry one key/value attribute, named or labelled events, page-start and
 * pause/resume tracking, and error reports. JSON events take a separate route: each is stamped
 * with a hashed device identifier and sent through an UmengEventRequest tagged with the shared
 * eventSource field. No other state is kept between calls.
 */
package com.qualedex.application.util;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.application.K3Application;
import com.umeng.analytics.MobclickAgent;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import crypto.HashEncoder;
import app.api.UmengEventRequest;

public class AnalyticsHelper {

    /**
     * Shared and mutable; sendJsonEvent reads it at the moment of each send, so the value most
     * recently assigned is attached. It is empty until something sets it.
     */
    public static String eventSource = "";

    /**
     * Back事件
     */
    public static void logBackEvent(Context context, String key, String value) {
        // Each call builds a fresh one-entry map without checking key or value. The SDK gets the
        // application context, never the caller's activity.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context.getApplicationContext(), "backfunction", map);
    }

    /**
     * Same pattern as logBackEvent under the event id "detailfunction"; the other map-based
     * helpers differ only in their ids.
     */
    public static void logDetailEvent(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context.getApplicationContext(), "detailfunction", map);
    }

    public static void logIndexEvent(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context.getApplicationContext(), "indexfunction", map);
    }

    public static void logNavigationEvent(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context.getApplicationContext(), "navigation", map);
    }

    /**
     * 使用umeng方式上传事件
     */
    public static void logEvent(Context context, String eventName) {
        // A null or empty name is dropped silently instead of reaching the SDK.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        MobclickAgent.onEvent(context.getApplicationContext(), eventName);
    }

    public static void logEventLabel(Context context, String eventName, String label) {
        // Both name and label must be non-empty; if either is missing nothing is sent, not even
        // the bare event.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(label)) {
            return;
        }
        MobclickAgent.onEvent(context.getApplicationContext(), eventName, label);
    }

    /**
     * 上报json格式的event事件
     */
    public static void sendJsonEvent(Context context, String eventName, JSONObject object) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Only the name is checked. A null object throws inside the try and, like any failure in
        // hashing or sending, is only printed.
        try {
            // Adds or overwrites an IEID field on the caller's own object, changing it in place.
            // The value is the encoded digest of the UTF-8 bytes of the user manager's UDID.
            object.put("IEID", HashEncoder.encode(HashEncoder.digest(K3Application.getInstance().getUserManager().getUdid().getBytes(StandardCharsets.UTF_8))));
            new UmengEventRequest(eventSource, eventName, object.toString()).execute(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * startPageTrack and startPageRecord make the same call, and both skip empty names.
     */
    public static void startPageTrack(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        MobclickAgent.onPageStart(activityName);
    }

    public static void startPageRecord(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Unlike the event helpers, the context is passed through unchanged, and a null context is
     * ignored rather than throwing.
     */
    public static void pauseAnalytics(Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    public static void resumeAnalytics(Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    /**
     * 上传普通错误信息
     */
    public static void reportError(Context context, String errorMsg) {
        // No null or empty check here, unlike logEvent.
        MobclickAgent.reportError(context, errorMsg);
    }

    public static void logScreenEvent(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context.getApplicationContext(), "screen", map);
    }

    public static void logSearchEvent(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context.getApplicationContext(), "searchgood", map);
    }

    public static void logShareEvent(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context.getApplicationContext(), "Share-to", map);
    }
}
