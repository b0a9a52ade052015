/*
 * Turns text into speech through an AIAgent and feeds the returned audio to a playback handler,
 * with an ongoing notification that has a close button. onCreate registers a receiver, initializes
 * the audio player, marks the BroadcastManager as stopped and registers itself as its listener, so
 * later texts arrive through onBroadcastStart. onStartCommand takes the activity's Messenger and
 * bean, creates the agent and the notification. The agent's login event (13) then starts the first
 * synthesis. Closing from the notification or destroying the service stops the audio and sends
 * message 4 so the activity finishes. The agent is torn down on a background thread, after which
 * the queue is processed again.
 */
package cn.zenbevo.cmss.iflylib;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.audio.AudioPlayer;
import com.audio.PlaybackHandlerHolder;
import com.audio.TtsTextProcessor;
import com.elsavan.bean.BroadcastBean;
import com.elsavan.broadcast.BroadcastManager;
import com.elsavan.broadcast.BroadcastStartListener;
import com.zendarel.ai.AIAgent;
import com.zendarel.ai.AIEvent;
import com.zendarel.ai.AIListener;
import com.zendarel.ai.AIMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceBroadcastService extends Service implements BroadcastStartListener {

    private final String TAG = VoiceBroadcastService.class.getSimpleName();
    public final static String BROADCAST_BEAN = "broadcast_bean";
    /**
     * Reused each time cancelPlay tells the activity to finish.
     */
    private Message mMessage;
    /**
     * Set from the start intent; it stays null when absent or when reading the extras fails, which
     * disables both the notification's tap action and the finish message.
     */
    private Messenger mMessenger;
    /**
     * Comes from initAudioTrack and is used only to cancel notification 100, the same id that
     * createNotification posts through mNotificationManager.
     */
    private NotificationManager notificationManager;
    private BroadReceiver mReceiver;

    /*通知栏*/
    private RemoteViews remoteViews;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    /*音频服务*/
    private AIAgent mAIAgent = null;
    /**
     * The text being spoken, set by onStartCommand or onBroadcastStart. The login, disconnect and
     * end-of-speech handlers read it.
     */
    private BroadcastBean mBroadcastBean;
    /**
     * Compared by code in startBroadcast, so the same bean is not sent twice.
     */
    private BroadcastBean mLastBroadcastBean; //用于避免重复广播

    private AIListener mAIListener = new AIListener() {
        @Override
        public void onEvent(AIEvent event) {
            // Types as the logs label them: 1 is a result, 2 an error, 13 a successful login and
            // 14 a disconnect.
            switch (event.eventType) {
                case 1:
                    Log.i(TAG, "on event: " + event.eventType);
                    try {
                        // Takes the first data entry and its first content item. A missing key or
                        // index throws and is caught below, so that event is ignored.
                        final JSONObject json = new JSONObject(event.info);
                        final JSONArray data = json.getJSONArray("data");
                        JSONObject obj = data.getJSONObject(0);
                        JSONObject params = obj.getJSONObject("params");
                        JSONObject content = obj.getJSONArray("content").getJSONObject(0);

                        // The content id is the key under which the audio bytes sit in event.data.
                        if (content.has("cnt_id")) {
                            final String cnt_id = content.getString("cnt_id");
                            String sub = params.optString("sub");
                            // Only "tts" results are played: the bytes go as "buffer" in message 1
                            // to the shared playback handler.
                            if ("tts".equals(sub)) {
                                final byte[] audio = event.data.getByteArray(cnt_id);
                                Bundle bundle = new Bundle();
                                bundle.putByteArray("buffer", audio);
                                Message msg = PlaybackHandlerHolder.handler.obtainMessage();
                                msg.what = 1;
                                msg.setData(bundle);
                                PlaybackHandlerHolder.handler.sendMessage(msg);
                            }

                            /*发送播完的通知*/
                            Object vocallen = params.get("lrst");
                            // lrst equal to the string "1" marks the last chunk of the speech.
                            if ("1".equals(vocallen)) {
                                //end of tts
                                if (BroadcastManager.getInstance().isEnabled()) {
                                    /*设置计时任务*/
                                    final Timer timer = new Timer();
                                    // Captured now, because onBroadcastStart may replace
                                    // mBroadcastBean before the timer fires.
                                    final BroadcastBean finishedBean = mBroadcastBean;
                                    // Allows 240 ms per character for playback to finish: a
                                    // 25-character text waits 6000 ms before it is removed.
                                    int delayTime = mBroadcastBean.getStrToBroad().length() * 240;//毫秒
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // Runs on the timer thread: it clears the stopped
                                            // flag, removes the finished bean from the manager and
                                            // cancels the timer so its thread ends.
                                            BroadcastManager.getInstance().setStopped(false);
                                            BroadcastManager.getInstance().removeBroadcast(finishedBean);
                                            timer.cancel();
                                        }
                                    }, delayTime);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any parse or playback-dispatch failure is only printed.
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Log.i(TAG, "on event: " + event.eventType);
                    String msg = "错误: " + event.arg1 + "\n" + event.info;
                    Logger.i(TAG, msg);
                    break;
                case 13:
                    Logger.i(TAG, "登录服务器成功");
                    // Synthesis waits for login, so a text from onStartCommand is first sent here.
                    startBroadcast(mBroadcastBean);
                    break;
                case 14:
                    Logger.i(TAG, "断开连接");
                    /*连接断开且无网络时，提示断网*/
                    if (!NetworkUtils.isNetworkAvailable(VoiceBroadcastService.this) && "broad_text".equals(mBroadcastBean.getBroadType())) {
                        PromptUtils.showToast(VoiceBroadcastService.this, "网络已断开，请返回重试");
                        try {
                            if (notificationManager != null) {
                                notificationManager.cancel(100);
                            }
                            AudioPlayer.getInstance().stop();
                        } catch (Exception e) {
                            Logger.e(TAG, "cancelPlay-->" + e.getMessage());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Setting the stopped flag and registering this service as listener tell
        // VoiceBroadcastActivity to hand later texts straight here instead of starting the service
        // again.
        regFilter();

        /*初始化广播音频*/
        initAudioTrack();

        /*设置标志*/
        BroadcastManager.getInstance().setStopped(true);

        /*设置监听器*/
        BroadcastManager.getInstance().setListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (for example on a system restart) leaves all state as it was.
        if (intent != null) {
            try {
                // If an exception occurs, mMessenger is reset while mBroadcastBean may keep the
                // value from an earlier start.
                mMessenger = (Messenger) intent.getExtras().get("messenger");
                mBroadcastBean = intent.getExtras().getParcelable(BROADCAST_BEAN);
            } catch (Exception e) {
                e.printStackTrace();
                mMessenger = null;
            }

            // Creates the agent at most once and posts the notification only if both the bean and
            // the agent exist. Speech begins after the agent's login event.
            if (mBroadcastBean != null && checkAIAgent()) {
                createNotification();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 构建通知栏
     */
    @SuppressLint("NewApi")
    private void createNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.layout_float_window);

        //获取管理器
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        // The tap-to-open action is added only when an activity Messenger was supplied.
        if (mMessenger != null) {

            /*点击通知进入的页面*/
            Intent intent = new Intent(VoiceBroadcastService.this, VoiceBroadcastActivity.class);
            // Request codes 1 and 2 keep the open and close PendingIntents apart under
            // FLAG_UPDATE_CURRENT.
            PendingIntent pi = PendingIntent.getActivity(VoiceBroadcastService.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.fl_window_layout, pi);
        }

        /*关闭按钮设置*/
        Intent closeIntent = new Intent();
        // This action is the one BroadReceiver handles, so tapping the close icon runs cancelPlay.
        closeIntent.setAction("com.example.musicplayer.close");//发广播
        PendingIntent piClose = PendingIntent.getBroadcast(VoiceBroadcastService.this, 2, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close_notify, piClose);

        mBuilder.setSmallIcon(R.drawable.ic_close_grey1);
        mBuilder.setContent(remoteViews);
        // An ongoing notification cannot be swiped away; it goes away only through cancel(100).
        mBuilder.setOngoing(true);
        mNotificationManager.notify(100, mBuilder.build());
    }

    /**
     * 注册广播接收器
     */
    private void regFilter() {
        // Several actions are registered, but the receiver acts only on the close action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.musicplayer.listitem");
        intentFilter.addAction("com.example.musicplayer.pause");
        intentFilter.addAction("com.example.musicplayer.play");
        intentFilter.addAction("com.example.musicplayer.next");
        intentFilter.addAction("com.example.musicplayer.prv");
        intentFilter.addAction("com.example.musicplayer.close");

        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.setPriority(1000);

        if (mReceiver == null) {
            mReceiver = new BroadReceiver();
        }
        // Registered on the application context, so onDestroy must unregister from that same
        // context.
        getApplicationContext().registerReceiver(mReceiver, intentFilter);
    }

    private void initAudioTrack() {
        AudioPlayer.getInstance().init();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    private boolean checkAIAgent() {
        if (mAIAgent == null) {
            Logger.i(TAG, "start create AI agent");
            // Creation needs the asset config and the listener that handles all agent events.
            mAIAgent = AIAgent.createAgent(this, getAIParams(), mAIListener);
        }
        if (mAIAgent == null) {
            Logger.i(TAG, "mAIAgent创建失败");
        } else {
            Logger.i(TAG, "mAIAgent创建成功");
        }
        // False means agent creation failed, and onStartCommand then skips the notification.
        return mAIAgent != null;
    }

    private String getAIParams() {
        String params = "";
        AssetManager assetManager = getResources().getAssets();
        try {
            // Reads the whole asset, sized by available(). On an IOException it returns an empty
            // string.
            InputStream ins = assetManager.open("cfg/ai.cfg");
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void startBroadcast(BroadcastBean bean) {
        /*避免重复广播*/
        if (bean != null && (mLastBroadcastBean == null || bean.getCode() != mLastBroadcastBean.getCode())) {
            if (bean != null) {
                try {
                    String originalText = bean.getStrToBroad();
                    String textToast = TtsTextProcessor.getInstance().process(originalText);

                    // When the processed text is empty nothing is sent and mLastBroadcastBean is
                    // unchanged, so the same bean can be tried again.
                    if (!TextUtils.isEmpty(textToast)) {
                        /* 发送合成消息 */
                        byte[] bytes = textToast.getBytes("utf-8");
                        // The text is sent as UTF-8 bytes with the TTS subject and voice settings
                        // in the parameter string.
                        String params = "subject=tts,data_type=text,voice_name=xiaoyan";
                        AIMessage message = new AIMessage(2, 0, 0, params, bytes);
                        mAIAgent.sendMessage(message);
                        // Recorded only after the message goes out, so a failed send does not
                        // block a retry.
                        mLastBroadcastBean = bean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancels the notification, tells the activity to finish with message 4, then stops audio. The
     * audio stop is in its own try, so a failed message send does not skip it.
     */
    private void cancelPlay() {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(100);
            }
            if (mMessenger != null) {
                mMessage = Message.obtain();
                mMessage.what = 4;
                mMessenger.send(mMessage);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.e(TAG, "sendCancelMsg-->" + e.getMessage());
        }

        try {
            AudioPlayer.getInstance().stop();
        } catch (Exception e) {
            Logger.e(TAG, "cancelPlay-->" + e.getMessage());
        }
    }

    @Override
    public void onBroadcastStart(BroadcastBean bean) {
        // Reached from VoiceBroadcastActivity when this service is already the listener. The agent
        // has already logged in, so synthesis starts at once.
        mBroadcastBean = bean;
        startBroadcast(bean);
    }


    public class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.example.musicplayer.close":
                    // The playback queue is cleared before cancelling, so the current text is
                    // stopped along with everything waiting behind it.
                    Logger.i("执行cancelPlay()");
                    /*清空播放队列*/
                    BroadcastManager.getInstance().clear();
                    cancelPlay();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // Also sends message 4, so an activity still showing is finished when the service is
        // destroyed.
        cancelPlay();

        /*清除标志*/
        BroadcastManager.getInstance().setStopped(false);

        /*注销广播监听*/
        BroadcastManager.getInstance().setListener(null);

        if (mReceiver != null) {
            getApplicationContext().unregisterReceiver(mReceiver);
        }
        // The agent is destroyed off the main thread. The queue is processed only if an agent
        // existed, once it is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAIAgent != null) {
                    mAIAgent.destroy();
                    mAIAgent = null;

                    /*播放缓存队列*/
                    BroadcastManager.getInstance().processQueue();
                }
            }
        }).start();

        super.onDestroy();
    }
}
