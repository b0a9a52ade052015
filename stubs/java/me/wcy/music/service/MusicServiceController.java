// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. The player's state: nothing plays until a song is started, which this stand-in never does.
package me.wcy.music.service;

import me.wcy.music.model.Music;

public final class MusicServiceController {
    private static final MusicServiceController INSTANCE = new MusicServiceController();
    private Music mPlayingMusic;
    private boolean mPlaying;

    public static MusicServiceController getInstance() {
        return INSTANCE;
    }

    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPaused() {
        return mPlayingMusic != null && !mPlaying;
    }

    public void pause() {
        mPlaying = false;
    }

    public void playPause() {
        if (mPlayingMusic != null) {
            mPlaying = !mPlaying;
        }
    }
}
