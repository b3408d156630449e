package com.qualedex.application.ui.search;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseFragment;

/** Image search, step 2: shows the chosen image; back or "choose again" returns to step 1. */
public class SearchImgFragment extends BaseFragment {
    private String filePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        if (getView() != null) showImage();
    }

    public void handleBack() {
        notifyFragmentResult(0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_img;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(v -> handleBack());
        showImage();
    }

    private void showImage() {
        ImageView image = findViewById(R.id.iv_image);
        Glide.with(this).load(filePath).into(image);
    }
}
