package com.danikula.videocache;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video-cache library (not served): no local proxy is run, so every video is
 * played from its original URL and nothing is cached.
 */
public class HttpProxyCacheServer {
    private final List<CacheListener> listeners = new ArrayList<>();

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
