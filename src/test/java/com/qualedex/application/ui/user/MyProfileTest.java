/*
 * Edits the user profile for both account types through the settings hub. openProfile reaches
 * MyProfileActivity by clicking the hub's profile entry, the edit screen is opened from the
 * profile's submit button, and the profile is then paused and resumed so its name label is read
 * again. The seller test checks email validation and that the new email is still there after a
 * fresh login. The supplier test checks that the brand follows a new shop sign and that
 * supplierInfo is loaded again once cleared.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.UserLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MyProfileTest extends AppTestCase {

    /**
     * Returns the controller rather than the activity so that callers can pause and resume the
     * profile after an edit.
     */
    static ActivityController<MyProfileActivity> openProfile() {
        MySettingActivity hub = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        click(hub.findViewById(R.id.btn_profile));
        return Robolectric.buildActivity(MyProfileActivity.class, nextStartedActivity()).setup();
    }

    /**
     * Reads any TextView's text as a String, and EditText fields are covered too because they
     * extend TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sellerEditsTheProfile() {
        logIn("seller", "seller123");
        ActivityController<MyProfileActivity> profile = openProfile();
        assertEquals("姓名：小王网店", text(profile.get(), R.id.tv_name));
        click(profile.get().findViewById(R.id.btnSubmit));
        MyProfileModifyActivity modify = Robolectric.buildActivity(MyProfileModifyActivity.class, nextStartedActivity()).setup().get();
        type(modify, R.id.etTitle, "王小二");
        type(modify, R.id.etEmail, "bad");
        click(modify.findViewById(R.id.btnSubmit));
        assertEquals("邮箱格式错误！", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.etEmail, "wang@example.com");
        click(modify.findViewById(R.id.btnSubmit));
        waitUntil(modify::isFinishing);
        // Pausing and resuming takes the profile through onResume, which is where the name label
        // is expected to show the edit.
        profile.pause().resume();
        assertEquals("姓名：王小二", text(profile.get(), R.id.tv_name));
        // Reading the email after a new login checks that the change outlasts the session rather
        // than only the edited object.
        logIn("seller", "seller123");
        assertEquals("wang@example.com", K3Application.getInstance().getUserManager().getUser().getEmail());
    }

    @Test
    public void supplierChangesTheShopSignWhoseBrandTheServerChecks() {
        logIn("supplier", "supplier123");
        ActivityController<MyProfileActivity> profile = openProfile();
        // Waits until the profile's load has filled supplierInfo before going on to the edit
        // screen.
        waitUntil(() -> K3Application.getInstance().getUserManager().supplierInfo != null);
        click(profile.get().findViewById(R.id.btnSubmit));
        MyProfileModifyActivity modify = Robolectric.buildActivity(MyProfileModifyActivity.class, nextStartedActivity()).setup().get();
        // The test treats the address field turning disabled as the sign that the supplier form
        // has been prefilled.
        waitUntil(() -> !modify.findViewById(R.id.etAddress).isEnabled());
        assertEquals("星辰鞋业", text(modify, R.id.etTitle));
        type(modify, R.id.etTitle, "月光童鞋");
        // Advances the main looper by one second so that any delayed work triggered by typing the
        // title can run before etBrand is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "月光".equals(text(modify, R.id.etBrand)));
        click(modify.findViewById(R.id.btnSubmit));
        // Submitting fails on the phone check until etPhone holds a valid number.
        assertEquals("手机号码格式错误！", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.etPhone, "13900000002");
        click(modify.findViewById(R.id.btnSubmit));
        waitUntil(modify::isFinishing);
        // Clearing the cached supplierInfo makes the resumed profile load it again, so the brand
        // assert below reads freshly loaded data.
        K3Application.getInstance().getUserManager().supplierInfo = null;
        profile.pause().resume();
        assertEquals("店招：月光童鞋", text(profile.get(), R.id.tv_name));
        waitUntil(() -> K3Application.getInstance().getUserManager().supplierInfo != null);
        assertEquals("月光", K3Application.getInstance().getUserManager().supplierInfo.getBrand());
    }
}
