/*
 * Adapts a list to a ListView: subclasses give one layout id and fill a ListViewHolder for each
 * item. A new row is inflated only when the ListView offers no recycled view; otherwise the holder
 * is read back from that view's tag. setList swaps the data and refreshes the list, and null
 * always becomes an empty list.
 */
package com.qualedex.application.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter: one item layout, bound per item through a ListViewHolder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> list;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount and getItem never need a null check.
        this.list = list != null ? list : new ArrayList<T>();
    }

    protected abstract int onBindItemViewResId();

    protected abstract void onBindItemViewData(ListViewHolder holder, T item);

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is expected to carry its ListViewHolder as its tag; the cast
        // fails if it carries anything else.
        ListViewHolder holder = convertView == null
                ? new ListViewHolder(LayoutInflater.from(mContext).inflate(onBindItemViewResId(), parent, false))
                : (ListViewHolder) convertView.getTag();
        // The position is stored before binding so that the holder can report it while
        // onBindItemViewData runs.
        holder.setDataPosition(position);
        onBindItemViewData(holder, getItem(position));
        return holder.getConvertView();
    }
}
