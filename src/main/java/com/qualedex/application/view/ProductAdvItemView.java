/*
 * Shows an advert block of two tall rounded images and three wide strip images, sized from the
 * screen width, and turns taps into click reports and navigation. setData keeps the two lists,
 * loads the first two and first three images, and hides a row when its list is too short. A tap
 * logs an analytics event and then looks up the advert at the slot's index. An advert from the
 * two-image row opens a merchant page or a scheme link, and one from the three-image row opens a
 * search with its content. Both paths first send a click report for the advert id.
 */
package com.qualedex.application.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.api.AdvertClickRequest;
import app.router.AppRouter;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Advert;
import com.qualedex.application.util.AnalyticsHelper;

import utils.DeviceUtils2;

import imageloader.BaseImageLoader;

import java.util.List;

public class ProductAdvItemView extends FrameLayout {

    private Context mContext;
    ImageView ivQz1;
    ImageView ivQz2;
    ImageView ivRs1;
    ImageView ivRs2;
    ImageView ivRs3;
    /**
     * Lists from the last setData that passed the size checks; the click handlers index into them.
     */
    List<Advert> mQz;
    List<Advert> mRs;


    public ProductAdvItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductAdvItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductAdvItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_adv_item, this);

        ivQz1 =  findViewById(R.id.iv_qz_1);
        ivQz2 =  findViewById(R.id.iv_qz_2);
        ivRs1 =  findViewById(R.id.iv_rs_1);
        ivRs2 =  findViewById(R.id.iv_rs_2);
        ivRs3 =  findViewById(R.id.iv_rs_3);

        // The two images share the screen width minus 24 dp, with height 1.41 times width. At 1080
        // px and density 3, 24 dp is 72 px, so width is (1080-72)/2 = 504 and height is
        // (int)(504*1.41) = 710.
        int widthQz = (DeviceUtils2.getScreenWidth() - DeviceUtils2.dp2px(24.0F)) / 2;
        int heightQz = (int) (widthQz * 1.41);

        // The three images share the width minus 32 dp, with height 0.52 times width. On the same
        // screen 32 dp is 96 px, so width is (1080-96)/3 = 328 and height is (int)(328*0.52) =
        // 170.
        int widthRs = (DeviceUtils2.getScreenWidth() - DeviceUtils2.dp2px(32.0F)) / 3;
        int heightRs = (int) (widthRs * 0.52);

        // The inflated params are changed in place; this runs in the constructor, before the first
        // layout pass reads them.
        ViewGroup.LayoutParams qzLayoutParams1 = ivQz1.getLayoutParams();
        qzLayoutParams1.width = widthQz;
        qzLayoutParams1.height = heightQz;

        ViewGroup.LayoutParams qzLayoutParams2 = ivQz2.getLayoutParams();
        qzLayoutParams2.width = widthQz;
        qzLayoutParams2.height = heightQz;

        ViewGroup.LayoutParams rsLayoutParams1 = ivRs1.getLayoutParams();
        rsLayoutParams1.width = widthRs;
        rsLayoutParams1.height = heightRs;

        ViewGroup.LayoutParams rsLayoutParams2 = ivRs2.getLayoutParams();
        rsLayoutParams2.width = widthRs;
        rsLayoutParams2.height = heightRs;

        ViewGroup.LayoutParams rsLayoutParams3 = ivRs3.getLayoutParams();
        rsLayoutParams3.width = widthRs;
        rsLayoutParams3.height = heightRs;

        // All five images route to onViewClicked, which tells them apart by id.
        ivQz1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        ivQz2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        ivRs1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        ivRs2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        ivRs3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    private void onViewClicked(View view) {

        // The event is logged for every tap, even when the slot has no advert to open.
        AnalyticsHelper.logEvent(getContext(), "Carousel");

        switch (view.getId()) {
            case R.id.iv_qz_1:
                // Each slot opens only if its list holds that index; otherwise the tap does
                // nothing more.
                if (mQz != null && mQz.size() > 0) {
                    startQz(mQz.get(0));
                }
                break;

            case R.id.iv_qz_2:
                if (mQz != null && mQz.size() > 1) {
                    startQz(mQz.get(1));
                }
                break;

            case R.id.iv_rs_1:
                if (mRs != null && mRs.size() > 0) {
                    startRs(mRs.get(0));
                }
                break;

            case R.id.iv_rs_2:
                if (mRs != null && mRs.size() > 1) {
                    startRs(mRs.get(1));
                }
                break;

            case R.id.iv_rs_3:
                if (mRs != null && mRs.size() > 2) {
                    startRs(mRs.get(2));
                }
                break;
        }
    }

    private void startQz(Advert advert) {
        httpRequestAdvertisementClick(advert.getId());
        // Navigation starts from the application's current activity, not from this view's context.
        Activity activity = K3Application.getInstance().getCurrentActivity();
        // A merchant id takes precedence over a link; with neither, only the click report is sent.
        if (!TextUtils.isEmpty(advert.getUser_id())) {
            AppRouter.startMerchantDetail(activity, advert.getUser_id());
        } else if (!TextUtils.isEmpty(advert.getLink())) {
            AppRouter.openAppByScheme(activity, advert.getLink());
        }
    }

    private void startRs(Advert advert) {
        httpRequestAdvertisementClick(advert.getId());
        // The advert's content is passed as the search input.
        AppRouter.startSearchMultResult(K3Application.getInstance().getCurrentActivity(), advert.getContent());
    }

    public void setData(List<Advert> qz, List<Advert> rs) {
        // The two-image row needs at least two adverts and the three-image row at least three;
        // extra entries are ignored. When a list is too short its row is hidden and the previous
        // list stays stored, but hidden views take no taps.
        if (qz != null && qz.size() > 1) {
            mQz = qz;
            // These images get rounded corners with radius 8, while the three-image row loads
            // plain ones.
            BaseImageLoader.loadImageRounded(mContext, ivQz1, qz.get(0).getImage(), R.mipmap.global_default, 8);
            BaseImageLoader.loadImageRounded(mContext, ivQz2, qz.get(1).getImage(), R.mipmap.global_default, 8);
            ivQz1.setVisibility(VISIBLE);
            ivQz2.setVisibility(VISIBLE);
        } else {
            ivQz1.setVisibility(GONE);
            ivQz2.setVisibility(GONE);
        }

        if (rs != null && rs.size() > 2) {
            mRs = rs;
            BaseImageLoader.loadImage(mContext, ivRs1, rs.get(0).getImage(), R.mipmap.global_default);
            BaseImageLoader.loadImage(mContext, ivRs2, rs.get(1).getImage(), R.mipmap.global_default);
            BaseImageLoader.loadImage(mContext, ivRs3, rs.get(2).getImage(), R.mipmap.global_default);
            ivRs1.setVisibility(VISIBLE);
            ivRs2.setVisibility(VISIBLE);
            ivRs3.setVisibility(VISIBLE);
        } else {
            ivRs1.setVisibility(GONE);
            ivRs2.setVisibility(GONE);
            ivRs3.setVisibility(GONE);
        }
    }

    private void httpRequestAdvertisementClick(String id) {
        // A null or empty id skips only the report; the navigation in the callers still goes
        // ahead.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AdvertClickRequest request = new AdvertClickRequest(id);
        request.execute(ProductAdvItemView.this);
    }
}
