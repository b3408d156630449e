/*
 * Binds news items to rows showing the title, summary, source and date line, and an optional
 * image.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.application.R;
import com.qualedex.application.model.Information;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 资讯列表适配器
 */
public class InformationListAdpter extends BaseRecyclerAdapter<Information> {

    public InformationListAdpter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_information_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Information item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_summary, item.getSummary());
        // With source "A" and time "T" the line reads "A  T", with two spaces; an empty or null
        // source shows the time alone.
        holder.setText(R.id.tv_date, TextUtils.isEmpty(item.getFrom()) ? item.getCreate_time() : item.getFrom() + "  " + item.getCreate_time());
        // The image view is hidden when there is no URL, but setImageUrl still runs, so a recycled
        // row never keeps an old picture.
        holder.setVisible(R.id.iv_image, !TextUtils.isEmpty(item.getImage()));
        holder.setImageUrl(R.id.iv_image, item.getImage(), R.mipmap.global_default);
    }
}
