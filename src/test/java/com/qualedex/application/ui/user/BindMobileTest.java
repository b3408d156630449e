/*
 * Walks the mobile rebinding flow from the account hub. Step two takes a new number and an SMS
 * code, and step three sets a new password. Afterwards the user is logged out and must log in with
 * the new number and password. type and smsCode are reused from UserLoginTest.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.UserLoginTest.smsCode;
import static com.qualedex.application.ui.user.UserLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BindMobileTest extends AppTestCase {

    @Test
    public void newMobileIsVerifiedBySmsThenBoundWithANewPassword() {
        logIn("seller", "seller123");
        MySettingActivity hub = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        click(hub.findViewById(R.id.btn_mobile));
        BindMobile2Activity step2 = Robolectric.buildActivity(BindMobile2Activity.class, nextStartedActivity()).setup().get();
        type(step2, R.id.et_new_mobile, "13900000077");
        // smsCode is given the step's code button and the new number, and its result is typed into
        // the code field.
        type(step2, R.id.etSmsCode, smsCode(step2, R.id.btnSmsCode, "13900000077"));
        click(step2.findViewById(R.id.btnSubmit));
        // A one-element array lets the lambda keep the intent it polled, since locals captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        // The seller account's current number is passed on to step three as old_mobile.
        assertEquals("13800000001", next[0].getStringExtra("old_mobile"));

        BindMobile3Activity step3 = Robolectric.buildActivity(BindMobile3Activity.class, next[0]).setup().get();
        type(step3, R.id.etPassword, "mobile123");
        type(step3, R.id.et_again_password, "mobile123");
        click(step3.findViewById(R.id.btnSubmit));
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("login", false));
        // Binding ends the session. Logging in with the new number and password then shows the
        // server accepts them.
        assertFalse(K3Application.getInstance().getUserManager().isLoggedIn());
        logIn("13900000077", "mobile123");
    }
}
