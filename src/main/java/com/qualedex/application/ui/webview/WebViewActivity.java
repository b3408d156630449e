/*
 * Shows a web page from the intent's "url" extra in a WebView and links page script to native
 * features. initData reads the extras, and initView builds the action bar and swipe-to-refresh,
 * creates the JsBridge module "k3app", sets up the WebView and loads the url. The chrome client
 * passes prompt() calls to the bridge and drives the progress bar and title. The web client
 * re-injects the bridge after each page finishes and hands payment and tbopen URLs to other apps.
 * Image picks (request 88) and QR scans (request 0XC9) come back through onActivityResult, and a
 * non-null user from UserViewModel reloads or reopens the page.
 */
package com.qualedex.application.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.CustomUrlRequest;

import com.apkfuns.jsbridge.JsBridge;
import com.king.zxing.CameraScan;
import com.qualedex.application.R;
import com.qualedex.application.helper.PathConfigurationHelper;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.qrcode.QRCodeScanActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.view.ActionBarWebLayout;
import com.qualedex.component.mediapacker.MimeType;

import app.download.ImageDownloader;
import app.download.LongClickImageSaver;
import app.download.StringListCallback;
import app.file.MediaStoreHelper;
import app.router.AppRouter;

import utils.DeviceUtils2;
import utils.NumberParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

import picker.MediaPicker;

import imageloader.ImageLoaderEngine;

import capture.FileProviderConfig;

public class WebViewActivity extends BaseActivity implements ImageDownloader {

    protected ActionBarWebLayout actionBarLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ProgressBar progressBar;
    protected WebView webView;

    protected String title;
    protected String url;
    /**
     * Comes from the "refresh" extra, default false; it only switches the swipe-to-refresh gesture
     * on or off.
     */
    protected boolean refreshEnabled;

    /**
     * Holds the callback from the latest fetchImage call, so both the permission-denied path and
     * onActivityResult answer it; a second call before a result replaces the first callback.
     */
    private StringListCallback imagePickCallback;
    private UserViewModel userViewModel;

    /**
     * Receives calls from page script and also the QR scan result; it is created in initView,
     * before any scan can be started.
     */
    private JsToAndroidModule jsToAndroidModule;
    private JsBridge jsBridge;

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            Logger.info(tag, "onJsAlert " + message);
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            Logger.info(tag, "onJsConfirm " + message);
            return super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Logger.info(tag, "onJsPrompt " + url);
            // A prompt message is first offered to the bridge; when the bridge claims it, the
            // bridge fills in result and returning true suppresses the default dialog.
            if (null != jsBridge) {
                if (jsBridge.callJsPrompt(message, result)) {
                    return true;
                }
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.debug(tag, "progress：" + newProgress);
            // Above 80 percent, both the swipe spinner and the progress bar are hidden, so a swipe
            // reload stops spinning slightly before the page fully finishes.
            if (newProgress > 80) {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String pageUrl = view.getUrl();
            if (!TextUtils.isEmpty(title) && !pageUrl.endsWith(".jpg")
                    && !pageUrl.endsWith(".png") && !pageUrl.endsWith(".jpeg")
                    && !title.startsWith("http://") && title.length() <= 8) {
                actionBarLayout.setTitle(title);
            }
            // Each received title also re-checks history, so the close button follows navigation.
            refreshRightButton();
        }
    };


    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.debug(tag, "onLoadResource url=" + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug(tag, "onPageFinished");
            progressBar.setVisibility(View.GONE);
            // The bridge script is injected on every page finish, because each newly loaded
            // document starts without the k3app object.
            if (jsBridge != null){
                jsBridge.injectJs(view);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug(tag, "onPageStarted");
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(tag, "onReceivedError");
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(tag, "shouldOverrideUrlLoading url=" + url);
            // Payment URLs are opened by another app through ACTION_VIEW; returning true always
            // keeps the WebView from loading the scheme itself, whether or not an app was found.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay://platformapi/startapp?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Checking resolveActivity first avoids a launch with no handler; when nothing
                    // can handle the URL a toast is shown instead.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        DeviceUtils2.showToast("找不到需要打开的应用");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any launch failure is printed and reported to analytics with the URL and
                    // message instead of crashing the page.
                    AnalyticsHelper.reportError(DeviceUtils2.getContext(), "支付跳转异常： url=" + url + "  ex:" + e.getMessage());
                }
                return true;
            } else if (url.startsWith("tbopen://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        DeviceUtils2.showToast("找不到需要打开的应用");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsHelper.reportError(DeviceUtils2.getContext(), "支付跳转异常： url=" + url + "  ex:" + e.getMessage());
                }
                return true;
            }
            // Every other URL gets the default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * 删除整个目录
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void deleteRecursively(File file) {
        // Removes children depth-first before their directory, because File.delete fails on a
        // non-empty directory; the delete at the end removes the emptied directory itself.
        Logger.verbose(tag, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        } else {
            Logger.info(tag, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * 配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView webView) {
        // Script, DOM storage and window opening are enabled for bridge-driven pages. Plain file
        // access stays on, but file URLs may not read other file or remote origins, and http
        // content may load inside https pages.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        //关闭内置缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // Wide viewport with overview mode lays pages out by their viewport meta tag and zooms out
        // to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //启用DOM存储API
        webSettings.setDomStorageEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setBlockNetworkImage(false);
        //允许https和http混合模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * 刷新右侧按钮
     */
    private void refreshRightButton() {
        // The right button closes the activity. It is shown only while there is back history,
        // since with no history the left back button already finishes.
        if (webView.canGoBack()) {
            actionBarLayout.showRightButton();
        } else {
            actionBarLayout.hideRightButton();
        }
    }

    private void reloadOrFinish() {
        String currentUrl = webView.getUrl();
        if (url.contains("&user_id=0&") && url.contains(currentUrl)) {
            AppRouter.openH5Page(getActivity(), currentUrl);
            finish();
        } else {
            CustomUrlRequest builder = new CustomUrlRequest();
            builder.setUrl(currentUrl);
            webView.loadUrl(builder.buildUrl());
        }
    }

    @Override
    public void startQrCodeScan() {
        // Asks for the camera with an explanation. On grant it starts the scanner with request
        // code 0XC9, which onActivityResult matches; on denial it only shows a toast.
        requestPermissionWithTips(R.string.permission_camera_title, R.string.permission_ercord_tips, new String[]{
                Manifest.permission.CAMERA
        }, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                Intent intent = new Intent(getActivity(), QRCodeScanActivity.class);
                startActivityForResult(intent, 0XC9);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("缺少必要权限，功能暂无法使用");
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the launch extras. A missing or empty url shows a toast and finishes the activity.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        refreshEnabled = getIntent().getBooleanExtra("refresh", false);
        if (TextUtils.isEmpty(url)) {
            showToast("url地址为空");
            finish();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // The bridge module is created before the WebView loads the url, so onJsPrompt and
        // onPageFinished already find jsBridge non-null for the first page. The activity is
        // registered as the module's listener.
        actionBarLayout = new ActionBarWebLayout(this);
        actionBarLayout.setTitle(title);
        // The left button acts like system back and walks page history first; the right button
        // closes the activity at once.
        actionBarLayout.setLeftButton(view -> onBackPressed());
        actionBarLayout.setRightButton(view -> finish());
        actionBarLayout.hideRightButton();
        setCustomActionBar(actionBarLayout);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A swipe deletes the WebView database files and cache directories before reloading the
        // current page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 清除缓存
                clearWebCache();
                webView.reload();
            }
        });

        // The gesture is enabled only when the "refresh" extra was true.
        if (refreshEnabled) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

        progressBar = findViewById(R.id.progressBar);

        jsToAndroidModule = new JsToAndroidModule();
        jsToAndroidModule.setJsListener(this);
        jsBridge = JsBridge.loadModule("k3app", "k3app", jsToAndroidModule);

        webView = findViewById(R.id.webView);
        // 设置浏览器配置
        configureWebSettings(webView);
        webView.setOnLongClickListener(new LongClickImageSaver(this));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);


        userViewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        // Observed with this activity as lifecycle owner. Null values are ignored, and any
        // non-null user triggers reloadOrFinish.
        userViewModel.getUserLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                if (object != null) {
                    reloadOrFinish();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Deletes the two WebView database names, then the files/cache and cache/webviewCache
     * directories if they exist. Errors from deleting the databases are printed and ignored.
     */
    protected void clearWebCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/cache");
        Logger.debug(tag, "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Logger.debug(tag, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }
        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
    }

    @Override
    public void fetchImage(String count, String types, String from, StringListCallback callback) {
        // The callback is stored before asking for permission, so denial and a later pick result
        // both report to the same callback.
        imagePickCallback = callback;
        // The parsed count is used both as the selection limit and as the grid maximum.
        int maxCount = NumberParser.parseInt(count);
        requestStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(String[] permissions) {
                // Opens the picker with request code 88 in a single-column grid. Camera capture is
                // enabled only when from equals "camera".
                MediaPicker.fromActivity(getActivity())
                        .choose(MimeType.ofAll(), false)
                        .countable(false)
                        .showSingleMediaType(true)
                        .capture(TextUtils.equals(from, "camera"))
                        .captureConfig(new FileProviderConfig(true, "cn.k3.yoduo.fileProvider", "test"))
                        .maxSelectable(maxCount)
                        .spanCount(1)
                        .thumbnailScale(0.85f)
                        .imageEngine(new ImageLoaderEngine())
                        .enableAnimation(true)
                        .originalEnable(true)
                        .gridMaxCount(maxCount)
                        .autoHideToolbar(true)
                        .forResult(88);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                if (imagePickCallback != null) {
                    imagePickCallback.onFailure("permission denied");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null uri list returns without calling the callback, and a cancelled pick reports "user
        // cancel".
        if (requestCode == 88) {
            if (resultCode == RESULT_OK) {
                List<Uri> uriList = MediaPicker.obtainResult(data);
                if (uriList == null) {
                    return;
                }
                showProgressDialog();
                List<String> paths = new ArrayList<>();
                // Copying runs off the main thread. Each uri is copied to a new timestamped png
                // path under "temp", and the paths are collected in uri order.
                DeviceUtils2.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < uriList.size(); i++) {
                            Uri uri = uriList.get(i);
                            String path = PathConfigurationHelper.getTimestampedFilePath(getActivity(), "temp", "IMAGE", "png");
                            File toFile = new File(path);
                            MediaStoreHelper.copyUriToFile(getActivity(), uri, toFile);
                            paths.add(path);
                        }

                        // The dialog is dismissed and the callback is answered back on the main
                        // thread, after all copies finish.
                        DeviceUtils2.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                if (imagePickCallback != null) {
                                    imagePickCallback.onSuccess(paths);
                                }
                            }
                        });
                    }
                });
            } else {
                if (imagePickCallback != null) {
                    imagePickCallback.onFailure("user cancel");
                }
            }
            return;
        } else if (requestCode == 0XC9) {//扫码
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra(CameraScan.SCAN_RESULT);
                jsToAndroidModule.qrCodeScanSuccessCallback(result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks WebView history first, and the activity is left only when no history remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        refreshRightButton();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The bridge is released first. The WebView then has script turned off, is blanked,
        // detached from both clients and destroyed; setting it to null makes the later null checks
        // in onBackPressed and onStop skip it.
        if (jsBridge != null){
            jsBridge.release();
        }
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Restores url from the "url" key written in onSaveInstanceState. The framework calls this
        // two-argument overload only for activities declared with persistableMode
        // persistAcrossReboots.
        url = savedInstanceState.getString("url");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("url", url);
    }

    @Override
    protected void onStop() {
        if (null != webView) {
            // Any load still in progress is stopped when the activity leaves the screen.
            webView.stopLoading();
        }
        super.onStop();
    }

}
