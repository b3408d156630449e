/*
 * Shows one photography provider: a header with its details and latest notice, and below it a
 * two-column grid of its services loaded page by page. initData lets the base class set up first,
 * then loadDetail sends two independent requests, one filling the provider header and one the
 * notice, while loadData fills the grid. The provider returned by loadDetail is kept in a field
 * and used by the header's click handlers and by service clicks, so those actions depend on that
 * request having succeeded.
 */
package com.qualedex.application.ui.photography;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.NoticeListRequest;
import app.api.PhotographyListRequest;
import app.api.SheyingDetailRequest;
import app.router.AppRouter;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.model.Photography;
import com.qualedex.application.model.PhotographyService;
import com.qualedex.application.ui.base.BaseListActivity;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.view.PhotographyLayout;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHFViewAdapter;

import utils.DeviceUtils;

public class PhotographyDetailActivity extends BaseListActivity<PhotographyService> {

    /**
     * Null until the detail request in loadDetail succeeds; the introduce, phone and QQ handlers
     * call methods on it, so they rely on that request having completed.
     */
    private Photography photography;
    /**
     * Taken from the intent and used for the service list, the detail and notice requests, and the
     * dynamic screen.
     */
    private String photographyId;

    private PhotographyLayout headerLayout;
    private View footerView;

    @Override
    protected RecyclerViewAdapter<PhotographyService> createAdapter() {
        RecyclerViewHFViewAdapter<PhotographyService> mAdapter = new PhotographyServiceListAdapter(this);
        // The header is created here, during adapter creation, and loadDetail's callbacks write
        // into it, so createAdapter must run before those callbacks arrive.
        headerLayout = new PhotographyLayout(this);
        headerLayout.setOnItemClickListener(new PhotographyLayout.OnItemClickListener() {
            @Override
            public void onDynamicClick() {
                // The dynamic screen receives the provider id rather than the loaded provider, so
                // it does not depend on loadDetail having returned.
                Intent intent = new Intent(getActivity(), DynamicActivity.class);
                intent.putExtra("photography_id", photographyId);
                startActivity(intent);
            }

            @Override
            public void onIntroduceClick() {
                AppRouter.openCommonDetail(getActivity(), "服务商介绍", photography.getIntroduce());
            }

            @Override
            public void onContactPhone() {
                DeviceUtils.dialPhone(getActivity(), photography.getPhone());
            }

            @Override
            public void onContactQQ() {
                AppHelper.openQqChat(getActivity(), photography.getQq());
            }

        });
        mAdapter.addHeaderView(headerLayout);
        // The empty-state view is used as a footer and starts visible. loadData hides it once a
        // page reports a non-zero total.
        footerView = AppHelper.createEmptyViewDefault(getActivity(), "暂无数据", "", null);
        footerView.setVisibility(View.VISIBLE);
        mAdapter.addFooterView(footerView);
        return mAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row; the same count of 2 is given to GridItemDecoration in initView.
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected void loadData(int page) {
        ApiRequest<Group<PhotographyService>> request = new PhotographyListRequest(page, photographyId);
        request.setCallback(new RequestCallback<Group<PhotographyService>>() {
            @Override
            public void onSuccess(Group<PhotographyService> result) {
                // The base class gets the page first; footer visibility is then set from the
                // reported total, not from this page's size.
                onDataLoaded(result.getList(), result.getTotalSize());
                // A total of zero hides the loading view and shows the empty-state footer; any
                // other total hides it, e.g. a total of 12 keeps the footer gone even if a later
                // page returns no items.
                if (result.getTotalSize() == 0) {
                    loadingView.hide();
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                onDataLoadFailed(reason);
            }
        });
        request.execute(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        PhotographyService service = adapter.getItem(position);
        // The loaded provider is passed along with the tapped service's id.
        AppRouter.startPhotographyServiceDetail(this, photography, service.getId());
    }

    @Override
    public void onItemChildClick(View v, int position) {
    }

    @Override
    protected void readIntentExtras() {
        photographyId = getIntent().getStringExtra("photography_id");
    }

    @Override
    protected void initData() {
        // The base class's data setup runs first, then loadDetail sends the header requests.
        super.initData();
        loadDetail();
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("摄影服务");
        recyclerView.addItemDecoration(new GridItemDecoration(this, 2, 8, 1, 1, true));
    }

    private void loadDetail() {
        ApiRequest<Photography> request = new SheyingDetailRequest(photographyId);
        request.setCallback(new RequestCallback<Photography>() {
            @Override
            public void onSuccess(Photography result) {
                photography = result;
                headerLayout.setData(result);
            }

            @Override
            public void onFailure(int code, String reason) {
                showToast(reason);
            }
        });
        request.execute(this);

        // Sent right after the detail request without waiting for it, so the notice and the detail
        // may arrive in either order; each callback touches only its own part of the header.
        ApiRequest<NoticeGroup<Notice>> noticeRequest = new NoticeListRequest(photographyId);
        noticeRequest.setCallback(new RequestCallback<NoticeGroup<Notice>>() {
            @Override
            public void onSuccess(NoticeGroup<Notice> result) {
                // A null result is skipped and leaves the notice area unchanged, while a failure
                // shows a toast.
                if (result != null) {
                    headerLayout.setNoticeData(result.getLatestNotice());
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                showToast(reason);
            }
        });
        noticeRequest.execute(this);
    }
}
