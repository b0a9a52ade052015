package com.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The handler that takes speech chunks (what 1, bytes under "buffer") to the player. */
public final class PlaybackHandlerHolder {

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AudioPlayer.getInstance().write(msg.getData().getByteArray("buffer"));
            }
        }
    };

    private PlaybackHandlerHolder() {
    }
}
