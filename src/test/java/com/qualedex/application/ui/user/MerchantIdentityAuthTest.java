/*
 * Walks a supplier through the merchant identity form: it picks four images, fills seven text
 * fields, submits, and checks first the identity-number validation and then the exact JSON the
 * test server receives. The typed, ids and keys arrays are parallel, so index i in each names the
 * same field, and reordering one without the others breaks the comparison. Confirming the success
 * dialog is expected to start MainActivity.
 */
package com.qualedex.application.ui.user;

import static com.qualedex.application.ui.user.IdentityAuthTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MerchantIdentityAuthTest extends AppTestCase {

    @Test
    public void supplierSendsIdAndLicenceWithTheTypedFieldsThenGoesHome() throws Exception {
        logIn("supplier", "supplier123");
        MerchantIdentityAuthActivity auth = Robolectric.buildActivity(MerchantIdentityAuthActivity.class).setup().get();
        pick(auth, R.id.layoutIdcardFace, "face.png");
        pick(auth, R.id.layoutIdcardBack, "back.png");
        pick(auth, R.id.layoutIdcardHandheld, "hold.png");
        pick(auth, R.id.layoutLicense, "licence.png");
        // Index 1 holds a 16-digit number, two short of the 18 characters used on the second
        // attempt, so the first submit must be refused with the bad-ID toast.
        String[] typed = {"张三", "1101051949123100", "鞋业公司", "温州鹿城区", "李四", "91330300", "长期"};
        int[] ids = {R.id.etUserName, R.id.etIdcardNum, R.id.etCompanyName, R.id.etAddress, R.id.etLegalPerson, R.id.etTaxNo, R.id.etValidPeriod};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) auth.findViewById(ids[i])).setText(typed[i]);
        }
        click(auth.findViewById(R.id.btnSubmit));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) auth.findViewById(R.id.etIdcardNum)).setText("11010519491231002X");
        click(auth.findViewById(R.id.btnSubmit));
        IdentityAuthTest.waitForMessage("资料已提交，请等待客服审核！");
        JsonObject sent = server.received("suppliercertifyinfo").get(0);
        String[] keys = {"contact", "idcard_number", "title", "address", "name", "code", "expired_at"};
        // The sent body should carry the corrected number, so the expected array is patched before
        // the loop compares it key by key.
        typed[1] = "11010519491231002X";
        for (int i = 0; i < keys.length; i++) {
            assertEquals(typed[i], sent.get(keys[i]).getAsString());
        }
        // 1002 is the user_id the supplier account is expected to have, as the other supplier
        // tests also assert.
        assertEquals("1002", sent.get("user_id").getAsString());
        // Uploaded images are sent as URLs on the test server: the licence under a license_ prefix
        // and the three identity photos under idcard_.
        assertTrue(sent.get("businesspics").getAsString().startsWith(server.baseUrl() + "/files/license_"));
        for (String key : new String[]{"IDpics", "idBadgePic", "idHandlePic"}) {
            assertTrue(sent.get(key).getAsString().startsWith(server.baseUrl() + "/files/idcard_"));
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
