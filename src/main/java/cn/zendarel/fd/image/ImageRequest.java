/*
 * A mutable description of one image load: its source, placeholders, error image, crop mode and
 * target view. Callers set the public fields directly, then into(view) stores the target and
 * passes the request to its loader through ImageLoadManager.dispatch.
 */
package cn.zendarel.fd.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.io.File;

public class ImageRequest {

    public Uri uri;

    public File file;

    public String url;

    public Bitmap.Config config = Bitmap.Config.RGB_565;

    public Drawable placeholder;

    public int placeholderId;

    public int errorId;

    public boolean centerCrop;

    public boolean circleCrop;

    public View targetView;

    private ImageLoader2 callback;

    public ImageRequest(String url, ImageLoader2 callback) {
        this.url = url;
        // A null callback leaves the field null, and dispatch then drops the request.
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void into(View view) {
        this.targetView = view;
        // dispatch loader
        ImageLoadManager.getInstance().dispatch(this, callback);
    }

}
