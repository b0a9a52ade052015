/*
 * Queries the MediaStore for image folders and for the images directly inside one folder, each
 * through an anonymous BackgroundTask. The listener is handed to the BackgroundTask constructor
 * and read back as input. process runs the query and returns a list, and deliver passes that list
 * to the listener through dispatchResult. The per-folder query also reconciles its rows with
 * ImageFolderManager's image list, so earlier selections carry over to the new beans.
 */
package cn.zendarel.pk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import cn.zendarel.pk.image.ImageFolderManager;
import cn.zendarel.pk.view.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to scan the image from the gallery
 */
public class GalleryLoader {
    /**
     * The result holds one ImageFolderBean per image bucket, in reverse DATE_MODIFIED order,
     * without buckets whose name appears in the external storage root path.
     */
    public static void loadFolders(final Context context, BackgroundTask.ResultListener listener) {
        new BackgroundTask(listener) {
            @Override
            public Object process(Object input) {
                return queryFolders((BackgroundTask.ResultListener) input);
            }

            public ArrayList<ImageFolderBean> queryFolders(BackgroundTask.ResultListener input) {
                ArrayList<ImageFolderBean> galleryFolders = new ArrayList<>();
                ContentResolver contentResolver = context.getContentResolver();
                // Once the query is grouped, COUNT(1) AS count gives the number of images per
                // bucket, read back through the count column.
                String[] IMAGE_PROJECTION = {
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        "COUNT(1) AS count"
                };
                Cursor cursor = null;
                try {
                    // The provider wraps the selection in parentheses, so this text yields WHERE
                    // (0==0) GROUP BY (bucket_id) and returns one row per bucket instead of one
                    // per image.
                    cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_PROJECTION,
                            "0==0) GROUP BY (bucket_id",
                            null,
                            MediaStore.Images.Media.DATE_MODIFIED);
                    if (cursor != null && cursor.moveToFirst()) {
                        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int _idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int bucketDisplayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int pisNumColumn = cursor.getColumnIndex("count");
                        do {
                            ImageFolderBean imageFolderBean = new ImageFolderBean();
                            // path and _id come from one image row of the bucket, not from the
                            // folder itself; pisNum is the bucket's image count.
                            imageFolderBean.path = cursor.getString(dataColumn);
                            imageFolderBean._id = cursor.getInt(_idColumn);
                            imageFolderBean.pisNum = cursor.getInt(pisNumColumn);
                            imageFolderBean.fileName = cursor.getString(bucketDisplayNameColumn);
                            // contains is a substring test: with a root of /storage/emulated/0, a
                            // bucket named 0 is skipped. Inserting at index 0 reverses the
                            // cursor's ascending DATE_MODIFIED order.
                            if (!Environment.getExternalStorageDirectory().getPath().contains(imageFolderBean.fileName)) {
                                galleryFolders.add(0, imageFolderBean);
                            }

                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // On failure the folders collected so far are still returned; the finally
                    // block closes the cursor either way.
                    PkLog.logException(e);

                } finally {
                    if (cursor != null) {
                        cursor.close();

                    }
                }
                return galleryFolders;
            }

            @Override
            public void deliver(Object output) {
                dispatchResult((ArrayList<ImageFolderBean>) output);
            }

            public void dispatchResult(ArrayList<ImageFolderBean> folders) {
                // With a null listener the result is dropped.
                if (input != null) {
                    ((ResultListener) input).onResult(folders);
                }

            }
        }.start();
    }

    public static void loadFolderImages(final Context context, final String galleryPath, BackgroundTask.ResultListener listener) {
        new BackgroundTask(listener) {
            @Override
            public Object process(Object input) {
                return queryFolderImages((BackgroundTask.ResultListener) input);
            }


            public ArrayList<ImageFolderBean> queryFolderImages(BackgroundTask.ResultListener input) {
                ArrayList<ImageFolderBean> folderImages = new ArrayList<>();

                String[] IMAGE_PROJECTION = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                String selection = MediaStore.Images.ImageColumns.DATA + " like ?";
                // LIKE with dir/% also matches images in nested subfolders; the parent check
                // further down keeps only direct children.
                String[] selectionArgs = {galleryPath + "/%"};
                PkLog.logInfo("PK_SDK", "galleryPath:" + galleryPath);
                // Shared list of selected images; an entry whose path matches a queried row is
                // swapped for the fresh bean below.
                List<ImageFolderBean> cacheImages = ImageFolderManager.getInstance().getImages();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_PROJECTION,
                            selection,
                            selectionArgs, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            ImageFolderBean imageFolderBean = new ImageFolderBean();
                            imageFolderBean.path = path;
                            imageFolderBean._id = _id;
                            // A cached entry with the same path passes its selectPosition to the
                            // fresh bean, is removed, and the fresh bean is appended, so the cache
                            // ends up holding the new objects. break stops the loop right after
                            // the list changes. This runs before the folder filter, so nested
                            // images also update the cache.
                            for (int i = 0, n = cacheImages.size(); i < n; i++) {
                                if (cacheImages.get(i).path.equals(imageFolderBean.path)) {
                                    imageFolderBean.selectPosition = cacheImages.get(i).selectPosition;
                                    cacheImages.remove(i);
                                    cacheImages.add(imageFolderBean);
                                    break;
                                }
                            }

                            // Example: galleryPath /sdcard/DCIM and image /sdcard/DCIM/a/b.jpg
                            // give the parent /sdcard/DCIM/a, which does not match, so the image
                            // is dropped. A direct child is inserted at the front, which reverses
                            // the provider's order.
                            String fileName = path.substring(0, path.lastIndexOf("/"));
                            if (galleryPath.equals(fileName)) {
                                folderImages.add(0, imageFolderBean);
                            }

                        } while (cursor.moveToNext());

                    }
                } catch (Exception e) {
                    PkLog.logException(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }
                return folderImages;
            }

            @Override
            public void deliver(Object output) {
                dispatchResult((ArrayList<ImageFolderBean>) output);
            }

            public void dispatchResult(ArrayList<ImageFolderBean> folderImages) {
                ((ResultListener) input).onResult(folderImages);
            }
        }.start();
    }

}
