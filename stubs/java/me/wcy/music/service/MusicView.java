// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. A screen that shows the player's state.
package me.wcy.music.service;

public interface MusicView extends MusicListener {
}
