/*
 * Builds a three-page product management screen: pages 0, 1 and 2 are ProductManageListFragment
 * instances created with states 0, 1 and 2, titled by tabTitles in the same order. A RadioGroup
 * switches the pager to the page for the checked button, and a page change listener records the
 * shown page in currentPosition. onActivityResult uses that index to forward each result to the
 * visible fragment. All pages and listeners are set up in initView, which also sets the layout
 * they are found in.
 */
package com.qualedex.application.ui.manage;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductManageActivity extends BaseActivity implements BaseFragment.OnFragmentResultListener {

    /**
     * Order matches the states passed to the fragments, so tab i titles the page created with
     * state i.
     */
    private final static String[] tabTitles = {"在售商品", "下架商品", "异常商品"};
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private RadioGroup radioGroup;
    /**
     * Index of the page last shown in the pager; starts at 0 to match setCurrentItem(0).
     */
    private int currentPosition = 0;

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void switchFragment(int requestCode, String filtrationString) {

    }

    @Override
    protected void initView() {
        setTitle("产品管理");
        setContentView(R.layout.activity_product_manage);

        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its own state value, which the fragment sends with its list requests.
        fragments.add(ProductManageListFragment.newInstance(0));
        fragments.add(ProductManageListFragment.newInstance(1));
        fragments.add(ProductManageListFragment.newInstance(2));
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {

            }
        });

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tracks the shown page so onActivityResult forwards results to its fragment.
                currentPosition = position;
            }
        });

        radioGroup = findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button maps to one fixed page index; any other checked id leaves the
                // pager unchanged.
                switch (checkedId) {
                    case R.id.rb_1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_2:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_3:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout is set directly in initView with setContentView instead of through this
        // value.
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fragments are stored in page order, so currentPosition picks the page on screen and only
        // that fragment receives the result.
        Fragment fragment = pagerAdapter.getFragments().get(currentPosition);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
