// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. The listeners of the player.
package me.wcy.music.manager;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.service.MusicListener;

public final class MusicManager {
    private static final MusicManager INSTANCE = new MusicManager();
    private final List<MusicListener> mListeners = new ArrayList<>();

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    public void addListener(MusicListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(MusicListener listener) {
        mListeners.remove(listener);
    }
}
