/*
 * Binds PhotographyService items into grid cells of adapter_photography_service_item, using the
 * header/footer-capable RecyclerViewHFViewAdapter. The title is brand and article number joined by
 * "&". The price is either a fixed text or a span built by AppHelper.
 */
package com.qualedex.application.ui.photography;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.PhotographyService;
import com.qualedex.application.util.AppHelper;
import com.qualedex.component.widget.recyclerview.RecyclerViewHFViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 摄影服务网格适配器；价格为 "0" 时显示面议
 */
public class PhotographyServiceListAdapter extends RecyclerViewHFViewAdapter<PhotographyService> {

    public PhotographyServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_photography_service_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, PhotographyService item) {
        // The default mipmap is passed to setImageUrl along with the item's image URL.
        holder.setImageUrl(R.id.iv_img, item.getIndex_image(), R.mipmap.global_default);
        holder.setText(R.id.tv_title, item.getBrand() + "&" + item.getArticle_number());
        // Only the exact string "0" shows the fixed text. Any other value, such as "0.00", becomes
        // "￥0.00" and goes through makeSmallPrefixSpan.
        holder.setText(R.id.tv_price, "0".equals(item.getPrice()) ? "面议" : AppHelper.makeSmallPrefixSpan("￥" + item.getPrice()));
    }
}
