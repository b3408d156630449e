/*
 * Shows a four-page onboarding pager with a row of dots that follows the selected page.
 * createFragments builds the pages once, and the adapter hands out those same instances by
 * position. The page callback turns on the dot for the new page and turns off the previous one,
 * with currentPage as the remembered index. The back key is swallowed, so the guide closes only
 * through finish, which plays a fade-out.
 */
package com.qualedex.application.ui.splash;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

public class GuideActivity extends BaseActivity {
    private Fragment[] fragments;
    private LinearLayout indicatorLayout;
    /**
     * Index of the dot that is currently enabled. It starts at 0 to match the dot that
     * initIndicator enables.
     */
    private int currentPage = 0;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Only the last page is created with the final flag set to true.
     */
    public Fragment[] createFragments() {
        return new Fragment[]{
                GuideImageFragment.newInstance(0, R.mipmap.bg_guide_1, false),
                GuideImageFragment.newInstance(1, R.mipmap.bg_guide_2, false),
                GuideImageFragment.newInstance(2, R.mipmap.bg_guide_3, false),
                GuideImageFragment.newInstance(3, R.mipmap.bg_guide_4, true)
        };
    }

    @Override
    protected void initView() {
        fragments = createFragments();

        ViewPager2 viewPager2 = findViewById(R.id.viewPager);
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(this) {
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                // Returns the prebuilt fragment for the position, so position must stay below
                // fragments.length, as getItemCount makes sure.
                return fragments[position];
            }

            @Override
            public int getItemCount() {
                return fragments.length;
            }
        };

        viewPager2.setAdapter(fragmentStateAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: moving from page 0 to page 2 enables dot 2, disables dot 0 and stores
                // 2. Reselecting the current page only re-enables its own dot.
                indicatorLayout.getChildAt(position).setEnabled(true);
                if (position != currentPage) {
                    (indicatorLayout.getChildAt(currentPage)).setEnabled(false);
                    currentPage = position;
                }
            }
        });

        initIndicator(fragments.length);

        overridePendingTransition(R.anim.fade_in, R.anim.none);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    private void initIndicator(int total) {
        indicatorLayout = findViewById(R.id.layout_indicator);
        // Every dot starts disabled with 5 px padding on each side. Only dot 0 is then enabled,
        // matching the starting value of currentPage.
        if (total > 0) {
            for (int i = 0; i < total; i++) {
                ImageView img = new ImageView(GuideActivity.this);
                img.setPadding(5, 5, 5, 5);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                img.setImageResource(R.drawable.bg_pager_dot_selector);
                img.setEnabled(false);
                indicatorLayout.addView(img);
            }
            indicatorLayout.getChildAt(0).setEnabled(true);
        }
        // The dot row is made visible only if at least one dot was added.
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish so it replaces the default exit animation.
        overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back-key press, repeats included, is consumed, so back never leaves the guide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
