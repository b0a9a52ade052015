/*
 * A video player view that can stop the viewer from seeking past the furthest point they are
 * allowed to reach. When isDrag is 0, onDragCancel (seek bar release) and touchSurfaceUp (screen
 * swipe release) compute an allowed percentage from maxNum and the press-down position. Either of
 * them pulls the bar back if the target is more than 2 points beyond it. When isDrag is 1 both
 * defer to the base player. cloneParams carries the limit state into a copied player, and
 * clickStartIcon moves the player between its numeric states on a play-button tap.
 */
package cn.zendarel.data_report.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zendarel.gsyvideoplayer.view.CommGSYVideoView;
import com.zendarel.impression.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 上报数据参数
 */
public class DataReportVideoView extends CommGSYVideoView {
    /**
     * Percentage of the duration (0 to 100), compared against seek bar progress values.
     */
    int progressIsBrowser = 0;//视频实际观看到的进度，如果拖动的范围 超过 实际观看到的进度，那么拖动无效的
    /**
     * Same time unit as getDuration(), because it is divided by it to get a fraction.
     */
    int maxNum = 0;
    /**
     * Recomputed from maxNum on every release, so cloneParams does not need to copy it.
     */
    int maxNumSer = 0;
    /**
     * 0 enforces the seek limit and 1 delegates to the base player. Any other value makes both
     * release handlers do nothing.
     */
    int isDrag = 1;//isDrag是否是可以的拖动的

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setIsDrag(int isDrag) {
        this.isDrag = isDrag;
    }

    public DataReportVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataReportVideoView(Context context, Boolean isFullFlag) {
        super(context, isFullFlag);
    }

    public DataReportVideoView(Context context) {
        super(context);
    }


    /**
     * Both players are cast to this class, so copying into any other player type throws
     * ClassCastException. Without the copy, a new player would start with progressIsBrowser at 0
     * and isDrag at 1, so the limit would be lost.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer sourceGsyVideo, GSYBaseVideoPlayer destGsyVideo) {
        Log.i("cloneParams","cloneParamscloneParamscloneParams: ");
        super.cloneParams(sourceGsyVideo, destGsyVideo);
        //把拖动限制相关的参数复制到新的播放器
        ((DataReportVideoView) destGsyVideo).maxNum = ((DataReportVideoView) sourceGsyVideo).maxNum;
        ((DataReportVideoView) destGsyVideo).progressIsBrowser = ((DataReportVideoView) sourceGsyVideo).progressIsBrowser;
        ((DataReportVideoView) destGsyVideo).isDrag = ((DataReportVideoView) sourceGsyVideo).isDrag;
    }

    @Override
    public void onDragCancel(int progress) {
        Log.i("onDragCancel","onDragCancelonDragCancelonDragCancelonDragCancelonDragCancel: ");
        if (isDrag == 0) {
            // Rounds maxNum/duration to two decimals and scales it to a percent. For example,
            // maxNum 45000 and duration 60000 give 0.75, then "0.75", then 75. A zero duration
            // yields 0 instead of dividing by zero.
            maxNumSer = (int) (Float.valueOf(String.format(Locale.US, "%.2f", getDuration() == 0 ? 0f : (float) maxNum / getDuration())) * 100);
            Log.i("DatareportVideoView", "onDragCancel 1 maxNumSer = " + maxNumSer + "      mProgressIsBrowser = " + progressIsBrowser + "      progress = " + progress + "   mProgressWhenDown = " + progressWhenDown);
            // The allowed point only ever moves forward. It is raised to the larger of maxNumSer
            // and progressWhenDown and is never lowered.
            if (progressIsBrowser < maxNumSer) {
                progressIsBrowser = maxNumSer;
            }
            if (progressIsBrowser < progressWhenDown) {
                progressIsBrowser = progressWhenDown;
            }
            Log.i("DatareportVideoView", "onDragCancel 2 maxNumSer = " + maxNumSer + "       mProgressIsBrowser = " + progressIsBrowser + "       progress = " + progress + "       mProgressWhenDown = " + progressWhenDown);
            // The 2-point slack lets small overshoots through. With progressIsBrowser at 75,
            // progress 77 is accepted, while 78 is blocked.
            if (progress > progressIsBrowser + 2) {
                Log.i("DatareportVideoView", "onDragCancel");
                // With resetToDownProgress set, the bar always returns to where the press began,
                // and no toast is shown.
                if (resetToDownProgress) {
                    mProgressBar.setProgress(progressWhenDown);
                } else {
                    mProgressBar.setProgress(progressIsBrowser);
                    ToastUtils.showShortToast(mProgressBar.getContext(), "好好学习,不能往前拖哦");
                }
            } else {
                if (resetToDownProgress) {
                    mProgressBar.setProgress(progressWhenDown);
                }
            }
        }else if (isDrag == 1) {
            // Any value other than 0 or 1 matches neither branch, so nothing happens on release.
            super.onDragCancel(progress);
        }
    }

    @Override
    public void touchSurfaceUp() {
        Log.i("onDragCancelOnSurface","onDragCancelOnSurfaceonDragCancelOnSurface: ");
        if (isDrag == 0) {
            // Converts the swipe target time to an integer percent. A zero duration divides by 1
            // to avoid division by zero. For example, 45500 of 60000 gives 4550000 / 60000 = 75.
            int progress = (mSeekTimePosition * 100) / (getDuration() == 0 ? 1 : getDuration());
            maxNumSer = (int) (Float.valueOf(String.format(Locale.US, "%.2f", getDuration() == 0 ? 0f : (float) maxNum / getDuration())) * 100);
            Log.i("DatareportVideoView", "onDragCancelOnSurface 1 maxNumSer = " + maxNumSer + "      mProgressIsBrowser = " + progressIsBrowser + "      progress = " + progress + "      mProgressWhenDown = " + progressWhenDown);
            if (progressIsBrowser < maxNumSer) {
                progressIsBrowser = maxNumSer;
            }
            if (progressIsBrowser < progressWhenDown) {
                progressIsBrowser = progressWhenDown;
            }
            Log.i("DatareportVideoView", "onDragCancelOnSurface 2 maxNumSer = " + maxNumSer + "mProgressIsBrowser = " + progressIsBrowser + "progress = " + progress + "mProgressWhenDown = " + progressWhenDown);

            if (progressIsBrowser < progressWhenDown && !resetToDownProgress && mChangePosition && getGSYVideoManager().getMediaPlayer() != null && (mCurrentState == 2 || mCurrentState == 5)) {
                Log.v("tag","tag");
            }else if (mBrightness) {
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    Debuger.printfLog("onTouchScreenSeekLight");
                    mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
                }
            } else if (mChangeVolume) {
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    Debuger.printfLog("onTouchScreenSeekVolume");
                    mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
                }
            } else {
                if (mChangePosition) {
                    // Applies the same 2-point slack as onDragCancel, so a blocked swipe leaves
                    // the bar at progressIsBrowser or progressWhenDown.
                    if (progress > progressIsBrowser + 2) {
                        Log.i("DatareportVideoView", "onDragCancel");
                        if (resetToDownProgress) {
                            mProgressBar.setProgress(progressWhenDown);
                        } else {
                            mProgressBar.setProgress(progressIsBrowser);
                            ToastUtils.showShortToast(mProgressBar.getContext(), "好好学习,不能往前拖哦");
                        }
                    } else {
                        if (resetToDownProgress) {
                            mProgressBar.setProgress(progressWhenDown);
                        }
                    }
                    // The seek-bar callbacks fire whether or not the target was pulled back.
                    if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                        if (isIfCurrentIsFullscreen()) {
                            Debuger.printfLog("onClickSeekbarFullscreen");
                            mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
                        } else {
                            Debuger.printfLog("onClickSeekbar");
                            mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
                        }
                    }
                    //真正的提交seek
                    if (getGSYVideoManager().getMediaPlayer() != null && seekOnRelease) {
                        try {
                            // Reads the bar after clamping, so a blocked swipe seeks to the
                            // allowed point rather than the swiped one. Integer math gives, for
                            // example, 75 × 60000 / 100 = 45000. The seek happens only when
                            // seekOnRelease is set and a media player exists.
                            int time = mProgressBar.getProgress() * getDuration() / 100;
                            getGSYVideoManager().getMediaPlayer().seekTo(time);
                        } catch (Exception e) {
                            Debuger.printfWarning(e.toString());
                        }
                    }
                }
            }
        }else if (isDrag == 1) {
            super.touchSurfaceUp();
        }
    }

    @Override
    protected void clickStartIcon() {//点击播放
        Log.i("clickStartIcon","clickStartIconclickStartIcon: ");
        // With no mUrl the method returns before it reads or changes mCurrentState.
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(com.zendarel.impression.R.string.sol_no_url));
            return;
        }
        // States 0 and 7 start playback from the beginning through startButtonLogic().
        if (mCurrentState == 0 || mCurrentState == 7) {
            startButtonLogic();
        } else if (mCurrentState == 2) {
            try {
                // An exception from pause() is only printed, and the state still changes to 5.
                getGSYVideoManager().getMediaPlayer().pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(5);
            // The stop callback depends on mIfCurrentIsFullscreen, so fullscreen and inline taps
            // report through different methods.
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickStopFullscreen");
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickStop");
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == 5) {
            //点击播放
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickResumeFullscreen");
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickResume");
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            // The resume callback fires before start() is called. An exception from start() is
            // printed, and the state is still set to 2.
            try {
                getGSYVideoManager().getMediaPlayer().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(2);
        } else if (mCurrentState == 6) {
            // The "seek-at-start" option, set to 0, is handed to GSYVideoManager.instance() before startButtonLogic() runs.
            VideoOptionModel option = new VideoOptionModel(4, "seek-at-start", 0);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(option);
            GSYVideoManager.instance().setOptionModelList(list);
            // States other than 0, 2, 5, 6 and 7 fall through with no action.
            startButtonLogic();
        }

    }
}
