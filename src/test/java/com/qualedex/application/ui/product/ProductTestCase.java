/*
 * The helpers are static, so test bodies and the lambdas passed to waitUntil can call them without
 * an instance.
 */
package com.qualedex.application.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;

import org.robolectric.Robolectric;

import app.api.FilterMenuRequest;
import app.router.AppRouter;
import network.RequestCallback;

/** What the product screens' tests share: the filter menu that the splash loads, and a screen to start from. */
public abstract class ProductTestCase extends AppTestCase {

    /** The last Activity started, the earlier ones dropped. */
    protected static Intent lastStarted() {
        Intent last = null;
        // Each nextStartedActivity call pops one Intent, so the loop drains them all and keeps the
        // last. It returns null when nothing was started.
        for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
            last = next;
        }
        return last;
    }

    /** Opens a product's detail as the lists do, once its merchant has loaded. */
    protected static ProductDetailActivity openDetail(String id) {
        // The detail is started through the router from a bare Activity, so its Intent has the
        // extras the app's own callers would give it.
        AppRouter.startProductDetail(Robolectric.buildActivity(Activity.class).setup().get(), id);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, nextStartedActivity()).setup().get();
        // A non-empty merchant text is the sign that the detail request has answered.
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_merchant)).length() > 0);
        return a;
    }

    protected static Activity loadMenuAndStart() {
        // The menu request's success stores the result in the application's filter menu cache.
        // Failure stores nothing, so the wait below is never met by a failed request.
        FilterMenuRequest request = new FilterMenuRequest(1);
        request.setCallback(new RequestCallback<FilterMenu>() {
            @Override
            public void onSuccess(FilterMenu data) {
                K3Application.getInstance().getFilterMenuCache().setProductMenu(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        request.execute("test");
        waitUntil(() -> K3Application.getInstance().getFilterMenuCache().getProductMenu() != null);
        // A fresh bare Activity is returned for the caller to start its screen from, with the menu
        // already in place.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
