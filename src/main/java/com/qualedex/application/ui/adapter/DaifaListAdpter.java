/*
 * Binds agents to rows with an avatar and a title, and routes the row's three buttons to the
 * item-child click listener of BaseRecyclerAdapter, so the screen that owns the list handles
 * explain, rate and contact.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Daifa;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 代发商列表适配器；三个按钮交给子控件点击监听
 */
public class DaifaListAdpter extends BaseRecyclerAdapter<Daifa> {

    public DaifaListAdpter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_daifa_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Daifa item) {
        holder.setImageUrl(R.id.iv_avatar, item.getAvatar(), R.mipmap.global_default);
        holder.setText(R.id.tv_title, item.getTitle());
        // The listeners are bound again on every bind because holders are recycled; the view
        // passed to the listener tells the caller which of the three buttons was tapped.
        bindItemChildClickListener(holder.getView(R.id.btn_explain), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_rate), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_contacts_daifa), holder);
    }
}
