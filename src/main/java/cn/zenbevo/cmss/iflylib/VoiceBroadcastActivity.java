/*
 * Shows a screen that displays text while the text is spoken aloud. The static goToBroadcast
 * checks the network and starts the activity with the text in its extras. onCreate reads the text,
 * binds the views and wraps the text in a BroadcastBean of type "broad_text". That bean either
 * starts VoiceBroadcastService, which gets a Messenger back to this activity, or goes straight to
 * a service already registered as the BroadcastManager listener. The service finishes the screen
 * by sending message 4, and onDestroy stops the service.
 */
package cn.zenbevo.cmss.iflylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.cunoraz.gifview.library.GifView;
import com.elsavan.bean.BroadcastBean;
import com.elsavan.broadcast.BroadcastManager;
import com.zendarel.uem.amberio.UEMAgent;
import com.yhao.floatwindow.FloatWindow;

import me.wcy.music.service.MusicServiceController;

public class VoiceBroadcastActivity extends Activity {
    private final String TAG = VoiceBroadcastActivity.class.getSimpleName();

    /*广播的文件类型*/
    public static final String BROADCAST_TYPE = "broadcast_type";
    public static final int BROADCAST_IM = 16;            //广播的是IM消息
    public static final int BROADCAST_DOC = 17;

    public static final String BROADCAST_STR = "broadcast_str";

    private String mStrToBroad;
    private GifView mGifView;
    private ImageView mCloseView;
    private ImageView mStopBroadcastView;
    private TextView mContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_broadcast);
        // Order matters: initViews puts mStrToBroad into mContent, so the extras are read first,
        // and the broadcast starts only after the views exist.
        getIntentData();
        initViews();
        goToBroadcast();
    }

    private void getIntentData() {
        Bundle arg = getIntent().getExtras();
        // Expects the extras bundle that the static goToBroadcast attaches.
        mStrToBroad = arg.getString(BROADCAST_STR);

    }

    private void initViews() {
        mCloseView = (ImageView) findViewById(R.id.iv_close);
        mStopBroadcastView = (ImageView) findViewById(R.id.iv_stop_broadcast);
        mGifView = (GifView) findViewById(R.id.gif_image);
        mGifView.play();
        mContent = (TextView) findViewById(R.id.tv_content);
        mContent.setText(mStrToBroad);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Finishing leads to onDestroy, which stops the speaking service.
                finish();
            }
        });

        mStopBroadcastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Behaves the same as the close icon: finishing ends playback through onDestroy.
                finish();
            }
        });
    }

    private void goToBroadcast() {
        BroadcastBean bean = new BroadcastBean();
        bean.setStrToBroad(mStrToBroad);
        bean.setBroadType("broad_text");

        startBroadcast(bean);
    }


    /*广播文字逻辑*/

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 4 is what the service's cancelPlay sends through the Messenger, so closing
            // playback there also closes this screen.
            switch (msg.what) {
                case 4:
                    finish();
                    break;
            }
        }
    };


    public static void goToBroadcast(Context context, String body, int broadType) {
        // When offline, it only shows a toast and never starts the activity.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PromptUtils.showToast(context, "网络连接不可用，请检查网络");
            return;
        }

        Intent intent = new Intent(context, VoiceBroadcastActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(VoiceBroadcastActivity.BROADCAST_STR, body);
        bundle.putInt(VoiceBroadcastActivity.BROADCAST_TYPE, broadType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void startBroadcast(BroadcastBean bean) {
        /*停用缓存队列*/
        BroadcastManager.getInstance().setEnabled(false);

        /*暂停音乐播放*/
        if (FloatWindow.get("music") != null && MusicServiceController.getInstance().isPlaying()) {
            // Records that music was paused here, so the manager can resume it after the
            // broadcast.
            BroadcastManager.getInstance().setShouldResumeMusic(true);
            MusicServiceController.getInstance().pause();
        } else {
            BroadcastManager.getInstance().setShouldResumeMusic(false);
        }

        // The service registers itself as the listener in onCreate and clears it in onDestroy. A
        // null listener means no service is running, so one is started; otherwise the running
        // service gets the bean directly.
        if (BroadcastManager.getInstance().getListener() == null) {
            Intent intent = new Intent(this, VoiceBroadcastService.class);
            // Lets the service call back into this activity's handler, for example to finish it
            // with message 4.
            intent.putExtra("messenger", new Messenger(handler));
            Bundle bundle = new Bundle();
            bundle.putParcelable(VoiceBroadcastService.BROADCAST_BEAN, bean);
            intent.putExtras(bundle);
            startService(intent);
        } else {
            BroadcastManager.getInstance().getListener().onBroadcastStart(bean);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the service runs its onDestroy, which cancels the notification and the audio.
        super.onDestroy();
        /*停止服务*/
        stopService(new Intent(this, VoiceBroadcastService.class));
    }
}
