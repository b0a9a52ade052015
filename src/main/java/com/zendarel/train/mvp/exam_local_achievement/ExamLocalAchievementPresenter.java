/*
 * Shows the result of a finished exam. The questions held by SubmitExamHelper are matched against
 * the right-answer ids from the intent, and their scores are summed into the helper. The view then
 * gets the full list, the score summary, a retry button that is shown or hidden by the stored
 * retry limits, and the wrongly answered questions. The retry button requests exam info; on code 0
 * the local exam caches are cleared, the used attempt count is recorded, and the exam screen opens
 * with the raw response while this screen finishes. A loading dialog covers each request and is
 * dismissed on completion, on error and on destroy.
 */
package com.zendarel.train.mvp.exam_local_achievement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.bean.Question;
import com.zendarel.train.cache.ExamCacheDatabase;
import com.zendarel.train.cache.QuestionCacheDatabase;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.exam_doing.ExamDoingPresenter;
import com.zendarel.train.utils.SubmitExamHelper;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ExamLocalAchievementPresenter extends MiguBasePresenter<ExamLocalAchievementContract>
        implements View.OnClickListener {


    /**
     * Read from the intent, with a default of 0.
     */
    private int secondCategoryId;
    private List<Question> mData;
    // 应答试题列表
    private List<String> rightAnswerIds; // 里面全部是RIGHT的答案

    private LoadingDialog loadingDialog;

    /**
     * initData replaces this with the intent extra, which is null when the extra is absent;
     * fetchExamInfo sends it as the exam id.
     */
    private String examId = "";

    @Override
    public ExamLocalAchievementContract createView() {
        return new ExamLocalAchievementView();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData(Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);

        mData = new ArrayList<>();
        examId = getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
        secondCategoryId = getIntent().getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 0);
        // 考试应答列表
        String rightAnswersString = getIntent().getStringExtra("train_right_answer_list");
        // The extra must be a JSON array of question id strings, such as ["q1","q4"]; the
        // anonymous TypeToken subclass keeps the List<String> element type for Gson.
        rightAnswerIds = new Gson().fromJson(rightAnswersString, new TypeToken<List<String>>() {
        }.getType());
        loadAchievement();
        mView.setBackClickListener(this);
    }

    /**
     * Both counters come from the "FILE_EXAM" store, defaulting to 0 allowed and 1 taken. A limit
     * of 0 means unlimited retries, and a limit of 1 or below 0 means no retry. Any other limit
     * allows a retry while it is at least the taken count, so a limit of 3 allows a retry at 3
     * taken and refuses one at 4.
     */
    private boolean canRetry() {
        int can_retry_times = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").getInt("exam_can_retry_times", 0);
        int cur_take_times = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").getInt("exam_cur_take_times", 1);
        if (0 == can_retry_times) { // 允许无限次，一直能考试
            return true;
        } else {
            if (1 >= can_retry_times) { // 不允许再考试
                return false;
            } else { // 允许有限次，则一直进行次数比较
                if (can_retry_times >= cur_take_times) { // 应该可以继续考试
                    return true;
                } else { // 不可以继续考试了
                    return false;
                }
            }
        }
    }

    /**
     * A question enters the list only if its type is "1" or "2" and it is not marked right;
     * questions of any other type are left out.
     */
    private void showWrongAnswers(List<Question> questions) {
        List<Question> wrongQuestions = new ArrayList<>();
        for (Question item : questions) {
            if (TextUtils.equals("1", item.getQuestionTypeId())) {
                if (!item.isUserAnswerRight()) {
                    wrongQuestions.add(item);
                }
            } else if (TextUtils.equals("2", item.getQuestionTypeId())) {
                if (!item.isUserAnswerRight()) {
                    wrongQuestions.add(item);
                }
            }
        }
        mView.setAllQuestions(wrongQuestions);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_ib_back_exam_achievement) {
            finish();
        } else if (v.getId() == R.id.sol_btn_check_exam_achievement) {
            // The check button's tag must hold an Integer, which is passed on as the display mode.
            mView.switchShowMode((Integer) v.getTag());
        } else if (v.getId() == R.id.sol_btn_again_exam_achievement) {
            // Type 2 marks a retake, and the first argument, not the secondCategoryId field, is
            // the value the request sends.
            fetchExamInfo(2, 2);
        }
    }

    /**
     * Works only from the questions already held by SubmitExamHelper; no request is made here.
     */
    private void loadAchievement() {
        mView.setEmptyVisible(false);

        SubmitExamHelper helper = SubmitExamHelper.getInstance();
        mData.clear();
        if (null != helper.getQuestions()) {
            mData.addAll(helper.getQuestions());
        }
        // Without stored questions there is nothing to grade, so the empty view is shown in its
        // loading state.
        if (mData.isEmpty()) {
            mView.setEmptyVisible(true);
            mView.showLoadingState();
        } else {
            mView.setEmptyVisible(false);
            int rightAnswersScoreSum = 0;
            // For each right id, the first question with that id is marked right and its score is
            // added. For example, ids ["a","c"] with scores 5 and 10 give 15. An id listed twice
            // adds its score twice, and an id that matches no question adds nothing.
            for (String id : rightAnswerIds) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getQuestionId().equals(id)) {
                        rightAnswersScoreSum += mData.get(i).getScore();
                        mData.get(i).setUserAnswerRight(true); // 设置内部题目的应答结果
                        break;
                    }
                }
            }
            // The sum is stored in the helper before showResult reads it back.
            helper.setScore(rightAnswersScoreSum);
            // These item callbacks do nothing, so taps on the result list have no effect.
            mView.showQuestions(mData, new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onOptionClick(View view, int position, int dataPosition) {

                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mView.setButtonsClickListener(this);
            Log.v("taggggg", "helper.getUserExamNum()" + helper.getUserExamNum());
            // The fourth argument is true only when the helper's exam number is exactly 2.
            mView.showResult(helper.getExamName(), helper.getTotalScore(), helper.getScore(), helper.getUserExamNum() == 2, helper.getExamPassScore());
            mView.setAgainButtonVisible(canRetry());
            showWrongAnswers(mData);
        }
    }

    /**
     * Type 2 sends 0 as the third request argument and any other type sends 1; the type also
     * decides how an empty or successful response is handled below.
     */
    private void fetchExamInfo(int secondCategoryId, int type) {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.show();
        }

        mView.setEmptyVisible(false);

        TrainRepo.api().getExamInfo(examId,
                InstanceCache.getOrCreate(getApplication(), "file_main").getString("ACC_USER_NAME_RAW"),
                2 == type ? 0 : 1,
                0,
                secondCategoryId)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (loadingDialog != null && !isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calling onCompleted dismisses the loading dialog; the empty state then
                        // shows whether the device is connected.
                        onCompleted();
                        mView.setEmptyVisible(true);
                        mView.setEmptyState(NetworkUtils2.isNetworkConnected(getApplicationContext()));
                        Log.i("TEST", "onError======== " + e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        Gson gson = new Gson();
                        ExamInfo info = gson.fromJson(s, ExamInfo.class);
                        // A missing level or an empty question list counts as no exam: a retake
                        // shows the exam-closed dialog, and any other type shows the empty state.
                        if (null == info.getData() || null == info.getData().getResult() || null == info.getData().getResult().getQuestions() || info.getData().getResult().getQuestions().isEmpty()) {
                            if (2 == type) {
                                showExamClosedDialog();
                            } else {
                                mView.setEmptyVisible(true);
                                mView.showLoadingState();
                            }
                            return;
                        }
                        // Type 1 shows the results again from the server response instead of from
                        // the local helper.
                        if (1 == type) {
                            mData.clear();
                            ExamInfo.Data.Result allQuestions = info.getData().getResult();
                            if (null != allQuestions.getQuestions()) {
                                mData.addAll(allQuestions.getQuestions());
                            }
                            if (mData.isEmpty()) {
                                mView.setEmptyVisible(true);
                                mView.showLoadingState();
                            } else {
                                mView.setEmptyVisible(false);
                                mView.showQuestions(mData, new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onOptionClick(View view, int position, int dataPosition) {

                                    }

                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });
                                mView.setButtonsClickListener(ExamLocalAchievementPresenter.this);
                                // This overload takes the server's result object, unlike the local
                                // path, which passes the helper's values one by one.
                                mView.showResult(allQuestions);
                                mView.setAgainButtonVisible(canRetry());
                                showWrongAnswers(mData);
                            }
                        } else {
                            // Any code other than 1002, 1001 or 0 leaves the screen as it is.
                            if (1002 == info.getCode()) { // 说明已经考试结束了
                                ToastUtils.showShortToast(ExamLocalAchievementPresenter.this, "考试已经结束了...");
                            } else if (1001 == info.getCode()) { // 说明考试还没有开始
                                ToastUtils.showShortToast(ExamLocalAchievementPresenter.this, "考试还没有开始...");
                            } else if (0 == info.getCode()) {
                                // 清除掉上次考试的缓存，因为重新考试了
                                ExamCacheDatabase.getInstance().delete();
                                QuestionCacheDatabase.getInstance().flush();
                                // 设置已使用的考试次数
                                SubmitExamHelper.getInstance().setUserExamUseNum(info.getData().getResult().getCurrentResitNum());
                                // 切换到考试界面
                                Intent intent = new Intent(ExamLocalAchievementPresenter.this, ExamDoingPresenter.class);
                                intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", s); // 把整个考试信息传递过去
                                // Inside this callback the name refers to the method parameter,
                                // which shadows the field, so a retake passes 2.
                                intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", secondCategoryId);
                                startActivity(intent);
                                // Finishing removes this result screen, so going back from the
                                // exam screen does not return to it.
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * The dialog ignores the back key and outside touches, so only its OK button closes it, and
     * the screen underneath stays unchanged.
     */
    private void showExamClosedDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sol_dialog_exam_close, null);
        Button okButton = contentView.findViewById(R.id.sol_btn_exam_closed);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.sol_LogoutDialog)
                .setView(contentView).create();
        // The window exists once create() has run; a transparent background leaves only the
        // inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle("");
        dialog.setCancelable(false); // 把返回键屏蔽
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dialog.dismiss(); // okButton按钮点击后取消dialog的显示
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed makes Android report a leaked
        // window, so it is dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

}
