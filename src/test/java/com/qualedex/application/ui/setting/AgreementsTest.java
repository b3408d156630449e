/*
 * Checks that the login toolbar's service item, the four links in the agreement tips dialog and
 * the clickable spans in two registration dialogs each open the expected page. The helper opened()
 * reduces the next started intent to one comparable string. The helper links() clicks every span
 * of a dialog's agreement text in turn and collects those strings, so each assertion compares an
 * ordered list of destinations.
 */
package com.qualedex.application.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.dialog.PrivacyAgreementTipsDialog;
import com.qualedex.application.ui.dialog.RegisterPrivacyAgreementTipsDialog;
import com.qualedex.application.ui.user.UserLoginActivity;
import com.qualedex.application.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.dialog.PrivacyAgreementDialog2;

public class AgreementsTest extends AppTestCase {

    /** The page the next started screen shows: the web view's address (without the query) or the screen. */
    private static String opened() {
        Intent intent = nextStartedActivity();
        // For a web view, the first replaceFirst drops everything from the first ampersand and the
        // second drops a udid query and what follows it. For example, page?type=seller&token=abc
        // becomes page?type=seller, and page.html?udid=7 becomes page.html. For any other screen
        // the class name is returned, which is how the platform SDK screen is matched.
        return intent.getComponent().getClassName().equals(WebViewActivity.class.getName())
                ? intent.getStringExtra("url").replaceFirst("&.*", "").replaceFirst("\\?udid=.*", "") : intent.getComponent().getClassName();
    }

    private static String[] links(Dialog dialog) {
        // The dialog is shown first so its views exist and findViewById can find the agreement
        // text.
        dialog.show();
        TextView text = dialog.findViewById(R.id.tvAgreement);
        // The expected arrays below list destinations in the order getSpans returns the spans.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[] out = new String[spans.length];
        for (int i = 0; i < spans.length; i++) {
            // Each click must start exactly one activity, and opened() consumes it at once, so
            // out[i] always belongs to spans[i].
            spans[i].onClick(text);
            out[i] = opened();
        }
        return out;
    }

    @Test
    public void contactUsAgreementsAndPrivacyOpenTheirPages() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_service, 0);
        assertEquals("https://app.market.example/android/User/ContactUs", opened());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PrivacyAgreementTipsDialog tips = new PrivacyAgreementTipsDialog(setting);
        tips.show();
        String agreement = "https://app.market.example/android/default/tools/agreement?type=";
        // ids and pages are parallel arrays: the i-th view must open the i-th page.
        int[] ids = {R.id.tv_privacy, R.id.tv_register_link, R.id.tvSupplierAgreementLink, R.id.tvSellerAgreementLink};
        String[] pages = {PlatformSDKActivity.class.getName(), "http://notice.app.example/privocy.html", agreement + "supplier", agreement + "seller"};
        for (int i = 0; i < ids.length; i++) {
            click(tips.findViewById(ids[i]));
            assertEquals(pages[i], opened());
        }

        // The registration dialog built with 1 must carry three links, and the dialog built with 0
        // below must carry two, each in this order.
        assertArrayEquals(new String[]{agreement + "supplier", "http://notice.app.example/seller_conduct.html", "http://notice.app.example/privocy.html"},
                links(new RegisterPrivacyAgreementTipsDialog(setting, 1)));
        assertArrayEquals(new String[]{agreement + "seller", "http://notice.shop.example/privocy.html"},
                links(new PrivacyAgreementDialog2(setting, 0)));
    }
}
