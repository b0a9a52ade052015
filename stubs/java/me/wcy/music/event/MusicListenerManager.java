// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. The screens that show the player's state.
package me.wcy.music.event;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.service.MusicView;

public final class MusicListenerManager {
    private static final MusicListenerManager INSTANCE = new MusicListenerManager();
    private final List<MusicView> mViews = new ArrayList<>();

    public static MusicListenerManager getInstance() {
        return INSTANCE;
    }

    public void register(MusicView view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    public void unregister(MusicView view) {
        mViews.remove(view);
    }
}
