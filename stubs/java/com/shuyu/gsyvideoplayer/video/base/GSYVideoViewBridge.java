package com.shuyu.gsyvideoplayer.video.base;

import android.media.MediaPlayer;

import com.danikula.videocache.CacheListener;

/** Stand-in for GSYVideoPlayer (not served): what a player view asks of the shared media player. */
public interface GSYVideoViewBridge {
    MediaPlayer getMediaPlayer();

    void releaseMediaPlayer();

    CacheListener getCacheListener();
}
