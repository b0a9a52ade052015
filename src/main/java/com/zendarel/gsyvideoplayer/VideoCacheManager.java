/*
 * Holds one lazily created instance that stores a CacheListener and offers a cacheVideo entry
 * point taking a flag, a start/end pair and two files. The listener interface declares no methods.
 */
package com.zendarel.gsyvideoplayer;

import java.io.File;

public class VideoCacheManager {

    private static VideoCacheManager instance = null;

    private boolean initialized = false;

    private VideoCacheManager() {

    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }


    private CacheListener listener;

    public interface CacheListener {

    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }


    public void cacheVideo(boolean enabled, int start, int end, File file, File file2) {

    }
}
