// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. What the app hands the player at start.
package me.wcy.music.module;

import android.app.Application;

public interface IMusicModule {
    String getBaseUrl();

    Application getApplication();
}
