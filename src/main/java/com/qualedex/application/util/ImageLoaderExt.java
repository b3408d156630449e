/*
 * Static entry points that load an image URL into an ImageView through the inherited load method,
 * with optional Glide RequestOptions.
 */
package com.qualedex.application.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

import imageloader.BaseImageLoader;
import log.Logger;

public class ImageLoaderExt extends BaseImageLoader {

    public static void loadImage(@NonNull Context context, @NonNull ImageView view, @NonNull String imgUrl) {
        // Passes null options.
        loadImageWithOptions(context, view, imgUrl, null);
    }

    public static void loadImageWithOptions(@NonNull Context context, @NonNull ImageView view, @NonNull String imgUrl, RequestOptions options) {
        // The @NonNull annotation does not stop a null URL at runtime. A null is replaced with ""
        // and logged, so the view still goes through load.
        if (imgUrl != null) {
            load(context, view, imgUrl, options);
        } else {
            load(context, view, "", options);
            Logger.log("ImageLoaderExt", "url is null");
        }
    }
}
