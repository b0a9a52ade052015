/*
 * Checks the server for newer material and background resource packs, downloads them behind a
 * progress dialog, and unpacks them into local directories. start() opens a DownloadDialog and
 * runs checkUpdate, which sends the stored versions from a background task. The version callback
 * then records the server versions, and checkLocalVersions queues one DownloadTask for each type
 * whose stored version differs. Tasks run one at a time, material before background, and each
 * reports to onTaskOver through overCallback, which retries failures and, once the queue empties,
 * hands the zips to unzipAndInstall. Extraction rebuilds the local source index, saves the new
 * versions, notifies the DownloadListener2 and deletes the zips.
 */
package cn.zendarel.pk.view.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.zendarel.pk.http.HttpManager;
import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.http.ResponseCallback;
import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.img.MGImageLoader;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.PhotoResponseParser;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.pk.util.PreferenceHelper;
import cn.zendarel.pk.util.ZipUtils;
import cn.zendarel.pk.view.bean.SourceLocalInfo;
import cn.zendarel.pk.view.bean.SourceVersionInfo;
import cn.zendarel.pk.view.view.CustomToast;
import cn.zendarel.pk.view.view.DownloadDialog;
import cn.zendarel.tsg.pk.R;

import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the dialog's click listener: after a download error, tapping the dialog restarts
 * the flow from the version check.
 */
public class ResourceUpdater implements View.OnClickListener{
    private Activity activity;
    /**
     * Download tasks still to run, keyed by "material" or "background". Each checkLocalVersions
     * replaces it with a fresh map, and onTaskOver drains it.
     */
    private Map<String, DownloadTask> pendingTasks;
    /**
     * Routes each DownloadTask's completion into onTaskOver; set in the constructor.
     */
    private TaskCallback overCallback;
    private boolean forced;
    private DownloadListener2 downListener;
    /**
     * Created by startUpdate; checkUpdate, the callbacks and every DownloadTask use it afterwards.
     */
    private DownloadDialog dialog;
    /**
     * Set when the dialog is closed. The next version or task callback that checks it resets it to
     * false and stops the flow.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * 下载回调2
     */
    public interface DownloadListener2 {
        /**
         * Receives the two zip paths after a successful install, or the two resource directories
         * when nothing needed downloading.
         */
        void downOver(String materialFilePath, String backgroundFilePath);
    }

    public ResourceUpdater(Activity activity, boolean forced,DownloadListener2 listener) {
        this.activity = activity;
        this.downListener = listener;
        this.forced = forced;
        this.pendingTasks = new HashMap<>();
        this.cancelled = new AtomicBoolean(false);
        initOverCallback();
    }

    /**
     * 检查服务器上更新
     */
    private void checkUpdate() {
        // Removes tap-to-retry so a dialog tap cannot start a second check while this one is
        // running.
        dialog.setOnClickListener(null);
        // The request is sent from a background task; its Integer input and result are not used.
        new BackgroundTask<Integer, Integer>(0) {
            @Override
            public Integer process( Integer var) {
                try {
                    String oldInterfaceVersion = PreferenceHelper.getInstance(activity.getApplicationContext()).getString("interfaceVersion", "0");
                    String oldMaterialVersion = PreferenceHelper.getInstance(activity.getApplicationContext()).getString("materialVersion", "0");
                    String oldBackgroundVersion = PreferenceHelper.getInstance(activity.getApplicationContext()).getString("backgroundVersion", "0");
                    HttpRequest request = new HttpRequest(PkUtils.getServerUrl() + "/pk/checkResUpdateBatch");
                    request.addQueryParam("platform", "1");
                    // Without local materials, or while a forced update is pending, every version
                    // is sent as "0" and PkUtils.reSetVersions is called.
                    if (!hasLocalResources()) {
                        request.addQueryParam("interfaceVer", "0");
                        request.addQueryParam("materialVer", "0");
                        request.addQueryParam("backgroundVer", "0");
                        PkUtils.reSetVersions(activity);
                    } else {
                        request.addQueryParam("interfaceVer", oldInterfaceVersion);
                        request.addQueryParam("materialVer", oldMaterialVersion);
                        request.addQueryParam("backgroundVer", oldBackgroundVersion);
                    }
                    HttpManager.getInstance().send(request, createVersionCallback());
                } catch (Exception ex) {
                    PkLog.logException(ex);
                }
                return null;
            }

            @Override
            public void deliver( Integer var) {

            }
        }.start();
    }

    private ResponseCallback<Map<String, SourceVersionInfo>> createVersionCallback() {
        return new ResponseCallback<Map<String, SourceVersionInfo>>() {
            @Override
            public void onError(int errCode, String errMessage, HttpRequest originalRequest) {
                // A close during the request consumes the cancel flag and ends the flow here.
                // Otherwise a failed check still continues with whatever versions PkManagerImpl
                // already holds.
                if (cancelled.get()) {
                    cancelled.set(false);
                    return;
                }
                checkLocalVersions();
            }

            @Override
            public Map<String, SourceVersionInfo> parse( byte[] response) {
                return PhotoResponseParser.parseSourceVersions(activity.getApplicationContext(), response);
            }

            @Override
            public void onSuccess( Map<String, SourceVersionInfo> versionInfos, HttpRequest originalRequest) {
                if (cancelled.get()) {
                    cancelled.set(false);
                    return;
                }
                // A null parse result keeps the server versions stored earlier.
                if (versionInfos != null) {
                    PkManagerImpl.getInstance().setVersionInfos(versionInfos);
                }
                checkLocalVersions();
            }
        };
    }

    /**
     * Removes the downloaded zips. A missing path is skipped, and any error is only logged.
     */
    private void deleteFiles(String materialFilePath, String backgroundFilePath) {
        try {
            File file1 = new File(materialFilePath);
            if (file1.exists()) {
                file1.delete();
            }
            File file2 = new File(backgroundFilePath);
            if (file2.exists()) {
                file2.delete();
            }
        } catch (Exception ex) {
            PkLog.logException(ex);
        }
    }

    /**
     * Shows the unzip message, then extracts the material and background zips off the UI thread.
     * deliver reports the outcome and deletes both zips on either result.
     */
    private void unzipAndInstall(final String materialFilePath, final String bgFilePath) {
        try {
            List<UnzipItem> items = new ArrayList<>();
            dialog.showMessage(getString(R.string.mg_pk_loading_is_unzip));
            items.add(new UnzipItem(materialFilePath, PkUtils.getMaterialDir(activity)));
            items.add(new UnzipItem(bgFilePath, PkUtils.getBackgroundDir(activity)));
            new BackgroundTask<Boolean, List<UnzipItem>>(items) {
                @Override
                public Boolean process( List<UnzipItem> items) {
                    try {
                        for (int i = 0; i < items.size(); i++) {
                            UnzipItem item = items.get(i);
                            File file = new File(item.source);
                            // A zip that was not downloaded this round is skipped, and its
                            // directory is left as it was.
                            if (file.exists()) {//先解压到temp文件夹,再移动到目标文件夹
                                PkUtils.deleteRecursively(new File(item.target + "_temp"));
                                // Every entry is checked before anything is written. An entry that
                                // resolves outside the temp directory throws, which ends the loop
                                // and fails the install.
                                checkZipEntries(item.source, item.target + "_temp");
                                ZipUtils.unzipFile(item.source, item.target + "_temp");
                                File destFile = new File(item.target);
                                // The old directory is removed only after extraction into the temp
                                // directory succeeded; the temp directory is then renamed into its
                                // place.
                                PkUtils.deleteRecursively(destFile);
                                new File(item.target + "_temp").renameTo(destFile);
                                //更新版本后,清除内存中的bitmap
                                MGImageLoader.getInstance().clearMemoryCache();
                            }
                        }
                        // The index is rebuilt from what is now on disk, covering both types even
                        // when only one was updated.
                        saveSourceInfo();
                    } catch (Exception ex) {
                        PkLog.logException(ex);
                        return false;
                    }
                    // Versions are saved only after extraction succeeded. A failed install keeps
                    // the old versions, so checkLocalVersions queues the same download next time.
                    try {
                        SourceVersionInfo vi = PkManagerImpl.getInstance().getVersionInfo("interface");
                        if (vi != null) {
                            PreferenceHelper.getInstance(activity.getApplicationContext()).putString("interfaceVersion", vi.getVersion());
                        }
                        SourceVersionInfo vm = PkManagerImpl.getInstance().getVersionInfo("material");
                        if (vm != null) {
                            PreferenceHelper.getInstance(activity.getApplicationContext()).putString("materialVersion", vm.getVersion());
                        }
                        SourceVersionInfo vb = PkManagerImpl.getInstance().getVersionInfo("background");
                        if (vb != null) {
                            PreferenceHelper.getInstance(activity.getApplicationContext()).putString("backgroundVersion", vb.getVersion());
                        }
                    } catch (Exception ex) {
                        PkLog.logException(ex);
                    }


                    return true;
                }

                @Override
                public void deliver( Boolean result) {
                    if (result) {
                        //解压完成后取消强制更新标识
                        if (PkManagerImpl.getInstance().getMagicPhoto() != null) {
                            PkManagerImpl.getInstance().getMagicPhoto().setForceUpdate(false);
                        }
                        downListener.downOver(materialFilePath, bgFilePath);
                        dialog.dismiss();
                    } else {
                        dialog.showError(getString(R.string.mg_pk_download_error), true);
                        CustomToast.createWithText(activity, getString(R.string.mg_pk_download_error), CustomToast.ToastType.ERROR).show();
                    }
                    // Runs on both outcomes, after the listener has already been given the zip
                    // paths.
                    deleteFiles(materialFilePath, bgFilePath);

                }
            }.start();
        } catch (Exception ex) {
            PkLog.logException(ex);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved. For a target of
     * /d/material_temp, the entry "a/b.png" becomes /d/material_temp/a/b.png and passes, while
     * "../x" becomes /d/x and throws.
     */
    private static void checkZipEntries(String zipPath, String targetDir) throws IOException {
        String basePath = new File(targetDir).getCanonicalPath();
        // The trailing separator stops a sibling such as /d/material_temp2 from matching
        // /d/material_temp.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryPath = new File(targetDir, entry.getName()).getCanonicalPath();
                // An entry that resolves to the base itself, such as "./", is accepted.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
            }
        } finally {
            // Closed even when an entry is rejected.
            zip.close();
        }
    }

    /**
     * Returns an empty string when there is no activity, so messages show as blank text instead of
     * throwing.
     */
    private String getString(int resId) {
        return activity == null ? "" : activity.getResources().getString(resId);
    }

    /**
     * Rebuilds the per-gender index of installed versions from disk, stores it in PkManagerImpl
     * and saves it as JSON under "sourceJson". Material is read as type/gender/version. The
     * background directory is a single type whose version directories serve both genders.
     */
    private void saveSourceInfo() {
        String materialPath = PkUtils.getMaterialDir(activity);
        String backgroundPathDir = PkUtils.getBackgroundDir(activity);
        SourceLocalInfo sourceInfo = new SourceLocalInfo();
        Map<String, List<String>> sourceFemaleMap = new HashMap<>();
        Map<String, List<String>> sourceMaleMap = new HashMap<>();
        sourceInfo.addSexMap(PkUtils.Gender.MAN, sourceMaleMap);
        sourceInfo.addSexMap(PkUtils.Gender.WOMEN, sourceFemaleMap);
        String watermarkPath = "";
        File materialDir = new File(materialPath);
        if (materialDir.isDirectory()) {
            File[] materialFiles;
            File materialType = materialDir;
            materialFiles = materialType.listFiles();

            for (int i = 0; i < materialFiles.length; i++) {
                File file = materialFiles[i];
                String type = file.getName();
                if (file.isDirectory()) {
                    //material路径下
                    File[] genders;
                    genders = file.listFiles();

                    for (int j = 0; j < genders.length; j++) {
                        File gender = genders[j];
                        if (gender.isDirectory()) {
                            PkUtils.Gender g = PkUtils.Gender.fromValue(gender.getName());

                            File[] versions;
                            versions = gender.listFiles();
                            List<String> versionLs = new ArrayList<>();
                            for (int k = 0; k < versions.length; k++) {
                                versionLs.add(versions[k].getName());
                            }
                            // Versions are sorted by numeric suffix; for example, [v_10, v_2]
                            // becomes [v_2, v_10].
                            Collections.sort(versionLs, new VersionComparator());
                            // Any gender whose code differs from MAN's goes into the female map.
                            if (g.getCode() == PkUtils.Gender.MAN.getCode()) {
                                sourceMaleMap.put(type, versionLs);
                            } else {
                                sourceFemaleMap.put(type, versionLs);
                            }
                        } else {
                            //是否是watermark文件
                            if (gender.getName().contains("watermark")) {
                                // A file at the gender level whose name contains "watermark"
                                // records its type directory, not the file itself. A later match
                                // overwrites an earlier one.
                                watermarkPath = gender.getParentFile().getAbsolutePath();
                            }
                        }
                    }
                }
            }
        }
        //处理background
        File backgroundDir= new File(backgroundPathDir);

        if (backgroundDir.isDirectory()) {
            // The map key is the background directory's own name.
            String type = backgroundDir.getName();
            File[] versions = backgroundDir.listFiles();
            List<String> versionLs = new ArrayList<>();
            for (int k = 0; k < versions.length; k++) {
                // Only subdirectories count as versions here, whereas the material loop lists
                // every entry.
                if (versions[k].isDirectory()) {
                    versionLs.add(versions[k].getName());
                }

            }
            Collections.sort(versionLs, new VersionComparator());
            //两种性别使用同一份背景
            sourceMaleMap.put(type, versionLs);
            // Both maps hold the same list instance.
            sourceFemaleMap.put(type, versionLs);
        }

        // Set before the JSON is written, so the in-memory index is current even if saving fails.
        PkManagerImpl.getInstance().setLocalSourceInfo(sourceInfo);

        //将具体的数据保存到sharepreference
        JSONObject all = new JSONObject();
        JSONObject male = new JSONObject();
        JSONObject female = new JSONObject();
        try {
            // Written as {MAN value: {type: [versions]}, WOMEN value: {type: [versions]}}, read
            // back from sourceInfo per gender.
            Map<String, List<String>> source1 = sourceInfo.getDataSourceBySex(PkUtils.Gender.MAN);
            Iterator<String> iter = source1.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONArray arr = new JSONArray();
                List<String> vls = source1.get(key);
                if (vls != null) {
                    for (int l = 0; l < vls.size(); l++) {
                        arr.put(vls.get(l));
                    }
                }
                male.put(key, arr);
            }
            Map<String, List<String>> source2 = sourceInfo.getDataSourceBySex(PkUtils.Gender.WOMEN);
            iter = source2.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONArray arr = new JSONArray();
                List<String> vls = source2.get(key);
                if (vls != null) {
                    for (int l = 0; l < vls.size(); l++) {
                        arr.put(vls.get(l));
                    }
                }
                female.put(key, arr);
            }
            all.put(PkUtils.Gender.MAN.getValue(), male);
            all.put(PkUtils.Gender.WOMEN.getValue(), female);
            PreferenceHelper.getInstance(activity).putString("sourceJson", all.toString());
            // The stored watermark value is left unchanged when no watermark file was found.
            if (!TextUtils.isEmpty(watermarkPath)) {
                PreferenceHelper.getInstance(activity).putString("watermark", watermarkPath);
            }
            PkLog.logError("PK_SDK", all.toString());
        } catch (Exception ex) {
            PkLog.logException(ex);
        }
    }

    /**
     * One download of a resource pack type, reported to its callback through success and
     * retryCount. The same object is re-queued and restarted on retry.
     */
    private class DownloadTask {
        /**
         * Reset to false at the start of each stream and set true once the whole stream was
         * written and the rename was attempted. Callbacks pass it on as the outcome.
         */
        private boolean success;
        /**
         * Incremented on every HTTP error; onTaskOver gives up once it reaches 3.
         */
        private int retryCount;
        String type;
        String title;
        TaskCallback callback;
        private String saveDir;
        private Handler mHandler;

        public DownloadTask( String type, String title, String saveDir, TaskCallback callback) {
            this.type = type;
            this.title = title;
            this.callback = callback;
            this.saveDir = saveDir;
            // Progress is reported from whatever thread reads the stream. Posting through a
            // main-looper handler moves the dialog update onto the UI thread.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage( Message msg) {
                    // Only progress messages are sent, so msg.what is not checked.
                    float r = (float) msg.obj;
                    dialog.updateProgress(r, getString(R.string.mg_pk_gress));
                }

            };
        }

        private void reportProgress(float r) {
            Message msg = Message.obtain();
            msg.what = 0x65;
            msg.obj = r;
            mHandler.sendMessage(msg);
        }

        /**
         * Streams the body to <saveDir>/<type>.zip.temp, renames it to <type>.zip, then reports
         * full progress. The payload stays on disk; the empty array returned only satisfies the
         * listener.
         */
        private byte[] downloadStream(InputStream stream, Map<String, List<String>> headerFields) throws IOException {
            byte[] buf = new byte[1024];
            List<String> values = headerFields.get("Content-Length");
            // Without a usable Content-Length, the ratio is taken against 10000 bytes. With
            // Content-Length 204800, the dialog gets 0.01 after 2048 bytes.
            long length = 10000;
            if (values != null && values.size() > 0) {
                try {
                    length = Long.parseLong(values.get(0));
                } catch (Exception ex) {
                    PkLog.logException(ex);
                }
            }
            // Cleared before writing, so an exception in the middle of the stream leaves the
            // attempt marked failed.
            success = false;
            String destFile = saveDir + File.separator + this.type + ".zip.temp";
            File destFileObj = new File(destFile);
            // A partial file left by an earlier attempt is deleted first.
            if (destFileObj.exists()) {
                destFileObj.delete();
            }
            if (!destFileObj.getParentFile().exists()) {
                destFileObj.getParentFile().mkdirs();
            }
            int len = 0;
            long totalLen = 0;
            FileOutputStream fos = new FileOutputStream(destFileObj);
            try {
                while ((len = stream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    totalLen += len;
                    reportProgress(totalLen * 1.0f / length);
                }
                fos.flush();
                // The final name is used only after the whole stream was written, so <type>.zip is
                // never a partial download.
                String finalFile = saveDir + File.separator + this.type + ".zip";
                File finalFileObj = new File(finalFile);
                if (finalFileObj.exists()) {
                    finalFileObj.delete();
                }
                destFileObj.renameTo(finalFileObj);
                //下载完成
                reportProgress(1f);
                success = true;
            } finally {
                fos.close();
            }
            return new byte[0];
        }

        /**
         * Shows the task title with zero progress and requests the pack. The body goes to
         * downloadStream, so parse ignores the bytes, and both outcomes pass the success flag to
         * the callback.
         */
        public void start() {
            // No retry tap while a download attempt is running.
            dialog.setOnClickListener(null);
            dialog.showMessage(this.title);
            dialog.updateProgress(0f, getString(R.string.mg_pk_gress));
            HttpRequest request = new HttpRequest(PkUtils.getServerUrl() + "/pk/downloadRes");
            request.addQueryParam("platform", "1");
            request.addQueryParam("type", type);
            request.setResponseListener(( stream,  headers) -> downloadStream(stream, headers));
            HttpManager.getInstance().send(request, new ResponseCallback<byte[]>() {
                @Override
                public byte[] parse(byte[] response) {
                    return new byte[0];
                }

                @Override
                public void onError(int errCode, String errMessage, HttpRequest originalRequest) {
                    try {
                        // Re-enables tap-to-retry. onTaskOver may restart the task right away, and
                        // that restart clears it again.
                        dialog.setOnClickListener(ResourceUpdater.this);
                        // Counted before the callback so that onTaskOver sees this attempt.
                        retryCount++;
                        if (callback != null) {
                            callback.over(DownloadTask.this, success);
                        }
                    } catch (Exception ex) {
                        PkLog.logException(ex);
                    }
                }

                @Override
                public void onSuccess(byte[] s, HttpRequest originalRequest) {
                    if (callback != null) {
                        callback.over(DownloadTask.this, success);
                    }
                }
            });
        }
    }

    /**
     * A failure before the third attempt is re-queued and started again; a failure on the third
     * attempt shows an error and closes the dialog. A success either stops because of a cancel or
     * moves on to the next queued type. Example: material fails twice and succeeds on its third
     * start, then background runs; with nothing left, the zips go to unzipAndInstall.
     */
    private void onTaskOver( DownloadTask task, boolean success) {
        if (success || task.retryCount >= 3) {
            //弹出错误提示
            if (!success && task.retryCount >= 3) {
                CustomToast.createWithText(activity, getString(R.string.mg_pk_download_error), CustomToast.ToastType.ERROR).show();
            }
            if (!success && task.retryCount >= 3) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            //如果已经取消，不进行下一步
            if (cancelled.get()) {
                // Drops any type still waiting so nothing more downloads, and consumes the cancel
                // flag.
                pendingTasks.clear();
                cancelled.set(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
        } else {
            pendingTasks.put(task.type, task);
        }
        if (pendingTasks != null && pendingTasks.size() > 0) {
            // Material always runs before background, including a re-queued retry.
            DownloadTask materialTask = pendingTasks.remove("material");
            if (materialTask != null) {
                materialTask.start();
            } else {
                DownloadTask backgroundTask = pendingTasks.remove("background");
                if (backgroundTask != null) {
                    backgroundTask.start();
                }
            }
        } else {
            // Without a listener nothing is installed, and the downloaded zips stay where they
            // are.
            if (downListener != null) {
                try {
                    // These paths match where downloadStream renamed each <type>.zip inside its
                    // save directory.
                    String materialFilePath = PkUtils.getMaterialDir(activity) + File.separator + "material.zip";
                    String backgroundFilePath = PkUtils.getBackgroundDir(activity) + File.separator + "background.zip";
                    unzipAndInstall(materialFilePath, backgroundFilePath);
                } catch (Exception ex) {
                    PkLog.logException(ex);
                }
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Creates a fresh dialog and clears the cancel flag for this run. Closing the dialog only
     * marks cancellation, which the next callback acts on.
     */
    private void startUpdate() {
        try {
            dialog = new DownloadDialog(activity);
            cancelled.set(false);
            dialog.setCloseListener(()->  markCancelled());
            dialog.show();
            dialog.showMessage(getString(R.string.mg_pk_loading_prepare_downing));
        } catch (Exception ex) {
            PkLog.logException(ex);
        }
        // Runs even if setting up the dialog threw.
        checkUpdate();
    }

    /**
     * Compares stored versions with the server versions in PkManagerImpl and queues a DownloadTask
     * for each type that differs. Example: stored material "3", server material "4", background
     * equal gives only a material task, which starts at once. With nothing queued, the dialog
     * closes and the listener gets the two directories.
     */
    private void checkLocalVersions() {
        // A new map each time discards any tasks left over from an earlier run.
        pendingTasks = new HashMap();
        try {
            String oldMaterialVersion = PreferenceHelper.getInstance(activity.getApplicationContext()).getString("materialVersion", "0");
            String oldBackgroundVersion = PreferenceHelper.getInstance(activity.getApplicationContext()).getString("backgroundVersion", "0");
            SourceVersionInfo vm = PkManagerImpl.getInstance().getVersionInfo("material");
            SourceVersionInfo vb = PkManagerImpl.getInstance().getVersionInfo("background");
            // A type with no server version info is never downloaded.
            if (vm != null && !oldMaterialVersion.equals(vm.getVersion())) {
                pendingTasks.put("material", new DownloadTask("material", getString(R.string.mg_pk_loading_down_material), PkUtils.getMaterialDir(activity), overCallback));
            }
            if (vb != null && !oldBackgroundVersion.equals(vb.getVersion())) {
                pendingTasks.put("background", new DownloadTask("background", getString(R.string.mg_pk_loading_down_background), PkUtils.getBackgroundDir(activity), overCallback));
            }
            if (pendingTasks.size() < 1) {
                dialog.dismiss();
                downListener.downOver(PkUtils.getMaterialDir(activity), PkUtils.getBackgroundDir(activity));
            } else {
                DownloadTask materialTask = pendingTasks.remove("material");
                if (materialTask != null) {
                    materialTask.start();
                } else {
                    DownloadTask backgroundTask = pendingTasks.remove("background");
                    if (backgroundTask != null) {
                        backgroundTask.start();
                    }
                }
            }
        } catch (Exception ex) {
            PkLog.logException(ex);
        }
    }

    /**
     * 版本号比较器，按名称中最后一个下划线后的数字正序排列
     */
    private class VersionComparator implements Comparator<String> {
        @Override
        public int compare( String o1, String o2) {
            // Both names need an underscore. Otherwise they compare equal and keep their order,
            // because Collections.sort is stable.
            if (o1.contains("_") && o2.contains("_")) {
                int v1 = 0;
                int v2 = 0;
                try {
                    v1 = Integer.parseInt(o1.substring(o1.lastIndexOf("_") + 1));
                    v2 = Integer.parseInt(o2.substring(o2.lastIndexOf("_") + 1));
                }catch (Exception ex){
                    PkLog.logException(ex);
                }
                return v1 - v2;
            }
            return 0;
        }
    }

    /**
     * Only records the request. The check or download already in flight completes, and its
     * callback reads the flag.
     */
    private void markCancelled() {
        this.cancelled.set(true);
    }

    /**
     * False while a forced update is flagged, so checkUpdate sends "0" for every version.
     * Otherwise true only if the material directory has at least one entry; errors count as no
     * resources.
     */
    private boolean hasLocalResources() {
        try {
            if (PkManagerImpl.getInstance().getMagicPhoto() == null || !PkManagerImpl.getInstance().getMagicPhoto().isForceUpdate()) {
                String materialDir = PkUtils.getMaterialDir(activity.getApplicationContext());
                File dir = new File(materialDir);
                if (dir.exists() && dir.list() != null && dir.list().length > 0) {
                    return true;
                }
            }
        } catch (Exception ex) {
            PkLog.logException(ex);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // A dialog tap after a download error restarts the whole flow from the version check,
        // reusing the current dialog.
        checkUpdate();

    }

    /**
     * Pairs a downloaded zip with the directory it replaces.
     */
    class UnzipItem {
        String source;
        String target;

        public UnzipItem(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    /**
     * Receives a finished DownloadTask together with its success flag.
     */
    private interface TaskCallback {
        void over(DownloadTask task, boolean success);
    }

    private void initOverCallback() {
        // Built once in the constructor and shared by every DownloadTask.
        overCallback = (task,  success) -> onTaskOver(task, success);
    }
    /**
     * Each call opens a new dialog and starts the check again.
     */
    public void start(){
        startUpdate();
    }
}
