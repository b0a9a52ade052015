/*
 * Drives the SDK from screen-on and screen-off broadcasts. Screen-on re-registers receivers,
 * re-arms the heartbeat alarm and notifies UploadScheduler. Screen-off marks uploading, notifies
 * the scheduler, cancels the alarm, unregisters receivers, and then records a start entry keyed by
 * the stored "ocinfo_id". Exceptions inside the handling are dropped.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.upload.AlarmTrigger;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.upload.UploadScheduler;
import com.zendarel.uem.util.PreferenceStore;
import com.zendarel.uem.util.ReceiverManager;

/**
 * 监听屏幕变化
 */
public final class ScreenReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        try{
            if(action != null){
                if(action.equals(Intent.ACTION_SCREEN_ON)){ //亮屏
                    AmberUploader.logInfo("亮屏广播");

                    ReceiverManager.getInstance().registerReceivers(context);

                    AlarmTrigger.getInstance(context).schedule(context.getApplicationContext());

                    UploadScheduler.getInstance(context).onScreenOn();
                }else if(action.equals(Intent.ACTION_SCREEN_OFF)){ //黑屏

                    UploadManager.getInstance().setUploading();
                    UploadScheduler.getInstance(context).onScreenOff();
                    AlarmTrigger.getInstance(context).cancel();

                    // The timestamp is taken before the receivers are unregistered. It is passed
                    // to recordStart with the stored "ocinfo_id", which is an empty string if none
                    // was saved.
                    long currentTime = System.currentTimeMillis();

                    AmberUploader.logInfo("息屏广播");

                    ReceiverManager.getInstance().unregisterAll(context);

                    UploadManager.getInstance().recordStart(context, currentTime, PreferenceStore.getInstance(context).getString("ocinfo_id", ""));
                }
            }
        }catch(Exception e){
        }
    }

}
