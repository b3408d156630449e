/*
 * Shows a vertically scrolling, auto-advancing advert carousel and sizes it to the shape of the
 * first advert's image. init inflates the layout, gives the banner a starting height from the
 * screen width and MoreAppHelper's ratio, and sets up the pager, its indicator, infinite looping
 * and auto scroll. setData preloads the first image with Glide and hands the list to the adapter
 * from the load callback. On success the banner is first resized to that image's aspect ratio; on
 * failure the list is shown at the current size. mLatestList lets a callback tell whether its list
 * is still the newest one, and a null or empty list hides the banner.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qualedex.application.databinding.LayoutProductBannerItemBinding;
import com.qualedex.application.model.Advert;
import com.qualedex.application.ui.adapter.UltraPagerProductAdvAdapter;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

import utils.DeviceUtils2;
import app.router.MoreAppHelper;

import java.util.List;

public class ProductBannerItemView extends FrameLayout {

    // 广告Ultraviewpager
    private UltraPagerView mUltraViewpagerAdv;
    private UltraPagerProductAdvAdapter mAdvAdapter;
    private LayoutProductBannerItemBinding bannerAdvBinding;
    // The list of the latest setData; a load started for an older list no longer fills the pager.
    private List<Advert> mLatestList;

    public ProductBannerItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot set to true makes the layout a child of this FrameLayout, so
        // no addView call is needed.
        bannerAdvBinding = LayoutProductBannerItemBinding.inflate(LayoutInflater.from(getContext()), this, true);

        float scaleRatio = MoreAppHelper.getScaleRatio();
        // Starting height is screen width divided by the ratio. For example, a 1080 px screen with
        // a ratio of 2.0 gives a banner 540 px tall until setData measures a real image.
        bannerAdvBinding.layoutBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (DeviceUtils2.getScreenWidth() / scaleRatio)));


        mAdvAdapter = new UltraPagerProductAdvAdapter(context);
        mUltraViewpagerAdv = bannerAdvBinding.ultraViewpager;
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setAdapter(mAdvAdapter);
        //内置indicator初始化
        mUltraViewpagerAdv.initIndicator()
                .setOrientation(1)
                .setFocusColor(Color.GRAY)
                .setNormalColor(Color.WHITE)
                .setIndicatorPadding(12)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();
        // The pager is configured here once; setData only changes its ratios and adapter contents.
        mUltraViewpagerAdv.setInfiniteLoop(true);
        mUltraViewpagerAdv.setAutoScroll(3000);
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setItemRatio(scaleRatio);
        mUltraViewpagerAdv.setRatio(scaleRatio);
        mUltraViewpagerAdv.setScrollTime(2000);

    }

    /**
     * 设置广告列表，按第一张图片的宽高比调整轮播尺寸
     */
    public void setData(List<Advert> advList) {
        mLatestList = advList;
        // A null or empty list hides the whole banner and starts no image load.
        if (advList != null && advList.size() > 0) {
            bannerAdvBinding.layoutBanner.setVisibility(View.VISIBLE);
            // Only the first advert's image is fetched, and only to measure it; the whole list is
            // handed to the adapter from the callbacks.
            Glide.with(getContext()).load(advList.get(0).getImage())
                    .listener(new RequestListener<Drawable>() {
                        // Each callback returns false so Glide still runs its own handling after
                        // this listener.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            // This is a reference comparison: if setData ran again before this
                            // load finished, the older list is dropped here and never reaches the
                            // adapter.
                            if (advList != mLatestList) {
                                return false;
                            }
                            // When the load fails, the list is still shown, with the pager kept at
                            // whatever ratio it already had.
                            mAdvAdapter.setList(advList);
                            mAdvAdapter.notifyDataSetChanged();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            if (advList != mLatestList) {
                                return false;
                            }
                            // The ratio comes from the drawable's minimum size. For example, a
                            // 750×300 image gives 2.5.
                            float scaleRatio = (float) (resource.getMinimumWidth()) / resource.getMinimumHeight();
                            // The width is the screen width less 32 dp. At 3x density, 1080 − 96 =
                            // 984 px, and with a ratio of 2.5 the height becomes 393 px.
                            int w = (DeviceUtils2.getScreenWidth() - DeviceUtils2.dp2px(32.0F));
                            bannerAdvBinding.layoutBanner.setLayoutParams(new LinearLayout.LayoutParams(w, (int) (w / scaleRatio)));
                            bannerAdvBinding.layoutBanner.setVisibility(View.VISIBLE);
                            // Item and pager ratios are set to the measured ratio so the pages
                            // fill the resized banner.
                            mUltraViewpagerAdv.setItemRatio(scaleRatio);
                            mUltraViewpagerAdv.setRatio(scaleRatio);
                            mAdvAdapter.setList(advList);
                            mAdvAdapter.notifyDataSetChanged();
                            return false;
                        }
                    })
                    .preload();

        } else {
            bannerAdvBinding.layoutBanner.setVisibility(View.GONE);
        }

    }
}
