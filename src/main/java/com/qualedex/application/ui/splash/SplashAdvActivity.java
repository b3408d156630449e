/*
 * Shows a single launch advert and then closes itself instead of opening the main screen. loadData
 * requests the advert channel, picks a random item and shows it with a five-second countdown; an
 * empty or failed response finishes at once. Timer expiry and the skip button both finish the
 * activity. Tapping the advert opens it and leaves finishing to onResume, which closes the
 * activity once adFinished is set.
 */
package com.qualedex.application.ui.splash;

import network.ApiRequest;
import network.RequestCallback;

import android.os.CountDownTimer;
import android.view.View;

import app.api.AdvertListRequest;
import app.router.AppRouter;

import com.qualedex.application.databinding.ActivitySplashBinding;
import com.qualedex.application.http.model.AdvInfoResponse;
import com.qualedex.application.model.AdvChannelInfo;
import com.qualedex.application.model.Advert;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.ImageLoaderExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import log.Logger;

public class SplashAdvActivity extends BaseBindingActivity<ActivitySplashBinding> {
    /**
     * Set whenever the advert is done with; onResume finishes the activity once it is true.
     */
    public boolean adFinished = false;
    /**
     * 广告
     */
    private Advert advert;

    /**
     * 广告倒计时
     */
    private CountDownTimer countDownTimer;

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
        List<AdvChannelInfo> adItems = new ArrayList<>();
        adItems.add(new AdvChannelInfo("AD_APPKP", 1));
        ApiRequest<AdvInfoResponse> apiRequest = new AdvertListRequest(adItems);
        apiRequest.setCallback(new RequestCallback<AdvInfoResponse>() {
            @Override
            public void onSuccess(AdvInfoResponse response) {
                AdvInfoResponse.AdvInfo info = response.AD_APPKP;
                // A null or empty channel finishes without showing anything. Otherwise one item is
                // chosen at random from the returned list, for example index 0 when only one item
                // comes back.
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
                handleAdType("YouLiangHui");
            }
        });
        apiRequest.execute(this);
    }

    @Override
    protected ActivitySplashBinding createBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    private void finishSelf() {
        finish();
    }

    private void handleAdType(String adType) {
        Logger.debug(TAG, "加载广告:type=" + adType);
        // Any type other than "app" falls through to default and finishes.
        switch (adType) {
            case "app":
                showAdvert();
                break;
            case "YouLiangHui":
            default:
                finish();
                break;
        }
    }

    /**
     * Runs when the advert is tapped: it stops the countdown and opens the advert, finishing
     * directly only when no advert is held.
     */
    private void skipAdvert() {
        adFinished = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (advert != null) {
            AppRouter.handleAdvertClick(getActivity(), advert);
        } else {
            finishSelf();
        }
    }

    private void showAdvert() {
        if (advert != null) {
            // A 5000 ms countdown with 1000 ms ticks. The label shows truncated seconds, and
            // expiry finishes the activity.
            countDownTimer = new CountDownTimer(adDurationMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.skipButton.setText("跳过" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    AnalyticsHelper.logEvent(getActivity(), "click2jump");
                    adFinished = true;
                    finishSelf();
                }
            }.start();

            ImageLoaderExt.loadImage(this, binding.advertImage, advert.getImage());

            binding.skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is cancelled before finishing so that its onFinish does not run
                    // afterwards.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    AnalyticsHelper.logEvent(getActivity(), "click2jump");
                    adFinished = true;
                    finishSelf();
                }
            });

            binding.advertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipAdvert();
                }
            });

            binding.advertGroup.setVisibility(View.VISIBLE);
        } else {
            finishSelf();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here keeps the timer from calling finishSelf on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        binding.adContainer.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from an advert opened by skipAdvert arrives here with adFinished set, so the
        // activity closes.
        if (adFinished) {
            finishSelf();
        }
    }
}
