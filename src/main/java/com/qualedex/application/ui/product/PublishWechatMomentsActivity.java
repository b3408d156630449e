/*
 * Publishes a product to WeChat Moments. The id, text and image URLs come from intent extras, and
 * the screen shows the text and every image. The share button needs at least one image; it copies
 * the text to the clipboard, sends a record request with all image URLs, then downloads the first
 * image on a background thread and shares it, along with the text, on the UI thread. The record
 * request is sent before the download, whether or not sharing later succeeds.
 */
package com.qualedex.application.ui.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.WeixinRecordRequest;

import com.bumptech.glide.Glide;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.util.ShareUtils;

import utils.DeviceUtils2;

import java.io.File;
import java.util.ArrayList;

/** Publish a product to WeChat Moments: the text is copied, the first image is shared, the publish is recorded. */
public class PublishWechatMomentsActivity extends BaseActivity {
    private String id;
    private String content;
    private ArrayList<String> images;

    @Override
    protected void readIntentExtras() {
        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        images = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so the image loop and the isEmpty check in share
        // never see null.
        if (images == null) {
            images = new ArrayList<>();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_wechat_moments;
    }

    @Override
    protected void initView() {
        setToolbarTitle("发朋友圈");
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        LinearLayout container = findViewById(R.id.ll_images);
        for (String url : images) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            container.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(url).into(image);
        }
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        if (images.isEmpty()) {
            showToast("没有可分享的图片");
            return;
        }
        DeviceUtils2.copyToClipboard(content);
        // The URLs are joined with commas, so images a and b are sent as "a,b". No callback is
        // set, so the result of this request is not handled.
        new WeixinRecordRequest(id, String.join(",", images)).execute(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks until the file is downloaded, which is why this runs
                    // on a separate thread and not on the main thread.
                    File file = Glide.with(getApplicationContext()).downloadOnly().load(images.get(0)).submit().get();
                    // Sharing starts from the activity, so it is posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtils.shareImageToWechatMoments(PublishWechatMomentsActivity.this, content, file);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("图片下载失败");
                        }
                    });
                }
            }
        }).start();
    }
}
