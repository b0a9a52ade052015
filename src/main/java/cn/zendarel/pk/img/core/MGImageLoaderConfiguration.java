package cn.zendarel.pk.img.core;

import android.content.Context;

import cn.zendarel.pk.img.core.assist.MGQueueProcessingType;

/**
 * Loader set-up: the application context and the options used when a call gives none. Thread
 * priority, queue order and memory-cache sizing are left to Glide.
 */
public class MGImageLoaderConfiguration {

    public final Context context;
    public final MGDisplayImageOptions defaultOptions;

    private MGImageLoaderConfiguration(Builder b) {
        context = b.context;
        defaultOptions = b.defaultOptions;
    }

    public static class Builder {
        private final Context context;
        private MGDisplayImageOptions defaultOptions;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder threadPriority(int priority) {
            return this;
        }

        public Builder defaultDisplayImageOptions(MGDisplayImageOptions options) {
            defaultOptions = options;
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        public Builder tasksProcessingOrder(MGQueueProcessingType type) {
            return this;
        }

        public MGImageLoaderConfiguration build() {
            return new MGImageLoaderConfiguration(this);
        }
    }
}
