/*
 * Tests the login screen's password, SMS and WeChat routes and holds the static helpers the other
 * user tests import: openLogin, type, smsCode and captcha. smsCode clicks a send button, answers
 * the image-captcha dialog with captcha(), then polls the test server for the code it issued to
 * that mobile. Each route is exercised after clicking the agreement row, and the first password
 * and WeChat clicks show what happens before it is clicked.
 */
package com.qualedex.application.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.util.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.api.CaptchaRequest;
import app.dialog.CheckCodeDialog;
import app.router.AppRouter;
import app.session.UserManager;
import app.util.CommonUtils;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

public class UserLoginTest extends AppTestCase {

    /**
     * Clears caches, then starts the login screen through the router so that the jump URL travels
     * in the intent the router builds.
     */
    static UserLoginActivity openLogin(String jumpUrl) {
        K3Application.getInstance().clearCaches();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.startUserLoginWithJumpUrl(from, jumpUrl);
        return Robolectric.buildActivity(UserLoginActivity.class, nextStartedActivity()).setup().get();
    }

    @Test
    public void passwordLoginKeepsTheUserClosesTheScreenAndOpensTheJumpUrl() {
        UserLoginActivity login = openLogin("https://app.market.example/help");
        UserManager users = K3Application.getInstance().getUserManager();
        click(login.findViewById(R.id.btn_login));
        // With both fields empty and the agreement not yet accepted, the empty-field toast is the
        // one shown.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.layoutLoginAgreement));
        ((EditText) login.findViewById(R.id.et_username)).setText("seller");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        click(login.findViewById(R.id.btn_login));
        // The wrong-password toast arrives after the login request, so it is polled, and the user
        // must stay logged out.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(users.isLoggedIn());

        ((EditText) login.findViewById(R.id.et_password)).setText("seller123");
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        assertEquals("1001", users.getUser().getUser_id());
        // The url extra only has to start with the jump URL, which leaves room for appended query
        // parameters.
        assertTrue(nextStartedActivity().getStringExtra("url").startsWith("https://app.market.example/help"));
    }

    /**
     * Works on any TextView, including EditText fields, and a missing id ends in a
     * NullPointerException.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsLoginAsksForTheImageCaptchaThenLogsIn() {
        UserLoginActivity login = openLogin(null);
        click(login.findViewById(R.id.layoutLoginAgreement));
        // Switches the screen to SMS login before the mobile and code fields are filled.
        click(login.findViewById(R.id.tv_sms_login));
        type(login, R.id.et_mobile, "13800000001");
        String code = smsCode(login, "13800000001");
        type(login, R.id.et_code, code);
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        assertEquals("1001", K3Application.getInstance().getUserManager().getUser().getUser_id());
    }

    /** Clicks the send button; the server first asks for the image captcha, which is answered in the dialog. */
    static String smsCode(Activity a, String mobile) {
        return smsCode(a, R.id.btn_code, mobile);
    }

    /**
     * Takes the send button's id so that screens whose button is not btn_code can use it.
     */
    static String smsCode(Activity a, int button, String mobile) {
        click(a.findViewById(button));
        // The captcha dialog shows up only after the click's work runs, so the latest dialog is
        // polled until it is a CheckCodeDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckCodeDialog);
        CheckCodeDialog dialog = (CheckCodeDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_checkcode)).setText(captcha());
        click(dialog.findViewById(R.id.btnSubmit));
        // A null result means the server has not yet issued a code for this mobile.
        waitUntil(() -> server.smsCode(mobile) != null);
        return server.smsCode(mobile);
    }

    /** Fetches a captcha of its own from the URL the screens load (the key of their own load is its time in ms, not known here) and answers its code, which the server takes as it takes any code it issued. */
    static String captcha() {
        String key = CommonUtils.getRequestKey();
        // The image is read to the end and its bytes are discarded, because only the request made
        // under this key matters.
        try (InputStream in = new URL(new CaptchaRequest(key).getImageUrl()).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            // A fetch failure becomes an AssertionError so that the calling test fails without
            // callers having to declare IOException.
            throw new AssertionError(e);
        }
        return server.captchaCode(key);
    }

    @Test
    public void wechatLoginLinksAnUnboundAccountThenLogsInByTheBinding() {
        // Registering a package with WeChat's package name makes the package manager report WeChat
        // as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PlatformDb db = new PlatformDb();
        db.put("userID", "wx-openid-1");
        db.put("nickname", "微信用户");
        // ShareSDK will report this openid and nickname as the WeChat user, and the user is reset
        // to null at the end so later tests don't see it.
        ShareSDK.setPlatformUser(ShareUtils.wechatName, db);

        UserLoginActivity login = openLogin(null);
        click(login.findViewById(R.id.btn_weixin));
        // Until the agreement is accepted, the WeChat button only shows the agreement tip.
        assertEquals(login.getString(R.string.login_agreement_tips), ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.layoutLoginAgreement));
        click(login.findViewById(R.id.btn_weixin));
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        // The unbound openid leads to the account-type screen, which shows the nickname and binds
        // the openid to an existing account by password.
        LoginPlatformAccountTypeActivity link = Robolectric.buildActivity(LoginPlatformAccountTypeActivity.class, next[0]).setup().get();
        assertEquals("微信用户", ((TextView) link.findViewById(R.id.tv_nickname)).getText().toString());
        type(link, R.id.et_username, "seller");
        type(link, R.id.et_password, "seller123");
        click(link.findViewById(R.id.btn_bind));
        waitUntil(link::isFinishing);
        // Binding also finishes the login screen behind it.
        assertTrue(login.isFinishing());
        assertEquals("1001", K3Application.getInstance().getUserManager().getUser().getUser_id());

        // A second WeChat login with the same openid now finishes without the binding screen,
        // because the binding was stored.
        UserLoginActivity again = openLogin(null);
        click(again.findViewById(R.id.layoutLoginAgreement));
        click(again.findViewById(R.id.btn_weixin));
        waitUntil(again::isFinishing);
        ShareSDK.setPlatformUser(ShareUtils.wechatName, null);
        assertEquals("1001", K3Application.getInstance().getUserManager().getUser().getUser_id());
    }
}
