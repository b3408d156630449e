/*
 * Drives AppRouter with adverts and JavaScript actions inside a Robolectric activity and checks
 * which screen, browser intent or dialog each one produces. A second test checks that inputs
 * without a target start nothing. Started intents are read back one at a time, in the order the
 * calls are made.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.common.CommonDetailActivity;
import com.qualedex.application.ui.merchant.MerchantDetailActivity;
import com.qualedex.application.ui.photography.PhotographyDetailActivity;
import com.qualedex.application.ui.product.ProductDetailActivity;
import com.qualedex.application.ui.user.UserLoginActivity;
import com.qualedex.application.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import util.JsonParser;

public class AppRouterTest extends AppTestCase {

    /**
     * Gives the target class name for an explicit intent, else the action and data joined by a
     * space; the browser case, for example, yields the VIEW action followed by the page address.
     */
    private static String opened() {
        Intent intent = nextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    private static Advert advert(String type, String value, String userId) {
        // Values are pasted into the JSON unescaped, so they must not contain quotes, and parsing
        // goes through the same JsonParser the app uses.
        return JsonParser.parseObject("{\"title\":\"t\",\"redirect_type\":\"" + type + "\",\"redirect_value\":\"" + value
                + "\",\"user_id\":\"" + userId + "\"}", Advert.class);
    }

    @Test
    public void advertsAndJsActionsReachTheScreensTheyName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.handleAdvertClick(host, advert("product", "301", ""));
        assertEquals(ProductDetailActivity.class.getName(), opened());
        AppRouter.handleAdvertClick(host, advert("supplier", "201", ""));
        assertEquals(MerchantDetailActivity.class.getName(), opened());
        // For this type, the advert's user_id, not its redirect_value, becomes the photography_id
        // extra.
        AppRouter.handleAdvertClick(host, advert("sheying", "", "501"));
        Intent sheying = nextStartedActivity();
        assertEquals(PhotographyDetailActivity.class.getName(), sheying.getComponent().getClassName());
        assertEquals("501", sheying.getStringExtra("photography_id"));
        AppRouter.handleAdvertClick(host, advert("external", "https://h5.example/a.html", ""));
        assertEquals("https://h5.example/a.html", nextStartedActivity().getStringExtra("url"));

        AppRouter.handleJsAction(host, "info", "文字");
        assertEquals(CommonDetailActivity.class.getName(), opened());
        AppRouter.handleJsAction(host, "browser", "https://h5.example/b.html");
        assertEquals(Intent.ACTION_VIEW + " https://h5.example/b.html", opened());
        AppRouter.handleJsAction(host, "browserRefresh", "{\"type\":\"1\",\"url\":\"https://h5.example/c.html\"}");
        assertTrue(nextStartedActivity().getBooleanExtra("refresh", false));
        // Before logging in, an h5 action leads to the login screen instead of the page.
        AppRouter.handleJsAction(host, "h5", "https://h5.example/d.html");
        assertEquals(UserLoginActivity.class.getName(), opened());
        AppRouter.handleJsAction(host, "login", "");
        assertEquals(UserLoginActivity.class.getName(), opened());
        // Share opens a dialog instead of starting an activity, so the latest dialog is checked.
        AppRouter.handleJsAction(host, "share", "{\"title\":\"新款\",\"url\":\"https://h5.example/e.html\",\"img\":\"\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        logIn("seller", "seller123");
        // After logIn the same action opens the web view, with the logged-in user's id appended as
        // a query parameter.
        AppRouter.handleJsAction(host, "h5", "https://h5.example/d.html");
        Intent h5 = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url"), h5.getStringExtra("url").startsWith("https://h5.example/d.html?") && h5.getStringExtra("url").contains("user_id=1001"));
        // browserClose finishes the host activity rather than starting one.
        AppRouter.handleJsAction(host, "browserClose", "");
        assertTrue(host.isFinishing());
    }

    @Test
    public void aLinkWithoutAHostAndAMerchantWithoutAnAddressOpenNothing() {
        // A k3 link with no host leaves MainActivity running and starts nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("k3:home"))).setup().get();
        assertFalse(main.isFinishing());
        assertNull(nextStartedActivity());
        // A merchant whose address array is empty also starts no activity.
        AppRouter.openMerchantAddress(main, JsonParser.parseObject("{\"uid\":\"209\",\"address\":[]}", Merchant.class));
        assertNull(nextStartedActivity());
    }
}
