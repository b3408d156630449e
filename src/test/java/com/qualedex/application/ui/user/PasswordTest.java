/*
 * Runs the two password flows screen by screen. The forgotten-password path goes from account
 * entry with an image captcha, through SMS verification, to a new password that leaves the user
 * logged in. The change path verifies the logged-in user's mobile by SMS, checks the old password,
 * and sends the user to MainActivity logged out. Each screen is built from the intent the previous
 * screen started.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.UserLoginTest.captcha;
import static com.qualedex.application.ui.user.UserLoginTest.smsCode;
import static com.qualedex.application.ui.user.UserLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.router.AppRouter;

public class PasswordTest extends AppTestCase {

    @Test
    public void forgottenPasswordIsResetBySmsAndTheUserLoggedIn() {
        K3Application.getInstance().clearCaches();
        PasswordForgetAccountActivity account = Robolectric.buildActivity(PasswordForgetAccountActivity.class).setup().get();
        type(account, R.id.etPhone, "seller");
        type(account, R.id.et_checkcode, captcha());
        click(account.findViewById(R.id.btnSubmit));
        // The one-slot array lets the waitUntil lambda store the intent it polled, since a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        // The entered account name resolves to its mobile, which is passed to the verification
        // screen as the mobile extra.
        assertEquals("13800000001", next[0].getStringExtra("mobile"));

        PasswordForgetVifyActivity vify = Robolectric.buildActivity(PasswordForgetVifyActivity.class, next[0]).setup().get();
        type(vify, R.id.et_code, smsCode(vify, "13800000001"));
        click(vify.findViewById(R.id.btn_submit));
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);

        PasswordForgetModifyActivity modify = Robolectric.buildActivity(PasswordForgetModifyActivity.class, next[0]).setup().get();
        type(modify, R.id.etPassword, "reset123");
        type(modify, R.id.et_again_password, "reset124");
        click(modify.findViewById(R.id.btnSubmit));
        // Mismatched entries are rejected with a toast right after the click, without any waiting.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_again_password, "reset123");
        click(modify.findViewById(R.id.btnSubmit));
        waitUntil(modify::isFinishing);
        // A successful reset leaves the seller logged in, so user 1001 is present without a
        // separate login.
        assertEquals("1001", K3Application.getInstance().getUserManager().getUser().getUser_id());
    }

    @Test
    public void loggedInUserChangesThePasswordAndIsAskedToLogInAgain() {
        logIn("supplier", "supplier123");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.startPasswordModify(from);
        PasswordModifyVifyActivity vify = Robolectric.buildActivity(PasswordModifyVifyActivity.class, nextStartedActivity()).setup().get();
        // The verification screen shows the logged-in supplier's mobile, and the SMS code is
        // requested for that number.
        assertEquals("13800000002", ((TextView) vify.findViewById(R.id.tv_mobile)).getText().toString());
        type(vify, R.id.et_code, smsCode(vify, "13800000002"));
        click(vify.findViewById(R.id.btn_submit));
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);

        PasswordModifyActivity modify = Robolectric.buildActivity(PasswordModifyActivity.class, next[0]).setup().get();
        type(modify, R.id.et_old_password, "wrong123");
        type(modify, R.id.etPassword, "changed1");
        type(modify, R.id.et_again_password, "changed1");
        click(modify.findViewById(R.id.btnSubmit));
        // The wrong-password toast only arrives after the submit round trip, so it is polled, and
        // that failure must leave the session intact.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(K3Application.getInstance().getUserManager().isLoggedIn());
        type(modify, R.id.et_old_password, "supplier123");
        click(modify.findViewById(R.id.btnSubmit));
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // MainActivity is started with the login extra set and the session cleared, so the user
        // has to log in again.
        assertTrue(next[0].getBooleanExtra("login", false));
        assertFalse(K3Application.getInstance().getUserManager().isLoggedIn());
    }
}
