package com.qualedex.application.ui.follow;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.ProductDao;

import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;

import java.util.List;

/** Recently viewed products, newest first, from the local history table. */
public class MyBrowseProductListActivity extends BaseProductListActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("浏览记录");
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnLongClickListener(v -> {
                    ProductDao.getInstance().deleteById(adapter.getItem(recyclerView.getChildAdapterPosition(v)).getId());
                    refreshList();
                    return true;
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
    protected BaseRecyclerAdapter createAdapter() {
        return new ProductListAdapter(this);
    }

    @Override
    protected void loadData(int page) {
        ProductDao.getInstance().trimHistory();
        List<Product> list = ProductDao.getInstance().listAll();
        onDataLoaded(list, list.size());
    }
}
