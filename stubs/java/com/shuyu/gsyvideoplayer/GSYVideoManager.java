package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.danikula.videocache.CacheListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer (not served): the one media player all player views share. It plays
 * the given address with the platform MediaPlayer and reports prepared, completion, buffering and
 * errors to the player view that started it. The option "seek-at-start" (ms) is applied once
 * prepared. Nothing is cached, so there is no cache file.
 */
public class GSYVideoManager implements GSYVideoViewBridge, CacheListener {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private MediaPlayer mediaPlayer;
    private GSYBaseVideoPlayer listener;
    private List<VideoOptionModel> options = new ArrayList<>();
    private Surface surface;
    private int videoType;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** The player core to use; the platform MediaPlayer serves every type here. */
    public void setVideoType(Context context, int type) {
        videoType = type;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        options = optionModelList == null ? new ArrayList<>() : optionModelList;
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void prepare(String url, Map<String, String> headers, boolean looping, float speed) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            for (VideoOptionModel option : options) {
                if ("seek-at-start".equals(option.getName()) && option.getValueInt() > 0) {
                    mp.seekTo(option.getValueInt());
                }
            }
            if (listener != null) listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onAutoCompletion();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) listener.onBufferingUpdate(percent);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            if (surface != null) player.setSurface(surface);
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public CacheListener getCacheListener() {
        return this;
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    }

    /** The local file of the video being played from the cache; none, as nothing is cached. */
    public String getCacheFilePath() {
        return null;
    }

    public static void releaseAllVideos() {
        INSTANCE.releaseMediaPlayer();
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onVideoReset();
            INSTANCE.listener = null;
        }
    }

    /** Leaves full screen if a full-screen player is showing in the activity; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return false;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View full = content.findViewWithTag(GSYBaseVideoPlayer.FULLSCREEN_TAG);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
