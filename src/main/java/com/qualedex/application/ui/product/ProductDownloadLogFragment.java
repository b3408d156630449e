/*
 * Download log tab. Using the product id from the fragment's arguments, it requests the log and
 * writes it into one TextView, one line per entry in the form username, two spaces, time. A null
 * or empty result shows a no-records text, and a failure shows the server's message in the same
 * view.
 */
package com.qualedex.application.ui.product;

import network.ApiRequest;
import network.RequestCallback;

import android.widget.TextView;

import app.api.DownloadLogListRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductDownloadLog;
import com.qualedex.application.ui.base.BaseFragment;

import java.util.List;

/** Download log tab: who downloaded the product's images, and when. */
public class ProductDownloadLogFragment extends BaseFragment {

    public static ProductDownloadLogFragment newInstance(Product product) {
        return ProductImagesFragment.withProduct(new ProductDownloadLogFragment(), product);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_tab;
    }

    @Override
    protected void loadData() {
        // The product comes from the arguments set through ProductImagesFragment.withProduct in
        // newInstance.
        ApiRequest<List<ProductDownloadLog>> request = new DownloadLogListRequest(ProductImagesFragment.product(this).getId());
        request.setCallback(new RequestCallback<List<ProductDownloadLog>>() {
            @Override
            public void onSuccess(List<ProductDownloadLog> data) {
                StringBuilder text = new StringBuilder();
                if (data != null) {
                    for (ProductDownloadLog log : data) {
                        // Entry with user a at time t adds "a  t" and a newline, so the text
                        // always ends with a newline when there is at least one entry.
                        text.append(log.getUsername()).append("  ").append(log.getCreate_time()).append('\n');
                    }
                }
                ((TextView) findViewById(R.id.tv_text)).setText(text.length() == 0 ? "暂无下载记录" : text);
            }

            @Override
            public void onFailure(int code, String msg) {
                ((TextView) findViewById(R.id.tv_text)).setText(msg);
            }
        });
        request.execute(this);
    }
}
