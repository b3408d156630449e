/*
 * Second step of image search. It shows the image at filePath and lists the products the server
 * returns for it in a two-column grid. The host passes the path through setFilePath, which may run
 * before or after the view exists. Both setFilePath and initView call showImage, so the image
 * appears in either order. loadData sends the path with ImageSearchRequest and hands the list to
 * the base class; tapping a product opens its detail page.
 */
package com.qualedex.application.ui.search;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import java.util.List;

import app.api.ImageSearchRequest;
import app.router.AppRouter;
import network.RequestCallback;

/**
 * Image search, step 2: shows the chosen image and the similar products the server finds for it;
 * back or "choose again" returns to step 1.
 */
public class SearchImgFragment extends BaseListFragment<Product> {
    private String filePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // Before the view exists there is no ImageView to load into, and initView shows the image
        // later.
        if (getView() != null) {
            showImage();
        }
    }

    public void handleBack() {
        // Mode 0 tells the host to go back to the pick step.
        notifyFragmentResult(0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_img;
    }

    @Override
    protected RecyclerViewAdapter<Product> createAdapter() {
        return new ProductListAdapter(getContext());
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        showImage();
    }

    @Override
    protected void loadData(int page) {
        // page is not used, so every load searches with the same file.
        ImageSearchRequest request = new ImageSearchRequest(filePath);
        request.setCallback(new RequestCallback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> list) {
                // The size of the returned list is passed as the count along with the list.
                onDataLoaded(list, list.size());
            }

            @Override
            public void onFailure(int code, String msg) {
                onLoadError(msg);
            }
        });
        request.execute(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The product id comes from the adapter's item at the tapped position.
        AppRouter.startProductDetail(getActivity(), adapter.getItem(position).getId());
    }

    private void showImage() {
        ImageView image = findViewById(R.id.iv_image);
        Glide.with(this).load(filePath).into(image);
    }
}
