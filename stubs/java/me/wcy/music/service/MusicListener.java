// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. What a screen hears from the player.
package me.wcy.music.service;

import me.wcy.music.model.Music;

public interface MusicListener {
    void onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    void onPublish(int progress);

    void onBufferingUpdate(int percent);
}
