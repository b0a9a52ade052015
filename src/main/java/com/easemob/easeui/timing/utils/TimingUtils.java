package com.easemob.easeui.timing.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.easemob.easeui.timing.ui.bean.ExtInfo;
import com.easemob.easeui.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Attachments of timed messages: the JSON list of them, picked files, recordings and their playback. */
public class TimingUtils {
    private static TimingUtils instance;
    private MediaPlayer player;

    public static synchronized TimingUtils getInstance() {
        if (instance == null) {
            instance = new TimingUtils();
        }
        return instance;
    }

    /** The attachments a JSON array names; empty where there are none. */
    public List<ExtInfo> getListByGson(String json) {
        List<ExtInfo> list = new Gson().fromJson(json, new TypeToken<List<ExtInfo>>() {
        }.getType());
        return list == null ? new ArrayList<ExtInfo>() : list;
    }

    /** The file a picked item's address stands for. */
    public String getRealPathFromUri(Context context, String uri) {
        String path = StringUtils.getPath(context, Uri.parse(uri));
        return path == null ? uri : path;
    }

    /** The length of a recording in whole seconds; 0 where it cannot be read. */
    public int getRecordDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return (int) (StringUtils.getLongSafely(duration) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Plays a recording, stopping the one that plays. */
    public void playUrl(String path) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            player = null;
        }
    }
}
