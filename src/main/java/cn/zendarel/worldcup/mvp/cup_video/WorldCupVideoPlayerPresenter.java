/*
 * Runs a full-screen video player. It builds a playlist from the launching intent and hands it to
 * the view, which plays from the requested position. A battery receiver refreshes the player's
 * battery and clock overlay. Network-speed monitoring runs between onResume and onPause, and
 * connection events resume playback or show a message. isResumed and wasPlayingOnPause carry state
 * across lifecycle callbacks and events.
 */
package cn.zendarel.worldcup.mvp.cup_video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.zendarel.worldcup.bean.RecommendVideo;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.utils.NetWorkSpeedUtils;
import com.zendarel.gsyvideoplayer.view.WorldCupVideoView;
import com.zendarel.impression.bean.control.ConnectionTypeEvt;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 视频播放
 */
public class WorldCupVideoPlayerPresenter extends MiguBasePresenter {

  private NetWorkSpeedUtils speedUtils;
  /**
   * The clock overlay uses 24-hour "HH:mm" text; currentTime is one Date that is reset on each
   * update.
   */
  SimpleDateFormat timeFormat;
  Date currentTime;
  List<VideoBean> list = new ArrayList<>();
  /**
   * While this is false, a type-1 connection event does not resume or restart playback.
   */
  boolean isResumed = true;
  boolean wasPlayingOnPause = false;
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
        // Level and scale are ints, so the float cast is needed before dividing: level 45 of scale
        // 100 gives 0.45, where integer division would give 0.
        int batteryLevel = intent.getIntExtra("level", 0);// 获得当前电量
        int batterySum = intent.getIntExtra("scale", 100);// 获得总电量
        currentTime.setTime(System.currentTimeMillis());
        ((WorldCupVideoView) ((WorldCupVideoPlayerView) mView).getVideoView().getCurrentPlayer())
            .getBatteryStateView().setPowerQuantity((float) batteryLevel / batterySum);
        ((WorldCupVideoView) ((WorldCupVideoPlayerView) mView).getVideoView().getCurrentPlayer())
            .getTvtime().setText(timeFormat.format(currentTime));
      }
    }
  };

  @Override
  public MvpView createView() {
    return createVideoPlayerView();
  }

  public WorldCupVideoPlayerView createVideoPlayerView() {
    return new WorldCupVideoPlayerViewImpl(this);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Bundle bundle = getIntent().getExtras();
    if (bundle == null){
      finish();
      return;
    }
    // A recommended-video list takes priority over a single url. If neither is present the list
    // stays empty, and playVideos then plays nothing.
    ArrayList<RecommendVideo> recommendVideos = bundle.getParcelableArrayList("video_data");
    int pos = bundle.getInt("video_pos");
    String url = bundle.getString("video_url");
    String title = bundle.getString("video_title");
    if (recommendVideos != null) {
      for (int i = 0; i < recommendVideos.size(); i++) {
        VideoBean videoBean = new VideoBean();
        videoBean.setName(recommendVideos.get(i).title);
        // URLs from the list pass through urlFormat; the single url below is used as given.
        videoBean.setUrl(AndroidUtils.urlFormat(recommendVideos.get(i).videoUrl));
        videoBean.setPreviewUrl(
            AndroidUtils.urlFormat(recommendVideos.get(i).videoThumbnailAddress));
        videoBean.setVideoResolutionList(
            AndroidUtils.getResolutionList(recommendVideos.get(i).aggrInfo), true);
        list.add(videoBean);
      }
    } else if (url != null && url.length() > 0) {
      VideoBean videoBean = new VideoBean();
      videoBean.setName(title);
      videoBean.setUrl(url);
      list.add(videoBean);
      // A single video is always started at index 0, whatever video_pos held.
      pos = 0;
    }
    //默认直接播
    ((WorldCupVideoPlayerView) mView).playVideos(list, pos);

    registerBatteryReceiver();
    timeFormat = new SimpleDateFormat("HH:mm");
    currentTime = new Date(System.currentTimeMillis());
    ((WorldCupVideoView) ((WorldCupVideoPlayerView) mView).getVideoView().getCurrentPlayer())
        .getTvtime().setText(timeFormat.format(currentTime));
    // speedUtils is created after the receiver is registered, so onDestroy uses it to tell whether
    // initData got this far.
    speedUtils = new NetWorkSpeedUtils(this);

    ((WorldCupVideoPlayerView) mView).getVideoView().getBackButton()
        .setOnClickListener((v -> onBackClick(v)));
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  private void subscribeNetSpeed() {
    // Each emitted value is a String shown in the player's speed view; errors and completion are
    // ignored. A new subscription is made on every onResume.
    speedUtils.startMonitoring(new Subscriber() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(Object s) {
        showSpeed((String) s);
      }

      public void showSpeed(String speed) {
        ((WorldCupVideoView) ((WorldCupVideoPlayerView) mView).getVideoView().getCurrentPlayer())
            .getSpeedView().setText(speed);
      }
    });
  }

  private void registerBatteryReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    registerReceiver(batteryReceiver, intentFilter);
  }

  @Override
  protected void onPause() {
    super.onPause();
    speedUtils.stop();
    isResumed = false;
    // The state is read before onVideoPause changes it, so wasPlayingOnPause records whether it
    // was 5 when the screen left the foreground.
    if (((WorldCupVideoPlayerView) mView).getVideoView().getCurrentState() == 5) {
      wasPlayingOnPause = true;
    } else {
      wasPlayingOnPause = false;
    }
    ((WorldCupVideoPlayerView) mView).getVideoView().onVideoPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    subscribeNetSpeed();
    isResumed = true;

    // If the recorded state was 5, the player is paused again on resume; otherwise it is resumed
    // only when the player still reports a playing state.
    if (wasPlayingOnPause) {
      ((WorldCupVideoPlayerView) mView).getVideoView().onVideoPause();
    } else {
      if (((WorldCupVideoPlayerView) mView).getVideoView().isInPlayingState()) {
        ((WorldCupVideoPlayerView) mView).getVideoView().onVideoResume();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ((WorldCupVideoPlayerView) mView).releaseVideo();
    // A non-null speedUtils means initData ran past registerBatteryReceiver, so unregistering is
    // only attempted when the receiver was registered.
    if (speedUtils != null) {
      speedUtils.stop();
      unregisterReceiver(batteryReceiver);
    }
    if (((WorldCupVideoPlayerView) mView).getVideoView() != null) {
      ((WorldCupVideoPlayerView) mView).getVideoView().onDestroy();
    }
  }


  @Override
  public void onEventReceived(Object event) {
    if (event instanceof ConnectionTypeEvt){
      ConnectionTypeEvt evt = (ConnectionTypeEvt) event;
      // A type-1 event while in the foreground hides the data-size label, then resumes the current
      // video or restarts the list from its first item.
      if (evt.type == 1 && isResumed) {
        ((WorldCupVideoView) ((WorldCupVideoPlayerView) mView).getVideoView().getCurrentPlayer())
            .getRlDataSizeContainer().setVisibility(View.GONE);
        if (((WorldCupVideoPlayerView) mView).getVideoView().isInPlayingState()) {
          ((WorldCupVideoPlayerView) mView).getVideoView().onVideoResume();
        } else {
          if (list != null && list.size() > 0)
            ((WorldCupVideoPlayerView) mView).playVideos(list, 0);
        }
      } else if (evt.type == 2) {
        // Type 2 tells the user playback is using mobile data; type 3 tells them the connection is
        // lost.
        showMessage(this,"正在使用流量播放");
      } else if (evt.type == 3) {
        showMessage(this,"网络连接已断开，请检查网络设置");
      }
    }
  }
}
