/*
 * Shows a four-column grid of entries loaded from a SellerInfoRequest. Tapping an entry opens its
 * URL through CustomUrlRequest. initView creates the StatusLayout, the adapter and the grid;
 * loadData starts the request. The request's callbacks move the StatusLayout between loading,
 * hidden and error and fill the adapter on success.
 */
package com.qualedex.application.ui.setting;

import network.ApiRequest;
import network.RequestCallback;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CustomUrlRequest;
import app.api.SellerInfoRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.SellerInfo;
import com.qualedex.application.ui.adapter.FeedsAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

public class PublishMoreActivity extends BaseActivity {

    private StatusLayout statusLayout;
    private FeedsAdapter feedsAdapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // The request callbacks use statusLayout and feedsAdapter, so both must already have been
        // created by initView.
        loadSellers();
    }

    @Override
    protected void initView() {
        setToolbarTitle("更多");

        statusLayout = findViewById(R.id.pageLoadingView);
        feedsAdapter = new FeedsAdapter(getActivity());
        feedsAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The tapped item's URL is handed to CustomUrlRequest instead of being opened
                // directly.
                openUrl(feedsAdapter.getItem(position).getUrl());

            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The same span count drives the layout manager and the item decoration, so changing it in
        // one place keeps both in step.
        final int spanCount = 4;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), spanCount, 20, 1, false));
        recyclerView.setAdapter(feedsAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    /**
     * Each tap builds a new CustomUrlRequest.
     */
    private void openUrl(String url) {
        CustomUrlRequest request = new CustomUrlRequest();
        request.setUrl(url);
        request.open(getActivity());
    }

    private void loadSellers() {
        ApiRequest<SellerInfo> request = new SellerInfoRequest();
        request.setCallback(new RequestCallback<SellerInfo>() {

            @Override
            public void onStart() {
                super.onStart();
                statusLayout.showLoading();
            }

            @Override
            public void onFinish() {
                // Unlike onStart, this hook changes nothing. The loading view is hidden by the
                // success or failure branch.
                super.onFinish();
            }

            @Override
            public void onSuccess(SellerInfo data) {
                // The loading view is hidden before the list is filled.
                statusLayout.hide();
                feedsAdapter.setList(data.getItems());
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the error state, and the adapter keeps whatever list it held
                // before.
                statusLayout.showError();
            }
        });
        request.execute(this);
    }
}
