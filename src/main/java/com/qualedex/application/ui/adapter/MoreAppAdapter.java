/*
 * Binds grid cells with a title and an icon taken either from a local resource or from a network
 * URL.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.application.R;
import com.qualedex.application.model.ItemsBean;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 功能宫格适配器：图标（本地资源或网络图标）加标题
 */
public class MoreAppAdapter extends RecyclerViewAdapter<ItemsBean> {

    public MoreAppAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_tag_grid_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, ItemsBean item) {
        holder.setText(R.id.tv_content, item.getTitle());
        // An empty or null icon URL means a built-in item, which uses the drawable from getRes;
        // otherwise the URL is loaded with R.mipmap.global_default passed as the default image.
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.setImageResource(R.id.iv_icon, item.getRes());
        } else {
            holder.setImageUrl(R.id.iv_icon, item.getIcon(), R.mipmap.global_default);
        }
    }
}
