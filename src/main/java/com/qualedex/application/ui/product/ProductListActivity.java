/*
 * Shows a pull-to-refresh, paged, two-column product grid that can be narrowed by keyword,
 * category tab, district, sort order, prop and other filter values. The shared `params` map,
 * `sortOrder` and `page` fields hold the query, and every filter change goes through `reloadList`,
 * which clears the grid and restarts at page one. `initCategories` needs the views from
 * `initViews` to exist already. It reads the cached categories, or fetches them and runs again,
 * then picks the starting category, loads its props and triggers the first load. `loadProducts`
 * sends the request and hands the result to `showProducts`, which replaces the list for page one
 * and appends to it otherwise. `finishLoading` then settles the status view, and a scroll listener
 * slides the header away as the grid scrolls.
 */
package com.qualedex.application.ui.product;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ProductCategoryListRequest;
import app.api.ProductFollowRequest;
import app.api.ProductListRequest;
import app.api.PropsRequest;

import app.tracker.ClickTracker;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductCategory;
import com.qualedex.application.model.PropsKeyValue;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.application.widget.ProductDividerItemDecoration;
import com.qualedex.application.widget.RecyclerScrollListener;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;

import utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.router.AppRouter;

public class ProductListActivity extends BaseActivity implements RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {

    private ImageView scrollTopButton;
    private LinearLayout headerContainer;
    private StatusLayout statusLayout;
    private XRecyclerView recyclerView;
    private TextView emptyTextView;
    private ProductListAdapter adapter;
    private ProductListFilterToolbar filterToolbar;
    private TabOptionToolbar tabToolbar;
    private List<ProductCategory> categories;
    private String keyword;
    private String title;
    private RecyclerScrollListener scrollListener;

    private UserViewModel userViewModel;
    private ProductViewModel productViewModel;

    /**
     * One-based page number of the next request; `loadNextPage` raises it before loading and
     * `showError` lowers it again after a failed later page.
     */
    private int page = 1;
    /**
     * Filter values joined into the request's query string; district, prop, category_id and
     * price_range are among the keys written here.
     */
    private Map<String, String> params = new HashMap<>();
    private String sortOrder = "All";

    /**
     * Distance in pixels the header slides up when hidden; set in `initViews` to 88dp with
     * category tabs and 48dp without.
     */
    private int headerOffset = 0;

    private boolean showTabs = false;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        // The title is shown in the action bar and is also matched against category display names
        // in `initCategories` to pick the starting category.
        title = intent.getStringExtra("p_title");
        keyword = intent.getStringExtra("p_keyword");
        showTabs = intent.getBooleanExtra("p_cate", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_list;
    }

    protected void setupActionBar(LinearLayout actionBarLayout) {
        ActionBarLayout actionBar = new ActionBarLayout(getActivity());
        actionBar.setTitle(title);
        actionBar.setLeftImageIcon(R.mipmap.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ToolbarMenuPopupWindow menuWindow = new ToolbarMenuPopupWindow(getActivity());
                menuWindow.setFocusable(true);
                menuWindow.hideHomeTab();
                menuWindow.setOutsideTouchable(true);
                menuWindow.setBackgroundDrawable(new BitmapDrawable());
                // The empty `BitmapDrawable` background lets outside touches dismiss the popup;
                // the -30 y offset pulls it up over the anchor icon.
                menuWindow.showAsDropDown(v, 0, -30);
            }
        });
        filterToolbar = new ProductListFilterToolbar(this);
        filterToolbar.setFilterMenu(K3Application.getInstance().getFilterMenuCache().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new ProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onSelectedClick(int position, KeyValue keyValue) {
                // 1: district, 2: sort order, 3: prop
                switch (position) {
                    case 2:
                        // Only the sort key is kept; it travels as a separate request argument
                        // rather than inside `params`.
                        sortOrder = keyValue.getKey();
                        break;
                    case 1:
                        if (keyValue == null || TextUtils.isEmpty(keyValue.getKey())) {
                            params.remove("district");
                        } else {
                            // District is stored as "key:name", so a key of "12" and a name of
                            // "North" gives "12:North"; a null or empty key removes the filter
                            // instead.
                            params.put("district", keyValue.getKey() + ":" + keyValue.getName());
                        }
                        break;
                    case 3:
                        params.put("prop", keyValue.getKey());
                        break;
                }
                reloadList();
            }

            @Override
            public void onSelectedClick(int position, HashMap<String, String> map) {
                // Merges into the existing filters: keys in the map overwrite old values and all
                // other keys stay as they were.
                params.putAll(map);
                reloadList();
            }
        });
        actionBarLayout.addView(actionBar);
        if (showTabs) {
            tabToolbar = new TabOptionToolbar(this);
            tabToolbar.setOnSelectedClickListener(new TabOptionToolbar.OnSelectedClickListener() {
                @Override
                public void onClick(int position) {
                    // Ignores tab clicks until categories have loaded, because the tab index is
                    // mapped into that list.
                    if (categories != null) {
                        ClickTracker.trackClick(this);
                        // Prop and price filters belong to the previous category, so they are
                        // dropped before switching.
                        params.remove("prop");
                        params.remove("price_range");
                        // Tab 0 is the leading "全部" entry added in `initCategories`, so the
                        // category index is one less than the tab position: tab 3 maps to
                        // `categories.get(2)`.
                        if (position > 0) {
                            AnalyticsHelper.logEventLabel(getActivity(), "goods_shoes", categories.get(position - 1).getDisplay_name());
                            params.put("category_id", categories.get(position - 1).getId());
                        } else {
                            params.remove("category_id");
                        }
                        loadFilterProps();
                        reloadList();
                    }
                }
            });
            actionBarLayout.addView(tabToolbar);
        }
        actionBarLayout.addView(filterToolbar);
    }

    @Override
    protected void initData() {
        initCategories();
    }

    protected void configureRecyclerView(XRecyclerView recyclerView) {
        // This runs after `initViews` has set a linear manager and enabled pull refresh, so the
        // two-column grid and the disabled refresh set here are what take effect.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ProductDividerItemDecoration dividerItemDecoration = new ProductDividerItemDecoration(this, 8);
        if (showTabs) {
            // Top spacing keeps the first row clear of the overlaid header, which is taller when
            // the category tab bar is added.
            dividerItemDecoration.setTopSpace(DeviceUtils2.dp2px(122f));
        } else {
            dividerItemDecoration.setTopSpace(DeviceUtils2.dp2px(82f));
        }
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPullLoadEnable(false);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void initViews() {
        if (showTabs) {
            headerOffset = DeviceUtils2.dp2px(88f);
        } else {
            headerOffset = DeviceUtils2.dp2px(48f);
        }
        scrollTopButton = findViewById(R.id.btnScrollTop);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header is slid back into view before jumping to the top, so it is not left
                // hidden above the first row.
                scrollListener.onShow();
                recyclerView.scrollToPosition(0);
            }
        });
        scrollTopButton.setVisibility(View.GONE);
        headerContainer = findViewById(R.id.layout_header_container);
        setupActionBar(headerContainer);
        statusLayout = findViewById(R.id.pageLoadingView);
        // An empty loading message shows the spinner alone, while "暂无数据" is the empty-state text.
        statusLayout.setLoadingMessage("");
        statusLayout.setEmptyMessage("暂无数据");
        statusLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error view's button repeats the request for the current page without
                // clearing the list.
                retryLoad();
            }
        });

        recyclerView = findViewById(R.id.xRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPullLoadEnable(false);
        recyclerView.setPullLoadAutoEnable(true);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onRefresh() {
                refreshProducts();
            }
        });
        // The listener is given `headerOffset` as the distance it tracks; `onMoved` follows the
        // scroll pixel by pixel, while `onHide` and `onShow` animate the header fully out or back
        // to zero.
        scrollListener = new RecyclerScrollListener(headerOffset) {
            @Override
            public void onHide() {
                headerContainer.animate().translationY(-headerOffset).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onMoved(int distance) {
                headerContainer.setTranslationY(-distance);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout position of the first attached child includes any header views, and
                // the scroll-top button appears once that position reaches 3.
                int visibleItemPosition = recyclerView
                        .getChildLayoutPosition(recyclerView.getChildAt(0));
                if (visibleItemPosition < 3) {
                    scrollTopButton.setVisibility(View.GONE);
                } else {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShow() {
                headerContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        configureRecyclerView(recyclerView);
        adapter = new ProductListAdapter(this);
        // Tells the adapter how many header views the recycler puts in front of it, so click
        // positions can be matched to list items.
        adapter.setExternalHeaderViewsCount(recyclerView.getHeaderViewsCount());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // model
        userViewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        userViewModel.getUserLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Any non-null user change reloads the list from page one; null values are
                // ignored.
                if (o != null) {
                    reloadList();
                }
            }
        });

        productViewModel = K3UIKit.getAppViewModel(ProductViewModel.class);
        productViewModel.getProductLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // A product change only redraws the rows already loaded and fetches nothing.
                if (o != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    protected int getPage() {
        return page;
    }

    protected BaseRecyclerAdapter getBaseAdapter() {
        return adapter;
    }

    /**
     * The argument is unused; `loadProducts` reads the `page` field, which `loadNextPage` has
     * already incremented.
     */
    protected void loadPage(int page) {
        loadProducts();
    }

    protected void retryLoad() {
        loadProducts();
    }

    protected void loadNextPage() {
        loadPage(++page);
    }

    protected void refreshProducts() {
        // Load-more is turned off until the response shows that more items remain, and the
        // full-screen spinner appears only when nothing is shown yet.
        page = 1;
        recyclerView.setPullLoadEnable(false);
        if (adapter.getItemCount() == 0) {
            showLoading();
        }
        retryLoad();
    }

    protected void reloadList() {
        // Clearing first drops the stale items and makes `refreshProducts` see an empty adapter,
        // so it shows the loading state.
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        refreshProducts();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            // Following needs a logged-in user; otherwise the login screen opens and no request is
            // sent.
            Product product = (Product) getBaseAdapter().getItem(position);
            toggleFollow(product);
        } else {
            AppRouter.startUserLogin(getActivity());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        AnalyticsHelper.logEvent(getActivity(), "Go-to-Product-page");
        // Positions come from the adapter, which accounts for the external header count set in
        // `initViews`.
        Product product = (Product) getBaseAdapter().getItem(position);
        AppRouter.startProductDetail(getActivity(), product.getId());
    }

    private void toggleFollow(final Product product) {
        // The request sends +1 to follow and -1 to unfollow, chosen from the product's current
        // flag.
        int change = 1;
        if (product.isFollow()) {
            change = -1;
        }
        // A final copy lets the callback pass the same change to `recordItem` after success.
        final int followChange = change;
        ApiRequest apiRequest = new ProductFollowRequest(product.getId(), change);
        apiRequest.setCallback(new RequestCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The local flag flips only after the server accepts the change, so a failure
                // leaves the row unchanged and only shows a toast.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                getBaseAdapter().notifyDataSetChanged();
                AppRouter.recordItem(product.getId(), followChange);
            }
        });
        // Unlike the list and props requests, this one runs with a loading indicator.
        apiRequest.executeWithLoading(this);
    }

    private void loadFilterProps() {
        // Props are requested for whatever category_id is currently in `params`, which may be null
        // or the raw title.
        ApiRequest apiRequest = new PropsRequest(params.get("category_id"));
        apiRequest.setCallback(new RequestCallback<List<PropsKeyValue>>() {
            @Override
            public void onSuccess(List<PropsKeyValue> result) {
                filterToolbar.setFilterMenuProp(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The props shown belong to the previous category, so none are offered.
                filterToolbar.setFilterMenuProp(new ArrayList<PropsKeyValue>());
            }
        });
        apiRequest.execute(this);
    }

    private void loadProducts() {
        // query
        String queryString = AppHelper.joinKeyValues(params);
        ApiRequest apiRequest = new ProductListRequest(4, getPage(), queryString, sortOrder, null, keyword);
        apiRequest.setCallback(new RequestCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> result) {
                // The total size from the response decides whether load-more stays enabled once
                // the items are shown.
                showProducts(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int code, String msg) {
                showError(msg);
            }
        });
        apiRequest.execute(this);
    }

    private void loadCategories() {
        ApiRequest apiRequest = new ProductCategoryListRequest();
        apiRequest.setCallback(new RequestCallback<Group<ProductCategory>>() {
            @Override
            public void onSuccess(Group<ProductCategory> result) {
                // The fetched list is cached, then `initCategories` runs again and is expected to
                // find it this time and continue.
                K3Application.getInstance().getFilterMenuCache().setCategories(result.getList());
                initCategories();
            }

            @Override
            public void onFailure(int code, String msg) {
                showError(msg);
            }
        });
        apiRequest.execute(this);
    }

    private void initCategories() {
        // A null list from the cache means categories were never loaded, which leads to fetching
        // them.
        categories = K3Application.getInstance().getFilterMenuCache().getCategories();
        if (categories != null) {
            int length = categories.size();
            int selectedIndex = -1;
            List<String> items = new ArrayList<>();
            items.add("全部");
            // The loop keeps the last category whose display name equals the title, so duplicate
            // names select the later one.
            for (int i = 0; i < length; i++) {
                ProductCategory category = categories.get(i);
                items.add(category.getDisplay_name());
                if (!TextUtils.isEmpty(title) && title.equals(category.getDisplay_name())) {
                    selectedIndex = i;
                }
            }
            if (selectedIndex > -1) {
                params.put("category_id", categories.get(selectedIndex).getId());
                loadFilterProps();
            } else {
                // With no matching name, the title itself is sent as category_id, and it may be
                // null.
                params.put("category_id", title);
                loadFilterProps();
            }
            if (showTabs) {
                // The selected index is taken from the category list, while the tab strings carry
                // the extra leading "全部" entry.
                tabToolbar.setSelected(selectedIndex);
                tabToolbar.setStrings(items);
            }
            refreshProducts();
        } else {
            loadCategories();
        }
    }

    protected void appendProducts(List<Product> products, int totalSize) {
        adapter.addList(products);
        // Load-more stays enabled while fewer items are held than the server total: 40 of 55 keeps
        // it on, and 55 of 55 turns it off.
        if (adapter.getList().size() < totalSize) {
            recyclerView.setPullLoadEnable(true);
        } else {
            recyclerView.setPullLoadEnable(false);
        }
        finishLoading(0);
        adapter.notifyDataSetChanged();
    }

    protected void setProducts(List<Product> products, int totalSize) {
        // A new first page resets the header-hiding state and returns to the top before the list
        // is replaced.
        scrollListener.reset();
        recyclerView.scrollToPosition(0);
        adapter.setList(products);
        if (adapter.getList().size() < totalSize) {
            recyclerView.setPullLoadEnable(true);
        } else {
            recyclerView.setPullLoadEnable(false);
        }
        finishLoading(0);
        adapter.notifyDataSetChanged();
    }

    // errorStatus: 0 on success, otherwise an error occurred
    private void finishLoading(int errorStatus) {
        // Any no-data footer left from an earlier empty result is hidden first, so it disappears
        // once items arrive.
        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.GONE);
        }
        // A non-zero status skips the empty-state logic, because `showError` has already set the
        // status view, and only the refresh and load-more indicators are ended.
        if (errorStatus == 0) {
            if (adapter.getItemCount() == 0) {
                // With exactly one header view the full-screen empty state is used; otherwise the
                // status view is hidden and a no-data footer is added below the headers.
                if (recyclerView.getHeaderViewsCount() == 1) {
                    statusLayout.showEmpty();
                } else {
                    statusLayout.hide();
                    // The footer is inflated and added only once and is reused on later empty
                    // results.
                    if (emptyTextView == null) {
                        View view = LayoutInflater.from(this).inflate(R.layout.adapter_text_item, null);
                        emptyTextView = view.findViewById(R.id.tv_content);
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("暂无数据");
                        recyclerView.addFooterView(view);
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                statusLayout.hide();
            }
        }
        // Both indicators are always ended, whichever request started the load.
        recyclerView.onRefreshComplete();
        recyclerView.onLoadMoreComplete();
    }

    protected void showError(String errorMsg) {
        // Undoes the increment from `loadNextPage`, so if page 3 fails the counter goes back to 2
        // and the next load-more asks for page 3 again.
        if (page > 1) {
            page--;
        }
        // With nothing on screen, the error takes over the whole page and offers a retry button;
        // otherwise the loaded items stay and only a toast is shown.
        if (adapter.getItemCount() == 0) {
            statusLayout.setErrorMessage(errorMsg);
            statusLayout.showError();
        } else {
            statusLayout.hide();
            showToast(errorMsg);
        }
        finishLoading(1);
    }

    protected void showProducts(List<Product> products, int totalSize) {
        // The first page replaces the grid and any later page is appended to it.
        if (getPage() == 1) {
            setProducts(products, totalSize);
        } else {
            appendProducts(products, totalSize);
        }
    }

    protected void showLoading() {
        statusLayout.showLoading();
    }
}
