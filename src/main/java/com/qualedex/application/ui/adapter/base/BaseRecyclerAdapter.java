/*
 * Header rows come first, at positions 0 to getHeaderCount() - 1, and data items follow them.
 * Three parallel lists hold each header's holder class, its data and its own view type, and the
 * same index always refers to the same header. View types map back to a header class in
 * onCreateViewHolder, and headers are bound by position in onBindViewHolder. Header rows take a
 * full grid row only when the RecyclerView already has a GridLayoutManager at attach time.
 */
package com.qualedex.application.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewAdapter that can show header rows built from holder classes. Each header holder
 * class extends HeaderHolder and has a public (ViewGroup parent) constructor; it is bound with
 * the data given to addHeaderViewHolder. Header rows span a whole grid row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerViewAdapter<T> {

    public abstract static class HeaderHolder extends RecyclerViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Object data);
    }

    /**
     * Header view types count up from here, while data rows use type 0, so the two can never
     * collide.
     */
    private static final int TYPE_HEADER = 300000;

    private final List<Class<? extends HeaderHolder>> headerClasses = new ArrayList<>();
    private final List<Object> headerData = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private int nextHeaderType = TYPE_HEADER;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Each header gets its own view type, so a recycled holder is reused only by the header it was
     * built for.
     */
    public void addHeaderViewHolder(Class<? extends HeaderHolder> holderClass, Object data) {
        headerClasses.add(holderClass);
        headerData.add(data);
        // Types are never reused: two headers get 300000 and 300001, and after removeAllHeader the
        // next one gets 300002.
        headerTypes.add(nextHeaderType++);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headerClasses.clear();
        headerData.clear();
        headerTypes.clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderCount() {
        return headerClasses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the header count are headers; every other position is an ordinary item
        // of type 0.
        return position < headerTypes.size() ? headerTypes.get(position) : 0;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps the view type back to the header's index; -1 means an ordinary item row.
        int index = headerTypes.indexOf(viewType);
        if (index < 0) {
            return super.onCreateViewHolder(parent, viewType);
        }
        try {
            // The holder class needs a public constructor taking a ViewGroup; if it has none, the
            // reflection error is rethrown as an IllegalStateException.
            return headerClasses.get(index).getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Header data is looked up by adapter position, which is valid because header i sits at
        // position i.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(headerData.get(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager that is already set when the adapter is attached gets the span
        // lookup; with a layout manager set later, headers take one cell like any item.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With two headers and a span count of 2, positions 0 and 1 each take both
                    // columns and items from position 2 on take one.
                    return position < getHeaderCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
