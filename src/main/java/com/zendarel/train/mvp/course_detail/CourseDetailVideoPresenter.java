/*
 * Presenter that also acts as the video course screen: it reads the course id from the intent,
 * loads the course detail through TrainRepo, hands it to mView and then fetches preview frames for
 * the course file. While the video plays, one Timer saves the position to the "video" preferences
 * every 2 seconds, and a second task, like the back action, uploads progress through
 * reportProgress, which falls back to that saved position when the player reports none. Lifecycle
 * callbacks pause and resume the player, start and stop network-speed monitoring and toggle
 * isActive, which gates the network events handled in onEventReceived. A broadcast receiver pauses
 * playback on audio-becoming-noisy or headset disconnect and refreshes the player's battery and
 * clock labels.
 */
package com.zendarel.train.mvp.course_detail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.gsyvideoplayer.utils.NetWorkSpeedUtils;
import com.zendarel.gsyvideoplayer.view.TrainVideoView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.control.ConnectionTypeEvt;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.StatusBarUtil;
import com.zendarel.impression.view.widgets.LikeButton;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.train.http.CourseChapterTestAndViewVote;
import com.zendarel.train.http.CourseRecommendCourse;
import com.zendarel.train.http.ReadPDFProgress;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class CourseDetailVideoPresenter extends MiguBasePresenter<VideoCourseDetailContract> implements View.OnClickListener {
    /**
     * Last non-null course detail; assigned only in showCourseDetail.
     */
    private CourseChapterTestAndViewVote courseChapterVote;
    private NetWorkSpeedUtils netWorkSpeedUtils;
    private String courseName = "";
    private LoadingDialog loadingDialog;
    private String mCourseId;
    /**
     * True from onResume or onRestart until onPause; onEventReceived acts only while it is set.
     */
    private boolean isActive = true;
    private Gson gson;
    private OrientationUtils fullScreenHelper;
    /**
     * Start of the current reporting interval; set in initData and reset after each upload, and
     * used by uploadProgress for the start time and the elapsed seconds.
     */
    long startTimeMillis;
    SimpleDateFormat timeFormat;
    /**
     * Shared by showCourseDetail, which computes the resume point, and reportProgress, which
     * overwrites both values from the player before uploading.
     */
    int currentPosition, totalNum;
    /**
     * One Date reused for the clock label; it is reset to the current time before each format.
     */
    Date currentDate;
    /**
     * A single Timer thread runs both tasks below, so they never run at the same moment; onDestroy
     * cancels it.
     */
    Timer timer;
    /**
     * Keyed by course id, holding the last saved playback position for that course.
     */
    SharedPreferences videoPrefs;
    SharedPreferences.Editor videoEditor;
    SharedPreferences devicePrefs;
    SharedPreferences.Editor deviceEditor;
    /**
     * Captured in onPause before the player is paused, so onResume can tell a user pause from the
     * pause forced by onPause.
     */
    boolean wasPaused;

    /**
     * Runs on the Timer thread, not the UI thread, and saves only while the player is playing, so
     * a paused or finished video keeps its last playing position.
     */
    TimerTask savePositionTask = new TimerTask() {
        @Override
        public void run() {
            // 2 = playing
            if (mView.getVideoView().getCurrentState() == 2) {
                Log.i("CourseDetailVideo", "mView.getGSYVideoPlayer().getCurrentPositionWhenPlaying() = " + mView.getVideoView().getCurrentPositionWhenPlaying());
                videoEditor.putInt(mCourseId, mView.getVideoView().getCurrentPositionWhenPlaying());
                // commit writes to disk synchronously, which is acceptable here because this is
                // the Timer thread.
                videoEditor.commit();
            }
        }
    };


    /**
     * Uploads only once a positive position has been saved for this course, so nothing is sent
     * before the video has played for at least one save cycle.
     */
    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (videoPrefs.getInt(mCourseId, 0) > 0) {
                Log.i("CourseDetailVideo", "progressTask requestReadPDFProgress");
                // reportProgress is synchronized, so this call and the one from onBackPressed
                // cannot run over each other.
                reportProgress();
            }
        }
    };

    @Override
    public VideoCourseDetailView createView() {
        return new VideoCourseDetailView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        gson = new Gson();
        startTimeMillis = System.currentTimeMillis();
        StatusBarUtil.onlyTranslucentStatusBar(this, 0);
        // The same extra key is written when a recommended course is opened, so the id always
        // arrives under this name.
        mCourseId = getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
        // Must exist before loadCourseDetail, which shows it, and before the preview callbacks,
        // which dismiss it.
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        mView.setListeners(this, new LikeStateListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                // The button stays disabled until the request succeeds or fails, which blocks a
                // second request while one is in flight.
                mView.setLikeEnabled(false);
                updateLikeState(likeButton, true);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                mView.setLikeEnabled(false);
                updateLikeState(likeButton, false);
            }
        });
        // Asynchronous; the detail and the resume position arrive later in onCourseDetailLoaded.
        loadCourseDetail();
        fullScreenHelper = new OrientationUtils(this, mView.getVideoView());
        // Disabled so turning the device does not switch to fullscreen; fullscreen is entered only
        // through the button below.
        fullScreenHelper.setEnable(false);
        mView.getVideoView().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Rotates to landscape first, then opens the fullscreen window; the clock label is
                // set on getCurrentPlayer, the player now being shown.
                fullScreenHelper.setIsLand(0);
                fullScreenHelper.resolveByClick();
                mView.getVideoView().startWindowFullscreen(CourseDetailVideoPresenter.this, true, true);
                currentDate.setTime(System.currentTimeMillis());
                ((TrainVideoView) mView.getVideoView().getCurrentPlayer())
                        .getTvtime().setText(timeFormat.format(currentDate));
            }
        });

        mView.getVideoView().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onBackButtonClick(v);
            }
        });
        mView.getVideoView().setBackFromFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onFullScreenBackClick(v);
            }
        });
        // Because ACTION_BATTERY_CHANGED is sticky, the receiver gets the current battery state
        // right after registration.
        registerSystemReceiver();


        timeFormat = new SimpleDateFormat("HH:mm");
        currentDate = new Date(System.currentTimeMillis()); // 获取当前时间
        netWorkSpeedUtils = new NetWorkSpeedUtils(this);

        // Mode 0 is Context.MODE_PRIVATE.
        videoPrefs = getSharedPreferences("video", 0);
        videoEditor = videoPrefs.edit();


        devicePrefs = getSharedPreferences("device", 0);
        deviceEditor = devicePrefs.edit();
        timer = new Timer();
        // First save after 5000 ms, then every 2000 ms.
        timer.schedule(savePositionTask, 5000, 2000);//5seconds后开始计时

        // First upload check after 15000 ms, then every 60000 ms.
        timer.schedule(progressTask, 15000, 1 * 60 * 1000);//1miniutes

    }

    /**
     * Both back paths go through onBackPressed, so progress is uploaded and fullscreen is left
     * before the screen closes.
     */
    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    private void onFullScreenBackClick(View v) {
        onBackPressed();
    }


    /**
     * Started in onResume and stopped in onPause and onDestroy; each speed string is written into
     * the speed label of the player currently shown, and errors are ignored.
     */
    private void subscribeNetSpeed() {
        netWorkSpeedUtils.startMonitoring(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String speed) {
                showSpeed(speed);
            }

            public void showSpeed(String s) {
                ((TrainVideoView) mView.getVideoView().getCurrentPlayer()).getSpeedView().setText(s);
            }

        });
    }

    /**
     * Also used as the retry action from onClick; the request sends the course id and the raw user
     * name from the "file_main" cache.
     */
    public void loadCourseDetail() {
        loadingDialog.show();
        mView.setEmptyVisible(false);
        TrainRepo.api().getCourseDetail(mCourseId, InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW"))

                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(vote -> onCourseDetailLoaded(vote),
                        error -> onCourseDetailError(error));
    }

    /**
     * The preview request is made only for a non-null detail; showCourseDetail handles the null
     * case by showing the error state.
     */
    private void onCourseDetailLoaded(CourseChapterTestAndViewVote vote) {
        loadingDialog.dismiss();
        showCourseDetail(vote);
        if (vote != null) {
            loadVideoPreview(vote.getCourseBriefIntroduction().getCourseFilePath());
        }
    }

    /**
     * The empty view's state depends on whether the device has a network connection, so it can
     * tell an offline failure from any other failure.
     */
    private void onCourseDetailError(Throwable error) {
        loadingDialog.dismiss();
        mView.setEmptyVisible(true);
        mView.setEmptyState(NetworkUtils2.isNetworkConnected(this));
    }


    /**
     * The flag is inverted for the request: liking sends "0" and unliking sends "1". Both outcomes
     * re-enable the button.
     */
    private void updateLikeState(LikeButton likeButton, boolean like) {
        TrainRepo.api()
                .postLikeInfo(InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW"), mCourseId, like ? "0" : "1")
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(res -> onLikeSuccess(like, likeButton, res),
                        error -> {
                            mView.setLikeEnabled(true);
                            onLikeError(error);
                        });
    }


    private void onLikeSuccess(boolean like, LikeButton likeButton, Object res) {
        mView.setLikeEnabled(true);
        mView.updateLike(like);
        // getTag().toString() needs the button to carry a tag. The list position extra defaults to
        // 0 when the caller sent none.
        EventBusManager.getInstance().post(new TrainEvent(4, getIntent().getIntExtra("LIST_ITEM_POSITION", 0), likeButton.getTag().toString(), mCourseId));
    }

    /**
     * Failures are dropped; the caller has already re-enabled the button.
     */
    private static void onLikeError(Throwable error) {
    }

    /**
     * Resume point: the server's current number wins; if it is 0 the locally saved position is
     * used; if fewer than 3000 remain, playback restarts. Example: totalNum 600000, position
     * 598500, difference 1500, so position becomes 0.
     */
    private void showCourseDetail(CourseChapterTestAndViewVote vote) {
        if (vote == null) {
            mView.setEmptyVisible(true);
            mView.setErrorState();
        } else {
            mView.setEmptyVisible(false);
            courseChapterVote = vote;

            // Without a progress object totalNum stays at its old value, 0 on first load, so 0
            // minus any positive position is below 3000 and playback starts from 0.
            if (courseChapterVote.getUserCourseProgress() != null) {
                totalNum = courseChapterVote.getUserCourseProgress().getTotalNum();
                mView.getVideoView().setMaxNum(courseChapterVote.getUserCourseProgress().getMaxNum());
                currentPosition = courseChapterVote.getUserCourseProgress().getCurrentNum();
            }
            if (currentPosition == 0) {
                currentPosition = videoPrefs.getInt(mCourseId, 0);
            }
            // Restart from the beginning when less than 3 seconds remain
            if (totalNum - currentPosition < 3000) {
                currentPosition = 0;
            }
            trackCourseClick(vote.getCourseBriefIntroduction().getCourseName());
            mView.showCourseBrief(courseName, vote.getCourseBriefIntroduction(), currentPosition);
            mView.showRelevance(vote.getCourseRecommendCourse(), new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    // The new course id comes from the course_id query parameter of the item's
                    // content URL; without that parameter the new screen gets a null id.
                    CourseRecommendCourse item = vote.getCourseRecommendCourse().get(position);
                    Uri uri = Uri.parse(item.getContentUrl());
                    Intent intent;
                    // research type 2 is a video course
                    if (item.getResearchType() == 2) {
                        // Research type 2 opens this video screen again. Every other type opens
                        // CourseMultiDetailPresenter.
                        intent = new Intent(view.getContext(), CourseDetailVideoPresenter.class);
                    } else {
                        intent = new Intent(view.getContext(), CourseMultiDetailPresenter.class);
                    }
                    intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", uri.getQueryParameter("course_id"));
                    intent.putExtra("PRONAME_IMAGE_URL", item.getResearchCover());
                    intent.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", 1);
                    startActivity(intent);
                    // Closing this screen runs onDestroy, which cancels its timers before the new
                    // screen takes over.
                    finish();
                }

                @Override
                public void onItemChildClick(View view, int position, int viewType) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

    }

    /**
     * Only the empty or error view triggers a reload; every other click is just reported to
     * UEMAgent.
     */
    @Override
    public void onClick(View v) {  UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_eev_course_detail) {
            loadCourseDetail();
        }
    }

    @Override
    public void onBackPressed() {
        // Uploads first, while the player can still report its position.
        reportProgress();
        if (fullScreenHelper != null) {
            fullScreenHelper.backToProtVideo();
        }

        // backFromWindowFull returns true when it only left fullscreen; then the screen stays open
        // and the video keeps its state. Otherwise the video is released and the screen closes.
        if (!com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            mView.releaseVideo();
            super.onBackPressed();
        }
    }

    /**
     * The URL is the course file path from the brief; the dialog is dismissed on success and on
     * failure.
     */
    private void loadVideoPreview(String url) {
        TrainRepo.api()
                .videoPreviewFrame(url)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(res -> onPreviewLoaded(res),
                        error -> onPreviewError(error));
    }

    private void onPreviewLoaded(List res) {
        mView.showPreviewUrls(res);
        loadingDialog.dismiss();
    }

    private void onPreviewError(Throwable error) {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here stops the receiver and the timer tasks from touching
        // mView after destruction; a task already running may still finish.
        unregisterReceiver(systemEventReceiver);
        netWorkSpeedUtils.stop();
        progressTask.cancel();
        timer.cancel();
        savePositionTask.cancel();
        if (mView.getVideoView() != null) {
            mView.getVideoView().onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        netWorkSpeedUtils.stop();
        // For pattern 2 the player is left untouched, and onResume skips it in the same way.
        if (mView.getVideoView().getVideoPattern() != 2) {

            // 5 = paused
            wasPaused = mView.getVideoView().getCurrentState() == 5;
            mView.getVideoView().onVideoPause();
            if (fullScreenHelper != null) {
                fullScreenHelper.pause();
            }
        }
    }

    /**
     * A video the user had paused is paused again instead of resumed, and a video that is not in a
     * playing state is not resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        subscribeNetSpeed();
        if (mView.getVideoView().getVideoPattern() != 2) {
            if (wasPaused) {
                mView.getVideoView().onVideoPause();
            } else {
                if (mView.getVideoView().isInPlayingState()) {
                    mView.getVideoView().onVideoResume();
                }
            }
            if (fullScreenHelper != null) {
                fullScreenHelper.init();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // isActive is cleared in onPause and set again in onResume and onRestart. Events in
        // onEventReceived are ignored while it is false.
        isActive = true;
    }

    private BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                mView.getVideoView().onVideoPause();
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // Checks the adapter-wide headset profile state rather than the intent extras, so
                // playback pauses only when no headset remains connected.
                if (BluetoothAdapter.getDefaultAdapter()
                        .getProfileConnectionState(BluetoothProfile.HEADSET)
                        == BluetoothProfile.STATE_DISCONNECTED) {
                    mView.getVideoView().onVideoPause();
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // level and scale default to 0 and 100; for example, level 45 with scale 100 gives
                // 0.45 for the battery view.
                float current = (float) intent.getIntExtra("level", 0);
                float total = (float) intent.getIntExtra("scale", 100);
                currentDate.setTime(System.currentTimeMillis());
                ((TrainVideoView) mView.getVideoView().getCurrentPlayer()).getBatteryStateView().setPowerQuantity(current / total);
                ((TrainVideoView) mView.getVideoView().getCurrentPlayer()).getTvtime().setText(timeFormat.format(currentDate));
            }
        }
    };

    private void registerSystemReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(systemEventReceiver, intentFilter);
    }

    /**
     * Handles connection events only while the screen is active: type 1 hides the data-size notice
     * and resumes or sets up the player, type 2 shows the data-size toast if the size is known,
     * and type 3 shows a disconnect message.
     */
    @Override
    public void onEventReceived(Object o) {
        if (o instanceof ConnectionTypeEvt) {
            ConnectionTypeEvt event = (ConnectionTypeEvt) o;
            if (event.type == 1 && isActive) {
                ((TrainVideoView) mView.getVideoView().getCurrentPlayer()).getRlDataSizeContainer()
                        .setVisibility(View.GONE);
                if (mView.getVideoView().isInPlayingState()) {
                    mView.getVideoView().onVideoResume();
                } else {
                    mView.setUp();
                }
            } else if (event.type == 2 && isActive) {
                if (mView.getVideoSize() > 0.0) {
                    showDataSizeToast();
                }
            } else if (event.type == 3 && isActive) {
                showMessage(this, "网络连接已断开，请检查网络设置");
            }
        }
    }

    /**
     * Inflated layout shown as a custom toast view; pattern 1 shows the video size and pattern 2
     * the audio file size, while other patterns keep the layout's default text.
     */
    private void showDataSizeToast() {
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(
                        R.layout.sol_toast_video_data, null);
        TextView dataText = view.findViewById(R.id.text_data);
        if (mView.getVideoView().getVideoPattern() == 1) {
            dataText.setText(mView.getVideoSize() + "M");
        } else if (mView.getVideoView().getVideoPattern() == 2) {
            dataText.setText(mView.getAudioFileSize() + "M");
        }
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Synchronized because it runs on the Timer thread from progressTask and on the UI thread from
     * onBackPressed.
     */
    private synchronized void reportProgress() {
        String userName = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
        long startTime = System.currentTimeMillis();
        // A totalNum of 0 or 1 is treated as unknown and replaced by the player's duration.
        if (totalNum == 0 || totalNum == 1)
            totalNum = mView.getVideoView().getDuration();
        currentPosition = mView.getVideoView().getCurrentPositionWhenPlaying();
        if (currentPosition <= 0) {
            currentPosition = videoPrefs.getInt(mCourseId, 0);
            if (currentPosition <= 0) {
                // With no position from the player or the preferences nothing is uploaded, and
                // startTimeMillis is kept, so the next upload covers the whole elapsed time.
                return;
            }
        }
        uploadProgress(userName, startTime);
        // Reset whether or not the upload later succeeds; a failed interval is not resent.
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * The elapsed time is the difference cast to int and then divided by 1000; for example, 61500
     * ms gives 61 seconds. The third field is sent as an empty string.
     */
    private void uploadProgress(String userName, long startTime) {
        Log.i("CourseDetailVideo", "getDuration======== " + currentPosition + "totalNum " + totalNum);
        ReadPDFProgress progress = new ReadPDFProgress(userName,
                mCourseId,
                "",
                currentPosition,
                totalNum,
                getTimeStr(startTimeMillis),
                getTimeStr(startTime),
                (int) (startTime - startTimeMillis) / 1000);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(progress));
        TrainRepo.api().updateUserCourseProgress(body)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(res -> onProgressUploaded(res),
                        e -> onProgressUploadError(e));
    }

    /**
     * Result is only logged.
     */
    private static void onProgressUploaded(Object progress) {
        Log.i("CourseDetailVideo", "========requestReadPDFProgress succuss ");
    }

    /**
     * Only the message is logged; nothing is retried.
     */
    private static void onProgressUploadError(Throwable e) {
        Log.i("CourseDetailVideo", "=======requestReadPDFProgress E = " + e.getMessage());
    }


    /**
     * A new formatter each call, because SimpleDateFormat is not thread-safe and this runs on the
     * Timer thread too; it formats in the device's time zone.
     */
    public String getTimeStr(long simpleTimeStamp) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return timeFormat.format(simpleTimeStamp);
    }

    /**
     * Sends an analytics event with the course title, type "video" and course id.
     */
    private void trackCourseClick(String name) {
        Map<String, String> pros = new HashMap<>();
        pros.put("title", name);
        pros.put("type", "video");
        pros.put("id", mCourseId);

        AndroidUtils.emitAmberEvent(getString(R.string.sol_event_train_course_click), pros);
    }


}
