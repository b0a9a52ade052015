package cn.zenbevo.cmss.mcoa.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The process the push SDK runs its connection in (handed to PushManager.initialize). */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
