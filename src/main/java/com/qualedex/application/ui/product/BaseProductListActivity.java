/*
 * Shared behaviour for product lists. A row tap opens the product's detail by id. A child tap
 * toggles the follow state: it sends the login screen when nobody is logged in, and otherwise
 * sends a follow request and updates the row only once the server confirms.
 */
package com.qualedex.application.ui.product;

import android.view.View;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseListActivity;

import app.api.ProductFollowRequest;
import app.router.AppRouter;
import network.ApiRequest;
import network.RequestCallback;

/**
 * A paged product list: a tap opens the product, a child tap (the follow icon) follows or
 * unfollows it once logged in.
 */
public abstract class BaseProductListActivity extends BaseListActivity<Product> {

    @Override
    public void onItemClick(View view, int position) {
        AppRouter.startProductDetail(this, adapter.getItem(position).getId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // When not logged in, the tap opens the login screen and no request is sent; nothing is
        // retried after login.
        if (!K3Application.getInstance().getUserManager().isLoggedIn()) {
            AppRouter.startUserLogin(this);
            return;
        }
        final Product product = adapter.getItem(position);
        // -1 unfollows a product that is currently followed, and +1 follows it otherwise. The same
        // value is sent to the server and passed to recordItem.
        final int change = product.isFollow() ? -1 : 1;
        ApiRequest<String> request = new ProductFollowRequest(product.getId(), change);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Local state changes only on success; a failure leaves the icon as it was and
                // shows the message. The whole list is redrawn, not only the one row.
                product.setFollow(change > 0);
                adapter.notifyDataSetChanged();
                AppRouter.recordItem(product.getId(), change);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }
}
