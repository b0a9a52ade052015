/*
 * Performs one ImageRequest; DefaultImageLoader is the Glide-based implementation used by
 * ImageLoadManager.
 */
package cn.zendarel.fd.image;

public interface ImageLoader2 {

    public void load(ImageRequest request);

}
