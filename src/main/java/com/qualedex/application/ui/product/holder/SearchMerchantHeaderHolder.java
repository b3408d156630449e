/*
 * Binds the merchant row shown above search results, and opens that merchant's detail page on tap.
 * bind stores the merchant in a field. The click listener is set once in the constructor, so it
 * always uses the merchant from the latest bind.
 */
package com.qualedex.application.ui.product.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.view.TagCloudView;

import app.router.AppRouter;
import h5.MerchantHeaderItem;

/**
 * 搜索结果顶部的商家行；点击打开商家详情
 */
public class SearchMerchantHeaderHolder extends BaseRecyclerAdapter.HeaderHolder {

    /**
     * Null until the first bind. The click handler ignores taps while it is null.
     */
    private Merchant merchant;

    public SearchMerchantHeaderHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_merchant_header, parent, false));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router needs an Activity, so a tap from a view whose context is not an
                // Activity does nothing.
                if (merchant != null && v.getContext() instanceof Activity) {
                    AppRouter.startMerchantDetail((Activity) v.getContext(), merchant.getUid());
                }
            }
        });
    }

    @Override
    public void bind(Object data) {
        // data must be a MerchantHeaderItem; any other type fails the cast.
        merchant = ((MerchantHeaderItem) data).getMerchant();
        setImageUrl(R.id.iv_merchant_logo, merchant.getAvatar(), R.mipmap.global_default);
        setText(R.id.tv_merchant_name, merchant.getTitle());
        ((TagCloudView) getView(R.id.tg_list)).setMerchantTagList(merchant.getList_tags());
        // The address line is hidden when the first address is empty or null. The text below is
        // set either way.
        setVisible(R.id.tvAddress, !TextUtils.isEmpty(merchant.getFirstAddress()));
        setText(R.id.tvAddress, "地址：" + merchant.getFirstAddress());
    }
}
