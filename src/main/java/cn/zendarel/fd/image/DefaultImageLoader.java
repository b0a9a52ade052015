/*
 * The Glide-based ImageLoader2, which turns an ImageRequest into a Glide request. The source is
 * chosen as uri first, then file, then url. A placeholder drawable wins over a placeholder id, and
 * centerCrop wins over circleCrop. ImageView targets receive the image directly; any other view
 * gets it as its background. pauseRequests and resumeRequests act on the Glide manager for the
 * application context.
 */
package cn.zendarel.fd.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;

import cn.zendarel.fd.app.base.FdApplicationService;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import cn.zendarel.fd.log.Logger2;

public class DefaultImageLoader implements ImageLoader2 {

    @Override
    public void load(final ImageRequest request) {
        // targetView is set by ImageRequest.into; a request without a target does nothing.
        if (request.targetView != null) {

            // The request is tied to the target view's context, so it goes through that context's
            // Glide manager rather than the application's.
            RequestManager requestManager = Glide.with(request.targetView.getContext());

            DrawableTypeRequest<?> builder = null;
            // If uri and file are both null, url is used even when it is null.
            if (request.uri != null) {
                builder = requestManager.load(request.uri);
            }  else if (request.file != null) {
                builder = requestManager.load(request.file);
            } else {
                builder = requestManager.load(request.url);
            }

            if (builder != null) {
                // A placeholder id or error id of 0 means none.
                if (request.placeholder != null) {
                    builder.placeholder(request.placeholder);
                } else if (request.placeholderId != 0) {
                    builder.placeholder(request.placeholderId);
                }
                if (request.errorId != 0) {
                    builder.error(request.errorId);
                }

                if (request.centerCrop) {
                    builder.centerCrop();
                } else if (request.circleCrop) {
                    // The centred square of the image, painted as a circle.
                    builder.transform(new BitmapTransformation(request.targetView.getContext()) {
                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
                            // The bitmap is cropped to a centred square and painted as a circle.
                            // For a 300x200 source, size = 200, the crop starts at x = 50, y = 0,
                            // and the circle has radius 100. Pixels outside the circle stay
                            // transparent in the new ARGB_8888 bitmap. outWidth and outHeight are
                            // not used.
                            int size = Math.min(source.getWidth(), source.getHeight());
                            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                                    (source.getHeight() - size) / 2, size, size);
                            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                            return result;
                        }

                        @Override
                        public String getId() {
                            // Glide uses this id when building cache keys, so every circle crop
                            // shares one key part.
                            return "circleCrop";
                        }
                    });
                }

                // Targets that are not ImageViews receive the decoded bitmap as their background,
                // but only on API 16 and above; on older devices nothing is shown.
                if (!(request.targetView instanceof ImageView)) {
                    // set background
                    builder.asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (Build.VERSION.SDK_INT >= 16) {
                                request.targetView.setBackground(new BitmapDrawable(resource));
                            }
                        }
                    });
                } else {
                    builder.into((ImageView) request.targetView);
                }
            }
        }
    }

    /**
     * Requests started in load go through the Glide manager of the target view's context, which is
     * separate from this application-level manager. If no application is set, nothing happens;
     * exceptions are logged.
     */
    public void pauseRequests() {
        try {
            if (FdApplicationService.getService().getApplication() != null)
                Glide.with(FdApplicationService.getService().getApplication()).pauseRequests();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void resumeRequests() {
        try {
            if (FdApplicationService.getService().getApplication() != null)
                Glide.with(FdApplicationService.getService().getApplication()).resumeRequests();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

}
