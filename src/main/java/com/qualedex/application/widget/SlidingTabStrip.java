/*
 * Shows a horizontally scrolling row of single-line text tabs and paints an underline band under
 * the selected one. setTabList builds one TextView per title in tabsContainer. Every change of
 * selection goes through updateTabs, which recolors the tabs, posts a scroll that centers the
 * selected tab and invalidates so onDraw repaints the underline. The field selected is shared by
 * all of these; -1, or any index without a tab, means no highlight, no scroll and no underline. A
 * tap goes through onTabClick, which updates the selection before telling the listener.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Scrollable row of text tabs with an underline below the selected one (-1 = none). A tap selects
 * the tab and reports it through onPageSelected of the listener.
 */
public class SlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF643B");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    protected final LinearLayout tabsContainer;
    protected ViewPager.OnPageChangeListener delegate;
    /**
     * Index of the highlighted tab; setTabList keeps it, so after a rebuild it points into the new
     * list.
     */
    protected int selected = -1;
    /**
     * Fraction from 0 to 1 of the way the underline has moved toward the next tab; this class only
     * resets it to 0, and onDraw blends toward the next tab when it is above 0.
     */
    protected float offset;
    private final Paint paint = new Paint();
    private final int lineHeight;
    private final int tabPadding;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels: at density 3 the underline is 6 px tall
        // and each tab has 36 px of side padding.
        float density = getResources().getDisplayMetrics().density;
        lineHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        paint.setColor(COLOR_SELECTED);
        // Fill viewport stretches the container to at least the strip width, so when the tabs fit,
        // their weight of 1 shares out the spare width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; without this the underline would never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setTabList(List<String> tabs) {
        // Old tabs are removed first, so the new list fully replaces the row; each tab's click
        // listener captures its own index.
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            addTab(i, tabs.get(i));
        }
        updateTabs();
    }

    public void setSelectedPosition(int position) {
        selected = position;
        offset = 0;
        updateTabs();
    }

    protected void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    protected void onTabClick(int position) {
        setSelectedPosition(position);
        if (delegate != null) {
            // Only onPageSelected of the listener is called, and the strip's own selection is
            // already updated when it runs.
            delegate.onPageSelected(position);
        }
    }

    protected void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // Posted so the scroll runs after the pending layout, when the tab's left edge and
            // width are known. Example: tab left 300, tab width 100 and strip width 400 give a
            // target of 150, which centers the tab; out-of-range targets are clamped by the scroll
            // view.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        // getChildAt returns null for an index outside the children, so an out-of-range selection
        // also ends here.
        if (selected < 0 || tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(selected + 1);
        // Example: current tab from 0 to 100, next tab from 100 to 250 and offset 0.5 give an
        // underline from 50 to 175.
        if (offset > 0 && next != null) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // Draws a band lineHeight tall along the bottom edge of the strip.
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
