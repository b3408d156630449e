/*
 * Lists products in one state (taken from the fragment arguments) with a category toolbar inserted
 * above the list. Category names come from the application-wide filter menu cache; when it is
 * empty they are fetched once from the server, stored in the cache and then shown, after which the
 * list is refreshed. Choosing a toolbar entry adds or removes category_id in the shared filters
 * map and reapplies the filters. loadData joins those filters into the request parameters and adds
 * the state, so every page request reflects the current category choice.
 */
package com.qualedex.application.ui.manage;

import network.ApiRequest;
import network.RequestCallback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.api.ProductCategoryListRequest;
import app.api.ProductListRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductCategory;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListFragment;
import com.qualedex.application.ui.product.ProductManageAdapter;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.view.TabOptionToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductManageListFragment extends BaseProductListFragment {

    /**
     * Read from the arguments in initArguments and sent as the state parameter on every list
     * request.
     */
    private int state;

    private TabOptionToolbar optionToolbar;

    /**
     * Copy of the cached category list; null until categories are available, and the toolbar
     * ignores clicks while it is null.
     */
    private List<ProductCategory> categories;
    private String categoryId;
    /**
     * Query filters joined into each list request's parameters; the toolbar only adds or removes
     * category_id.
     */
    private Map<String, String> filters = new HashMap<>();

    private ProductManageAdapter productAdapter;

    public static Fragment newInstance(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        Fragment fragment = new ProductManageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On success the categories are stored in the application cache, so the other product pages
     * can read them without another request, and showCategoryOptions runs again, now finding the
     * list.
     */
    private void loadCategoriesFromServer() {
        ApiRequest<Group<ProductCategory>> request = new ProductCategoryListRequest();
        request.setCallback(new RequestCallback<Group<ProductCategory>>() {
            @Override
            public void onSuccess(Group<ProductCategory> data) {
                K3Application.getInstance().getFilterMenuCache().setCategories(data.getList());
                showCategoryOptions();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onLoadError(errorMessage);
            }
        });
        request.execute(this);
    }

    private void showCategoryOptions() {
        // The cache is shared across the application, so a list loaded by one page is used
        // directly by the others.
        categories = K3Application.getInstance().getFilterMenuCache().getCategories();
        if (categories != null) {
            int count = categories.size();
            List<String> strings = new ArrayList<>();
            strings.add("全部");
            // Index 0 is the all-categories entry and stays selected unless categoryId matches a
            // category.
            int index = 0;
            for (int i = 0; i < count; i++) {
                ProductCategory category = categories.get(i);
                strings.add(category.getDisplay_name());
                // For categories [X with id 5, Y with id 9] and categoryId 9, the labels become
                // [全部, X, Y] and index is 2; with categoryId null or empty no match is tested and
                // index stays 0.
                if (!TextUtils.isEmpty(categoryId) && categoryId.equals(category.getId())) {
                    index = i + 1;
                }
            }

            optionToolbar.setSelected(index);
            optionToolbar.setStrings(strings);

            // The list is loaded here, after the category options are in place, rather than
            // directly from initCategories.
            refreshData();
        } else {
            // Ends with another call to showCategoryOptions once the server responds, or with
            // onLoadError if the request fails.
            loadCategoriesFromServer();
        }
    }

    @Override
    protected void loadData(int page) {
        // Current filters, such as the chosen category_id, are joined into the parameter string
        // for this page.
        String params = AppHelper.joinKeyValues(filters);
        ApiRequest<Group<Product>> request = new ProductListRequest(4, page, params, "");
        // The state is added to the request's parameter bundle on top of the joined filters.
        request.getParams().putInt("state", state);
        request.setCallback(new RequestCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> data) {
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onLoadError(errorMessage);
            }
        });
        request.execute(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        productAdapter = new ProductManageAdapter(getActivity());
        return productAdapter;
    }

    @Override
    protected void initArguments() {
        // Defaults to state 0 when the arguments hold no state.
        state = getArguments().getInt("state", 0);
    }

    @Override
    protected void initCategories() {
        // Shows cached categories at once, or triggers the server fetch first when none are
        // cached.
        showCategoryOptions();
    }

    @Override
    protected void initView() {
        super.initView();
        // The toolbar is created in code and inserted at child index 0 of the fragment's root
        // view, so it sits above the existing content; this cast requires the root view to be a
        // ViewGroup.
        optionToolbar = new TabOptionToolbar(getActivity());
        ((ViewGroup) getView()).addView(optionToolbar, 0);
        optionToolbar.setOnSelectedClickListener(new TabOptionToolbar.OnSelectedClickListener() {
            @Override
            public void onClick(int position) {
                if (categories != null) {
                    // position 0 is the "全部" entry, so categories are shifted by one
                    if (position > 0) {
                        // For position 2 this stores the id of categories.get(1), the second
                        // category.
                        filters.put("category_id", categories.get(position - 1).getId());
                    } else {
                        filters.remove("category_id");
                    }
                    // Applies the changed filters map, which loadData reads when it builds the
                    // next request.
                    applyFilters();
                }
            }
        });
    }

}
