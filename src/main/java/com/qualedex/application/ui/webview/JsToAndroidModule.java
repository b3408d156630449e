/*
 * Bridge object exposed to web pages under the module name "app". Page calls for actions, QR
 * scanning and image picking are moved onto the UI thread and handed to the WebViewActivity set
 * through setJsListener. Results travel back by evaluating a window function on the page.
 * setJsListener must run before the page calls any method, since every method dereferences
 * listener.
 */
package com.qualedex.application.ui.webview;

import android.webkit.JavascriptInterface;

import app.download.StringListCallback;
import app.router.AppRouter;

import com.apkfuns.jsbridge.module.JsModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** JS bridge module: page actions go to AppRouter.handleJsAction; scan and image pick results go back to the page. */
public class JsToAndroidModule extends JsModule {
    private WebViewActivity listener;

    public void setJsListener(WebViewActivity listener) {
        this.listener = listener;
    }

    @Override
    public String getModuleName() {
        return "app";
    }

    @JavascriptInterface
    public void action(String type, String data) {
        // JavascriptInterface methods are called on a WebView background thread, so work touching
        // the activity is posted to the UI thread.
        listener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppRouter.handleJsAction(listener, type, data);
            }
        });
    }

    @JavascriptInterface
    public void scanQrCode() {
        listener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.startQrCodeScan();
            }
        });
    }

    @JavascriptInterface
    public void fetchImage(String count, String types, String from) {
        listener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The picked strings go back as one JSON array literal; for example, a list of a
                // and b becomes onFetchImage(["a","b"]).
                listener.fetchImage(count, types, from, new StringListCallback() {
                    @Override
                    public void onSuccess(List<String> result) {
                        callJs("onFetchImage", new JSONArray(result).toString());
                    }
                });
            }
        });
    }

    public void qrCodeScanSuccessCallback(String result) {
        // quote turns the raw result into a JavaScript string literal, adding quotes and escapes.
        callJs("onQrCodeScan", JSONObject.quote(result));
    }

    private void callJs(String function, String arg) {
        // With no WebView attached, the result is dropped.
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The guard calls the function only if the page defines it; for the result abc
                    // the page evaluates window.onQrCodeScan&&window.onQrCodeScan("abc").
                    mWebView.evaluateJavascript("window." + function + "&&window." + function + "(" + arg + ")", null);
                }
            });
        }
    }
}
