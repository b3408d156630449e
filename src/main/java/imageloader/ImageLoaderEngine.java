/*
 * Loads media thumbnails with Glide for a picker.
 */
package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 媒体选择器使用的 Glide 缩略图加载
 */
public class ImageLoaderEngine {

    /**
     * Decodes the uri as a bitmap at resize x resize, centre-cropped into a square, showing the
     * given drawable while loading.
     */
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }
}
