/*
 * Hosts four tab fragments in R.id.fl_content and switches between them by hiding and showing
 * them, so each tab keeps its views and loaded pages. initView builds or recovers the fragments,
 * then handleIntent picks the tab from the intent; onNewIntent repeats this for intents that
 * arrive later. selectTab is the only place that changes current, and it sends tab 2 to login when
 * no user is logged in; onResume finishes that detour once login returns. The list tabs share
 * TabListFragment, which pages its data through SmartRefreshLayout and, on the home tab, also
 * fills a banner and a carousel built from two chained requests.
 */
package com.qualedex.application.ui;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BannerAdvertListRequest;
import app.api.CarouselRequest;
import app.api.ProductListRequest;
import app.api.SupplierListRequest;
import app.db.MessageDao;
import app.router.AppRouter;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Advertisement;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.ui.merchant.BaseMerchantListActivity;
import com.qualedex.application.ui.merchant.MerchantListAdapter;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.ui.update.AppUpdateChecker;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.view.ProductAdvItemView;
import com.qualedex.application.view.ProductBannerItemView;
import com.qualedex.application.view.TabButtonView;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import util.JsonParser;

import java.util.List;

/**
 * Main screen: bottom tabs 0 home, 1 today's new products, 2 seller centre, 3 merchants.
 * Extras "index" (tab) and "login" (open login) are read on create and on every new intent.
 * Logged out, tab 2 opens the login screen instead, and shows once the user is back logged in.
 */
public class MainActivity extends BaseActivity {
    private static final String[] TITLES = {"首页", "今日新款", "我的", "商家"};
    /**
     * Indexed like TITLES: tabs[i], fragments[i] and the fragment tag "tab" + i all refer to the
     * same tab.
     */
    private final TabButtonView[] tabs = new TabButtonView[4];
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so there is nothing to hide and handleIntent falls back
     * to tab 0.
     */
    private int current = -1;
    /**
     * Set when tab 2 was asked for while logged out; onResume reads it once and then clears it.
     */
    private boolean myAfterLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        hideActionBar();
        int[] ids = {R.id.tab_home, R.id.tab_today, R.id.tab_my, R.id.tab_merchant};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setIndicator(TITLES[i], 0, 0);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // After the activity is recreated, the FragmentManager already holds the old fragments
            // under these tags; reusing them avoids stacking a second copy in fl_content.
            Fragment f = getSupportFragmentManager().findFragmentByTag("tab" + i);
            fragments[i] = f != null ? f : i == 2 ? new PersonalCenterMJFragment() : TabListFragment.newInstance(i);
        }
        // Runs last because selectTab needs both arrays filled.
        handleIntent(getIntent());
    }

    @Override
    protected void loadData() {
        new AppUpdateChecker().checkUpdate(this, false);
        AppHelper.showScoreDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread badge on the tab 2 button is recomputed on every resume, so messages read
        // elsewhere are reflected when the user returns.
        tabs[2].showMessageNum(MessageDao.getUnreadCount(this));
        // The flag is cleared whether or not login succeeded, so a cancelled login leaves the user
        // on the previous tab and does not retry on the next resume.
        if (myAfterLogin) {
            myAfterLogin = false;
            if (K3Application.getInstance().getUserManager().isLoggedIn()) {
                selectTab(2);
            }
        }
    }

    private void handleIntent(Intent intent) {
        // An intent without "index" asks for the current tab, which selectTab ignores; on the
        // first call current is -1, so the default is tab 0.
        selectTab(intent.getIntExtra("index", current < 0 ? 0 : current));
        if (intent.getBooleanExtra("login", false)) {
            // Removed so that handling the same intent object again does not open login a second
            // time.
            intent.removeExtra("login");
            AppRouter.startUserLogin(this);
        }
        if (intent.getData() != null) {
            AppRouter.handleDeepLink(this, intent);
            // Cleared for the same reason, so a deep link is routed only once.
            intent.setData(null);
        }
    }

    private void selectTab(int index) {
        // Out-of-range indices and re-selecting the shown tab do nothing; for example, index 4 or
        // a repeated tap on the current tab leaves everything as it is.
        if (index < 0 || index > 3 || index == current) {
            return;
        }
        // Logged out, tab 2 is not shown and current stays unchanged; onResume selects it after a
        // successful login.
        if (index == 2 && !K3Application.getInstance().getUserManager().isLoggedIn()) {
            myAfterLogin = true;
            AppRouter.startUserLogin(this);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hidden rather than removed, so the fragment keeps its state and its loaded list.
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            // The tag must match the lookup in initView so the fragment can be recovered after
            // recreation.
            ft.add(R.id.fl_content, fragments[index], "tab" + index);
        }
        // Allows the commit even after the state has been saved (selectTab can run from
        // onNewIntent); the switch may then be lost on restore, but no exception is thrown.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < 4; i++) {
            tabs[i].selecte(i == index);
        }
        current = index;
    }

    /** Home (0), today's new products (1) and merchant (3) tabs: a paged list, home with adverts above. */
    public static class TabListFragment extends BaseFragment {
        /**
         * page is the last page that loaded successfully; load more always asks for page + 1.
         */
        private int tab, page = 1;
        private SmartRefreshLayout refreshLayout;
        private RecyclerViewAdapter<?> adapter;

        static TabListFragment newInstance(int tab) {
            TabListFragment f = new TabListFragment();
            Bundle b = new Bundle();
            b.putInt("tab", tab);
            f.setArguments(b);
            return f;
        }

        @Override
        protected void initArguments() {
            tab = requireArguments().getInt("tab");
        }

        @Override
        protected int getLayoutId() {
            // The home layout also carries the search box, bannerView and advView used below; the
            // other tabs use a plain list layout.
            return tab == 0 ? R.layout.fragment_main_home : R.layout.fragment_main_list;
        }

        @Override
        protected void initView() {
            refreshLayout = findViewById(R.id.refreshLayout);
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            // Merchants are shown one per row, products in a two-column grid.
            recyclerView.setLayoutManager(tab == 3 ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 2));
            adapter = tab == 3 ? new MerchantListAdapter(getContext()) : new ProductListAdapter(getContext());
            adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The item's type picks the detail screen; only the merchant tab holds
                    // Merchant items.
                    Object item = adapter.getItem(position);
                    if (item instanceof Product) {
                        AppRouter.startProductDetail(getActivity(), ((Product) item).getId());
                    } else {
                        AppRouter.startMerchantDetail(getActivity(), ((Merchant) item).getUid());
                    }
                }
            });
            if (tab == 3) {
                // Buttons inside a merchant row are handed to BaseMerchantListActivity's shared
                // handler; the cast requires the host to be a BaseActivity, which MainActivity is.
                adapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(View view, int position) {
                        BaseMerchantListActivity.onMerchantButtonClick((BaseActivity) getActivity(), view, (Merchant) adapter.getItem(position));
                    }
                });
            }
            recyclerView.setAdapter(adapter);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    load(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout layout) {
                    load(page + 1);
                }
            });
            if (tab == 0) {
                View search = findViewById(R.id.tv_search);
                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.startSearch(getActivity(), null);
                    }
                });
            }
        }

        @Override
        protected void loadData() {
            // Every tab loads page 1; only the home tab goes on to fetch the banner and the
            // carousel.
            load(1);
            if (tab != 0) {
                return;
            }
            ApiRequest<List<Advert>> banner = new BannerAdvertListRequest();
            banner.setCallback(new RequestCallback<List<Advert>>() {
                @Override
                public void onSuccess(List<Advert> data) {
                    // The response can arrive after the fragment's view has been destroyed; in
                    // that case there is no bannerView to fill.
                    if (getView() == null) {
                        return;
                    }
                    ProductBannerItemView v = findViewById(R.id.bannerView);
                    v.setData(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            banner.execute(this);
            // Starts the carousel chain; type 2 is requested only after type 1 has succeeded.
            loadCarousel(1, null);
        }

        /** Carousel type 1 gives the two "qz" tiles, type 2 the three "rs" tiles. */
        private void loadCarousel(int type, List<Advert> qz) {
            // Two calls form a chain: type 1's result is converted and passed back in as qz for
            // the type 2 request, and only type 2's success fills advView with both lists. If
            // either request fails, advView is left unfilled.
            ApiRequest<List<Advertisement>> request = new CarouselRequest(type);
            request.setCallback(new RequestCallback<List<Advertisement>>() {
                @Override
                public void onSuccess(List<Advertisement> data) {
                    // Converts Advertisement to Advert by a JSON round-trip, so fields with
                    // matching JSON names carry over.
                    List<Advert> list = JsonParser.parseList(JsonParser.toJson(data), Advert.class);
                    if (getView() == null) {
                        return;
                    }
                    if (type == 1) {
                        loadCarousel(2, list);
                    } else {
                        ProductAdvItemView v = findViewById(R.id.advView);
                        v.setData(qz, list);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            request.execute(this);
        }

        private void load(int p) {
            if (tab == 3) {
                load(p, new SupplierListRequest(p, "", ""), (MerchantListAdapter) adapter);
            } else {
                // The home tab requests product list kind 3 and the today tab kind 2; the merchant
                // tab uses SupplierListRequest instead.
                load(p, new ProductListRequest(tab == 0 ? 3 : 2, p, "", ""), (ProductListAdapter) adapter);
            }
        }

        /**
         * Page 1 replaces the list and any other page appends to it. page advances only on
         * success, so a failed load more is retried with the same number: with page 2, a failed
         * request for 3 leaves page at 2, and the next load more asks for 3 again.
         */
        private <T> void load(int p, ApiRequest<Group<T>> request, RecyclerViewAdapter<T> list) {
            request.setCallback(new RequestCallback<Group<T>>() {
                @Override
                public void onSuccess(Group<T> data) {
                    page = p;
                    if (p == 1) {
                        list.setList(data.getList());
                    } else {
                        list.addList(data.getList());
                    }
                    // Both spinners are finished because this one callback serves pull-to-refresh
                    // and load more alike.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Load more stays enabled while fewer items are shown than the server total:
                    // with 20 shown and a total of 45 it stays on, and at 45 of 45 it turns off.
                    refreshLayout.setEnableLoadMore(adapter.getDataCount() < data.getTotalSize());
                }

                @Override
                public void onFailure(int code, String msg) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Failure keeps the current list and page and only shows the server's message.
                    showToast(msg);
                }
            });
            request.execute(this);
        }
    }
}
