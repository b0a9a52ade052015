/*
 * IntentService worker that reads every cached TrainInfo from TrainCacheDb on its background
 * thread and logs each one. start() sends it an intent with its own action; null intents and
 * intents with any other action are ignored. Nothing is uploaded or changed, so running it again
 * only repeats the logging.
 */
package com.zendarel.train.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zendarel.train.bean.TrainInfo;
import com.zendarel.train.cache2.TrainCacheDb;

import java.util.List;

public class UploadStudyTimeService extends IntentService {
    public static final String UPLOAD_STUDY_TIME_ACTION = "UPLOAD_STUDY_TIME_ACTION";

    /**
     * Queues work on the service; IntentService handles the intents one at a time, off the main
     * thread.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UploadStudyTimeService.class);
        intent.setAction(UPLOAD_STUDY_TIME_ACTION);
        context.startService(intent);

    }

    public UploadStudyTimeService() {
        super("UploadStudyTimeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (!TextUtils.equals(UPLOAD_STUDY_TIME_ACTION, intent.getAction())) {
            return;
        }
        //获取所有数据
        List<TrainInfo> list = TrainCacheDb.getInstance().getAllInfos();
        // The list from getAllInfos is iterated directly, so it must not be null.
        for (TrainInfo info : list) {
            Log.i("UploadStudyTime", "===============info: " + info.toString());
        }

    }
}
