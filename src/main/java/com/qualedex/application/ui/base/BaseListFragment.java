/*
 * Fragment counterpart of the paged list. loadData() shows the loading view and requests page 1,
 * refresh resets to page 1, and load-more asks for the next page; onDataLoaded and onLoadError
 * update the rows, the refresh footer and the status view. A result can arrive before initView has
 * built the list, so onDataLoaded parks it in pendingList and pendingTotal, and initView replays
 * it. An optional empty view set on wrapperAdapter is shown as a single row in place of the status
 * layout's own empty state.
 */
package com.qualedex.application.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * A paged list fragment (layout base_list). loadData(page) requests a page and reports it with
 * onDataLoaded / onLoadError; a page reported before the view exists is kept
 * and shown once the list is set up. The RecyclerView shows wrapperAdapter, which wraps adapter
 * and can show an empty view while adapter has no data.
 */
public abstract class BaseListFragment<T> extends BaseFragment
        implements RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerViewAdapter<T> adapter;
    protected SmartRefreshLayout refreshLayout;
    protected EmptyWrapperAdapter wrapperAdapter;
    private StatusLayout loadingView;
    /**
     * Last page requested; refreshData resets it to 1, and each load-more raises it before the
     * request.
     */
    private int page = 1;
    private List<T> pendingList;
    /**
     * -1 means nothing is parked; any value of 0 or more marks a result waiting for initView.
     */
    private int pendingTotal = -1;

    protected abstract RecyclerViewAdapter<T> createAdapter();

    /** Requests the given page (1-based). */
    protected void loadData(int page) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_list;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        loadingView = findViewById(R.id.pageLoadingView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        wrapperAdapter = new EmptyWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Raised before the request; onLoadError lowers it again if the page fails.
                loadData(++page);
            }
        });
        loadingView.setErrorButtonClickListener("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadData(page);
            }
        });
        // Replays a result that arrived while adapter was still null; on this second call
        // onDataLoaded clears the parked values.
        if (pendingTotal >= 0) {
            onDataLoaded(pendingList, pendingTotal);
        }
    }

    @Override
    protected void loadData() {
        // Runs after initView within onViewCreated, so loadingView has already been found.
        loadingView.showLoading();
        refreshData();
    }

    protected void refreshData() {
        page = 1;
        loadData(1);
    }

    protected void onDataLoaded(List<T> list, int total) {
        // adapter is null until initView runs, so the result is kept rather than applied; a later
        // result overwrites an earlier parked one.
        if (adapter == null) {
            pendingList = list;
            pendingTotal = total;
            return;
        }
        pendingList = null;
        pendingTotal = -1;
        if (page <= 1) {
            adapter.setList(list);
        } else {
            adapter.addList(list);
        }
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        refreshLayout.setNoMoreData(adapter.getDataCount() >= total);
        // With an empty view set, the wrapper shows it as the list's only row, so the status
        // layout hides. For example, 0 rows and no empty view shows the status layout's empty
        // state instead.
        if (adapter.getDataCount() == 0 && wrapperAdapter.emptyView == null) {
            loadingView.showEmpty();
        } else {
            loadingView.hide();
        }
    }

    protected void onLoadError(String msg) {
        // Errors that arrive before the list exists are dropped; unlike results, they are not kept
        // for initView.
        if (adapter == null) {
            return;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // A failed load-more, for example page 4, returns the counter to 3 and toasts, keeping the
        // loaded rows. A failed page 1 shows the error view with its retry button.
        if (page > 1) {
            page--;
            showToast(msg);
        } else {
            loadingView.setErrorMessage(msg);
            loadingView.showError();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    /** Shows the inner adapter's rows, or the empty view as the only row while it has none. */
    protected static class EmptyWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type of the empty row; it is never passed to inner.
         */
        private static final int TYPE_EMPTY = -1;
        private final RecyclerView.Adapter<RecyclerViewHolder> inner;
        private View emptyView;

        EmptyWrapperAdapter(RecyclerView.Adapter<RecyclerViewHolder> inner) {
            this.inner = inner;
            // Every change in the inner adapter becomes a full refresh here, because the row count
            // can jump between 1 (the empty view) and the inner count.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        public void setEmptyView(View view) {
            emptyView = view;
            notifyDataSetChanged();
        }

        private boolean showEmpty() {
            // The empty row appears only when an empty view has been set and inner has no rows.
            // For example, inner with 0 rows and an empty view gives a count of 1, and inner with
            // 5 rows gives 5.
            return emptyView != null && inner.getItemCount() == 0;
        }

        @Override
        public int getItemCount() {
            return showEmpty() ? 1 : inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return showEmpty() ? TYPE_EMPTY : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TYPE_EMPTY) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A View can have only one parent, so the empty view is taken out of any earlier
            // parent before being wrapped in a new holder.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The empty row has no data to bind; all other holders go to inner, which expects its
            // own RecyclerViewHolder type.
            if (holder.getItemViewType() != TYPE_EMPTY) {
                inner.onBindViewHolder((RecyclerViewHolder) holder, position);
            }
        }
    }
}
