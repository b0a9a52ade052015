// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. One song: its title and address.
package me.wcy.music.model;

public class Music {
    private final String title;
    private final String path;

    public Music(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
