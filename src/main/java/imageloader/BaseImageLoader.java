/*
 * Thin static helpers over Glide that funnel into load, each adding its own RequestOptions on top
 * of a shared placeholder setup.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载
 */
public class BaseImageLoader {

    public static RequestOptions placeholderOptions(int placeholderRes) {
        // The same resource serves as both the loading placeholder and the error image.
        return new RequestOptions().placeholder(placeholderRes).error(placeholderRes);
    }

    public static void load(Context context, ImageView view, String url, RequestOptions options) {
        if (options == null) {
            // Null options load with Glide's defaults.
            Glide.with(context).load(url).into(view);
        } else {
            Glide.with(context).load(url).apply(options).into(view);
        }
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholderRes) {
        load(context, view, url, placeholderOptions(placeholderRes));
    }

    public static void loadResizedImage(Context context, ImageView view, String url, int width, int height, int placeholderRes) {
        // Fixes the decoded size to width x height instead of the view's size.
        load(context, view, url, placeholderOptions(placeholderRes).override(width, height));
    }

    public static void loadImageRounded(Context context, ImageView view, String url, int placeholderRes, int radiusPx) {
        // Cropping runs before rounding, so the corners are cut on the already-cropped image.
        load(context, view, url, placeholderOptions(placeholderRes).transform(new CenterCrop(), new RoundedCorners(radiusPx)));
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
