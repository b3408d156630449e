/*
 * Tests of closing an account. The apply helper logs in, opens the close screen from settings and
 * submits once the agreement is checked. A supplier with a balance gets the server's refusal in a
 * dialog and goes no further. A seller passes through verification by captcha and SMS code, then
 * gives a reason. After that the user is logged out and sent to the login and main screens, and
 * the server has received the reason.
 */
package com.qualedex.application.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.api.CaptchaRequest;
import app.dialog.CheckCodeDialog;
import app.dialog.SimpleDialog;
import app.util.CommonUtils;

public class AccountCloseTest extends AppTestCase {

    /**
     * Submit starts disabled and is enabled only by ticking the agreement, so the helper checks
     * that before tapping both.
     */
    private static Activity apply(String username, String password) {
        logIn(username, password);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.btn_account_close));
        AccountCloseApplyActivity apply = Robolectric.buildActivity(AccountCloseApplyActivity.class, nextStartedActivity()).setup().get();
        assertFalse(apply.findViewById(R.id.btnSubmit).isEnabled());
        click(apply.findViewById(R.id.cb_close_agreement));
        click(apply.findViewById(R.id.btnSubmit));
        return apply;
    }

    @Test
    public void aBalanceLeftStopsTheClosingWithTheServersMessage() {
        apply("supplier", "supplier123");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        assertEquals("您的账户还有余额12.50元，请先提现后再注销",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        // The refusal starts no further screen, so the queue of started Intents stays empty.
        assertNull(nextStartedActivity());
    }

    @Test
    public void verifiedAccountIsClosedAndTheUserSentToLogIn() {
        apply("seller", "seller123");
        // The lambda cannot assign a local, so the Intent it pops is kept in a one-element array.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        AccountCloseVerifyActivity verify = Robolectric.buildActivity(AccountCloseVerifyActivity.class, next[0]).setup().get();
        // The verify screen shows the account's mobile number, which the code is sent to.
        assertEquals("13800000001", ((TextView) verify.findViewById(R.id.tv_mobile)).getText().toString());
        click(verify.findViewById(R.id.btn_send_code));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckCodeDialog);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_checkcode)).setText(captcha());
        click(check.findViewById(R.id.btnSubmit));
        waitUntil(() -> server.smsCode("13800000001") != null);
        ((EditText) verify.findViewById(R.id.et_code)).setText(server.smsCode("13800000001"));
        click(verify.findViewById(R.id.btnSubmit));
        waitUntil(verify::isFinishing);

        // The reason screen takes a reason and a contact number before submitting.
        AccountCloseReasonActivity reason = Robolectric.buildActivity(AccountCloseReasonActivity.class, nextStartedActivity()).setup().get();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("不再使用");
        ((EditText) reason.findViewById(R.id.et_mobile)).setText("13800000001");
        click(reason.findViewById(R.id.btnSubmit));
        // After the close, the login screen is started first and the main screen after it, and the
        // user is logged out.
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        assertEquals(UserLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(K3Application.getInstance().getUserManager().isLoggedIn());
        // The server receives the reason with a suffix added by the app.
        assertEquals("不再使用--来⾃app", server.received("cancel").get(0).get("reason").getAsString());
    }

    /** Fetches a captcha image as the dialog's image view does, and answers the code drawn on it. */
    private static String captcha() {
        // The image is fetched and read to its end before the code is asked for, just as the
        // dialog shows the image before the user answers. A read failure fails the test.
        String key = CommonUtils.getRequestKey();
        try (InputStream in = new URL(new CaptchaRequest(key).getImageUrl()).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return server.captchaCode(key);
    }
}
