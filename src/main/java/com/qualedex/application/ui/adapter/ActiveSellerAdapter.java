/*
 * Binds active sellers to rows of adapter_active_seller_item, showing the avatar loaded from its
 * URL with R.mipmap.global_default passed as the default image, then the shop title and the
 * nickname; there are no click hooks beyond those of RecyclerViewAdapter.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.ActiveSeller;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 活跃卖家列表适配器
 */
public class ActiveSellerAdapter extends RecyclerViewAdapter<ActiveSeller> {

    public ActiveSellerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_active_seller_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, ActiveSeller item) {
        holder.setImageUrl(R.id.iv_avatar, item.getAvatar(), R.mipmap.global_default);
        holder.setText(R.id.tv_title, item.getShop_title());
        holder.setText(R.id.tv_name, item.getNickname());
    }
}
