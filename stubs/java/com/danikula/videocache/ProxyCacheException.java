package com.danikula.videocache;

/** Stand-in for the video-cache library (not served): a failure while fetching or caching a video. */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }
}
