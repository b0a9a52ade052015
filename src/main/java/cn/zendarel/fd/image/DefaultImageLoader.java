package cn.zendarel.fd.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.glide.b_2;
import cn.zendarel.fd.glide.e_2;
import cn.zendarel.fd.glide.g_2;
import cn.zendarel.fd.glide.f.a.c_2;
import cn.zendarel.fd.glide.f.b.g;
import cn.zendarel.fd.log.Logger2;

public class DefaultImageLoader implements ImageLoader2 {

    /**
     * Does nothing when the request has no target view. Source precedence is uri, then file, then
     * url, and url is used even when null.
     */
    @Override
    public void load(final ImageRequest request) {
        if (request.targetView != null) {

            g_2 requestManager = e_2.a_5(request.targetView.getContext());

            b_2 builder = null;
            if (request.uri != null) {
                builder = requestManager.a(request.uri);
            }  else if (request.file != null) {
                builder = requestManager.a(request.file);
            } else {
                builder = requestManager.a(request.url);
            }

            if (builder != null) {
                // A placeholder drawable wins over placeholderId. An id of 0 means unset for both
                // the placeholder and the error image.
                if (request.placeholder != null) {
                    builder.a(request.placeholder);
                } else if (request.placeholderId != 0) {
                    builder.a_8(request.placeholderId);
                }
                if (request.errorId != 0) {
                    builder.b_4(request.errorId);
                }

                // centerCrop wins when both crop flags are set.
                if (request.centerCrop) {
                    builder.a_7();
                } else if (request.circleCrop) {
                    builder.b();
                }

                // Views that are not an ImageView get the bitmap as their background, and only on
                // API 16 or later. Older devices show nothing.
                if (!(request.targetView instanceof ImageView)) {
                    // set background
                    builder.a_6(new g<Bitmap>() {
                        @Override
                        public void a(Bitmap resource, c_2 glideAnimation) {
                            if (Build.VERSION.SDK_INT >= 16) {
                                request.targetView.setBackground(new BitmapDrawable(resource));
                            }
                        }
                    });
                } else {
                    builder.a((ImageView) request.targetView);
                }
            }
        }
    }

    /**
     * Failures are logged and swallowed. With no application available the call is a no-op, and
     * resumeRequests mirrors this.
     */
    public void pauseRequests() {
        try {
            if (FdApplicationService.getService().getApplication() != null)
                e_2.a(FdApplicationService.getService().getApplication()).an();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void resumeRequests() {
        try {
            if (FdApplicationService.getService().getApplication() != null)
                e_2.a(FdApplicationService.getService().getApplication()).am();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

}
