/*
 * Plugs OkHttp into Glide for GlideUrl models. The factory holds one OkHttpClient, build() wraps
 * it in a loader, and each getResourceFetcher call makes an OkHttpStreamFetcher that downloads the
 * URL as an InputStream. Width and height are ignored, so the fetch is the same for any target
 * size.
 */
package com.zendarel.impression.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * 用来自定义Glide加载和缓存的model
 */
public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // A new fetcher per request; all fetchers from this loader share its client.
        return new OkHttpStreamFetcher(client, model);
    }

    /**
     * The default factory for {@link OkHttpModelLoader}s.
     */
    public static class OkHttpModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private OkHttpClient client;

        public OkHttpModelLoaderFactory(CookieJar cookieClient)
        {
            // Builds the client through GlideOkHttpClient with the given jar; the no-argument form
            // passes null instead.
            this(GlideOkHttpClient.createClient(cookieClient));
        }
        public OkHttpModelLoaderFactory()
        {
            this(GlideOkHttpClient.createClient(null));
        }

        public OkHttpModelLoaderFactory(OkHttpClient client) {
            this.client = client;
        }
        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Each build returns a new loader around the same client held by this factory.
            return new OkHttpModelLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothings
        }
    }
}
