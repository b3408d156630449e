/*
 * Runs the launch sequence. loadData creates the notification channel, clears notifications and,
 * once the privacy agreement is stored as accepted, loads shared data and a launch advert.
 * Category, filter menu and user requests fill application caches in parallel and never hold up
 * navigation. Only the advert request decides whether a countdown advert is shown before
 * tryEnterMain opens the main screen. adFinished is the shared gate: setting it and then calling
 * tryEnterMain navigates at once, and onResume calls tryEnterMain again so that returning from an
 * opened advert moves on.
 */
package com.qualedex.application.ui.splash;

import network.ApiRequest;
import network.RequestCallback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import app.api.AdvertListRequest;
import app.api.FilterMenuRequest;
import app.api.ProductCategoryListRequest;
import app.api.UserInfoRequest;
import app.dialog.PrivacyAgreementDialog;
import app.file.NotificationHelper;
import app.router.AppRouter;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivitySplashBinding;
import com.qualedex.application.http.model.AdvInfoResponse;
import com.qualedex.application.model.AdvChannelInfo;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.ProductCategory;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.util.ImageLoaderExt;

import utils.DeviceUtils;
import util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import log.Logger;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseBindingActivity<ActivitySplashBinding> {
    /**
     * 广告
     */
    private Advert advert;

    /**
     * 广告倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * Read by tryEnterMain and onResume. Once it is true, the next tryEnterMain call leaves the
     * splash.
     */
    public boolean adFinished = false;

    //延时加载
    private final int delayMillis = 3 * 1000;

    //默认展示时长
    private final int adDurationMillis = 5 * 1000;

    private long startTime = 0;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        AppHelper.setLightStatusBar(this, true);

        // Every launch cancels all notifications this app has posted, after the default channel
        // has been created.
        NotificationHelper.createDefaultChannel(getApplicationContext());
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // Until the flag is stored, only the dialog runs: no SDK setup and no requests. Agreeing
        // stores the flag before loading, so later launches skip the dialog; declining exits the
        // app.
        boolean agreed = PreferenceUtils.getBoolean("privacy_agreement");
        if (agreed) {
            loadAdvert();
        } else {
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(getActivity());
            dialog.setAgreeActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtils.putBoolean("privacy_agreement", true);
                    K3UIKit.agreePolicy();
                    loadAdvert();
                }
            });

            dialog.setNotAgreeActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    K3Application.getInstance().exitApp();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected ActivitySplashBinding createBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    // 第一次调用只做标记，第二次调用才真正进入首页
    private void tryEnterMain() {
        // New versions go through startMainAndGuide. Otherwise the launch intent itself is pointed
        // at MainActivity, so its extras and data go along with it. setFlags replaces any flags
        // the intent had with SINGLE_TOP alone.
        if (adFinished) {
            if (K3Application.getInstance().isNewVersion()) {
                AppRouter.startMainAndGuide(this);
                AppRouter.finishActivity(getActivity());
            } else {
                Intent intent = getIntent();
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AppRouter.finishActivity(getActivity());
            }
        } else {
            adFinished = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    private void handleAdType(String adType) {
        Logger.debug(TAG, "加载广告:type=" + adType);
        // Only the string "app" shows the advert. Any other value, including the one used for
        // empty or failed responses, marks the advert as done and enters the main screen at once.
        if ("app".equals(adType)) {
            showAdvert();
        } else {
            adFinished = true;
            tryEnterMain();
        }
    }

    /**
     * Opening the advert cancels the countdown and marks the advert done without navigating here.
     * When the user comes back, onResume calls tryEnterMain, which then enters the main screen.
     */
    private void openAdvert() {
        adFinished = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (advert != null) {
            AppRouter.handleAdvertClick(getActivity(), advert);
        }
    }

    /**
     * The result is stored in the filter menu cache. Failures are ignored and leave whatever was
     * there before.
     */
    private void loadProductCategories() {
        ApiRequest<Group<ProductCategory>> apiRequest = new ProductCategoryListRequest();
        apiRequest.setCallback(new RequestCallback<Group<ProductCategory>>() {
            @Override
            public void onSuccess(Group<ProductCategory> response) {
                K3Application.getInstance().getFilterMenuCache().setCategories(response.getList());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
        apiRequest.execute(this);
    }

    private void loadFilterMenus() {
        // Two separate requests, with arguments 1 and 2, fill the product menu and the merchant
        // menu in the cache. Neither waits for the other, and a failure keeps the earlier value.
        ApiRequest<FilterMenu> apiRequest = new FilterMenuRequest(1);
        apiRequest.setCallback(new RequestCallback<FilterMenu>() {
            @Override
            public void onSuccess(FilterMenu response) {
                K3Application.getInstance().getFilterMenuCache().setProductMenu(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
        apiRequest.execute(TAG);

        ApiRequest<FilterMenu> secondApiRequest = new FilterMenuRequest(2);
        secondApiRequest.setCallback(new RequestCallback<FilterMenu>() {
            @Override
            public void onSuccess(FilterMenu response) {
                K3Application.getInstance().getFilterMenuCache().setMerchantMenu(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });

        secondApiRequest.execute(TAG);
    }

    private void refreshUser() {
        // Only a logged-in user is refreshed; a failed refresh keeps the stored user.
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            ApiRequest<User> apiRequest = new UserInfoRequest();
            apiRequest.setCallback(new RequestCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    K3Application.getInstance().getUserManager().updateUser(user);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {

                }
            });
            apiRequest.execute(this);
        }
    }

    private void loadAdvert() {
        // The device id is stored in the user manager and third-party SDKs are set up before any
        // of the requests below are sent.
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        Logger.debug(TAG, "deviceID=" + deviceId);
        K3Application.getInstance().getUserManager().setUdid(deviceId);
        K3UIKit.initThirdPartySdks(getApplicationContext());

        // 加载商品一级分类
        loadProductCategories();

        // 加载菜单筛选
        loadFilterMenus();

        // 刷新用户资料
        refreshUser();

        // 开屏广告
        List<AdvChannelInfo> adItems = new ArrayList<>();
        adItems.add(new AdvChannelInfo("AD_APPKP", 10));
        ApiRequest<AdvInfoResponse> apiRequest = new AdvertListRequest(adItems);
        apiRequest.setCallback(new RequestCallback<AdvInfoResponse>() {
            @Override
            public void onSuccess(AdvInfoResponse response) {
                AdvInfoResponse.AdvInfo info = response.AD_APPKP;
                // A null channel or an empty item list takes the fallback path. Otherwise one
                // advert is picked with equal odds; for example, three items give nextInt(3), an
                // index from 0 to 2.
                if (info != null && info.items.size() > 0) {
                    List<Advert> list = response.AD_APPKP.items;
                    Random rand = new Random();
                    advert = list.get(rand.nextInt(list.size()));
                    handleAdType("app");
                } else {
                    handleAdType("YouLiangHui");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed request never blocks start-up; it takes the same fallback path as an
                // empty list.
                handleAdType("YouLiangHui");
            }
        });
        apiRequest.execute(this);
    }

    private void showAdvert() {
        if (advert != null) {
            AnalyticsHelper.logEvent(getActivity(), "open-screen-advertising");
            // Counts down 5000 ms in 1000 ms steps. onTick shows whole seconds by truncating, so
            // 4999 ms left reads as 4, and onFinish moves to the main screen without further
            // input.
            countDownTimer = new CountDownTimer(adDurationMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.skipButton.setText("跳过" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    AnalyticsHelper.logEvent(getActivity(), "auto2jump");
                    adFinished = true;
                    tryEnterMain();
                }
            }.start();

            ImageLoaderExt.loadImage(this, binding.advertImage, advert.getImage());

            // Skip cancels the timer first so that its onFinish cannot call tryEnterMain a second
            // time.
            binding.skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    AnalyticsHelper.logEvent(getActivity(), "click2jump");
                    adFinished = true;
                    tryEnterMain();
                }
            });

            // Tapping the advert goes through openAdvert, which leaves navigation to onResume.
            binding.advertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdvert();
                }
            });

            // The advert group becomes visible only after the timer, image and listeners are set
            // up.
            binding.advertGroup.setVisibility(View.VISIBLE);
        } else {
            tryEnterMain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back keeps the splash from closing before tryEnterMain decides where
        // to go.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles the return from an opened advert: openAdvert set adFinished, so this call goes
        // to the main screen.
        if (adFinished) {
            tryEnterMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops a pending onFinish from navigating after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        binding.adContainer.removeAllViews();
    }
}
