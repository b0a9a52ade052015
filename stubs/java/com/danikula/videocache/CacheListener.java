package com.danikula.videocache;

import java.io.File;

/** Stand-in for the video-cache library (not served): told how much of a video is cached. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
