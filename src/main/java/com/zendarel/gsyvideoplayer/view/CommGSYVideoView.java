/*
 * Extends the StandardGSYVideoPlayer view with several features: a playlist of VideoBean items, a
 * switch between video and a separate sound track, frame capture with sharing, clip export, a
 * sleep timer, a resolution picker for each item, seek-bar preview thumbnails and casting to
 * devices found on the network. Playback requests go through startPlayback or changeSourceUrl into
 * the shared GSYVideoManager. setStateAndUi and the changeUiTo* overrides keep the extra controls
 * in step with the player state. The playlist index, modes, previews and cast session are carried
 * between the normal and full-screen instances in cloneParams, startWindowFullscreen and
 * resolveNormalVideoShow. Casting binds a service, gathers devices for searchTimeoutMs, then
 * connects automatically or lets the user pick.
 */
package com.zendarel.gsyvideoplayer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zendarel.frame.log.Logs;
import com.zendarel.gsyvideoplayer.PlayerClickListener;
import com.zendarel.gsyvideoplayer.VideoCacheManager;
import com.zendarel.gsyvideoplayer.bean.DeviceInfoBean;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.dialog.ShareDialog;
import com.zendarel.gsyvideoplayer.utils.Mp4FastStart;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cyvatix.androidupnpdemo.control.PlayControl;
import com.cyvatix.androidupnpdemo.control.callback.ControlCallback;
import com.cyvatix.androidupnpdemo.entity.ControlResponse;
import com.cyvatix.androidupnpdemo.entity.DeviceItem;
import com.cyvatix.androidupnpdemo.entity.DeviceList;
import com.cyvatix.androidupnpdemo.entity.FoundDevice;
import com.cyvatix.androidupnpdemo.entity.ResolutionItem;
import com.cyvatix.androidupnpdemo.listener.DeviceListChangedListener;
import com.cyvatix.androidupnpdemo.listener.DeviceRegistryListener;
import com.cyvatix.androidupnpdemo.service.ClingUpnpService;
import com.cyvatix.androidupnpdemo.service.manager.DeviceManager;
import com.cyvatix.androidupnpdemo.service.manager.UpnpManager;
import com.cyvatix.androidupnpdemo.ui.DevicesAdapter;
import com.cyvatix.androidupnpdemo.ui.VideoResolutionAdapter;
import com.cyvatix.androidupnpdemo.util.ObjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.fourthline.cling.model.meta.Device;

/**
 * Widgets are looked up in bindViews and initProjectionViews during init. The timer and
 * resolution/projection popups are built on first use and then reused, so their height is taken
 * from getMeasuredHeight at that first use. Most playlist methods read videoList at
 * currentVideoIndex and expect the list to have been filled first.
 */
public class CommGSYVideoView extends StandardGSYVideoPlayer  {

    /**
     * Tag for Logs.logError in onError; TAG is the one used with android.util.Log.
     */
    public static final String CLASS_NAME = CommGSYVideoView.class.getSimpleName();
    private static final String TAG = CommGSYVideoView.class.getSimpleName();

    protected LinearLayout batteryContainer;

    /**
     * Container of the data-size notice. It is shown when playback waits on mobile data or after
     * onError, and it is hidden by the progress listener set in init.
     */
    protected RelativeLayout dataSizeContainer;

    /**
     * Visible while the sound track plays (videoPattern 2) and hidden when video comes back.
     * cloneParams copies its visibility to the other instance.
     */
    protected RelativeLayout audioPatternLayout;
    protected TextView titleView;
    protected TextView timeView;
    protected ImageView definiteTimeButton;
    protected ImageView soundButton;
    protected View startNextView;
    private ImageView captureButton;
    private TextView changeDeviceView;

    protected RelativeLayout definiteControlContainer;
    private RelativeLayout projectionLayout;
    private RelativeLayout projectionAnimationLayout;
    private RadioButton pauseTimeRadio;
    private RadioButton currentTimeRadio;
    private RadioButton halfTimeRadio;
    private RadioButton hourTimeRadio;
    private RadioButton definiteTimeRadio;
    private RadioButton soundRadio;

    protected TextView audioPatternText; // 音频模式
    private ImageView backButton;
    private ImageView capturePreview;
    private ImageView durationTipImage;
    private View capturePreviewContainer;
    private TextView loadingTextView;
    private TextView videoDataSizeView;
    private TextView audioDataSizeView;


    private ImageView cancelDeviceListButton;
    protected ImageView projectionButton;
    protected ImageView projectionBackButton;
    private ListView deviceListView;
    private View moreView;
    private View controlView;
    private View definiteTimeView;
    private View fullDefiniteTimeView;

    private View projectionView;
    private ArrayAdapter<DeviceItem> deviceAdapter;
    private RelativeLayout deviceListHeader;
    private RelativeLayout deviceListContainer;
    private RelativeLayout deviceListHeadContainer;

    private TextView deviceNameView;
    private TextView connectionStatusView;
    private TextView projectionExitView;
    private TextView fullNoDeviceText;
    private ProgressBar brightnessProgress;

    private View resolutionView;

    private TextView resolutionText;

    private String deviceName;
    private TextView noDeviceText;
    private LottieAnimationView connectingAnimation;
    private LottieAnimationView errorAnimation;
    private LottieAnimationView playingAnimation;
    /**
     * Portrait device-list dialog. showDeviceListDialog creates a new one on each call; it is
     * dismissed when a device is chosen, and cloneParams dismisses the source's copy.
     */
    Dialog dialog;
    private ProgressBar upnpProgress;
    private ProgressBar projectionProgress;
    private SeekBar volumeSeekBar;

    // 保存每帧预览图的路径
    private SparseArray<String> picPaths;
    /**
     * Path returned by BitmapSaver for the last saved capture; showCaptureShareDialog hands it to
     * the share dialog.
     */
    private String capturePath;
    private SeekBar brightnessSeekBar;
    private TextView captureGifView;
    private TextView captureVideoView;

    /**
     * Last status text put in connectionStatusView. cloneParams compares it with the playing,
     * error and connecting strings to choose which of the three animations the target shows.
     */
    private String projectionStatus;

    /**
     * Frame grabbed by the capture button. It is written to storage only when the preview
     * container is tapped afterwards.
     */
    private Bitmap capturedBitmap;

    /**
     * Last value given to showBrightnessDialog(float). show() and cloneParams use it only when it
     * is above 0; cloneParams divides it by 100 before applying it to the window.
     */
    private float brightness;
    protected List<String> previewUrls; // 视频预览图片
    private Dialog brightnessDialog;
    private ArrayAdapter<ResolutionItem> resolutionAdapter;
    private String videoName;
    private ListView resolutionListView;
    /**
     * Sleep-timer pair created together by scheduleCountdown and cancelled together by
     * cancelCountdown. Scheduling cancels the old pair first, so at most one countdown is pending.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private OnShareListener shareListener;
    private FoundDevice selectedDevice;
    /**
     * Created lazily by getMainHandler on the main looper so that the clip worker thread can
     * report results to the UI.
     */
    private Handler resultHandler;
    /**
     * onLockChanged enables or disables it; while it is null the lock button changes nothing here.
     */
    private OrientationUtils lockHelper;
    /**
     * Drag target on the progress bar, in ms. onProgressChanged derives it from the bar, and
     * onTouch clamps it to the duration before showing the seek dialog.
     */
    private int seekPosition;
    /**
     * Playback position saved by changeSourceUrl just before a source switch. onPrepared seeks to
     * it once and sets it back to 0, and onAutoCompletion also clears it.
     */
    private int pos;

    /**
     * Listener whose add and remove callbacks keep foundDevices and deviceAdapter in step. Each
     * search replaces it. onServiceConnected registers whichever instance the field holds when the
     * connection arrives.
     */
    private DeviceRegistryListener deviceSearcher;
    private ListView projectionDeviceList;
    private PopupWindowHelper moreWindowPopup;
    private PopupWindowHelper definiteTimePopup;
    /**
     * Full-screen side popup used by both showResolutionPicker and showProjectionPicker. It is
     * only built while null, so its content view is the one inflated by the call that built it.
     */
    private PopupWindowHelper popupWindow;
    private ShareDialog shareDialog;
    /**
     * Called by playNextVideo with the new URL and index; cloneParams passes it on to the other
     * instance.
     */
    public OnVideoChangeListener videoChangeListener;

    /**
     * Playlist indexed by currentVideoIndex. It starts empty; setVideoData, setUpVideoList and
     * startWindowFullscreen replace it, and the new list is shared rather than copied.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Sleep-timer choice set by the radio listeners: -1 nothing chosen yet, 0 off, 1 stop when the
     * current video ends, 2 after 1800000 ms (30 minutes), 3 after 3600000 ms (60 minutes).
     */
    private int definiteTimeMode = -1;

    /**
     * Display setting that createDefinitionMode maps to a GSYVideoType show type. It is carried to
     * the full-screen instance and back.
     */
    private int screenMode = 1;
    
    private int videoPattern = 1; // 默认以视频模式播放
    /**
     * Carried to the full-screen instance and back together with screenMode.
     */
    private int playbackMode = 0;
    /**
     * Position in videoList of the item being played. playNextVideo advances it and wraps to 0
     * past the last item; cloneParams and the full-screen hand-offs copy it.
     */
    private int currentVideoIndex = 0;
    /**
     * Resolution label carried between the normal and full-screen instances.
     */
    private String defaultResolution = "标准";

    // 当前视频播放结束后弹框
    private boolean definiteTimeOver = false;
    /**
     * Set by loadPreviews as soon as a thumbnail load is queued. Each caller skips loadPreviews
     * while it is true. setPreviews, switchToAudioMode, playWithNetworkCheck and playNextVideo
     * reset it to false so that a later request loads again.
     */
    protected boolean previewsPending;
    /**
     * Becomes true once video or sound playback has been requested. setPreviewUrls and setPreviews
     * start a thumbnail load only after that.
     */
    private boolean previewRequested;

    /**
     * Built with Handler's no-argument constructor, so its messages run on the looper of the
     * thread that creates the view. play() posts the cast results here from the control callbacks.
     */
    private Handler mHandler = new ProjectionMessageHandler();

    /**
     * Cast state. At 0 no search has run yet, and the service is bound only from 0. It becomes 1
     * when a search starts or casting is exited, and 2 after any ProjectionMessageHandler message.
     * onDestroy unbinds the service whenever it is not 0.
     */
    int projectionState = 0;

    /**
     * Sends play and stop commands to the selected device. cloneParams shares the same instance
     * with the other player, so both drive one cast session.
     */
    private PlayControl clingPlayControl = new PlayControl();

    /**
     * Upper bound on recentDevices; at this size rememberDevice drops the oldest entry before
     * appending.
     */
    private static int maxRecentDevices = 20;

    /**
     * Delay in ms between starting a search or refresh and reading its results. Both device
     * pickers and both refresh buttons use it.
     */
    private static int searchTimeoutMs = 5000;

    private static String deviceListKey = "play_device_list";

    /**
     * Devices connected to, oldest first, each friendly name at most once. selectFoundDevice uses
     * them to choose among several found devices.
     */
    private ArrayList<DeviceInfoBean> recentDevices = new ArrayList<>();

    /**
     * Devices reported by the registry listener. showProjectionPicker clears it before a search,
     * and selectFoundDevice decides from it.
     */
    private ArrayList<FoundDevice> foundDevices = new ArrayList<>();
    /**
     * Scratch list that selectFoundDevice clears and refills on each multi-device decision.
     */
    private ArrayList<DeviceInfoBean> matchedDevices = new ArrayList<>();

    /**
     * Connection to ClingUpnpService. bindUpnpService creates it and onDestroy releases it when
     * projectionState is not 0.
     */
    private ServiceConnection upnpServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");
            // The binder is cast to ClingUpnpService.LocalBinder, which works only when the
            // service runs in the same process as this view.
            ClingUpnpService.LocalBinder binder = (ClingUpnpService.LocalBinder) service;
            ClingUpnpService clingUpnpService = binder.getService();
            UpnpManager manager = UpnpManager.getInstance();
            manager.setUpnpService(clingUpnpService);
            manager.setDeviceManager(new DeviceManager());
            // deviceSearcher is read when the connection is delivered, not when the bind is
            // requested. Both search methods therefore assign the field right after calling
            // bindUpnpService; the connection callback arrives later on the main thread.
            manager.getRegistry().addListener(deviceSearcher);
            manager.searchDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            // Only the manager's service reference is cleared; the registry listener and device
            // manager set on connection stay in place.
            UpnpManager.getInstance().setUpnpService(null);
        }
    };

    public CommGSYVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CommGSYVideoView(Context context) {
        super(context);
    }

    public CommGSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.init runs first so that the base layout and mAudioManager exist for bindViews and the
     * bar setup below. The method then inflates the four popup layouts and takes the controls they
     * hold. It copies the system brightness into this window and aligns the brightness and volume
     * bars before any popup is shown.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        bindViews();
        initProjectionViews();

        // Inflated without a parent. These views appear only later, inside the popups built by
        // createPopupWindows or swapped into definiteControlContainer.
        moreView = LayoutInflater.from(context).inflate(R.layout.sol_comm_more_window, null);
        controlView = LayoutInflater.from(context).inflate(R.layout.sol_comm_control_window, null);
        definiteTimeView = LayoutInflater.from(context).inflate(R.layout.sol_comm_definite_time_window, null);
        fullDefiniteTimeView = LayoutInflater.from(context).inflate(R.layout.sol_comm_full_definite_time_window, null);

        definiteControlContainer = moreView.findViewById(R.id.sol_rl_control_definite);
        backButton = moreView.findViewById(R.id.sol_iv_back_normal_control);
        definiteTimeRadio = controlView.findViewById(R.id.sol_rb_control_definite_time);
        soundRadio = controlView.findViewById(R.id.sol_rb_sound_play_control);

        volumeSeekBar = fullDefiniteTimeView.findViewById(R.id.sol_sb_progress_voice);
        brightnessSeekBar = fullDefiniteTimeView.findViewById(R.id.sol_sb_progress_light);

        // 设置app的亮度，区别于系统亮度
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.screenBrightness = AndroidUtils.getSystemBrightness(ApplicationService.getService().getApplication());
        ((Activity) getContext()).getWindow().setAttributes(lp);
        // Moves the bar to the position for the value just applied, so the first drag starts from
        // it. brightnessToProgress shows how the value is scaled.
        brightnessSeekBar.setProgress(brightnessToProgress(lp.screenBrightness));

        // The bar uses the STREAM_MUSIC range, so its progress is a volume index. showVolumeDialog
        // refreshes both values after each volume gesture.
        volumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // On the first progress report while the notice is visible, the notice and its
                // container are hidden. An error or mobile-data notice therefore clears once
                // playback reports progress.
                if (videoDataSizeView != null && videoDataSizeView.getVisibility() == VISIBLE) {
                    videoDataSizeView.setVisibility(GONE);
                    dataSizeContainer.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * The cast happens before the scaling, so the fraction is dropped first. Example: 128.6
     * becomes 128, and 128 * 100 / 255 = 50.
     */
    private int brightnessToProgress(float lightness) {
        return (int) lightness * 100 / 255;
    }

    /**
     * Maps bar progress 0..100 to a window brightness between 0.01 and 1. Example: 50 gives 0.5; 0
     * gives 0.0, which is raised to 0.01; 150 gives 1.5, which is cut to 1.
     */
    private void setScreenBrightness(int progress) {
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.screenBrightness = progress * 1.0f / 100;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        ((Activity) getContext()).getWindow().setAttributes(lp);

    }

    /**
     * Returns the battery widget found in bindViews; it is null until init has run.
     */
    public BatteryState getBatteryStateView() {
        return batteryView;
    }

    private BatteryState batteryView;

    /**
     * Called from init once the base layout exists. It finds the controls, sets which ones show
     * for the current orientation, and sends clicks either to onClick or to the helper listener
     * objects built here.
     */
    protected void bindViews() {
        definiteTimeButton = findViewById(R.id.sol_iv_definite_time);
        soundButton = findViewById(R.id.sol_iv_play_sound);
        projectionButton = findViewById(R.id.sol_projection_screens);
        startNextView = findViewById(R.id.sol_start_next);
        dataSizeContainer = findViewById(R.id.sol_rl_data_size_container);
        audioPatternLayout = findViewById(R.id.sol_audio_patten);
        audioPatternText = findViewById(R.id.sol_audio_patten_text2);
        audioDataSizeView = findViewById(R.id.sol_tv_audio_data_size);
        videoDataSizeView = findViewById(R.id.sol_tv_video_data_size);
        captureButton = findViewById(R.id.sol_iv_capture); // 截屏
        captureGifView = findViewById(R.id.sol_tv_capture_gif);
        captureVideoView = findViewById(R.id.sol_tv_capture_video);
        captureGifView.setOnClickListener(this);
        captureVideoView.setOnClickListener(this);
        captureButton = findViewById(R.id.sol_iv_capture);
        capturePreview = findViewById(R.id.sol_iv_capture_preview);
        capturePreviewContainer = findViewById(R.id.sol_ll_capture_preview_container);
        resolutionText = (TextView) findViewById(R.id.sol_video_resolution);

        batteryView = (BatteryState) findViewById(R.id.sol_battery);
        titleView = (TextView) findViewById(R.id.sol_title);
        durationTipImage = findViewById(R.id.sol_duration_image_tip);
        loadingTextView = (TextView) findViewById(R.id.sol_video_loading_tv);
        batteryContainer = (LinearLayout) findViewById(R.id.sol_ll_battery);
        timeView = (TextView) findViewById(R.id.sol_time);
        definiteTimeButton = findViewById(R.id.sol_iv_definite_time);

        // Full screen shows the resolution, title, battery and sound controls. The normal view
        // hides them, and the title uses INVISIBLE so it still takes up its space in the layout.
        if(mIfCurrentIsFullscreen){ // 横屏显示
            resolutionText.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            batteryContainer.setVisibility(VISIBLE);
            soundButton.setVisibility(VISIBLE);
        }else{
            resolutionText.setVisibility(GONE);
            titleView.setVisibility(INVISIBLE);
            batteryContainer.setVisibility(GONE);
            soundButton.setVisibility(GONE);
        }

        startNextView.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        capturePreviewContainer.setOnClickListener(this);
        resolutionText.setOnClickListener(this);

        videoDataSizeView.setOnClickListener(new VideoModeClickListener(this));
        audioDataSizeView.setOnClickListener(new AudioModeClickListener(this));
        definiteTimeButton.setOnClickListener(new DefiniteTimeClickListener(this));
        soundButton.setOnClickListener(new SoundButtonClickListener(this));
        // Turns on the lock button for full screen; the lambda passes each lock change to
        // onLockChanged.
        setNeedLockFull(true);
        setLockClickListener((view, lock) -> onLockChanged(view, lock));
        audioPatternText.setOnClickListener(new AudioPatternClickListener(this));
    }

    /**
     * Sets videoPattern to 1 and restarts the current item's video URL from its saved time, hiding
     * the data-size notice first. It marks previews as requested and starts loading thumbnails
     * unless a load is already pending. With a null or empty list only the mode changes.
     */
    void switchToVideoMode(View v) {
        videoPattern = 1;
        if ((videoList != null) && (videoList.size() > 0)) {
            dataSizeContainer.setVisibility(GONE);
            startPlayback(videoList.get(currentVideoIndex).getUrl(), true,
                    videoList.get(currentVideoIndex).getName(),
                    videoList.get(currentVideoIndex).getCurrentTime());
            previewRequested = true;
            if (previewUrls != null && previewUrls.size() > 0 && !previewsPending) {
                loadPreviews(previewUrls);
            }
        }
    }

    /**
     * Sets videoPattern to 2 and starts the current item's sound URL through playAudioTrack.
     * Unlike switchToVideoMode, it clears previewsPending at the end, so a later request can load
     * thumbnails again.
     */
    void switchToAudioMode(View v) {
        videoPattern = 2;
        playAudioTrack();
        previewRequested = true;
        if (previewUrls != null && previewUrls.size() > 0 && !previewsPending) {
            loadPreviews(previewUrls);
        }
        previewsPending = false;
    }
    
    /**
     * Opens the sleep-timer popup that matches the current orientation; see show().
     */
    void onDefiniteTimeClick(View v) {
        show();
    }

    /**
     * Switches the running player to the current item's sound URL and keeps the position through
     * changeSourceUrl. The texture view is removed first so no video surface stays on screen
     * during audio. The list must contain currentVideoIndex.
     */
    void onSoundButtonClick(View v) {
        videoPattern = 2;
        mTextureViewContainer.removeAllViews();
        audioPatternLayout.setVisibility(VISIBLE);
        changeSourceUrl(videoList.get(currentVideoIndex).getSoundUrl());
    }


    /**
     * Disables lockHelper while the screen is locked and enables it again on unlock.
     */
    private void onLockChanged(View view, boolean lock) {
        if (lockHelper != null) {
            lockHelper.setEnable(!lock);
        }
    }

    /**
     * Reverse of onSoundButtonClick. The texture view is added back before the switch so the video
     * source has a surface to draw on.
     */
    void onAudioPatternClick(View v) {
        audioPatternLayout.setVisibility(GONE);
        videoPattern = 1;
        addTextureView();
        changeSourceUrl(videoList.get(currentVideoIndex).getUrl());
    }

    /**
     * Starts url from currentTime ms. The start position is passed as a single player option that
     * replaces the manager's option list. setUp always asks for caching, and hideAllWidget clears
     * the overlay for the new source.
     */
    public void startPlayback(String url, boolean autoStart, String videoName, int currentTime) {
        com.shuyu.gsyvideoplayer.model.VideoOptionModel option = new com.shuyu.gsyvideoplayer.model.VideoOptionModel(4, "seek-at-start", currentTime);
        List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> option_list = new ArrayList<>();
        option_list.add(option);
        // GSYVideoManager.instance() is shared, so this option list stays in effect for later
        // prepares until another call replaces it.
        GSYVideoManager.instance().setOptionModelList(option_list);
        setUp(url, true, videoName);
        startPlayLogic();
        hideAllWidget();
    }

    /**
     * After a source switch, pos holds the old position. Example: switching to audio at 42000 ms
     * saves 42000; here playback starts, seeks to 42000 and pos goes back to 0. With pos at 0
     * nothing extra happens.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        if (pos != 0) {
            GSYVideoManager.instance().getMediaPlayer().start();
            GSYVideoManager.instance().getMediaPlayer().seekTo(pos);
            pos = 0;
        }
    }

    /**
     * After the base completion handling, the surface is handed to the manager again and the URL
     * fields are reset to the current item's video (pattern 1) or sound (pattern 2) URL. Nothing
     * starts playing here; a later start uses that URL.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        GSYVideoManager.instance().setDisplay(mSurface);
        changeUiToCompleteShow();
        if (videoPattern == 1) {
            playUrl(videoList.get(currentVideoIndex).getUrl());
        } else if (videoPattern == 2) {
            playUrl(videoList.get(currentVideoIndex).getSoundUrl());
        }
        pos = 0;
    }

    /**
     * Only refreshes mUrl and the related fields through resolvePlayUrl with the current cache
     * settings; the player is not prepared.
     */
    private void playUrl(String url) {
        resolvePlayUrl(mCache, mCachePath, url);
    }

    private void changeSourceUrl(String url) {
        // The source only switches while mCurrentState is 2 or 5 and a player exists; otherwise the call does
        // nothing. The position is saved in pos so onPrepared can resume there.
        if ((mCurrentState == 2 || mCurrentState == 5) && GSYVideoManager.instance().getMediaPlayer() != null) {
            pos = getCurrentPositionWhenPlaying();
            // The progress timer stops and the widgets hide before the new source prepares, so the
            // bar does not keep ticking with the old source's time.
            cancelProgressTimer();
            hideAllWidget();
            resolvePlayUrl(mCache, mCachePath, url);
            // Prepares with mUrl as just resolved, so a proxy URL is used whenever caching
            // applied.
            GSYVideoManager.instance().prepare(mUrl, mMapHeadData, mLooping, mSpeed);
            changeUiToPrepareingClear();
        }
    }

    /**
     * mOriginUrl keeps the caller's URL and mUrl the URL actually played; they differ when the proxy
     * rewrites it. Only http URLs that are neither loopback addresses nor .m3u8 playlists go
     * through the cache proxy.
     */
    private void resolvePlayUrl(boolean cacheWithPlay, File cachePath, String url) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        // Example: with caching on, a plain http mp4 address is routed through the proxy. A
        // loopback address or an .m3u8 playlist keeps its URL, and mCacheFile keeps its earlier
        // value.
        if (cacheWithPlay && url.startsWith("http") && !url.contains("127.0.0.1") && !url.contains(".m3u8")) {
            HttpProxyCacheServer proxy = getProxy(
                    getActivityContext().getApplicationContext(), cachePath);
            if (proxy != null) {
                url = proxy.getProxyUrl(url);
                // mCacheFile becomes true when proxy.l returns something that is not an http URL.
                mCacheFile = !url.startsWith("http");
                // The cache listener is registered only when mCacheFile is false and a manager
                // exists, keyed by the caller's URL rather than the proxy URL.
                if (!mCacheFile && getGSYVideoManager() != null) {
                    proxy.registerCacheListener(getGSYVideoManager().getCacheListener(), mOriginUrl);
                }
            }
        } else if (!cacheWithPlay && !url.startsWith("http") && !url.startsWith("rtmp")
                && !url.startsWith("rtsp") && !url.contains(".m3u8")) {
            // Without caching, a URL with no http, rtmp or rtsp prefix and no .m3u8 is treated as
            // a local file.
            mCacheFile = true;
        }
        // Assigned last, so it holds the proxy URL when one was obtained and the input URL
        // otherwise.
        mUrl = url;
    }
    public int getVideoPattern() {
        return videoPattern;
    }

    /**
     * Builds each timer popup once. The normal-view popup is as wide as the screen and the
     * full-screen one half as wide. Both take this view's measured height at build time, so a
     * later size change of the view does not resize them.
     */
    private void createPopupWindows() {
        if (moreWindowPopup == null) {
            moreWindowPopup = new PopupWindowHelper.Builder()
                    .setContext(getContext())
                    .setCustomView(moreView)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setClippingEnabled(false)
                    .setWidth(getContext().getResources().getDisplayMetrics().widthPixels)
                    .setHeight(getMeasuredHeight())
                    .build();
        }
        if (definiteTimePopup == null) {
            definiteTimePopup = new PopupWindowHelper.Builder()
                    .setContext(getContext())
                    .setCustomView(fullDefiniteTimeView)
                    .setFocusable(false)
                    .setOutsideTouchable(false)
                    .setClippingEnabled(false)
                    .setAnimationStyle(R.style.sol_comm_definite_time_window_style)
                    .setWidth(getContext().getResources().getDisplayMetrics().widthPixels / 2)
                    .setHeight(getMeasuredHeight())
                    .build();
        }
    }

    /**
     * On each call it reads the four timer radios again from the layout for the current
     * orientation and checks the one matching definiteTimeMode. It then attaches fresh listeners.
     * setupListeners uses those radio fields, so it must come after the lookups.
     */
    private void show() {
        createPopupWindows();
        if (mIfCurrentIsFullscreen) {
            pauseTimeRadio = fullDefiniteTimeView.findViewById(R.id.sol_rb_pause_definite_time);
            currentTimeRadio = fullDefiniteTimeView.findViewById(R.id.sol_rb_current_definite_time);
            halfTimeRadio = fullDefiniteTimeView.findViewById(R.id.sol_rb_half_definite_time);
            hourTimeRadio = fullDefiniteTimeView.findViewById(R.id.sol_rb_hour_definite_time);
            // 显示之前更新一次亮度显示
            if (brightness > 0) {
                brightnessSeekBar.setProgress((int) brightness);
            }

            if (definiteTimePopup != null) {
                definiteTimePopup.showAt(this, Gravity.TOP | Gravity.RIGHT, 0, 0);
            }
        } else {
            pauseTimeRadio = definiteTimeView.findViewById(R.id.sol_rb_pause_definite_time);
            currentTimeRadio = definiteTimeView.findViewById(R.id.sol_rb_current_definite_time);
            halfTimeRadio = definiteTimeView.findViewById(R.id.sol_rb_half_definite_time);
            hourTimeRadio = definiteTimeView.findViewById(R.id.sol_rb_hour_definite_time);
            if (moreWindowPopup != null) {
                moreWindowPopup.showAt(this, Gravity.TOP, 0, 0);
                // In the normal view the control menu replaces whatever the container held. A
                // timer list left from a previous visit is therefore reset to the menu.
                definiteControlContainer.removeAllViews();
                definiteControlContainer.addView(controlView);
            }
        }

        updateDefiniteTimeRadios();
        setupListeners();
    }

    /**
     * Handles this class's own view ids and passes every other click to the base onClick. A
     * capture takes two taps: the first grabs the frame and shows a preview, and tapping the
     * preview saves it and offers sharing.
     */
    @Override
    public void onClick(View v) {
        // UEM
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_iv_capture) {
            capturedBitmap = getCapture();
            if (capturedBitmap != null) {
                capturePreview.setImageBitmap(capturedBitmap);
                setViewShowState(capturePreviewContainer, VISIBLE);
            }
        } else if (v.getId() == R.id.sol_ll_capture_preview_container) {
            if (capturedBitmap != null) {
                // The share dialog opens only if saving returned a path. clickStartIcon is then
                // called when mCurrentState is 2, and the overlay and lock button are hidden
                // whether or not the save worked.
                capturePath = BitmapSaver.saveBitmap(getContext(), capturedBitmap);
                if (capturePath != null) {
                    showCaptureShareDialog();
                }
                if (mCurrentState == 2) {
                    clickStartIcon();
                }
                hideAllWidget();
                setViewShowState(mLockScreen, GONE);
            }
        } else if (v.getId() == R.id.sol_tv_capture_gif) { // 生成gif
            Log.v("tag", "tag");
        } else if (v.getId() == R.id.sol_tv_capture_video) { // 生成视频
            // Requests a clip with fixed bounds 5 and 10, which the cut code logs as start and end
            // seconds.
            cutVideo(5, 10);
        } else if (R.id.sol_start_next == v.getId()) {
            playNextVideo();
        } else if (v.getId() == R.id.sol_video_resolution) {   // 清晰度选择框点击
            showResolutionPicker();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Shows clip results on the main looper. Codes 10034, 10036 and 10037 show a toast and hide
     * mLoadingProgressBar; 10035 only shows a toast; any other code is ignored.
     */
    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10034:
                    ToastUtils.showShortToast(getContext(), "生成视频失败");
                    mLoadingProgressBar.setVisibility(GONE);
                    break;
                case 10035:
                    ToastUtils.showShortToast(getContext(), "生成视频完成");
                    break;
                case 10036:
                    ToastUtils.showShortToast(getContext(), "生成gif完成 ");
                    mLoadingProgressBar.setVisibility(GONE);
                    break;
                case 10037:
                    ToastUtils.showShortToast(getContext(), "生成gif失败");
                    mLoadingProgressBar.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the handler on first use, bound to the application's main looper, so the clip thread
     * can post to it.
     */
    private Handler getMainHandler() {
        if (resultHandler == null) {
            resultHandler = new MessageHandler(getContext().getApplicationContext().getMainLooper());
        }
        return resultHandler;
    }
    
    /**
     * Finds the source file, creates the app's external cache directory if needed, and names an
     * output file there. The cut itself runs on a new thread.
     */
    private void cutVideo(int start, int end) {
        String originPath;
        // For http sources, the file path comes from the GSYVideoManager's getCacheFilePath(); a missing manager or
        // path cancels the cut. Local sources use mUrl with any "file:" prefix removed.
        if (mUrl.startsWith("http")) {
            com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge gsyVideoManager = getGSYVideoManager();
            if (gsyVideoManager == null || !(gsyVideoManager instanceof GSYVideoManager)
                    || ((GSYVideoManager) gsyVideoManager).getCacheFilePath() == null) {
                return;
            }
            originPath = ((GSYVideoManager) gsyVideoManager).getCacheFilePath();
        } else {
            originPath = mUrl.replace("file:", "");
        }
        File sourceFile = new File(originPath);
        VideoCacheManager.getInstance().setListener(new VideoCacheManager.CacheListener() {
        });

        File desFile = getContext().getExternalCacheDir();
        if (!desFile.exists()) {
            desFile.mkdirs();
        }
        // The current time in milliseconds is put in front of video_cut.mp4, so repeated cuts
        // produce different file names.
        String outputVideoPath = desFile.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + "video_cut.mp4";
        ((GSYVideoManager) getGSYVideoManager()).getCacheFilePath();
        final File outputVideoFile = new File(outputVideoPath);
        Log.i(TAG, "开始裁剪: startS:" + start + ",endS:" + end);
        // The cut runs on its own thread. Exceptions are printed and reported to the user, and the
        // cache listener is cleared.
        new Thread(() ->
                cutVideoInBackground(sourceFile, start, end, outputVideoFile))
            .start();
    }

    /**
     * Runs on the worker thread started by cutVideo. From here only the exception path posts a
     * result, code 10034, to the main handler.
     */
    private void cutVideoInBackground(File sourceFile, int start, int end, File outputVideoFile) {
        try {
            if (mUrl.startsWith("http")) {
                // For http sources, Mp4FastStart builds its file from the original URL (mOriginUrl) and
                // the cached file before cutting.
                File fastStartFile = Mp4FastStart.buildFastStartFile(mOriginUrl, sourceFile);
                VideoCacheManager.getInstance().cacheVideo(true, start, end, fastStartFile, outputVideoFile);
            } else {
                VideoCacheManager.getInstance().cacheVideo(true, start, end, sourceFile, outputVideoFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCacheManager.getInstance().setListener(null);
            getMainHandler().sendEmptyMessage(10034);
        }
    }

    /**
     * The share dialog is built once, with the shareListener set at that moment; later calls only
     * replace the image path before showing it.
     */
    private void showCaptureShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext(),
                    shareListener);
        }
        shareDialog.setImagePath(capturePath);
        shareDialog.show();
    }

    /**
     * Runs after the base copy and moves this class's state from gsyBaseVideoPlayer, the source,
     * to player, the target. This covers widget visibility and text, playlist index, modes,
     * previews, brightness, timer flags and the cast session. Popups and dialogs owned by the
     * source are dismissed so they do not stay over the other view. Both arguments must be
     * CommGSYVideoView because of the casts.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer gsyBaseVideoPlayer, GSYBaseVideoPlayer player) {
        super.cloneParams(gsyBaseVideoPlayer, player);
        CommGSYVideoView cgGsyPlayer = (CommGSYVideoView) player;
        CommGSYVideoView cgGsyBasePlyer = (CommGSYVideoView) gsyBaseVideoPlayer;
        cgGsyPlayer.mThumbImageViewLayout.setVisibility(cgGsyBasePlyer.mThumbImageViewLayout.getVisibility());
        if (cgGsyPlayer.batteryView != null && cgGsyBasePlyer.batteryView != null) {
            cgGsyPlayer.batteryView.setPowerQuantity(cgGsyBasePlyer.batteryView.getPowerQuantity());
        }
        cgGsyPlayer.definiteTimeMode = cgGsyBasePlyer.definiteTimeMode;
        if (cgGsyPlayer.dataSizeContainer != null && cgGsyBasePlyer.dataSizeContainer != null) {
            cgGsyPlayer.dataSizeContainer.setVisibility(cgGsyBasePlyer.dataSizeContainer.getVisibility());
        }

        if (cgGsyPlayer.videoDataSizeView != null && cgGsyBasePlyer.videoDataSizeView != null) {
            cgGsyPlayer.videoDataSizeView.setText(cgGsyBasePlyer.videoDataSizeView.getText());
        }
        
        if (cgGsyPlayer.audioDataSizeView != null && cgGsyBasePlyer.audioDataSizeView != null) {
            cgGsyPlayer.audioDataSizeView.setText(cgGsyBasePlyer.audioDataSizeView.getText());
        }

        cgGsyPlayer.currentVideoIndex = cgGsyBasePlyer.currentVideoIndex;
        cgGsyPlayer.setThumbUrl(cgGsyBasePlyer.getThumbUrl());
        cgGsyPlayer.videoChangeListener = cgGsyBasePlyer.videoChangeListener;


        cgGsyPlayer.soundRadio.setVisibility(cgGsyBasePlyer.soundButton.getVisibility());
        cgGsyPlayer.soundButton.setVisibility(cgGsyBasePlyer.soundRadio.getVisibility());

        // previewsPending is copied first, but setPreviews resets it to false. Because playPreview
        // is false, no thumbnail load starts here.
        cgGsyPlayer.previewsPending = cgGsyBasePlyer.previewsPending;
        cgGsyPlayer.setPreviews(cgGsyBasePlyer.previewUrls, false);
        cgGsyPlayer.setPicPaths(cgGsyBasePlyer.picPaths);

        if (cgGsyPlayer.audioPatternLayout != null && cgGsyBasePlyer.audioPatternLayout != null) {
            cgGsyPlayer.audioPatternLayout.setVisibility(cgGsyBasePlyer.audioPatternLayout.getVisibility());
        }

        if (cgGsyBasePlyer.moreWindowPopup  != null) {
            cgGsyBasePlyer.moreWindowPopup.dismiss();
        }
        if (cgGsyBasePlyer.definiteTimePopup  != null) {
            cgGsyBasePlyer.definiteTimePopup.dismiss();
        }
        cgGsyPlayer.videoPattern = cgGsyBasePlyer.videoPattern;
        cgGsyPlayer.audioDataSizeView.setVisibility(cgGsyBasePlyer.audioDataSizeView.getVisibility());
        cgGsyPlayer.brightness = cgGsyBasePlyer.brightness;

        //屏幕亮度
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // Reads this instance's brightness and applies it to mContext's window as a fraction.
        // Example: 60 gives 0.6. A value of 0 or less leaves the window as it was.
        if (brightness > 0) {
            lp.screenBrightness = brightness / 100f;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }

        cgGsyPlayer.definiteTimeOver = cgGsyBasePlyer.definiteTimeOver;
        cgGsyPlayer.projectionLayout.setVisibility(cgGsyBasePlyer.projectionLayout.getVisibility());

        // The adapter, play control and selected device are shared rather than copied, so both
        // instances work on the same cast session.
        cgGsyPlayer.deviceAdapter = cgGsyBasePlyer.deviceAdapter;

        cgGsyPlayer.clingPlayControl = cgGsyBasePlyer.clingPlayControl;
        cgGsyPlayer.selectedDevice = cgGsyBasePlyer.selectedDevice;
        cgGsyPlayer.deviceName = cgGsyBasePlyer.deviceName;
        // deviceName and projectionStatus are read from this instance's fields after the copy. A
        // non-empty status that matches one of the three strings picks the animation the target
        // shows.
        if (deviceName != null && deviceName.length() > 0) {
            cgGsyPlayer.deviceNameView.setText(deviceName);
        }

        cgGsyPlayer.projectionStatus = cgGsyBasePlyer.projectionStatus;
        if (projectionStatus != null && projectionStatus.length() > 0) {
            cgGsyPlayer.connectionStatusView.setText(projectionStatus);
            if (projectionStatus.equals(getContext().getString(R.string.sol_projection_playing))) {
                cgGsyPlayer.errorAnimation.setVisibility(GONE);
                cgGsyPlayer.connectingAnimation.setVisibility(GONE);
                cgGsyPlayer.playingAnimation.setVisibility(VISIBLE);
            } else if (projectionStatus.equals(getContext().getString(R.string.sol_projection_error))) {
                cgGsyPlayer.errorAnimation.setVisibility(VISIBLE);
                cgGsyPlayer.connectingAnimation.setVisibility(GONE);
                cgGsyPlayer.playingAnimation.setVisibility(GONE);
            } else if (projectionStatus.equals(getContext().getString(R.string.sol_projection_connection))) {
                cgGsyPlayer.errorAnimation.setVisibility(GONE);
                cgGsyPlayer.connectingAnimation.setVisibility(VISIBLE);
                cgGsyPlayer.playingAnimation.setVisibility(GONE);
            }
        }
        if (cgGsyBasePlyer.dialog != null) {
            cgGsyBasePlyer.dialog.dismiss();
        }
        if (cgGsyBasePlyer.popupWindow != null) {
            cgGsyBasePlyer.popupWindow.dismiss();
        }
        // The resolution label and the current resolution follow the source.
        cgGsyPlayer.resolutionText.setText(cgGsyBasePlyer.resolutionText.getText());
        cgGsyPlayer.setCurResolution(cgGsyBasePlyer.getCurResolution());
    }

    public TextView getTvVideoDataSize() {
        return videoDataSizeView;
    }

    public TextView getTvAudioDataSize() {
        return audioDataSizeView;
    }

    public TextView getTvtime() {
        return timeView;
    }

    public RelativeLayout getRlDataSizeContainer() {
        return dataSizeContainer;
    }

    public TextView getSpeedView() {
        return loadingTextView;
    }

    /**
     * Loads a playlist and starts the item at videoIndex after the network check. For a non-empty
     * list it returns false, because playWithNetworkCheck returns false. For a null or empty list
     * it changes nothing and returns true. videoIndex must lie within the list.
     */
    public boolean setVideoData(List<VideoBean> videoList, boolean cacheWithPlay,
                                String videoName, int videoIndex) {
        if ((videoList != null) && (videoList.size() > 0)) {
            audioPatternLayout.setVisibility(GONE);
            currentVideoIndex = videoIndex;
            this.videoName = videoName;
            this.videoList = videoList;
            createDefinitionMode();
            updateSoundUi();
            setThumbUrl(videoList.get(videoIndex).getPreviewUrl());
            applyResolution(videoList.get(videoIndex).getCurResolution());
            projectionLayout.setVisibility(GONE);
            return playWithNetworkCheck(videoList, true, videoName, videoIndex);
        }
        return true;
    }

    /**
     * The sound controls show only when the current item has a non-empty sound URL. The top-bar
     * sound button appears only in full screen, while the menu radio and the audio data-size entry
     * do not depend on it.
     */
    private void updateSoundUi() {
        if (videoList.get(currentVideoIndex).getSoundUrl() != null
                && videoList.get(currentVideoIndex).getSoundUrl().length() > 0) {
            soundRadio.setVisibility(VISIBLE);
            if (mIfCurrentIsFullscreen) {
                soundButton.setVisibility(VISIBLE);
            } else {
                soundButton.setVisibility(GONE);
            }
            audioDataSizeView.setVisibility(VISIBLE);
        } else {
            soundRadio.setVisibility(GONE);
            soundButton.setVisibility(GONE);
            audioDataSizeView.setVisibility(GONE);
        }
    }

    /**
     * Runs the network check, which may start playback, then clears previewsPending. It returns
     * false in every case.
     */
    private boolean playWithNetworkCheck(List<VideoBean> videoList, boolean cacheWithPlay,
                                         String videoName, int videoIndex) {
        checkNetworkAndPlay();
        previewsPending = false;
        return false;
    }

    /**
     * Hides the data-size notice, shows the audio layout and starts the current sound URL from the
     * item's saved time. It returns true whether or not the list had entries.
     */
    private boolean playSoundWithCheck(List<VideoBean> videoList, boolean cacheWithPlay,
                                       String videoName, int videoIndex) {
        boolean setUp = true;
        if ((videoList != null) && (videoList.size() > 0)) {
            dataSizeContainer.setVisibility(GONE);
            audioPatternLayout.setVisibility(VISIBLE);
            startPlayback(videoList.get(currentVideoIndex).getSoundUrl(), false,
                    videoList.get(currentVideoIndex).getName(),
                    videoList.get(currentVideoIndex).getCurrentTime());
        }
        return setUp;
    }

    /**
     * Each call creates a new ImageView and gives it to the base class as the thumbnail. Glide
     * fills it asynchronously and shows the placeholder until the image arrives.
     */
    public void setThumbUrl(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext())
                .load(url)
                .placeholder(R.mipmap.sol_ic_migu_image_holder_ract)
                .dontAnimate().into(imageView);
        setThumbImageView(imageView);
    }

    /**
     * Reads videoList, so the list must contain currentVideoIndex; cloneParams calls it on the
     * source player.
     */
    public String getThumbUrl() {
        return videoList.get(currentVideoIndex).getPreviewUrl();
    }

    /**
     * The full-screen seek dialog layout is chosen only when preview thumbnails exist;
     * showProgressDialog then loads thumbnails into its icon.
     */
    @Override
    protected int getProgressDialogLayoutId() {
        if (mIfCurrentIsFullscreen && previewUrls != null && previewUrls.size() > 0) {
            return R.layout.sol_comm_full_video_progress_dialog;
        }
        return R.layout.sol_comm_video_progress_dialog;
    }

    @Override
    protected int getVolumeLayoutId() {
        return R.layout.sol_comm_video_volume_dialog;
    }

    @Override
    protected int getBrightnessLayoutId() {
        return R.layout.sol_comm_video_brightness_dialog;
    }

    /**
     * Uses this class's dialog instead of the base brightness dialog. The value is kept for show()
     * and cloneParams. showBrightnessDialog() must run before the bar updates because it creates
     * brightnessProgress on first use.
     */
    @Override
    protected void showBrightnessDialog(float brightness) {
        this.brightness = brightness;
        showBrightnessDialog();
        brightnessSeekBar.setProgress((int) brightness);
        brightnessProgress.setProgress((int) brightness);

    }

    /**
     * Setting the field to null makes the next show build a new dialog and read this view's screen
     * position again.
     */
    @Override
    protected void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
    }

    /**
     * Keeps the popup's volume bar in step with the stream after the base volume gesture.
     */
    @Override
    protected void showVolumeDialog(float deltaY, int screenWidth) {
        super.showVolumeDialog(deltaY, screenWidth);
        volumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Builds the dialog on demand with this view's size and on-screen location. The NOT_FOCUSABLE,
     * NOT_TOUCH_MODAL and NOT_TOUCHABLE flags let touches reach the player underneath, so the
     * brightness gesture keeps working while the dialog is up.
     */
    private void showBrightnessDialog() {
        // 显示
        if (brightnessDialog == null) {

            View dialogView = LayoutInflater.from(getActivityContext()).
                    inflate(R.layout.sol_comm_video_brightness_dialog, null);
            brightnessProgress = (ProgressBar) dialogView.findViewById(R.id.sol_pb_video_brightness);
            Context context = getActivityContext();
            this.brightnessDialog = new Dialog(context, R.style.sol_video_style_dialog_progress);
            brightnessDialog.setContentView(dialogView);
            Window window = this.brightnessDialog.getWindow();
            setTransparentForWindow(brightnessDialog);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams =
                    window.getAttributes();
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();

            int location[] = new int[2];
            getLocationOnScreen(location);
            layoutParams.x = location[0];
            layoutParams.y = location[1];
            window.setAttributes(layoutParams);
        }

        // Calls show only when the dialog is hidden, since this runs on every step of a continuous
        // gesture.
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
    }

    @Override
    public void onBufferingUpdate(int heightPercent) {
        super.onBufferingUpdate(heightPercent);
    }

    /**
     * The spinner is hidden and then shown again unless the seek dialog is open. The result is a
     * visible spinner during preparation except while the user is seeking.
     */
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------  3   mLoadingProgressBar GONE");
        setViewShowState(mLoadingProgressBar, GONE);

        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------  3   mLoadingProgressBar VISIBLE");
            setViewShowState(mLoadingProgressBar, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------  13   mLoadingProgressBar GONE");
    }

    /**
     * Same spinner rule as changeUiToPreparingShow during buffering; the capture button and
     * preview are hidden as well.
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------ 14  mLoadingProgressBar GONE");
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------  24   mLoadingProgressBar VISIBLE");
            setViewShowState(mLoadingProgressBar, VISIBLE);
        }
    }

    /**
     * This state and the complete, pause, error, playing-clear, pause-clear and complete-clear
     * states all hide both the capture button and its preview after the base UI change.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);

    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);
    }

    /**
     * Delay in ms before changeUiToPlayingShow hides the spinner and the thumbnail layer.
     */
    static final int LOADING_TIME_OUT = 500;

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Runs LOADING_TIME_OUT (500 ms) later, after super has applied its own UI changes, to
        // hide mLoadingProgressBar and N.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------ changeUiToPlayingShow  mThumbImageViewLayout 16   mLoadingProgressBar Gone");
                setViewShowState(mLoadingProgressBar, GONE);
                setViewShowState(mThumbImageViewLayout, GONE);
            }
        }, LOADING_TIME_OUT);
        // The capture button is hidden in full screen; in the normal view its visibility is left
        // as it was.
        if (isIfCurrentIsFullscreen()) {
            setViewShowState(captureButton, GONE);
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);

    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);

    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);

    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        if (isIfCurrentIsFullscreen()) {
            setViewShowState(captureButton, GONE);
        }
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);

    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        if (isIfCurrentIsFullscreen()) {
            setViewShowState(captureButton, GONE);
        }
    }

    /**
     * Besides the base widgets, hides the capture controls and the seek hint views and closes all
     * three gesture dialogs, so nothing is left over the video.
     */
    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(captureButton, GONE);
        setViewShowState(capturePreviewContainer, GONE);
        setViewShowState(mBackOrForwardCancelViewGroup, GONE);
        dismissProgressDialog();
        dismissBrightnessDialog();
        dismissVolumeDialog();
        setViewShowState(mBackOrForwardCancelHintImageView, GONE);
    }

    /**
     * 滑动显示进度对话框
     */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                     int totalTimeDuration) {
        // The seek dialog is skipped entirely in audio mode (videoPattern 2).
        if (videoPattern != 2) {
            com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------  17   mLoadingProgressBar Gone");
            setViewShowState(mLoadingProgressBar, GONE);
            super.showProgressDialog(deltaX, seekTime, seekTimePosition,
                    totalTime, totalTimeDuration);
            // The preview logic runs only when currentVideoIndex lies inside the playlist.
            if ((videoList != null) && (videoList.size() > currentVideoIndex)) {
                setIsTouchWiget(true);
                if (isIfCurrentIsFullscreen()) {
                    mDialogSeekTime.setTextColor(Color.WHITE);
                    long seekTimePositionL = seekTimePosition;
                    long totalTimeDurationL = totalTimeDuration;
                    Log.i("showProgressDialog", "seekTimePosition = " + seekTimePosition + "totalTimeDuration = " + totalTimeDuration);
                    if (previewUrls != null && previewUrls.size() > 0 && totalTimeDuration > 0) {
                        if (seekTimePositionL < 0) {
                            seekTimePositionL = 0;
                        }
                        // The thumbnail index is count * position / duration, limited to count -
                        // 1. Example: 10 thumbnails at 45000 of 100000 ms gives 4; at 100000 it
                        // gives 10, limited to 9. A negative position counts as 0. The long
                        // operands keep the product from overflowing int.
                        int i = (int) ((previewUrls.size() * seekTimePositionL) / totalTimeDurationL);
                        int index = Math.min(i, previewUrls.size() - 1);
                        Log.i("showProgressDialog", "i = " + i + "index = " + index + "seekTimePositionL = " + seekTimePositionL + "totalTimeDurationL = " + totalTimeDurationL);
                        loadPreview(previewUrls.get(Math.min(i, previewUrls.size() - 1)), index, mDialogIcon);
                    }
                }
            }
        }
    }

    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * Stores the list and sets up the item at currentVideoIndex with the given cache flag and
     * title, without starting it. Returns setUp's result.
     */
    public boolean setUpVideoList(List<VideoBean> videoList, boolean cacheWithPlay, File cachePath, String title) {
        this.videoList = videoList;
        return setUp(videoList.get(currentVideoIndex).getUrl(), cacheWithPlay, title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_comm_gsy_video;
    }

    @Override
    protected int getBackOrForwardCancelViewGroup() {
        return R.id.sol_cancel_layout;
    }

    @Override
    protected int getBackOrForwardCancelHintImageView() {
        return R.id.sol_iv_back_or_forward_hint;
    }

    /**
     * Three outcomes. With no network it shows a toast and nothing else happens. On mobile data it
     * shows the notice. Otherwise it starts the current video from its saved time, marks previews
     * requested and loads thumbnails unless a load is pending.
     */
    protected void checkNetworkAndPlay() {
        if (!com.shuyu.gsyvideoplayer.utils.NetworkUtils.isAvailable(getContext())) {
            ToastUtils.showShortToast(getContext(),
                    getResources().getString(R.string.sol_no_net));
        } else if (com.shuyu.gsyvideoplayer.utils.NetworkUtils.isMobileConnected(getContext())) {
            // When NetworkUtils.isMobileConnected returns true, playback waits and only the data-size container is
            // shown. Tapping videoDataSizeView or audioDataSizeView then starts the video or sound
            // track.
            dataSizeContainer.setVisibility(VISIBLE);
        } else {
            dataSizeContainer.setVisibility(GONE);
            startPlayback(videoList.get(currentVideoIndex).getUrl(), true,
                    videoList.get(currentVideoIndex).getName(),
                    videoList.get(currentVideoIndex).getCurrentTime());
            previewRequested = true;
            if (previewUrls != null && previewUrls.size() > 0 && !previewsPending) {
                loadPreviews(previewUrls);
            }
        }
    }

    /**
     * Replaces the thumbnail file map. cloneParams uses it to share the source's downloaded files.
     */
    public void setPicPaths(SparseArray<String> pics) {
        picPaths = pics;
    }


    /**
     * Copies the index, modes, list reference and resolution into the new full-screen instance,
     * then applies its display mode there. A null result is returned unchanged.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean fullFlag, boolean actionBar) {
        CommGSYVideoView sampleVideo = (CommGSYVideoView) super.startWindowFullscreen(context, fullFlag, actionBar);
        if (sampleVideo != null) {
            sampleVideo.currentVideoIndex = currentVideoIndex;
            sampleVideo.screenMode = screenMode;
            sampleVideo.playbackMode = playbackMode;
            sampleVideo.videoList = videoList;
            sampleVideo.defaultResolution = defaultResolution;
            sampleVideo.createDefinitionMode();
        }
        return sampleVideo;
    }

    /**
     * On return from full screen, takes back the index and modes from the full-screen instance. It
     * then sets up the current item again with setUpVideoList and reapplies screenMode.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            CommGSYVideoView sampleCoverVideo = (CommGSYVideoView) gsyVideoPlayer;
            currentVideoIndex = sampleCoverVideo.currentVideoIndex;
            screenMode = sampleCoverVideo.screenMode;
            playbackMode = sampleCoverVideo.playbackMode;
            defaultResolution = sampleCoverVideo.defaultResolution;
            setUpVideoList(videoList, mCache, mCachePath, mTitle);
            createDefinitionMode();
        }
    }

    private void createDefinitionMode() {
        // screenMode values 1, 2, 3, 4 and 0 are passed on as 1, 2, 4, -4 and 0; any other value
        // leaves the previous setting. changeTextureViewShowType() and requestLayout follow so the setting takes effect.
        if (screenMode == 1) {
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(1);
        } else if (screenMode == 2) {
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(2);
        } else if (screenMode == 3) {
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(4);
        } else if (screenMode == 4) {
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(-4);
        } else if (screenMode == 0) {
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(0);
        }
        changeTextureViewShowType();
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    /**
     * Uses the downloaded file for index when fetchPreviews has stored one; otherwise it loads the
     * URL with a placeholder. picPaths must be non-null when this runs, and a null view skips
     * everything.
     */
    protected void loadPreview(String path, int index, ImageView view) {
        if (view != null) {
            Log.i(TAG, "showPreView: " + path + ",index:" + index);
            if (TextUtils.isEmpty(picPaths.get(index))) {
                Glide.with(getContext()).load(path).dontAnimate()
                        .placeholder(R.mipmap.sol_ic_migu_image_holder_ract).into(view);
            } else {
                Glide.with(getContext())
                        .load(picPaths.get(index))
                        .dontAnimate().into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        view.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    /**
     * 在主线程中预加载预览图片
     *
     * @param paths 预览图片
     */
    protected void loadPreviews(List<String> paths) {
        // The flag is set before posting, so a caller that checks previewsPending does not queue a
        // second load while this one waits on the main looper.
        previewsPending = true;
        new Handler(getContext().getApplicationContext().getMainLooper())
                .post(() -> fetchPreviews(paths));
    }

    /**
     * Clears earlier results, then starts one download per URL. Each completion stores its file
     * path at its list index, so entries arrive in any order. An index still missing makes
     * loadPreview fall back to the URL.
     */
    private void fetchPreviews(List<String> paths) {
        if (paths != null) {
            if (picPaths == null) {
                picPaths = new SparseArray<>(paths.size());
            }
            picPaths.clear();
            for (int i = 0; i < paths.size(); i++) {
                final String path = paths.get(i);
                final int index = i;
                Glide.with(getContext().getApplicationContext())
                        .load(path)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource,
                                                        GlideAnimation<? super File> glideAnimation) {
                                picPaths.put(index, resource.getAbsolutePath());
                            }
                        });
            }
        }
    }

    /**
     * Returns the current frame: a new bitmap from a TextureView, or the drawing cache of a
     * SurfaceView. It returns null when there is no show view or the view is another type.
     */
    public Bitmap getCapture() {
        Bitmap bitmap = null;
        if (mTextureView.getShowView() != null) {
            if (mTextureView.getShowView() instanceof SurfaceView) {
                bitmap = ((SurfaceView) mTextureView.getShowView()).getDrawingCache();
            } else if (mTextureView.getShowView() instanceof TextureView) {
                bitmap = ((TextureView) mTextureView.getShowView()).getBitmap();
            }
        }
        return bitmap;
    }

    /**
     * Adds seek handling for the sol_progress bar and then passes every event to the base onTouch.
     * When mCurrentState is 6, touches on the bar return false at once and the base is not called.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        int id = v.getId();
        float x = event.getX();
        float y = event.getY();
        Log.i("OnTouch", "getCurrentState=" + getCurrentState());
        if (id == R.id.sol_progress) {
            if (mCurrentState == 6) {
                return result;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchSurfaceDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // seekPosition has already been set by onProgressChanged while the bar moved.
                    // Here it is limited to the duration and shown in the time text and the seek
                    // dialog.
                    mTouchingProgressBar = true;
                    float deltaX = x - mDownX;
                    int max = getDuration();
                    if (seekPosition > max) {
                        seekPosition = max;
                    }
                    String seekTimeStr = com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(seekPosition);
                    String totalTimeStr = com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(max);
                    mCurrentTimeTextView.setText(seekTimeStr);
                    showProgressDialog(deltaX, seekTimeStr, seekPosition, totalTimeStr, max);
                    break;
                case MotionEvent.ACTION_UP:
                    mTouchingProgressBar = false;
                    dismissProgressDialog();
                    // After the finger lifts, unless mHadPlay is set, mLoadingProgressBar is shown again 300 ms later.
                    if (!mHadPlay) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                com.shuyu.gsyvideoplayer.utils.Debuger.printfLog(" ------------  5   mLoadingProgressBar VISIBLE");
                                setViewShowState(mLoadingProgressBar, VISIBLE);
                            }
                        }, 300);
                    }
                    break;
            }
        }
        result = super.onTouch(v, event);
        return result;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mCurrentState != 6) {
            // This is integer math on the bar's 0-100 progress. Example: progress 25 of a 200000
            // ms video gives 50000 ms. The product progress * duration stays within int only for
            // durations up to about 21,474,836 ms. It is not updated when mCurrentState is 6, where onTouch
            // also leaves the progress bar alone.
            seekPosition = seekBar.getProgress() * getDuration() / 100;
        }
    }

    /**
     * Replaces the base tap behaviour. A tap only closes the full-screen timer popup, through its
     * delayed dismiss, when that popup is showing; no other widget is toggled here.
     */
    @Override
    protected void onClickUiToggle() {
        if (definiteTimePopup != null && definiteTimePopup.isShow()) {
            definiteTimePopup.dismissDelayed();
        }
    }

    /**
     * Turns cast results into UI updates on mHandler's looper. 161 shows playing, 164 connecting
     * and 165 error; each of these sets the name, status text and animation. 161, 162, 164 and 165
     * also update the adapter's display mode. 162 shows a toast and sets the control state to 2,
     * and 163 sets it to STOP. Every handled code sets projectionState to 2.
     */
    private final class ProjectionMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 161:
                    projectionState = 2;
                    deviceNameView.setText(deviceName);
                    projectionStatus = getContext().getString(R.string.sol_projection_playing);
                    connectionStatusView.setText(projectionStatus);
                    showPlayingState();
                    clingPlayControl.setCurrentState(PlayControl.PLAY);
                    ((DevicesAdapter) deviceAdapter).setDisplayMode(projectionState);
                    break;
                case 162:
                    projectionState = 2;
                    Toast.makeText(getContext(), "暂停投放", Toast.LENGTH_SHORT).show();
                    clingPlayControl.setCurrentState(2);
                    ((DevicesAdapter) deviceAdapter).setDisplayMode(projectionState);
                    break;
                case 163:
                    projectionState = 2;
                    clingPlayControl.setCurrentState(PlayControl.STOP);
                    break;
                case 164:
                    projectionState = 2;
                    deviceNameView.setText(deviceName);
                    projectionStatus = getContext().getString(R.string.sol_projection_connection);
                    connectionStatusView.setText(projectionStatus);
                    showConnectingState();
                    ((DevicesAdapter) deviceAdapter).setDisplayMode(projectionState);
                    break;
                case 165:
                    projectionState = 2;
                    deviceNameView.setText(deviceName);
                    projectionStatus = getContext().getString(R.string.sol_projection_error);
                    connectionStatusView.setText(projectionStatus);
                    showErrorState();
                    ((DevicesAdapter) deviceAdapter).setDisplayMode(projectionState);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the sleep timer for delay ms and replaces any pending one. When it fires on the timer
     * thread, the work moves to the UI thread: the player pauses and a dialog either finishes the
     * activity or closes popups and resumes playback.
     */
    private void scheduleCountdown(long delay) {
        cancelCountdown();
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Does nothing when no activity context is available at the moment the timer
                // fires.
                if (getActivityContext() != null) {
                    ((Activity) getActivityContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getGSYVideoManager().getMediaPlayer().pause();
                            new TimeOverDialog(getContext(),
                                    R.style.sol_comm_definite_time_over_window_style,
                                    new PlayerClickListener() {
                                        @Override
                                        public void onPreviewClick(View v) {
                                            dismissPopups();
                                            ((Activity) getActivityContext()).finish();
                                        }

                                        @Override
                                        public void onCloseClick(View v) {
                                            dismissPopups();
                                            getGSYVideoManager().getMediaPlayer().start();
                                        }
                                    }).show();
                        }
                    });
                }
            }
        };
        countdownTimer.schedule(countdownTask, delay);
    }

    /**
     * Closes whichever of the menu, timer and side popups exist; the portrait device dialog is
     * left alone.
     */
    private void dismissPopups() {
        if (moreWindowPopup != null) {
            moreWindowPopup.dismiss();
        }
        if (definiteTimePopup != null) {
            definiteTimePopup.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Cancels both the timer and its task and sets the fields to null, so the next schedule starts
     * clean.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * The host must call this when the view is finished with. The service is unbound only when
     * projectionState is not 0, which is the case once a search has bound it. Then any sleep timer
     * is cancelled.
     */
    public void onDestroy() {
        if (projectionState != 0) {
            ((Activity) getContext()).unbindService(upnpServiceConnection);
        }
        cancelCountdown();
    }

    /**
     * Attaches listeners again on each show() call, so they act on the radio fields just looked up
     * for the current orientation.
     */
    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dismissPopups();
            }
        });

        // Replaces the portrait menu with the timer choices in the same container.
        definiteTimeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (moreView != null) {
                    definiteControlContainer.removeAllViews();
                    definiteControlContainer.addView(definiteTimeView);
                }
            }
        });

        // Same switch to the sound track as onSoundButtonClick, but it also closes the popups and
        // checks that the list is not empty.
        soundRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                videoPattern = 2;
                mTextureViewContainer.removeAllViews();
                dismissPopups();
                audioPatternLayout.setVisibility(VISIBLE);
                if (videoList != null && videoList.size() > 0) {
                    changeSourceUrl(videoList.get(currentVideoIndex).getSoundUrl());
                }
            }
        });

        // Mode 0 turns off the stop at the end of the video and cancels any countdown.
        pauseTimeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                definiteTimeMode = 0;
                definiteTimeOver = false;
                cancelCountdown();
                dismissPopups();
            }
        });

        // Mode 1 leaves the stopping to setStateAndUi, which shows the dialog when the current
        // video completes.
        currentTimeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                definiteTimeMode = 1;
                definiteTimeOver = true;
                dismissPopups();
            }
        });

        // Mode 2 schedules the stop 1800000 ms ahead, which is 30 minutes; mode 3 below uses
        // 3600000 ms, which is 60 minutes.
        halfTimeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                definiteTimeMode = 2;
                definiteTimeOver = false;
                scheduleCountdown(1800000L);
                dismissPopups();
            }
        });

        hourTimeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                definiteTimeMode = 3;
                definiteTimeOver = false;
                scheduleCountdown(3600000L);
                dismissPopups();
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is a stream volume index because the bar's maximum comes from
                // getStreamMaxVolume. Flag 0 shows no system volume UI.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UEMAgent.onStopTrackingTouch(this, seekBar);
            }
        });

        // Every change, whether from the user or from code, reaches setScreenBrightness. The
        // setProgress calls in show() and showBrightnessDialog therefore also change the window.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UEMAgent.onStopTrackingTouch(this, seekBar);
            }
        });
    }

    /**
     * The pause radio is checked first as the default for -1, then the radio for the stored mode
     * is checked. A value outside 0..3 keeps the default.
     */
    private void updateDefiniteTimeRadios() {
        pauseTimeRadio.setChecked(true);
        currentTimeRadio.setChecked(false);
        halfTimeRadio.setChecked(false);
        hourTimeRadio.setChecked(false);

        if (-1 != definiteTimeMode) {
            switch (definiteTimeMode) {
                case 0:
                    pauseTimeRadio.setChecked(true);
                    currentTimeRadio.setChecked(false);
                    halfTimeRadio.setChecked(false);
                    hourTimeRadio.setChecked(false);
                    break;
                case 1:
                    currentTimeRadio.setChecked(true);
                    pauseTimeRadio.setChecked(false);
                    halfTimeRadio.setChecked(false);
                    hourTimeRadio.setChecked(false);
                    break;
                case 2:
                    halfTimeRadio.setChecked(true);
                    pauseTimeRadio.setChecked(false);
                    currentTimeRadio.setChecked(false);
                    hourTimeRadio.setChecked(false);
                    break;
                case 3:
                    hourTimeRadio.setChecked(true);
                    pauseTimeRadio.setChecked(false);
                    currentTimeRadio.setChecked(false);
                    halfTimeRadio.setChecked(false);
                    break;
            }
        }
    }

    /**
     * Replaces the base state handling so that completion, state 6, can raise the end-of-video
     * dialog when definiteTimeOver is set. resolveUIState runs last so the UI follows the state
     * assigned at the top.
     */
    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        // mHadPrepared is cleared on entering state 6 or 7, and on state 0 when isCurrentMediaListener() holds.
        if ((mCurrentState == 0 && isCurrentMediaListener())
                || mCurrentState == 6
                || mCurrentState == 7) {
            mHadPrepared = false;
        }
        switch (mCurrentState) {
            // State 0 stops the timer, drops the pause cover and resets buffering fields only for
            // the current media listener. The player is released there unless seekOnRelease is
            // set. Audio focus and network watching are released in every state-0 case.
            case 0:
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    releasePauseCover();
                    mBufferPoint = 0;
                    mSaveChangeViewTIme = 0;
                    if (!seekOnRelease) {
                        getGSYVideoManager().releaseMediaPlayer();
                    }
                }
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
                }
                releaseNetWorkState();
                break;
            case 1:
                resetProgressAndTime();
                break;
            case 2:
                startProgressTimer();
                break;
            case 5:
                startProgressTimer();
                break;
            // State 6 resets the bars and the time text to zero before deciding on the dialog.
            case 6:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText("00:00");
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(0);
                }
                // definiteTimeOver is set by the stop-after-current radio. The dialog either
                // finishes the activity or restarts the current video from 0.
                if (definiteTimeOver) {
                    TimeOverDialog timeOverDialog = new TimeOverDialog(getContext(),
                            R.style.sol_comm_definite_time_over_window_style,
                            new PlayerClickListener() {
                                @Override
                                public void onPreviewClick(View v) {
                                    dismissPopups();
                                    ((Activity) getActivityContext()).finish();
                                }

                                @Override
                                public void onCloseClick(View v) {
                                    dismissPopups();
                                    startPlayback(videoList.get(currentVideoIndex).getUrl(), true,
                                            videoList.get(currentVideoIndex).getName(), 0);
                                }
                            });
                    timeOverDialog.show();
                }
                break;
            case 7:
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                break;
        }
        resolveUIState(mCurrentState);
    }

    public void setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * Starts a load immediately only when playback has already been requested and no load is
     * pending. Otherwise the start paths load the thumbnails later from previewUrls.
     */
    public void setPreviewUrls(List<String> previews) {
        previewUrls = previews;
        if (previews != null && previews.size() > 0 && previewRequested && !previewsPending) {
            loadPreviews(previewUrls);
        }
    }

    /**
     * previewsPending is cleared first, so the pending check below always passes. A load starts
     * only when playPreview is true and playback has been requested.
     */
    protected void setPreviews(List<String> previews, boolean playPreview) {
        previewUrls = previews;
        previewsPending = false;
        if (previews != null && previews.size() > 0 && playPreview && previewRequested && !previewsPending) {
            loadPreviews(previewUrls);
        }
    }

    /**
     * Implemented by the host to follow the playlist moves made by playNextVideo.
     */
    public interface OnVideoChangeListener {

        void onVideoChanged(String url, int index);
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        videoChangeListener = listener;
    }

    /**
     * Keeps the base error handling, logs the codes, and reuses the data-size notice to show the
     * error text.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logs.logError(CLASS_NAME, "报错1  what = " + what + "   extra = " + extra);
        videoDataSizeView.setVisibility(VISIBLE);
        videoDataSizeView.setText(ApplicationService.getService().getApplication()
                .getString(R.string.sol_video_error));
        dataSizeContainer.setVisibility(VISIBLE);
    }

    /**
     * Moves to the next item and wraps around. Example with 3 items: index 2 becomes 3, which
     * wraps to 0. The listener hears about the new item before setUp, and the result of setUp is
     * returned. The list must not be empty.
     */
    public boolean playNextVideo() {
        audioPatternLayout.setVisibility(GONE);
        previewsPending = false;
        currentVideoIndex++;
        if (currentVideoIndex == videoList.size()) {
            currentVideoIndex = 0;
        }
        VideoBean video = videoList.get(currentVideoIndex);
        if (videoChangeListener != null) {
            videoChangeListener.onVideoChanged(video.getUrl(), currentVideoIndex);
        }
        boolean setUp = setUp(video.getUrl(), true, video.getName());
        // setUp(...) has set the URL. Playback itself starts here only when the network check allows
        // it.
        checkNetworkAndPlay();
        return setUp;
    }

    /**
     * Sets audio mode and starts the current sound URL; with a null or empty list only the mode
     * changes.
     */
    private void playAudioTrack() {
        videoPattern = 2;
        if ((videoList != null) && (videoList.size() > 0)) {
            VideoBean video = videoList.get(currentVideoIndex);
            playSoundWithCheck(videoList, true, video.getName(), currentVideoIndex);
        }
    }

    /**
     * Auto-selection path. It stores the device in UpnpManager and closes the picker that is open
     * for the current orientation. It then shows the cast overlay, pauses local playback, records
     * the device and sends the URL. A null device does nothing.
     */
    private void connectDevice(FoundDevice selectedDevice) {
        if (!ObjectUtils.isNull(selectedDevice)) {
            UpnpManager.getInstance().setSelectedDevice(selectedDevice);
            if (!isIfCurrentIsFullscreen()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                if (popupWindow != null && popupWindow.isShow()) {
                    popupWindow.dismiss();
                }
            }
            // The playing animation is shown before play() reports back; message 161 or 165
            // settles the final state.
            deviceName = ((DeviceItem) selectedDevice).getDevice().getDetails().getFriendlyName();
            ((DevicesAdapter) deviceAdapter).setDeviceName(deviceName);
            showPlayingState();
            deviceNameView.setText(deviceName);
            projectionLayout.setVisibility(VISIBLE);
            onVideoPause();
            rememberDevice(selectedDevice);
            play();
        }
    }

    private void showErrorState() {
        errorAnimation.setVisibility(VISIBLE);
        connectingAnimation.setVisibility(GONE);
        playingAnimation.setVisibility(GONE);
    }

    private void showPlayingState() {
        errorAnimation.setVisibility(GONE);
        connectingAnimation.setVisibility(GONE);
        playingAnimation.setVisibility(VISIBLE);
    }

    private void showConnectingState() {
        errorAnimation.setVisibility(GONE);
        connectingAnimation.setVisibility(VISIBLE);
        playingAnimation.setVisibility(GONE);
    }

    /**
     * Runs searchTimeoutMs after a search starts. A single found device is connected directly.
     * With several, only those whose friendly name is in recentDevices qualify; they are sorted by
     * time, smallest first, and the first is connected. If none qualify, nothing connects. With no
     * devices, the not-found text goes to whichever picker exists. The spinner stops in every
     * case.
     */
    private void selectFoundDevice() {
        if (foundDevices.size() == 1) {
            FoundDevice selectedDevice = foundDevices.get(0);
            connectDevice(selectedDevice);
        } else if (foundDevices.size() > 1) {
            matchedDevices.clear();
            for (int i = 0; i < foundDevices.size(); i++) {
                for (int j = 0; j < recentDevices.size(); j++) {
                    if (((DeviceItem) foundDevices.get(i)).getDevice().getDetails().getFriendlyName()
                            .equals(((DeviceItem) recentDevices.get(j).mDevice).getDevice().getDetails().getFriendlyName())) {
                        matchedDevices.add(recentDevices.get(j));
                    }
                }
            }

            if (matchedDevices.size() > 1) {
                Collections.sort(matchedDevices, new Comparator() {
                    @Override
                    public int compare(Object device1, Object device2) {
                        return ((DeviceInfoBean) device1).time.compareTo(((DeviceInfoBean) device2).time);
                    }
                });
                selectedDevice = matchedDevices.get(0).mDevice;
                connectDevice(selectedDevice);
            } else if (matchedDevices.size() == 1) {
                selectedDevice = matchedDevices.get(0).mDevice;
                connectDevice(selectedDevice);
            }
        } else if (!isIfCurrentIsFullscreen() && deviceListHeader != null && noDeviceText != null) {
            noDeviceText.setText(R.string.sol_projection_search_no_found);
        } else if (popupWindow != null && popupWindow.isShow() && fullNoDeviceText != null) {
            fullNoDeviceText.setText(R.string.sol_projection_search_no_found);
        }

        if (!isIfCurrentIsFullscreen()) {
            stopSearchAnimation();
        } else {
            stopProjectionAnimation();
        }
    }

    /**
     * Builds a new full-width bottom dialog on each call. The header row with the no-device text
     * is added after show and removed when the first device arrives.
     */
    private void showDeviceListDialog() {
        dialog = new Dialog(mContext, R.style.sol_FullTheme_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sol_popwin_portrait_projectionscreens, null);
        upnpProgress = (ProgressBar) view.findViewById(R.id.sol_progress_video_upnp);
        cancelDeviceListButton = (ImageView) view.findViewById(R.id.sol_cancel_device_list);
        deviceListView = (ListView) view.findViewById(R.id.lv_devices);
        deviceListContainer = (RelativeLayout) view.findViewById(R.id.rl_listview);
        deviceListHeadContainer = (RelativeLayout) view.findViewById(R.id.lv_list_head);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();
        deviceListHeader = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.sol_list_header_device_projection, null);
        noDeviceText = (TextView) deviceListHeader.findViewById(R.id.sol_search_projection_no_found);
        deviceListView.addHeaderView(deviceListHeader);
        startUpnpProgress();
    }

    /**
     * Portrait search. It binds the service on the first search, installs a new registry listener,
     * and schedules auto-selection after searchTimeoutMs. It then opens the device dialog showing
     * the shared adapter, emptied.
     */
    private void startDeviceSearch() {
        if (projectionState == 0) {
            bindUpnpService();
        }
        deviceSearcher = new DeviceRegistryListener();
        // The registry callbacks post their work to the UI thread with runOnUiThread before
        // touching the adapter or the lists.
        deviceSearcher.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            @Override
            public void onDeviceAdded(FoundDevice device) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceAdapter != null) {
                            // A device goes into foundDevices only while the adapter exists, so
                            // the list and the adapter stay in step.
                            foundDevices.add(device);
                            deviceAdapter.add((DeviceItem) device);
                        }
                        // Resizes the list for the new count and removes the header, so later item
                        // clicks map straight to adapter positions.
                        setPopWindowListView(null);
                        if (deviceListView != null) {
                            deviceListView.removeHeaderView(deviceListHeader);
                        }
                    }
                });
            }

            @Override
            public void onDeviceRemoved(FoundDevice device) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceAdapter != null) {
                            foundDevices.remove(device);
                            deviceAdapter.remove((DeviceItem) device);
                        }
                    }
                });
            }
        });
        // The auto-selection is posted before the dialog is built and runs even if the dialog has
        // been dismissed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectFoundDevice();
            }
        }, searchTimeoutMs);
        projectionState = 1;
        showDeviceListDialog();
        if (deviceAdapter == null) {
            deviceAdapter = new DevicesAdapter(getContext());
        }
        ((DevicesAdapter) deviceAdapter).setHighlighted(false);
        deviceListView.setAdapter(deviceAdapter);
        deviceAdapter.clear();
        // Tapping the spinner restarts its animation and reloads the device list after
        // searchTimeoutMs.
        upnpProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                startUpnpProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDeviceList();
                    }
                }, searchTimeoutMs);
            }
        });
        deviceListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        cancelDeviceListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        deviceListHeadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
            }
        });

        // Acts only after the header is gone, so position is an adapter index. The tapped device
        // is stored and remembered, then named from the last recentDevices entry, which
        // rememberDevice has just appended.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                if (deviceListView.getHeaderViewsCount() <= 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    onVideoPause();
                    stopCastPlayback();
                    projectionLayout.setVisibility(VISIBLE);
                    projectionStatus = getContext().getString(R.string.sol_projection_connection);
                    connectionStatusView.setText(projectionStatus);
                    if (deviceAdapter.getCount() > position) {
                        selectedDevice = (FoundDevice) deviceAdapter.getItem(position);
                    }
                    if (!ObjectUtils.isNull(selectedDevice)) {
                        UpnpManager.getInstance().setSelectedDevice(selectedDevice);
                        rememberDevice((DeviceItem) selectedDevice);
                        deviceName = ((DeviceItem) recentDevices.get(recentDevices.size() - 1).mDevice).getDevice().getDetails().getFriendlyName();
                        ((DevicesAdapter) deviceAdapter).setDeviceName(deviceName);
                        deviceNameView.setText(deviceName);
                        play();
                    }
                }
            }
        });
    }

    /**
     * Keeps recentDevices unique by friendly name and ordered oldest first. An entry with the same
     * name is removed, the oldest is dropped at the cap, and the new one is appended with the
     * current time. Example: with 20 entries and a new name, index 0 goes and the new entry ends
     * at index 19.
     */
    private void rememberDevice(FoundDevice selectedDevice) {
        Device device = (Device) selectedDevice.getRawDevice();
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        deviceInfoBean.mDevice = selectedDevice;
        deviceInfoBean.time = System.currentTimeMillis();
        for (int i = 0; i < recentDevices.size(); i++) {
            if (device.getDetails().getFriendlyName().equals(((Device) recentDevices.get(i).mDevice.getRawDevice()).getDetails().getFriendlyName())) {
                recentDevices.remove(i);
                break;
            }
        }
        if (recentDevices.size() >= maxRecentDevices) {
            recentDevices.remove(0);
        }
        recentDevices.add(deviceInfoBean);
    }

    /**
     * Sends the current item's URL to the selected device. Success posts 161 and registers the
     * play and state callbacks; failure posts 165. Posting to mHandler brings the result to its
     * looper on whatever thread the callback runs.
     */
    private void play() {
        clingPlayControl.getCurrentState();
        if (videoList.get(currentVideoIndex).getUrl() != null) {
            clingPlayControl.playNew(videoList.get(currentVideoIndex).getUrl(), new ControlCallback() {
                @Override
                public void success(ControlResponse response) {
                    mHandler.sendEmptyMessage(161);
                    UpnpManager.getInstance().registerPlayCallbacks(getContext());
                    UpnpManager.getInstance().registerStateCallbacks(getContext());
                }

                @Override
                public void fail(ControlResponse response) {
                    mHandler.sendEmptyMessage(165);
                }
            });
        }
    }

    /**
     * Starts the rotate animation on the portrait search spinner once the dialog has created it.
     */
    public void startUpnpProgress() {
        if (upnpProgress != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.sol_course_detail_video_rotate);
            upnpProgress.startAnimation(animation);
        }
    }

    /**
     * Cancels the spinner's property animation and removes its view animation.
     */
    public void stopSearchAnimation() {
        if (upnpProgress != null) {
            upnpProgress.animate().cancel();
            upnpProgress.clearAnimation();
        }
    }

    /**
     * Limits the list height once more than 7 devices are listed: screen height minus this view's
     * height minus 50 dp. Example: a 2000 px screen, a 600 px player and 150 px for 50 dp give
     * 1250 px. With 7 or fewer the height is unchanged. A null devices argument means the
     * adapter's count is used.
     */
    private void setPopWindowListView(Collection<DeviceItem> devices) {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int playVideoHeight = getHeight();
        int maxDeviceListHeight = screenHeight - playVideoHeight - AndroidUtils.dp2px(50);
        if (dialog != null) {
            ViewGroup.LayoutParams layoutParams = deviceListView.getLayoutParams();
            if (devices == null) {
                if (deviceAdapter != null && deviceAdapter.getCount() > 7) {
                    layoutParams.height = maxDeviceListHeight;
                }
            } else {
                if (devices.size() > 7) {
                    layoutParams.height = maxDeviceListHeight;
                }
            }
            deviceListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Manual refresh in the portrait dialog. It shows the searching header, then either fills the
     * adapter from UpnpManager and removes the header, or shows the not-found text when the
     * collection is null.
     */
    private void refreshDeviceList() {
        if (deviceListHeader != null) {
            deviceListView.removeHeaderView(deviceListHeader);
            noDeviceText.setText(R.string.sol_projection_searching);
            deviceListView.addHeaderView(deviceListHeader);
        }

        Collection<DeviceItem> devices = UpnpManager.getInstance().getDevices();
        DeviceList.getInstance().setDevices(devices);
        if (devices != null) {
            setPopWindowListView(devices);
            deviceAdapter.clear();
            deviceAdapter.addAll(devices);
            deviceListView.removeHeaderView(deviceListHeader);
        } else {
            noDeviceText.setText(R.string.sol_projection_search_no_found);
        }
        stopSearchAnimation();
    }

    /**
     * Finds the cast overlay views and wires its buttons. The projection button opens the side
     * picker in full screen and the device dialog otherwise. Change device reopens the existing
     * picker for the orientation, or starts a new search when none exists.
     */
    private void initProjectionViews() {
        connectionStatusView = (TextView) findViewById(R.id.sol_projection_screens_connection);
        deviceNameView = (TextView) findViewById(R.id.sol_projection_screens_device);
        changeDeviceView = (TextView) findViewById(R.id.sol_projection_screens_change_device);
        projectionExitView = (TextView) findViewById(R.id.sol_projection_screens_exit);
        projectionLayout = (RelativeLayout) findViewById(R.id.sol_projection_screens_view);
        projectionAnimationLayout = (RelativeLayout) findViewById(R.id.sol_projection_animation);
        projectionBackButton = (ImageView) findViewById(R.id.sol_projection_screens_back);
        connectingAnimation = (LottieAnimationView) findViewById(R.id.sol_projection_animation_connection);
        errorAnimation = (LottieAnimationView) findViewById(R.id.sol_projection_animation_error);
        playingAnimation = (LottieAnimationView) findViewById(R.id.sol_projection_animation_play);

        projectionBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                ((Activity) mContext).onBackPressed();
            }
        });

        ViewGroup.LayoutParams layoutParams = deviceNameView.getLayoutParams();
        if (isIfCurrentIsFullscreen()) {
            projectionAnimationLayout.setVisibility(VISIBLE);
            // With isIfCurrentIsFullscreen() true the device-name area is 112 dp tall, otherwise 76 dp.
            layoutParams.height = AndroidUtils.dip2px(getContext(), 112);
            deviceNameView.setLayoutParams(layoutParams);
        } else {
            projectionAnimationLayout.setVisibility(GONE);
            layoutParams.height = AndroidUtils.dip2px(getContext(), 76);
            deviceNameView.setLayoutParams(layoutParams);
        }
        projectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
            }
        });

        projectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (isIfCurrentIsFullscreen()) {
                    showProjectionPicker();
                } else {
                    startDeviceSearch();
                }
            }
        });

        changeDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (isIfCurrentIsFullscreen()) {
                    if (popupWindow != null) {
                        ((DevicesAdapter) deviceAdapter).setHighlighted(true);
                        popupWindow.showAt(CommGSYVideoView.this, Gravity.TOP | Gravity.RIGHT, 0, 0);
                    } else {
                        showProjectionPicker();
                    }
                } else {
                    if (dialog != null) {
                        ((DevicesAdapter) deviceAdapter).setHighlighted(false);
                        setPopWindowListView(null);
                        dialog.show();
                    } else {
                        startDeviceSearch();
                    }
                }
            }
        });

        // Exit sets projectionState to 1, not 0, so the service stays bound for later searches and
        // onDestroy still unbinds it. Local playback resumes before the device is told to stop.
        projectionExitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                projectionState = 1;
                projectionLayout.setVisibility(GONE);
                if (deviceAdapter != null) {
                    ((DevicesAdapter) deviceAdapter).setDisplayMode(projectionState);
                }
                onVideoResume();
                stopCastPlayback();
            }
        });
    }

    /**
     * Only logs the result of the stop command; the UI is not touched here.
     */
    private void stopCastPlayback() {
        clingPlayControl.stop(new ControlCallback() {
            @Override
            public void success(ControlResponse response) {
                Log.i("ScreensExit", "mClingPlayControl.stop success");
            }

            @Override
            public void fail(ControlResponse response) {
                Log.i("ScreensExit", "mClingPlayControl.stop fail");
            }
        });
    }

    /**
     * BIND_AUTO_CREATE starts the service when needed; onServiceConnected then registers the
     * listener and starts discovery.
     */
    private void bindUpnpService() {
        Intent upnpServiceIntent = new Intent(mContext, ClingUpnpService.class);
        mContext.bindService(upnpServiceIntent, upnpServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Shows the name of the first selected resolution when the item has more than one; otherwise
     * it hides the label. videoList must contain currentVideoIndex.
     */
    public void updateResolutionText() {
        if ((videoList != null) && (videoList.get(currentVideoIndex).getVideoResolutionList() != null)
                && (videoList.get(currentVideoIndex).getVideoResolutionList().size() > 1)){
            List<ResolutionItem> resolutions = videoList.get(currentVideoIndex).getVideoResolutionList();
            for (int i = 0; i < resolutions.size(); i++) {
                ResolutionItem resolution = resolutions.get(i);
                if (resolution.isSelected()) {

                    resolutionText.setText(resolution.getName());
                    break;
                }
            }
        } else {
            resolutionText.setVisibility(GONE);
        }
    }

    /**
     * Fills a newly inflated list with the item's resolutions and opens the side popup only when
     * there are at least two choices.
     */
    private void showResolutionPicker() {
        resolutionView = LayoutInflater.from(mContext).inflate(R.layout.sol_comm_full_video_resolution_window, null);
        resolutionListView = (ListView) resolutionView.findViewById(R.id.sol_lv_video_resolution);
        if (resolutionAdapter == null) {
            resolutionAdapter = new VideoResolutionAdapter(getContext());
        } else {
            resolutionAdapter.clear();
        }
        if ((videoList != null) && (videoList.get(currentVideoIndex).getVideoResolutionList() != null)
                && (videoList.get(currentVideoIndex).getVideoResolutionList().size() > 0)) {
            resolutionAdapter.addAll(videoList.get(currentVideoIndex).getVideoResolutionList());
        }
        resolutionListView.setAdapter(resolutionAdapter);
        resolutionListView.setOnItemClickListener(resolutionClickListener);

        if (popupWindow == null) {
            popupWindow = new PopupWindowHelper.Builder()
                    .setContext(getContext())
                    .setCustomView(resolutionView)
                    .setFocusable(false)
                    .setOutsideTouchable(true)
                    .setClippingEnabled(false)
                    .setAnimationStyle(R.style.sol_comm_definite_time_window_style)
                    .setWidth(getContext().getResources().getDisplayMetrics().widthPixels / 2)
                    .setHeight(getMeasuredHeight())
                    .build();
        }
        if (popupWindow != null) {
            if (resolutionAdapter.getCount() > 1) {
                popupWindow.showAt(this, Gravity.TOP | Gravity.RIGHT, 0, 0);
            }
        }
    }

    /**
     * Ignores the click unless the popup is showing. Otherwise it pauses, marks the tapped
     * resolution, saves the position (or 0 when past the duration) and restarts with the new URL
     * from that time, then moves the bar. Example: 30000 of 120000 ms gives 30000 * 100 / 120000 =
     * 25.
     */
    AdapterView.OnItemClickListener resolutionClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UEMAgent.onItemClick(this, parent, view, position, id);
            if (popupWindow != null && popupWindow.isShow()) {
                popupWindow.dismiss();
            } else {
                return ;
            }
            onVideoPause();
            resolutionText.setText(resolutionAdapter.getItem(position).getName());
            List<ResolutionItem> resolutionList = videoList.get(currentVideoIndex).getVideoResolutionList();
            long duration = getDuration();
            String url = "";
            // position equals the index in resolutionList because showResolutionPicker filled the
            // adapter from that same list.
            for (int i = 0; i < resolutionList.size(); i++) {
                if (position == i) {
                    resolutionList.get(i).setSelected(true);
                    url = resolutionList.get(i).getUrl();

                } else {
                    resolutionList.get(i).setSelected(false);
                }
            }
            videoList.get(currentVideoIndex).setVideoResolutionList(resolutionList, false);
            // A negative position leaves the item's saved time unchanged.
            if (getCurrentPositionWhenPlaying() >= 0 &&
                    getCurrentPositionWhenPlaying() <= duration) {
                videoList.get(currentVideoIndex).setCurrentTime(getCurrentPositionWhenPlaying());
            } else if (getCurrentPositionWhenPlaying() > duration) {
                mSeekOnStart = 0L;
                videoList.get(currentVideoIndex).setCurrentTime(0);
            }
            startPlayback(url, false, videoName,
                    videoList.get(currentVideoIndex).getCurrentTime());
            applyResolution(videoList.get(currentVideoIndex).getCurResolution());
            if (getCurrentPositionWhenPlaying() > 0 && getDuration() > 0) {
                SeekBar seekBar = (SeekBar) findViewById(R.id.sol_progress);
                seekBar.setProgress(getCurrentPositionWhenPlaying() * 100 / getDuration());
            }
        }
    };


    /**
     * Updates the label from the selected flags, then records cur as the current resolution.
     */
    private void applyResolution(String cur) {
        updateResolutionText();
        setCurResolution(cur);
    }

    /**
     * Full-screen counterpart of startDeviceSearch. It clears foundDevices, binds the service on
     * first use, schedules auto-selection, starts the spinner and opens the side popup. This list
     * has no header, so item positions are adapter indexes.
     */
    private void showProjectionPicker() {
        projectionView = LayoutInflater.from(mContext).inflate(R.layout.sol_comm_full_projection_window, null);
        projectionDeviceList = (ListView) projectionView.findViewById(R.id.sol_lv_projection_screen_devices);
        projectionProgress = (ProgressBar) projectionView.findViewById(R.id.sol_progress_projection_screen);
        fullNoDeviceText = (TextView) projectionView.findViewById(R.id.sol_full_projection_no_found);
        if (deviceAdapter == null) {
            deviceAdapter = new DevicesAdapter(getContext());
        }
        ((DevicesAdapter) deviceAdapter).setHighlighted(true);
        projectionDeviceList.setAdapter(deviceAdapter);
        if (projectionState == 0) {
            bindUpnpService();
        }
        deviceSearcher = new DeviceRegistryListener();
        foundDevices.clear();
        projectionState = 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectFoundDevice();
            }
        }, searchTimeoutMs);

        startProjectionAnimation();

        projectionDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                if (popupWindow != null && popupWindow.isShow()) {
                    popupWindow.dismiss();
                }
                stopCastPlayback();
                onVideoPause();
                projectionLayout.setVisibility(VISIBLE);
                projectionStatus = getContext().getString(R.string.sol_projection_connection);
                showConnectingState();
                connectionStatusView.setText(projectionStatus);
                selectedDevice = (FoundDevice) deviceAdapter.getItem(position);
                if (!ObjectUtils.isNull(selectedDevice)) {
                    UpnpManager.getInstance().setSelectedDevice(selectedDevice);
                    Device device = (Device) selectedDevice.getRawDevice();
                    rememberDevice((DeviceItem) selectedDevice);
                    deviceName = device.getDetails().getFriendlyName();
                    ((DevicesAdapter) deviceAdapter).setDeviceName(deviceName);
                    deviceNameView.setText(deviceName);
                    if (!ObjectUtils.isNull(device)) {
                        play();
                    }
                }
            }
        });

        // The listener is assigned before its callbacks are set, but that happens within this
        // call, before any service connection can be delivered.
        deviceSearcher.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            @Override
            public void onDeviceAdded(FoundDevice device) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceAdapter != null) {
                            foundDevices.add(device);
                            deviceAdapter.add((DeviceItem) device);
                        }
                        if (fullNoDeviceText != null) {
                            fullNoDeviceText.setVisibility(GONE);
                        }

                    }
                });
            }

            @Override
            public void onDeviceRemoved(FoundDevice device) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceAdapter != null) {
                            foundDevices.remove(device);
                            deviceAdapter.remove((DeviceItem) device);
                        }
                    }
                });
            }
        });

        if (popupWindow == null) {
            popupWindow = new PopupWindowHelper.Builder()
                    .setContext(getContext())
                    .setCustomView(projectionView)
                    .setFocusable(false)
                    .setOutsideTouchable(true)
                    .setClippingEnabled(false)
                    .setAnimationStyle(R.style.sol_comm_definite_time_window_style)
                    .setWidth(getContext().getResources().getDisplayMetrics().widthPixels / 2)
                    .setHeight(getMeasuredHeight())
                    .build();
        }
        if (popupWindow != null) {
            popupWindow.showAt(this, Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
        // Tapping the spinner shows the searching text, restarts the animation and reloads results
        // after searchTimeoutMs.
        projectionProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                fullNoDeviceText.setText(R.string.sol_projection_searching);
                startProjectionAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshSearchResults();
                    }
                }, searchTimeoutMs);
            }
        });
    }

    /**
     * Replaces the adapter content with UpnpManager's devices and shows the not-found text for an
     * empty collection. A null collection leaves the list as it was.
     */
    private void refreshSearchResults() {
        stopProjectionAnimation();
        Collection<DeviceItem> devices = UpnpManager.getInstance().getDevices();
        DeviceList.getInstance().setDevices(devices);
        if (devices != null) {
            deviceAdapter.clear();
            deviceAdapter.addAll(devices);
            if (devices.size() == 0) {
                fullNoDeviceText.setVisibility(VISIBLE);
                fullNoDeviceText.setText(R.string.sol_projection_search_no_found);
            } else {
                fullNoDeviceText.setVisibility(GONE);
            }
        }
    }

    /**
     * Same rotate animation as the portrait spinner, for the full-screen picker;
     * stopProjectionAnimation below undoes it.
     */
    private void startProjectionAnimation() {
        if (projectionProgress != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sol_course_detail_video_rotate);
            projectionProgress.startAnimation(animation);
        }
    }

    private void stopProjectionAnimation() {
        if (projectionProgress != null) {
            projectionProgress.animate().cancel();
            projectionProgress.clearAnimation();
        }
    }

    /**
     * Passed to ShareDialog when a capture is shared. The dialog keeps the listener it was built
     * with, so setOnShareListener has to be called before the first capture.
     */
    public interface OnShareListener {
        void onShareStart(String channel);
        void onShareSuccess(String channel);
        void onShareError(String channel);
    }
}
