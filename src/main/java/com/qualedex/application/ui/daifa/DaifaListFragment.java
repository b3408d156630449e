/*
 * Shows the provider list in a vertical RecyclerView with a LinearItemDecoration, built on
 * BaseListFragment, which supplies recyclerView, adapter and the onDataLoaded and onLoadError
 * result path. Data arrives two ways: DaifaActivity pushes its first response through
 * showDaifaGroup, and loadData(int) fetches whatever page number it is given. Buttons inside a row
 * open a detail screen with one of the item's fields.
 */
package com.qualedex.application.ui.daifa;

import network.RequestCallback;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import network.ApiRequest;

import app.api.DaifaListRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.Daifa;
import com.qualedex.application.model.DaifaGroup;
import com.qualedex.application.ui.adapter.DaifaListAdpter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;

import app.router.AppRouter;

public class DaifaListFragment extends BaseListFragment<Daifa> {

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new DaifaListAdpter(getActivity());
    }

    @Override
    protected void loadData(int page) {
        ApiRequest<DaifaGroup> request = new DaifaListRequest(page, "", "");
        request.setCallback(new RequestCallback<DaifaGroup>() {
            @Override
            public void onSuccess(DaifaGroup result) {
                // Both this callback and showDaifaGroup feed the same inherited onDataLoaded,
                // passing the items along with the total size.
                onDataLoaded(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                onLoadError(message);
            }
        });
        request.execute(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // Runs the base setup before configuring the inherited recyclerView.
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 8));
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Each of the three row buttons opens a common detail screen. Its title is the item title plus
     * a fixed suffix, and it shows the item's terms, rate or promise; clicks on other child views
     * do nothing.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        Daifa item = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_explain:
                AppRouter.openCommonDetail(getActivity(), item.getTitle() + "服务说明", item.getTerms());
                break;
            case R.id.btn_rate:
                AppRouter.openCommonDetail(getActivity(), item.getTitle() + "快递费率", item.getRate());
                break;
            case R.id.btn_contacts_daifa:
                AppRouter.openCommonDetail(getActivity(), item.getTitle() + "服务承诺", item.getPromise());
                break;
        }
    }

    /**
     * Lets the activity deliver the first page it already fetched, without a second request.
     */
    public void showDaifaGroup(DaifaGroup result) {
        onDataLoaded(result.getList(), result.getTotalSize());
    }
}
