/*
 * Shows a paged list of active sellers, with its own layout and list title. The base list activity
 * requests pages through loadData; each ActiveSellersRequest result is handed back with its total
 * count, or its error message on failure. Tapping a row opens that seller's shop URL in an H5
 * page.
 */
package com.qualedex.application.ui.manage;

import network.ApiRequest;
import network.RequestCallback;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ActiveSellersRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.ActiveSeller;
import com.qualedex.application.model.Group;
import com.qualedex.application.ui.adapter.ActiveSellerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import app.router.AppRouter;

/**
 * @description 活跃卖家
 */
public class ActiveSellerActivity extends BaseListActivity<ActiveSeller> {

    @Override
    protected RecyclerViewAdapter createAdapter() {
        return new ActiveSellerAdapter(getActivity());
    }

    @Override
    protected void loadData(int page) {
        // Only the page number is sent; this list has no filters.
        ApiRequest<Group<ActiveSeller>> request = new ActiveSellersRequest(page);
        request.setCallback(new RequestCallback<Group<ActiveSeller>>() {
            @Override
            public void onSuccess(Group<ActiveSeller> data) {
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The server's message is passed to the base class's failure handling.
                onDataLoadFailed(errorMessage);
            }
        });
        request.execute(this);
    }

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initView() {
        super.initView();
        setListTitle("活跃卖家");
        // Rows are laid out vertically, with spacing of 8 between them.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 8));
    }

    @Override
    protected int getLayoutId() {
        // Unlike the other screens here, the layout comes from this value rather than from a
        // setContentView call.
        return R.layout.activity_merchant_active_seller;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The clicked position indexes the adapter's items, so the opened URL belongs to the row
        // that was tapped.
        ActiveSeller seller = adapter.getItem(position);
        AppRouter.openH5Page(getActivity(), seller.getTaobao_shop_url());
    }
}
