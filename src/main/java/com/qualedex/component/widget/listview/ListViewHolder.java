/*
 * Attaches itself to a ListView row as the row's tag and caches lookups of the row's child views
 * by id. The adapter gets it back by reading the tag of a recycled row. It then sets text, colors
 * and visibility through the cached views and records which data item the row shows.
 */
package com.qualedex.component.widget.listview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder kept on a ListView row (the convert view's tag); caches child views by id.
 */
public class ListViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int dataPosition;

    public ListViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag is how a recycled row gets back this holder.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getDataPosition() {
        return dataPosition;
    }

    public void setDataPosition(int position) {
        dataPosition = position;
    }

    public View getView(int id) {
        View view = views.get(id);
        // SparseArray.get returns null both for a missing entry and for a stored null, so an id
        // not found in the row is looked up again on each call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        View view = getView(id);
        // Views that are not TextViews, and ids not found, are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextColorRes(int id, int colorRes) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(convertView.getResources().getColor(colorRes));
        }
    }

    public void setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            // Hidden views use GONE, so they take no space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
