/*
 * Shows one merchant's storefront with a header, a follow button and a paged two-column grid of
 * that merchant's products. readIntentExtras takes the merchant id, initView wires the views, the
 * filter toolbar, the product grid and two view-model observers, and loadData sends an analytics
 * event and then starts the detail request and the product-list request. The detail response is
 * kept in the merchant field and drives the header, filter menu and follow button through
 * bindMerchant; most click handlers do nothing until it has arrived. The page counter,
 * filterParams and filterKey are shared state read by every loadProductList call, and each trigger
 * (filter pick, refresh, load-more, user change, retry) edits them before reloading.
 */
package com.qualedex.application.ui.merchant;

import network.ApiRequest;
import network.RequestCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import app.api.FollowSupplierRequest;
import app.api.MerchantDetailRequest;
import app.api.ProductFollowRequest;
import app.api.ProductListRequest;

import app.router.AppRouter;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.qrcode.QRCodeActivity;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.application.view.MerchantProductFilterToolbar;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.application.widget.ProductDividerItemDecoration;
import com.qualedex.component.widget.TitleCenterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import log.Logger;

import imageloader.BaseImageLoader;

/**
 * Acts as its own click listener for the profile area, the sold-out, notice, contact and
 * navigation buttons and the address line, all routed through onClick below. The follow button,
 * toolbar menu, filter toolbar and grid items use anonymous listeners instead.
 */
public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener {

    private TitleCenterToolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView exposureCountView;
    private TextView followButton;
    private View profileLayout;
    private ImageView coverImage;
    private ImageView logoImage;
    private ImageView levelImage;
    private TextView addressView;
    private TagCloudView tagCloudView;
    private Button soldOutButton;
    private Button noticeButton;
    private Button navigationButton;
    private Button contactButton;
    private MerchantProductFilterToolbar filterToolbar;
    private SVGAImageView svgaImageView;
    private SVGAImageView fullSvgaImageView;
    private StatusLayout statusLayout;
    private TextView emptyView;
    private XRecyclerView recyclerView;
    private ProductListAdapter adapter;

    /**
     * Both view models are fetched with K3UIKit.getAppViewModel and observed in initView with this
     * activity as lifecycle owner, so their LiveData callbacks stop once the activity is
     * destroyed.
     */
    private ProductViewModel productViewModel;
    private UserViewModel userViewModel;

    //----------------------------------------------------------------------------------------------

    private Merchant merchant;
    /**
     * Read from the "merchant_id" extra, saved and restored under the key "id", and passed to
     * every request this activity makes.
     */
    private String merchantId;
    /**
     * Pages are 1-based. The counter is reset to 1 by a filter change, a refresh or a user change,
     * and is advanced by load-more, then set back if that page fails to load.
     */
    private int page = 1;
    /**
     * Joined into a query string by AppHelper.joinKeyValues for each product-list request. Only
     * "category_id" is ever put here and entries are never removed, so a later category pick
     * overwrites the earlier one.
     */
    private Map<String, String> filterParams = new HashMap<>();
    /**
     * Key from filter type 2 selections; it is null until one is made and is passed to
     * ProductListRequest next to the joined params.
     */
    private String filterKey;

    //----------------------------------------------------------------------------------------------

    @Override
    protected void readIntentExtras() {
        merchantId = this.getIntent().getStringExtra("merchant_id");
        if (TextUtils.isEmpty(merchantId)) {
            this.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_detail;
    }

    @Override
    protected void loadData() {
        // The analytics payload carries the merchant id under "uid". Any exception while building
        // or sending it is printed and swallowed, so the two loads below still run.
        try {
            JSONObject object = new JSONObject();
            object.put("uid", merchantId);
            AnalyticsHelper.sendJsonEvent(getActivity(), "enter_supplier_detail", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The product request does not use the detail result; both requests are keyed only by
        // merchantId.
        loadMerchantDetail();
        loadProductList();
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        // 标题栏下移一个状态栏高度
        int statusBarHeight = DeviceUtils2.getStatusBarHeight();
        CollapsingToolbarLayout.LayoutParams
                toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarParams.setMargins(0, statusBarHeight, 0, 0);

        // The back icon closes the activity. The menu handler returns false for every item,
        // including the four it handles.
        setupToolbar("", R.mipmap.ic_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.menu_more_merchant, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        AppRouter.startMain(getActivity());
                        break;
                    case R.id.nav_msg:
                        AppRouter.startMessageManage(getActivity());
                        break;
                    case R.id.nav_service:
                        AppRouter.openContactUs(getActivity());
                        break;
                    case R.id.nav_share:
                        // Share is skipped until the merchant detail has loaded, because the QR
                        // screen takes the merchant's title and subdomain url.
                        if (merchant != null) {
                            QRCodeActivity.start(getActivity(), merchant.getTitle(), merchant.getSubdomain_url());
                        }
                        break;
                }
                return false;
            }
        });

        exposureCountView = findViewById(R.id.tvExposureCount);
        RelativeLayout.LayoutParams exposureCountParams = (RelativeLayout.LayoutParams) exposureCountView.getLayoutParams();
        // The exposure label is offset by the status bar height plus 48dp, matching the status-bar
        // shift given to the toolbar above.
        exposureCountParams.setMargins(0, statusBarHeight + DeviceUtils2.dp2px(48.0F), 0, 0);
        followButton = findViewById(R.id.btn_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps open the login screen instead of sending a follow request.
                if (K3Application.getInstance().getUserManager().isLoggedIn()) {
                    toggleMerchantFollow();
                } else {
                    AppRouter.startUserLogin(MerchantDetailActivity.this);
                }
            }
        });

        collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout);
        profileLayout = findViewById(R.id.ll_profile);
        coverImage = findViewById(R.id.ivCover);
        logoImage = findViewById(R.id.iv_merchant_logo);
        levelImage = findViewById(R.id.rb_merchant_level);
        addressView = findViewById(R.id.tv_merchant_address);
        tagCloudView = findViewById(R.id.tgList);
        soldOutButton = findViewById(R.id.btn_merchant_sold_out);
        noticeButton = findViewById(R.id.btn_merchant_notice);
        contactButton = findViewById(R.id.btn_merchant_contact);
        navigationButton = findViewById(R.id.btn_merchant_navigation);
        svgaImageView = findViewById(R.id.svgaImageView);
        fullSvgaImageView = findViewById(R.id.fullSVGAImageView);

        profileLayout.setOnClickListener(this);
        soldOutButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        navigationButton.setOnClickListener(this);
        addressView.setOnClickListener(this);

        filterToolbar = findViewById(R.id.merchant_header_sort_view);
        // The menu from the app's filter cache is shown at first and is replaced by the merchant's
        // own filter menu once bindMerchant runs.
        filterToolbar.setFilterMenu(K3Application.getInstance().getFilterMenuCache().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new MerchantProductFilterToolbar.OnItemSelectedListener() {
            // This notification is not acted on; product reloads come only from onSelectedClick.
            @Override
            public void onChanged(boolean is_filter) {
            }

            @Override
            public void onSearch() {
                // Search needs the loaded merchant, which is passed whole as the "merchant" extra,
                // and a logged-in user; otherwise it returns or opens login.
                if (merchant == null)
                    return;
                if (!K3Application.getInstance().getUserManager().isLoggedIn()) {
                    AppRouter.startUserLogin(getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), MerchantProductSearchActivity.class);
                intent.putExtra("merchant", merchant);
                getActivity().startActivity(intent);
            }

            @Override
            public void onSelectedClick(int filterType, KeyValue keyValue) {
                // Type 1 sets the category and type 2 sets filterKey. Any other type changes
                // nothing, yet still resets to page 1 and reloads. Example: picking a category
                // with key 12 puts category_id=12 into filterParams and requests page 1 with it.
                switch (filterType) {
                    case 1:
                        filterParams.put("category_id", keyValue.getKey());
                        break;
                    case 2:
                        filterKey = keyValue.getKey();
                        break;
                }
                page = 1;
                loadProductList();
            }
        });

        // Inflated without a parent and attached below the grid as a footer. It serves as both the
        // empty message and the end-of-list message, with its text and visibility set in
        // loadProductList.
        @SuppressLint("InflateParams") View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_text_item, null);
        this.emptyView = footerView.findViewById(R.id.tv_content);
        this.emptyView.setVisibility(View.GONE);
        this.emptyView.setText("暂无数据");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addFooterView(footerView);
        // Two columns. Pull-to-refresh is off, and manual load-more stays off until a loaded page
        // shows that more items exist; auto load-more is switched on.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPullLoadEnable(false);
        recyclerView.setPullLoadAutoEnable(true);
        recyclerView.addItemDecoration(new ProductDividerItemDecoration(this, 8));
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so loadProductList replaces the list rather than
                // appending to it.
                page = 1;
                loadProductList();
            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 has loaded, load-more asks for page 3; if that fails,
                // onFailure steps page back to 2 so the next attempt asks for 3 again.
                page += 1;
                loadProductList();
            }
        });
        adapter = new ProductListAdapter(this);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Product product = adapter.getItem(position);
                AppRouter.startProductDetail(getActivity(), product.getId());
            }
        });
        adapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // A child click inside a product cell toggles that product's follow state, or
                // opens login when logged out.
                Product product = adapter.getItem(position);
                followProductIfLoggedIn(product);
            }
        });
        // The adapter is told how many header views the recycler holds before it is attached.
        adapter.setExternalHeaderViewsCount(recyclerView.getHeaderViewsCount());
        recyclerView.setAdapter(adapter);

        statusLayout = findViewById(R.id.status_layout);
        // Retry reruns both requests. Page is not reset, so the product request uses whatever page
        // is current.
        statusLayout.setErrorButtonClickListener("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMerchantDetail();
                loadProductList();
            }
        });

        userViewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        userViewModel.getUserChanged().observe(MerchantDetailActivity.this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                // A non-null user change restarts the product list at page 1. The merchant detail,
                // including its follow flag, is not reloaded.
                if (object != null) {
                    page = 1;
                    loadProductList();
                }
            }
        });

        productViewModel = K3UIKit.getAppViewModel(ProductViewModel.class);
        productViewModel.getProductChanged().observe(MerchantDetailActivity.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String object) {
                // A product change only re-renders the items already held; no data is fetched
                // again.
                if (object != null) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every handled view needs the merchant, so all taps on them are ignored until the detail
        // has loaded.
        if (merchant == null)
            return;
        switch (v.getId()) {
            case R.id.ll_profile:
                // Profile and contact require login; sold-out, notice, navigation and copying the
                // address do not.
                if (K3Application.getInstance().getUserManager().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MerchantProfileActivity.class);
                    intent.putExtra("id", merchant.getUid());
                    getActivity().startActivity(intent);
                } else {
                    AppRouter.startUserLogin(getActivity());
                }
                break;
            case R.id.btn_merchant_sold_out:
                Intent merchantSoldOutIntent = new Intent(getActivity(), SoldOutActivity.class);
                merchantSoldOutIntent.putExtra("merchant_id", merchant.getUid());
                getActivity().startActivity(merchantSoldOutIntent);
                break;
            case R.id.btn_merchant_notice:
                Intent merchantNoticeIntent = new Intent(getActivity(), NoticeActivity.class);
                merchantNoticeIntent.putExtra("id", merchant.getUid());
                getActivity().startActivity(merchantNoticeIntent);
                break;
            case R.id.btn_merchant_contact:
                if (K3Application.getInstance().getUserManager().isLoggedIn()) {
                    contactMerchant(merchant.getUid(), null);
                } else {
                    AppRouter.startUserLogin(getActivity());
                }
                break;
            case R.id.btn_merchant_navigation:
                AnalyticsHelper.logNavigationEvent(getActivity(), "navigation", "商家主页");
                AppRouter.openMerchantAddress(getActivity(), merchant);
                break;
            case R.id.tv_merchant_address:
                if (merchant != null) {
                    // Copies the same first address that bindMerchant shows in the label.
                    DeviceUtils2.copyToClipboard(merchant.getFirstAddress());
                    DeviceUtils2.showToast("地址已复制到剪切板");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "id" so that a recreated activity can restore merchantId from the same key.
        outState.putSerializable("id", merchantId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        merchantId = savedInstanceState.getString("id");
    }

    //----------------------------------------------------------------------------------------------

    private void followProductIfLoggedIn(Product product) {
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            this.toggleProductFollow(product);
        } else {
            AppRouter.startUserLogin(this);
        }
    }

    private void toggleMerchantFollow() {
        if (merchant == null) {
            return;
        }
        // The delta is taken from the follow state at tap time: -1 unfollows and +1 follows. The
        // local flag is only set to the requested state after the server reports success, so a
        // failed request leaves the button unchanged.
        final int delta = merchant.isFollow() ? -1 : +1;
        // The request is keyed by merchantId from the intent, not by the loaded merchant's uid.
        ApiRequest<String> request = new FollowSupplierRequest(merchantId, delta);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (delta < 0) {
                    MerchantDetailActivity.this.merchant.setFollow(false);
                } else {
                    MerchantDetailActivity.this.merchant.setFollow(true);
                }
                // The button text is recomputed from the flag that was just updated.
                updateFollowButton(MerchantDetailActivity.this.merchant);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                showToast(errmsg);
            }

            // onStart and onFinish only defer to the base callback; no progress dialog is shown
            // for a follow, unlike the detail load.
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }

    /**
     * Same pattern as the merchant follow: the delta comes from the state at tap time, and the
     * flag is set to the requested state only on success.
     */
    private void toggleProductFollow(final Product product) {
        final int delta = product.isFollow() ? -1 : +1;
        ApiRequest<String> request = new ProductFollowRequest(product.getId(), delta);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (delta < 0) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                // The whole grid is redrawn because this callback holds only the Product, not its
                // position.
                adapter.notifyDataSetChanged();

                // AppRouter.recordItem receives the product id and the same delta that was sent to
                // the server.
                AppRouter.recordItem(product.getId(), delta);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                showToast(errmsg);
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
        request.execute(this);
    }

    private void loadMerchantDetail() {
        ApiRequest<Merchant> request = new MerchantDetailRequest(merchantId);
        request.setCallback(new RequestCallback<Merchant>() {

            @Override
            public void onSuccess(Merchant data) {
                // The status layout is hidden on any success, even with a null body; in that case
                // merchant and the header keep their previous state.
                statusLayout.hide();
                if (data != null) {
                    bindMerchant(data);
                }
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                // The message is both toasted and put into the status layout, whose retry button
                // reruns both loads.
                showToast(errmsg);
                statusLayout.setErrorMessage(errmsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The progress dialog spans only the detail request; product loads signal
                // completion through the recycler instead.
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();

                showProgressDialog();
            }
        });
        request.execute(this);
    }

    private void loadProductList() {
        // Example: filterParams holding category_id=12 is joined into one query string; with no
        // category chosen the map is empty.
        String queryString = AppHelper.joinKeyValues(filterParams);
        ApiRequest<Group<Product>> request = new ProductListRequest(3, page, queryString, filterKey, merchantId);
        request.setCallback(new RequestCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> data) {
                // Empty-message visibility follows the reported total, not the size of the page
                // just returned.
                if (data.getTotalSize() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Page 1 scrolls to the top and replaces the list; later pages append. Example: a
                // category change sets page to 1, so the old products are dropped rather than
                // mixed with the new results.
                if (page == 1) {
                    recyclerView.scrollToPosition(0);
                    adapter.setList(data.getList());
                } else {
                    adapter.addList(data.getList());
                }

                // Load-more stays on while fewer items are held than the reported total. For
                // example, with a total of 45, a first page of 20 keeps it on. Once the list
                // reaches 45, the footer is reused to show "no more products" and load-more is
                // turned off. A total of 0 keeps the empty message there.
                if (adapter.getList().size() < data.getTotalSize()) {
                    recyclerView.setPullLoadEnable(true);
                } else {
                    emptyView.setText(data.getTotalSize() > 0 ? "没有更多产品了" : "暂无数据");
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                showToast(errmsg);
                // Undoes the load-more increment so a retry asks for the same page; a failed page
                // 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Both completion calls are made whichever action started the load, so the refresh
                // and load-more indicators both clear, on success or failure.
                recyclerView.onRefreshComplete();
                recyclerView.onLoadMoreComplete();
            }
        });
        request.execute(this);
    }

    /**
     * Sets only the button text; the follow flag itself lives on the Merchant passed in.
     */
    private void updateFollowButton(Merchant merchant) {
        if (merchant.isFollow()) {
            followButton.setText(R.string.followed);
        } else {
            followButton.setText(R.string.unfollow);
        }
    }

    private void bindMerchant(Merchant merchant) {
        // Stored first so that click handlers and follow toggling can use the merchant from now
        // on.
        this.merchant = merchant;
        // 过滤菜单
        filterToolbar.setFilterMenu(merchant.getFilter_menu());

        // 商家头部
        if (merchant.getIs_supply() == 0) {
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.gray_999999));
            coverImage.setImageResource(R.mipmap.bg_stop_sale);
            List<String> label = new ArrayList<>();
            label.add("暂停供货");
            tagCloudView.setMerchantCenterTagList(label, false);
        } else {
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.common_theme));
            coverImage.setImageResource(R.mipmap.bg_cj);
            tagCloudView.setMerchantCenterTagList(merchant.getList_tags(), true);
        }

        // When the advert flag is set, one of three animation assets is picked at random:
        // nextInt(3) returns 0, 1 or 2, and 0 falls to the default case. The parser's frame size
        // is the cover image's width and height at this moment.
        if (merchant.isHas_appkp_advert()) {
            String fileName;
            Random random = new Random();
            int type = random.nextInt(3);
            switch (type) {
                case 1:
                    fileName= "jinb.svga";
                    break;
                case 2:
                    fileName= "xiaol.svga";
                    break;
                default:
                    fileName= "huab.svga";
                    break;
            }
            SVGAParser svgaParser = new SVGAParser(this);
            svgaParser.setFrameSize(coverImage.getWidth(), coverImage.getHeight());
            svgaParser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    // 当找不到文件或文件解析失败，会调用此方法
                    Logger.log(tag, "SVGAParser onError");
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // 当文件解析成功，会调用此方法，并且给此回调传值videoItem
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.stepToFrame(0, true);
                    svgaImageView.setVisibility(View.VISIBLE);
                }
            }, null);
        }

        // 商家信息
        toolbar.setTitle(merchant.getTitle());
        // The logo falls back to a default mipmap, while the level image goes through a different
        // loader with no fallback given here.
        BaseImageLoader.loadImage(getActivity(), logoImage, merchant.getAvatar(), R.mipmap.global_default);
        ImageLoaderExt.loadImage(getActivity(), levelImage, merchant.getLevel_pic());
        addressView.setText("地址：" + merchant.getFirstAddress());
        // The exposure label is shown only for a positive view count; zero or a negative value
        // hides it.
        if (merchant.getAppkp_view_count() > 0) {
            exposureCountView.setVisibility(View.VISIBLE);
            exposureCountView.setText(getString(R.string.exposure_num, merchant.getAppkp_view_count()));
        }else {
            exposureCountView.setVisibility(View.GONE);
        }

        // 关注状态
        updateFollowButton(merchant);
    }
}
