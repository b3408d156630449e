/*
 * Tab strip that builds its tabs from a ViewPager's adapter titles and stays in step with that
 * pager through one page listener. Scroll progress and selection from the pager update the
 * inherited selected and offset fields and redraw. Tab clicks go the other way by setting the
 * pager's current item. Every pager event is also forwarded to delegate when one is set.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip bound to a ViewPager: one tab per page title, the underline follows the scrolling, a
 * tap switches the page, and every pager event is passed on to the listener.
 */
public class PagerSlidingTabStrip extends SlidingTabStrip {

    private ViewPager pager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the page and its scroll fraction, for example page 1 at 0.5 when half way to
            // page 2, then requests a redraw.
            selected = position;
            offset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager keeps a replaced pager from still driving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Tabs reflect the adapter's count and titles at this moment; a null adapter leaves the
        // strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        setSelectedPosition(pager.getCurrentItem());
    }

    @Override
    protected void onTabClick(int position) {
        // Requires setViewPager to have run first; the resulting page change returns through
        // pageListener to update the selection.
        pager.setCurrentItem(position);
    }
}
