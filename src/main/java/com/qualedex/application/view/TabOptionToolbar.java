/*
 * Inflates a tab-strip layout into this RelativeLayout and wraps the SlidingTabStrip found in it,
 * so callers can set the tab titles, select a tab by index and learn which tab was picked. Every
 * constructor runs init, which wires the strip's page-change callback; only onPageSelected is
 * passed on, to the listener given through setOnSelectedClickListener.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.widget.SlidingTabStrip;

import java.util.List;

public class TabOptionToolbar extends RelativeLayout {

    private Context mContext;
    private SlidingTabStrip mTabsliding;

    private OnSelectedClickListener mOnItemClickListener;

    public interface OnSelectedClickListener {
        void onClick(int position);
    }

    public TabOptionToolbar(Context context) {
        super(context);
        init(context);
    }

    public TabOptionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabOptionToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before findViewById, since the strip with id tabsliding exists only
     * inside the layout inflated into this view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_product_list_option_toolbar, this);
        mContext = context;
        mTabsliding = findViewById(R.id.tabsliding);
        mTabsliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The listener may be set after init or never; until then selections are dropped,
                // not queued.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });
    }

    public void setOnSelectedClickListener(OnSelectedClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelected(int position) {
        mTabsliding.setSelectedPosition(position);
    }

    public void setStrings(List<String> strings) {
        mTabsliding.setTabList(strings);
    }

}
