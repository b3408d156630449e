/*
 * Routes the list's loading through a hook: loadData calls initCategories, whose default just runs
 * the base class's loadData. A subclass that overrides initCategories replaces that first load, so
 * it must start loading itself, for example through refreshData, or the list stays empty.
 * applyFilters is a hook that by default refreshes the list.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseListFragment;

/**
 * A paged product list fragment (base_product_list: bars added at index 0 sit above the list) whose
 * first load goes through initCategories, so a subclass can load its filter options first and then
 * call refreshData.
 */
public abstract class BaseProductListFragment extends BaseListFragment<Product> {

    @Override
    protected int getLayoutId() {
        return R.layout.base_product_list;
    }

    @Override
    protected void loadData() {
        initCategories();
    }

    protected void initCategories() {
        // super.loadData reaches BaseListFragment's loader directly, skipping this class's
        // override, so calling it here does not loop back into initCategories.
        super.loadData();
    }

    protected void applyFilters() {
        refreshData();
    }
}
