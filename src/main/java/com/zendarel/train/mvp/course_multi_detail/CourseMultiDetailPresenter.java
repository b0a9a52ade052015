package com.zendarel.train.mvp.course_multi_detail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.gsyvideoplayer.utils.NetWorkSpeedUtils;
import com.zendarel.gsyvideoplayer.view.TrainVideoView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.control.ConnectionTypeEvt;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.StatusBarUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.TextTabIndicator;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.adapter.PresenterPagerAdapter;
import com.zendarel.train.bean.CourseMultiDetailBean;
import com.zendarel.train.bean.CourseMultiListAdapterBean;
import com.zendarel.train.bean.CourseMultiMainBean;
import com.zendarel.train.http.ReadPDFProgressNew;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_multi_detail.info.CourseInfoPresenter;
import com.zendarel.train.mvp.course_multi_detail.view.CourseMultiDetailFragment;
import com.zendarel.train.mvp.course_pdf.PDFReadPresenter;
import com.zendarel.uem.amberio.UEMAgent;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.Subscriber;

/**
 * 多媒体视频播放界面
 */

public class CourseMultiDetailPresenter extends MiguBasePresenter<CourseMultiDetailView>
        implements View.OnClickListener {

    /**
     * Argument key for the flattened playlist rows that buildListData produces for the playlist
     * fragment.
     */
    private static final String KEY_LIST_DATA = "list_data";

    /**
     * Argument key for the whole detail bean handed to the info fragment.
     */
    private static final String KEY_INFO_DATA = "info_data";

    /**
     * Argument key for savedPosition, handed to the info fragment together with the detail bean.
     */
    private static final String KEY_CURRENT_INDEX = "current_index";

    /**
     * Course id from the launching intent; it is sent with the detail request, every learn record,
     * the analytics event and each reader intent.
     */
    private String mCourseId;
    /**
     * When true and courseIndex is not -1, onDetailLoaded overrides the server's lastWatch flags
     * with the searched position.
     */
    private boolean isFromSearch;

    /**
     * Playlist rows; created once in initData and only appended to by buildListData.
     */
    private ArrayList<CourseMultiListAdapterBean> adapterBeans;

    /**
     * Tab names from R.array.sol_course_detail_sec_tab; single-entry course types read index 1, so
     * the array needs at least two names.
     */
    private String[] tabNames;

    /**
     * Set by onDetailLoaded after its lastWatch flags are adjusted; the listeners,
     * onActivityResult and the fallback in playSelectedItem change its lists in place.
     */
    private CourseMultiDetailBean detailBean;

    /**
     * Titles handed to both the tab indicator and the pager adapter, so their count must match the
     * fragments that setupFragments creates.
     */
    private List<String> tabTitles;

    /**
     * 1 = video with playlist, 2 = other single entry, 3 = other with playlist, 4 = single video;
     * it stays 0 when the primary list is empty.
     */
    private int courseType;

    /**
     * Kept so onActivityResult can push an updated position into the info fragment and onDestroy
     * can reach it.
     */
    private CourseInfoPresenter contentFragment;

    /**
     * Cleared in onPause for video courses and set again in onRestart; network events are handled
     * only while it is true.
     */
    private boolean isVisible = true;

    /**
     * Set by initTabs; decides whether playback, progress reporting and player teardown run.
     */
    private boolean isVideoCourse;


    /**
     * Created in initVideoPlayer, so it stays null for document courses and every use is
     * null-checked.
     */
    private OrientationUtils fullScreenHelper;

    /**
     * Set once initVideoPlayer has wired the player, so the lifecycle callbacks do not touch a
     * timer or receiver that was never created.
     */
    private boolean videoInited = false;

    /**
     * Clock format shown in the player overlay, refreshed on fullscreen and on each battery
     * broadcast.
     */
    SimpleDateFormat timeFormat;

    /**
     * One Date reused for every clock refresh by resetting its time.
     */
    Date currentTime;

    /**
     * Runs progressSaveTask and readProgressTask on its own background thread; cancelled in
     * onDestroy.
     */
    Timer timer;


    /**
     * Start of the current learning interval; reportProgress resets it after each upload attempt
     * so the next record covers only the new time.
     */
    long startTime;

    private String courseTitle = "";

    // time
    long totalNum;

    boolean pausedWhilePlaying;

    /**
     * Static, so one listener is shared by all instances and remains set until setCompleteListener
     * replaces it.
     */
    private static OnCompleteListener completeListener;

    /**
     * Id of the file being played; it is both the preference key for the saved position and the
     * file id in learn records.
     */
    private String currentFileId;

    /**
     * Length of the current file, used by reportProgress when the player reports no positive
     * duration.
     */
    private long currentFileLength;

    /**
     * Serialises the learn record into the JSON request body.
     */
    private Gson gson;

    /**
     * Started by startSpeedMonitor and stopped in onPause and onDestroy.
     */
    private NetWorkSpeedUtils netSpeedUtils;

    /**
     * Turns courseType into tab titles and player visibility. Types 1 and 3 get every name from
     * tabNames, types 2 and 4 get only tabNames[1], and types 1 and 4 build the video player. Runs
     * before detailBean is assigned and appends to tabTitles.
     */
    private void initTabs() {
        switch (courseType) {
            case 1:
                isVideoCourse = true;

                mView.setPlayerVisible(true);

                for (String name : tabNames) {
                    tabTitles.add(name);
                }
                initVideoPlayer();
                break;

            case 2:
                isVideoCourse = false;

                mView.setPlayerVisible(false);

                tabTitles.add(tabNames[1]);
                break;

            case 3:
                isVideoCourse = false;

                mView.setPlayerVisible(false);

                for (String name : tabNames) {
                    tabTitles.add(name);
                }
                break;

            case 4:
                isVideoCourse = true;

                mView.setPlayerVisible(true);

                tabTitles.add(tabNames[1]);
                initVideoPlayer();
                break;

            default:
                break;
        }

        // Runs for every type, including the default case where tabTitles may still be empty.
        mView.setTabTitle(tabTitles);

        mView.setOnSwitchListener(tabSwitchListener);
    }

    /**
     * Builds everything a video course needs besides the view itself: button handlers, completion
     * detection, the broadcast receiver, preferences, the two timer tasks and the speed monitor.
     * The orientation helper is disabled here, so fullscreen is entered through the fullscreen
     * button handler below.
     */
    private void initVideoPlayer() {

        fullScreenHelper = new OrientationUtils(this, mView.getPlayerView());
        fullScreenHelper.setEnable(false);

        mView.getPlayerView().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Orientation is resolved before the fullscreen window starts, and the clock is
                // then written onto whatever getCurrentPlayer returns once fullscreen is up.
                fullScreenHelper.setIsLand(0);

                fullScreenHelper.resolveByClick();

                mView.getPlayerView().startWindowFullscreen(CourseMultiDetailPresenter.this, true, true);

                currentTime.setTime(System.currentTimeMillis());
                ((TrainVideoView) (mView.getPlayerView().getCurrentPlayer())).getTvtime().setText(timeFormat.format(currentTime));
            }
        });

        // Both back paths lead to onBackPressed, so progress is reported before the player is
        // left.
        mView.getPlayerView().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onBackClicked(v);
            }
        });

        mView.getPlayerView().setBackFromFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onBackFromFullScreen(v);
            }
        });

        mView.getPlayerView().setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Completion needs progress of at least 99 and under 2000 ms left: with duration
                // 600000 and position 598500, 1500 < 2000 triggers it, while position 597000
                // leaves 3000 and does not.
                if (progress >= 99 &&
                        duration - currentPosition < 2000) {
                    // complete
                    if (completeListener != null) {
                        // Waits 500 ms, then calls the static listener on the main thread.
                        Observable.just(0).delay(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        onDelayElapsed(integer);
                                    }

                                    public void onDelayElapsed(Integer integer) {
                                        completeListener.onComplete();
                                    }
                                });
                    }
                }
            }
        });

        // Registered only here, and onDestroy unregisters it under the same isVideoCourse and
        // videoInited guard.
        registerNetworkReceiver();

        // From this point onPause, onResume and onDestroy act on the player, timer and receiver.
        videoInited = true;


        // for battery
        timeFormat = new SimpleDateFormat("HH:mm");
        // Initial value for the shared Date that the clock refreshes reuse.
        currentTime = new Date(System.currentTimeMillis());

        // for network
        netSpeedUtils = new NetWorkSpeedUtils(this);

        // for progress save
        prefs = getSharedPreferences("video", Context.MODE_PRIVATE);
        // The "video" preferences map a file id to its last saved position; one editor is kept for
        // the save task.
        prefsEditor = prefs.edit();

        timer = new Timer();
        // Saving starts after 5 s and repeats every 2 s; reporting starts after 15 s and repeats
        // every 60 s. Both use prefs and currentFileId, so they must be scheduled after those
        // exist.
        timer.schedule(progressSaveTask, 5000l, 2000l);
        timer.schedule(readProgressTask, 15000l, 60000l);

        // Speed text goes onto the player overlay; onResume starts it again after onPause has
        // stopped it.
        startSpeedMonitor();

        if (fullScreenHelper != null) {
            // The helper was disabled above and is initialised last, after the player and its
            // listeners are wired.
            fullScreenHelper.init();
        }
    }

    /**
     * Routes the player's back button through onBackPressed for progress reporting and fullscreen
     * exit.
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Leaving fullscreen also goes through onBackPressed, which ends fullscreen instead of closing
     * the screen when the player was fullscreen.
     */
    private void onBackFromFullScreen(View v) {
        onBackPressed();
    }

    /**
     * Flattens the course into playlist rows: primary files first in their order, then deputy
     * files, each carrying the course name, id, name, type, length and lastWatch as its selection.
     * With 2 primaries and 1 deputy it yields 3 rows, the first two marked as main files. Deputy
     * files are added only when the primary list is non-empty.
     */
    private ArrayList<CourseMultiListAdapterBean> buildListData() {
        if (detailBean != null && detailBean.getPrimaryList() != null &&
                detailBean.getPrimaryList().size() > 0) {
            List<CourseMultiMainBean> sourceList = detailBean.getPrimaryList();
            for (int i = 0; i < detailBean.getPrimaryList().size(); i++) {
                CourseMultiListAdapterBean primary = new CourseMultiListAdapterBean();
                primary.setCourseName(AndroidUtils.getString(detailBean.courseBriefIntroduction.courseName));
                primary.setFileId(AndroidUtils.getString(sourceList.get(i).fileId));
                primary.setFileName((AndroidUtils.getString(sourceList.get(i).fileName)));
                primary.setFileType(sourceList.get(i).fileType);
                primary.setFileLength(sourceList.get(i).fileLength);

                primary.setMainFile(true);
                primary.setSelected(sourceList.get(i).lastWatch);

                adapterBeans.add(primary);

                // Appending the deputy rows at the last primary index puts every deputy after all
                // primaries.
                if (i == sourceList.size() - 1) {
                    // begin to add deputyList
                    if (detailBean.getDeputyList() != null && detailBean.getDeputyList().size() > 0) {
                        List<CourseMultiMainBean> subList = detailBean.getDeputyList();
                        for (int j = 0; j < subList.size(); j++) {
                            CourseMultiListAdapterBean deputy = new CourseMultiListAdapterBean();

                            deputy.setCourseName(AndroidUtils.getString(detailBean.courseBriefIntroduction.courseName));
                            deputy.setFileId(AndroidUtils.getString(subList.get(j).fileId));
                            deputy.setFileName((AndroidUtils.getString(subList.get(j).fileName)));
                            deputy.setFileType(subList.get(j).fileType);
                            deputy.setFileLength(subList.get(j).fileLength);

                            deputy.setMainFile(false);

                            deputy.setSelected(subList.get(j).lastWatch);

                            adapterBeans.add(deputy);
                        }
                    }
                }
            }
        }
        return adapterBeans;
    }

    @Override
    public CourseMultiDetailView createView() {
        // Supplies the view implementation this presenter drives through mView.
        return new CourseMultiDetailViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.onlyTranslucentStatusBar(this, 0);
        tabNames = getResources().getStringArray(R.array.sol_course_detail_sec_tab);
        tabTitles = new ArrayList<>();
        adapterBeans = new ArrayList<>();

        gson = new Gson();

        startTime = System.currentTimeMillis();

        mCourseId = getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
        isFromSearch = getIntent().getBooleanExtra("train_is_from_search", false);
        // -1 when the launching intent carries no search position.
        courseIndex = getIntent().getIntExtra("train_course_pos", -1);

        // Must exist before loadCourseDetail shows it.
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);

        mView.setClickListeners(this);

        loadCourseDetail();
    }

    /**
     * Types 1 and 3 get a visible tab bar with the playlist and the info fragment; all other types
     * get only the info fragment with tabs hidden. Each info fragment receives the detail bean,
     * savedPosition and the progress callback. Called from playSelectedItem only when it sets up.
     */
    private void setupFragments() {
        List<LazyFragmentPresenter> fragmentList = new ArrayList<>();
        if (courseType == 1 || courseType == 3) {

            mView.setTabVisible(true);

            CourseMultiDetailFragment playlistFragment = CourseMultiDetailFragment.newInstance("");

            Bundle args = new Bundle();
            // buildListData runs here, so the playlist reflects lastWatch flags as they are at
            // setup.
            args.putParcelableArrayList(KEY_LIST_DATA, buildListData());
            playlistFragment.setArguments(args);
            playlistFragment.setListener(playlistListener);
            fragmentList.add(playlistFragment);

            contentFragment = CourseInfoPresenter.newInstance("");

            Bundle contentBundle = new Bundle();
            contentBundle.putParcelable(KEY_INFO_DATA, detailBean);
            contentBundle.putInt(KEY_CURRENT_INDEX, savedPosition);
            contentFragment.setArguments(contentBundle);
            contentFragment.setCallback(contentProgressListener);
            fragmentList.add(contentFragment);
        } else if (courseType == 4) {
            mView.setTabVisible(false);

            contentFragment = CourseInfoPresenter.newInstance("");

            Bundle contentBundle = new Bundle();
            contentBundle.putParcelable(KEY_INFO_DATA, detailBean);
            contentBundle.putInt(KEY_CURRENT_INDEX, savedPosition);
            contentFragment.setArguments(contentBundle);
            contentFragment.setCallback(contentProgressListener);
            fragmentList.add(contentFragment);
        } else {
            mView.setTabVisible(false);

            contentFragment = CourseInfoPresenter.newInstance("");

            Bundle contentBundle = new Bundle();
            contentBundle.putParcelable(KEY_INFO_DATA, detailBean);
            contentBundle.putInt(KEY_CURRENT_INDEX, savedPosition);
            contentFragment.setArguments(contentBundle);
            contentFragment.setCallback(contentProgressListener);
            fragmentList.add(contentFragment);
        }

        // Fragments and titles are paired by position: types 2 and 4 supply one title and one
        // fragment, types 1 and 3 two of each.
        PresenterPagerAdapter pagerAdapter = new PresenterPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mView.setPagerAdapter(pagerAdapter);
        // Keeps the tab indicator following swipes; tabSwitchListener covers the other direction.
        mView.getViewPager().addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Feeds speed strings to the speed view of the current player, which may be the inline or the
     * fullscreen one; completion and errors are ignored.
     */
    private void startSpeedMonitor() {
        netSpeedUtils.startMonitoring(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                setSpeedText(s);
            }

            public void setSpeedText(String speed) {
                ((TrainVideoView) (mView.getPlayerView().getCurrentPlayer())).getSpeedView().setText(speed);
            }
        });
    }

    /**
     * Shows the loading dialog, hides the empty state and requests the detail with the course id
     * and the raw user name kept in the "file_main" cache. Also used as the retry action of the
     * empty view.
     */
    public void loadCourseDetail() {
        loadingDialog.show();

        mView.setEmptyState(false);

        String userName = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");

        TrainRepo.api().getMultiCourseDetail(mCourseId, userName)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(this::onDetailLoaded, this::onDetailError);

    }

    /**
     * Classifies by the first primary file: fileType 2 with a single primary and no deputies gives
     * type 4, fileType 2 with more entries gives 1, and the same split for other types gives 2 or
     * 3. initTabs runs before detailBean is assigned; with an empty primary list no tabs are built
     * and playSelectedItem finds nothing to play.
     */
    private void onDetailLoaded(CourseMultiDetailBean detail) {
        loadingDialog.dismiss();
        if (detail != null) {
            if (detail.getPrimaryList() != null && detail.getPrimaryList().size() > 0) {
                boolean isVideo = detail.getPrimaryList().get(0).fileType == 2;

                if (isVideo) {
                    if (detail.getPrimaryList().size() <= 1 &&
                            (detail.getDeputyList() == null || detail.getDeputyList().size() == 0)) {
                        courseType = 4; // video, no playlist
                    } else {
                        courseType = 1; // video, multi entries, playlist need
                    }
                } else {
                    if (detail.getPrimaryList().size() <= 1 &&
                            (detail.getDeputyList() == null || detail.getDeputyList().size() == 0)) {
                        courseType = 2; // other, no playlist
                    } else {
                        courseType = 3; // other, multi entries, playlist need
                    }
                }

                initTabs();
            }

            // Marks only the searched entry: with courseIndex 2 and four primaries, only the third
            // gets lastWatch. An index past the end clears all flags, and playSelectedItem then
            // falls back to the first entry.
            if (isFromSearch && courseIndex != -1) {
                if (detail.getPrimaryList() != null) {
                    for (int i = 0; i < detail.getPrimaryList().size(); i++) {
                        if (i == courseIndex) {
                            detail.getPrimaryList().get(i).lastWatch = true;
                        } else {
                            detail.getPrimaryList().get(i).lastWatch = false;
                        }
                    }
                }
            }

            detailBean = detail;

            // A load always sets up, so fragments are built and the cur_video_id check does not
            // skip playback.
            playSelectedItem(detailBean, true);
        } else {
            // A null body is shown as an empty course.
            mView.setEmptyState(true);
            mView.showEmptyState();
        }
    }

    /**
     * The connectivity check result is passed to setEmptyVisible, so the empty view can differ
     * between offline and server failures.
     */
    private void onDetailError(Throwable throwable) {
        loadingDialog.dismiss();

        mView.setEmptyState(true);
        mView.setEmptyVisible(NetworkUtils2.isNetworkConnected(this));
    }

    /**
     * Plays the first primary item marked lastWatch. If none is marked, the first item is marked
     * and the method runs once more with setup; a missing or empty primary list plays nothing.
     */
    private void playSelectedItem(CourseMultiDetailBean detail, boolean shouldSetUp) {
        // Skipped while finishing, as this runs from network callbacks and onResume.
        if (!isFinishing()) {
            boolean locatedSelected = false;
            if (detail.getPrimaryList() != null && detail.getPrimaryList().size() > 0) {
                for (int i = 0; i < detail.getPrimaryList().size(); i++) {
                    if (detail.getPrimaryList().get(i).lastWatch) {
                        locatedSelected = true;
                        CourseMultiMainBean dynamicBean = detail.getPrimaryList().get(i);
                        // These fields are what reportProgress, the timer tasks and the playlist
                        // listener read for the file now playing.
                        currentFileId = dynamicBean.fileId;
                        currentFileLength = dynamicBean.fileLength;

                        // set end time
                        totalNum = dynamicBean.fileLength;
                        mView.getPlayerView().setMaxNum(dynamicBean.maxLength);

                        // Server-side position, replaced below by the locally saved one when it is
                        // 0.
                        currentPosition = dynamicBean.currentLength;

                        if (isVideoCourse) {
                            String videoId = InstanceCache.getOrCreate(ApplicationService.getService().
                                    getApplication(), "file_main").
                                    getString("cur_video_id");

                            // Compares the id stored under cur_video_id with this file's id. On a
                            // match without setup (a resume or a pick) the method returns before
                            // any playback setup; a load always sets up, as the key may be left
                            // from a screen that ended without onDestroy.
                            if (!shouldSetUp && TextUtils.equals(videoId, dynamicBean.fileId)) {
                                return;
                            }

                            // Falls back to the position progressSaveTask stored under this file
                            // id.
                            if (currentPosition == 0) {
                                currentPosition = prefs.getInt(currentFileId, 0);
                            }

                            // Positions within 4500 of the end restart from 0: with totalNum
                            // 300000 and position 297000 the gap is 3000, so playback starts over.
                            if (totalNum - currentPosition < 4500) {
                                currentPosition = 0;
                            }


                            uploadVideoEvent(dynamicBean.fileName);
                            requestVideoPreview(dynamicBean.filePath);

                            mView.showCourseDetail(detail.courseBriefIntroduction.courseCoverPic, detail, currentPosition);

                            // Stored after setup so a later resume or pick of the same file
                            // returns early.
                            InstanceCache.getOrCreate(ApplicationService.getService().
                                    getApplication(), "file_main").
                                    putString("cur_video_id", dynamicBean.fileId);
                        } else {
                            // Documents keep their progress in savedPosition, which the reader
                            // intent and the info fragment receive; the cover image stands in for
                            // the player.
                            savedPosition = dynamicBean.currentLength;
                            mView.loadTopImage(detailBean.courseBriefIntroduction.courseCoverPic);
                        }

                        // Only loads build fragments; resumes and playlist picks reuse the
                        // existing ones.
                        if (shouldSetUp) {
                            setupFragments();
                        }
                        // Only the first marked entry is played.
                        break;
                    }
                }
            }
            // Every caller passes detailBean itself, so marking its first entry and recursing with
            // setup ends after one more call.
            if (!locatedSelected && detailBean.getPrimaryList() != null && detailBean.getPrimaryList().size() > 0) {
                detailBean.getPrimaryList().get(0).lastWatch = true;
                playSelectedItem(detailBean, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);

        if (view.getId() == R.id.sol_eev_course_multi_detail) {
            loadCourseDetail();
        } else if (view.getId() == R.id.sol_img_top_course_multi_detail) {
            // Launched with request code 0; the reader's result returns to onActivityResult with
            // the file id and progress under the same keys.
            Intent intent = new Intent(this, PDFReadPresenter.class);
            for (int i = 0; i < detailBean.getPrimaryList().size(); i++) {
                if (detailBean.getPrimaryList().get(i).lastWatch) {
                    CourseMultiMainBean item = detailBean.getPrimaryList().get(i);
                    intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", savedPosition);
                    intent.putExtra("TRAIN_COURSE_FORTH_CATEGORY_ID", item.maxLength);
                    intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", item.fileId);
                    intent.putExtra("train_course_id", mCourseId);
                    intent.putExtra("TRAIN_COURSE_MAME", item.fileName);
                    intent.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", item.filePath);
                    intent.putExtra("TRAIN_COURSE_DISPLAY_MODE", item.displayMode);

                    startActivityForResult(intent, 0);
                    break;
                }
            }
        } else if (view.getId() == R.id.sol_img_course_multi_pdf_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Progress is reported first, while the player still holds the position. When GSYVideoManager.backFromWindowFull(this)
        // is true, the screen stays open after that report.
        if (isVideoCourse) {
            reportProgress();
            if (fullScreenHelper != null) {
                // Restores portrait orientation before trying to leave fullscreen.
                fullScreenHelper.backToProtVideo();
            }

            if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
                return;
            }

            // Released only when the screen really closes, not when back only ended fullscreen.
            mView.releaseResources();
        }

        super.onBackPressed();
    }

    /**
     * Called with the file's path; the returned frames become the player's preview images, and
     * either outcome dismisses the loading dialog.
     */
    private void requestVideoPreview(String videoId) {
        TrainRepo.api().videoPreviewFrame(videoId)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(this::onPreviewFrames, this::onPreviewError);
    }

    /**
     * Raw list passed as returned to the view.
     */
    private void onPreviewFrames(List frames) {
        //preview
        mView.setPreviewUrls(frames);

        loadingDialog.dismiss();
    }

    /**
     * Preview failure only closes the dialog; playback goes on without preview frames.
     */
    private void onPreviewError(Throwable throwable) {
        loadingDialog.dismiss();
    }

    // saves the playing position every two seconds
    TimerTask progressSaveTask = new TimerTask() {
        // Runs on the Timer thread and stores a position only while getCurrentState() returns 2,
        // writing it synchronously under the current file id.
        @Override
        public void run() {
            if (mView.getPlayerView().getCurrentState() == 2) {
                Log.i("CourseDetailVideo", "mView.getGSYVideoPlayer().getCurrentPositionWhenPlaying() = " +
                        mView.getPlayerView().getCurrentPositionWhenPlaying());
                prefsEditor.putInt(currentFileId, mView.getPlayerView().getCurrentPositionWhenPlaying());
                prefsEditor.commit();
            }
        }
    };

    /**
     * Reports every minute on the Timer thread, and only when a positive position has been saved
     * for the current file.
     */
    TimerTask readProgressTask = new TimerTask() {
        @Override
        public void run() {
            if (prefs.getInt(currentFileId, 0) > 0) {
                Log.i("CourseDetailVideo", "progressTask requestReadPDFProgress");
                reportProgress();
            }
        }
    };

    /**
     * Player resources exist only once initVideoPlayer has run, hence the guard. cur_video_id is
     * removed for every course so the next screen sets up its video.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isVideoCourse && videoInited) {
            // Pairs with registerNetworkReceiver in initVideoPlayer.
            unregisterReceiver(networkReceiver);

            if (netSpeedUtils != null) {
                netSpeedUtils.stop();
            }
            // Cancelling stops both timer tasks from touching prefs and the view after
            // destruction.
            timer.cancel();

            if (mView.getPlayerView() != null) {
                mView.getPlayerView().onDestroy();
            }
        }

        InstanceCache.getOrCreate(ApplicationService.getService().
                getApplication(), "file_main").
                remove("cur_video_id");

        // A detached info fragment is destroyed here explicitly.
        if (contentFragment != null && contentFragment.isDetached()) {
            contentFragment.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isVideoCourse && videoInited) {
            // Network events are ignored until onRestart sets this again.
            isVisible = false;

            if (netSpeedUtils != null) {
                netSpeedUtils.stop();
            }

            // With pattern 2 the player pause and helper pause are skipped.
            if (mView.getPlayerView().getVideoPattern() == 2) {
                return;
            }

            // Remembers whether the state was 5, so that onResume can choose between onVideoPause() and
            // onVideoResume().
            if (mView.getPlayerView().getCurrentState() == 5) {
                pausedWhilePlaying = true;
            } else {
                pausedWhilePlaying = false;
            }

            mView.getPlayerView().onVideoPause();

            if (fullScreenHelper != null) {
                fullScreenHelper.pause();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isVideoCourse && videoInited) {
            startSpeedMonitor();

            if (mView.getPlayerView().getVideoPattern() == 2) {
                return;
            }

            if (pausedWhilePlaying) {
                // A player that was in state 5 when paused is paused again rather than resumed.
                mView.getPlayerView().onVideoPause();
            } else {
                if (mView.getPlayerView().isInPlayingState()) {
                    mView.getPlayerView().onVideoResume();
                }
            }

            if (fullScreenHelper != null) {
                fullScreenHelper.init();
            }
        }

        if (detailBean != null) {
            // Without setup, playSelectedItem returns early when cur_video_id still names this
            // file.
            playSelectedItem(detailBean, false);
        }
    }

    @Override
    protected void onRestart() {
        // Makes network events effective again after the screen returns from the stopped state.
        super.onRestart();

        isVisible = true;
    }

    private void registerNetworkReceiver() {
        // Listens for audio becoming noisy, headset connection changes and battery changes.
        // Battery changes are a sticky broadcast, so registering also delivers the current level
        // at once.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onEventReceived(Object o) {
        if (o instanceof ConnectionTypeEvt) {
            ConnectionTypeEvt connectionTypeEvt = (ConnectionTypeEvt) o;
            if (connectionTypeEvt.type == 1 && isVisible) {

                ((TrainVideoView) (mView.getPlayerView().getCurrentPlayer())).getRlDataSizeContainer().setVisibility(View.GONE);
                if (mView.getPlayerView().isInPlayingState()) {
                    mView.getPlayerView().onVideoResume();
                } else {
                    mView.setUp();
                }

            } else if (connectionTypeEvt.type == 2 && isVisible) {
                if (mView.getVideoSize() > 0.0) {
                    showDataUsageToast();

                }

            } else if (connectionTypeEvt.type == 3 && isVisible) {
                showMessage(this, "网络连接已断开，请检查网络设置");

            }
        }
    }

    /**
     * Shows the video size for pattern 1 and the audio size for pattern 2 in a custom long toast;
     * other patterns leave the layout's text as inflated.
     */
    private void showDataUsageToast() {
        View toastRoot = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sol_toast_video_data, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.text_data);

        if (mView.getPlayerView().getVideoPattern() == 1) {
            textView.setText(String.valueOf(mView.getVideoSize()) + "M");
        } else if (mView.getPlayerView().getVideoPattern() == 2) {
            textView.setText(mView.getAudioSize() + "M");
        }
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Uses the player's duration, or currentFileLength when that is not positive, and the playing
     * position, falling back to the saved one. With a file id set and no positive position from
     * either source it returns without uploading, and startTime is not reset, so the next report
     * covers the longer interval.
     */
    private void reportProgress() {
        String userName = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");

        long dur = System.currentTimeMillis();
        totalNum = mView.getPlayerView().getDuration();
        if (totalNum <= 0) {
            totalNum = currentFileLength;
        }

        currentPosition = mView.getPlayerView().getCurrentPositionWhenPlaying();

        if (currentPosition <= 0 && currentFileId != null) {
            currentPosition = prefs.getInt(currentFileId, 0);
            if (currentPosition <= 0) {
                return;
            }
        }

        // The current time ends the interval, and startTime is reset right after so intervals do
        // not overlap.
        uploadLearnRecord(userName, dur);

        startTime = System.currentTimeMillis();
    }

    /**
     * Uploads only with a file id and at least one whole second elapsed: start 10000 and end 10999
     * give 0 and are skipped, end 12500 gives 2 seconds. The record carries position, total, both
     * times formatted and the seconds spent.
     */
    private void uploadLearnRecord(String userName, long endTime) {
        Log.i("CourseDetailVideo", "getDuration======== " + currentPosition + "totalNum " + totalNum);
        if (!TextUtil.isEmpty(currentFileId) && (int) ((endTime - startTime) / 1000) > 0) {
            ReadPDFProgressNew requestBody = new ReadPDFProgressNew(userName, mCourseId, currentFileId,
                    currentPosition, totalNum, getTimeStr(startTime), getTimeStr(endTime), (int) (endTime - startTime) / 1000);

            RequestBody body = RequestBody.create(MediaType.parse(
                    "application/json;charset=UTF-8"),
                    gson.toJson(requestBody));

            TrainRepo.api().setUserHistoryCourseLearn(body)
                    .compose(NetworkHelper.bindToLifecycle(lifecycle))
                    .subscribe(CourseMultiDetailPresenter::onUploadSuccess, CourseMultiDetailPresenter::onUploadError);
        }
    }

    /**
     * Only logs; progress is not retried on success or failure.
     */
    private static void onUploadSuccess(final String string) {
        Log.i("PDFRead", "updateUserCourseProgress=========== ");
    }

    private static void onUploadError(final Throwable throwable) {
        Log.i("PDFRead", "E=========== " + throwable.getMessage());
    }

    /**
     * A new formatter per call with Locale.CHINA and the default time zone, giving e.g.
     * "2020-01-31 08:05:09".
     */
    public String getTimeStr(long timemillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(timemillis);
    }

    /**
     * Sends the analytics event with the file title, the type string chosen by isVideoCourse and
     * the course id.
     */
    private void uploadVideoEvent(String title) {
        Map<String, String> mapEvent = new HashMap<>();
        mapEvent.put("title", title);
        mapEvent.put("type", isVideoCourse ? "video" : "pdf");
        mapEvent.put("id", mCourseId);
        AndroidUtils.emitAmberEvent(getString(R.string.sol_event_train_course_click),
                mapEvent);
    }

    /**
     * Set before this screen plays, since the completion callback reads the static field when the
     * end is reached.
     */
    public static void setCompleteListener(OnCompleteListener completeListener) {
        CourseMultiDetailPresenter.completeListener = completeListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            int updatedProgress = data.getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 0);
            String fileId = data.getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
            boolean found = false;
            for (int i = 0; i < detailBean.getPrimaryList().size(); i++) {
                if (fileId.equals(detailBean.getPrimaryList().get(i).fileId)) {
                    savedPosition = updatedProgress;
                    detailBean.getPrimaryList().get(i).currentLength = savedPosition;
                    found = true;
                    // set to current saved position
                    if (contentFragment != null) {
                        contentFragment.setCurrentIndex(savedPosition);
                    }
                    break;
                }
            }
            if (!found) {
                for (int i = 0; i < detailBean.getDeputyList().size(); i++) {
                    if (fileId.equals(detailBean.getDeputyList().get(i).fileId)) {
                        detailBean.getDeputyList().get(i).currentLength = updatedProgress;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Boxed from the int extra; -1 means no search position.
     */
    private Integer courseIndex;

    /**
     * Both are created in initVideoPlayer, so they exist only for video courses.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;

    /**
     * Playing position used for resuming and reporting; reportProgress and playSelectedItem
     * overwrite it.
     */
    int currentPosition;

    /**
     * Document progress passed to the reader and the info fragment, and updated from the reader's
     * result.
     */
    private int savedPosition;

    /**
     * Shown by loadCourseDetail and dismissed by the detail and preview callbacks.
     */
    private LoadingDialog loadingDialog;

    // 课程列表监听器，监听文件的选定变化
    CourseMultiDetailFragment.Listener playlistListener = new CourseMultiDetailFragment.Listener() {
        // Picking the current file does nothing. Otherwise the new file is marked and the outgoing
        // file's position is stored in its currentLength from the player, the saved value or
        // currentPosition. reportProgress must run before playSelectedItem, which replaces
        // currentFileId with the new file.
        @Override
        public void onCourseSelected(String fileId) {

            if (!fileId.equals(currentFileId)) {
                for (int i = 0; i < detailBean.getPrimaryList().size(); i++) {

                    if (fileId.equals(detailBean.getPrimaryList().get(i).fileId)) {
                        detailBean.getPrimaryList().get(i).lastWatch = true;
                    } else {
                        detailBean.getPrimaryList().get(i).lastWatch = false;

                        if (detailBean.getPrimaryList().get(i).fileId.equals(currentFileId)) {
                            // Keeps the outgoing file's length for reportProgress's duration
                            // fallback.
                            currentFileLength = detailBean.getPrimaryList().get(i).fileLength;
                            int temp = mView.getPlayerView().getCurrentPositionWhenPlaying();
                            if (temp <= 0) {
                                temp = prefs.getInt(currentFileId, 0);
                                if (temp <= 0) {
                                    temp = currentPosition;
                                }
                            }
                            detailBean.getPrimaryList().get(i).currentLength = temp;
                        }
                    }
                }

                //save current
                reportProgress();

                playSelectedItem(detailBean, false);
            }
        }

        @Override
        public void onFileCheckChanged(String fileId, boolean isDeputy) {
            Intent intent = new Intent(CourseMultiDetailPresenter.this, PDFReadPresenter.class);

            CourseMultiMainBean item = null;

            if (isDeputy) {
                for (int i = 0; i < detailBean.getDeputyList().size(); i++) {
                    if (fileId.equals(detailBean.getDeputyList().get(i).fileId)) {
                        item = detailBean.getDeputyList().get(i);

                        break;
                    }
                }
            } else {
                for (int i = 0; i < detailBean.getPrimaryList().size(); i++) {
                    if (fileId.equals(detailBean.getPrimaryList().get(i).fileId)) {
                        item = detailBean.getPrimaryList().get(i);
                        detailBean.getPrimaryList().get(i).lastWatch = true;

                        savedPosition = detailBean.getPrimaryList().get(i).currentLength;
                    } else if (!fileId.equals(detailBean.getPrimaryList().get(i).fileId) && !isDeputy) {
                        detailBean.getPrimaryList().get(i).lastWatch = false;
                    }
                }
            }

            if (item != null) {
                // The reader starts from the entry's stored currentLength.
                intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID",
                        item.currentLength);// update current saved position
                intent.putExtra("TRAIN_COURSE_FORTH_CATEGORY_ID", item.maxLength);
                intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", item.fileId);
                intent.putExtra("train_course_id", mCourseId);

                intent.putExtra("TRAIN_COURSE_MAME", item.fileName);
                intent.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", item.filePath);
                intent.putExtra("TRAIN_COURSE_DISPLAY_MODE", item.displayMode);
                startActivityForResult(intent, 0);
            }

        }
    };

    // 课程信息监听器，保存当前视频的播放进度
    CourseInfoPresenter.CourseInfoCallback contentProgressListener = new CourseInfoPresenter.CourseInfoCallback() {
        // For video courses, stores the player's position into the marked entry so it is kept when
        // the recommendation is followed.
        @Override
        public void onRecommendClicked() {
            if (detailBean != null && detailBean.getPrimaryList() != null) {
                for (int i = 0; i < detailBean.getPrimaryList().size(); i++) {
                    if (detailBean.getPrimaryList().get(i).lastWatch && isVideoCourse) {
                        detailBean.getPrimaryList().get(i).currentLength =
                                mView.getPlayerView().getCurrentPositionWhenPlaying();
                    }
                }
            }

        }
    };

    TextTabIndicator.OnSwitchListener tabSwitchListener = new TextTabIndicator.OnSwitchListener() {
        @Override
        public void onTabSelected(int position) {
            // Tab taps select the page; pageChangeListener moves the tab on swipes.
            mView.setCurrentPage(position);
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the tab indicator in step with swipes.
            mView.getTabIndicator().setCurrentTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    // Pauses on noisy audio or headset disconnect and updates battery level and clock
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                mView.getPlayerView().onVideoPause();
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // Reads the current headset profile state from the default adapter instead of the
                // intent's extras.
                int a2dp = defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (a2dp == BluetoothProfile.STATE_DISCONNECTED) {
                    mView.getPlayerView().onVideoPause();
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The charge ratio is level over scale, e.g. 45 / 100 = 0.45; scale defaults to
                // 100 when the extra is missing.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                currentTime.setTime(System.currentTimeMillis());
                ((TrainVideoView) (mView.getPlayerView().getCurrentPlayer())).getBatteryStateView().setPowerQuantity((float) level / scale);
                ((TrainVideoView) (mView.getPlayerView().getCurrentPlayer())).getTvtime().setText(timeFormat.format(currentTime));
            }
        }

    };

    /**
     * Called on the main thread 500 ms after playback reaches the end condition in
     * initVideoPlayer.
     */
    public interface OnCompleteListener {
        void onComplete();

    }
}
