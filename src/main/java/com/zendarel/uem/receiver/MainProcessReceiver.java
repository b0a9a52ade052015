/*
 * Handles notifications sent from other processes of the same app. It acts only when running in
 * the main process, whose name equals the package name, and only for the package-specific
 * "noti_to_main" action. An integer opcode in the "data_int" extra selects the work: flush or
 * end-and-save page records, replace the session id held by AgentController, or persist a block of
 * upload settings. Unknown opcodes and any Exception are silently ignored.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npspage.PageTracker;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.statistics.page.PageManager;
import com.zendarel.uem.util.UploadSettings;

/**
 * 主进程 BroadcastReceiver：在 onReceive() 中获取广播并处理
 */
public final class MainProcessReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            String action = intent.getAction();
            Bundle data2Send = intent.getExtras();

            final String packageName = context.getPackageName();
            final String currentProcessName = AmberUploader.getCurrentProcessName(context);
            // A process whose name differs from the package name does nothing, so the work below
            // runs only in the main process.
            if(packageName.equals(currentProcessName)) { // 主进程

                AmberUploader.logInfo("收到来自子进程的广播");

                final String actionToMain = AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_main", context.getPackageName());
                if (actionToMain.equals(action)) {
                    // 区别不同通知事件
                    int operate = data2Send != null ? data2Send.getInt("data_int") : 0;
                    switch (operate) {
                        case 202: {
                            PageManager.getInstance().flushPages(context);
                            PageTracker.getInstance().saveAllPages(context);
                        }
                        break;

                        case 404: {
                            // 设置新的sessionid
                            String sessionId = data2Send.getString("data_int2");
                            // A null session id is stored as an empty string, so readers of
                            // sessionId get "" rather than null.
                            sessionId = sessionId == null ? "" : sessionId;
                            AgentController.getInstance().sessionId = sessionId;
                        }
                        break;

                        case 303: {
                            int[] config = data2Send.getIntArray("data_int2");
                            String nbpIdList = data2Send.getString("nps_ids_int", "");
                            // Without the array, defaults apply, e.g. page count 30 in slot 4 and
                            // NBP count 20 in slot 7. The nine slots are read by position in the
                            // order below, so senders must keep that order; an array shorter than
                            // nine stops at the first missing slot, after the earlier settings are
                            // already saved.
                            if(config == null) {
                                config = new int[] { 0x01, 0x01, 0x01, 0x01, 30,
                                        0x01, 0x01, 20, 0x01};
                            }
                            new UploadSettings().setUploadControl(context, config[0]);
                            new UploadSettings().setDeepLink(context, config[1]);
                            new UploadSettings().setPageInfoUpload(context, config[2]);
                            new UploadSettings().setEventUpload(context, config[3]);
                            new UploadSettings().setPageCount(context, config[4]);
                            new UploadSettings().setEventCount(context, config[5]);
                            new UploadSettings().setNbp(context, config[6]);
                            new UploadSettings().setNbpCounts(context, config[7]);
                            new UploadSettings().setUploadCrash(context, config[8]);
                            new UploadSettings().setNbpIdConfig(context, nbpIdList);
                        }
                        break;

                        case 101: {
                            // Pages are marked ended before they are flushed, and tracked pages
                            // are ended before they are saved, unlike opcode 202, which saves them
                            // as they are.
                            PageManager.getInstance().markPagesEnded(context);
                            PageManager.getInstance().flushPages(context);
                            PageTracker.getInstance().endAllPages(context);
                            PageTracker.getInstance().saveAllPages(context);
                        }
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }
}
