/*
 * Full-screen image browser. A list of image URLs and a start index arrive as intent extras, a
 * ViewPager shows one zoomable PhotoView per URL, and a text indicator tracks the position.
 * selectedIndex is shared state: it starts from the extra, changes on each page selection, and the
 * download button reads it to pick the URL to save. Saving asks for storage permission, then
 * downloads and writes the image on a background thread and reports the outcome on the UI thread.
 * Tapping an image closes the browser.
 */
package com.qualedex.application.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.util.ImageLoaderExt;

import app.file.MediaStoreHelper;

import util.ConfigUtils;
import utils.DeviceUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowseActivity extends BaseActivity {

    private TextView indicatorView;
    private TextView downloadButton;

    private ImageBrowsePagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Null only when the extra is missing, and then initData finishes the activity; imageCount
     * caches its size for the indicator.
     */
    private List<String> imageUrls;

    /**
     * Zero-based index of the page in view, and also the index into imageUrls of the image the
     * download button saves.
     */
    private int selectedIndex = 0;
    private int imageCount = 0;

    @Override
    protected void initData() {
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        // Bundle.getInt returns 0 when the key is absent, so the browser then opens at the first
        // image.
        selectedIndex = getIntent().getExtras().getInt("image_selected_index");
        if (imageUrls == null) {
            showToast("数据错误");
            finish();
            return;
        }
        imageCount = imageUrls.size();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_browse);

        viewPager = findViewById(R.id.view_pager);
        adapter = new ImageBrowsePagerAdapter(this, imageUrls);
        adapter.setHostActivity(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based but the indicator is one-based: position 2 of 5 images
                // reads "3/5".
                indicatorView.setText(String.format("%d/%d", position + 1, imageCount));
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        indicatorView = findViewById(R.id.tv_indicator);
        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is requested on every click, and the save starts only from the
                // granted callback.
                requestStoragePermission(new PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        showToast("保存图片，请开启文件存储权限");
                    }

                    @Override
                    public void onPermissionsGranted(String[] permissions) {
                        showProgressDialog();
                        // saveImageToGallery blocks on Glide's get(), so it runs off the UI
                        // thread. selectedIndex is read when the task runs, so the saved image is
                        // the page shown at that moment.
                        DeviceUtils2.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                String imagePath = imageUrls.get(selectedIndex);
                                Uri uri = saveImageToGallery(imagePath);
                                if (uri != null) {
                                    // The dialog and toast are touched only on the UI thread, and
                                    // both outcomes wait 1000 ms before that.
                                    DeviceUtils2.runOnUiThreadDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            showToast("图片已保存到相册");
                                        }
                                    }, 1000);
                                } else {
                                    DeviceUtils2.runOnUiThreadDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            showToast("图片保存失败");
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                });
            }
        });

        // Sets the indicator for the starting page directly, because setCurrentItem below does not
        // trigger onPageSelected when the index is already the current item, as with index 0.
        indicatorView.setText(String.format("%d/%d", selectedIndex + 1, imageCount));
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Writes the bitmap as a full-quality JPEG named "<current millis>.jpg" in the public DCIM
     * directory. A write error is thrown to the caller once the stream is closed.
     */
    private File saveBitmapToFile(Bitmap bitmap) throws IOException {
        File destFile = ConfigUtils.createFile(
                ConfigUtils.getPublicDirectory(Environment.DIRECTORY_DCIM),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream out = new FileOutputStream(destFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return destFile;
    }

    /**
     * Downloads the image at its original size, tries two ways to put it in the gallery and
     * returns the resulting Uri or null. MediaStoreHelper is tried first. Only if it returns null
     * is the bitmap written to a DCIM file and inserted through AppHelper. Each failed stage is
     * reported to AnalyticsHelper. Any exception, such as a failed download or file write, is
     * caught and printed, and whatever uri holds at that point is returned.
     */
    private Uri saveImageToGallery(String url) {
        Uri uri = null;
        try {
            // 通过Glide下载图片
            Bitmap bitmap = Glide
                    .with(getActivity())
                    .asBitmap()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            if (bitmap != null) {
                uri = MediaStoreHelper.saveBitmap(getActivity(), bitmap);
            }

            if (uri == null && bitmap != null) {
                AnalyticsHelper.reportError(getActivity(), "MediaHelper保存图片失败");
                File file = saveBitmapToFile(bitmap);
                uri = AppHelper.insertImageToGallery(getActivity(), file);
            }

            // Both save paths returned null.
            if (uri == null && bitmap != null) {
                AnalyticsHelper.reportError(getActivity(), "K3Utils保存图片失败");
            }

            if (bitmap == null) {
                AnalyticsHelper.reportError(getActivity(), "保存图片失败,Glide获取到的bitmap=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * An inner class, so instantiateItem can pass ImageBrowseActivity.this to the image loader.
     * Each page is a freshly inflated layout whose root view also serves as the page key.
     */
    class ImageBrowsePagerAdapter extends PagerAdapter {

        /**
         * Set after construction through setHostActivity; while it is null, tapping an image does
         * nothing.
         */
        private Activity hostActivity;
        private LayoutInflater inflater;
        private List<String> imageUrls;

        public ImageBrowsePagerAdapter(Context context, List<String> imageUrls) {
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            View imageLayout = inflater.inflate(R.layout.adapter_image_browse_item, container, false);
            PhotoView photoView = imageLayout
                    .findViewById(R.id.photo_view);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
            });

            String imagePath = imageUrls.get(position);
            ImageLoaderExt.loadImage(ImageBrowseActivity.this, photoView, imagePath);
            // The adapter adds the page to the container itself. The same view is returned as the
            // key that isViewFromObject and destroyItem later receive.
            container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their root view, so identity comparison is enough.
            return view == object;
        }

        public void setHostActivity(Activity hostActivity) {
            this.hostActivity = hostActivity;
        }
    }
}
