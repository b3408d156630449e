/*
 * Fetches the list of information categories from the server and, on success, builds one
 * InformationListFragment per category inside a ViewPager with a tab strip. Control runs initData
 * → loadCategories → request callback → setupPages, so the pager and adapter exist only after the
 * request succeeds. The tab strip's page listener keeps currentPosition in step with the shown
 * page, and onActivityResult uses that index to hand results to the matching fragment. setupPages
 * looks up its views by id, so the layout set in initView must be in place before the callback
 * arrives.
 */
package com.qualedex.application.ui.information;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.InformationCategoryListRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.InformationCategory;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {

    /**
     * Built in setupPages; until then these stay null.
     */
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Index of the page last selected through the tab strip; starts at 0 to match the
     * setCurrentItem(0) in setupPages.
     */
    private int currentPosition = 0;

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initData() {
        loadCategories();
    }

    @Override
    protected void initView() {
        setTitle("资讯");
        setContentView(R.layout.activity_information);
    }

    @Override
    protected int getLayoutId() {
        // The layout is set directly in initView with setContentView instead of through this
        // value.
        return 0;
    }

    /*
    获取资讯的类别列表
     */
    private void loadCategories() {
        // A failed request shows the message and builds no pages, so pagerAdapter stays null.
        ApiRequest<Group<InformationCategory>> request = new InformationCategoryListRequest();
        request.setCallback(new RequestCallback<Group<InformationCategory>>() {
            @Override
            public void onSuccess(Group<InformationCategory> data) {
                setupPages(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            // The progress dialog is shown when the request starts and dismissed in onFinish,
            // after the base callback's own start and finish handling.
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    /*
    创建viewpager
     */
    private void setupPages(Group<InformationCategory> data) {
        List<InformationCategory> categories = data.getList();
        List<Fragment> fragments = new ArrayList<>();
        // One title per category returned, whatever total the server reports.
        String[] tabTitles = new String[categories.size()];
        int size = categories.size();
        // Titles and fragments are filled at the same index, so tab i shows page i; for categories
        // [A, B] the titles are [A's name, B's name] and page 1 lists items keyed by B.
        for (int i = 0; i < size; i++) {
            InformationCategory category = categories.get(i);
            tabTitles[i] = category.getName();
            fragments.add(InformationListFragment.newInstance(category.getKey()));
        }
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {

            }
        });

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Starts on the first category, which matches the initial currentPosition of 0.
        viewPager.setCurrentItem(0);

        tabStrip = findViewById(R.id.indicator);
        // The strip is bound to the pager first, then its page listener is set; page selections
        // made through the strip update currentPosition.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The adapter is told the new page index as well, so it can react to the switch.
                pagerAdapter.onPageSelected(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the categories have loaded there is no page to pass the result to.
        if (pagerAdapter == null) {
            return;
        }

        // Fragments are stored in tab order, so currentPosition picks the page last selected and
        // the result goes only to that fragment.
        Fragment fragment = pagerAdapter.getFragments().get(currentPosition);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
