/*
 * Lazily builds one shared Picasso whose OkHttp client caches images on disk in the app cache
 * directory. A network interceptor rewrites each response's Cache-Control to a one-year max-age,
 * so cached logos are served from disk instead of being fetched again. getPicassoInstance builds
 * it on first call; the constructor only fills the static field.
 */
package com.network.ads;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class PicassoCache {
    private static Picasso picasso = null;

    private PicassoCache(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response r = chain.proceed(chain.request());
                // 60 * 60 * 24 * 365 = 31536000 seconds, one year, replacing any Cache-Control the
                // server sent.
                return r.newBuilder().header("Cache-Control", "max-age=" + (60 * 60 * 24 * 365)).build();
            }
        });

        // The cache size cap is Integer.MAX_VALUE bytes.
        builder.cache(new Cache(context.getCacheDir(), Integer.MAX_VALUE));

        OkHttp3Downloader downloader = new OkHttp3Downloader(builder.build());

        Picasso.Builder picassoBuilder = new Picasso.Builder(context);
        picassoBuilder.downloader(downloader);
        picasso = picassoBuilder.build();
    }

    public static Picasso getPicassoInstance(Context context) {
        if (picasso == null) {
            new PicassoCache(context);
        }

        return picasso;
    }

}
