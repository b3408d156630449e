/*
 * Hosts two MessageFragment pages in a ViewPager with tabs, one created with message type 0 and
 * one with type 1, titled from TAB_TITLES in the same order. initView builds the fragments and the
 * pager adapter, sets the pager to the first page, then connects the TabLayout so the tabs follow
 * the pager.
 */
package com.qualedex.application.ui.message;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理
 */
public class MessageManageActivity extends BaseActivity {

    /**
     * Titles are matched to fragments by index, so this order must match the fragments list built
     * in initView.
     */
    private static final String[] TAB_TITLES = new String[]{
            "未读消息",
            "已读消息"
    };

    private FragmentStatePagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private MessageFragment unreadFragment;
    private MessageFragment readFragment;

    @Override
    protected void readIntentExtras() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setToolbarTitle("消息公告");

        List<Fragment> fragments = new ArrayList<Fragment>();
        // Type 0 is the first tab and type 1 the second; the fields keep a reference to each
        // fragment.
        fragments.add(unreadFragment = MessageFragment.newInstance(0));
        fragments.add(readFragment = MessageFragment.newInstance(1));

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, TAB_TITLES);
        // The extra page-change listener has an empty body, so switching pages does no further
        // work here.
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {
            }
        });

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout = findViewById(R.id.indicator);
        // setupWithViewPager runs after the pager has its adapter, so the tabs are built from the
        // adapter's pages and page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_manage;
    }
}
