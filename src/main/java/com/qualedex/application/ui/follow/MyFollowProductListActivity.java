/*
 * Shows the products the user follows in a two-column grid, filtered by the sort, state and price
 * options picked in a filter toolbar. Picking a toolbar item stores its key in the filters map
 * under that filter type, shows the loading view and refreshes the list. Each page request then
 * reads the three keys back from the map, so every page of one refresh uses the same filters. Taps
 * on items and on the follow icon are handled by BaseProductListActivity.
 */
package com.qualedex.application.ui.follow;

import network.ApiRequest;
import network.RequestCallback;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FollowProductListRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.FollowProductGroup;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.view.FollowProductListFilterToolbar;

import java.util.HashMap;
import java.util.Map;

/** The products the user follows. */
public class MyFollowProductListActivity extends BaseProductListActivity {
    /**
     * Keyed by the toolbar's filter type constant; a type the user has not picked yet is absent,
     * so filters.get returns null for it. Picking again in the same type overwrites the earlier
     * key.
     */
    private final Map<Integer, String> filters = new HashMap<>();

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("关注的商品");
        FollowProductListFilterToolbar filterToolbar = findViewById(R.id.filterToolbar);
        // The toolbar's options come from the application's cached filter menu; no request is made
        // here to load them.
        filterToolbar.setProductMenu(K3Application.getInstance().getFilterMenuCache().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new FollowProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onSelectedClick(int type, KeyValue item) {
                // The key must be stored before refreshList, because the refresh calls loadData,
                // which reads this map to build the request.
                filters.put(type, item.getKey());
                loadingView.showLoading();
                refreshList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_product_list;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected BaseRecyclerAdapter<Product> createAdapter() {
        return new ProductListAdapter(this);
    }

    @Override
    protected void loadData(int page) {
        // Sort, state and price come from the filters map and are null when not yet chosen; the
        // two empty strings are passed unchanged for every page.
        ApiRequest<FollowProductGroup<Product>> request = new FollowProductListRequest(page, "", filters.get(FollowProductListFilterToolbar.TYPE_SORT), filters.get(FollowProductListFilterToolbar.TYPE_STATE), filters.get(FollowProductListFilterToolbar.TYPE_PRICE), "");
        request.setCallback(new RequestCallback<FollowProductGroup<Product>>() {
            @Override
            public void onSuccess(FollowProductGroup<Product> data) {
                // Hands the base list the page's items together with the server-reported total,
                // not this page's count.
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error code is dropped; only the message reaches the base list.
                onDataLoadFailed(msg);
            }
        });
        request.execute(this);
    }
}
