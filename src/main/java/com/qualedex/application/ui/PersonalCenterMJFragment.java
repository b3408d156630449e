/*
 * Seller profile tab: it shows the logged-in user's avatar and name, follower and browse counts, a
 * group-number row, three four-column grids of H5 shortcuts and a banner ad. initView wires the
 * views, adapters, ad and a listener on the shared UserViewModel. onResume then reloads seller
 * counts through loadSellerInfo, at most once per 30 seconds and only while logged in. Changing
 * the avatar is a chain of calls. onImagePicked calls requestAvatarUpload for an upload target,
 * then handleUploadResponse posts the file, then saveAvatarUrl stores the new image, and only then
 * is the cached user's avatar updated and redrawn. The progress indicator stays up from the first
 * request until a step fails or the final request finishes.
 */
package com.qualedex.application.ui;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AvatarFileUploadRequest;
import app.api.CustomUrlRequest;
import app.api.FileUploadRequest;
import app.api.SellerInfoRequest;
import app.api.UploadUrlRequest;

import app.db.ProductDao;

import app.router.AppRouter;
import app.router.MoreAppHelper;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ItemsBean;
import com.qualedex.application.model.SellerInfo;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.adapter.MoreAppAdapter;
import com.qualedex.application.ui.base.BasePickImageFragment;
import com.qualedex.application.ui.follow.MyBrowseProductListActivity;
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity;
import com.qualedex.application.ui.follow.MyFollowProductListActivity;
import com.qualedex.application.ui.message.MessageManageActivity;
import com.qualedex.application.ui.setting.PublishMoreActivity;
import com.qualedex.application.ui.setting.SettingActivity;
import com.qualedex.application.ui.user.MySettingActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.component.widget.TitleCenterToolbar;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import utils.DeviceUtils2;
import utils.NumberParser;

import org.json.JSONException;
import org.json.JSONObject;

import config.AdConfig;

public class PersonalCenterMJFragment extends BasePickImageFragment implements View.OnClickListener {

    /**
     * Null until the first successful loadSellerInfo; the copy-group-number button does nothing
     * while it is null.
     */
    private SellerInfo sellerInfo;

    private TextView followProductView;
    private TextView followMerchantView;
    private TextView bandNumView;
    private TextView browseNumView;
    private ConstraintLayout officialQQLayout;
    private TextView officialQQView;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView userTypeView;
    private ProgressBar progressBar;
    private TitleCenterToolbar toolbar;

    private UserViewModel userViewModel;
    private MoreAppAdapter publishAdapter;
    private MoreAppAdapter daifaAdapter;
    private MoreAppAdapter moreAppAdapter;

    private FrameLayout adContainer;
    private UnifiedBannerView bannerView;

    /**
     * Opens url through CustomUrlRequest, unlike the daifa and more-app grids, which go through
     * AppRouter.openH5Page.
     */
    private void openWebPage(String url) {
        CustomUrlRequest urlRequest = new CustomUrlRequest();
        urlRequest.setUrl(url);
        urlRequest.open(getActivity());
    }

    /**
     * Builds the banner, stores it in bannerView, adds it to adContainer and returns it so the
     * caller can start loading. adContainer must already be assigned, because both the no-ad
     * callback and addView use it.
     */
    private UnifiedBannerView initBannerAd() {
        bannerView = new UnifiedBannerView(getActivity(), AdConfig.bannerPosId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Hides the whole container when no ad is available, so the empty slot takes no
                // space.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });

        int screenWidth = DeviceUtils2.getScreenWidth();
        // Height is width divided by 6.4; for example, a 1080 px wide screen gives 1080 / 6.4 =
        // 168.75, rounded to 169 px.
        int adHeight = Math.round(screenWidth / 6.4F);

        // 将广告条加入到容器中
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, adHeight);
        adContainer.addView(bannerView, lp);

        return bannerView;
    }

    /**
     * Starts at 0, so the first onResume while logged in always refreshes.
     */
    private long lastRefreshTime = 0;

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initData() {
        refreshUserInfo();
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setImageTitle(R.mipmap.logo3);
        toolbar.inflateMenu(R.menu.menu_my_mj);
        // Returning false in every case leaves the event unconsumed after starting the chosen
        // screen.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.nav_msg) {
                    AnalyticsHelper.logEvent(getActivity(), "sellercentermsg");
                    startActivity(new Intent(getActivity(), MessageManageActivity.class));
                } else if (itemId == R.id.nav_setting) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                return false;
            }
        });

        followProductView = findViewById(R.id.tv_follow_product);
        followMerchantView = findViewById(R.id.tv_follow_merchant);
        bandNumView = findViewById(R.id.tv_band_num);
        browseNumView = findViewById(R.id.tv_browse_num);
        officialQQLayout = findViewById(R.id.layoutOfficialQQ);
        officialQQView = findViewById(R.id.tvOfficialQQ);

        avatarView = findViewById(R.id.iv_headimg);
        userNameView = findViewById(R.id.tv_user_name);
        userTypeView = findViewById(R.id.tv_user_type);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.btn_myprofile).setOnClickListener(this);
        findViewById(R.id.iv_headimg).setOnClickListener(this);
        findViewById(R.id.ll_follow_product).setOnClickListener(this);
        findViewById(R.id.ll_follow_merchant).setOnClickListener(this);
        findViewById(R.id.ll_band).setOnClickListener(this);
        findViewById(R.id.ll_browse).setOnClickListener(this);
        findViewById(R.id.btn_daifa).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.btnCopyOfficialQQ).setOnClickListener(this);

        // 初始化代发功能
        daifaAdapter = new MoreAppAdapter(getActivity());
        // The four daifa entries are fixed here. The publish grid, by contrast, starts empty and
        // is filled from seller info.
        daifaAdapter.addItem(new ItemsBean("订单管理", R.mipmap.ic_my_df3, "https://h5.example/other/order/order_list.html"));
        daifaAdapter.addItem(new ItemsBean("导入订单", R.mipmap.ic_my_df4, "https://h5.example/other/order/taobao_user.html"));
        daifaAdapter.addItem(new ItemsBean("发货单", R.mipmap.ic_my_df2, "https://h5.example/other/order/dispatch_bill.html"));
        daifaAdapter.addItem(new ItemsBean("充值提现", R.mipmap.ic_my_df1, "https://h5.example/other/order/voucher.html"));
        daifaAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current list, so the URL comes from the tapped
                // ItemsBean.
                AppRouter.openH5Page(getActivity(), daifaAdapter.getItem(position).getUrl());
            }
        });
        RecyclerView recyclerViewDaifa = findViewById(R.id.recyclerViewDaifa);
        recyclerViewDaifa.setHasFixedSize(true);
        // With nested scrolling off, the grid leaves scrolling to the enclosing layout.
        recyclerViewDaifa.setNestedScrollingEnabled(false);
        recyclerViewDaifa.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerViewDaifa.addItemDecoration(new GridItemDecoration(getActivity(), 4, 8, false));
        recyclerViewDaifa.setAdapter(daifaAdapter);

        // 自营铺货功能
        publishAdapter = new MoreAppAdapter(getActivity());
        publishAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openWebPage(publishAdapter.getItem(position).getUrl());
            }
        });
        RecyclerView recyclerViewPublish = findViewById(R.id.recyclerViewPublish);
        recyclerViewPublish.setHasFixedSize(true);
        recyclerViewPublish.setNestedScrollingEnabled(false);
        recyclerViewPublish.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerViewPublish.addItemDecoration(new GridItemDecoration(getActivity(), 4, 8, false));
        recyclerViewPublish.setAdapter(publishAdapter);

        // 初始化更多功能
        moreAppAdapter = MoreAppHelper.createMoreAppAdapter(getContext());
        moreAppAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppRouter.openH5Page(getActivity(), moreAppAdapter.getItem(position).getUrl());
            }
        });
        RecyclerView recyclerViewMoreApp = findViewById(R.id.recyclerViewMoreApp);
        recyclerViewMoreApp.setHasFixedSize(true);
        recyclerViewMoreApp.setNestedScrollingEnabled(false);
        recyclerViewMoreApp.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerViewMoreApp.addItemDecoration(new GridItemDecoration(getActivity(), 4, 8, false));
        recyclerViewMoreApp.setAdapter(moreAppAdapter);

        adContainer = findViewById(R.id.adContainerLayout);
        // adContainer is assigned on the line before, as initBannerAd requires.
        initBannerAd().loadAD();

        userViewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        // Any non-null value posted on the shared user LiveData redraws the avatar and name. A
        // null value is ignored, so the old values stay on screen.
        userViewModel.getUserLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object flag) {
                if (flag != null) {
                    refreshUserInfo();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center_mj;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_myprofile: {
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
            }
            case R.id.iv_headimg: {
                AnalyticsHelper.logEvent(getActivity(), "headportrait");
                //编辑头像
                pickImage(123, true);
                break;
            }
            case R.id.btn_publish: {
                startActivity(new Intent(getActivity(), PublishMoreActivity.class));
                break;
            }
            case R.id.ll_follow_product: {
                //关注的商品
                startActivity(new Intent(getActivity(), MyFollowProductListActivity.class));
                break;
            }
            case R.id.ll_follow_merchant: {
                //关注的商家
                startActivity(new Intent(getActivity(), MyFollowMerchantListActivity.class));
                break;
            }
            case R.id.ll_band: {
                openWebPage("https://app.example/android/User/AuthList");
                break;
            }
            case R.id.ll_browse: {
                //最近浏览
                startActivity(new Intent(getActivity(), MyBrowseProductListActivity.class));
                break;
            }
            case R.id.btn_daifa: {
                openWebPage("https://app.example/android/Order/OrderList");
                break;
            }
            case R.id.btnCopyOfficialQQ: {
                // Guarded because sellerInfo is only set after the first successful load.
                if (sellerInfo != null) {
                    DeviceUtils2.copyToClipboard(sellerInfo.getQq_qun_num());
                    showToastRes(R.string.copy_to_clip);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the counters from the server response and swaps in the publish items. The progress
     * indicator is shown in onStart and hidden in onFinish, and a failure only shows the server
     * message.
     */
    private void loadSellerInfo() {
        ApiRequest<SellerInfo> request = new SellerInfoRequest();
        request.setCallback(new RequestCallback<SellerInfo>() {
            @Override
            public void onSuccess(SellerInfo model) {
                sellerInfo = model;
                progressBar.setVisibility(View.GONE);
                followMerchantView.setText(model.getFollowing_supplier_num() + "");
                followProductView.setText(model.getFollowing_product_num() + "");
                bandNumView.setText(model.getOauth_shop_num() + "");
                // An empty group number hides the whole row; otherwise the number is put into the
                // official_buyer_group_qq string.
                if (NumberParser.isEmpty(model.getQq_qun_num())) {
                    officialQQLayout.setVisibility(View.GONE);
                } else {
                    officialQQLayout.setVisibility(View.VISIBLE);
                    officialQQView.setText(getString(R.string.official_buyer_group_qq, model.getQq_qun_num()));
                }

                // A null item list returns early, so the publish grid keeps whatever it showed
                // before.
                if (model.getItems() == null) {
                    return;
                }
                publishAdapter.setList(model.getItems());
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
        request.requestGet(this);
    }

    @Override
    public void onImagePicked(Uri uri, int requestCode) {
        // The content URI's path is sent as the file path for the upload chain.
        requestAvatarUpload(uri.getPath());
    }

    /**
     * 请求图片上传
     */
    private void requestAvatarUpload(String filePath) {
        ApiRequest<String> request = new UploadUrlRequest();
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleUploadResponse(result, filePath);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProgress();
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.requestGet(this);
    }

    /**
     * 请求保存头像
     */
    private void saveAvatarUrl(String url, String img) {
        ApiRequest<String> request = new AvatarFileUploadRequest(url);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                K3Application.getInstance().getUserManager().getUser().setAvatar(img);
                showToast("头像修改成功");
                refreshAvatar();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
        request.execute(this);
    }

    /**
     * 处理头像上传响应
     *
     * @param response 响应内容
     */
    private void handleUploadResponse(String response, String filePath) {
        FileUploadRequest request = new FileUploadRequest(response, filePath);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.optInt("error") == 0) {
                        String img = jObj.optString("img");
                        String url = jObj.optString("url");
                        // The cached user's avatar is set once the save request succeeds.
                        // refreshAvatar then reads this cached value rather than anything the
                        // server returns.
                        saveAvatarUrl(url, img);
                    } else {
                        // Both failure branches hide the progress here themselves, because this
                        // request's onFinish does not.
                        dismissProgress();
                        showToast("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    showToast("上传失败");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A transport failure hides the progress but shows no message.
                dismissProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }

    /**
     * Redraws only the avatar, reading the cached User, which saveAvatarUrl has just updated.
     */
    private void refreshAvatar() {
        User user = K3Application.getInstance().getUserManager().getUser();
        if (user != null) {
            ImageLoaderExt.loadImage(getActivity(), avatarView, user.getAvatar());
        }
    }

    /**
     * With no cached User, the name and avatar views keep their previous state. When a User is
     * present, the type label is always set to the same fixed text.
     */
    private void refreshUserInfo() {
        User user = K3Application.getInstance().getUserManager().getUser();
        if (user != null) {
            ImageLoaderExt.loadImage(getActivity(), avatarView, user.getAvatar());
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(user.getUsername());
            userTypeView.setText("网销卖家");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //在登录的状态下才能获取最新信息
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            //每30秒刷新
            long time = System.currentTimeMillis();
            // Strictly more than 30000 ms must pass. For example, after a refresh at t, a resume
            // at t+20 s is skipped and one at t+31 s reloads and resets the timer.
            if (time - lastRefreshTime > 30000) {
                lastRefreshTime = time;
                // The browse count comes from the local product table, not from the server, and it
                // is refreshed under the same 30-second throttle.
                browseNumView.setText(String.valueOf(ProductDao.getInstance().countAll()));
                loadSellerInfo();
            }
        }
    }
}
