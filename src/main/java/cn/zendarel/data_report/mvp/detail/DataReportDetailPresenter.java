/*
 * Drives a report detail screen: it loads one report by account and report id, then shows it
 * either as a document with a top image or, when the file type is 2, as a video player. For a
 * video report it resumes from the server's position or a locally saved one. It saves the play
 * position every 2 s into the "video" preferences and uploads watch records every 30 s and on back
 * press. Each upload sends the position, the duration and the seconds watched since the last
 * upload, less time spent not playing, and then the span restarts. Lifecycle callbacks pause and
 * resume the player, speed monitor and rotation helper, and a receiver reacts to audio, headset
 * and battery broadcasts.
 */
package cn.zendarel.data_report.mvp.detail;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.bean.request.DataReportUploadRequest;
import cn.zendarel.data_report.request.DataReportPresenter2;
import cn.zendarel.data_report.request.ResultSubscriber;
import cn.zendarel.data_report.view.DataReportVideoView;

import com.google.gson.Gson;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.gsyvideoplayer.utils.NetWorkSpeedUtils;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.control.ConnectionTypeEvt;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.StatusBarUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_pdf.PDFReadPresenter;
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
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 数据报告详情P
 */
public class DataReportDetailPresenter extends MiguBasePresenter implements View.OnClickListener {
    private String categoryName;
    private boolean isVideoReport;//是否视频类型
    private String account;
    private String reportId;
    /**
     * Created in initData with the lifecycle and used both to load the report and to upload watch
     * records.
     */
    DataReportPresenter2 reportApi;
    /**
     * Set only once the report has loaded; onClick opens the document reader only while it is
     * non-null.
     */
    private DataDetailBean.DataBean reportBean;
    private Gson gson;
    /**
     * Gates network-type events. onPause clears it only for a ready video report, and only
     * onRestart sets it again, not onResume.
     */
    private boolean isActive = true;

    /**
     * 完成播放监听器
     */
    public interface PlayCompleteListener {
        void onComplete();
    }

    /**
     * 播放完成监听器
     */
    private static PlayCompleteListener completeListener;
    /**
     * Set at the end of initVideoPlayer; onPause, onResume and onDestroy touch the player,
     * receiver and timer only when it is true, so a document report or one still loading skips
     * them.
     */
    private boolean isPlayerReady = false;
    private NetWorkSpeedUtils networkSpeedUtils;
    /**
     * Length from the report data, kept as the fallback when the player's duration is not yet
     * positive.
     */
    private long videoLength;
    long currentPosition;
    Date currentTime;
    SimpleDateFormat timeFormat;
    Timer progressTimer;
    /**
     * Parameters for getReportInfo: the account and the report id as they stood in initData.
     */
    Map<String, String> map;
    /**
     * Total length sent with each upload; taken from the report data, then replaced by the
     * player's duration when that is positive.
     */
    long totalNum;
    long enterTime;//进入时间
    /**
     * Time of the current watch span in which the player was not playing (paused, finished, or
     * paused by the screen going to the background), counted by progressSaveTask in its 2 s steps.
     * It is left out of useTime and restarts with the span.
     */
    long pausedTime;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Records whether the player was in state 5 when the screen paused, so that onResume keeps it
     * paused instead of resuming it.
     */
    boolean completedOnPause;
    private OrientationUtils orientationUtils;

    @Override
    public MvpView createView() {
        return newViewProxy();
    }

    public DataReportDetailView newViewProxy() {
        return new DataReportDetailViewImpl(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.onlyTranslucentStatusBar(this, Color.TRANSPARENT);
        ((DataReportDetailView) mView).bindPresenter(this);
        isVideoReport = false;
        // Read once here and reused in every upload request.
        account = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
        // The intent's id is used for the first request; for a video report, bindReportData
        // replaces it with the id from the loaded report.
        reportId = getIntent().getStringExtra("category_report_id");
        categoryName = getIntent().getStringExtra("category_name");
        map = new HashMap<>();
        map.put("account", account);
        map.put("reportId", reportId);
        gson = new Gson();
        // Start of the current watch span. reportWatchTime resets it after each upload, so each
        // upload's useTime covers only the time since the previous one, less pausedTime.
        enterTime = System.currentTimeMillis();
        reportApi = new DataReportPresenter2(lifecycle);
        // On success the result is cast and passed to onDataLoaded; a null payload is treated like
        // a failed load and shows the empty and error states.
        reportApi.getReportInfo(map, new ResultSubscriber() {

            @Override
            protected void onSuccess(Object result) {
                DataDetailBean.DataBean dataBean = (DataDetailBean.DataBean) result;
                onDataLoaded(dataBean);
            }

            protected void onDataLoaded(DataDetailBean.DataBean dataBean) {
                if (dataBean == null) {
                    ((DataReportDetailView) mView).setEmptyViewVisible(true);
                    ((DataReportDetailView) mView).showErrorState();
                } else {
                    reportBean = dataBean;
                    // File type 2 selects the video layout; any other value shows the document
                    // layout.
                    isVideoReport = dataBean.getReportFileType() == 2;
                    // Runs only after isVideoReport is set, because bindReportData branches on it.
                    bindReportData(dataBean);
                    ((DataReportDetailView) mView).showDetail(categoryName, dataBean, isVideoReport);
                    ((DataReportDetailView) mView).updatePastReportVisibility(dataBean);
                }
            }

            @Override
            public void onError(HttpError error) {
                Log.e(TAG,"报告详情数据获取失败→→→→→→"+error.toString());
                ((DataReportDetailView) mView).setEmptyViewVisible(true);
                ((DataReportDetailView) mView).setLoadingState(NetworkUtils2.isNetworkConnected(DataReportDetailPresenter.this));
            }
        });
    }

    private void initVideoPlayer() {
        orientationUtils = new OrientationUtils(this, ((DataReportDetailView) mView).getVideoView());
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        ((DataReportDetailView) mView).getVideoView().getFullscreenButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Resets the helper's landscape flag to 0 before resolveByClick changes
                        // the orientation and the full-screen window opens.
                        orientationUtils.setIsLand(0);
                        orientationUtils.resolveByClick();
                        ((DataReportDetailView) mView).getVideoView().startWindowFullscreen(DataReportDetailPresenter.this, true, true);
                        // getCurrentPlayer now returns the full-screen player, so its clock text
                        // is filled at once instead of waiting for the next battery broadcast.
                        currentTime.setTime(System.currentTimeMillis());
                        ((DataReportVideoView) ((DataReportDetailView) mView).getVideoView().getCurrentPlayer()).getTvtime().setText(timeFormat.format(currentTime));
                    }
                });
        ((DataReportDetailView) mView).getVideoView().getBackButton().setOnClickListener(v -> {
            UEMAgent.onClick(v);
            onBackClick(v);
        });
        ((DataReportDetailView) mView).getVideoView().setBackFromFullScreenListener(view -> {
            UEMAgent.onClick(view);
            onFullScreenBackClick(view);
        });
        ((DataReportDetailView) mView).getVideoView().setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Treats playback as finished when progress is at least 99 and under 2000 ms
                // remain; example: duration 60000 and position 58500 leave 1500, so it fires. Each
                // matching progress callback schedules its own delayed call.
                if (progress >= 99 && (duration - currentPosition) < 2000) {
                    if (completeListener != null) {
                        // The 500 ms delay runs off the main thread, and the listener is then
                        // called on the main thread.
                        rx.Observable.just(0).delay(500, TimeUnit.MILLISECONDS)
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .subscribe(new rx.functions.Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        completeListener.onComplete();
                                    }
                                });
                    }
                }
            }
        });
        // Registered only here, for video reports, and unregistered in onDestroy under the same
        // isVideoReport and isPlayerReady check.
        registerDeviceReceiver();
        isPlayerReady = true;
        // Clock format for the player's time text, shared by the full-screen click and the battery
        // broadcast.
        timeFormat = new SimpleDateFormat("HH:mm");
        currentTime = new Date(System.currentTimeMillis());
        networkSpeedUtils = new NetWorkSpeedUtils(this);
        // Must exist before bindReportData reads a saved position, which is why bindReportData
        // sets up the player first.
        prefs = getSharedPreferences("video", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        progressTimer = new Timer();
        // Both tasks run on the timer's own thread; the first save comes at 5 s, then at 7 s, 9 s
        // and so on.
        progressTimer.schedule(progressSaveTask, 5000, 2000);//保存播放进度
        // The first upload check comes at 10 s, then at 40 s, 70 s and so on. A TimerTask can be
        // scheduled only once, so this setup must not run twice.
        progressTimer.schedule(uploadCheckTask, 10000, 30000);
        startSpeedMonitor();
        //设置旋转
        if (orientationUtils != null) {
            orientationUtils.init();
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onFullScreenBackClick(View view) {
        onBackPressed();
    }

    /**
     * 开启网速监听
     */
    private void startSpeedMonitor() {
        // Each speed string is written into the current player's speed view, and completion and
        // errors are ignored. onPause stops the monitor and onResume starts a new one.
        networkSpeedUtils.startMonitoring(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String speed) {
                ((DataReportVideoView) ((DataReportDetailView) mView).getVideoView().getCurrentPlayer()).getSpeedView().setText(speed);
            }
        });
    }

    private void bindReportData(DataDetailBean.DataBean bean) {
        ((DataReportDetailView) mView).switchToVideo(isVideoReport);
        if (isVideoReport) {
            // Called first because it creates prefs, which a few lines below are read for the
            // saved position.
            initVideoPlayer();
            // From here on, uploads and saved positions are keyed by the report's own id.
            reportId = bean.getReportId();
            videoLength = bean.getLength();
            totalNum = bean.getLength();
            ((DataReportDetailView) mView).getVideoView().setMaxNum((int) bean.getMaxLength());
            currentPosition = bean.getCurrentLength();
            if (currentPosition == 0)
                currentPosition = prefs.getInt(reportId, 0);
            // Near the end the video restarts from 0: with totalNum 60000 and a position of 57000,
            // 3000 ms remain, which is under 4500.
            if (totalNum - currentPosition < 4500) {
                currentPosition = 0;
            }
            loadVideoPreview(bean.getFilePath());
            ((DataReportDetailView) mView).showVideo(bean.getReportCover(), bean, (int)currentPosition);
        } else {
            ((DataReportDetailView) mView).loadTopImage(bean.getReportCover());
        }
    }

    /**
     * Preview frames load in the background and go to the view; a failure is ignored and the
     * player still shows.
     */
    private void loadVideoPreview(String url) {
        TrainRepo.api().videoPreviewFrame(url)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(list -> showPreviewFrames(list), e1 -> ignoreError(e1));
    }

    private static void ignoreError(Throwable e1) {
    }

    private void showPreviewFrames(List list) {
        ((DataReportDetailView) mView).showPreviewUrls(list);
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int id = view.getId();
        // Page 0 is the report tab and page 1 the past-report tab; both pass whether the report is
        // a document.
        if (id == R.id.sol_ll_data_report_detail) {                  //点击数据报告
            ((DataReportDetailView) mView).selectPage(0, !isVideoReport);
        } else if (id == R.id.sol_ll_data_report_last) {            //点击过往报告
            ((DataReportDetailView) mView).selectPage(1, !isVideoReport);
        } else if (id == R.id.sol_img_top_data_report                 //点击顶部文档报告
                || id == R.id.sol_btn_last_report_check) {          //点击过往报告的按钮查看报告
            // Nothing opens until the report has loaded. The extras carry the report's current
            // length, max length, id under two keys, name, file path and display mode.
            if (reportBean != null) {
                Intent intent = new Intent(this, PDFReadPresenter.class);
                intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", reportBean.getCurrentLength());
                intent.putExtra("TRAIN_COURSE_FORTH_CATEGORY_ID", reportBean.getMaxLength());
                intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", reportBean.getReportId());
                intent.putExtra("train_course_id", reportBean.getReportId());
                intent.putExtra("TRAIN_COURSE_MAME", reportBean.getReportName());
                intent.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", reportBean.getFilePath());
                intent.putExtra("TRAIN_COURSE_DISPLAY_MODE", reportBean.getDisplayMode());
                startActivityForResult(intent, 0);
            }
        } else if (id == R.id.sol_img_data_report_back) {           //点击返回
            onBackPressed();
        } else {
            // Any other clicked id also goes back.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (isVideoReport) {
            reportWatchTime();//点击返回是将当前的观看进度告知服务端
            if (orientationUtils != null)
                orientationUtils.backToProtVideo();
            // When the player was full screen, this call only leaves full screen, so the method
            // returns and the screen stays; the watch record was already uploaded above.
            if (GSYVideoManager.backFromWindowFull(this)) {
                return;
            }
            ((DataReportDetailView) mView).releaseVideo();
        }
        // Document reports leave through the default back handling, and so do video reports once
        // the player is released.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped for document reports and when the report never loaded, since the receiver, timer
        // and monitor exist only after initVideoPlayer.
        if (isVideoReport && isPlayerReady) {
            unregisterReceiver(deviceEventReceiver);
            if (networkSpeedUtils != null)
                networkSpeedUtils.stop();
            // Cancelling the timer stops both the position-save task and the upload-check task.
            progressTimer.cancel();
            if (((DataReportDetailView) mView).getVideoView() != null)
                ((DataReportDetailView) mView).getVideoView().onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isVideoReport && isPlayerReady) {
            isActive = false;
            if (networkSpeedUtils != null)
                networkSpeedUtils.stop();
            // Pattern 2 is left alone. For any other pattern the player is paused and whether it
            // was in state 5 is remembered.
            if (((DataReportDetailView) mView).getVideoView().getVideoPattern() != 2) {
                if (((DataReportDetailView) mView).getVideoView().getCurrentState() == 5) {
                    completedOnPause = true;
                } else {
                    completedOnPause = false;
                }
                ((DataReportDetailView) mView).getVideoView().onVideoPause();
                if (orientationUtils != null)
                    orientationUtils.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isVideoReport && isPlayerReady) {
            // A new monitor starts because onPause stopped the previous one.
            startSpeedMonitor();
            if (((DataReportDetailView) mView).getVideoView().getVideoPattern() != 2) {
                // A player that was in state 5 at pause time stays paused; otherwise it resumes
                // only if it reports being in a playing state.
                if (completedOnPause) {
                    ((DataReportDetailView) mView).getVideoView().onVideoPause();
                } else {
                    if (((DataReportDetailView) mView).getVideoView().isInPlayingState())
                        ((DataReportDetailView) mView).getVideoView().onVideoResume();
                }
                if (orientationUtils != null)
                    orientationUtils.init();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Network events are handled again only once the screen comes back from being stopped.
        isActive = true;
    }

    private void registerDeviceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // The battery broadcast is sticky, so the receiver runs right after registering and fills
        // in the battery and clock at once.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(deviceEventReceiver, filter);
    }

    TimerTask progressSaveTask = new TimerTask() {
        @Override
        public void run() {
            // Saves only in state 2. The int position is truncated by putInt's int type, and
            // commit writes synchronously on the timer thread. Any other state counts the step as
            // time not watched.
            if (((DataReportDetailView) mView).getVideoView().getCurrentState() == 2) {
                prefsEditor.putInt(reportId, ((DataReportDetailView) mView).getVideoView().getCurrentPositionWhenPlaying());
                prefsEditor.commit();
            } else {
                pausedTime += 2000;
            }
        }
    };
    TimerTask uploadCheckTask = new TimerTask() {
        @Override
        public void run() {
            // Uploads only once a positive position is saved for this report, which may come from
            // an earlier visit; reportWatchTime then runs on the timer thread.
            if (prefs.getInt(reportId, 0) > 0)
                reportWatchTime();
        }
    };


    private BroadcastReceiver deviceEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                ((DataReportDetailView) mView).getVideoView().onVideoPause();
            } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                // Pauses only when the headset profile as a whole reports disconnected, not on
                // every connection-state change.
                if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                        BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    ((DataReportDetailView) mView).getVideoView().onVideoPause();
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                // The level is divided by the scale to get the fraction: level 45 with scale 100
                // gives 0.45. Missing extras default to 0 and 100.
                int scale = intent.getIntExtra("scale", 100);
                currentTime.setTime(System.currentTimeMillis());
                ((DataReportVideoView) ((DataReportDetailView) mView).getVideoView().getCurrentPlayer()).getBatteryStateView().setPowerQuantity(level / (float) scale);
                ((DataReportVideoView) ((DataReportDetailView) mView).getVideoView().getCurrentPlayer()).getTvtime().setText(timeFormat.format(currentTime));
            }
        }
    };

    @Override
    public void onEventReceived(Object event) {
        if (event instanceof ConnectionTypeEvt) {
            ConnectionTypeEvt connectionTypeEvt = (ConnectionTypeEvt) event;
            // Each type is handled only while isActive is true. Type 1 resumes the existing
            // player, or sets it up when isInPlayingState() is false.
            if (connectionTypeEvt.type == 1 && isActive) {
                ((DataReportVideoView) ((DataReportDetailView) mView).getVideoView().getCurrentPlayer()).getRlDataSizeContainer().setVisibility(View.GONE);
                if (((DataReportDetailView) mView).getVideoView().isInPlayingState()) {
                    ((DataReportDetailView) mView).getVideoView().onVideoResume();
                } else {
                    ((DataReportDetailView) mView).setUp();
                }
            } else if (connectionTypeEvt.type == 2 && isActive) {
                // Type 2 shows the size toast only when the view reports a positive video size.
                if (((DataReportDetailView) mView).getVideoSize() > 0) {
                    showDataToast();
                }
            } else if (connectionTypeEvt.type == 3 && isActive) {
                showMessage(this, "网络连接已断开，请检查网络设置");
            }
        }
    }

    private void showDataToast() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sol_toast_video_data, null);
        TextView textView = view.findViewById(R.id.text_data);
        // The size text is filled in only for pattern 1; other patterns keep the layout's own
        // text.
        if (((DataReportDetailView) mView).getVideoView().getVideoPattern() == 1) {
            textView.setText(((DataReportDetailView) mView).getVideoSize() + "M");
        }
        // The empty text is replaced by the inflated view before the toast shows.
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * 向服务器上报观看记录
     */
    private void reportWatchTime() {
        // Runs on the main thread from back presses and on the timer thread from uploadCheckTask.
        String userName = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
        long endTime = System.currentTimeMillis();
        // Prefers the player's duration and falls back to the report length when the duration is 0
        // or less.
        totalNum = ((DataReportDetailView) mView).getVideoView().getDuration();
        if (totalNum <= 0) {
            totalNum = videoLength;
        }
        currentPosition = ((DataReportDetailView) mView).getVideoView().getCurrentPositionWhenPlaying();
        // A position of 0 or less falls back to the saved one. If that is also 0 or less, nothing
        // is uploaded and the span does not restart, so the next upload covers the longer time.
        if (currentPosition <= 0 && reportId != null) {
            currentPosition = prefs.getInt(reportId, 0);
            if (currentPosition <= 0)
                return;
        }
        uploadWatchRecord(userName, endTime);
        // The span restarts only after an upload attempt. Example: 100000 ms since enterTime with
        // a pausedTime of 6000 was sent as 94 s, and the next record counts from here.
        enterTime = System.currentTimeMillis();
        pausedTime = 0;
    }

    /**
     * 向服务器上报观看记录
     *
     * @param orgno   用户名
     * @param endTime 结束时间
     */
    private void uploadWatchRecord(String orgno, long endTime) {
        Log.i("CourseDetailVideo", "getDuration======== " + currentPosition + "totalNum " + totalNum);
        // Nothing is sent when the report id is empty, though the caller still restarts the span.
        if (!TextUtil.isEmpty(reportId)) {
            // The cast applies to the millisecond difference before the division. Example: 95000
            // ms gives 95 s. The span's time not playing is left out, and never below 0.
            int useTime = (int) Math.max(0, endTime - enterTime - pausedTime) / 1000;
            // Start and end go out as formatted local time strings; currentPosition and totalNum
            // are the values reportWatchTime has just set.
            String startStr = getTimeStr(enterTime);
            String endStr = getTimeStr(endTime);
            DataReportUploadRequest request = new DataReportUploadRequest(account, reportId, useTime, startStr, endStr, currentPosition, totalNum);
            // The reply and any error are ignored.
            reportApi.saveLearnHistory(request, new ResultSubscriber(){
                @Override
                protected void onSuccess(Object o) {

                }

                @Override
                public void onError(HttpError error) {

                }

                @Override
                public void onNext(Object o) {

                }
            });
        }
    }

    public String getTimeStr(long time) {
        // A new formatter is built on each call, so the timer thread and the main thread share
        // none. It uses the default time zone, and format reads the long as milliseconds since the
        // epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(time);
    }
}
