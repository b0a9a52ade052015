/*
 * Hosts one WorldCupVideoView found in initView, which must run before any other method. It starts
 * playlists on that view and tears down both that player and every GSY video on release.
 */
package cn.zendarel.worldcup.mvp.cup_video;

import android.view.View;

import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.view.WorldCupVideoView;
import com.zendarel.impression.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.List;

/**
 * 视频播放
 */
public class WorldCupVideoPlayerViewImpl implements WorldCupVideoPlayerView {
  private WorldCupVideoView videoView;
  private WorldCupVideoPlayerPresenter presenter;

  public WorldCupVideoPlayerViewImpl(WorldCupVideoPlayerPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.sol_activity_world_cup_video_player;
  }

  @Override
  public void initView(View rootView) {
    videoView = (WorldCupVideoView) rootView.findViewById(R.id.sol_video_world_cup_view);
    // Orientation handling is set up with automatic rotation disabled.
    OrientationUtils utils = new OrientationUtils(presenter, videoView);
    utils.setEnable(false);
    utils.setIsLand(0);
    utils.init();
  }

  @Override
  public void playVideos(List<VideoBean> videos, int pos) {
    // A position at or past the list's end is ignored, so an empty list leaves the player
    // untouched.
    if (videos != null && videos.size() > pos) {
      // The old thumbnail is cleared before the new list is set, so the previous video's image
      // does not remain.
      videoView.getCurrentPlayer().clearThumbImageView();
      videoView.setVideoData(videos,false, videos.get(pos).getName(), pos);
      videoView.getTvVideoDataSize().setText("流量播放");
    }
  }

  @Override
  public WorldCupVideoView getVideoView() {
    return videoView;
  }

  @Override
  public void releaseVideo() {
    // Callbacks are removed before release so that nothing reaches the presenter during teardown;
    // then all GSY videos are released, not only this one.
    videoView.onVideoPause();
    videoView.setVideoAllCallBack(null);
    videoView.release();
    GSYVideoManager.releaseAllVideos();
  }
}
