/*
 * Binds products in one of two layouts, chosen by searchMode: a search row or a grid card. In
 * search mode the follow state cached by id in the application's int cache overrides the item's
 * own flag, and the row sets its follow icon from it. In grid mode ProductItemView binds the item
 * and the sold-out marker follows the adapter-wide soldOut flag. Both modes route the follow
 * icon's taps to the child-click listener, which BaseProductListActivity handles.
 */
package com.qualedex.application.ui.product;

import android.content.Context;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.view.ProductItemView;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 商品列表适配器：网格商品卡片，搜索模式下为单行列表；关注图标的点击交给子控件点击监听
 */
public class ProductListAdapter extends BaseRecyclerAdapter<Product> {

    /**
     * One flag for the whole adapter: when set, every grid row shows the sold-out marker.
     */
    private boolean soldOut;
    private boolean searchMode;

    public ProductListAdapter(Context context) {
        super(context);
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    protected int onBindItemViewResId() {
        // Both the layout choice and the binding read searchMode, so set it before rows are bound.
        return searchMode ? R.layout.adapter_product_search_item : R.layout.adapter_product_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Product item) {
        if (searchMode) {
            // A cached value of 1 marks the item as followed, any other non-zero value marks it as
            // not followed, and 0 keeps the item's own flag. The item object itself is changed.
            int followState = K3Application.getInstance().getIntCache().get(item.getId());
            if (followState != 0) {
                item.setFollow(followState == 1);
            }
            holder.setImageUrl(R.id.iv_img, item.getIndex_image(), R.mipmap.global_default);
            holder.setText(R.id.tv_name, item.getBrand() + "&" + item.getArticle_number());
            holder.setText(R.id.tv_price, AppHelper.formatPrice(item.getPrice()));
            holder.setImageResource(R.id.iv_follow, item.isFollow() ? R.mipmap.icon_follow_red : R.mipmap.icon_follow);
        } else {
            ((ProductItemView) holder.getView(R.id.product_item)).setData(item);
            holder.setVisible(R.id.iv_sold_out, soldOut);
        }
        // Registered in both modes, so taps on the follow icon reach onItemChildClick.
        bindItemChildClickListener(holder.getView(R.id.iv_follow), holder);
    }
}
