/*
 * Builds and sends API requests. A subclass supplies the URL and may override parsing, and
 * getParams adds the common fields to one reused parameter object. request passes the rewritten
 * URL and the parameters to a single lazily created HttpClient, together with a Bridge. The Bridge
 * unwraps the envelope and parses on the thread that delivers the result, then moves to the main
 * thread to drive the loading dialog and the caller's callback.
 */
package network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.dialog.LoadingDialog;
import app.session.UserManager;

import com.qualedex.application.K3Application;
import com.qualedex.application.ui.webview.WebViewActivity;
import com.qualedex.component.network.RequestParams;
import com.qualedex.component.network.RequestUtils;

import http.HttpClient;
import http.NetworkConfig;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import util.JsonParser;

/**
 * 接口请求。服务端返回 {"code":0,"msg":"…","data":…}：code 为 0 时 data 交给 parseResponse，
 * 否则回调 onFailure(code, msg)（9999 需要图形验证码）；不是这种格式的内容整体交给 parseResponse。
 * 系统属性 yoduo.api.base 设置时替换请求地址开头的 https://api.example 与 https://events.example。
 */
public abstract class ApiRequest<T> {

    /**
     * Prefixes that requestUrl replaces, checked in this order; the first matching prefix wins.
     */
    private static final String[] HOSTS = {"https://api.example", "https://events.example"};
    /**
     * Shared by every request in the process and created on first use in client().
     */
    private static HttpClient httpClient;

    /**
     * Reused across calls: getParams writes the common keys into this same object each time, so
     * keys a subclass put earlier stay and the common keys are refreshed.
     */
    protected final RequestParams params = new RequestParams();
    /**
     * May stay null. request then builds no Bridge unless a loading dialog is involved.
     */
    private RequestCallback<T> callback;

    public abstract String getUrl();

    /**
     * 默认按类型参数解析：String 原样返回，其他类型用 JsonParser
     */
    @SuppressWarnings("unchecked")
    public T parseResponse(String content) {
        // Climbs to the direct subclass of ApiRequest, because only its generic superclass is
        // ApiRequest<X>. For C extends B extends ApiRequest<User>, the loop stops at B and the
        // next line reads User.
        Class<?> cls = getClass();
        while (cls.getSuperclass() != ApiRequest.class) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) content;
        }
        // JsonParser catches parse failures and returns null, so malformed JSON reaches onSuccess
        // as null instead of becoming a failure.
        return JsonParser.parseObject(content, type);
    }

    /**
     * 请求参数，含公共参数 udid、user_id（未登录为 "0"）、platform
     */
    public RequestParams getParams() {
        UserManager userManager = K3Application.getInstance().getUserManager();
        // These three keys overwrite any same-named keys a subclass put into params.
        params.putString("udid", userManager.getUdid());
        params.putString("user_id", userManager.isLoggedIn() ? userManager.getUser().getUser_id() : "0");
        params.putString("platform", "android");
        return params;
    }

    /**
     * 完整的 GET 地址
     */
    public String buildUrl() {
        // Uses the rewritten address, so the yoduo.api.base override also applies to pages opened
        // with open().
        return RequestUtils.buildUrl(false, requestUrl(), getParams());
    }

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public void execute(Object tag) {
        // This path sends a POST; requestGet is the GET variant.
        request(false, tag, null);
    }

    public void requestGet(Object tag) {
        request(true, tag, null);
    }

    /**
     * POST，请求期间显示加载框（tag 为界面 Context）
     */
    public void executeWithLoading(Object tag) {
        // tag must be a Context that can host a dialog, or the cast throws here.
        request(false, tag, new LoadingDialog((Context) tag));
    }

    /**
     * 不请求接口，在应用内网页中打开完整地址
     */
    public void open(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", buildUrl());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String requestUrl() {
        String url = getUrl();
        String base = System.getProperty("yoduo.api.base");
        if (base != null && url != null) {
            for (String host : HOSTS) {
                if (url.startsWith(host)) {
                    return base + url.substring(host.length());
                }
            }
        }
        return url;
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    private static synchronized HttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpRequestClient(K3Application.getInstance(), new NetworkConfig(30, 10 * 1024 * 1024));
        }
        return httpClient;
    }

    private void request(boolean get, Object tag, Dialog loading) {
        // A Bridge is created only when there is a callback or a dialog to drive.
        Bridge bridge = callback == null && loading == null ? null : new Bridge(callback, loading);
        if (get) {
            client().get(tag, requestUrl(), getParams(), null, bridge);
        } else {
            client().post(tag, requestUrl(), getParams(), null, bridge);
        }
    }

    /**
     * Runs inline when already on the main thread, otherwise posts to it. A main-thread caller
     * therefore sees the callback before this method returns.
     */
    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * 把传输层回调解包后转到主线程
     */
    private class Bridge extends RequestCallback<String> {

        /**
         * Null when only a loading dialog was given, so every forwarded event checks it.
         */
        private final RequestCallback<T> target;
        private final Dialog loading;

        Bridge(RequestCallback<T> target, Dialog loading) {
            this.target = target;
            this.loading = loading;
        }

        @Override
        public void onStart() {
            // The dialog must be shown on the main thread, and it is shown before the caller's
            // onStart runs.
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (loading != null) {
                        loading.show();
                    }
                    if (target != null) {
                        target.onStart();
                    }
                }
            });
        }

        @Override
        public void onFinish() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    if (target != null) {
                        target.onFinish();
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.onCancel();
                    }
                }
            });
        }

        @Override
        public void onProgress(long totalBytes, long writtenBytes, long length) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.onProgress(totalBytes, writtenBytes, length);
                    }
                }
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.onFailure(code, msg);
                    }
                }
            });
        }

        @Override
        public void onSuccess(String data) {
            try {
                // Parsing runs on the delivering thread before the hop, and only the result
                // handoff runs on the main thread.
                T result = parseResponse(data);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onSuccess(result);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception from parseResponse, including one from a subclass override,
                // becomes failure code -101 carrying the exception message, sent through the same
                // main-thread path.
                onFailure(-101, e.getMessage());
            }
        }

        @Override
        public void onSuccess(int statusCode, String body) {
            // A body that is not a JSON object, such as an array or plain text, leaves envelope
            // null.
            JSONObject envelope = null;
            try {
                envelope = new JSONObject(body);
            } catch (Exception ignored) {
            }
            // A body without a code key is treated as the payload itself.
            if (envelope == null || !envelope.has("code")) {
                onSuccess(body);
                return;
            }
            int code = envelope.optInt("code");
            // For example, {"code":9999,"msg":"m"} becomes onFailure(9999, "m").
            if (code != 0) {
                onFailure(code, envelope.optString("msg"));
                return;
            }
            Object data = envelope.opt("data");
            // A missing data key or a JSON null gives "". An object or array passes on its JSON
            // text, as with {"code":0,"data":{"id":1}} giving {"id":1}, and a string value passes
            // on without quotes.
            onSuccess(data == null || data == JSONObject.NULL ? "" : data.toString());
        }
    }
}
