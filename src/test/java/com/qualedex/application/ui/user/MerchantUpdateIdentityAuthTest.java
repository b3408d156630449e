/*
 * Covers the two certification-update screens for a supplier, one replacing all identity photos
 * plus the licence and one replacing only the licence. Each test first submits without a licence
 * to reach the required-licence toast, then picks one and checks the update_certification_info
 * body the test server recorded. The full update ends by starting MainActivity, while the
 * licence-only screen just finishes.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.IdentityAuthTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MerchantUpdateIdentityAuthTest extends AppTestCase {

    @Test
    public void supplierUpdatesAllCertificationDataThenGoesHome() throws Exception {
        logIn("supplier", "supplier123");
        MerchantUpdateIdentityAuthAllActivity auth = Robolectric.buildActivity(MerchantUpdateIdentityAuthAllActivity.class).setup().get();
        pick(auth, R.id.layoutIdcardFront, "face.png");
        pick(auth, R.id.layoutIdcardBack, "back.png");
        pick(auth, R.id.layoutIdcardHandheld, "hold.png");
        // The three identity images are present but the licence is not, so validation stops at the
        // licence check.
        click(auth.findViewById(R.id.btnSubmit));
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        pick(auth, R.id.layoutLicense, "licence.png");
        click(auth.findViewById(R.id.btnSubmit));
        IdentityAuthTest.waitForMessage("资料已提交，请等待客服审核！");
        JsonObject sent = server.received("update_certification_info").get(0);
        assertEquals("1002", sent.get("user_id").getAsString());
        for (String key : new String[]{"avatar", "avatar_badge", "avatar_handle"}) {
            assertTrue(sent.get(key).getAsString().startsWith(server.baseUrl() + "/files/idcard_"));
        }
        assertTrue(sent.get("license").getAsString().startsWith(server.baseUrl() + "/files/license_"));
        // license_type is expected to be 0 for the full update, and the licence-only test does not
        // check this field.
        assertEquals("0", sent.get("license_type").getAsString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supplierUpdatesTheLicenceOnly() throws Exception {
        logIn("supplier", "supplier123");
        MerchantUpdateLicenseIdentityAuthActivity auth = Robolectric.buildActivity(MerchantUpdateLicenseIdentityAuthActivity.class).setup().get();
        click(auth.findViewById(R.id.btnSubmit));
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        pick(auth, R.id.layoutPickLicense, "licence.png");
        click(auth.findViewById(R.id.btnSubmit));
        IdentityAuthTest.waitForMessage("资料已提交！");
        // Reads the last recorded request rather than the first, so the check still holds if
        // earlier requests to this endpoint were recorded.
        List<JsonObject> all = server.received("update_certification_info");
        JsonObject sent = all.get(all.size() - 1);
        assertTrue(sent.get("license").getAsString().startsWith(server.baseUrl() + "/files/license_"));
        // The absence of an avatar key confirms that this screen sends the licence without the
        // identity photos.
        assertFalse(sent.has("avatar"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        // On this screen, confirming the dialog must finish the screen itself.
        assertTrue(auth.isFinishing());
    }
}
