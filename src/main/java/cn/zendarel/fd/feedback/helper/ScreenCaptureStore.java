/*
 * A process-wide singleton that remembers the last screenshot time, recording duration and capture
 * path. Each value is backed by the "file_main" preference store. Getters load lazily from
 * preferences while the cached value is 0 or empty. Setters write through to preferences and
 * update the cache.
 */
package cn.zendarel.fd.feedback.helper;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.cache.PrefsRegistry;

import java.io.File;

public class ScreenCaptureStore {
    private static ScreenCaptureStore instance;
    private long mDuration;
    private String path;
    private long shotTime;

    public static ScreenCaptureStore getInstance() {
        if (instance == null) {
            instance = new ScreenCaptureStore();
        }
        return instance;
    }

    public long getShotTime() {
        // 0 doubles as "not loaded", so a stored 0 is re-read from preferences on every call.
        if (this.shotTime == 0) {
            this.shotTime = PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").getLong("screen_shot_time", 0L);
        }
        return this.shotTime;
    }

    public void setShotTime(long shotTime) {
        PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").putLong("screen_shot_time", shotTime);
        this.shotTime = shotTime;
    }

    public long getDuration() {
        if (this.mDuration == 0) {
            this.mDuration = PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").getLong("screen_record_duration", 0L);
        }
        return this.mDuration;
    }

    /**
     * Returns the path only while the file exists. A missing file yields null but keeps the cached
     * path, so the same path is returned again once a file reappears there.
     */
    public String getPath() {
        if (StringUtils2.isEmpty(this.path)) {
            this.path = PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").getString("screen_shot_path");
            if (StringUtils2.isEmpty(this.path)) {
                return null;
            }
        }
        if (new File(this.path).exists()) {
            return this.path;
        }
        return null;
    }

    public void setPath(String path) {
        // A null or empty path here makes the next getPath fall back to reading preferences.
        this.path = path;
        PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").putString("screen_shot_path", this.path);
    }

    public void setDuration(long duration) {
        PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").putLong("screen_record_duration", duration);
        this.mDuration = duration;
    }
}
