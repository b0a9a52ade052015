/*
 * Reads images from the MediaStore external images table. loadFoldersInPath synchronously lists
 * the images directly inside one directory and refreshes MediaFolderManager's shared selection
 * list with the new objects. loadAllFoldersAsync runs a grouped query on an AsyncLoader, builds
 * one MediaFolderBean per bucket with its image count, and hands the list to the ResultCallback in
 * onPostExecute.
 */
package cn.zendarel.fd.feedback.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import cn.zendarel.fd.async.AsyncLoader;
import cn.zendarel.fd.async.AsyncLoader.ResultCallback;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MediaFolderLoader {
    public static ArrayList<MediaFolderBean> loadFoldersInPath(Context context, final String galleryPath) {
        ArrayList<MediaFolderBean> folders = new ArrayList<MediaFolderBean>();
        String[] STORE_IMAGES = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE };
        String selection = MediaStore.Images.Media.DATA + " like ?";
        // The LIKE pattern matches every image at any depth below galleryPath; the parent check
        // further down keeps only direct children.
        String selectionArgs[] = { galleryPath + "/%" };
        Logger2.logDebug("IMAGE", "galleryPath:" + galleryPath);
        // This is the live list held by MediaFolderManager, so the edits in the loop below change
        // the shared selection.
        List<MediaFolderBean> folderBeans = MediaFolderManager.getInstance().getSelectedFolders();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    STORE_IMAGES, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    long date = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    long size = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media.SIZE));
                    MediaFolderBean mediaFolder = new MediaFolderBean();
                    mediaFolder.path = path;
                    mediaFolder.parentPath = galleryPath;
                    mediaFolder.date = date;
                    mediaFolder.isVideo = false;
                    mediaFolder._id = id;
                    mediaFolder.size = size;
                    // A selected image found again keeps its selectPosition, but its entry is
                    // replaced by the fresh object and moved to the end, so list order changes on
                    // each reload. This also happens for images in subdirectories that are not
                    // returned.
                    int folderCount = folderBeans.size();
                    for (int i = 0; i < folderCount; ++i) {
                        if (folderBeans.get(i).path.equals(mediaFolder.path)) {
                            mediaFolder.selectPosition = folderBeans.get(i).selectPosition;
                            // 用新查询到的对象替换已选中的旧对象，并移到末尾
                            folderBeans.remove(i);
                            folderBeans.add(mediaFolder);
                            break;
                        }
                    }
                    String pParentPath = path.substring(0, path.lastIndexOf("/"));
                    if (galleryPath.equals(pParentPath)) {
                        // Inserting at index 0 reverses the cursor order, which is the provider's
                        // default since no sort order is given.
                        folders.add(0, mediaFolder);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folders;
    }

    /**
     * 异步加载所有图片文件夹，结果通过回调返回
     */
    public static void loadAllFoldersAsync(final Context context, final ResultCallback resultCallback) {
        final AsyncLoader loader = new AsyncLoader(resultCallback) {

            @Override
            public Object doInBackground(Object param) {
                return loadFolders((ResultCallback) param);
            }

            public ArrayList<MediaFolderBean> loadFolders(ResultCallback resultCallback) {
                ArrayList<MediaFolderBean> folders = new ArrayList<MediaFolderBean>();
                Cursor cursor = null;
                try {
                    // The selection closes the WHERE parenthesis and appends GROUP BY bucket_id,
                    // relying on the resolver wrapping the selection in parentheses. Each row is
                    // therefore one bucket, COUNT(1) AS count gives its image count, and rows are
                    // ordered by date_modified.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id",
                            "_data", MediaStore.Images.Media.DATA, "bucket_id",
                            "bucket_display_name", "COUNT(1) AS count" }, "0==0) GROUP BY (" + "bucket_id", null,
                            "date_modified");

                    if (cursor != null && cursor.moveToFirst()) {
                        int indexImagePath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int indexImageId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int indexImageName = cursor.getColumnIndex("bucket_display_name");
                        int indexTotalCount = cursor.getColumnIndex("count");
                        do {
                            MediaFolderBean folder = new MediaFolderBean();
                            folder.path = cursor.getString(indexImagePath);
                            folder._id = cursor.getInt(indexImageId);
                            folder.pisNum = cursor.getInt(indexTotalCount);
                            folder.fileName = cursor.getString(indexImageName);
                            // 跳过名称包含在外部存储根路径中的文件夹
                            if (Environment.getExternalStorageDirectory().getPath().contains(folder.fileName)) {
                                // A bucket whose display name occurs in the external storage root
                                // path is skipped, e.g. one named 0 under /storage/emulated/0.
                                // continue in a do-while still runs moveToNext, so the cursor
                                // advances.
                                continue;
                            }
                            // Inserting at the front reverses the date_modified order.
                            folders.add(0, folder);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return folders;
            }

            @Override
            public void onPostExecute(Object result) {
                deliverResult((ArrayList<MediaFolderBean>) result);
            }

            // A null callback is skipped, and exceptions thrown by onResult are only logged.
            public void deliverResult(ArrayList<MediaFolderBean> result) {
                try {
                    if (param != null) {
                        ((ResultCallback) param).onResult(result);
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        };
        loader.start();
    }
}
