/*
 * Shows a list of keyword strings as a fixed four-column grid of single-line, centred chips. The
 * grid is a RecyclerView built in code that fills this frame's width. setSearchTagList replaces
 * the adapter's list. Taps on a chip are reported, with its position and keyword, to the listener
 * set through setOnTagClickListener.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * Grid of keyword chips (the String counterpart of TagGridView).
 */
public class TagGridKeywordView extends FrameLayout {

    /**
     * Column count of the grid; keywords fill rows of four from left to right.
     */
    private static final int SPAN = 4;

    public interface OnTagClickListener {
        void onTagClick(int position, String keyword);
    }

    private final RecyclerViewAdapter<String> adapter;
    private OnTagClickListener mOnTagClickListener;

    public TagGridKeywordView(Context context) {
        this(context, null);
    }

    public TagGridKeywordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new RecyclerViewAdapter<String>(context) {
            @Override
            protected int onBindItemViewResId() {
                return R.layout.adapter_keyword_item;
            }

            @Override
            protected void onBindItemViewData(RecyclerViewHolder holder, String item) {
                // Assumes the root of adapter_keyword_item is a TextView; the cast fails
                // otherwise.
                TextView tag = (TextView) holder.getConvertView();
                tag.setGravity(Gravity.CENTER);
                tag.setSingleLine();
                tag.setText(item);
            }
        };
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener is read at click time, so it may be set before or after the list
                // and may be null.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(position, adapter.getItem(position));
                }
            }
        });
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN));
        // With nested scrolling off, this grid does not feed scroll deltas to a nested-scrolling
        // parent; its height wraps its rows.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchTagList(List<String> keywords) {
        adapter.setList(keywords);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }
}
