/*
 * Parameters tab: reads the product from the fragment's arguments and writes every property into
 * one TextView, a line per property. A product with no props shows empty text.
 */
package com.qualedex.application.ui.product;

import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseFragment;

/** Parameters tab: one "name: value" line per product property. */
public class ProductParamsFragment extends BaseFragment {

    public static ProductParamsFragment newInstance(Product product) {
        return ProductImagesFragment.withProduct(new ProductParamsFragment(), product);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_tab;
    }

    @Override
    protected void initView() {
        StringBuilder text = new StringBuilder();
        Product product = ProductImagesFragment.product(this);
        if (product.getProps() != null) {
            for (Product.PropsBean prop : product.getProps()) {
                // The separator is a full-width colon: a prop named N with value V adds "N：V"
                // followed by a newline.
                text.append(prop.getPname()).append("：").append(prop.getVname()).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_text)).setText(text);
    }
}
