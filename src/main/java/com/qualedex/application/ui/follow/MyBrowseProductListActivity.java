/*
 * Shows the local browsing history in a two-column grid using the shared product list screen.
 * loadData trims the history and then reads every stored product at once, reporting the list's
 * size as the total, so load-more turns off after the first page. A long press on any cell deletes
 * that product from the history and reloads the list from page 1.
 */
package com.qualedex.application.ui.follow;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.ProductDao;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

/** Recently viewed products, newest first, from the local history table. */
public class MyBrowseProductListActivity extends BaseProductListActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("浏览记录");
        // Long-click handlers are attached as each cell view joins the RecyclerView, so both
        // recycled and newly created cells get one.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is looked up at click time, so it matches the item the cell
                        // shows now rather than the one it showed when attached.
                        ProductDao.getInstance().deleteById(adapter.getItem(recyclerView.getChildAdapterPosition(v)).getId());
                        refreshList();
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected BaseRecyclerAdapter<Product> createAdapter() {
        // The history keeps name, image and price only.
        return new ProductListAdapter(this) {
            @Override
            protected void onBindItemViewData(RecyclerViewHolder holder, Product item) {
                super.onBindItemViewData(holder, item);
                // The name view shows the brand, and the popularity line is hidden.
                holder.setText(R.id.tv_name, item.getBrand());
                holder.setVisible(R.id.tv_popularity, false);
            }
        };
    }

    @Override
    protected void loadData(int page) {
        // The page number is ignored and each call reads the full table. For example, 12 stored
        // products give total 12, so the 12 rows meet the total and no further page is requested.
        ProductDao.getInstance().trimHistory();
        List<Product> list = ProductDao.getInstance().listAll();
        onDataLoaded(list, list.size());
    }
}
