/*
 * Receives the package-specific "noti_to_remote" broadcast and turns the integer in the
 * "noti_romote_key_id" extra into one call on the UploadManager singleton: an app-start check, an
 * account refresh, or an upload with one of two type codes. A null intent, a different action,
 * missing extras or an unlisted key does nothing, and any Exception is dropped.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.upload.UploadManager;

/**
 * 远程进程接收器
 */
public final class RemoteNotiReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if(intent == null) {
                return;
            }
            String action = AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_remote", context.getPackageName());
            Bundle bundle;
            if(action.equals(intent.getAction())) {

                if((bundle = intent.getExtras()) != null) {
                    int key = bundle.getInt("noti_romote_key_id");

                    if(1098 == key){ //启动
                        AmberUploader.logInfo("APP 打开");
                        UploadManager.getInstance().submitCheck(context);
                    } else if(1198 == key){
                        UploadManager.getInstance().refreshAccount(context);

                    } else if(1298 == key){
                        // Keys 1298 and 1398 both trigger upload type 13, and 1498 and 1598 both
                        // trigger type 481, so each pair has the same effect here.
                        UploadManager.getInstance().triggerUpload(context, 13);

                    } else if(1398 == key){
                        UploadManager.getInstance().triggerUpload(context, 13);

                    } else if(1498 == key){
                        UploadManager.getInstance().triggerUpload(context, 481);

                    } else if(1598 == key){
                        UploadManager.getInstance().triggerUpload(context, 481);
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

}
