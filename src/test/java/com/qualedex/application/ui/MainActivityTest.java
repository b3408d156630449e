/*
 * Tests the main screen: the home tab filling from the server, switching tabs through a new intent
 * with an index extra, the "my" tab sending a logged-out user to login and showing after login,
 * and deep links starting the screens they name. Tabs are fragments tagged "tab" plus their index.
 */
package com.qualedex.application.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.product.ProductDetailActivity;
import com.qualedex.application.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

    /**
     * Null both when the fragment was never added and when it is hidden. So tab 0 being null after
     * the switch means it is no longer shown, not necessarily removed.
     */
    private static View tab(MainActivity main, int index) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tab" + index);
        return fragment != null && fragment.isVisible() ? fragment.getView() : null;
    }

    @Test
    public void homeShowsAdvertsAndProductsAndTabsSwitchByIndex() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Home is ready only when the list has items and both the advert image and the banner are
        // visible, all of which come from server answers.
        waitUntil(() -> tab(main, 0) != null
                && ((RecyclerView) tab(main, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0
                && tab(main, 0).findViewById(R.id.iv_rs_1).getVisibility() == View.VISIBLE
                && tab(main, 0).findViewById(R.id.layoutBanner).getVisibility() == View.VISIBLE);

        // newIntent hands the intent to the running activity instead of building a new one; index
        // 3 selects the fourth tab.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("index", 3));
        waitUntil(() -> tab(main, 3) != null
                && ((RecyclerView) tab(main, 3).findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        assertTrue(tab(main, 0) == null);

        // The base class logged out before the test, so this tap starts login instead of showing
        // tab 2.
        click(main.findViewById(R.id.tab_my));
        assertEquals(UserLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        logIn("seller", "seller123");
        // Login happened outside the activity; the pause and resume let the activity see it, and
        // then tab 2 appears.
        controller.pause().resume();
        waitUntil(() -> tab(main, 2) != null);
    }

    @Test
    public void deepLinksOpenTheScreensTheyName() {
        Intent product = new Intent(Intent.ACTION_VIEW, Uri.parse("k3://product?id=301"));
        Robolectric.buildActivity(MainActivity.class, product).setup();
        Intent detail = nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id query parameter of the deep link is passed on as the product_id extra, as a
        // string.
        assertEquals("301", detail.getStringExtra("product_id"));

        Intent merchants = new Intent(Intent.ACTION_VIEW, Uri.parse("k3://merchant/list"));
        Robolectric.buildActivity(MainActivity.class, merchants).setup();
        // The merchant-list link opens no screen of its own: MainActivity starts itself again with
        // index 3.
        Intent tab = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(3, tab.getIntExtra("index", -1));
    }
}
