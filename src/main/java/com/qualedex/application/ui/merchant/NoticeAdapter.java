/*
 * Binds each Notice to one adapter_notice_item row, setting title, content and creation time as
 * plain text. Inflation and list handling come from BaseRecyclerAdapter, and DynamicActivity uses
 * this adapter for its notices.
 */
package com.qualedex.application.ui.merchant;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Notice;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 公告/动态列表适配器
 */
public class NoticeAdapter extends BaseRecyclerAdapter<Notice> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_notice_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Notice item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        // The creation time is shown exactly as the model returns it, with no date formatting.
        holder.setText(R.id.tv_date, item.getCreate_time());
    }
}
