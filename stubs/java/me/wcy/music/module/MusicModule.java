// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. Keeps what the app handed it.
package me.wcy.music.module;

public final class MusicModule {
    private static final MusicModule INSTANCE = new MusicModule();
    private IMusicModule mModule;

    public static MusicModule getInstance() {
        return INSTANCE;
    }

    public void init(IMusicModule module) {
        mModule = module;
    }

    public IMusicModule getModule() {
        return mModule;
    }
}
