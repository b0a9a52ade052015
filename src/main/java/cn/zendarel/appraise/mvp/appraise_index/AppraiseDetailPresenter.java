/*
 * Drives the appraisal project detail screen: it reads the project id, category, vote flags and
 * prior score from the launching intent, fetches the project detail, then shows its documents and
 * plays its video. The player, orientation helper, speed monitor, timer and broadcast receiver are
 * created only once the detail arrives, and the initialized flag tells the lifecycle callbacks
 * whether that has happened. Voting goes through an AppraiseScoreDialog, which calls back onSubmit
 * and onDismissed; a successful submit posts a SaveScoreEvent. Connection-type events and headset,
 * noisy-audio and battery broadcasts pause, resume or refresh the player's overlay.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.zendarel.appraise.AppraiseScoreDialog;
import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.bean.AppraiseSubmitScoreRequest;
import cn.zendarel.appraise.bean.AppriaseProjectDetailBean;
import cn.zendarel.appraise.bean.Event.SaveScoreEvent;
import cn.zendarel.appraise.bean.VoteScoreBean;
import cn.zendarel.appraise.http.AppraiseRepo;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.utils.NetWorkSpeedUtils;
import com.zendarel.gsyvideoplayer.view.CommGSYVideoView;
import com.zendarel.impression.R;
import com.zendarel.impression.http.ApiException;
import com.zendarel.impression.http.HttpCallback;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.bean.control.ConnectionTypeEvt;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.StatusBarUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the screen as well as its presenter: it handles the view's clicks, the score dialog's
 * callbacks and the document list's item clicks.
 */
public class AppraiseDetailPresenter extends MiguBasePresenter implements View.OnClickListener, AppraiseScoreDialog.ScoreListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Intent extra keys read in initData; callers put their values under these names.
     */
    public static String DATA_ID = "data_id";
    public static String EXTRA_ASSESS_CATEGORY = "assess_category";
    public static String EXTRA_CAN_VOTE = "can_vote";
    public static String EXTRA_APPRAISE_SCORE = "appraise_score";
    public static String EXTRA_SUBMIT = "submit";
    /**
     * Set as the result in initData as soon as the screen starts, so the caller receives 203
     * however the screen is left.
     */
    public static int RESULT_CODE = 203;

    /**
     * Copies of the detail's documents with resolved URLs; onItemClick indexes it by list
     * position.
     */
    private List<AppriaseProjectDetailBean.DocumentListBean> documentList = new ArrayList<>();
    private AppriaseProjectDetailBean projectDetail;


    /**
     * timeFormat and currentTime are created in setupPlayer and reused by the fullscreen button
     * and the battery broadcast to print the HH:mm clock; they are null until then.
     */
    SimpleDateFormat timeFormat;
    Date currentTime;
    private int savedSystemUiVisibility;
    private boolean canVote;
    private boolean submitted;
    private VoteScoreBean voteScore;
    private AppraiseScoreDialog appraiseHelper;

    private OrientationUtils orientationUtils;

    private NetWorkSpeedUtils speedUtils;
    /**
     * Cleared in onPause and set again in onRestart; connection events of type 1 restart playback
     * only while it is true.
     */
    boolean playAllowed = true;
    Timer timer;
    /**
     * Holds the single video built in setupPlayer, which is replayed when a type 1 connection
     * event arrives while nothing is playing.
     */
    List<VideoBean> list = new ArrayList<>();
    /**
     * Whether the player was in state 5 when onPause ran, read back in onResume.
     */
    boolean wasPlayingOnPause;
    /**
     * Set only at the end of setupPlayer's wiring. It guards onPause, onResume and onDestroy so
     * they skip player and receiver work when the detail never loaded, since unregistering a
     * receiver that was never registered throws.
     */
    private boolean initialized = false;

    @Override
    public MvpView createView() {
        return newView();
    }

    public AppraiseDetailView newView() {
        return new AppraiseDetailViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing extras default to id 0, category 0 and both flags false.
        int dataId = getIntent().getIntExtra(DATA_ID, 0);
        int assessCategory = getIntent().getIntExtra(EXTRA_ASSESS_CATEGORY, 0);
        canVote = getIntent().getBooleanExtra(EXTRA_CAN_VOTE, false);
        submitted = getIntent().getBooleanExtra(EXTRA_SUBMIT, false);

        // May be null when the caller passes no score; it goes unchecked to the dialog and to
        // showVoteScore.
        voteScore = getIntent().getParcelableExtra(EXTRA_APPRAISE_SCORE);

        StatusBarUtil.onlyTranslucentStatusBar(this, Color.TRANSPARENT);
        // The load is asynchronous, so the rest of initData runs before the detail arrives and
        // nothing below may depend on projectDetail.
        loadDetail(dataId);

        ((AppraiseDetailView)mView).setOnClickListener(this);

        appraiseHelper = new AppraiseScoreDialog(this, dataId, assessCategory,this, voteScore);

        updateStatus();
        ((AppraiseDetailView)mView).showVoteScore(voteScore);

        setResult(RESULT_CODE);

        savedSystemUiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
    }

    /**
     * Vote state pushed to the view by updateStatus; only value 4 lets the vote button open the
     * score dialog.
     */
    private int status = 0;

    /**
     * Maps the two intent flags to a state: voting allowed and not yet submitted gives 4, allowed
     * and submitted gives 3, not allowed and submitted gives 1, and neither gives 2.
     */
    private void updateStatus() {
        if (canVote) {
            if (submitted) {
                status = 3;
            } else {
                status = 4;
            }
        } else {
            if (submitted) {
                status = 1;
            } else {
                status = 2;
            }
        }

        ((AppraiseDetailView)mView).updateVoteState(status);
    }

    /**
     * Sends the score. On success it resumes playback through onDismissed, broadcasts the request
     * as a SaveScoreEvent, closes the dialog and shows a success toast; on failure only a
     * network-error toast appears and the dialog stays open.
     */
    private void submitScore(AppraiseSubmitScoreRequest request) {
        AppraiseRepo.api().getSubmitScore(request)
                .compose(NetworkHelper.<Integer>bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<Integer>() {
                    @Override
                    public void onResult(Integer value) {
                        onSaved(value);
                    }
                    private void onSaved(Integer value) {
                        onDismissed();
                        // The event is posted through the main looper, so subscribers receive it
                        // after this callback returns.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                EventBusManager.getInstance().post(new SaveScoreEvent(request));
                            }
                        });
                        appraiseHelper.dialog.dismiss();
                        ToastUtils.show(AppraiseDetailPresenter.this, "保存成功", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        ToastUtils.show(AppraiseDetailPresenter.this, "网络异常，请稍后再试", Toast.LENGTH_LONG );
                    }
                });
    }

    /**
     * Fetches the project detail. On success it stores the detail, shows it, builds the document
     * list and starts the player; on failure it shows a toast and leaves the player uninitialized.
     */
    private void loadDetail(int projectId) {
        AppraiseRepo.api().getAppriaseDetail(projectId)
                .compose(NetworkHelper.<AppriaseProjectDetailBean>bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<AppriaseProjectDetailBean>() {
                    @Override
                    public void onResult(AppriaseProjectDetailBean detail) {
                        handleDetail(detail);
                    }

                    private void handleDetail(AppriaseProjectDetailBean detail) {
                        projectDetail = detail;
                        ((AppraiseDetailView)mView).showProjectDetail(detail);

                        // Must run before showRelatedDocuments, which is handed documentList.
                        copyDocuments();

                        ((AppraiseDetailView)mView).showRelatedDocuments(documentList, AppraiseDetailPresenter.this);

                        // Runs last because it reads projectDetail for the video URL, name,
                        // snapshot and resolution list.
                        setupPlayer();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        ToastUtils.show(AppraiseDetailPresenter.this, "网络异常，请稍后再试", Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Wires the player's fullscreen, back and back-from-fullscreen controls, creates the clock
     * format, speed monitor, timer and broadcast receiver, marks the screen initialized, and
     * finally queues the project video.
     */
    private void setupPlayer() {
        orientationUtils = new OrientationUtils(this, ((AppraiseDetailView)mView).getVideoPlayer());
        // Auto-rotation stays off here; it is enabled again only from onDismissed while the player
        // is in state 5.
        orientationUtils.setEnable(false);
        if (orientationUtils != null) {
            orientationUtils.init();
        }
        ((AppraiseDetailView)mView).getVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Forces the orientation helper into its landscape toggle before the player goes
                // full screen.
                orientationUtils.setIsLand(0);
                orientationUtils.resolveByClick();
                ((AppraiseDetailView)mView).getVideoPlayer().startWindowFullscreen(AppraiseDetailPresenter.this, true, true);

                // Refreshes the clock on whichever player getCurrentPlayer returns once full
                // screen has started.
                currentTime.setTime(System.currentTimeMillis());
                ((CommGSYVideoView) ((AppraiseDetailView)mView).getVideoPlayer().getCurrentPlayer()).getTvtime().setText(timeFormat.format(currentTime));
            }
        });
        ((AppraiseDetailView)mView).getVideoPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onBackButtonClicked(v);
            }
        });
        ((AppraiseDetailView)mView).getVideoPlayer().setBackFromFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onFullScreenBack(v);
            }
        });

        // Clicks on the listeners above can only come later, so creating the format here is early
        // enough for them.
        timeFormat = new SimpleDateFormat("HH:mm");
        currentTime = new Date(System.currentTimeMillis());

        // speed
        speedUtils = new NetWorkSpeedUtils(this);

        startSpeedMonitor();

        timer = new Timer();

        // Registered after timeFormat and currentTime exist, because the battery branch of the
        // receiver uses both.
        registerNetworkReceiver();

        // Set before playback starts, so lifecycle callbacks from here on treat the player as
        // ready.
        initialized = true;

        // start play
        VideoBean video = new VideoBean();
        video.setUrl(AppraiseText.resolveUrl(projectDetail.getVideoUrl()));
        video.setName(projectDetail.getProjectName());
        video.setPreviewUrl(AppraiseText.resolveUrl(projectDetail.getSnapshotUrl()));
        // The resolution list is derived from the detail's aggrInfo field.
        video.setVideoResolutionList(AndroidUtils.getResolutionList(projectDetail.aggrInfo), true);
        // list gets this one entry per load.
        list.add(video);
        ((AppraiseDetailView)mView).playVideoList(list);
    }

    /**
     * Both player back controls share the activity's back handling.
     */
    private void onBackButtonClicked(View v) {
        onBackPressed();
    }

    private void onFullScreenBack(View v) {
        onBackPressed();
    }

    @Override
    public void onEventReceived(Object event) {
        // Type 1 with playback allowed hides the data size overlay and resumes or restarts the
        // video; types 2 and 3 only show a message.
        if (event instanceof ConnectionTypeEvt) {
            ConnectionTypeEvt e = (ConnectionTypeEvt) event;
            if (e.type == 1 && playAllowed) {
                ((CommGSYVideoView) ((AppraiseDetailView)mView).getVideoPlayer().getCurrentPlayer()).getRlDataSizeContainer().setVisibility(View.GONE);
                // Resumes when the player is already in a playing state, otherwise restarts from
                // the stored list if it has an entry.
                if (((AppraiseDetailView)mView).getVideoPlayer().isInPlayingState()) {
                    ((AppraiseDetailView)mView).getVideoPlayer().onVideoResume();
                } else if (list != null && list.size() > 0) {
                    ((AppraiseDetailView)mView).playVideoList(list);
                }
            } else if (e.type == 2) {
                showMessage(this, "正在使用流量播放");
            } else if (e.type == 3) {
                showMessage(this, "网络连接已断开，请检查网络设置");
            }
        }
    }

    /**
     * First undoes the orientation change, then lets GSYVideoManager leave window fullscreen; only
     * when that reports nothing to leave is the video released and the activity allowed to close.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (!GSYVideoManager.backFromWindowFull(this)) {
            ((AppraiseDetailView)mView).releaseVideo();
            super.onBackPressed();
        }
    }

    /**
     * Builds fresh beans rather than reusing the detail's, so the copies carry URLs passed through
     * AppraiseText.resolveUrl while names, ids and sizes are copied as they are. An empty document
     * list leaves documentList unchanged.
     */
    private void copyDocuments() {
        for ( int i = 0; i < projectDetail.getDocumentList().size(); i++) {
            AppriaseProjectDetailBean.DocumentListBean documentListBean = new AppriaseProjectDetailBean.DocumentListBean();
            documentListBean.setDocName(projectDetail.getDocumentList().get(i).getDocName());
            documentListBean.setDocUrl(AppraiseText.resolveUrl(projectDetail.getDocumentList().get(i).getDocUrl()));
            documentListBean.setDocCoverUrl(AppraiseText.resolveUrl(projectDetail.getDocumentList().get(i).getDocCoverUrl()));
            documentListBean.setDocId(projectDetail.getDocumentList().get(i).getDocId());
            documentListBean.setHeight(projectDetail.getDocumentList().get(i).getHeight());
            documentListBean.setWidth(projectDetail.getDocumentList().get(i).getWidth());
            documentList.add(documentListBean);
        }
    }

    /**
     * Opens the document in AppraisePDFReadPresenter, passing its name, id and URL under the
     * course reader's keys; the id goes under two keys.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("TRAIN_COURSE_MAME", documentList.get(position).getDocName());
        bundle.putString("train_course_id", documentList.get(position).getDocId());
        bundle.putString("TRAIN_COURSE_FIRST_CATEGORY_ID", documentList.get(position).getDocId());//id
        bundle.putString("TRAIN_COURSE_THIRD_CATEGORY_ID", documentList.get(position).getDocUrl());//url
        // Picks the display mode from the stored size: height 1200 with width 800 gives 0, while
        // 800 by 1200 or an equal 1000 by 1000 gives 1.
        if (documentList.get(position).getHeight() > documentList.get(position).getWidth()) {
            bundle.putInt("TRAIN_COURSE_DISPLAY_MODE", 0);
        } else {
            bundle.putInt("TRAIN_COURSE_DISPLAY_MODE", 1);
        }
        ActivityNavigator.startActivity(AppraisePDFReadPresenter.class, this, bundle);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    public void onItemRangeChanged(View view, int type, int position) {}

    /**
     * Releases what setupPlayer created: the receiver, speed monitor, timer, orientation listener
     * and player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initialized) {
            unregisterReceiver(networkReceiver);

            if (speedUtils != null) {
                speedUtils.stop();
            }
            timer.cancel();
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
            if (((AppraiseDetailView)mView).getVideoPlayer() != null) {
                ((AppraiseDetailView)mView).getVideoPlayer().onDestroy();
            }
        }
    }

    /**
     * Stops the speed monitor and, unless the player reports pattern 2, records whether it was in
     * state 5, pauses it and pauses orientation tracking.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (initialized) {
            playAllowed = false;
            if (speedUtils != null) {
                speedUtils.stop();
            }
            if (((AppraiseDetailView)mView).getVideoPlayer().getVideoPattern() != 2) {
                if (((AppraiseDetailView)mView).getVideoPlayer().getCurrentState() == 5) {
                    wasPlayingOnPause = true;
                } else {
                    wasPlayingOnPause = false;
                }
                ((AppraiseDetailView)mView).getVideoPlayer().onVideoPause();
                if (orientationUtils != null) {
                    orientationUtils.pause();
                }
            }
        }
    }

    /**
     * Listens for noisy-audio, Bluetooth headset connection and battery broadcasts, all handled by
     * networkReceiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(networkReceiver, intentFilter);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Audio becoming noisy pauses playback.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                ((AppraiseDetailView)mView).getVideoPlayer().onVideoPause();
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Pauses only when the headset profile reports disconnected; a connection leaves
                // playback alone.
                int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                if (a2dp == BluetoothHeadset.STATE_DISCONNECTED) {
                    ((AppraiseDetailView)mView).getVideoPlayer().onVideoPause();
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Read as floats so the ratio is fractional: level 45 with scale 100 gives 0.45,
                // and a missing scale defaults to 100.
                float cl = intent.getIntExtra("level", 0);
                float max = intent.getIntExtra("scale", 100);
                currentTime.setTime(System.currentTimeMillis());
                ((CommGSYVideoView) ((AppraiseDetailView)mView).getVideoPlayer().getCurrentPlayer()).getBatteryStateView().setPowerQuantity(cl / max);
                ((CommGSYVideoView) ((AppraiseDetailView)mView).getVideoPlayer().getCurrentPlayer()).getTvtime().setText(timeFormat.format(currentTime));
            }
        }
    };

    /**
     * Streams speed strings into the current player's speed view; called from setupPlayer and
     * again on each onResume after onPause stopped it.
     */
    private void startSpeedMonitor() {
        if (speedUtils != null) {
            speedUtils.startMonitoring(new rx.Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    String speed = (String) o;
                    showSpeed(speed);
                }

                private void showSpeed(String speed) {
                    ((CommGSYVideoView) ((AppraiseDetailView)mView).getVideoPlayer().getCurrentPlayer()).getSpeedView().setText(speed);
                }
            });
        }
    }

    /**
     * Restarts the speed monitor and, unless the player reports pattern 2, acts on
     * wasPlayingOnPause: when it is set the player is paused, otherwise the player is resumed if
     * it is in a playing state; orientation tracking is reinitialised either way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (initialized) {
            startSpeedMonitor();
            if (((AppraiseDetailView)mView).getVideoPlayer().getVideoPattern() != 2) {
                if (wasPlayingOnPause) {
                    ((AppraiseDetailView)mView).getVideoPlayer().onVideoPause();
                } else {
                    if (((AppraiseDetailView)mView).getVideoPlayer().isInPlayingState()) {
                        ((AppraiseDetailView)mView).getVideoPlayer().onVideoResume();

                    }
                }
                if (orientationUtils != null) {
                    orientationUtils.init();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lets type 1 connection events restart playback again once the screen comes back from
        // being stopped.
        playAllowed = true;
    }


    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        switch (v.getId()) {
            case R.id.sol_btn_appriase_index_vote:
                // Only state 4 opens the dialog, so in every other state the vote button does
                // nothing.
                if (status == 4) {
                    // the player is set up only after the detail has loaded
                    if (orientationUtils != null) {
                        orientationUtils.setEnable(false);
                    }
                    ((AppraiseDetailView)mView).getVideoPlayer().onVideoPause();
                    appraiseHelper.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSubmit(AppraiseSubmitScoreRequest request) {
        // Called by AppraiseScoreDialog with the request it built.
        submitScore(request);
    }

    /**
     * Also called from submitScore's success path before the dialog is dismissed.
     */
    @Override
    public void onDismissed() {
        // Re-enables rotation and resumes only when the player is in state 5.
        if (((AppraiseDetailView)mView).getVideoPlayer().getCurrentState() == 5) {
            orientationUtils.setEnable(true);
            ((AppraiseDetailView)mView).getVideoPlayer().onVideoResume();
        }
    }
}
