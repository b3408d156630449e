/*
 * Lists the notices of one group whose id comes from the intent. A single request returns every
 * notice, which is handed to the base list with the returned count as the total.
 */
package com.qualedex.application.ui.merchant;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;

import app.api.SupplierNoticeRequest;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;

/**
 * 商家公告
 */
public class NoticeActivity extends BaseListActivity<Notice> {

    private String noticeGroupId;

    @Override
    protected void loadData(final int currentPage) {
        // currentPage is not used, so every call sends the same request for the whole group.
        ApiRequest<NoticeGroup<Notice>> request = new SupplierNoticeRequest(noticeGroupId);
        request.setCallback(new RequestCallback<NoticeGroup<Notice>>() {
            @Override
            public void onSuccess(NoticeGroup<Notice> data) {
                // When data is null, neither onDataLoaded nor onDataLoadFailed is called.
                if (data != null) {
                    // The one request brings all the notices it can, so the total is the number
                    // returned and no further page is loaded.
                    onDataLoaded(data.getList(), data.getList() == null ? 0 : data.getList().size());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                onDataLoadFailed(errMsg);
            }
        });
        request.execute(this);
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        noticeGroupId = intent.getStringExtra("id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("商家公告");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Each notice row is bound by NoticeAdapter.
        return new NoticeAdapter(getActivity());
    }
}
