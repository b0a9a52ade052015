package com.zendarel.impression.view.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图加载图片
 */

public interface ImageLoader2 {
    /**
     * loadImage
     *
     */
    void load(Context context, Object url, ImageView imageView);
}
