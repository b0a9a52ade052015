package cn.zendarel.pk.img;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import cn.zendarel.pk.img.core.MGDisplayImageOptions;
import cn.zendarel.pk.img.core.MGImageLoaderConfiguration;
import cn.zendarel.pk.img.core.assist.MGFailReason;
import cn.zendarel.pk.img.core.listener.MGImageLoadingListener;

/**
 * The photo SDK's image loader; Glide does the loading, decoding and caching.
 */
public class MGImageLoader {

    private static volatile MGImageLoader instance;
    private MGImageLoaderConfiguration configuration;

    public static MGImageLoader getInstance() {
        if (instance == null) {
            synchronized (MGImageLoader.class) {
                if (instance == null) {
                    instance = new MGImageLoader();
                }
            }
        }
        return instance;
    }

    public synchronized void init(MGImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Glide clears its memory cache on the main thread only; the SDK calls this from its unzip thread too. */
    public void clearMemoryCache() {
        if (configuration != null) {
            new Handler(Looper.getMainLooper()).post(() -> Glide.get(configuration.context).clearMemory());
        }
    }

    public void displayImage(String uri, ImageView imageView, MGDisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(String uri, ImageView imageView, MGImageLoadingListener listener) {
        displayImage(uri, imageView, null, listener);
    }

    public void displayImage(final String uri, final ImageView imageView, MGDisplayImageOptions options,
                             final MGImageLoadingListener listener) {
        if (options == null && configuration != null) {
            options = configuration.defaultOptions;
        }
        final MGDisplayImageOptions opts = options;
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        if (uri == null || uri.length() == 0) {
            Glide.clear(imageView);
            if (opts != null && opts.imageForEmptyUri != 0) {
                imageView.setImageResource(opts.imageForEmptyUri);
            }
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView, new MGFailReason(null));
            }
            return;
        }
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(imageView.getContext()).load(uri).asBitmap();
        if (opts != null) {
            if (opts.imageOnLoading != 0) {
                request.placeholder(opts.imageOnLoading);
            }
            if (opts.imageOnFail != 0) {
                request.error(opts.imageOnFail);
            }
            request.skipMemoryCache(!opts.cacheInMemory);
        }
        request.into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                if (opts != null && opts.displayer != null) {
                    opts.displayer.display(resource, imageView);
                } else {
                    super.onResourceReady(resource, animation);
                }
                if (listener != null) {
                    listener.onLoadingComplete(uri, imageView, resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (listener != null) {
                    listener.onLoadingFailed(uri, imageView, new MGFailReason(e));
                }
            }
        });
    }
}
