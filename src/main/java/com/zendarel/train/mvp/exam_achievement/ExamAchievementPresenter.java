/*
 * Shows the result of one exam and offers a retake. initData reads the exam id and a result type
 * from the intent and loads the exam with type 1, which displays the question list, the score
 * result, the wrong questions and the retake button. The retake button loads again with type 2. On
 * a retake, a response code of 0 with questions clears the exam caches and opens
 * ExamDoingPresenter with the raw JSON. Codes 1001 and 1002 show a toast, and an empty question
 * list opens a closed-exam dialog. The loading dialog is shown for each request and dismissed on
 * completion, on error and on destroy.
 */
package com.zendarel.train.mvp.exam_achievement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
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
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ExamAchievementPresenter extends MiguBasePresenter<ExamAchievementView> implements View.OnClickListener {

    private LoadingDialog loadingDialog; //加载动画
    private String examId = "";               //考试id
    private List<Question> mData;         //考试的所有题目

    @Override
    public ExamAchievementView createView() {
        return new ExamAchievementViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(ExamAchievementPresenter.this, R.style.sol_LoadingDialog);
        mData = new ArrayList<>();
        examId = getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
        // The result type defaults to 1. It is sent unchanged in the request and forwarded to the
        // exam screen.
        int mExamResultType = getIntent().getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 1);
        loadExamInfo(mExamResultType, 1);
        mView.setBackClickListener(this);
    }

    private boolean canRetry() {
        // Both counters come from the "FILE_EXAM" cache, with defaults of 0 retries allowed and
        // take 1.
        int can_retry_times = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").getInt("exam_can_retry_times", 0);
        int cur_take_times = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").getInt("exam_cur_take_times", 1);
        // A stored retry limit of 0 always allows a retry. Otherwise the limit must be above 1 and
        // at least the current take. Limit 3 at take 3 gives true, at take 4 gives false, and
        // limit 1 always gives false.
        return can_retry_times == 0 || (can_retry_times > 1 && can_retry_times >= cur_take_times);
    }

    //筛选答错的题目
    private void filterWrongQuestions(List<Question> allQuestions) {
        // Only type "1" and "2" questions are checked. A wrong answer of any other type is left
        // out, and the filtered list replaces the view's question list.
        List<Question> wrongQuestions = new ArrayList<>();
        for (Question question : allQuestions) {
            if (TextUtils.equals("1", question.getQuestionTypeId())) {
                if (!question.isUserAnswerRight()) {
                    wrongQuestions.add(question);
                }
            } else if (TextUtils.equals("2", question.getQuestionTypeId())) {
                if (!question.isUserAnswerRight()) {
                    wrongQuestions.add(question);
                }
            }
        }
        mView.setAllQuestions(wrongQuestions);
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        if (view.getId() == R.id.sol_ib_back_exam_achievement) {
            finish();
        } else if (view.getId() == R.id.sol_btn_check_exam_achievement) {
            // The button's tag must hold an Integer, or the cast throws.
            mView.switchShowMode((Integer) view.getTag());
        } else if (view.getId() == R.id.sol_btn_again_exam_achievement) {
            // A retake uses result type 2 and request type 2, which routes the response to the
            // code checks instead of the display path.
            loadExamInfo(2, 2);
        }
    }


    //加载数据
    private void loadExamInfo(int finalMExamResultType, int type) {
        // The dialog is not shown while the activity is finishing.
        if (null != loadingDialog && !ExamAchievementPresenter.this.isFinishing()) {
            loadingDialog.show();
        }
        mView.setEmptyViewVisible(false);
        // Request type 1 sends 1 in the third argument and type 2 sends 0. The fourth argument is
        // always 0.
        TrainRepo.api().getExamInfo(examId,
                InstanceCache.getOrCreate(getApplication(), "file_main").getString("ACC_USER_NAME_RAW"),
                2 == type ? 0 : 1, 0, finalMExamResultType).compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Each emission is expected to be the raw JSON string, which is cast and
                        // then parsed.
                        handleExamInfo((String) o);
                    }

                    @Override
                    public void onCompleted() {
                        if (null != loadingDialog && !ExamAchievementPresenter.this.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava never calls onCompleted after onError, so it is called here
                        // directly to dismiss the loading dialog.
                        onCompleted();
                        mView.setEmptyViewVisible(true);
                        // Whether the device is connected is passed on so the empty view can
                        // choose its error state.
                        mView.setEmptyErrorState(NetworkUtils2.isNetworkConnected(ExamAchievementPresenter.this.getApplicationContext()));
                        Log.i("TEST", "onError======== " + e.getMessage());
                    }

                    public void handleExamInfo(String jsonstr) {
                        Gson gson = new Gson();
                        ExamInfo mInfo = gson.fromJson(jsonstr, ExamInfo.class);
                        // All four checks must pass. A null data, result or question list falls
                        // through to the closed dialog on a retake, or to the empty view
                        // otherwise.
                        if (null != mInfo.getData() && null != mInfo.getData().getResult() && null != mInfo.getData().getResult().getQuestions() && !mInfo.getData().getResult().getQuestions().isEmpty()) {
                            // On the display path the response code is never checked. Any response
                            // with questions is shown.
                            if (1 == type) {  //需要显示
                                ExamInfo.Data.Result result = mInfo.getData().getResult();
                                // Questions are appended to mData, not replacing earlier entries.
                                if (null != result.getQuestions()) mData.addAll(result.getQuestions());
                                if (mData.isEmpty()) {
                                    mView.setEmptyViewVisible(true);
                                    mView.showLoadingState();
                                } else {
                                    mView.setEmptyViewVisible(false);
                                    mView.showExamList(mData, new MultiItemTypeAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemPositionChanged(View view, int fromPosition, int toPosition) {

                                        }

                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                                        }

                                        @Override
                                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                            return false;
                                        }
                                    });
                                    mView.setButtonClickListener(ExamAchievementPresenter.this);
                                    mView.showResult(result);
                                    //如果当前课程还可以考试
                                    mView.setAgainVisible(canRetry());
                                    // The wrong-question list is computed from mData after the
                                    // full list and result have been handed to the view.
                                    filterWrongQuestions(mData);
                                }
                            } else if (1002 == mInfo.getCode()) {
                                ToastUtils.showShortToast(ExamAchievementPresenter.this, "考试已经结束了...");
                            } else if (1001 == mInfo.getCode()) {
                                ToastUtils.showShortToast(ExamAchievementPresenter.this, "考试还没有开始...");
                            } else if (1003 != mInfo.getCode() && mInfo.getCode() == 0) {
                                //跳到新的考试界面
                                ExamCacheDatabase.getInstance().delete();
                                QuestionCacheDatabase.getInstance().flush();
                                Intent intent = new Intent(ExamAchievementPresenter.this, ExamDoingPresenter.class);
                                intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", jsonstr);
                                intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", finalMExamResultType);
                                startActivity(intent);
                                finish();
                            }
                        } else if (type == 2) {          //说明是重新考试
                            // A retake that returns no questions shows the closed dialog and stays
                            // on this screen.
                            showExamClosedDialog();
                        } else {
                            mView.setEmptyViewVisible(true);
                            mView.showLoadingState();
                        }
                    }
                });
    }

    //考试关闭提示弹框
    private void showExamClosedDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.sol_dialog_exam_close, null);
        Button btnSure = (Button) view.findViewById(R.id.sol_btn_exam_closed);
        final AlertDialog noticeDialog = new AlertDialog.Builder(this, R.style.sol_LogoutDialog).setView(view).create();
        // The transparent window background lets the inflated layout's own background show.
        noticeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noticeDialog.setTitle("");
        // With cancel and outside touch turned off, the dialog closes only through its button.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                noticeDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so its window is not left
        // attached to a destroyed activity.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

}
