/*
 * Wraps a RecyclerView item view and looks up its child views by id, keeping each one it finds in
 * a per-holder cache so that later lookups skip the view-tree search. The setters all go through
 * getView and do nothing when the id has no view or the view is of the wrong type.
 */
package com.qualedex.component.widget.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import imageloader.BaseImageLoader;

/**
 * Holder that caches its child views by id; a missing id is ignored by the setters.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays valid because a holder keeps the same itemView for its whole life. An id with no view
     * is stored as null, so SparseArray.get returns null again and the tree is searched on every
     * call for that id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong subclass fails with ClassCastException at the
        // caller's assignment, not here.
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setImageResource(int id, int resId) {
        View view = getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setImageUrl(int id, String url) {
        setImageUrl(id, url, 0);
    }

    public void setImageUrl(int id, String url, int placeholder) {
        View view = getView(id);
        if (view instanceof ImageView) {
            // A null url becomes an empty string before it reaches the loader. Placeholder 0 comes
            // from the two-argument overload.
            BaseImageLoader.loadImage(itemView.getContext(), (ImageView) view, url == null ? "" : url, placeholder);
        }
    }
}
