// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. The screens that show the player's state.
package me.wcy.music.event;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.service.ProxyView;

public final class MusicListenerManager {
    private static final MusicListenerManager INSTANCE = new MusicListenerManager();
    private final List<ProxyView> mViews = new ArrayList<>();

    public static MusicListenerManager getInstance() {
        return INSTANCE;
    }

    public void register(ProxyView view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    public void unregister(ProxyView view) {
        mViews.remove(view);
    }
}
