/*
 * Shows the "title" extra as the toolbar title and renders the "content" extra as an HTML string
 * in a WebView, with no navigation handling or script bridge.
 */
package com.qualedex.application.ui.webview;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

public class WebViewContentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.base_webview_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        setToolbarTitle(title);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Missing or empty content loads an empty document. The null base URL gives the HTML no
        // origin for relative links.
        if (TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

}
