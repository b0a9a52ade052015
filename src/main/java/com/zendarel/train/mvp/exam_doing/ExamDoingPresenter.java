/*
 * Runs one timed exam as an activity that presents itself through an ExamDoingView. Exam JSON
 * comes from the intent or from loadExamInfo, and setData parses it. setData builds the ordered
 * question list mData in the mode set by isDisorder, or reuses a cached list, then passes it to
 * the view and to SubmitExamHelper. A CountdownTimer calls update, which caches answers on every
 * fifth call, and calls onFinish, which leads to submission. Screen, home-key and event-bus
 * signals pause, resume or restart the timer or trigger submitExam, whose action 1 is the final
 * submission.
 */
package com.zendarel.train.mvp.exam_doing;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.ApiException;
import com.zendarel.impression.http.HttpCallback;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.AsyncTask;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.ExamCacheInfo;
import com.zendarel.train.bean.ExamCacheThumb;
import com.zendarel.train.bean.ExamDetailIntroBean;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.bean.Question;
import com.zendarel.train.bean.QuestionCacheInfo;
import com.zendarel.train.cache.CountdownTimer;
import com.zendarel.train.cache.ExamCacheDatabase;
import com.zendarel.train.cache.QuestionCacheDatabase;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.exam_card.ExamAnswerCardPresenter;
import com.zendarel.train.mvp.exam_local_achievement.ExamLocalAchievementPresenter;
import com.zendarel.train.utils.HomeWatcherReceiver;
import com.zendarel.train.utils.SubmitExamHelper;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.view.SubmitAutoDialog;
import com.zendarel.train.view.SubmitConfirmDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * Serves as the activity, the click listener for the view and the confirm dialogs, and the
 * countdown listener, so all user and timer callbacks meet in this class.
 */
public class ExamDoingPresenter extends MiguBasePresenter<ExamDoingView>
        implements View.OnClickListener, CountdownTimer.CountdownListener {

    /**
     * One Gson instance parses exam JSON and cached questions, and serializes both caches.
     */
    private Gson gson = new Gson();

    /**
     * Ordered questions on screen; setData writes each index into the Question's position, and
     * this list is the one saved to the question cache.
     */
    private List<Question> mData;

    /**
     * Set when the countdown ends or when the screen stayed off past the remaining time; it makes
     * onResume show the time-up dialog and stops onUserPresent from submitting twice.
     */
    private boolean hasFinished;
    /**
     * Raw exam JSON; onDestroy also requires it to be non-empty before unregistering the screen
     * receiver.
     */
    private String examInfoJson;
    private String userName;
    private String examId;
    private CountdownTimer countdownTimer;
    private int examDuration;

    private String examStartTime;
    private String examEndTime;
    private int passScore;

    private SubmitConfirmDialog confirmDialog;
    private Subscription subscription4;
    private SubmitAutoDialog timeUpDialog;
    /**
     * Attempt number from the intent, default 1; sent with the exam request, the submission, the
     * answer cache and the result screen.
     */
    private int userExamNum;
    /**
     * Set by screen-off and home press and cleared at the end of onResume; while set, submit
     * responses do not navigate and onFinish submits without the dialog.
     */
    private boolean leftInBackground;
    private Handler handler;
    private LoadingDialog loadingDialog;
    private String secondExamIds;
    /**
     * Intent default true. When false, setData starts the countdown at once and restores earlier
     * answers; when true, the intro is shown and timing starts only from the start button.
     */
    private boolean unfinishedLast;

    /**
     * Snapshot from the last screen-off: the wall-clock time and the timer's remaining seconds
     * converted to milliseconds.
     */
    private long screenOffTime = 0;
    private long allowedIdleMillis = 0;
    /**
     * Kept from setData so that the start button can begin the countdown later; timeLeft is in
     * milliseconds, as startCountdown divides it by 1000.
     */
    private String serverTime;
    private int timeLeft;

    @Override
    public ExamDoingView createView() {
        return new ExamDoingActivityView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Handler on the calling thread's looper; openAchievement uses it to post the refresh
        // event after starting the next screen.
        handler = new Handler();
        mData = new ArrayList<>();
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // Despite the key name, this extra holds the full exam JSON that setData parses.
        examInfoJson = getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");

        userExamNum = getIntent().getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 1);
        unfinishedLast = getIntent().getBooleanExtra("train_exam_unfinish_last", true);
        mView.showIntro(unfinishedLast);
        mView.setClickListener(this);
        // With JSON in hand the exam is built at once; otherwise it is fetched by the second-level
        // exam ids, and on a code 0 response with questions loadExamInfo calls setData.
        if (examInfoJson != null && !examInfoJson.equals("")) {
            setData(examInfoJson);
        } else {
            secondExamIds = getIntent().getStringExtra("TRAIN_COURSE_SECOND_EXAM_IDS");
            loadExamInfo(secondExamIds, userExamNum, unfinishedLast);
        }
    }

    /**
     * Parses the exam, builds or restores mData, then wires the helper, event bus, screen receiver
     * and countdown; when the response has no data object nothing on screen changes.
     */
    private void setData(String data) {
        ExamInfo examInfo = gson.fromJson(data, ExamInfo.class);
        if (examInfo.getData() != null) {
            ExamInfo.Data.Result item = examInfo.getData().getResult();
            mView.setTitle(item.getExamName());
            examId = item.getExamId();
            examStartTime = item.getExamStartTime();
            examEndTime = item.getExamEndTime();
            examDuration = item.getExamDuration();
            passScore = item.getExamPassScore();
            confirmDialog = new SubmitConfirmDialog(this, this);
            timeUpDialog = new SubmitAutoDialog(this, this);
            // The raw account name from the "file_main" cache; it is compared with the owner of
            // the cached question list and stored with new caches.
            userName = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
            serverTime = examInfo.getData().getServerTime();
            timeLeft = item.getTimeLeft();
            // A cached list is reused only when it parses and matches both this exam id and this
            // user; otherwise the cache is deleted and the list is rebuilt.
            QuestionCacheInfo cacheInfo = QuestionCacheDatabase.getInstance().load();
            if (cacheInfo != null) {
                List<Question> data1 = gson.fromJson(cacheInfo.getExamQuestions(), new TypeToken<List<Question>>() {}.getType());
                // For example, a cache saved for exam "A" by user "u" and reopened for exam "A" by
                // "u" keeps the earlier order and option shuffle, so a restart shows the same
                // layout.
                if (data1 != null && cacheInfo.getExamId().equals(item.getExamId()) && cacheInfo.getExamUser().equals(userName)) {
                    mData.addAll(data1);
                } else {
                    QuestionCacheDatabase.getInstance().delete();
                    // Mode 1 reorders questions by random question numbers, 2 shuffles options in
                    // server order, 3 does both, 0 keeps server order; any other value leaves
                    // mData empty.
                    if (item.getIsDisorder() == 1) {
                        // A true return means randomArray gave null; setData then stops before
                        // caching or showing anything.
                        if (addQuestionsByNumber(item)) return;
                    } else if (item.getIsDisorder() == 2) {
                        if (addShuffledQuestions(item)) return;
                    } else if (item.getIsDisorder() == 3) {
                        if (addRandomizedQuestions(item)) return;
                    } else if (item.getIsDisorder() == 0) {
                        mData.addAll(item.getQuestions());
                    }
                    // Saves the freshly built order so a later load of this exam by the same user
                    // reuses it.
                    cacheExamQuestions();
                }
            } else {
                if (item.getIsDisorder() == 1) {
                    if (addQuestionsByNumber(item)) return;
                } else if (item.getIsDisorder() == 2) {
                    if (addShuffledQuestions(item)) return;
                } else if (item.getIsDisorder() == 3) {
                    if (addRandomizedQuestions(item)) return;
                } else if (item.getIsDisorder() == 0) {
                    mData.addAll(item.getQuestions());
                }
                cacheExamQuestions();
            }

            // With no questions, setData stops before the timer, event subscription, receiver
            // registration and intro request.
            if (mData == null || mData.size() < 1) return;
            // Position equals the index in mData; openAnswerCard copies it into placeholder
            // questions.
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setPosition(i);
            }
            mView.showQuestions(mData, item.getTotalQuestion(),
                    item.getTotalScore(), item.isAllowResit());
            // Falls back to the device's current time when the server gives no user start time.
            String userStartTime = (item.getUserStartTime() != null && !TextUtils.isEmpty(item.getUserStartTime())) ? item.getUserStartTime() : currentTimeString();
            String examName = item.getExamName();
            int totalScore = item.getTotalScore();
            // The paper id comes from the first question, which the size check above guarantees
            // exists.
            SubmitExamHelper.getInstance().initComm(mData, examId, examStartTime,
                    examEndTime, userStartTime, userExamNum, passScore,
                    mData.get(0).getPaperId(), examName, totalScore);

            // Events are handled on the main thread; a non-null subscription4 also tells onDestroy
            // that the receiver below was registered.
            subscription4 = EventBusManager.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTrainEvent);

            // Home键监听广播注册
            IntentFilter intf = new IntentFilter();
            intf.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intf.addAction(Intent.ACTION_SCREEN_ON);
            intf.addAction(Intent.ACTION_SCREEN_OFF);
            intf.addAction(Intent.ACTION_USER_PRESENT);
            // Screen off, screen on, user present and system-dialog-close broadcasts reach
            // homeWatcher from here on.
            registerReceiver(homeWatcher, intf);

            // Resuming an unfinished exam: timing starts immediately, and answers already held in
            // the restored questions are put back into the view's maps.
            if (!unfinishedLast) {
                startCountdown(examInfo.getData().getServerTime(), item.getTimeLeft());
                if (!unfinishedLast) {
                    Map<String, Question> _mHashMapMulti = new HashMap<>();
                    Map<String, Question> _mHashMapSingle = new HashMap<>();
                    for (int i = 0; i < mData.size(); i++) {
                        // A question counts as answered when it has a non-blank userAnswer or a
                        // non-empty selection.
                        if (TextUtil.isNotBlank(mData.get(i).getUserAnswer()) || mData.get(i).getSelect().size() > 0) {
                            Question value = mData.get(i);
                            // Type "2" goes to the multi map and type "1" to the single map; other
                            // types are not restored.
                            if (TextUtils.equals("2", mData.get(i).getQuestionTypeId())) {
                                _mHashMapMulti.put(value.getQuestionId(), value);
                            } else if (TextUtils.equals("1", mData.get(i).getQuestionTypeId())) {
                                _mHashMapSingle.put(value.getQuestionId(), value);
                                // Single-choice questions also get their selection rebuilt from
                                // getSelectedAnswerIndex, a 1-based option index.
                                value.addOrUpdateSelect(getSelectedAnswerIndex(value));
                            }
                        }
                    }
                    mView.putSingleAnswers(_mHashMapSingle);
                    mView.putMultiAnswers(_mHashMapMulti);
                }
            }
            // The false flag shows the loading dialog and only fetches intro details.
            loadExamDetailIntro(false);
        }
    }

    /**
     * Event codes 5, 6 and 7 resume, pause, or stop the timer and close the screen; events are
     * ignored before a timer exists, and other codes, such as the 8 and 9 this class posts, do
     * nothing here.
     */
    private void onTrainEvent(Object object) {
        if (object instanceof TrainEvent) {
            TrainEvent trainEvent = (TrainEvent) object;
            if (countdownTimer != null) {
                if (5 == trainEvent.getCode()) {
                    countdownTimer.resume();
                } else if (6 == trainEvent.getCode()) {
                    countdownTimer.pause();
                } else if (7 == trainEvent.getCode()) {
                    countdownTimer.stop();
                    finish();
                }
            }
        }
    }

    /**
     * 请求考试详情介绍
     */
    private void loadExamDetailIntro(final boolean resume) {

        // resume false comes from setData and only displays intro details; resume true comes from
        // the start button and begins the timed attempt.
        if (!resume) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        // The request is bound to the activity lifecycle through NetworkHelper.
        TrainRepo.api().getExamDetailIntro(examId, userName)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<ExamDetailIntroBean>() {

                    @Override
                    public void onResult(ExamDetailIntroBean bean) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        if (!resume) {
                            if (bean != null) {
                                // Intro details are shown only when unfinishedLast is true,
                                // because in the other case the exam is already running.
                                if (unfinishedLast) {
                                    mView.showIntroInfo(bean);
                                }
                            }
                        } else {
                            // Hides the intro and starts the countdown from the serverTime and
                            // timeLeft that setData saved.
                            mView.showIntro(false);
                            startCountdown(serverTime, timeLeft);
                            // Take counter in "FILE_EXAM", default 1: the current value goes to
                            // the helper and value plus one is stored; for example 1 is sent and 2
                            // is saved.
                            int userCurTakeTimes = InstanceCache
                                    .getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM")
                                    .getInt("exam_cur_take_times", 1);

                            SubmitExamHelper.getInstance().setUserExamUseNum(userCurTakeTimes);
                            InstanceCache
                                    .getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM")
                                    .putInt("exam_cur_take_times", ++userCurTakeTimes);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // Business error 1002 opens the closed-exam dialog; other errors show
                        // their message only when it is not blank.
                        if (e.isBizError() && e.getCode() == 1002) {
                            showExamClosedDialog();
                        } else if (TextUtil.isNotBlank(e.getMessage())) {
                            showMessage(ExamDoingPresenter.this, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows a modal notice whose only button dismisses it; the activity itself stays open.
     */
    private void showExamClosedDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.sol_dialog_exam_close, null);
        Button btnCloseExam = view.findViewById(R.id.sol_btn_exam_closed);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.sol_LogoutDialog)
                .setView(view)
                .create();

        Window dialogWindow = dialog.getWindow();
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle("");
        // Back and outside touches are disabled, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btnCloseExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true when the caller must abort. randomArray(1, total, total) gives the sequence of
     * question numbers, and each matched question's options are reordered by randomArray(0, size -
     * 1, size); for example, a sequence of [3, 1, 2] places question 3 first.
     */
    private boolean addRandomizedQuestions(ExamInfo.Data.Result item) {
        // 打乱题号和选位组卷试题顺序 3
        boolean stop;
        int totalQuestion3 = item.getTotalQuestion();
        int[] temp = AndroidUtils.randomArray(1, totalQuestion3, totalQuestion3);
        if (temp != null) {
            // 生成试题顺序
            for (int i : temp) {
                // 选出对应题号
                for (Question question : item.getQuestions()) {
                    // Only the first question with the drawn number is taken; numbers with no
                    // matching question are skipped.
                    if (question.getQuestionNumber() == i) {
                        int optItemSize = question.getQuestionOptionInfoList().size();
                        // 生成选项顺序
                        int[] ints = AndroidUtils.randomArray(0, optItemSize - 1, optItemSize);
                        if (ints != null) {
                            List<Question.QuestionOptionInfo> optItemList = new ArrayList<>();
                            for (int anInt : ints) {
                                optItemList.add(question.getQuestionOptionInfoList().get(anInt));
                            }
                            // The option list is replaced on the server's Question object itself,
                            // so item's questions carry the new order too.
                            question.setQuestionOptionInfoList(optItemList);
                            mData.add(question);
                        }
                        else {
                            // An abort here leaves the questions already added in mData.
                            return true;
                        }
                        break;
                    }
                }
            }
            stop = false;
        }
        else {
            stop = true;
        }
        return stop;
    }

    /**
     * Keeps server question order and reorders each question's options by a randomArray index
     * sequence; a null sequence aborts with true, leaving earlier questions added.
     */
    private boolean addShuffledQuestions(ExamInfo.Data.Result item) {
        boolean stop;
        for (Question question : item.getQuestions()) {
            int optItemSize = question.getQuestionOptionInfoList().size();
            int[] temp = AndroidUtils.randomArray(0, optItemSize - 1, optItemSize);
            if (temp != null) {
                List<Question.QuestionOptionInfo> optItemList = new ArrayList<>();
                for (int anInt : temp) {
                    optItemList.add(question.getQuestionOptionInfoList().get(anInt));
                }
                question.setQuestionOptionInfoList(optItemList);
                mData.add(question);
            }
            else {
                stop = true;
                return stop;
            }
        }
        stop = false;
        return stop;
    }

    /**
     * Orders questions by a randomArray sequence of question numbers without touching their
     * options; true means the sequence was null.
     */
    private boolean addQuestionsByNumber(ExamInfo.Data.Result item) {
        boolean stop;
        int totalQuestion = item.getTotalQuestion();
        int[] temp = AndroidUtils.randomArray(1, totalQuestion, totalQuestion);
        if (temp != null) {
            for (int i : temp) {
                for (Question question : item.getQuestions()) {
                    if (question.getQuestionNumber() == i) {
                        mData.add(question);
                        break;
                    }
                }
            }
            stop = false;
        }
        else {
            stop = true;
        }
        return stop;
    }

    /**
     * The timer resumes on every resume; after a return from the background once time has run out,
     * the display is zeroed and the time-up dialog submits on confirm.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
        if (leftInBackground) {
            if (hasFinished) {

                if (timeUpDialog != null) {
                    mView.showCountDown(getResources(), format(0), format(0), format(0));
                    timeUpDialog.setTexts(getString(R.string.sol_exam_test_time_passed), getString(R.string.sol_exam_test_msg_submit2));
                    timeUpDialog.setCanceledOnTouchOutside(true);
                    timeUpDialog.showAndCallback(this::onResumeConfirmed);
                }
            }
        }
        // Cleared last so that the checks above still see the background state.
        leftInBackground = false;
    }

    /**
     * Confirming the time-up dialog after a return from the background makes the final submission.
     */
    private void onResumeConfirmed(Object[] objects) {
        submitExam(1);
        Log.i(TAG, "onResume: 执行了onResume方法");
        Log.i(TAG, "onResume: 提交了试卷 hasInBack=" + leftInBackground + "\n hasFinished=" + hasFinished);
    }

    /**
     * Tracks screen and key events so that time spent locked keeps counting against the exam.
     */
    private HomeWatcherReceiver homeWatcher = new HomeWatcherReceiver(new HomeWatcherReceiver.ScreenStateListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            // Remaining seconds become milliseconds, for example 90 seconds becomes 90000.
            leftInBackground = true;
            screenOffTime = System.currentTimeMillis();
            if (countdownTimer != null){
                allowedIdleMillis = countdownTimer.remaining.get() * 1000;
            }
        }

        @Override
        public void onUserPresent() {
            // Wall-clock time spent locked is compared with the remaining time. With 90000
            // allowed, an unlock after 100000 submits, and an unlock after 30000 restarts the
            // countdown with 60000 ms.
            long intervalMillis = System.currentTimeMillis() - screenOffTime;
            // 计算解锁时间和锁屏时间的间隔，超过剩余时间则交卷
            if ((intervalMillis) >= allowedIdleMillis) {
                // 锁屏超时
                if (!hasFinished) {
                    // With no timer running nothing is submitted, but the display is still zeroed
                    // below.
                    if (countdownTimer != null) {
                        hasFinished = true;
                        submitExam(1);
                        Log.i(TAG, "onUserPresent: 执行了onUserPresent方法");
                    }
                }
                mView.showCountDown(getResources(), format(0), format(0), format(0));
            } else {
                // 在剩余时间内则继续计时
                startCountdown("", (int) (allowedIdleMillis - intervalMillis));
            }

        }

        @Override
        public void onHomePressed() {
            leftInBackground = true;
            // Action 0 is a non-final submission; on success the timer resumes and the screen
            // stays open.
            submitExam(0);
            Log.i(TAG, "onHomePressed: 执行了onHomePressed方法");
        }

        @Override
        public void onAppsPressed() {
            Log.i(TAG, "onAppsPressed: 执行了onAppsPressed方法");
        }
    });

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_ib_back_exam_test) {
            onBackPressed();
        } else if (v.getId() == R.id.sol_eev_exam_doing) {
            loadExamInfo(secondExamIds, userExamNum, unfinishedLast);
        } else if (v.getId() == R.id.sol_ib_card_exam_test) {
            openAnswerCard();
        } else if (v.getId() == R.id.sol_btn_submit_exam_doing) {
            // The view is marked before counting answers, so the view knows a submission was
            // attempted.
            mView.markSubmitAllowed();
            int s1 = mView.getSingleAnswers().size();
            int s2 = mView.getMultiAnswers().size();
            int s3 = 0;
            // Answered entries across both maps are compared with the question count. For example,
            // 10 questions with 6 single and 3 multi answers give 9, which opens the confirm
            // dialog instead of submitting.
            if (s1 + s2 + s3 >= mData.size()) {
                submitExam(1);
            } else {
                confirmDialog.setTexts(getString(R.string.sol_exam_test_conform_hint), getString(R.string.sol_exam_test_conform_submit));
                confirmDialog.show();
            }
        } else if (v.getId() == R.id.sol_tv_leave_exam_submit_or_not) {
            // The confirm dialog serves both an incomplete submit and a back press; its leave
            // option always makes the final submission.
            confirmDialog.dismiss();
            submitExam(1);
        } else if (v.getId() == R.id.sol_tv_back_exam_submit_or_not) {
            confirmDialog.dismiss();
        } else if (v.getId() == R.id.sol_btn_exam_test) {
            // The intro's start button begins the timed attempt through the resume branch.
            loadExamDetailIntro(true);
        }
    }

    /**
     * Action 1 is the final submission and disables the submit button until a response; action 0
     * comes from the home key. The user name is read from the "file_main" cache on each call.
     */
    private void submitExam(int action) {
        if (1 == action) {
            mView.setSubmitEnabled(false);
        }
        SubmitExamHelper.getInstance().submit(action, InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW"), mView.getSingleAnswers(),
                mView.getMultiAnswers(), passScore, new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (timeUpDialog != null && timeUpDialog.isShowing()) {
                            timeUpDialog.dismiss();
                        }

                        // Only a failed final submission re-enables the button and restarts the
                        // timer so the user can try again.
                        if (1 == action) {
                            mView.setSubmitEnabled(true);
                            if (countdownTimer != null) {
                                countdownTimer.resume();
                            }
                        }

                        ToastUtils.showShortToast(ExamDoingPresenter.this, getResources().getString(R.string.sol_exam_submit_failed));
                    }

                    @Override
                    public void onNext(Object o) {
                        // A successful final submission clears the answer cache, flushes the
                        // question cache and stops the timer; a home-key submission only resumes
                        // timing.
                        if (1 == action) {
                            ExamCacheDatabase.getInstance().delete();
                            QuestionCacheDatabase.getInstance().flush();
                            if (countdownTimer != null) {
                                countdownTimer.stop();
                            }
                            mView.setSubmitEnabled(true);
                        } else {
                            if (countdownTimer != null) {
                                countdownTimer.resume();
                            }
                        }

                        if (timeUpDialog != null && timeUpDialog.isShowing()) {
                            timeUpDialog.dismiss();
                        }

                        try {
                            // The response must be a JSON string; success needs code 0 and the
                            // exact message "操作成功".
                            JSONObject jsonObject = new JSONObject((String) o);
                            if (jsonObject.optInt("code") == 0 && TextUtils.equals("操作成功", jsonObject.optString("message"))) {
                                // The result screen opens only for a final submission made in the
                                // foreground; a rejected final submission in the foreground closes
                                // the screen.
                                if (!leftInBackground && 1 == action) {
                                    openAchievement(jsonObject.optString("data"));
                                }
                            } else {
                                if (!leftInBackground) {
                                    if (action != 0) {
                                        finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and no navigation happens.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * s is the response's "data" field. Clearing examId makes a second successful response skip
     * this method through the emptiness check.
     */
    private void openAchievement(String s) {
        if (!TextUtils.isEmpty(examId)) {
            Intent intent = new Intent(ExamDoingPresenter.this, ExamLocalAchievementPresenter.class);
            intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", examId);
            intent.putExtra("train_right_answer_list", s);
            intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", userExamNum);
            startActivity(intent);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Event 8 is posted after startActivity returns, as a separate message on the
                    // handler.
                    EventBusManager.getInstance().post(new TrainEvent(8, "刷新考试Tab界面"));
                }
            });
            examId = "";
            finish();
        }
    }

    /**
     * Sends the answer card every question: answered ones from the view's maps, and unanswered
     * single or multi questions as new Question objects built from the original's fields plus an
     * empty string.
     */
    private void openAnswerCard() {
        Intent answerCard = new Intent(ExamDoingPresenter.this, ExamAnswerCardPresenter.class);
        Map<String, Question> singleAnswers = mView.getSingleAnswers();
        Map<String, Question> multiAnswers = mView.getMultiAnswers();


        // The helper receives the view's live maps, not the copies below.
        SubmitExamHelper.getInstance().setSingleAndMulti(singleAnswers, multiAnswers);

        // Placeholders go into copies so the view's answer maps keep only real answers.
        final Map<String, Question> cardSingles = new HashMap<>(singleAnswers);
        final Map<String, Question> cardMultis = new HashMap<>(multiAnswers);
        for (Question question : mData) {
            if (TextUtils.equals("1", question.getQuestionTypeId())) {
                if (cardSingles.get(question.getQuestionId()) == null) {
                    Question newSingle = new Question(question.getPosition(),
                            question.getQuestionId(),
                            question.getQuestionDesc(),
                            question.getQuestionTypeId(),
                            question.getQuestionTypeName(),
                            question.getQuestionNumber(),
                            question.getScore(),
                            question.getPaperId(),
                            question.getRightAnswer(),
                            "",
                            question.getQuestionOptionInfoList());
                    cardSingles.put(question.getQuestionId(), newSingle);
                }
            } else if (TextUtils.equals("2", question.getQuestionTypeId())) {
                if (cardMultis.get(question.getQuestionId()) == null) {
                    Question newMulti = new Question(question.getPosition(),
                            question.getQuestionId(),
                            question.getQuestionDesc(),
                            question.getQuestionTypeId(),
                            question.getQuestionTypeName(),
                            question.getQuestionNumber(),
                            question.getScore(),
                            question.getPaperId(),
                            question.getRightAnswer(),
                            "",
                            question.getQuestionOptionInfoList());
                    cardMultis.put(question.getQuestionId(), newMulti);
                }
            }
        }

        answerCard.putExtra("exam_pass_score", passScore);
        answerCard.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", (Serializable) cardSingles);
        answerCard.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", (Serializable) cardMultis);
        // True only when the answered count equals the question count; request code 1110 is
        // matched in onActivityResult.
        answerCard.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", singleAnswers.size() + multiAnswers.size() == mData.size());
        startActivityForResult(answerCard, 1110);
    }

    /**
     * Returns a 1-based option index, defaulting to 1. Each option index is checked in turn and
     * the last assignment wins; for example, userAnswer "3" with four options and no selection
     * gives 3.
     */
    private int getSelectedAnswerIndex(Question question) {
        // 1 A 2 B
        int index = 1;
        for (int i = 0; i < question.getQuestionOptionInfoList().size(); i++) {

            if (TextUtil.isNotBlank(question.getUserAnswer()) && Integer.parseInt(question.getUserAnswer()) == (i + 1)) {
                index = i + 1;
            } else if (question.getSelect().size() > 0) {
                // The selection's first key is read, and its stored value is used unless it is -1.
                int selectedPosition = question.getSelect().keyAt(0);
                int selectedIndex = question.getSelect().get(selectedPosition);
                if (-1 != selectedIndex) {
                    index = selectedIndex;
                }
            }

        }
        return index;
    }


    /**
     * On the intro the screen just closes; during the exam the confirm dialog is shown with leave
     * texts, and its leave option submits.
     */
    @Override
    public void onBackPressed() {
        if (mView != null) {
            if (mView.isIntroActive()) {
                finish();
            } else {
                if (confirmDialog != null) {
                    confirmDialog.setTexts(getString(R.string.sol_exam_test_leave_hint),
                            getString(R.string.sol_exam_test_leave_and_submit));
                    confirmDialog.show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer card returns a question id; the view scrolls to every index whose id matches
        // it.
        if (requestCode == 1110 && resultCode == Activity.RESULT_OK && data != null) {
            // 答题卡返回选中题目的ID，在这里跳转到该题
            if (mData == null) return;
            String position = data.getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(position, mData.get(i).getQuestionId())) {
                    mView.scrollToQuestion(i, mData.size());
                }
            }
        }
    }

    /**
     * Counts update calls since the activity started and is never reset; the fifth, tenth and
     * fifteenth calls cache answers, and after 15 calls the saved exam time is 15000.
     */
    private AtomicInteger acct = new AtomicInteger(0);

    @Override
    public void update(int secondsUsed, int hour, int minute, int second) {
        mView.showCountDown(getResources(), format(hour), format(minute), format(second));
        int i = acct.incrementAndGet();
        // The helper gets examDuration minus secondsUsed, for example 3600 - 600 = 3000.
        SubmitExamHelper.getInstance().setUserExamDuration(examDuration - secondsUsed);
        if (i % 5 == 0) {
            cacheExamAnswers();
        }
    }

    private void cacheExamAnswers() {
        final Map<String, Question> multiAnswers = mView.getMultiAnswers();
        final Map<String, Question> singleAnswers = mView.getSingleAnswers();
        // The save is skipped when both maps exist and are empty; one missing map with the other
        // present, even empty, still saves.
        if ((multiAnswers != null || singleAnswers != null)
                && (multiAnswers == null || multiAnswers.size() >= 1 || singleAnswers == null || singleAnswers.size() >= 1)) {

            final List<ExamCacheThumb> thumbs = new ArrayList<>();
            if (multiAnswers != null) {
                for (String key : multiAnswers.keySet()) {
                    final Question question = multiAnswers.get(key);
                    ExamCacheThumb thumb = new ExamCacheThumb();
                    thumb.setType(question.getQuestionTypeId());
                    // The question id goes into the thumb's position field; restoring relies on
                    // that pairing.
                    thumb.setPosition(question.getQuestionId());
                    thumb.setAnswerList(question.getSelect());
                    thumbs.add(thumb);
                }
            }

            if (singleAnswers != null) {
                for (String key : singleAnswers.keySet()) {
                    final Question question = singleAnswers.get(key);
                    ExamCacheThumb thumb = new ExamCacheThumb();
                    thumb.setType(question.getQuestionTypeId());
                    thumb.setPosition(question.getQuestionId());
                    thumb.setAnswerList(question.getSelect());
                    thumbs.add(thumb);
                }
            }

            // doBackGround performs the save and onHandleResult receives its return, which is null
            // here, so onSaved gets null and does nothing.
            new AsyncTask(thumbs) {
                @Override
                public Object doBackGround(Object param) {
                    List<ExamCacheThumb> data = (List<ExamCacheThumb>) param;
                    return saveThumbs(data);
                }

                @Override
                public void onHandleResult(Object result) {
                    Boolean pass = (Boolean) result;
                    onSaved(pass);
                }

                public void onSaved(Boolean pass) {
                }


                public Boolean saveThumbs(List<ExamCacheThumb> data) {
                    // Sorted by numeric type before serializing, so the saved answer JSON has a
                    // stable type order.
                    Collections.sort(data, new ThumbTypeComparator());
                    final String answer = gson.toJson(data);

                    final ExamCacheInfo cacheInfo = new ExamCacheInfo();

                    cacheInfo.setExamId(examId);
                    // Reads the same counter that update uses for its cadence.
                    cacheInfo.setExamTime((acct.get()) * 1000);
                    cacheInfo.setEndTime(examEndTime);
                    cacheInfo.setStartTime(examStartTime);
                    cacheInfo.setUserExamNum(userExamNum);
                    cacheInfo.setExamAnswer(answer);

                    ExamCacheDatabase.getInstance().save(cacheInfo);
                    // The question list is saved again, so any state held on the Question objects
                    // is written as well.
                    cacheExamQuestions();
                    return null;
                }
            }.start();
        }
    }

    /**
     * Overwrites the single question cache entry with the current order, exam id and user, which
     * setData checks on the next load.
     */
    private void cacheExamQuestions() {
        final QuestionCacheInfo info = new QuestionCacheInfo();
        info.setExamId(examId);
        info.setExamQuestions(gson.toJson(mData));
        info.setExamUser(userName);
        QuestionCacheDatabase.getInstance().save(info);
    }

    /**
     * Zero-pads for the timer display: 0 or negative gives "00", 7 gives "07", 12 gives "12", and
     * 125 stays "125".
     */
    private String format(int time) {
        if (time <= 0) {
            return "00";
        }

        if (time < 10) {
            return "0" + time;
        }

        return String.valueOf(time);
    }

    /**
     * Posts event 9 and marks the exam finished; in the foreground a non-cancelable dialog submits
     * on confirm, while in the background, or without a dialog, the final submission happens at
     * once.
     */
    @Override
    public void onFinish() {
        EventBusManager.getInstance().post(new TrainEvent(9, ""));
        hasFinished = true;
        if (timeUpDialog != null && !leftInBackground) {
            timeUpDialog.setCanceledOnTouchOutside(false);
            timeUpDialog.showAndCallback(this::onCountOverConfirmed);
            Log.i(TAG, "countOver: 执行了onClick方法的if条件");
        } else {
            submitExam(1);
            Log.i(TAG, "countOver: 执行了onClick方法的else条件");
        }
    }

    private void onCountOverConfirmed(Object[] objects) {
        submitExam(1);
    }

    /**
     * Reuses one timer, stopping any run before starting again; serverTime is not used.
     * Milliseconds become whole seconds, so 90500 starts a 90-second run.
     */
    private void startCountdown(String serverTime, int timeLeft) {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer();
        } else {
            countdownTimer.stop();
        }
        // 剩余时间换算为秒
        countdownTimer.start(timeLeft / 1000, this);

    }

    private String currentTimeString() {
        // Format pattern with Locale.CHINA, applied in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long l = System.currentTimeMillis();
        return simpleDateFormat.format(l);
    }


    /**
     * Fetches the exam; the error view is hidden first and shown again for failures and codes
     * 1001, 1002 and 1003, each of which also returns the screen to its intro state.
     */
    private void loadExamInfo(String secondExamIds, int userExamNum, boolean unfinishedLast) {
        mView.setErrorVisible(false);
        TrainRepo.api().getExamInfo(secondExamIds, InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW"), 0, 1, userExamNum)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calls the empty onCompleted above, so it adds no behavior before the
                        // error state is shown.
                        onCompleted();
                        mView.setErrorVisible(true);
                        mView.setErrorState(NetworkUtils2.isNetworkConnected(ExamDoingPresenter.this));
                        mView.setIntroActive(true);
                        mView.hideCardButton();
                        Log.i("TEST", "onError======== " + e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        ExamInfo examInfo = new Gson().fromJson(s, ExamInfo.class);
                        Log.i("TEST", "onNext======== " + (examInfo.getData() == null));
                        // A code 0 response without questions returns silently. The 1001, 1002
                        // and 1003 branches are reached whether or not questions are present.
                        if (examInfo.getCode() == 0 && (examInfo.getData() == null ||
                                examInfo.getData().getResult() == null ||
                                examInfo.getData().getResult().getQuestions() == null ||
                                examInfo.getData().getResult().getQuestions().isEmpty())) {
                            return;
                        }

                        if (1002 == examInfo.getCode()) {
                            // Code 1002 drops both the answer and question caches before the error
                            // state is shown.
                            ExamCacheDatabase.getInstance().delete();
                            QuestionCacheDatabase.getInstance().flush();

                            if (timeUpDialog != null) {
                            }
                            mView.setIntroActive(true);
                            mView.setErrorVisible(true);
                            mView.setErrorState(NetworkUtils2.isNetworkConnected(ExamDoingPresenter.this));
                            mView.hideCardButton();
                        } else if (1001 == examInfo.getCode()) {
                            ToastUtils.showShortToast(ExamDoingPresenter.this, "考试还没有开始...");
                            mView.setIntroActive(true);
                            mView.setErrorVisible(true);
                            mView.setErrorState(NetworkUtils2.isNetworkConnected(ExamDoingPresenter.this));
                            mView.hideCardButton();
                        } else if (1003 == examInfo.getCode()) {
                            mView.setIntroActive(true);
                            mView.setErrorVisible(true);
                            mView.setErrorState(NetworkUtils2.isNetworkConnected(ExamDoingPresenter.this));
                            mView.hideCardButton();
                        } else if (examInfo.getCode() == 0) {
                            // Saving the JSON before setData is what later lets onDestroy
                            // unregister the receiver.
                            examInfoJson = s;
                            setData(examInfoJson);
                        }
                    }
                });
    }

    /**
     * Stops timing and event handling; the receiver is unregistered only when both setData checks
     * passed, because subscription4 is assigned right before registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        if (subscription4 != null) {
            subscription4.unsubscribe();
        }
        if (examInfoJson != null && !examInfoJson.equals("")) {
            if (subscription4 != null && homeWatcher != null) {
                unregisterReceiver(homeWatcher);
            }
        }
    }

    /**
     * Raw comparator over ExamCacheThumb that parses each type string as an integer.
     */
    class ThumbTypeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            ExamCacheThumb thumb1 = (ExamCacheThumb) o1;
            ExamCacheThumb thumb2 = (ExamCacheThumb) o2;
            return compareByType(thumb1, thumb2);
        }


        public int compareByType(ExamCacheThumb thumb1, ExamCacheThumb thumb2) {
            Integer t1 = Integer.valueOf(thumb1.getType());
            Integer t2 = Integer.valueOf(thumb2.getType());
            // Integer.compare(0, t2 - t1) has the sign of t1 - t2, so the order is ascending; for
            // types "1" and "2" it returns -1, and type 1 sorts first.
            int i = t2 - t1;
            return Integer.compare(0, i);
        }
    }

}
