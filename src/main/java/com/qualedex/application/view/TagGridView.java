/*
 * Shows a five-column grid of icon-and-title tags in a RecyclerView that fills the width and wraps
 * its height, and turns item taps into tag callbacks. init builds the default adapter, a shared
 * item-click listener and a spacing decoration; setAdapter and setAdapterToList replace the
 * adapter or its list. The click listener and getTagAt both read mTagAdapter when called, so they
 * always use whichever adapter is current.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import util.JsonParser;

import java.util.List;

/**
 * 首页功能区
 */
public class TagGridView extends FrameLayout {

    private static final int SPAN = 5;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private RecyclerViewAdapter.OnItemClickListener mItemClickListener;

    public TagGridView(Context context) {
        super(context);
        init(context);
    }

    public TagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mTagAdapter = new TagAdapter(mContext);
        mItemClickListener = new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnTagClickListener != null) {
                    // The item is looked up in the current mTagAdapter at click time, not in the
                    // adapter that was present when the listener was made.
                    mOnTagClickListener.onTagClick(position, mTagAdapter.getItem(position));
                }
            }
        };
        mTagAdapter.setOnItemClickListener(mItemClickListener);
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN));
        // 16 dp of spacing, with the column count passed so the decoration can find the first row.
        mRecyclerView.addItemDecoration(new TagGridItemDecoration(getContext(), 16, SPAN));
        mRecyclerView.setAdapter(mTagAdapter);
        addView(mRecyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the adapter used for display and for the getTagAt and click lookups.
     */
    public void setAdapter(TagAdapter adapter) {
        // The shared click listener is moved to the new adapter so taps keep reaching
        // mOnTagClickListener.
        adapter.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setAdapter(adapter);
        mTagAdapter = adapter;
        mTagAdapter.notifyDataSetChanged();
    }

    public void setAdapterToList(List<Tag> list) {
        // Replaces the list of the current adapter and refreshes the whole grid.
        mTagAdapter.setList(list);
        mTagAdapter.notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, Tag tag);
    }

    /**
     * A position at or past the data count is reported along with the full list as JSON, and
     * yields null.
     */
    public Tag getTagAt(int position) {
        if (mTagAdapter.getDataCount() <= position) {
            String data = "首页功能区点击异常：TagAdapter dataCount" + mTagAdapter.getDataCount() + "  position:" + position + "   data:";
            AnalyticsHelper.reportError(mContext, data + JsonParser.toJson(mTagAdapter.getList()));
            return null;
        }
        return mTagAdapter.getItem(position);
    }

    /**
     * A grid entry built from either a drawable resource or an icon string; type, data and
     * is_show_category are left at their defaults by both constructors.
     */
    public static class Tag {
        public int res;
        public String title;
        public String icon;

        public String type;
        public String data;
        public boolean is_show_category;

        public Tag(int res, String title) {
            this.res = res;
            this.title = title;
        }

        public Tag(String title, String icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    public class TagAdapter extends BaseRecyclerAdapter<Tag> {

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_tag_grid_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder viewHolder, Tag item) {
            viewHolder.setText(R.id.tv_content, item.title);
            // A non-empty icon string takes priority over res; the res-only constructor leaves
            // icon null, so those tags show the drawable.
            if (TextUtils.isEmpty(item.icon)) {
                viewHolder.setImageResource(R.id.iv_icon, item.res);
            } else {
                viewHolder.setImageUrl(R.id.iv_icon, item.icon);
            }
        }
    }

    public class TagGridItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;
        private int mSpan;

        public TagGridItemDecoration(Context context, int space, int span) {
            mSpace = dipToPx(context, space);
            mSpan = span;
        }

        private int dipToPx(Context context, float dip) {
            float scale = context.getResources().getDisplayMetrics().density;
            // Rounds half up: 16 dp at density 2.0 gives 32.5, truncated to 32.
            return (int) (dip * scale + 0.5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);

            // Every item gets space below it; only the first row also gets space above, so rows
            // are separated by one gap and the grid has equal top and bottom edges.
            outRect.bottom = mSpace;

            // With a span of 5, positions 0 to 4 form the first row.
            if (position < mSpan) {
                outRect.top = mSpace;
            }
        }
    }
}
