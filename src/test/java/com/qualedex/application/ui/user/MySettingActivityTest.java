/*
 * Checks that each account entry in the settings hub starts the expected screen. The identity
 * entry depends on who is logged in: sellers get IdentityAuthActivity and suppliers get
 * MerchantIdentityAuthActivity.
 */
package com.qualedex.application.ui.user;

import static org.junit.Assert.assertEquals;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MySettingActivityTest extends AppTestCase {

    /**
     * Clicks the entry and returns the class name from the next started intent.
     */
    private static String opened(MySettingActivity hub, int id) {
        click(hub.findViewById(id));
        return nextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachAccountEntryOpensItsScreen() {
        logIn("seller", "seller123");
        MySettingActivity hub = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals(MyProfileActivity.class.getName(), opened(hub, R.id.btn_profile));
        assertEquals(PasswordModifyVifyActivity.class.getName(), opened(hub, R.id.btn_password));
        assertEquals(BindMobile2Activity.class.getName(), opened(hub, R.id.btn_mobile));
        assertEquals(IdentityAuthActivity.class.getName(), opened(hub, R.id.btn_identity));

        // Accounts are switched on the same hub instance, so the identity entry must pick its
        // target at click time rather than when the hub was built.
        K3Application.getInstance().getUserManager().logout();
        logIn("supplier", "supplier123");
        assertEquals(MerchantIdentityAuthActivity.class.getName(), opened(hub, R.id.btn_identity));
    }
}
