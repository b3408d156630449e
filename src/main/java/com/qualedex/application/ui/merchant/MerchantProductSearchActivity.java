/*
 * Searches the products of one merchant and lists them vertically. The merchant arrives as a
 * parcelable extra and is saved and restored with the instance state. Each search from the layout
 * stores the keyword, shows an in-progress note and refreshes the list. Each result updates the
 * total count line before the page goes to the base list. Pull-to-refresh and load-more are off,
 * so only a search starts a load.
 */
package com.qualedex.application.ui.merchant;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ProductSearchListRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.view.MerchantProductSearchLayout;

/**
 * 商家-搜索商品
 */
public class MerchantProductSearchActivity extends BaseProductListActivity {

    /**
     * Must be set before loadData runs, because its uid goes into every request.
     */
    private Merchant merchant;
    /**
     * Stays null until the first search and is replaced by each later one.
     */
    private String keyword;

    private ProductListAdapter productAdapter;

    private MerchantProductSearchLayout searchLayout;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void loadData(final int currentPage) {
        ApiRequest<Group<Product>> request = new ProductSearchListRequest(currentPage, merchant.getUid(), keyword);
        request.setCallback(new RequestCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> data) {
                // The count text is set before the list is handed on, so it holds the server
                // total, not the number of rows shown.
                searchLayout.setSearchResult("共查找到" + data.getTotalSize() + "款产品");
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                onDataLoadFailed(errMsg);
            }
        });
        request.execute(this);
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        merchant = intent.getParcelableExtra("merchant");
    }

    @Override
    protected void initOptionalData() {
    }

    @Override
    protected void initViews() {
        super.initViews();

        searchLayout = findViewById(R.id.merchantProductSearchLayout);

        setToolbarTitle("搜索店内商品");
        searchLayout.setData(merchant);
        searchLayout.setOnSearchListener(new MerchantProductSearchLayout.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // The field is assigned before refreshList so the next request carries the new
                // keyword.
                MerchantProductSearchActivity.this.keyword = keyword;
                searchLayout.setSearchResult("搜索中");
                refreshList();
            }
        });
        searchLayout.showSoftInput();

        // With both off, the list changes only when a search is submitted.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_product_search;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        productAdapter = new ProductListAdapter(this);
        productAdapter.setSearchMode(true);
        return productAdapter;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the merchant in case the activity was recreated without it.
        merchant = savedInstanceState.getParcelable("merchant");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("merchant", merchant);
    }
}
