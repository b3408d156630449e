/*
 * Binds each merchant row of a list: logo, level badge, name, tags, first address, contact
 * buttons, a stop-supply flag and notes on former shop names. When the shared showDetail flag is
 * on, the row also shows product, active and join counts and up to three new-product thumbnails.
 * Thumbnails use a width worked out once from the screen width. Views are recycled, so every
 * optional part is set to shown or hidden on each bind and never left as a previous row set it.
 */
package com.qualedex.application.ui.merchant;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.recyclerview.RecyclerViewHFViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import utils.DeviceUtils2;

import java.util.List;

import imageloader.BaseImageLoader;

/**
 * 商家列表适配器
 */
public class MerchantListAdapter extends RecyclerViewHFViewAdapter<Merchant> {

    /**
     * Read on every bind and applied to all rows alike; when false, both the data block and the
     * new-product block are hidden.
     */
    private boolean showDetail;

    private int defaultImageRes = R.mipmap.global_default;

    // 三张新品图平分屏幕宽度（扣除 32dp 边距）
    private int itemWidth = (DeviceUtils2.getScreenWidth() - DeviceUtils2.dp2px(8 * 4)) / 3;

    /**
     * These two params objects are built once and shared by every row's thumbnails. The first has
     * no margin and the others have an 8dp left margin, so three squares plus two gaps fill the
     * width. For example, at 1080px wide and density 3, itemWidth = (1080 - 96) / 3 = 328px.
     */
    private LinearLayout.LayoutParams firstImageParams, otherImageParams;

    public MerchantListAdapter(Context context) {
        super(context);
        firstImageParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        otherImageParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Only the left margin is set, so the gaps sit between images and the first image lines up
        // with the row's edge.
        otherImageParams.setMargins(DeviceUtils2.dp2px(8), 0, 0, 0);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_merchant_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Merchant item) {
        // The default image is passed for the logo so a row with no avatar does not keep the logo
        // of a recycled row.
        holder.setImageUrl(R.id.iv_merchant_logo, item.getAvatar(), defaultImageRes);

        ImageView levelImage = holder.getView(R.id.rb_merchant_level);
        ImageLoaderExt.loadImage(mContext, levelImage, item.getLevel_pic());

        holder.setText(R.id.tv_merchant_name, item.getTitle());
        TagCloudView tagCloudView = holder.getView(R.id.tg_list);
        tagCloudView.setMerchantTagList(item.getList_tags());

        // Visibility is set in both branches because a reused row may still show the address of
        // its last merchant.
        if (TextUtils.isEmpty(item.getFirstAddress())) {
            holder.setVisible(R.id.tvAddress, false);
        } else {
            holder.setVisible(R.id.tvAddress, true);
            holder.setText(R.id.tvAddress, "地址：" + item.getFirstAddress());
        }
        // Each of the four buttons is registered with this row's holder, so a click can be tied
        // back to the item that was bound.
        bindItemChildClickListener(holder.getView(R.id.btn_contact), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_location), holder);
        bindItemChildClickListener(holder.getView(R.id.tv_phone), holder);
        bindItemChildClickListener(holder.getView(R.id.tv_qq), holder);

        // An is_supply value of 0 marks a merchant that has stopped supplying; any other value
        // hides the flag.
        if (item.getIs_supply() == 0) {
            holder.setVisible(R.id.ivStopFlag, true);
        } else {
            holder.setVisible(R.id.ivStopFlag, false);
        }

        if (showDetail) {
            holder.setVisible(R.id.layout_data, true);
            holder.setVisible(R.id.layout_new_product, true);
            // The formatted string resources are passed through Html.fromHtml, so markup in them
            // is rendered rather than shown as text.
            holder.setText(R.id.tv_product_num, Html.fromHtml(mContext.getString(R.string.merchant_product_num, item.getProductNum())));
            holder.setText(R.id.tv_active_num, Html.fromHtml(mContext.getString(R.string.merchant_active_num, item.getSellerNum())));
            holder.setText(R.id.tv_join_mouth, Html.fromHtml(mContext.getString(R.string.merchant_join_mouth, item.getEnter_time())));
            ImageView firstImageView = holder.getView(R.id.iv_new_product_img1);
            ImageView secondImageView = holder.getView(R.id.iv_new_product_img2);
            ImageView thirdImageView = holder.getView(R.id.iv_new_product_img3);

            // Params are set again on every bind so recycled image views always keep the square
            // itemWidth size.
            firstImageView.setLayoutParams(firstImageParams);
            secondImageView.setLayoutParams(otherImageParams);
            thirdImageView.setLayoutParams(otherImageParams);
            List<Merchant.NewProductBean> productBeanList = item.getNewProduct();
            // Only the first three products are used. With 5 products all three slots fill; with 2
            // the third is INVISIBLE; with 1 only the first shows. INVISIBLE keeps each slot's
            // space, so the images stay aligned to the left.
            if (productBeanList != null && productBeanList.size() > 0) {
                int size = productBeanList.size();
                if (size > 2) {
                    BaseImageLoader.loadResizedImage(mContext, firstImageView, productBeanList.get(0).getIndex_image(), itemWidth, itemWidth, R.mipmap.global_default);
                    BaseImageLoader.loadResizedImage(mContext, secondImageView, productBeanList.get(1).getIndex_image(), itemWidth, itemWidth, R.mipmap.global_default);
                    BaseImageLoader.loadResizedImage(mContext, thirdImageView, productBeanList.get(2).getIndex_image(), itemWidth, itemWidth, R.mipmap.global_default);
                    firstImageView.setVisibility(View.VISIBLE);
                    secondImageView.setVisibility(View.VISIBLE);
                    thirdImageView.setVisibility(View.VISIBLE);
                } else if (size > 1) {
                    BaseImageLoader.loadResizedImage(mContext, firstImageView, productBeanList.get(0).getIndex_image(), itemWidth, itemWidth, R.mipmap.global_default);
                    BaseImageLoader.loadResizedImage(mContext, secondImageView, productBeanList.get(1).getIndex_image(), itemWidth, itemWidth, R.mipmap.global_default);
                    firstImageView.setVisibility(View.VISIBLE);
                    secondImageView.setVisibility(View.VISIBLE);
                    thirdImageView.setVisibility(View.INVISIBLE);
                } else if (size > 0) {
                    BaseImageLoader.loadResizedImage(mContext, firstImageView, productBeanList.get(0).getIndex_image(), itemWidth, itemWidth, R.mipmap.global_default);
                    firstImageView.setVisibility(View.VISIBLE);
                    secondImageView.setVisibility(View.INVISIBLE);
                    thirdImageView.setVisibility(View.INVISIBLE);
                }
            } else {
                // A null or empty list hides the whole block that the earlier line made visible.
                holder.setVisible(R.id.layout_new_product, false);
            }
        } else {
            holder.setVisible(R.id.layout_data, false);
            holder.setVisible(R.id.layout_new_product, false);
        }
        // The tips block shows when at least one history field is non-empty; each tip line shows
        // only when its own field has text, since rows are recycled.
        if (TextUtils.isEmpty(item.getHistory_brand()) && TextUtils.isEmpty(item.getHistory_title())) {
            holder.setVisible(R.id.layoutModifyTips, false);
        } else {
            holder.setVisible(R.id.layoutModifyTips, true);
            if (!TextUtils.isEmpty(item.getHistory_brand())) {
                String merchantTips = mContext.getString(R.string.merchant_alter_info, "曾用店招简称", item.getHistory_brand());
                holder.setText(R.id.tvBrandModifyTips, merchantTips);
                holder.setVisible(R.id.tvBrandModifyTips, true);
            } else {
                holder.setVisible(R.id.tvBrandModifyTips, false);
            }
            if (!TextUtils.isEmpty(item.getHistory_title())) {
                String merchantTips = mContext.getString(R.string.merchant_alter_info, "曾用店招", item.getHistory_title());
                holder.setText(R.id.tvTitleModifyTips, merchantTips);
                holder.setVisible(R.id.tvTitleModifyTips, true);
            } else {
                holder.setVisible(R.id.tvTitleModifyTips, false);
            }
        }
    }

    /**
     * Only stores the flag. Rows change only after the caller rebinds them, as the search screen
     * does with notifyDataSetChanged.
     */
    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
