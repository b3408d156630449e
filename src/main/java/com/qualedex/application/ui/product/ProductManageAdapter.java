/*
 * Binds products in the management list: image, brand and article number, formatted price, update
 * time, and a state label looked up by index in STATES.
 */
package com.qualedex.application.ui.product;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.util.AppHelper;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 商品管理列表适配器；商品状态 0/1/2 = 下架/在售/异常
 */
public class ProductManageAdapter extends BaseRecyclerAdapter<Product> {

    /**
     * The index is the product's state code: 0, 1 and 2 each map to one label.
     */
    private static final String[] STATES = {"下架", "在售", "异常"};

    public ProductManageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_product_manage_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Product item) {
        holder.setImageUrl(R.id.iv_img, item.getIndex_image(), R.mipmap.global_default);
        holder.setText(R.id.tv_name, item.getBrand() + "&" + item.getArticle_number());
        holder.setText(R.id.tv_price, AppHelper.formatPrice(item.getPrice()));
        holder.setText(R.id.tv_date, item.getUpdate_time());
        int state = item.getState();
        // A code outside 0 to 2, for example 3 or -1, shows an empty label.
        holder.setText(R.id.tv_state, state >= 0 && state < STATES.length ? STATES[state] : "");
    }
}
