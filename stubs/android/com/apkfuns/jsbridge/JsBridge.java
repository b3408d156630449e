// Stands in for the JsBridge library: hands JS calls to the loaded modules through WebView.addJavascriptInterface.
package com.apkfuns.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.apkfuns.jsbridge.module.JsModule;

public class JsBridge {

    private final String protocol;
    private final String readyFunctionName;
    private final JsModule[] modules;
    private WebView webView;

    private JsBridge(String protocol, String readyFunctionName, JsModule[] modules) {
        this.protocol = protocol;
        this.readyFunctionName = readyFunctionName;
        this.modules = modules;
    }

    public static JsBridge loadModule(String protocol, String readyFunctionName, JsModule... modules) {
        return new JsBridge(protocol, readyFunctionName, modules);
    }

    /** Calls arrive through addJavascriptInterface, so no prompt is ever the bridge's. */
    public boolean callJsPrompt(String message, JsPromptResult result) {
        return false;
    }

    /**
     * Adds each module as the JS object "protocol_moduleName" (present from the next page load on)
     * and makes it window.protocol.moduleName, then calls the page's ready function if it has one.
     */
    public void injectJs(WebView webView) {
        StringBuilder js = new StringBuilder("(function(){var r=window." + readyFunctionName
                + ";var p={};");
        for (JsModule module : modules) {
            String name = protocol + "_" + module.getModuleName();
            if (this.webView != webView) {
                webView.addJavascriptInterface(module, name);
                module.setWebView(webView);
            }
            js.append("p.").append(module.getModuleName()).append("=window.").append(name).append(';');
        }
        this.webView = webView;
        js.append("window.").append(protocol).append("=p;if(typeof r=='function')r();})()");
        webView.evaluateJavascript(js.toString(), null);
    }

    public void release() {
        for (JsModule module : modules) {
            if (webView != null) {
                webView.removeJavascriptInterface(protocol + "_" + module.getModuleName());
            }
            module.setWebView(null);
        }
        webView = null;
    }
}
