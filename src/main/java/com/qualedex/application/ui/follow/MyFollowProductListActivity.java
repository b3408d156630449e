package com.qualedex.application.ui.follow;

import network.ApiRequest;
import network.RequestCallback;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FollowProductListRequest;

import com.qualedex.application.model.FollowProductGroup;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;

/** The products the user follows. */
public class MyFollowProductListActivity extends BaseProductListActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("关注的商品");
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new ProductListAdapter(this);
    }

    @Override
    protected void loadData(int page) {
        ApiRequest<FollowProductGroup<Product>> request = new FollowProductListRequest(page, "", "", "", "", "");
        request.setCallback(new RequestCallback<FollowProductGroup<Product>>() {
            @Override
            public void onSuccess(FollowProductGroup<Product> data) {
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
