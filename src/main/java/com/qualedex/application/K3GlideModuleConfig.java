/*
 * Registers an OkHttp-backed loader with Glide, so every image requested by GlideUrl is fetched as
 * an InputStream through an OkHttp client built with default settings.
 */
package com.qualedex.application;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.module.AppGlideModule;

public class K3GlideModuleConfig extends AppGlideModule {
    int diskCacheSize = 31457280;
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // Replace rather than append, so that Glide's default URL loader is no longer used for
        // this model and data type pair.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
