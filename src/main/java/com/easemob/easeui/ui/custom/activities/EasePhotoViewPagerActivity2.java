/*
 * Shows a list of photos, given as local paths or remote URLs, in a swipeable pager whose toolbar
 * title tracks the page as "n / total". The adapter is built around the shared mPhotos list and
 * gets mImageCallback, which saves a photo to the gallery or downloads a remote one on an RxJava
 * io thread and reports back on the main thread. A successful download swaps that list entry for
 * the local file path, so later saves read the local copy. Callers open it through startWith,
 * which packs the list and start index into the intent.
 */
package com.easemob.easeui.ui.custom.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.FileUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.ui.custom.adapter.EasePhotoViewPagerAdapter;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EasePhotoViewPagerActivity2 extends AppBaseActivity {
    /**
     * Intent extra keys written by startWith and read back in onCreate; both sides must use the
     * same names.
     */
    protected static final String KEY_CURRENT_POSITION = "key_current_position";
    protected static final String KEY_PHOTO_LIST = "key_photo_list";
    /**
     * Same list instance is handed to the adapter, so any add or set must be followed by
     * notifyDataSetChanged; entries start as paths or URLs and downloadImage replaces URLs with
     * local paths.
     */
    protected List<String> mPhotos = new ArrayList<>();

    private ViewPager mViewPager;
    private EasePhotoViewPagerAdapter mAdapter;
    /**
     * Index of the selected page, first taken from the intent and then updated by onPageSelected.
     */
    protected int mCurrentPosition;
    private Map<String, String> headers = new HashMap<>();

    /**
     * The list is sent as a string array extra, and position is the page shown first.
     */
    public static void startWith(Activity activity, ArrayList<String> photos, int position) {
        Intent intent = new Intent(activity, EasePhotoViewPagerActivity2.class);
        intent.putStringArrayListExtra(KEY_PHOTO_LIST, photos);
        intent.putExtra(KEY_CURRENT_POSITION, position);
        activity.startActivity(intent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_photo_viewpager);

        // The layout's save icon is hidden here; saving is reached through the adapter callback
        // instead.
        findViewById(R.id.iv_save_image).setVisibility(View.GONE);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the title follows the page while it is being
                // dragged, not only once a page settles.
                setCustomTitle(position);
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The adapter is created while mPhotos is still empty; the intent's photos are added
        // afterwards and announced with notifyDataSetChanged.
        mAdapter = new EasePhotoViewPagerAdapter(this.getActivity(), mViewPager, mPhotos);
        mAdapter.setImageSaveCallback(mImageCallback);
        mViewPager.setAdapter(mAdapter);

        Intent intent = getIntent();
        mCurrentPosition = intent.getIntExtra(KEY_CURRENT_POSITION, 0);


        ArrayList<String> photos = intent.getStringArrayListExtra(KEY_PHOTO_LIST);
        // A missing list leaves the pager empty, but the start index is still applied.
        if (photos != null) {
            mPhotos.addAll(photos);
            mAdapter.notifyDataSetChanged();
        }

        // Set only after the data is loaded, so the index can refer to a page that exists.
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setCustomTitle(int position) {
        // Position is zero-based, so the second of five photos (position 1) gives "2 / 5".
        getSupportActionBar().setTitle((position + 1) + " / " + mPhotos.size());
    }

    /**
     * Both methods run their blocking work on the io scheduler and handle the result on the main
     * thread, where toasts and adapter updates are allowed.
     */
    private EasePhotoViewPagerAdapter.ImageCallback mImageCallback = new EasePhotoViewPagerAdapter.ImageCallback() {
        @Override
        public void saveImage(final int position) {
            // The entry is read as a local file path, so this expects the photo to be local
            // already, for example after downloadImage.
            final String localFilePath = mPhotos.get(position);
            Single.create(new Single.OnSubscribe<Boolean>() {
                @Override
                public void call(SingleSubscriber<? super Boolean> subscriber) {
                    try {
                        File localFile = new File(localFilePath);
                        // Integer.MIN_VALUE for both sizes asks Glide for the original dimensions,
                        // and get() blocks until decoding finishes, which is why this runs off the
                        // main thread.
                        Bitmap source = Glide.with(EasePhotoViewPagerActivity2.this.getActivity())
                                .load(localFile)
                                .asBitmap()
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        if (source != null) {
                            boolean result = saveImageToGallery(getActivity(), source);
                            subscriber.onSuccess(result);
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }

                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any exception from loading, decoding or writing ends here with the
                            // failure toast.
                            PromptUtils.showToastShort(getActivity(), "图片保存失败");
                        }

                        @Override
                        public void onNext(Boolean result) {
                            // The toast reads "image saved" on true and "image save failed" on
                            // false.
                            PromptUtils.showToastShort(getActivity(), result ? "图片已保存" : "图片保存失败");
                        }
                    });

        }

        @Override
        public void downloadImage(final int position) {

            final String remoteFilePath = mPhotos.get(position);
            // The local name is the last segment of the URL inside the image folder, so two URLs
            // ending in the same file name share one local file.
            final String localFilePath = getLocalFilePath(remoteFilePath);
            Single.create(new Single.OnSubscribe<Boolean>() {
                @Override
                public void call(SingleSubscriber<? super Boolean> subscriber) {
                    try {
                        File localFile = new File(localFilePath);
                        // An earlier download with the same file name counts as success without a
                        // network call.
                        if (localFile.exists()) {
                            subscriber.onSuccess(true);
                        } else {
                            File sourFile = Glide.with(EasePhotoViewPagerActivity2.this.getActivity())
                                    .load(remoteFilePath)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            // Glide downloads into its own cache file; the copy gives it a stable
                            // path in the image folder.
                            FileUtils.copyFile(sourFile, localFile);
                            subscriber.onSuccess(true);
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }

                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The adapter is told the download failed, and any file left at the
                            // local path is removed so that the exists() check above does not
                            // later treat it as already downloaded.
                            Logger.d("One", "Can't connect" + remoteFilePath);
                            mAdapter.setDownloadState(position, false);
                            mAdapter.notifyDataSetChanged();
                            File localFile = new File(localFilePath);
                            if (localFile.exists() && localFile.isFile()) {
                                localFile.delete();
                            }
                        }

                        @Override
                        public void onNext(Boolean bitmap) {
                            // Swapping the URL for the local path makes the adapter and saveImage
                            // use the downloaded copy from now on.
                            mPhotos.set(position, localFilePath);
                            mAdapter.setDownloadState(position, true);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        }
    };

    public String getLocalFilePath(String remoteUrl) {
        // "a/b/c.png" gives "c.png"; a string with no slash is used whole as the file name.
        String fileName = remoteUrl.contains("/") ? remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1) : remoteUrl;
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + fileName;
    }

    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        boolean result = false;
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name);
        // The folder is named after the app under external storage; mkdir creates one level only,
        // so the parent must exist.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The current time in milliseconds keeps names unique for saves done at least a
        // millisecond apart.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess;
            try {
                //通过io流的方式来压缩保存图片
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // Quality 100 is the highest JPEG setting; the stream is closed in the finally
                // block even if compress or flush throws.
                fos.flush();
            } finally {
                fos.close();
            }

            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The media scanner is asked to index the file so it shows up in the gallery; this
            // broadcast is sent even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // True only when compress succeeded; an IOException leaves the result false.
            if (isSuccess) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
