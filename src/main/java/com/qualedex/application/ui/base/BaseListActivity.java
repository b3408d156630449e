/*
 * Turns a subclass's single-page fetch into a refreshable list that keeps loading more pages.
 * loadData() shows the loading view and starts at page 1, pull-to-refresh resets to page 1, and
 * load-more asks for the next page. Results come back through onDataLoaded, which replaces the
 * rows for page 1 and appends later pages, or through onDataLoadFailed, which rolls the page back.
 * The page counter is the only state linking these calls, so each request must answer through one
 * of the two callbacks.
 */
package com.qualedex.application.ui.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * A paged list screen. The layout (base_list, or the subclass's own) holds R.id.refreshLayout,
 * R.id.recyclerView and R.id.pageLoadingView. loadData(page) requests a page and reports it with
 * onDataLoaded / onDataLoadFailed; the base keeps the page number, fills the
 * adapter, and drives the refresh, load-more and loading views.
 */
public abstract class BaseListActivity<T> extends BaseActivity
        implements RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerViewAdapter<T> adapter;
    protected StatusLayout loadingView;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Number of the last page requested: 1 after any refresh, and raised before each load-more.
     */
    private int page = 1;

    protected abstract RecyclerViewAdapter<T> createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /** Requests the given page (1-based). */
    protected void loadData(int page) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_list;
    }

    /**
     * setupList is called from both initViews and initView; its adapter check makes the first call
     * do the work and the second return.
     */
    @Override
    protected void initViews() {
        setupList();
    }

    @Override
    protected void initView() {
        setupList();
    }

    @Override
    protected void loadData() {
        // Relies on setupList having already run, since loadingView is read here.
        loadingView.showLoading();
        refreshList();
    }

    private void setupList() {
        if (adapter != null) {
            return;
        }
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        loadingView = findViewById(R.id.pageLoadingView);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshList();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is raised before the request, so a failure must lower it again, which
                // onDataLoadFailed does.
                loadData(++page);
            }
        });
        loadingView.setErrorButtonClickListener("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                // Retries the current page without changing the counter.
                loadData(page);
            }
        });
    }

    protected void refreshList() {
        page = 1;
        loadData(1);
    }

    protected void setListTitle(String title) {
        setTitle(title);
    }

    protected void onDataLoaded(List<T> list, int total) {
        // Page 1 replaces the rows, so a refresh drops the earlier pages; later pages are
        // appended.
        if (page <= 1) {
            adapter.setList(list);
        } else {
            adapter.addList(list);
        }
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        // Load-more turns off once the rows reach total. For example, with total 25, 20 loaded
        // rows keep it on, and the next page bringing the count to 25 turns it off.
        refreshLayout.setNoMoreData(adapter.getDataCount() >= total);
        if (adapter.getDataCount() == 0) {
            loadingView.showEmpty();
        } else {
            loadingView.hide();
        }
    }

    protected void onDataLoadFailed(String msg) {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // A failed load-more, for example page 3, sets the counter back to 2, so the next
        // load-more asks for 3 again; it only toasts and keeps the rows shown. A failed first page
        // fills the error view instead.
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
}
