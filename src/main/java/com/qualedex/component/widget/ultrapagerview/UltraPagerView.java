/*
 * Hosts a ViewPager inside a FrameLayout and shows a caller's PagerAdapter through LoopAdapter.
 * When looping is on, LoopAdapter repeats the real pages one hundred times, and the pager starts
 * in the middle so it can be swiped either way. A posted task advances one page per interval while
 * the view is attached. Reflection swaps in a Scroller that uses scrollTime for those automatic
 * moves. onMeasure derives the height from the width and ratio. IndicatorBuilder adds a dot row
 * that is redrawn on every page change and after every refresh.
 */
package com.qualedex.component.widget.ultrapagerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager with an aspect ratio, endless looping, auto scroll and a dot indicator.
 */
public class UltraPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private final LoopAdapter loopAdapter = new LoopAdapter();
    private PagerAdapter adapter;
    private IndicatorBuilder indicator;
    /**
     * autoScrolling is true only during the task's own setCurrentItem call, so the custom scroller
     * uses scrollTime only for scrolls started inside that call.
     */
    private boolean infiniteLoop, autoScrolling;
    private int autoScrollInterval, scrollTime;
    private float ratio;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = loopAdapter.getCount();
            if (count > 1) {
                autoScrolling = true;
                int next = viewPager.getCurrentItem() + 1;
                // Past the last looped position it jumps back to 0 with a smooth scroll.
                viewPager.setCurrentItem(next < count ? next : 0, true);
                autoScrolling = false;
            }
            // The task reposts itself, so it keeps running until removed or until the view is
            // detached.
            startAutoScroll();
        }
    };

    public UltraPagerView(Context context) {
        this(context, null);
    }

    public UltraPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.view.invalidate();
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        // Clearing the adapter first makes the pager drop and rebuild every page, together with
        // POSITION_NONE in LoopAdapter.
        viewPager.setAdapter(null);
        viewPager.setAdapter(loopAdapter);
        int real = realCount();
        // Starts at the middle copy, for example 4 real pages give 400 looped positions and a
        // start at 200, and 200 % 4 = 0 is the first real page.
        viewPager.setCurrentItem(real > 1 && infiniteLoop ? real * 50 : 0, false);
        if (indicator != null) {
            indicator.view.invalidate();
        }
    }

    private int realCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Only horizontal paging is supported. */
    public void setOrientation(int orientation) {
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        refresh();
    }

    public void setAutoScroll(int intervalMs) {
        autoScrollInterval = intervalMs;
        startAutoScroll();
    }

    private void startAutoScroll() {
        // Removing any pending task first means repeated calls never queue the task twice.
        removeCallbacks(autoScrollTask);
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /** Pages fill the pager, so the item ratio is the pager ratio. */
    public void setItemRatio(float ratio) {
        setRatio(ratio);
    }

    /** Height = width / ratio. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setScrollTime(int ms) {
        scrollTime = ms;
        try {
            // Replaces ViewPager's private scroller field by reflection. If that field cannot be
            // set, the exception is swallowed and scrolling keeps its normal speed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, autoScrolling && scrollTime > 0 ? scrollTime : duration);
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // The default scroll speed stays.
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // For example a width of 1080 with ratio 2 forces an exact height of 540. A ratio of 0
            // or less leaves the parent's spec alone.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public IndicatorBuilder initIndicator() {
        indicator = new IndicatorBuilder();
        return indicator;
    }

    public class IndicatorBuilder {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int focusColor, normalColor, padding, radius, gravity;
        private final int[] margin = new int[4];

        private final View view = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                int count = realCount();
                if (count < 2) {
                    return;
                }
                // Maps a looped position back to a real page, for example 203 % 4 = 3.
                int current = viewPager.getCurrentItem() % count;
                int step = radius * 2 + padding;
                // Centres the dot row: count * step - padding is its full width. For example 3
                // dots of radius 5 with padding 10 give step 20 and width 50, so in a 250px view
                // the centres are 105, 125 and 145.
                float x = (getWidth() - (count * step - padding)) / 2f + radius;
                for (int i = 0; i < count; i++) {
                    paint.setColor(i == current ? focusColor : normalColor);
                    canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
                }
            }
        };

        public IndicatorBuilder setOrientation(int orientation) {
            return this;
        }

        public IndicatorBuilder setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        public IndicatorBuilder setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public IndicatorBuilder setIndicatorPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public IndicatorBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public IndicatorBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public IndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            margin[0] = left;
            margin[1] = top;
            margin[2] = right;
            margin[3] = bottom;
            return this;
        }

        public void build() {
            // The row is exactly one dot tall and spans the width, placed by the given gravity and
            // margins.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, radius * 2, gravity);
            lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
            // Detaching first lets build be called again after settings change.
            if (view.getParent() != null) {
                removeView(view);
            }
            addView(view, lp);
        }
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int real = realCount();
            // Looping applies only to two or more pages. A single page is never repeated.
            return infiniteLoop && real > 1 ? real * 100 : real;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % realCount());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int real = realCount();
            // With no real pages the index falls back to 0 instead of taking a modulo by zero.
            adapter.destroyItem(container, real > 0 ? position % real : 0, object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
