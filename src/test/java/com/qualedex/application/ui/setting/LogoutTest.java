/*
 * Confirms that logging out from settings needs the confirm dialog. The negative button keeps both
 * the session and the screen. The positive button ends the session and finishes the settings
 * screen.
 */
package com.qualedex.application.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LogoutTest extends AppTestCase {

    @Test
    public void exitAfterConfirmingLogsTheUserOut() {
        logIn("seller", "seller123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.btn_exit));
        // getLatestDialog returns the dialog opened by the click just made, so each exit attempt
        // needs its own dialog lookup.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative));
        assertTrue(K3Application.getInstance().getUserManager().isLoggedIn());
        assertFalse(setting.isFinishing());

        click(setting.findViewById(R.id.btn_exit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        assertFalse(K3Application.getInstance().getUserManager().isLoggedIn());
        assertTrue(setting.isFinishing());
    }
}
