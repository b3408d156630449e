package com.qualedex.application.ui.photography;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Context;
import android.view.View;

import app.api.SheyingListRequest;
import app.router.AppRouter;

import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Photography;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/** Photography service providers; a row opens the provider's detail. */
public class PhotographyActivity extends BaseListActivity<Photography> {

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle("拍摄服务");
    }

    @Override
    protected BaseRecyclerAdapter<Photography> createAdapter() {
        return new PhotographyAdapter(this);
    }

    @Override
    protected void loadData(int page) {
        ApiRequest<Group<Photography>> request = new SheyingListRequest(page, "", "");
        request.setCallback(new RequestCallback<Group<Photography>>() {
            @Override
            public void onSuccess(Group<Photography> data) {
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int code, String msg) {
                onDataLoadFailed(msg);
            }
        });
        request.execute(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        AppRouter.startPhotographyDetail(this, adapter.getItem(position).getUid());
    }

    static class PhotographyAdapter extends BaseRecyclerAdapter<Photography> {
        PhotographyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_photography_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, Photography item) {
            holder.setImageUrl(R.id.iv_avatar, item.getAvatar());
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_address, item.getAddress());
        }
    }
}
