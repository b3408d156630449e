/*
 * Shows a merchant's products as one vertical list, paging them from the product search request
 * and marking every row as sold out through the adapter. The base list activity drives the flow:
 * it reads the intent extras, builds the adapter and layout manager, and calls loadData with a
 * page number. Results come back through onDataLoaded and failures through onDataLoadFailed.
 */
package com.qualedex.application.ui.merchant;

import network.ApiRequest;
import network.RequestCallback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ProductSearchListRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;

public class SoldOutActivity extends BaseProductListActivity {

    private String merchantId;
    private ProductListAdapter productAdapter;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void loadData(int page) {
        // Each page is requested with the merchant id read in readIntentExtras; if the intent had
        // no "merchant_id" extra, merchantId is null here.
        ApiRequest<Group<Product>> request = new ProductSearchListRequest(page, merchantId, "", 0);
        request.setCallback(new RequestCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> result) {
                // Both the page's items and the server-reported total go to the base class.
                onDataLoaded(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int code, String reason) {
                onDataLoadFailed(reason);
            }
        });
        request.execute(this);
    }

    @Override
    protected void readIntentExtras() {
        merchantId = getIntent().getStringExtra("merchant_id");
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("下架商品");
        // Only pull-to-refresh is turned off; load-more is left as the base class set it.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter is kept in a field as well as returned, and setSoldOut(true) is applied
        // before the base class receives it.
        productAdapter = new ProductListAdapter(this);
        productAdapter.setSoldOut(true);
        return productAdapter;
    }
}
