/*
 * Exercises WebViewActivity in one long scenario on a single page. It covers the URL and title
 * from the router intent, the k3app_app JavaScript bridge opening a product, a QR scan and an
 * image pick, a link with a non-web scheme, saving a long-pressed image, and a reload after login.
 * Every step shares the activity's shadow and the main looper, so each bridge call is followed by
 * idling the looper before its effect is read. The last part checks that the contact page URL
 * carries user_id exactly once.
 */
package com.qualedex.application.ui.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.king.zxing.CameraScan;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.product.ProductDetailActivity;
import com.qualedex.application.ui.qrcode.QRCodeScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;

import app.router.AppRouter;

public class WebViewActivityTest extends AppTestCase {

    @Test
    public void pageLoadsWithTitleBridgesJsActionsScanAndPickAndReloadsForTheNewUser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openWebView(host, "关于", "https://h5.example/about.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, nextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://h5.example/about.html", web.getLastLoadedUrl());
        assertEquals("关于", ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString());

        // The page-finished callback is called by hand because no real page load takes place under
        // Robolectric.
        web.getWebViewClient().onPageFinished(webView, "https://h5.example/about.html");
        JsToAndroidModule module = (JsToAndroidModule) web.getJavascriptInterface("k3app_app");
        module.action("product", "301");
        // Idles the main looper so that work posted by the bridge call runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent product = nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());

        // The link is intercepted, and with no app installed to handle it the client returns true
        // and shows the app-not-found toast.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("找不到需要打开的应用", ShadowToast.getTextOfLatestToast());

        // The camera permission is granted first so that scanning goes straight to the scanner
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        module.scanQrCode();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(0xC9, scan.requestCode);
        // The scan result is fed back as an activity result, and the page is then expected to get
        // it through a JavaScript call to onQrCodeScan with the text quoted.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, "K3-301"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("onQrCodeScan(\"K3-301\")"));

        module.fetchImage("3", "image", "album");
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing album as the source starts a GET_CONTENT picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivityForResult().intent.getAction());

        // From Android 10 on, the long-pressed PNG goes into the gallery through MediaStore.
        ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The insert id is set so that the row the MediaStore insert creates matches the URI whose
        // output stream is captured just below.
        media.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        // The hit test reports an image given as a base64 data URL, and the bytes saved must equal
        // that payload decoded.
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo="));
        assertTrue(web.getOnLongClickListener().onLongClick(webView));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast is polled because the save does not finish within the click.
        waitUntil(() -> "文件已保存至图库".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Base64.decode("iVBORw0KGgo=", Base64.DEFAULT), saved.toByteArray());

        logIn("seller", "seller123");
        shadowOf(Looper.getMainLooper()).idle();
        // After login the open page must reload its URL with a query carrying user_id 1001, and
        // the URL itself is used as the failure message.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://h5.example/about.html?") && web.getLastLoadedUrl().contains("user_id=1001"));

        AppRouter.openContactUs(page);
        Intent contactUs = nextStartedActivity();
        WebViewActivity contact = Robolectric.buildActivity(WebViewActivity.class, contactUs).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf((WebView) contact.findViewById(R.id.webView)).getLastLoadedUrl();
        // The contact page must load exactly the url extra that the router put in its intent.
        assertEquals(contactUs.getStringExtra("url"), loaded);
        // Splitting on user_id= gives one more piece than there are occurrences, so length minus
        // one counts them, and exactly one shows the parameter was not added twice.
        assertEquals(loaded, 1, loaded.split("user_id=").length - 1);
    }
}
