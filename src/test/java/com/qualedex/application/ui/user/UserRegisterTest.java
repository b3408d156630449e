/*
 * Signs up a supplier end to end. The register-type dialog opens UserRegisterActivity, whose
 * agreement dialog only closes once its checkbox is ticked, and the form is then filled, verified
 * by SMS and submitted. The new account is expected to be logged in with the new mobile and type
 * 1.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.UserLoginTest.smsCode;
import static com.qualedex.application.ui.user.UserLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.router.MoreAppHelper;

public class UserRegisterTest extends AppTestCase {

    @Test
    public void supplierSignsUpWithAnSmsCodeAndIsLoggedIn() {
        K3Application.getInstance().clearCaches();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MoreAppHelper.showRegisterTypeDialog(from);
        Dialog types = ShadowDialog.getLatestDialog();
        // Both type entries are expected to have the same layout height.
        assertEquals(types.findViewById(R.id.rl_seller).getLayoutParams().height, types.findViewById(R.id.rl_suppler).getLayoutParams().height);
        click(types.findViewById(R.id.rl_suppler));
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, nextStartedActivity()).setup().get();

        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement.findViewById(R.id.btn_close));
        // Closing without ticking the checkbox leaves the dialog showing, and closing it after
        // ticking must not finish the register screen.
        assertTrue(agreement.isShowing());
        ((CheckBox) agreement.findViewById(R.id.checkbox)).setChecked(true);
        click(agreement.findViewById(R.id.btn_close));
        assertFalse(agreement.isShowing());
        assertFalse(register.isFinishing());

        type(register, R.id.et_title, "新星鞋业");
        // Moving focus from the title to the address is what the test uses to trigger the brand
        // lookup, and the brand field is then polled for the expected value.
        register.findViewById(R.id.et_title).requestFocus();
        register.findViewById(R.id.et_address).requestFocus();
        waitUntil(() -> "新星".equals(((TextView) register.findViewById(R.id.et_brand)).getText().toString()));
        type(register, R.id.et_mobile, "13900000009");
        type(register, R.id.et_code, smsCode(register, "13900000009"));
        type(register, R.id.et_password, "newpass1");
        type(register, R.id.et_address, "A区1号");
        click(register.findViewById(R.id.btn_submit));
        waitUntil(register::isFinishing);
        User user = K3Application.getInstance().getUserManager().getUser();
        assertEquals("13900000009", user.getMobile());
        // Type 1 is the value this test expects for an account registered through the supplier
        // entry.
        assertEquals(1, user.getType());
    }
}
