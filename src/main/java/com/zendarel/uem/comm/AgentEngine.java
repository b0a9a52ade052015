package com.zendarel.uem.comm;

import android.app.Application;
import android.content.Context;

import com.zendarel.uem.amberio.AgentState;
import com.zendarel.uem.amberio.UEMAgent;
import com.zendarel.uem.config.UploadConfigRequest;
import com.zendarel.uem.statistics.aplist.AppListCollector;
import com.zendarel.uem.statistics.crash.CrashReporter;
import com.zendarel.uem.upload.AlarmTrigger;
import com.zendarel.uem.upload.RequestDispatcher;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.util.MainPreferences;
import com.zendarel.uem.util.PreferenceStore;
import com.zendarel.uem.util.ReceiverManager;

/**
 * Starts the agent with automatic collection: keeps the app key and channel, hooks activities,
 * crashes, screen and heartbeat broadcasts, collects the app list, asks the collector for the upload switches and opens
 * the first session.
 */
public final class AgentEngine {

    public static void startWithNopoint(Context context, String appKey, String channel) {
        Context app = context.getApplicationContext();
        PreferenceStore.getInstance(app).putString("keyValue", appKey);
        MainPreferences.getInstance(app).putString("keyValue2", appKey);
        MainPreferences.getInstance(app).putString("channelValue2", channel);
        AgentController.getInstance().setServiceStarted(true);
        AgentState.agentEnabled = true;
        if (app instanceof Application) {
            UEMAgent.registerActivityLifecycleCallbacks((Application) app);
        }
        CrashReporter.getInstance().install(app);
        ReceiverManager.getInstance().registerScreenReceiver(app);
        ReceiverManager.getInstance().registerReceivers(app);
        AlarmTrigger.getInstance(app).schedule(app);
        AppListCollector.getInstance().registerInstallReceiver(app);
        AppListCollector.getInstance().collect(app, true);
        RequestDispatcher.getInstance().dispatch(new UploadConfigRequest(app, ServerUrls.controlUrl, appKey));
        UploadManager.getInstance().submitCheck(app);
    }
}
