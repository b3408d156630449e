/*
 * Lists one photography provider's notices using NoticeAdapter. readIntentExtras reads the
 * provider id from the "photography_id" extra, and loadData sends that id as the request's only
 * parameter. Results and failures go to the base list's onDataLoaded and onDataLoadFailed.
 */
package com.qualedex.application.ui.photography;

import network.ApiRequest;
import network.RequestCallback;

import app.api.NoticeListRequest;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;
import com.qualedex.application.ui.merchant.NoticeAdapter;

/** A photography provider's news (its notices). */
public class DynamicActivity extends BaseListActivity<Notice> {
    private String photographyId;

    @Override
    protected void readIntentExtras() {
        photographyId = getIntent().getStringExtra("photography_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("动态");
    }

    @Override
    protected BaseRecyclerAdapter<Notice> createAdapter() {
        return new NoticeAdapter(this);
    }

    @Override
    protected void loadData(int page) {
        // The page argument is not used, so every load, including any later page, sends the same
        // request for the same list.
        ApiRequest<NoticeGroup<Notice>> request = new NoticeListRequest(photographyId);
        request.setCallback(new RequestCallback<NoticeGroup<Notice>>() {
            @Override
            public void onSuccess(NoticeGroup<Notice> data) {
                // The server sends no total here, so the list's own size is passed as the total: 7
                // notices give a total of 7, and a null list counts as 0.
                onDataLoaded(data.getList(), data.getList() == null ? 0 : data.getList().size());
            }

            @Override
            public void onFailure(int code, String msg) {
                onDataLoadFailed(msg);
            }
        });
        request.execute(this);
    }
}
