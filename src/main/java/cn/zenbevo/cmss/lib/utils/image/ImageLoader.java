package cn.zenbevo.cmss.lib.utils.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * <p>
 * 图片加载工具类
 */

public class ImageLoader {

    /**
     * 显示一个bitmap
     *
     * @param view view
     * @param bm   bm
     */
    public static void setImage(ImageView view, Bitmap bm) {
        view.setImageBitmap(bm);
    }

    /**
     * 显示一个图片资源
     *
     * @param view  view
     * @param resId 图片资源Id
     */
    public static void setImage(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /**
     * 显示一个drawable
     *
     * @param view view
     * @param d    d
     */
    public static void setImage(ImageView view, Drawable d) {
        view.setImageDrawable(d);
    }

    /**
     * 加载Uri图片
     *
     * @param view view
     * @param uri  uri
     */
    public static void loadImage(ImageView view, Uri uri) {
        loadImage(view, uri, false);
    }

    /**
     * 加载Uri图片
     *
     * @param view     view
     * @param uri      uri
     * @param isCircle 是否圆形
     */
    public static void loadImage(ImageView view, Uri uri, boolean isCircle) {
        // A null uri makes no request and leaves whatever the view already shows.
        if (uri != null) {
            if (isCircle) {
                // Every request here starts from the application context rather than the view's
                // own context; the other loaders follow the same rule.
                Glide.with(view.getContext().getApplicationContext()).load(uri)
                        .transform(new GlideCircleTransform(view.getContext().getApplicationContext()))
                        .into(view);
            } else {
                Glide.with(view.getContext().getApplicationContext()).load(uri).into(view);
            }
        }
    }

    /**
     * 加载图片，支持显示默认图
     *
     * @param view         view
     * @param uri          uri
     * @param errorDrawble 默认图
     * @param circle       是否圆形
     */
    public static void loadImage(ImageView view, final Uri uri, final Drawable errorDrawble,
                                 boolean circle) {
        // With no uri the fallback drawable is set directly and no request is made.
        if (uri == null) {
            setImage(view, errorDrawble);
        } else {
            if (circle) {
                Glide.with(view.getContext().getApplicationContext()).load(uri)
                        .error(errorDrawble)
                        .transform(new GlideCircleTransform(view.getContext().getApplicationContext()))
                        .dontAnimate()
                        .into(view);
            } else {
                Glide.with(view.getContext().getApplicationContext()).load(uri).error(errorDrawble)
                        .dontAnimate()
                        .into(view);
            }
        }
    }

    /**
     * 加载Uri图片
     *
     * @param view  view
     * @param uri   uri
     * @param resId 资源id
     */
    public static void loadImage(ImageView view, final Uri uri, int resId) {
        // The fallback is resolved from resId before loading, so resId must name an existing
        // drawable even when the uri is valid.
        loadImage(view, uri, ContextCompat.getDrawable(view.getContext().getApplicationContext(), resId), false);
    }

    /**
     * 加载file图片
     *
     * @param view view
     * @param file file
     */
    public static void loadImage(ImageView view, File file) {
        loadImage(view, file, false);
    }

    /**
     * 加载file图片
     *
     * @param view     view
     * @param file     file
     * @param isCircle 是否圆形
     */
    public static void loadImage(ImageView view, File file, boolean isCircle) {
        // A null or missing file is skipped silently and the view keeps its current content.
        if (file != null && file.exists()) {
            if (isCircle) {
                Glide.with(view.getContext().getApplicationContext()).load(file)
                        .transform(new GlideCircleTransform(view.getContext().getApplicationContext()))
                        .into(view);
            } else {
                Glide.with(view.getContext().getApplicationContext()).load(file).into(view);
            }
        }
    }

    /**
     * 加载网络图片
     *
     * @param view view
     * @param url  url
     */
    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, false);
    }

    /**
     * 加载网络图片
     *
     * @param view     view
     * @param url      url
     * @param isCircle 是否圆形
     */
    public static void loadImage(ImageView view, String url, boolean isCircle) {
        // Null and empty strings both count as empty, so neither starts a load or changes the
        // view.
        if (!TextUtils.isEmpty(url)) {
            if (isCircle) {
                Glide.with(view.getContext().getApplicationContext()).load(url)
                        .transform(new GlideCircleTransform(view.getContext().getApplicationContext()))
                        .into(view);
            } else {
                Glide.with(view.getContext().getApplicationContext()).load(url).into(view);
            }
        }
    }

    /**
     * 加载网络图片
     *
     * @param view         view
     * @param url          url
     * @param errorResolid 默认图资源id
     */
    public static void loadImage(ImageView view, String url, int errorResolid) {
        // The fallback is not circular here; use the four-argument overload for a circle.
        loadImage(view, url, ContextCompat.getDrawable(view.getContext().getApplicationContext(), errorResolid), false);
    }

    /**
     * 加载网络图片
     *
     * @param view         view
     * @param url          url
     * @param errorResolid 默认图资源id
     * @param isCircle     是否圆形
     */
    public static void loadImage(ImageView view, String url, int errorResolid,
                                 boolean isCircle) {
        // The drawable is looked up even when url is empty, since it is then shown directly.
        Drawable errorDrawble = ContextCompat.getDrawable(view.getContext().getApplicationContext(), errorResolid);
        loadImage(view, url, errorDrawble, isCircle);
    }

    /**
     * 加载网络图片
     *
     * @param view         view
     * @param url          url
     * @param errorDrawble 默认图
     */
    public static void loadImage(ImageView view, String url, Drawable errorDrawble) {
        loadImage(view, url, errorDrawble, false);
    }

    /**
     * 加载网络图片
     *
     * @param view         view
     * @param url          url
     * @param errorDrawble 默认图
     * @param isCircle     是否圆形
     */
    public static void loadImage(ImageView view, String url, Drawable errorDrawble,
                                 boolean isCircle) {
        // An empty or null url shows the fallback at once instead of issuing a request.
        if (TextUtils.isEmpty(url)) {
            setImage(view, errorDrawble);
        } else {
            if (isCircle) {
                Glide.with(view.getContext().getApplicationContext()).load(url).error(errorDrawble)
                        .transform(new GlideCircleTransform(view.getContext().getApplicationContext()))
                        .dontAnimate()
                        .into(view);
            } else {
                Glide.with(view.getContext().getApplicationContext()).load(url).error(errorDrawble)
                        .dontAnimate()
                        .into(view);
            }
        }
    }

    /**
     * 设置图片
     *
     * @param view     view
     * @param res      res
     * @param isCircle 是否圆形
     */
    public static void setImage(ImageView view, int res, boolean isCircle) {
        // Boxing res into an Integer picks the overload that takes an Integer rather than an int.
        if (isCircle) {
            Glide.with(view.getContext().getApplicationContext()).load(Integer.valueOf(res))
                    .transform(new GlideCircleTransform(view.getContext().getApplicationContext()))
                    .into(view);
        } else {
            Glide.with(view.getContext().getApplicationContext()).load(Integer.valueOf(res)).into(view);
        }
    }

    /**
     * 清除内存缓存，只能在主线程
     *
     * @param application application
     * @return 清除成功
     */
    public static boolean clearCacheMemory(Application application) {
        // Clears only on the main thread; from any other thread it returns false without clearing.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(application).clearMemory();
                return true;
            }
        } catch (Exception e) {
            // Any exception while clearing is printed and reported as false.
            e.printStackTrace();
        }
        return false;
    }

}
