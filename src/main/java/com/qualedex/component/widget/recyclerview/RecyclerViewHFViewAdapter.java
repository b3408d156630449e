/*
 * Adds header and footer views around the data of RecyclerViewAdapter. Rows are ordered headers,
 * then data, then footers. getItemViewType gives each header and footer its own type so
 * onCreateViewHolder can wrap that exact view, while data rows use type 0 and the base layout.
 * Headers are reported through getHeaderCount, which the base class uses for positions and counts.
 * On a GridLayoutManager, header and footer rows span the full width.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewAdapter with header and footer views; they span the full width of a grid.
 */
public abstract class RecyclerViewHFViewAdapter<T> extends RecyclerViewAdapter<T> {

    /**
     * Type bases: a type below TYPE_HEADER is a data row, TYPE_HEADER plus i is header i, and
     * TYPE_FOOTER plus i is footer i.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public RecyclerViewHFViewAdapter(Context context) {
        super(context);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        // Example: 2 headers, 3 items and 1 footer give a super count of 5, so positions 0 and 1
        // are types 100000 and 100001, positions 2 to 4 are 0, and position 5 is footer 200000.
        int footer = position - super.getItemCount();
        return footer >= 0 ? TYPE_FOOTER + footer : 0;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < TYPE_HEADER) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = viewType < TYPE_FOOTER ? headers.get(viewType - TYPE_HEADER) : footers.get(viewType - TYPE_FOOTER);
        // A view can have only one parent; if it is attached elsewhere it is removed first so
        // RecyclerView can attach it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Header and footer views are shown as given and are never bound.
        if (getItemViewType(position) < TYPE_HEADER) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if the layout manager is set before the adapter is
        // attached.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Full-span rows also get zero offsets from GridItemDecoration.
                    return getItemViewType(position) < TYPE_HEADER ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
