/*
 * Drives two third-party-login screens under Robolectric: the bind screen, which attaches a mobile
 * verified by SMS to the logged-in account, and the auth screen, which returns the user's consent
 * to whichever activity started it for a result. Both screens are built directly from intents
 * rather than reached by real navigation. The bind test borrows the SMS helpers from UserLoginTest
 * and relies on the test server behind AppTestCase.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.UserLoginTest.smsCode;
import static com.qualedex.application.ui.user.UserLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.router.MoreAppHelper;

public class LoginPlatformTest extends AppTestCase {

    @Test
    public void bindScreenLinksTheAccountWithAVerifiedMobile() {
        logIn("seller", "seller123");
        // The bare activity only supplies a Context for the intent that builds
        // LoginPlatformBindFragment as an activity.
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPlatformBindFragment bind = Robolectric.buildActivity(LoginPlatformBindFragment.class,
                new Intent(current, LoginPlatformBindFragment.class)).setup().get();
        type(bind, R.id.et_mobile, "13900000055");
        type(bind, R.id.et_code, smsCode(bind, "13900000055"));
        click(bind.findViewById(R.id.btn_submit));
        // Submission completes asynchronously, so the asserts wait until the screen finishes
        // itself.
        waitUntil(bind::isFinishing);
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000055", K3Application.getInstance().getUserManager().getUser().getMobile());
        // Logging in with the new mobile as the account name and the old password shows that the
        // link holds for login, not only in the local user object.
        logIn("13900000055", "seller123");
        assertEquals("1001", K3Application.getInstance().getUserManager().getUser().getUser_id());
    }

    @Test
    public void authScreenAnswersItsCallerWithTheUsersChoice() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoreAppHelper.startLoginPlatformAuth(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Pins the request code the helper uses to start the auth screen for a result.
        assertEquals(16888, started.requestCode);
        LoginPlatformAuthActivity auth = Robolectric.buildActivity(LoginPlatformAuthActivity.class, started.intent).setup().get();
        click(auth.findViewById(R.id.btn_agree));
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Agreeing yields RESULT_OK with type 1 in the result extras, whereas the default 0 would
        // show that the extra was missing.
        assertEquals(1, shadowOf(auth).getResultIntent().getIntExtra("type", 0));
    }
}
