/*
 * Feeds a ViewPager with one full-size, center-cropped ImageView per advert, creating it in
 * instantiateItem and removing it in destroyItem. A tap hands the advert to AppRouter, which opens
 * whatever the advert's jump type names. setList swaps the backing list; a null list becomes
 * empty, so getCount is never called on null.
 */
package com.qualedex.application.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.qualedex.application.model.Advert;
import com.qualedex.application.util.ImageLoaderExt;

import java.util.ArrayList;
import java.util.List;

import app.router.AppRouter;

/**
 * 广告轮播页：每条广告一张图片，点击按广告的跳转类型打开
 */
public class UltraPagerProductAdvAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Starts empty so getCount is 0 before setList is called.
     */
    private List<Advert> list = new ArrayList<>();

    public UltraPagerProductAdvAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<Advert> list) {
        // Only swaps the list; notifyDataSetChanged is not called here.
        this.list = list != null ? list : new ArrayList<Advert>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so a plain identity
        // check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Advert advert = list.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null image URL is passed on as an empty string.
        ImageLoaderExt.loadImage(mContext, imageView, advert.getImage() == null ? "" : advert.getImage());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing needs an Activity; with any other context the tap does nothing.
                if (mContext instanceof Activity) {
                    AppRouter.handleAdvertClick((Activity) mContext, advert);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same ImageView that instantiateItem added.
        container.removeView((View) object);
    }
}
