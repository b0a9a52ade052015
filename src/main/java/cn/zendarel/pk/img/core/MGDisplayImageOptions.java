package cn.zendarel.pk.img.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zendarel.pk.img.core.display.MGRoundedBitmapDisplayer;

/**
 * How one image is shown: placeholder resources, memory caching, bitmap config and displayer.
 */
public class MGDisplayImageOptions {

    public final int imageOnLoading;
    public final int imageForEmptyUri;
    public final int imageOnFail;
    public final boolean cacheInMemory;
    public final Bitmap.Config bitmapConfig;
    public final MGRoundedBitmapDisplayer displayer;

    private MGDisplayImageOptions(Builder b) {
        imageOnLoading = b.imageOnLoading;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
        cacheInMemory = b.cacheInMemory;
        bitmapConfig = b.bitmapConfig;
        displayer = b.displayer;
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private boolean cacheInMemory;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private MGRoundedBitmapDisplayer displayer;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        /**
         * Sampling is chosen from the target view's size, so these options are not used.
         */
        public Builder decodingOptions(BitmapFactory.Options options) {
            return this;
        }

        /**
         * EXIF orientation is always applied when decoding.
         */
        public Builder considerExifParams(boolean consider) {
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public Builder displayer(MGRoundedBitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public MGDisplayImageOptions build() {
            return new MGDisplayImageOptions(this);
        }
    }
}
