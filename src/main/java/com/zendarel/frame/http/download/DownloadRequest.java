/*
 * Holds one download's URL, method, maps, save directory and resume state, and prepares its target
 * file. DownloadTask's builder fills it in and calls prepareFile once on build. That call picks
 * the file name, clears finished APKs and, for a resumable request, sets the offset that
 * HttpConnection sends as a Range header.
 */
package com.zendarel.frame.http.download;

import android.os.Environment;
import android.text.TextUtils;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.utils.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：下载请求的内容
 */
public class DownloadRequest {

    /**
     * Defaults to POST unless the builder sets GET.
     */
    private HttpMethod method = HttpMethod.POST;
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;

    private boolean resumable;
    private long resumeOffset = 0;
    private String newVersion;

    private File file;
    private String saveDir;
    private String defaultDir;

    protected DownloadRequest(String url) {
        this.url = url;
        headers = new HashMap<>();
        params = new HashMap<>();
        // Default target folder is Download/APK under external storage; setSaveDir replaces it and
        // must be called before prepareFile.
        saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Download" + File.separator + "APK";
        defaultDir = Environment.DIRECTORY_DOWNLOADS + File.separator;
    }

    protected void prepareFile() {
        try {
            String fileName;
            fileName = "IMP_" + System.currentTimeMillis() + ".apk" + ".temp";
            // A versioned name is the same for the same URL and version, so a later run finds the
            // earlier partial file and resumes it; without a version, resuming is turned off and
            // the timestamp name is kept.
            if (resumable && !TextUtils.isEmpty(newVersion)) {
                fileName = "IMP_" + MD5Util.MD5(url + newVersion) + ".apk.temp";
            } else {
                resumable = false;
            }
            file = new File(saveDir, fileName);
            // Finished files end in .apk, not .apk.temp, so this keeps the partial downloads that
            // a resume needs.
            cleanOldApks(file.getParentFile());
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else {
                if (resumable) {
                    // Example: an existing 5000-byte temp file gives offset 5000, so the request
                    // asks for the bytes from 5000 on.
                    resumeOffset = file.length();
                }
            }
        } catch (Exception e) {
            // On failure the file may stay unset, which DownloadWorker reports as a file creation
            // failure.
            Logs.logE(e);
        }
    }

    private void cleanOldApks(File fileDir) {
        try {
            if (fileDir.exists()) {
                File[] apks = fileDir.listFiles();
                if (apks != null && apks.length > 0) {
                    for (int i = 0; i < apks.length; i++) {
                        File f = apks[i];
                        if (!f.isDirectory()) {
                            String fName = f.getName();
                            if (fName.startsWith("IMP_") && fName.endsWith(".apk")) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public File getFile() {
        return file;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isResumable() {
        return resumable;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public void setSaveDir(String fileDir) {
        saveDir = fileDir;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
