/*
 * Contract for the video screen: start a playlist at a position, expose the player view, and
 * release playback.
 */
package cn.zendarel.worldcup.mvp.cup_video;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.view.WorldCupVideoView;

import java.util.List;

/**
 * 视频播放
 */
public interface WorldCupVideoPlayerView extends MvpView {
  void playVideos(List<VideoBean> videos, int pos);
  WorldCupVideoView getVideoView();
  void releaseVideo();
}
