/*
 * Adds a pull-to-refresh header, caller-added footers and an optional load-more row around a
 * caller's adapter. It does this by installing its own WrapAdapter and forwarding the inner
 * adapter's change events, shifted by one. Touch handling grows the header while the list sits at
 * its top; release past refreshHeight starts a refresh. Load-more starts from a click on its row
 * or from scrolling past the end. The refreshing and loading flags stay set until the caller calls
 * onRefreshComplete or onLoadMoreComplete, and while either is set no new refresh or load-more
 * starts.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header row (always row 0), user footers and a load-more
 * footer. The adapter given to setAdapter is wrapped; the extra rows span a whole grid row.
 */
public class XRecyclerView extends RecyclerView {

    public interface XRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Extra rows use negative view types, so the inner adapter's view types must be zero or more.
     * onCreateViewHolder, onBindViewHolder and the grid span lookup all treat a negative type as
     * an extra row.
     */
    private static final int TYPE_REFRESH = -1;
    private static final int TYPE_LOAD_MORE = -2;
    /**
     * Footer i gets type -100 - i, for example footer 2 is -102, and onCreateViewHolder reverses
     * this as -100 - (-102) = 2.
     */
    private static final int TYPE_FOOTER = -100;

    private final List<View> footers = new ArrayList<>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private final TextView headerView;
    private final TextView loadMoreView;
    private final int refreshHeight;
    private Adapter<RecyclerView.ViewHolder> innerAdapter;
    private XRecyclerViewListener listener;
    private boolean pullRefreshEnable, pullLoadEnable, pullLoadAutoEnable, refreshing, loading;
    private float lastY;

    /**
     * Inner position p is wrapped position p + 1 because row 0 is always the header. Moves are not
     * shifted and simply rebuild everything.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrapAdapter.notifyItemRangeChanged(start + 1, count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapAdapter.notifyItemRangeInserted(start + 1, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapAdapter.notifyItemRangeRemoved(start + 1, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 56dp in pixels, for example 168 at density 3. It is both the load-more row height and
        // the pull distance the header must pass before a refresh starts.
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        // The header starts at height 0, so it is present as row 0 but invisible until pulled.
        headerView = createRow(0, "下拉刷新");
        loadMoreView = createRow(refreshHeight, "加载更多");
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling downward with nothing more below, so an upward scroll
                // at the end never triggers a load.
                if (pullLoadAutoEnable && dy > 0 && !canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private TextView createRow(int height, String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // Only notifies on a real change, since the row count grows or shrinks by the load-more
        // row.
        if (pullLoadEnable != enable) {
            pullLoadEnable = enable;
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullLoadAutoEnable(boolean enable) {
        pullLoadAutoEnable = enable;
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        // Matches the single refresh row at wrapped position 0, which is there even when
        // pull-to-refresh is disabled.
        return 1;
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Collapses the header back to height 0 so it no longer takes space.
        setHeaderHeight(0);
        headerView.setText("下拉刷新");
    }

    public void onLoadMoreComplete() {
        loading = false;
        loadMoreView.setText("加载更多");
    }

    private void startLoadMore() {
        // A load never overlaps another load or a refresh, and with no listener nothing is
        // started.
        if (pullLoadEnable && !loading && !refreshing && listener != null) {
            loading = true;
            loadMoreView.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the start point here so the first MOVE has a baseline even when onTouchEvent
            // never gets the DOWN.
            lastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnable && !refreshing && listener != null) {
            int height = headerView.getLayoutParams().height;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Raw screen Y is used so the delta does not change as the header growing
                    // moves the list.
                    float dy = e.getRawY() - lastY;
                    lastY = e.getRawY();
                    // Only reacts at the top of the list, when pulling down or when the header is
                    // already open and so may shrink.
                    if (!canScrollVertically(-1) && (dy > 0 || height > 0)) {
                        // Half of the finger movement is applied, for example a 100px drag adds
                        // 50px to the header.
                        setHeaderHeight(height + (int) (dy / 2));
                        // The label uses the height read before this move, so it lags by one
                        // event.
                        headerView.setText(height > refreshHeight ? "释放立即刷新" : "下拉刷新");
                        if (height > 0) {
                            // While the header is open the move is consumed, so the list does not
                            // scroll at the same time.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past the threshold the header snaps to refreshHeight and the listener is
                    // called. A shorter pull just collapses the header.
                    if (height > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerView.setText("正在刷新...");
                        listener.onRefresh();
                    } else if (height > 0) {
                        setHeaderHeight(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header, footer and load-more rows take the whole grid row. Inner items take
                    // one span.
                    return wrapAdapter.getItemViewType(position) < 0 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Drops the observer from the previous adapter so its events stop reaching the wrapper.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // The wrapper is installed even for a null adapter, so the header row still exists with
        // zero inner items.
        super.setAdapter(wrapAdapter);
        wrapAdapter.notifyDataSetChanged();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private int innerCount() {
            return innerAdapter == null ? 0 : innerAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Header, then inner items, then footers, then the load-more row when enabled.
            return 1 + innerCount() + footers.size() + (pullLoadEnable ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            int inner = position - 1;
            if (inner < innerCount()) {
                return innerAdapter.getItemViewType(inner);
            }
            int footer = inner - innerCount();
            // Past the footers, the only row left is load-more.
            return footer < footers.size() ? TYPE_FOOTER - footer : TYPE_LOAD_MORE;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= 0) {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
            // Extra rows reuse single view instances rather than inflating new ones.
            View view = viewType == TYPE_REFRESH ? headerView : viewType == TYPE_LOAD_MORE ? loadMoreView : footers.get(TYPE_FOOTER - viewType);
            // A view can have only one parent, so a shared view still attached from an earlier
            // holder is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder.getItemViewType() >= 0) {
                // Extra rows need no binding. Inner rows are bound at their unshifted position.
                innerAdapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
