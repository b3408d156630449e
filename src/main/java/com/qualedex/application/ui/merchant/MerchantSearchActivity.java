/*
 * Searches suppliers by keyword and narrows them with a filter toolbar. Filter choices are
 * gathered in a map that is joined into one parameter string for each page request; the supplier
 * type is sent as its own argument. The keyword from the intent is the first filter, and the
 * search button replaces it only when the input is not empty. Every filter selection refreshes the
 * list, and opening or closing the filter toggles the detail view on all merchant rows.
 */
package com.qualedex.application.ui.merchant;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.api.SupplierListRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家-搜索
 */
public class MerchantSearchActivity extends BaseMerchantListActivity {

    /**
     * Fills both the edit box and the initial "key" filter. The search button reads a local value
     * and never updates this field.
     */
    private String keyword;

    ActionBarEditTextLayout editTextLayout;

    MerchantListFilterToolbar filterToolbar;

    /**
     * Kept out of filterParams and passed to the request as a separate argument.
     */
    private String supplierType;
    /**
     * Joined into one string by AppHelper.joinKeyValues on every load, so any entry here goes out
     * with each page request.
     */
    private Map<String, String> filterParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_search;
    }

    @Override
    protected void loadData(final int currentPage) {
        String params = AppHelper.joinKeyValues(filterParams);
        ApiRequest<Group<Merchant>> request = new SupplierListRequest(currentPage, params, supplierType);
        request.setCallback(new RequestCallback<Group<Merchant>>() {
            @Override
            public void onSuccess(Group<Merchant> data) {
                onDataLoaded(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                onDataLoadFailed(errMsg);
            }
        });
        request.execute(this);
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("p_keyword");

        // The keyword is put even when the extra is missing, so the map then holds a null value
        // under "key".
        filterParams.put("key", keyword);
    }

    @Override
    protected void initViews() {
        super.initViews();

        filterToolbar = findViewById(R.id.merchantListFilterToolbar);

        editTextLayout = new ActionBarEditTextLayout(this);
        editTextLayout.setLeftImageIcon(R.mipmap.actionbar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        editTextLayout.setRightButton("搜索",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keyword = editTextLayout.getEditText();
                        // An empty input only shows a toast; the previous "key" filter and the
                        // list are left as they were.
                        if (!TextUtils.isEmpty(keyword)) {
                            filterParams.put("key", keyword);
                            refreshList();
                        } else {
                            showToast("请输入搜索关键字");
                        }
                    }
                });
        editTextLayout.setEditText(keyword);
        // All three watcher callbacks are empty, so typing alone never triggers a search.
        editTextLayout.setKeywordChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        setCustomActionBar(editTextLayout);

        emptyLayout.setEmptyMessage(getString(R.string.empty_content_merchant));

        K3Application application = K3Application.getInstance();
        filterToolbar.setFilterMenu(application.getFilterMenuCache().getMerchantMenu());
        filterToolbar.setOnSelectClickListener(new MerchantListFilterToolbar.OnSelectedListener() {
            @Override
            public void onChanged(boolean open) {
                // The flag applies to every row, so the whole list is rebound instead of a single
                // item.
                merchantAdapter.setShowDetail(open);
                merchantAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSelectedClick(int index, KeyValue item) {
                // The index chooses the filter: 1 is district, stored as key and name (key "12"
                // with name "A" gives "12:A") and removed when no key is chosen; 2 sets
                // supplierType; 3 sets the supplier_type param. Any other index changes nothing
                // but still refreshes.
                switch (index) {
                    case 1:
                        if (item == null || TextUtils.isEmpty(item.getKey())) {
                            filterParams.remove("district");
                        } else {
                            filterParams.put("district", item.getKey() + ":" + item.getName());
                        }
                        break;
                    case 2:
                        supplierType = item.getKey();
                        break;
                    case 3:
                        filterParams.put("supplier_type", item.getKey());
                        break;
                }
                refreshList();
            }
        });
    }
}
