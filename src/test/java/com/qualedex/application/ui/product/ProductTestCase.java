package com.qualedex.application.ui.product;

import android.app.Activity;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.K3Application;
import com.qualedex.application.model.FilterMenu;

import org.robolectric.Robolectric;

import app.api.FilterMenuRequest;
import network.RequestCallback;

/** What the product screens' tests share: the filter menu that the splash loads, and a screen to start from. */
public abstract class ProductTestCase extends AppTestCase {

    protected static Activity loadMenuAndStart() {
        FilterMenuRequest request = new FilterMenuRequest(1);
        request.setCallback(new RequestCallback<FilterMenu>() {
            @Override
            public void onSuccess(FilterMenu data) {
                K3Application.getInstance().getNetworkManager().setProductMenu(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        request.execute("test");
        waitUntil(() -> K3Application.getInstance().getNetworkManager().getProductMenu() != null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
