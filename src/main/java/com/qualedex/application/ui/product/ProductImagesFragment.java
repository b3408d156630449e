/*
 * Detail-image tab, and also the home of two package helpers the sibling tabs use to pass a
 * Product through fragment arguments. withProduct stores the product under the "product" key and
 * product() reads it back. initView adds one full-width ImageView per detail-image URL, loads each
 * with Glide, and a tap opens the image browser at that image.
 */
package com.qualedex.application.ui.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.router.AppRouter;

import com.bumptech.glide.Glide;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseFragment;

import java.util.ArrayList;

/** Detail tab: the product's detail images, one under another; a tap opens them full screen. */
public class ProductImagesFragment extends BaseFragment {

    public static ProductImagesFragment newInstance(Product product) {
        return withProduct(new ProductImagesFragment(), product);
    }

    /**
     * Generic so each caller gets its own fragment type back. The key must match the one product()
     * reads.
     */
    static <F extends BaseFragment> F withProduct(F fragment, Product product) {
        Bundle args = new Bundle();
        args.putParcelable("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    static Product product(BaseFragment fragment) {
        // requireArguments throws IllegalStateException when no arguments were set, so fragments
        // that call this must be created through withProduct.
        return fragment.requireArguments().getParcelable("product");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_tab;
    }

    @Override
    protected void initView() {
        LinearLayout container = findViewById(R.id.ll_content);
        ArrayList<String> urls = product(this).getDetail_images();
        // A product without detail images leaves the container empty.
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            // The anonymous listener needs an effectively final copy of i; each tap opens the
            // browser with the full URL list at that image's position.
            final int index = i;
            ImageView image = new ImageView(getContext());
            // Together with full width and wrap-content height, this lets each image keep its
            // aspect ratio.
            image.setAdjustViewBounds(true);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.openImageBrowser(getActivity(), urls, index);
                }
            });
            container.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(urls.get(i)).into(image);
        }
    }
}
