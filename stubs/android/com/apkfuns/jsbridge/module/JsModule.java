// Stands in for JsBridge's module base: a module's @JavascriptInterface methods are what JS can call.
package com.apkfuns.jsbridge.module;

import android.webkit.WebView;

public abstract class JsModule {

    /** The WebView the module is injected into (null before injectJs and after release). */
    protected WebView mWebView;

    public abstract String getModuleName();

    public void setWebView(WebView webView) {
        mWebView = webView;
    }
}
