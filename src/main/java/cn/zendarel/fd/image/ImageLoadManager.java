/*
 * A lazily created singleton that starts image loads. load(url) builds an ImageRequest bound to
 * the single DefaultImageLoader, and ImageRequest.into calls dispatch to run it. The instance is
 * created with double-checked locking on a volatile field. pauseRequests and resumeRequests
 * forward to the loader.
 */
package cn.zendarel.fd.image;

public class ImageLoadManager {

    private volatile static ImageLoadManager instance;

    private ImageLoadManager() {}

    private DefaultImageLoader loader = new DefaultImageLoader();

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        return instance;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(url, loader);
    }


    public void dispatch(ImageRequest request, ImageLoader2 loader) {
        // With a null loader the request is silently dropped.
        if (loader != null) {
            loader.load(request);
        }
    }

    public void pauseRequests() {
        loader.pauseRequests();
    }
    public void resumeRequests() {
        loader.resumeRequests();
    }

}
