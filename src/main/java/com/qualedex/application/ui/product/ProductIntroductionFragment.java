/*
 * Top part of the product detail. setProduct fills the main image, title, price and the size and
 * colour radio groups, and setMerchant sets the merchant's name; both look up views, so they need
 * the fragment's view to exist. A size or colour tap writes the chosen value into static fields on
 * ProductDetailActivity. preload does nothing, and handleBackPressed always returns false.
 */
package com.qualedex.application.ui.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.router.AppRouter;

import com.bumptech.glide.Glide;
import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/** Top of the product detail: main image, title, price, size and colour choice, merchant name. */
public class ProductIntroductionFragment extends BaseFragment {
    private Product product;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_introduction;
    }

    public void preload() {
    }

    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Can be called again with a new product: the click listener is replaced and fill clears the
     * old buttons first.
     */
    public void setProduct(Product product) {
        this.product = product;
        ImageView image = findViewById(R.id.iv_image);
        Glide.with(this).load(product.getIndex_image()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full index-image list when there is one, otherwise just the single
                // main image, starting at the first in both cases.
                ArrayList<String> urls = new ArrayList<>();
                if (product.getIndex_images() != null) {
                    urls.addAll(product.getIndex_images());
                } else {
                    urls.add(product.getIndex_image());
                }
                AppRouter.openImageBrowser(getActivity(), urls, 0);
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(product.getTitle());
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + product.getPrice());
        // The boolean tells fill which static field a tap writes: true means size, false means
        // colour.
        fill(findViewById(R.id.rg_size), product.getSize(), true);
        fill(findViewById(R.id.rg_color), product.getColor(), false);
    }

    public void setMerchant(Merchant merchant) {
        ((TextView) findViewById(R.id.tv_merchant)).setText(merchant.getTitle());
    }

    private void fill(RadioGroup group, List<String> values, boolean size) {
        // Clearing first keeps repeated setProduct calls from duplicating buttons; a null list
        // leaves the group empty.
        group.removeAllViews();
        if (values == null) {
            return;
        }
        for (String value : values) {
            RadioButton button = new RadioButton(getContext());
            button.setText(value);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (size) {
                        // These fields are static, so the last value tapped on any detail screen
                        // is kept, and nothing here resets them when a new product is shown.
                        ProductDetailActivity.selectedSize = value;
                    } else {
                        ProductDetailActivity.selectedColor = value;
                    }
                }
            });
            group.addView(button);
        }
    }
}
