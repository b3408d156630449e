/*
 * Checks the supplier's active-seller list. First it checks the empty state. Then a seller follows
 * from product 304's detail screen, and the supplier sees that seller and opens their shop page.
 * Users are switched by logout followed by logIn, and the follow is confirmed through the int
 * cache before switching back.
 */
package com.qualedex.application.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.product.ProductDetailActivity;
import com.qualedex.component.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.AppRouter;

public class ActiveSellerActivityTest extends AppTestCase {

    @Test
    public void listsTheSellersWhoActedOnTheSuppliersProductsAndOpensTheirShop() {
        logIn("supplier", "supplier123");
        ActiveSellerActivity none = Robolectric.buildActivity(ActiveSellerActivity.class).setup().get();
        StatusLayout status = none.findViewById(R.id.pageLoadingView);
        // getEmptyView may be null until the list result is applied, so it is checked before its
        // visibility.
        waitUntil(() -> status.getEmptyView() != null && status.getEmptyView().getVisibility() == View.VISIBLE);

        K3Application.getInstance().getUserManager().logout();
        logIn("seller", "seller123");
        // A bare host Activity only provides a context for the router; the intent it would start
        // is read back with nextStartedActivity.
        AppRouter.startProductDetail(Robolectric.buildActivity(Activity.class).setup().get(), "304");
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, nextStartedActivity()).setup().get();
        // A filled merchant name means the product detail has loaded, so the follow click acts on
        // real data.
        waitUntil(() -> ((TextView) product.findViewById(R.id.tv_merchant)).length() > 0);
        click(product.findViewById(R.id.btn_follow));
        // The cache entry for product 304 becoming 1 is the signal that the follow was recorded
        // before the user switch.
        waitUntil(() -> K3Application.getInstance().getIntCache().get("304") == 1);
        K3Application.getInstance().getUserManager().logout();
        logIn("supplier", "supplier123");
        ActiveSellerActivity activity = Robolectric.buildActivity(ActiveSellerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out with a fixed 1080x1920 area forces rows to bind, so
        // findViewHolderForAdapterPosition(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("小王网店", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        // Only the prefix up to "?" is compared because the query string that follows is not fixed
        // by the test.
        assertTrue(nextStartedActivity().getStringExtra("url").startsWith("https://h5.example/other/shop1001.html?"));
    }
}
