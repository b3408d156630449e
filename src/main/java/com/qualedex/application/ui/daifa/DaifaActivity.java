/*
 * Hosts three pages in a ViewPager, a provider list, a statement and a process description,
 * switched by swiping or by a three-button RadioGroup. One request for page 1 of the provider list
 * fills all three: the statement and process fragments get HTML from the same response, and the
 * list fragment gets its items. The fragments are created in initData, so they exist both when
 * initView puts them in the adapter and when the request's callback writes to them. The two
 * content fragments keep any text that arrives before their views exist.
 */
package com.qualedex.application.ui.daifa;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.DaifaListRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.DaifaGroup;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 一件代发
 */
public class DaifaActivity extends BaseActivity implements BaseFragment.OnFragmentResultListener {

    /**
     * Titles handed to the pager adapter, in the same order as the fragments list.
     */
    private static final String[] tabTitles = {"代发服务商", "代发申明", "代发流程"};

    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RadioGroup tabGroup;

    private DaifaListFragment listFragment;
    private DaifaStatementFragment statementFragment;
    private DaifaProcessFragment processFragment;

    /**
     * Index into the adapter's fragment list that is used to route activity results; nothing here
     * reassigns it after its initial 0.
     */
    private int currentPage = 0;

    @Override
    protected void initData() {
        setToolbarTitle("一件代发");

        listFragment = new DaifaListFragment();
        statementFragment = new DaifaStatementFragment();
        processFragment = new DaifaProcessFragment();
    }

    @Override
    protected void loadData() {
        loadDaifaGroup();
    }

    @Override
    public void switchFragment(int requestCode, String result) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_daifa);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(listFragment);
        fragments.add(statementFragment);
        fragments.add(processFragment);
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int index) {

            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        tabGroup = findViewById(R.id.rg);
        // Maps each radio button to a page index; any other id is ignored.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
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
        return 0;
    }

    private void loadDaifaGroup() {
        // Requests page 1 with two empty string arguments. DaifaListFragment.loadData issues the
        // same request for whatever page it is given.
        ApiRequest<DaifaGroup> request = new DaifaListRequest(1, "" , "");
        request.setCallback(new RequestCallback<DaifaGroup>() {
            @Override
            public void onSuccess(DaifaGroup result) {
                // This may run before the fragments' views exist; setContent then stores the text,
                // and initView applies it later.
                statementFragment.setContent(result.getDeclaration());
                processFragment.setContent(result.getHelp());
                listFragment.showDaifaGroup(result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                // onStart and onFinish bracket the request with the progress dialog, and both keep
                // the super calls.
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }
        });
        request.execute(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment at currentPage, so with its initial value it reaches
        // listFragment.
        Fragment fragment = pagerAdapter.getFragments().get(currentPage);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
