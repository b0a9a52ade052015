/*
 * Pages through a list of image paths or URLs in a ViewPager, each page a zoomable
 * GestureImageView with save, retry and progress overlays. Download and save work goes to an
 * ImageCallback set by the host. onBindViewHolder asks it to download http images while showing
 * the file at the local path from getLocalFilePath. A false state set through setDownloadState
 * makes the page show a retry button instead on its next bind. Two SparseArrays keyed by page
 * position carry state across binds: downloadStates, seeded true for every page, and savedImages.
 * A long press offers saving to a public folder or sharing through an ARouter route, and a tap
 * finishes the host activity.
 */
package com.easemob.easeui.ui.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.lib.widget.iosdialog.ActionSheetDialog;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.easemob.easeui.R;
import com.hyphenate.util.PathUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片浏览控件
 */

public class EasePhotoViewPagerAdapter extends RecyclePagerAdapter<EasePhotoViewPagerAdapter.ViewHolder> {

    /**
     * Positions whose save button was tapped; a missing key reads as false.
     */
    private SparseArray<Boolean> savedImages = new SparseArray<>();

    private final Context context;
    /**
     * While null, no download is requested, and save and retry taps do nothing.
     */
    private ImageCallback mImageSaveCallback = null;

    public void setImageSaveCallback(ImageCallback imageCallback) {
        this.mImageSaveCallback = imageCallback;
    }


    /**
     * Both methods receive the page position, the same key used in the two SparseArrays.
     */
    public interface ImageCallback {
        void saveImage(int position);

        void downloadImage(int position);
    }

    private final ViewPager viewPager;
    private final List<String> pics;

    /**
     * True binds the page in loading mode, false binds it with the retry button; a missing key
     * reads as true.
     */
    private SparseArray<Boolean> downloadStates = new SparseArray<>();

    /**
     * Only records the state; the page reflects it once it is bound again.
     */
    public void setDownloadState(int position, boolean state) {
        downloadStates.put(position, state);
    }


    public EasePhotoViewPagerAdapter(Context context, ViewPager viewPager, List<String> pics) {
        this.context = context;
        this.viewPager = viewPager;
        this.pics = pics;
        // Every page starts in loading mode.
        for (int i = 0; i < pics.size(); i++) {
            downloadStates.put(i, true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_view_pager, container, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // hand the pager to the gesture controller
        viewHolder.image.getController().enableScrollInViewPager(viewPager);

        // zoom and pan settings of the gesture controller
        viewHolder.image.getController().getSettings()
                .setMaxZoom(4.0f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(false)
                .setRestrictRotation(false)
                .setOverscrollDistance(0.0f, 0.0f)
                .setOverzoomFactor(2.0f)
                .setFillViewport(false)
                .setFitMethod(Settings.Fit.INSIDE)                 // 设置图片适应fit方式
                .setGravity(Gravity.CENTER);                // 设置图片适应compoment的gravity

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String pic = pics.get(position);
        // Both lookups pass a default, so pages absent from the arrays count as unsaved and
        // loading.
        Boolean isSaved = savedImages.get(position, false);
        Boolean downloading = downloadStates.get(position, true);
        if (downloading) {
            holder.retry.setVisibility(View.GONE);
            // Any "http" prefix, https included, counts as remote; the cached copy at the local
            // path is shown first, with the default image as fallback, then the callback is asked
            // to download while the progress bar shows.
            if (pic.startsWith("http")) {
                try {
                    String localPath = getLocalFilePath(pic);
                    ImageLoader.loadImage(holder.image, localPath, R.drawable.ease_default_image);
                    if (mImageSaveCallback != null) {
                        holder.save.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        mImageSaveCallback.downloadImage(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//加载本地图片
                // Local paths are shown directly and need no download.
                ImageLoader.loadImage(holder.image, pic, R.drawable.ease_default_image);
                holder.progressBar.setVisibility(View.GONE);
                // The save button stays hidden in both branches; the listener on it is attached
                // only for unsaved pages and records the position as saved once the callback
                // exists.
                if (isSaved) {
                    holder.save.setVisibility(View.GONE);
                } else {
                    holder.save.setVisibility(View.GONE);
                    holder.save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UEMAgent.onClick(view);
                            if (mImageSaveCallback != null) {
                                mImageSaveCallback.saveImage(position);
                                savedImages.put(position, true);
                                holder.save.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        } else {
            // Failure mode: the cached copy, if any, is shown with only the retry button visible.
            try {
                String localPath = getLocalFilePath(pic);
                ImageLoader.loadImage(holder.image, localPath, R.drawable.ease_default_image);
                holder.save.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.retry.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Retry restarts the download and sets the state back to true, so the next bind takes
            // the loading branch.
            holder.retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    if (mImageSaveCallback != null) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        mImageSaveCallback.downloadImage(position);
                        downloadStates.put(position, true);
                        holder.retry.setVisibility(View.GONE);
                    }

                }
            });
        }
        // Returns false, so the long press is not reported as consumed.
        holder.image.setOnLongClickListener(view -> {
            UEMAgent.onLongClick(view);
            new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(true).
                    addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blanck, v -> {
                        // The File is used only for its name when the bytes are written; Glide
                        // fetches the picture as bytes asynchronously, and the write happens in
                        // onResourceReady.
                        File file = new File(pics.get(position));
                        Glide.with(context).load(pics.get(position)).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                            @Override
                            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                try {
                                    saveImageToGallery(file, resource);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }).addSheetItem("分享至IM", ActionSheetDialog.SheetItemColor.Blanck, v -> {
                // The picture path is passed as both the shared url and its icon.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/im/shareactivity")
                        .withString("url", pics.get(position)).withString("internal_type", "shareImage").withString("title", "图片分享").withString("shareType", "1")
                        .withString("icon", pics.get(position)).withString("subcontent", "IM图片分享")
                        .navigation(context);
            }).show();
            return false;
        });
        // Finishes the host only when the context is an Activity; any other context ignores the
        // tap.
        holder.image.setOnClickListener(view -> {
            UEMAgent.onClick(view);
            if (Activity.class.isInstance(context)) {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        public final GestureImageView image;
        public final ImageView save;
        public final ProgressBar progressBar;
        public final ImageView retry;

        public ViewHolder(View itemView) {
            super(itemView);
            this.image = (GestureImageView) itemView.findViewById(R.id.gestureImageView);
            this.save = (ImageView) itemView.findViewById(R.id.iv_save_image);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            this.retry = (ImageView) itemView.findViewById(R.id.iv_retry);

        }
    }


    /**
     * Keeps only the text after the last slash and appends it to the image directory, so
     * "a/b/c.jpg" gives "<imageDir>/c.jpg". A query suffix such as "c.jpg?x=1" stays in the name.
     * A string without a slash is appended whole, the same result the first branch would give.
     */
    public String getLocalFilePath(String img) {
        String localPath;
        if (img.contains("/")) {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + img.substring(img.lastIndexOf("/") + 1);
        } else {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + img;
        }
        return localPath;
    }


    /**
     * Writes the bytes to a folder named after the app_name string under external storage root;
     * mkdir creates only that last level. The file is named after the source name plus ".jpg", so
     * "c.png" becomes "c.png.jpg", and an existing file of that name is overwritten. The media
     * scanner broadcast and the toast follow only a successful write, errors are printed, and the
     * stream is closed in finally.
     */
    public void saveImageToGallery(File file, byte[] resource) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(cn.zenbevo.cmss.lib.R.string.app_name);
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file1 = new File(dir, file.getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file1);
            out.write(resource);
            out.flush();
            Uri uri = Uri.fromFile(file1);
            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            PromptUtils.showToast(context, "图片已保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
