// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. The player's service; a stop command pauses the player.
package me.wcy.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PlayService extends Service {

    public static void startCommand(Context context, String action) {
        if ("me.wcy.music.ACTION_STOP".equals(action)) {
            MusicServiceController.getInstance().pause();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
