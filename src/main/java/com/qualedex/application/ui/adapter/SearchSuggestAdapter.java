/*
 * Binds search suggestions to one-line rows showing only each suggestion's name; tapping a row
 * goes through RecyclerViewAdapter's item click listener.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Suggest;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 搜索联想词列表适配器
 */
public class SearchSuggestAdapter extends RecyclerViewAdapter<Suggest> {

    public SearchSuggestAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_search_suggest_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Suggest item) {
        holder.setText(R.id.tv_content, item.getName());
    }
}
