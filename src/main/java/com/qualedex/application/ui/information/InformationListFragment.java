/*
 * Shows a paged list of information items for a single category, passed in through the fragment
 * arguments. The base list fragment asks for pages through loadData; each request carries the
 * category as the chan parameter, and the result's items and total count are handed back through
 * onDataLoaded or the error through onLoadError. Tapping a row opens the detail screen for that
 * item's url.
 */
package com.qualedex.application.ui.information;

import network.ApiRequest;
import network.RequestCallback;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.InformationListRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Information;
import com.qualedex.application.ui.adapter.InformationListAdpter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.application.util.AppHelper;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;

import app.router.AppRouter;

public class InformationListFragment extends BaseListFragment<Information> {

    private String category;

    /**
     * The category is stored under the key "category", the same key initArguments reads back, so
     * the two must stay in step.
     */
    public static Fragment newInstance(String category) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        Fragment fragment = new InformationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData(int page) {
        // Builds the request parameters from no existing ones, adding chan with this fragment's
        // category.
        String params = AppHelper.appendKeyValue(null, "chan", category);
        ApiRequest<Group<Information>> request = new InformationListRequest(page, params);
        request.setCallback(new RequestCallback<Group<Information>>() {
            @Override
            public void onSuccess(Group<Information> data) {
                // Gives the base list both the page's items and the server's total count.
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onLoadError(errorMessage);
            }
        });
        request.execute(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new InformationListAdpter(getActivity());
    }

    @Override
    protected void initArguments() {
        // getArguments is null if the fragment was created without newInstance.
        category = getArguments().getString("category");
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds spacing of 8 between vertical rows.
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 8));
    }

    @Override
    public void onItemClick(View v, int position) {
        // The clicked position indexes the adapter's items directly, so the item under the tap is
        // the one opened.
        Information information = adapter.getItem(position);
        AppRouter.openInformationDetail(getActivity(), information.getUrl());
    }

    @Override
    public void onItemChildClick(View v, int position) {

    }

}
