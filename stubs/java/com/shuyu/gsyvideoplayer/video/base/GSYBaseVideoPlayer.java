package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer (not served): a player view. It inflates the layout of
 * {@link #getLayoutId()} and finds its parts there by id name (sol_start, sol_surface_container,
 * sol_progress, sol_current, sol_total, sol_fullscreen, sol_back, sol_layout_top, sol_layout_bottom,
 * sol_thumb, sol_loading, sol_bottom_progressbar, sol_lock_screen). States: 0 normal, 1 preparing,
 * 2 playing, 3 buffering, 5 paused, 6 completed, 7 error; each change goes through
 * {@link #setStateAndUi(int)}. Playback is done by {@link GSYVideoManager}.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public static final String FULLSCREEN_TAG = "gsy_fullscreen_player";

    protected Context mContext;
    protected AudioManager mAudioManager;
    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mCache;
    protected File mCachePath;
    protected String mOriginUrl;
    protected String mUrl;
    protected boolean mCacheFile;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mLooping;
    protected float mSpeed = 1;
    protected String mTitle;
    protected GSYRenderView mTextureView;
    protected Surface mSurface;
    protected Dialog mProgressDialog;
    protected Dialog mVolumeDialog;
    protected Dialog mBrightnessDialog;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected ProgressBar mDialogProgressBar;
    protected ProgressBar mDialogVolumeProgressBar;
    protected ImageView mDialogIcon;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected View mLockScreen;
    protected View mBackOrForwardCancelViewGroup;
    protected View mBackOrForwardCancelHintImageView;
    protected boolean mHadPrepared;
    protected boolean mHadPlay;
    protected boolean mTouchingProgressBar;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean seekOnRelease = true;
    protected boolean resetToDownProgress;
    protected int progressWhenDown;
    protected int mSeekTimePosition;
    protected int mBufferPoint;
    protected long mSeekOnStart = -1;
    protected long mSaveChangeViewTIme;
    protected float mDownX;
    protected float mDownY;
    protected VideoAllCallBack mVideoAllCallBack;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> { };
    private GSYVideoProgressListener progressListener;
    private LockClickListener lockClickListener;
    private View.OnClickListener backFromFullScreenListener;
    private String curResolution;
    private GSYBaseVideoPlayer fullscreenPlayer;
    private GSYBaseVideoPlayer normalPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == 2 || mCurrentState == 5) {
                int position = getCurrentPositionWhenPlaying();
                int duration = getDuration();
                int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
                if (!mTouchingProgressBar && mProgressBar != null) mProgressBar.setProgress(progress);
                if (mBottomProgressBar != null) mBottomProgressBar.setProgress(progress);
                if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
                if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
                if (progressListener != null) progressListener.onProgress(progress, mBufferPoint, position, duration);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mStartButton = part("sol_start");
        mTextureViewContainer = part("sol_surface_container");
        mProgressBar = part("sol_progress");
        mCurrentTimeTextView = part("sol_current");
        mTotalTimeTextView = part("sol_total");
        mFullscreenButton = part("sol_fullscreen");
        mBackButton = part("sol_back");
        mTopContainer = part("sol_layout_top");
        mBottomContainer = part("sol_layout_bottom");
        mThumbImageViewLayout = part("sol_thumb");
        mLoadingProgressBar = part("sol_loading");
        mBottomProgressBar = part("sol_bottom_progressbar");
        mLockScreen = part("sol_lock_screen");
        if (getBackOrForwardCancelViewGroup() != 0) mBackOrForwardCancelViewGroup = findViewById(getBackOrForwardCancelViewGroup());
        if (getBackOrForwardCancelHintImageView() != 0) mBackOrForwardCancelHintImageView = findViewById(getBackOrForwardCancelHintImageView());
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
            mProgressBar.setOnTouchListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener(this);
        }
        if (mLockScreen != null) mLockScreen.setOnClickListener(this);
        if (mBackButton != null) {
            mBackButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen && backFromFullScreenListener != null) backFromFullScreenListener.onClick(v);
            });
        }
        setViewShowState(mLockScreen, GONE);
    }

    /** A part of the layout by its id name, or null when the layout has none. */
    @SuppressWarnings("unchecked")
    private <T extends View> T part(String name) {
        String pkg = getResources().getResourcePackageName(getLayoutId());
        int id = getResources().getIdentifier(name, "id", pkg);
        return id == 0 ? null : (T) findViewById(id);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected HttpProxyCacheServer getProxy(Context context, File file) {
        return new HttpProxyCacheServer();
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mCache = cacheWithPlay;
        mOriginUrl = url;
        mTitle = title;
        mUrl = cacheWithPlay && url.startsWith("http") ? getProxy(getActivityContext(), mCachePath).getProxyUrl(url) : url;
        setStateAndUi(0);
        return true;
    }

    public void startPlayLogic() {
        addTextureView();
        GSYVideoManager.instance().setListener(this);
        setStateAndUi(1);
        GSYVideoManager.instance().prepare(mUrl, mMapHeadData, mLooping, mSpeed);
    }

    protected void startButtonLogic() {
        startPlayLogic();
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        mTextureViewContainer.removeAllViews();
        mTextureView = new GSYRenderView(getContext(), new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                GSYVideoManager.instance().setDisplay(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                GSYVideoManager.instance().setDisplay(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewContainer.addView(mTextureView.getShowView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void changeTextureViewShowType() {
        if (mTextureView != null) mTextureView.requestLayout();
    }

    public void onPrepared() {
        if (mCurrentState != 1) return;
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player == null) return;
        player.start();
        if (mSeekOnStart > 0) {
            player.seekTo((int) mSeekOnStart);
            mSeekOnStart = 0;
        }
        mHadPrepared = true;
        mHadPlay = true;
        setStateAndUi(2);
    }

    public void onAutoCompletion() {
        setStateAndUi(6);
    }

    public void onError(int what, int extra) {
        setStateAndUi(7);
    }

    public void onBufferingUpdate(int percent) {
        mBufferPoint = percent;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == 0 || state == 6 || state == 7) cancelProgressTimer();
        if (state == 2 || state == 5) startProgressTimer();
        resolveUIState(state);
    }

    protected void resolveUIState(int state) {
        switch (state) {
            case 0: changeUiToNormal(); break;
            case 1: changeUiToPreparingShow(); break;
            case 2: changeUiToPlayingShow(); break;
            case 3: changeUiToPlayingBufferingShow(); break;
            case 5: changeUiToPauseShow(); break;
            case 6: changeUiToCompleteShow(); break;
            case 7: changeUiToError(); break;
            default: break;
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState > 0 && mCurrentState != 6 && mCurrentState != 7;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    public int getCurrentPositionWhenPlaying() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if ((mCurrentState == 2 || mCurrentState == 5) && player != null && isCurrentMediaListener()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        return mHadPrepared && player != null && isCurrentMediaListener() ? player.getDuration() : 0;
    }

    public void onVideoPause() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mCurrentState == 2 && player != null) {
            player.pause();
            setStateAndUi(5);
        }
    }

    public void onVideoResume() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mCurrentState == 5 && player != null) {
            player.start();
            setStateAndUi(2);
        }
    }

    public void onVideoReset() {
        setStateAndUi(0);
    }

    public void release() {
        if (isCurrentMediaListener()) GSYVideoManager.releaseAllVideos();
    }

    protected void clickStartIcon() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mCurrentState == 0 || mCurrentState == 6 || mCurrentState == 7) {
            startButtonLogic();
        } else if (mCurrentState == 2 && player != null) {
            player.pause();
            setStateAndUi(5);
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == 5 && player != null) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            player.start();
            setStateAndUi(2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            if (lockClickListener != null) lockClickListener.onClick(v, mLockCurScreen);
        } else if (v == mTextureViewContainer) {
            onClickUiToggle();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mTextureViewContainer) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchSurfaceDown(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchSurfaceUp();
            }
        }
        return false;
    }

    protected void touchSurfaceDown(float x, float y) {
        mDownX = x;
        mDownY = y;
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        if (mProgressBar != null) progressWhenDown = mProgressBar.getProgress();
    }

    /** The finger left the picture: a seek made by sliding is applied. */
    protected void touchSurfaceUp() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mChangePosition && player != null && (mCurrentState == 2 || mCurrentState == 5)) {
            player.seekTo(mSeekTimePosition);
        }
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        progressWhenDown = seekBar.getProgress();
        cancelProgressTimer();
    }

    /** Lets the subclass limit the drag (it may move the bar back); then the bar's position is played. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        onDragCancel(seekBar.getProgress());
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && seekOnRelease && (mCurrentState == 2 || mCurrentState == 5)) {
            player.seekTo(seekBar.getProgress() * getDuration() / 100);
        }
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            else mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
        }
        startProgressTimer();
    }

    public void onDragCancel(int progress) {
    }

    protected void startProgressTimer() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    protected void cancelProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) mProgressBar.setProgress(0);
        if (mBottomProgressBar != null) mBottomProgressBar.setProgress(0);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
    }

    protected void releasePauseCover() {
    }

    protected void releaseNetWorkState() {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        setViewShowState(mLockScreen, needLockFull && mIfCurrentIsFullscreen ? VISIBLE : GONE);
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setBackFromFullScreenListener(View.OnClickListener listener) {
        backFromFullScreenListener = listener;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void clearThumbImageView() {
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.removeAllViews();
    }

    public String getCurResolution() {
        return curResolution;
    }

    public void setCurResolution(String curResolution) {
        this.curResolution = curResolution;
    }

    protected void setTransparentForWindow(Dialog dialog) {
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected int getProgressDialogLayoutId() {
        return 0;
    }

    protected int getVolumeLayoutId() {
        return 0;
    }

    protected int getBrightnessLayoutId() {
        return 0;
    }

    protected int getBackOrForwardCancelViewGroup() {
        return 0;
    }

    protected int getBackOrForwardCancelHintImageView() {
        return 0;
    }

    private Dialog dialog(int layoutId) {
        View view = LayoutInflater.from(getActivityContext()).inflate(layoutId, null);
        Dialog dialog = new Dialog(getActivityContext());
        dialog.setContentView(view);
        setTransparentForWindow(dialog);
        return dialog;
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null && getProgressDialogLayoutId() != 0) {
            mProgressDialog = dialog(getProgressDialogLayoutId());
            mDialogProgressBar = dialogPart(mProgressDialog, "sol_duration_progressbar");
            mDialogSeekTime = dialogPart(mProgressDialog, "sol_tv_current");
            mDialogTotalTime = dialogPart(mProgressDialog, "sol_tv_duration");
            mDialogIcon = dialogPart(mProgressDialog, "sol_duration_image_tip");
        }
        if (mProgressDialog == null) return;
        if (mDialogSeekTime != null) mDialogSeekTime.setText(seekTime);
        if (mDialogTotalTime != null) mDialogTotalTime.setText(" / " + totalTime);
        if (mDialogProgressBar != null && totalTimeDuration > 0) mDialogProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T dialogPart(Dialog dialog, String name) {
        int id = getResources().getIdentifier(name, "id", getResources().getResourcePackageName(getLayoutId()));
        return id == 0 ? null : (T) dialog.findViewById(id);
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null && getVolumeLayoutId() != 0) {
            mVolumeDialog = dialog(getVolumeLayoutId());
            mDialogVolumeProgressBar = dialogPart(mVolumeDialog, "sol_volume_progressbar");
        }
        if (mVolumeDialog == null) return;
        if (mDialogVolumeProgressBar != null) mDialogVolumeProgressBar.setProgress(volumePercent);
        if (!mVolumeDialog.isShowing()) mVolumeDialog.show();
    }

    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
        }
    }

    protected void showBrightnessDialog(float percent) {
        if (mBrightnessDialog == null && getBrightnessLayoutId() != 0) {
            mBrightnessDialog = dialog(getBrightnessLayoutId());
        }
        if (mBrightnessDialog != null && !mBrightnessDialog.isShowing()) mBrightnessDialog.show();
    }

    protected void dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
            mBrightnessDialog = null;
        }
    }

    protected void onClickUiToggle() {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            resolveUIState(mCurrentState);
        }
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    private void showParts(int start, int loading, int thumb) {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
    }

    protected void changeUiToNormal() {
        showParts(VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showParts(INVISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showParts(VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showParts(VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showParts(INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showParts(VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToError() {
        showParts(VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        hideAllWidget();
    }

    protected void changeUiToPlayingClear() {
        hideAllWidget();
    }

    protected void changeUiToPauseClear() {
        hideAllWidget();
    }

    protected void changeUiToPlayingBufferingClear() {
        hideAllWidget();
    }

    protected void changeUiToCompleteClear() {
        hideAllWidget();
    }

    protected void changeUiToClear() {
        hideAllWidget();
    }

    /** The player now showing: the full-screen copy while there is one, else this. */
    public GSYVideoPlayer getCurrentPlayer() {
        return (GSYVideoPlayer) (fullscreenPlayer != null ? fullscreenPlayer : this);
    }

    /** Shows a full-screen copy of this player over the activity; it takes over the playback. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup content = ((Activity) getActivityContext()).findViewById(android.R.id.content);
        try {
            GSYBaseVideoPlayer full = getClass().getConstructor(Context.class, Boolean.class).newInstance(getActivityContext(), true);
            full.setTag(FULLSCREEN_TAG);
            full.normalPlayer = this;
            content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cloneParams(this, full);
            fullscreenPlayer = full;
            if (isCurrentMediaListener()) {
                GSYVideoManager.instance().setListener(full);
                full.addTextureView();
            }
            full.setStateAndUi(mCurrentState);
            return full;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Removes this full-screen player and hands the playback back to the normal one. */
    public void clearFullscreenLayout() {
        ViewGroup parent = (ViewGroup) getParent();
        if (normalPlayer != null) {
            normalPlayer.resolveNormalVideoShow(this, parent, (GSYVideoPlayer) this);
        } else if (parent != null) {
            parent.removeView(this);
        }
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (vp != null && oldF != null) vp.removeView(oldF);
        fullscreenPlayer = null;
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            if (GSYVideoManager.instance().listener() == gsyVideoPlayer) {
                GSYVideoManager.instance().setListener(this);
                addTextureView();
            }
            setStateAndUi(gsyVideoPlayer.mCurrentState);
        }
    }

    /** Copies what is being played from one player view to the other. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mHadPrepared = from.mHadPrepared;
        to.mHadPlay = from.mHadPlay;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.progressListener = from.progressListener;
        to.backFromFullScreenListener = from.backFromFullScreenListener;
        to.curResolution = from.curResolution;
    }
}
