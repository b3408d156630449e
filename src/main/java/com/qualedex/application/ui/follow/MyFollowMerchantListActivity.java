/*
 * Lists the merchants the user follows through the shared merchant list screen. Each page is
 * fetched with the supplier list request, and success is routed to onDataLoaded and failure to
 * onDataLoadFailed.
 */
package com.qualedex.application.ui.follow;

import network.ApiRequest;
import network.RequestCallback;

import app.api.SupplierListRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.merchant.BaseMerchantListActivity;

/** The merchants the user follows: the supplier list filtered by "follow:1". */
public class MyFollowMerchantListActivity extends BaseMerchantListActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("关注的商家");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 each time the user comes back to this screen, so follow changes made
        // elsewhere show up.
        refreshList();
    }

    @Override
    protected void loadData(int page) {
        ApiRequest<Group<Merchant>> request = new SupplierListRequest(page, "follow:1", "");
        request.setCallback(new RequestCallback<Group<Merchant>>() {
            @Override
            public void onSuccess(Group<Merchant> data) {
                // The reported total decides when load-more stops; a failure on page 1 shows the
                // error view with its retry button.
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int code, String msg) {
                onDataLoadFailed(msg);
            }
        });
        request.execute(this);
    }
}
