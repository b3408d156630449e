package com.qualedex.application.ui.product;

import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseListFragment;

/**
 * A paged product list fragment whose first load goes through initCategories, so a subclass can
 * load its filter options first and then call refreshData.
 */
public abstract class BaseProductListFragment extends BaseListFragment<Product> {

    @Override
    protected void loadData() {
        initCategories();
    }

    protected void initCategories() {
        super.loadData();
    }

    protected void applyFilters() {
        refreshData();
    }
}
