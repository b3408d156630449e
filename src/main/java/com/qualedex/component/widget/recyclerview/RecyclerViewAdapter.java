/*
 * Base adapter for lists with one row layout: subclasses give the layout id and bind one item to a
 * holder. The data list is shared by getItem, getDataCount and the bind step, and the row count is
 * the adapter's own header rows plus the data. Click listeners are set once per created holder. At
 * click time they turn the holder's layout position into a data position by subtracting both
 * external header rows and the adapter's own headers, so the reported index matches getItem.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter: one item layout, bound per item. setList/addList/addItem notify by themselves.
 * Positions given to the listeners are data positions (headers excluded).
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    protected Context mContext;
    /**
     * Starts empty, so counts and adds work before setList.
     */
    private List<T> list = new ArrayList<>();
    private int externalHeaderCount;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public RecyclerViewAdapter(Context context) {
        mContext = context;
    }

    protected abstract int onBindItemViewResId();

    protected abstract void onBindItemViewData(RecyclerViewHolder holder, T item);

    /** Rows this adapter shows in front of the data. */
    protected int getHeaderCount() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** Header rows that a wrapping view (XRecyclerView) puts in front of this adapter. */
    public void setExternalHeaderViewsCount(int count) {
        externalHeaderCount = count;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        // The given list is kept itself, not copied, so later addList and addItem calls change the
        // caller's list; null becomes a new empty list.
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addList(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        list.add(item);
        // Every change refreshes all rows with notifyDataSetChanged rather than a per-item notify.
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return list.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataCount();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(onBindItemViewResId(), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // One listener per created holder; the position is read when the click happens, so it
        // stays right after rows are recycled or shifted.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(holder);
                if (position >= 0 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // position counts this adapter's rows, which include its own headers but not external
        // ones: with 1 header, position 3 binds item 2.
        onBindItemViewData(holder, getItem(position - getHeaderCount()));
    }

    protected int getDataPosition(RecyclerView.ViewHolder holder) {
        // Layout position counts every row in the RecyclerView. Example: 2 external headers, 1 own
        // header and layout position 5 give data item 2. Header rows give a negative number, and
        // footer rows a number at or past the data count, which becomes -1; callers treat any
        // negative result as not a data row.
        int position = holder.getLayoutPosition() - externalHeaderCount - getHeaderCount();
        return position < getDataCount() ? position : -1;
    }

    /**
     * Subclasses call this from onBindItemViewData for clickable children; a null child is
     * ignored, and the position is resolved at click time.
     */
    protected void bindItemChildClickListener(View child, final RecyclerViewHolder holder) {
        if (child == null) {
            return;
        }
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(holder);
                if (position >= 0 && onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(v, position);
                }
            }
        });
    }
}
