/*
 * Pages through a list of image paths or URLs, showing each one in a zoomable GestureImageView.
 * Binding first fetches the bitmap only to learn its size. It then sets gravity and starts the
 * display load, downscaling when a side exceeds 15000 pixels. A tap closes the host activity, and
 * a long press opens a sheet that saves the image under external storage or opens a share screen
 * through a router path. Each holder's gesture controller is linked to the ViewPager so that zoom,
 * pan and page swipes work together.
 */
package cn.zenbevo.cmss.lib.widget.photoviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;

import cn.zenbevo.cmss.lib.R;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.lib.widget.iosdialog.ActionSheetDialog;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerAdapter.ViewHolder> {
    private final Context context;
    /**
     * Pager position i always shows pics.get(i), both for the size request and for the display
     * load.
     */
    private final List<String> pics;
    private final ViewPager viewPager;

    public PhotoPagerAdapter(Context context, final ViewPager viewPager, final List<String> pics) {
        this.context = context;
        this.viewPager = viewPager;
        this.pics = pics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        final ViewHolder holder = new ViewHolder(viewGroup);
        // Links the controller to the pager so that pan gestures and page swipes share touches.
        // The settings below fit the image to the view's width, fill the viewport and allow up to
        // 5x zoom.
        holder.image.getController().enableScrollInViewPager(viewPager);
        // The served gesture library (2.2.0) has no minimum nor double-tap zoom, which the
        // other version set here to 0.2 and 2.
        holder.image.getController().getSettings()
                .setMaxZoom(5f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(false)
                .setRestrictRotation(false)
                .setOverscrollDistance(0f, 0f)
                .setFillViewport(true)
                .setFitMethod(Settings.Fit.HORIZONTAL);
        // Holders are reused across positions, so these settings are fixed per holder, while
        // gravity is set again on every bind.
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // A recycled holder may still have a size request pending for its old position. Clearing
        // it stops that result from starting a load of the old image into this view.
        if (holder.sizeTarget != null) {
            Glide.clear(holder.sizeTarget);
        }
        // This request only measures the bitmap. The image that is actually shown is requested
        // again inside the callback, so each page makes two loads.
        holder.sizeTarget = Glide.with(context)
                .load(pics.get(position))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // Compares the image with the screen height in pixels. Images shorter than
                        // the screen are centred, and taller ones are pinned to the top.
                        if (heightPixels > height) {
                            holder.image.getController().getSettings().setGravity(Gravity.CENTER);
                            // Caps the width at 15000 px and keeps the aspect ratio: width 30000
                            // and height 2000 give times 2.0 and an override of 15000 x 1000.
                            if (width > 1500 * 10) {
                                float times = width / (1500f * 10);
                                Glide.with(context)
                                        .load(pics.get(position))
                                        .override((int) (width / times), (int) (height / times))
                                        .into(holder.image);
                            } else {
                                ImageLoader.loadImage(holder.image, pics.get(position));
                            }
                        } else {
                            holder.image.getController().getSettings().setGravity(Gravity.TOP);
                            // Caps the height the same way for tall images: height 45000 and width
                            // 3000 give times 3.0 and an override of 1000 x 15000.
                            if (height > 1500 * 10) {
                                float times = height / (1500f * 10);
                                Glide.with(context)
                                        .load(pics.get(position))
                                        .override((int) (width / times), (int) (height / times))
                                        .into(holder.image);
                            } else {
                                ImageLoader.loadImage(holder.image, pics.get(position));
                            }
                        }
                    }
                });
        // A long press opens the save and share sheet for this position. Returning false leaves
        // the event unconsumed.
        holder.image.setOnLongClickListener(v -> {
            UEMAgent.onLongClick(v);
            PicAlertDialog(position);
            return false;
        });
        holder.image.setOnClickListener(v -> {
            UEMAgent.onClick(v);
            // A tap closes the viewer only when the context is an Activity; otherwise the tap
            // changes nothing here.
            if (Activity.class.isInstance(context)) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Builds a sheet with a save action and a share action. Tapping outside dismisses it, but
     * setCancelable(false) stops the back key from doing so. The share action routes to an IM
     * share screen and passes the image path as both url and icon.
     */
    private void PicAlertDialog(int position) {
        new ActionSheetDialog(context).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blanck, which -> {
                    // Only this file's name is used later, to name the saved copy.
                    final File file = new File(pics.get(position));
                    // Fetches the image as a byte array, which saveImageToGallery writes to disk
                    // as it is. A failure while saving is printed and not rethrown.
                    Glide.with(context).load(pics.get(position)).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                            try {
                                saveImageToGallery(file, resource);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                })
                .addSheetItem("分享至IM", ActionSheetDialog.SheetItemColor.Blanck,
                        which -> com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/im/shareactivity")
                                .withString("url", pics.get(position))
                                .withString("internal_type","share")
                                .withString("title","图片分享")
                                .withString("shareType","1")
                                .withString("icon",pics.get(position))
                                .withString("subcontent","员工社区图片分享")
                                .navigation(context))
                .show();
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives no pages.
        return pics.size();
    }

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        public final GestureImageView image;
        /**
         * Holds the pending size request for this holder so that the next bind can cancel it.
         */
        SimpleTarget<Bitmap> sizeTarget;

        public ViewHolder(ViewGroup parent) {
            super(new GestureImageView(parent.getContext()));
            // The item view is the image itself, with no wrapping layout.
            image = (GestureImageView) itemView;
        }
    }

    /**
     * Writes to external storage under a folder named by the app_name string, as the source name
     * plus ".jpg". For example, a source ending in b.png becomes b.png.jpg, and an existing file
     * with that name is overwritten.
     */
    public void saveImageToGallery(File file, byte[] resource) {//保存图片
        String storeDir =
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name);
        File appDir = new File(storeDir);
        // mkdir creates only the last directory level, under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = file.getName() + ".jpg";
        File saveFile = new File(appDir, fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(saveFile);
            outputStream.write(resource);
            outputStream.flush();
            Uri uri = Uri.fromFile(saveFile);
            // Asks the media scanner to index the new file so that it shows up in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri));
            PromptUtils.showToast(context, "图片已保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PromptUtils.showToast(context, "图片保存失败");
        } catch (IOException e) {
            e.printStackTrace();
            PromptUtils.showToast(context, "图片保存失败");
        } finally {
            // The stream stays null if opening the file failed, and then there is nothing to
            // close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A Glide transformation that rotates a bitmap by the angle given at construction.
     */
    public class RotateTransformation extends BitmapTransformation {
        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            super(context);

            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateRotationAngle);
            // Rebuilds the bitmap at its own size with the rotation matrix applied, with filtering
            // on. The outWidth and outHeight values are ignored.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix,
                    true);
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so each angle is cached separately: an angle of
            // 90 gives "rotate90.0".
            return "rotate" + rotateRotationAngle;
        }
    }
}
