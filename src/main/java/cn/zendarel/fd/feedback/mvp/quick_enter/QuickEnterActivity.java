/*
 * Shows a small entry card at the right edge, vertically centered, previewing the latest screen
 * capture held by ScreenCaptureStore. Tapping the card opens the feedback home screen and closes
 * this one. Tapping anywhere else, waiting eight seconds, or coming back after being stopped also
 * finishes the activity. A new intent to a running instance refreshes the preview without
 * rebuilding the layout. The timer created in initView is cancelled in onDestroy.
 */
package cn.zendarel.fd.feedback.mvp.quick_enter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.app.base.util.StatusBarUtils;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.helper.ScreenCaptureStore;
import cn.zendarel.fd.feedback.mvp.feedback_home.FeedbackHomeMainActivity;
import cn.zendarel.fd.feedback.mvp.quick_enter.view.QuickEnterView;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.image.ImageSource;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.Timer;
import java.util.TimerTask;

public class QuickEnterActivity extends AppCompatActivity {

    private QuickEnterView quickEnterView;

    /**
     * Holds the time of the last accepted tap on the card. Starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    private Timer timer;

    void initView() {
        try {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            quickEnterView = new QuickEnterView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutUtil.dpToPx(this, 95), LayoutUtil.dpToPx(this, 128));
            params.setMargins(0, 0, LayoutUtil.dpToPx(this, 30), 0);
            relativeLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            relativeLayout.addView(quickEnterView, params);
            setContentView(relativeLayout);

            // The preview loads only when the stored path contains a non-whitespace character.
            // Otherwise the image view keeps its default content.
            if (StringUtils2.hasNonWhitespace(ScreenCaptureStore.getInstance().getPath())) {
                ImageLoadManager.getInstance().load(
                        ImageSource.FILE.toFileUri(ScreenCaptureStore.getInstance().getPath()))
                        .into(quickEnterView.imageView);
            }
            // The card background is shown only when the stored duration is positive.
            quickEnterView.setBackgroundVisible(ScreenCaptureStore.getInstance().getDuration() > 0);
            quickEnterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    openHome();
                }
            });

            // The card's own listener handles taps on the card, so only taps outside it reach this
            // listener and close the screen.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    finish();
                }
            });


            // 8 秒后自动关闭
            timer = new Timer();
            // The timer runs on its own thread and finishes the activity after 8000 ms unless
            // onDestroy has already cancelled it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    finish();

                }
            }, 8000);

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void openHome() {


        // Taps within 2000 ms of the last accepted one are ignored. For example, taps at 10,000
        // and 11,500 ms open the home screen once.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        Intent intent = new Intent(this, FeedbackHomeMainActivity.class);
        intent.putExtra("is_quick_enter", true);
        startActivity(intent);
        // The card closes right after launching the home screen, so it does not stay behind it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStatusBar(this, 0, 0);
        initView();


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (StringUtils2.hasNonWhitespace(ScreenCaptureStore.getInstance().getPath())) {
                ImageLoadManager.getInstance().load(
                        ImageSource.FILE.toFileUri(ScreenCaptureStore.getInstance().getPath()))
                        .into(quickEnterView.imageView);
            }
            quickEnterView.setBackgroundVisible(ScreenCaptureStore.getInstance().getDuration() > 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending auto-close so the timer cannot fire after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this activity after it was stopped closes it instead of showing the old
        // card again.
        finish();
    }
}
