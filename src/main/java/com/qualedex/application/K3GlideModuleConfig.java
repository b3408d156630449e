package com.qualedex.application;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import u0.a_2;

public class K3GlideModuleConfig extends a_2 {
    /**
     * 30 MiB, since 30 × 1024 × 1024 = 31457280.
     */
    int diskCacheSize = 31457280;
    /**
     * One eighth of the heap limit, e.g. 256 MiB gives 32 MiB.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void a(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // Routes Glide URL loading through OkHttp.
        registry.r(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
