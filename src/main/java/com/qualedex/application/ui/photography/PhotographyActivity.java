/*
 * Lists photography service providers, filtered by market through a row of tabs. initViews
 * requests the market groups; on success it adds an all-markets tab tagged with an empty string,
 * then one tab per market tagged with its key, and only after that registers the selection
 * listener. Selecting a tab copies its tag into market, shows loading and refreshes, and loadData
 * sends "market:" followed by that tag. A row tap opens the provider's detail by uid, and the
 * nested PhotographyAdapter binds each row.
 */
package com.qualedex.application.ui.photography;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Context;
import android.view.View;

import app.api.MarketGroupRequest;
import app.api.SheyingListRequest;
import app.router.AppRouter;

import com.qualedex.application.R;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Photography;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/** Photography service providers; a row opens the provider's detail. */
public class PhotographyActivity extends BaseListActivity<Photography> {
    /**
     * Starts empty, so loads made before any tab is chosen send the same filter as the first tab,
     * whose tag is also empty.
     */
    private String market = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photography;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("拍摄服务");
        TabLayout tabs = findViewById(R.id.tabLayout);
        ApiRequest<Group<KeyValue>> request = new MarketGroupRequest();
        request.setCallback(new RequestCallback<Group<KeyValue>>() {
            @Override
            public void onSuccess(Group<KeyValue> data) {
                // Tabs are added before the listener is registered, so TabLayout's automatic
                // selection of the first tab added does not reach onTabSelected and does not
                // trigger an extra refresh.
                tabs.addTab(tabs.newTab().setText("全部").setTag(""));
                for (KeyValue kv : data.getList()) {
                    // Each tab's tag holds the market key; onTabSelected reads it back as the
                    // filter.
                    tabs.addTab(tabs.newTab().setText(kv.getName()).setTag(kv.getKey()));
                }
                tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The cast holds because every tab built above has a String tag.
                        market = (String) tab.getTag();
                        loadingView.showLoading();
                        refreshList();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }

            // On failure no tabs are added, and market stays empty, so the list stays unfiltered.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
        request.execute(this);
    }

    @Override
    protected BaseRecyclerAdapter<Photography> createAdapter() {
        return new PhotographyAdapter(this);
    }

    @Override
    protected void loadData(int page) {
        // The filter is "market:" plus the selected key: a tab tagged k sends "market:k". The last
        // argument is always an empty string.
        ApiRequest<Group<Photography>> request = new SheyingListRequest(page, "market:" + market, "");
        request.setCallback(new RequestCallback<Group<Photography>>() {
            @Override
            public void onSuccess(Group<Photography> data) {
                // Passes the page's items with the server-reported total.
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int code, String msg) {
                onDataLoadFailed(msg);
            }
        });
        request.execute(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        AppRouter.startPhotographyDetail(this, adapter.getItem(position).getUid());
    }

    /**
     * Binds avatar, title and address for each provider row; the layout comes from
     * adapter_photography_item.
     */
    static class PhotographyAdapter extends BaseRecyclerAdapter<Photography> {
        PhotographyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_photography_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, Photography item) {
            holder.setImageUrl(R.id.iv_avatar, item.getAvatar());
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_address, item.getAddress());
        }
    }
}
