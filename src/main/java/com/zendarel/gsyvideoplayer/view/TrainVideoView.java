/*
 * Extends the common player to stop users from seeking past a permitted point when isDrag is 0,
 * and uses the parent behaviour when it is 1; any other value makes both release handlers do
 * nothing. The permitted point is a percentage high-water mark, progressIsBrowser. Each release
 * raises it to the maxNum share of the duration and to the press position, and nothing here lowers
 * it. Releasing the seek bar or a surface swipe more than 2 points past it snaps the bar back.
 * clickStartIcon adds its own start, pause and resume handling and passes an option list before
 * replaying a finished video.
 */
package com.zendarel.gsyvideoplayer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 训练视频播放控件，判断拖动控件
 */
public class TrainVideoView extends CommGSYVideoView {

    /**
     * Percent of the bar the user may reach; it is copied to cloned players so a full-screen copy
     * keeps the same limit.
     */
    int progressIsBrowser = 0;
    /**
     * Position in the same unit as getDuration, set by setMaxNum and turned into maxNumSer on each
     * release.
     */
    int maxNum = 0;
    int maxNumSer = 0;//对应的百分比
    int isDrag = 0;//是否限制拖动，0是拖动限制在当前的maxNumSer

    public TrainVideoView(Context context) {
        super(context);
    }

    public TrainVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainVideoView(Context context, Boolean isFullFlag) {
        super(context, isFullFlag);
    }

    /**
     * 设置最大值
     */
    public void setMaxNum(int mp3Max) {
        maxNum = mp3Max;
    }

    /**
     * 是否限制拖动
     */
    public void setIsDrag(int isLimit) {
        isDrag = isLimit;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // Both players must be TrainVideoView or the casts throw; maxNumSer is not copied because
        // each release recomputes it.
        super.cloneParams(from, to);
        ((TrainVideoView) to).maxNum = ((TrainVideoView) from).maxNum;
        ((TrainVideoView) to).progressIsBrowser = ((TrainVideoView) from).progressIsBrowser;
        ((TrainVideoView) to).isDrag = ((TrainVideoView) from).isDrag;
    }

    @Override
    public void onDragCancel(int mProgress) {//这个地方做一下判断mProgress是每次拖动的进度值最大值有限制，mProgressWhenDown是每次点击的位置是当前要拉到的位置
        // progressWhenDown, from the parent, is compared and set here as a bar percent like
        // mProgress.
        if (isDrag == 0) {
            // Formatting to two decimals with Locale.US keeps a dot as the separator so
            // Float.valueOf can parse it; e.g. maxNum 50,000 over duration 200,000 gives "0.25"
            // and maxNumSer 25. A zero duration gives 0.
            String maxNumSerStr = String.format(Locale.US, "%.2f", getDuration() == 0 ? 0f : (float) maxNum / getDuration());
            maxNumSer = (int) (Float.valueOf(maxNumSerStr) * 100);
            Log.i("TrainVideoView", "onDragCancel 1 maxNumSer = " + maxNumSer + "      mProgressIsBrowser = " + progressIsBrowser + "   progress = " + mProgress + "   mProgressWhenDown = " + progressWhenDown);
            if (progressIsBrowser < maxNumSer) {//表示当前可以拖动的进度
                progressIsBrowser = maxNumSer;
            }
            if (progressIsBrowser < progressWhenDown) {//如果当前点击的位置，在当前百分比的前面，则改变可拖动值
                progressIsBrowser = progressWhenDown;
            }
            Log.i("TrainVideoView", "onDragCancel 2 maxNumSer = " + maxNumSer + "       mProgressIsBrowser = " + progressIsBrowser + "     progress = " + mProgress + "       mProgressWhenDown = " + progressWhenDown);
            //如果当前值是最新百分比的后面则还原
            if (mProgress > progressIsBrowser + 2) {
                Log.i("TrainVideoView", "onDragCancel");
                // Beyond the limit, resetToDownProgress sends the bar back to where the press
                // began; otherwise it goes to the limit with a toast. With limit 25 and press at
                // 10, a release at 30 (over 27) goes to 10 or 25.
                if (resetToDownProgress) {
                    mProgressBar.setProgress(progressWhenDown);
                } else {
                    mProgressBar.setProgress(progressIsBrowser);
                    ToastUtils.showShortToast(mProgressBar.getContext(), "好好学习,不能往前拖哦");
                }
            } else if (resetToDownProgress) {
                // Within the limit the bar still returns to the press position when
                // resetToDownProgress is set; otherwise the drag stands.
                mProgressBar.setProgress(progressWhenDown);
            }
        } else if (isDrag == 1) {
            super.onDragCancel(mProgress);
        }
    }

    @Override
    public void touchSurfaceUp() {
        if (isDrag == 0) {
            // Converts the swipe's target time to a percent of the duration, dividing by 1 when
            // the duration is 0, e.g. 60,000 of 200,000 gives 30.
            int progress = mSeekTimePosition * 100 / (getDuration() == 0 ? 1 : getDuration());
            String maxNumSerStr = String.format(Locale.US, "%.2f", getDuration() == 0 ? 0f : (float) maxNum / getDuration());
            maxNumSer = (int) (Float.valueOf(maxNumSerStr) * 100);
            Log.i("TrainVideoView", "onDragCancelOnSurface 1 maxNumSer = " + maxNumSer + "mProgressIsBrowser = " + progressIsBrowser + "progress = " + progress + "mProgressWhenDown = " + progressWhenDown);
            if (progressIsBrowser < maxNumSer) {//表示当前可以拖动的进度
                progressIsBrowser = maxNumSer;
            }
            if (progressIsBrowser < progressWhenDown) {//如果当前点击的位置，在当前百分比的前面，则改变可拖动值
                progressIsBrowser = progressWhenDown;
            }
            Log.i("TrainVideoView", "onDragCancelOnSurface 2 maxNumSer = " + maxNumSer + "mProgressIsBrowser = " + progressIsBrowser + "progress = " + progress + "mProgressWhenDown = " + progressWhenDown);
            // 状态 2、5 为播放中、暂停
            if (progressIsBrowser < progressWhenDown && !resetToDownProgress && mChangePosition
                    && getGSYVideoManager().getMediaPlayer() != null && (mCurrentState == 2 || mCurrentState == 5)) {
                // This branch only writes a verbose log; no callback or seek happens.
                Log.v("tag", "tag");
            } else if (mBrightness) {//如果正在滑动控制灯光
                // Brightness and volume swipes only notify the callback, and only when this view
                // is the manager's current listener.
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    Debuger.printfLog("onTouchScreenSeekLight");
                    mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
                }
            } else if (mChangeVolume) {//正在滑动控制音量
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    Debuger.printfLog("onTouchScreenSeekVolume");
                    mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
                }
            } else if (mChangePosition) {//正在滑动控制进度
                //如果当前值是最新百分比的后面则还原
                if (progress > progressIsBrowser + 2) {
                    Log.i("TrainVideoView", "onDragCancel");
                    if (resetToDownProgress) {
                        mProgressBar.setProgress(progressWhenDown);
                    } else {
                        mProgressBar.setProgress(progressIsBrowser);
                        ToastUtils.showShortToast(mProgressBar.getContext(), "好好学习,不能往前拖哦");
                    }
                } else if (resetToDownProgress) {
                    mProgressBar.setProgress(progressWhenDown);
                }
                // The seek-bar callback fires after the clamp and picks the full-screen or normal
                // variant.
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (isIfCurrentIsFullscreen()) {
                        Debuger.printfLog("onClickSeekbarFullscreen");
                        mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
                    } else {
                        Debuger.printfLog("onClickSeekbar");
                        mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
                    }
                }
                // Seeks only when seekOnRelease is set. The time comes from the bar after
                // clamping, e.g. 50 × 200,000 / 100 = 100,000. An exception during the seek is
                // caught and logged as a warning.
                if (getGSYVideoManager().getMediaPlayer() != null && seekOnRelease) {
                    try {
                        int time = mProgressBar.getProgress() * getDuration() / 100;
                        getGSYVideoManager().getMediaPlayer().seekTo(time);
                    } catch (Exception e) {
                        Debuger.printfWarning(e.toString());
                    }
                }
            }
        } else if (isDrag == 1) {
            super.touchSurfaceUp();
        }
    }

    @Override
    protected void clickStartIcon() {
        // Without a URL only an error is logged and nothing starts.
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(R.string.sol_no_url));
        } else {
            // 状态：0 初始，7 出错，2 播放中，5 暂停，6 播放完成
            if (mCurrentState == 0
                    || mCurrentState == 7) {
                // States 0 and 7 call startButtonLogic directly; states not handled here cause no
                // action.
                startButtonLogic();
            } else if (mCurrentState == 2) {
                try {
                    // A pause failure is only printed; the state still moves to 5 and the stop
                    // callback still fires.
                    getGSYVideoManager().getMediaPlayer().pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setStateAndUi(5);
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
                // On resume the callback runs before the player starts, the reverse of the pause
                // path.
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (mIfCurrentIsFullscreen) {
                        Debuger.printfLog("onClickResumeFullscreen");
                        mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                    } else {
                        Debuger.printfLog("onClickResume");
                        mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                    }
                }
                try {
                    getGSYVideoManager().getMediaPlayer().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setStateAndUi(2);
            } else if (mCurrentState == 6) {
                // A finished video gets a VideoOptionModel built from 4, "seek-at-start" and 0. It is
                // passed to GSYVideoManager.instance().setOptionModelList before clickStartPlay runs.
                VideoOptionModel msg = new VideoOptionModel(
                        4, "seek-at-start", 0);
                List<VideoOptionModel> cacheList = new ArrayList<>();
                cacheList.add(msg);
                GSYVideoManager.instance().setOptionModelList(cacheList);

                startButtonLogic();
            }
        }
    }

}
