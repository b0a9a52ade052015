/*
 * Runs one captured event through storage. It writes the action's JSON to the event table with
 * type 83. Then, when getNbpCounts is nonzero, getUploadControl returns 1 and getNbp is nonzero,
 * it counts all stored events and calls NpsNotifier.notifyRemote once that count reaches the
 * threshold.
 */
package com.zendarel.uem.amberio.nps.npsevent;

import android.content.Context;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.bean.NpsAction;
import com.zendarel.uem.upload.BaseTask;
import com.zendarel.uem.util.UploadSettings;

/**
 * 无埋点事件Task
 */

final class NpsEventTask extends BaseTask {

    /**
     * Set by NpsEventStore.recordEvent; the context opens the store and reads the settings.
     */
    private NpsAction action;
    private Context context;

    /**
     * Default Constructor
     *
     * @param action  无埋点事件
     * @param context 上下文对象
     */
    NpsEventTask(NpsAction action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        AmberUploader
                .mutedLog("\u6dfb\u52a0\u65e0\u57cb\u70b9\u4e8b\u4ef6:" + action.toJson());

        NpsEventStore.getInstance(context).insertEvent(action.toJson(), 83);

        int uploadControlStatus = new UploadSettings().getUploadControl(context);
        int nbpStatus = new UploadSettings().getNbp(context);
        int nbpCounts = new UploadSettings().getNbpCounts(context);

        // Example: with a threshold of 50, any run that leaves 50 or more stored events sends a
        // notify, and so does each later run while the count stays at or above 50.
        if (nbpCounts != 0 && 1 == uploadControlStatus && nbpStatus != 0) {
            int count = NpsEventStore.getInstance(context).countEvents();
            if (count >= nbpCounts) {
                AmberUploader
                        .mutedLog("\u65e0\u57cb\u70b9\u4e8b\u4ef6\u8bbf\u95ee\u6570\u636e\u91cf\u89e6\u53d1\u9608\u503c "
                                + nbpCounts + "  " + count);
                NpsNotifier.notifyRemote(context);
            }
        }
    }
}
