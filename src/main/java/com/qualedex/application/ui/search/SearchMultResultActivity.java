/*
 * Shows product search results for a keyword, optionally for one merchant, in a two-column paged
 * grid with filters, sorting and a no-result view of related merchants and suggested products.
 * Typing, tag taps, filter picks, pull to refresh, load more, error retry and login changes all
 * end in requestSearch, which builds one request from keyword, merchantId, sortKey, page and the
 * filters map. Success goes to showSearchResult, which either fills the grid through
 * appendProducts or calls showRelatedMerchantView; failure goes to showLoadError. The page field
 * is shared state: new searches reset it to 1, load more raises it and a failure rolls it back,
 * and the result handlers read it to choose between replacing and appending.
 */
package com.qualedex.application.ui.search;

import network.ApiRequest;
import network.RequestCallback;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ProductSearchRequest;
import app.api.ProductFollowRequest;

import app.router.AppRouter;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivitySearchMultBinding;
import com.qualedex.application.http.model.SearchInfoResponse;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.ui.merchant.MerchantListAdapter;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.ui.product.holder.SearchMerchantHeaderHolder;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.ui.viewmodel.ProductFollowManager;
import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.application.widget.HomeProductItemDecoration;
import com.qualedex.application.widget.ProductDividerItemDecorationExt;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.DeviceUtils;

import h5.MerchantHeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Handles clicks on the main product grid itself: a row tap opens product detail and a child tap
 * follows or unfollows; the other lists use their own anonymous listeners.
 */
public class SearchMultResultActivity extends BaseBindingActivity<ActivitySearchMultBinding> implements RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {

    protected StatusLayout statusLayout;

    protected RecyclerView recyclerView;

    protected SmartRefreshLayout refreshLayout;

    protected ImageView scrollTopButton;

    protected ProductListAdapter productAdapter;

    private UserViewModel userViewModel;

    private ProductViewModel productViewModel;

    ActionBarEditTextLayout actionBar;

    /**
     * Current 1-based page of the grid; loadNextPage raises it before the request and
     * showLoadError lowers it again, so a failed page 3 leaves it at 2 and the next load more asks
     * for 3 again.
     */
    private int page = 1;

    /**
     * Sort key sent with every request; only the toolbar's sort entry sets it, and it is null
     * until then.
     */
    private String sortKey;

    /**
     * Starts from the p_keyword extra, then follows each edit in the action bar and each tapped
     * brand tag.
     */
    private String keyword;

    /**
     * Read once from the p_merchant_id extra and passed unchanged with every search request.
     */
    private String merchantId;

    /**
     * Time in ms of the last search started by typing or by typedSearch; only the one-second
     * typing throttle uses it.
     */
    private long lastSearchTime;

    /**
     * Query filters by key; district and prop come from single toolbar picks, category_id and
     * price_range can only arrive through the map merge, and that merge never removes an entry.
     */
    private Map<String, String> filters = new HashMap<>();

    // Searches the keyword typed within the one-second window once the window is over.
    private final Runnable typedSearch = new Runnable() {
        @Override
        public void run() {
            // Stamping the time here makes the next edit measure its window from this delayed
            // search.
            lastSearchTime = System.currentTimeMillis();
            search();
        }
    };

    @Override
    protected void readIntentExtras() {
        keyword = getIntent().getStringExtra("p_keyword");
        merchantId = getIntent().getStringExtra("p_merchant_id");
    }

    @Override
    protected void initData() {
        // loadFirstPage reads productAdapter and statusLayout, so the views from initView must
        // already be set up.
        loadFirstPage();
    }

    @Override
    protected void initView() {
        super.initView();

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        scrollTopButton = findViewById(R.id.btnScrollTop);
        // Retry from the error state repeats the request for the current page.
        statusLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadSearch();
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull to refresh restarts at page 1, while load more fetches the next page and appends
        // it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                SearchMultResultActivity.this.refreshSearch();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                SearchMultResultActivity.this.loadNextPage();
            }
        });
        productAdapter = new ProductListAdapter(getActivity());
        productAdapter.setOnItemClickListener(this);
        productAdapter.setOnItemChildClickListener(this);
        // With no item animator, the full notifyDataSetChanged calls elsewhere redraw rows without
        // change animations.
        binding.recyclerView.setItemAnimator(null);
        // 4 dp of padding on the left, top and right and none at the bottom, converted to pixels.
        int padding = DeviceUtils.dp2px(4.0F);
        binding.recyclerView.setPadding(padding, padding, padding, 0);
        binding.recyclerView.addItemDecoration(new HomeProductItemDecoration(getActivity(), 4));
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(productAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Layout position of the first attached child; positions 0 to 2 hide the button,
                // so a first child at position 4, for example, shows it.
                int position = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                if (position < 3) {
                    scrollTopButton.setVisibility(View.GONE);
                } else {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        userViewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        // Any non-null user emission reloads from page 1, so the list is replaced, not appended to.
        userViewModel.getLoginUser().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object user) {
                if (user != null) {
                    loadFirstPage();
                }
            }
        });

        productViewModel = K3UIKit.getAppViewModel(ProductViewModel.class);
        // A product change notice redraws both product grids so that follow states on screen match
        // the model; it does not fetch again.
        productViewModel.getProductChanged().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object product) {
                if (product != null) {
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                    if (recommendAdapter != null) {
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        // Hidden at the start because the list begins at the top.
        scrollTopButton.setVisibility(View.GONE);

        actionBar = new ActionBarEditTextLayout(this);
        actionBar.setLeftImageIcon(R.mipmap.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup on each tap; being focusable and outside-touchable with a
                // background lets a tap outside close it, and the offset opens it 30 px above the
                // button's lower edge.
                ToolbarMenuPopupWindow popupWindow = new ToolbarMenuPopupWindow(getActivity());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(v, 0, -30);
            }
        });
        // Set before the watcher is attached, so the starting keyword does not start a typed
        // search; initData loads it instead.
        actionBar.setEditText(keyword);
        actionBar.setKeywordChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keyword follows every edit, even an empty one, so a later filter pick searches
                // with the empty text.
                keyword = s.toString();
                // An empty keyword never starts a search. An edit within the 1000 ms window is
                // searched when the window ends, unless a later edit comes first.
                actionBar.removeCallbacks(typedSearch);
                if (!TextUtils.isEmpty(keyword)) {
                    long now = System.currentTimeMillis();
                    // Throttle searches triggered by typing to at most one per second
                    if (now - lastSearchTime > 1000) {
                        lastSearchTime = now;
                        search();
                    } else {
                        // Example: with the last search at t=0, an edit at t=400 posts typedSearch
                        // for 600 ms so that it runs at t=1000, while an edit at t=1500 searches
                        // at once.
                        actionBar.postDelayed(typedSearch, 1000 - (now - lastSearchTime));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setCustomActionBar(actionBar);

        statusLayout.setEmptyMessage(getString(R.string.empty_content_product));

        // 过滤
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().getFilterMenuCache().getProductMenu());
        binding.filterToolbar.setOnItemSelectedListener(new ProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onSelectedClick(int index, KeyValue keyValue) {
                // Index 1 is district, 2 is sort and 3 is a property; any other index changes
                // nothing but still searches again.
                switch (index) {
                    case 1:
                        if (keyValue == null || TextUtils.isEmpty(keyValue.getKey())) {
                            // An empty pick clears the district filter instead of sending an empty
                            // value.
                            filters.remove("district");
                        } else {
                            // District is stored as key:name, so key a with name b is sent as a:b.
                            filters.put("district", keyValue.getKey() + ":" + keyValue.getName());
                        }
                        break;
                    case 2:
                        sortKey = keyValue.getKey();
                        break;
                    case 3:
                        filters.put("prop", keyValue.getKey());
                        break;
                }
                // Every pick restarts from page 1 through search.
                search();
            }

            @Override
            public void onSelectedClick(int index, HashMap<String, String> params) {
                // Keys from this panel overwrite entries with the same name and keep all the
                // others.
                filters.putAll(params);
                search();
            }
        });

        merchantAdapter = new MerchantListAdapter(getActivity());
        merchantAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Merchant merchant = merchantAdapter.getItem(position);
                AppRouter.startMerchantDetail(getActivity(), merchant.getUid());
            }
        });
        binding.merchantRecyclerView.setItemAnimator(null);
        // This list never scrolls vertically on its own; showRelatedMerchantView puts only the
        // single supplier into it.
        binding.merchantRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.merchantRecyclerView.setAdapter(merchantAdapter);

        // Second merchant list, holding the master supplier followed by any sub-suppliers.
        relatedMerchantAdapter = new MerchantListAdapter(getActivity());
        relatedMerchantAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Merchant merchant = relatedMerchantAdapter.getItem(position);
                AppRouter.startMerchantDetail(getActivity(), merchant.getUid());
            }
        });
        binding.relatedMerchantRecyclerView.setItemAnimator(null);
        binding.relatedMerchantRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.relatedMerchantRecyclerView.setAdapter(relatedMerchantAdapter);


        binding.tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The bounds check covers a tap before any similar-merchant tags arrived and a
                // position past the end of the list.
                if (brandTags != null && brandTags.size() > position) {
                    keyword = brandTags.get(position);
                    // The tapped brand becomes the keyword, and search then removes any typed
                    // search left pending.
                    actionBar.setEditText(keyword);
                    search();
                }
            }
        });

        recommendAdapter = new ProductListAdapter(getActivity());
        recommendAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Product product = recommendAdapter.getItem(position);
                AppRouter.startProductDetail(getActivity(), product.getId());
            }
        });
        recommendAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Following needs a login; without one the login screen opens and no request is
                // sent.
                boolean loggedIn = K3Application.getInstance().getUserManager().isLoggedIn();
                if (loggedIn) {
                    Product product = recommendAdapter.getItem(position);
                    toggleFollow(product);
                } else {
                    AppRouter.startUserLogin(getActivity());
                }
            }
        });
        binding.recommendRecyclerView.setItemAnimator(null);
        // Suggested products use the same two-column grid as the results, with a divider
        // decoration of size 8.
        binding.recommendRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.recommendRecyclerView.setAdapter(recommendAdapter);
        binding.recommendRecyclerView.addItemDecoration(new ProductDividerItemDecorationExt(getActivity(), 8));
    }

    @Override
    public void onItemClick(View view, int position) {
        Product product = productAdapter.getItem(position);
        AppRouter.startProductDetail(getActivity(), product.getId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
        boolean loggedIn = K3Application.getInstance().getUserManager().isLoggedIn();
        if (loggedIn) {
            Product product = productAdapter.getItem(position);
            toggleFollow(product);
        } else {
            AppRouter.startUserLogin(getActivity());
        }
    }

    /**
     * 商品收藏
     */
    private void toggleFollow(Product product) {
        // -1 asks the server to unfollow a followed product, and 1 asks it to follow an unfollowed
        // one.
        int type = product.isFollow() ? -1 : 1;
        ApiRequest<String> request = new ProductFollowRequest(product.getId(), type);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The local flag flips only after the server succeeds, so a failure leaves the
                // state unchanged and shows the message instead.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                // Listeners of ProductFollowManager are told by product id.
                ProductFollowManager.getInstance().notifyFollowChanged(product.getId());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        // Runs with the request helper's loading indicator, unlike search requests, which use
        // execute.
        request.executeWithLoading(this);
    }

    private void loadNextPage() {
        // The pre-increment means the request uses the new page.
        requestSearch(++page);
    }

    private void refreshSearch() {
        page = 1;
        // Load more is off while a refresh runs; appendProducts turns it back on if more items
        // remain.
        refreshLayout.setEnableLoadMore(false);
        requestSearch(page);
    }

    /**
     * The page argument shadows the field, and the result handlers read the field, so callers set
     * the field first.
     */
    private void requestSearch(int page) {
        String categoryId = filters.get("category_id");
        String prop = filters.get("prop");
        String district = filters.get("district");
        String priceRange = filters.get("price_range");

        // Price range is folded into prop: prop a with price_range 10-20 sends a|price:10-20,
        // price_range alone sends price:10-20, and prop alone is sent unchanged.
        if (!TextUtils.isEmpty(prop) && !TextUtils.isEmpty(priceRange)) {
            prop = prop + "|price:" + filters.get("price_range");
        } else if (!TextUtils.isEmpty(priceRange)) {
            prop = "price:" + filters.get("price_range");
        }

        // A filter key with no entry is passed as null.
        ApiRequest<SearchInfoResponse> request = new ProductSearchRequest(page, merchantId, keyword, sortKey, categoryId, prop, district);
        request.setCallback(new RequestCallback<SearchInfoResponse>() {
            @Override
            public void onSuccess(SearchInfoResponse response) {
                showSearchResult(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showLoadError(msg);
            }
        });
        request.execute(this);
    }

    /**
     * 0 closes the refresh and load-more indicators as succeeded and 1 closes them as failed; any
     * other value leaves them running.
     */
    private void finishLoading(int type) {
        switch (type) {
            case 0:
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                break;
            case 1:
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                break;
            default:
                break;
        }
    }

    private void showSearchResult(SearchInfoResponse content) {
        // Merchant headers belong to the first page only, so they are dropped and rebuilt on page
        // 1 and kept while paging.
        if (page == 1) {
            productAdapter.removeAllHeader();
        }
        // total is the full match count from the server; zero switches to the no-result view
        // whatever the page.
        if (content.getTotal() > 0) {
            binding.loadingLayout.hide();
            binding.layoutSearchResult.setVisibility(View.VISIBLE);
            binding.layoutNoResult.setVisibility(View.GONE);
            if (page == 1) {
                // The supplier header comes before the master supplier header when both exist.
                if (content.getSupplier() != null) {
                    productAdapter.addHeaderViewHolder(SearchMerchantHeaderHolder.class, new MerchantHeaderItem(content.getSupplier()));
                }
                if (content.getMaster_supplier() != null) {
                    productAdapter.addHeaderViewHolder(SearchMerchantHeaderHolder.class, new MerchantHeaderItem(content.getMaster_supplier()));
                }
            }
            appendProducts(content.getItems(), content.getTotal());
        } else {
            showRelatedMerchantView(content);
        }
    }

    private void showRelatedMerchantView(SearchInfoResponse content) {
        binding.loadingLayout.hide();
        binding.layoutSearchResult.setVisibility(View.GONE);
        binding.layoutNoResult.setVisibility(View.VISIBLE);

        // isShow records whether the related-merchant block has content: a master supplier or at
        // least one sub-supplier.
        boolean isShow = false;
        if (content.getSupplier() != null) {
            // A matching supplier takes the place of the empty tip, the suggestions and the
            // similar-merchant tags; the list is cleared first so that it holds exactly this
            // supplier.
            binding.layoutMerchantResult.setVisibility(View.VISIBLE);
            merchantAdapter.getList().clear();
            merchantAdapter.addItem(content.getSupplier());
            merchantAdapter.notifyDataSetChanged();
            binding.tvEmptyTip.setVisibility(View.GONE);
            binding.layoutMaybeLike.setVisibility(View.GONE);
            binding.layoutSimilarMerchant.setVisibility(View.GONE);
        } else {
            binding.tvEmptyTip.setVisibility(View.VISIBLE);
            binding.layoutMaybeLike.setVisibility(View.VISIBLE);
            // Suggestions are replaced only when the list is non-empty; a missing or empty list
            // leaves the previous ones in the adapter.
            if (content.getMaybe_like_products() != null &&  content.getMaybe_like_products().size() > 0) {
                recommendAdapter.setList(content.getMaybe_like_products());
            }
        }

        if (content.getMaster_supplier() != null) {
            isShow = true;
            binding.layoutMerchantResult.setVisibility(View.VISIBLE);
            relatedMerchantAdapter.getList().clear();
            relatedMerchantAdapter.addItem(content.getMaster_supplier());
            relatedMerchantAdapter.notifyDataSetChanged();
        }
        // When both are present, the sub-suppliers are listed after the master supplier.
        if (content.getSub_suppliers() != null && content.getSub_suppliers().size() > 0) {
            isShow = true;
            binding.layoutMerchantResult.setVisibility(View.VISIBLE);
            if (content.getMaster_supplier() != null) {
                relatedMerchantAdapter.addList(content.getSub_suppliers());
            } else {
                relatedMerchantAdapter.setList(content.getSub_suppliers());
            }
        }

        if (isShow) {
            binding.layoutRelatedMerchant.setVisibility(View.VISIBLE);
        } else {
            binding.layoutRelatedMerchant.setVisibility(View.GONE);
        }

        // Runs even after the supplier branch hid the similar-merchant block, so similar suppliers
        // show it again; with none, the block and brandTags stay as they were.
        if (content.getSimilar_suppliers() != null && content.getSimilar_suppliers().size() > 0) {
            List<Merchant> similarSuppliers = content.getSimilar_suppliers();

            List<String> tagList = new ArrayList<>();
            for (Merchant merchant : similarSuppliers) {
                // One tag for each merchant brand, in server order, so a tag's position is its
                // index in brandTags for the tag click.
                tagList.add(merchant.getBrand());
            }
            brandTags = tagList;
            if (brandTags.isEmpty()) {
                binding.layoutSimilarMerchant.setVisibility(View.GONE);
            } else {
                binding.layoutSimilarMerchant.setVisibility(View.VISIBLE);
                binding.tagCloudView.setTagList(brandTags);
            }
        }
    }

    /**
     * Brand names behind the tag cloud, indexed by tag position; null until a result brings
     * similar suppliers.
     */
    private List<String> brandTags;

    private MerchantListAdapter merchantAdapter;

    private MerchantListAdapter relatedMerchantAdapter;

    private ProductListAdapter recommendAdapter;

    protected void loadFirstPage() {
        page = 1;
        // The full-screen loading state appears only when the grid is empty, so a reload over
        // existing items keeps them visible.
        if (productAdapter.getDataCount() == 0) {
            statusLayout.setLoadingMessage("正在加载数据...");
            statusLayout.showLoading();
        }
        requestSearch(page);
    }

    protected void showLoadError(String tipMessage) {
        // Undoes the page bump of a failed load more; page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        // A failed search also takes down the loading overlay that search() put up.
        binding.loadingLayout.hide();
        // With items on screen the error is only a toast; with none it takes the error view, whose
        // button calls reloadSearch.
        if (productAdapter.getDataCount() > 0) {
            showToast(tipMessage);
            statusLayout.hide();
        } else {
            statusLayout.setErrorMessage(tipMessage);
            statusLayout.showError();
        }
        finishLoading(1);
    }

    protected void appendProducts(List<Product> products, int total) {
        // Null items count as an empty page.
        if (products == null) {
            products = new ArrayList<>();
        }
        if (page == 1) {
            productAdapter.setList(products);
        } else {
            productAdapter.addList(products);
        }
        List<Product> mItemList = productAdapter.getList();
        // Load more stays on while fewer items are held than total: 40 of 45 turns it on, and 45
        // of 45 turns it off.
        if (mItemList != null && mItemList.size() < total) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // An empty list shows the empty-state message set in initView.
        if (mItemList == null || mItemList.size() == 0) {
            statusLayout.showEmpty();
        } else {
            statusLayout.hide();
        }
        finishLoading(0);
    }

    protected void reloadSearch() {
        // Uses the current page, so a retry after a failure repeats the page that showLoadError
        // left.
        if (productAdapter.getDataCount() == 0) {
            statusLayout.setLoadingMessage("正在加载数据...");
            statusLayout.showLoading();
        }
        requestSearch(page);
    }

    public void search() {
        // The list is cleared and the position reset before the request, so the old results do not
        // stay on screen during loading. A typed keyword still waiting is searched by this call.
        actionBar.removeCallbacks(typedSearch);
        if (recyclerView != null && productAdapter != null) {
            recyclerView.scrollToPosition(0);
            productAdapter.getList().clear();
            productAdapter.notifyDataSetChanged();
        }
        // The result and no-result layouts stay hidden until showSearchResult picks one.
        binding.loadingLayout.showLoading();
        binding.layoutSearchResult.setVisibility(View.GONE);
        binding.layoutNoResult.setVisibility(View.GONE);
        // page is reset before reloadSearch, which requests whatever page the field holds.
        page = 1;
        reloadSearch();
    }

    @Override
    protected ActivitySearchMultBinding createBinding() {
        // Inflates the view binding whose views this class reads through binding.
        return ActivitySearchMultBinding.inflate(getLayoutInflater());
    }
}
