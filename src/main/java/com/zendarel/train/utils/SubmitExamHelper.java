/*
 * Holds one process-wide exam session and turns the user's choices into an exam record that is
 * uploaded through TrainRepo. initComm stores the paper's questions and exam data,
 * setSingleAndMulti copies the saved answers, and the duration and use-count setters fill in the
 * rest; submit reads all of this shared state. Submission builds a merged answer Question for each
 * single-choice ("1") and multi-choice ("2") question from the current selections in mData and the
 * saved maps. It writes that Question back into mData and collects one UserAnswerBean per chosen
 * option. The record is then sent as JSON, and the result goes to the caller's Subscriber.
 */
package com.zendarel.train.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.train.bean.ExamRecordBean;
import com.zendarel.train.bean.Question;
import com.zendarel.train.bean.UserAnswerBean;
import com.zendarel.train.http.TrainRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class SubmitExamHelper {
    private static volatile SubmitExamHelper sSubmitExamHelper;
    /**
     * Set only through setScore; submit resets it to 0 and never computes it.
     */
    private int examScore;
    private int examTotalScore;
    private List<Question> mData;
    private String examId = "";
    private String examName = "";
    private String examStartTime = "";
    private String examEndTime = "";
    private String startTime = "";
    private int userExamDuration;
    /**
     * Both counts default to 1 until initComm or setUserExamUseNum replaces them.
     */
    private int userExamNum = 1;
    private int userExamUseNum = 1;
    private String paperId = "";
    private int examPassScore;
    /**
     * The helper owns these maps, keyed by question id; setSingleAndMulti refills them, so later
     * changes to the caller's maps do not reach them, though the Question objects are shared.
     */
    private Map<String, Question> single = new HashMap<>();
    private Map<String, Question> multi = new HashMap<>();

    private SubmitExamHelper() {
    }

    /**
     * Double-checked locking: the volatile field means a thread that sees it non-null also sees a
     * fully built instance, and the lock is taken only on first creation.
     */
    public static SubmitExamHelper getInstance() {
        if (sSubmitExamHelper == null) {
            synchronized (SubmitExamHelper.class) {
                if (sSubmitExamHelper == null) {
                    sSubmitExamHelper = new SubmitExamHelper();
                }
            }
        }
        return sSubmitExamHelper;
    }

    public String getExamName() {
        return examName;
    }

    public int getExamPassScore() {
        return examPassScore;
    }

    public int getUserExamNum() {
        return userExamNum;
    }

    public int getUserExamUseNum() {
        return userExamUseNum;
    }

    public void setUserExamUseNum(int userExamNum) {
        this.userExamUseNum = userExamNum;
    }
    public void setScore(int score) {
        this.examScore = score;
    }

    public int getScore() {
        return examScore;
    }


    public int getTotalScore() {
        return examTotalScore;
    }

    /**
     * Returns the live list, whose entries submit replaces with merged answer objects.
     */
    public List<Question> getQuestions() {
        return mData;
    }

    public void initComm(List<Question> data, String examId, String examStartTime, String examEndTime, String startTime,
                         int userExamNum, int examPassScore, String paperId, String examName, int examTotalScore) {
        // The list is kept by reference, so submit's set calls also change the caller's list.
        mData = data;
        this.examId = examId;
        this.examStartTime = examStartTime;
        this.examEndTime = examEndTime;
        this.startTime = startTime;
        this.userExamNum = userExamNum;
        this.examPassScore = examPassScore;
        this.paperId = paperId;
        this.examName = examName;
        this.examTotalScore = examTotalScore;
    }

    public void setUserExamDuration(int userExamDuration) {
        this.userExamDuration = userExamDuration;
    }

    public String getExamId() {
        return examId;
    }

    public void setSingleAndMulti(Map<String, Question> single, Map<String, Question> multi) {
        // Clearing first keeps ids from an earlier exam from staying in the saved answers.
        this.single.clear();
        this.multi.clear();
        this.single.putAll(single);
        this.multi.putAll(multi);
    }

    /**
     * 使用已保存的单选和多选答案提交考试记录
     */
    public void submit(String userId, int examModel, Subscriber<String> subscriber) {
        // Status 1 also makes the overload below post the TrainEvent with code 6.
        submit(1, userId, single, multi, examModel, subscriber);
    }

    public void submit(int recordStatus, String userId, Map<String, Question> single, Map<String, Question> multi, int examModel, Subscriber<String> subscriber) {
        // A blank user id returns at once, so the subscriber is never called and nothing is
        // posted.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (1 == recordStatus) {
            // Posted before the mData check, so the event goes out even when an empty question
            // list later stops the upload.
            EventBusManager.getInstance().post(new TrainEvent(6, ""));
        }
        examScore = 0;
        Gson gson = new Gson();
        // The record takes the session fields as they are now; its answer list is attached only
        // after the merge below.
        ExamRecordBean recordBean = new ExamRecordBean(examId, userId, examStartTime, examEndTime, userExamDuration, startTime, userExamNum, userExamUseNum,
                recordStatus, paperId, examModel);

        if (mData == null || mData.isEmpty()) {
            return;
        }
        List<UserAnswerBean> mUserAnswerBeanList = new ArrayList<>();

        Map<String, Question> newSingle = new HashMap<>();
        Question answerSingle;
        for (Question comm : mData) {
            // Only questions with at least one selection get an answer object.
            if (comm.getSelect().size() > 0) {
                if (TextUtils.equals("1", comm.getQuestionTypeId())) {
                    if (newSingle.get(comm.getQuestionId()) == null) {
                        // Select keys are 1-based option positions: a first key of 3 reads option
                        // index 2, and that option's sort value becomes the answer string.
                        answerSingle = new Question(comm.getPosition(), comm.getQuestionId(), comm.getQuestionDesc(), comm.getQuestionTypeId(), comm.getQuestionTypeName(), comm.getQuestionNumber(), comm.getScore(), comm.getPaperId(), comm.getRightAnswer(), String.valueOf(comm.getQuestionOptionInfoList().get(comm.getSelect().keyAt(0) - 1).getOptionSort()), comm.getQuestionOptionInfoList());
                    } else {
                        // A question id that appears twice in mData reuses the first copy and only
                        // updates its answer.
                        answerSingle = newSingle.get(comm.getQuestionId());
                        answerSingle.setUserAnswer(String.valueOf(comm.getQuestionOptionInfoList().get(comm.getSelect().keyAt(0) - 1).getOptionSort()));
                    }
                    newSingle.put(comm.getQuestionId(), answerSingle);
                }
            }
        }
        // Saved single answers apply only to questions that also have a current selection; other
        // saved keys are skipped.
        if (null != single && single.size() > 0) {
            Set<String> keys = single.keySet();
            for (String key : keys) {
                answerSingle = newSingle.get(key);
                if (answerSingle == null) {
                    continue;
                }
                answerSingle.setUserAnswer(single.get(key).getUserAnswer());
                answerSingle.setSelected(single.get(key).getSelect());
                newSingle.put(key, answerSingle);
            }
            keys = newSingle.keySet();
            // Each answer string is rebuilt from the first key of the select data copied in above,
            // so it follows the saved selection rather than the saved string.
            for (String key : keys) {
                answerSingle = newSingle.get(key);
                answerSingle.setUserAnswer(String.valueOf(
                        answerSingle.getQuestionOptionInfoList().get(answerSingle.getSelect().keyAt(0) - 1).getOptionSort()));
                newSingle.put(key, answerSingle);
            }
        }

        Question answerMulti;
        Map<String, Question> newMulti = new HashMap<>();
        for (Question comm : mData) {
            if (comm.getSelect().size() > 0) {
                if (TextUtils.equals("2", comm.getQuestionTypeId())) {
                    if (newMulti.get(comm.getQuestionId()) == null) {
                        // A multi copy starts with an empty answer string and the current
                        // selection; duplicate ids keep the first copy.
                        answerMulti = new Question(comm.getPosition(), comm.getQuestionId(), comm.getQuestionDesc(), comm.getQuestionTypeId(), comm.getQuestionTypeName(), comm.getQuestionNumber(), comm.getScore(), comm.getPaperId(), comm.getRightAnswer(), "", comm.getQuestionOptionInfoList());
                        answerMulti.setSelected(comm.getSelect());
                    } else {
                        answerMulti = newMulti.get(comm.getQuestionId());
                    }
                    newMulti.put(comm.getQuestionId(), answerMulti);
                }
            }
        }

        // Any current selection missing from the saved one is added into the saved Question's own
        // select. A saved key with no current multi answer is skipped.
        if (null != multi && multi.size() > 0) {
            Set<String> keys = multi.keySet();
            for (String key : keys) {
                answerMulti = newMulti.get(key);
                if (answerMulti != null) {
                    for (int i = 0; i < answerMulti.getSelect().size(); i++) {
                        boolean isFind = false;
                        for (int j = 0; j < multi.get(key).getSelect().size(); j++) {
                            if (answerMulti.getSelect().keyAt(i) == multi.get(key).getSelect().keyAt(j)) {
                                isFind = true;
                            }
                        }
                        if (!isFind) {
                            multi.get(key).getSelect().put(answerMulti.getSelect().keyAt(i), answerMulti.getSelect().valueAt(i));
                        }
                    }
                } else {
                    continue;
                }

                // After the merge, the answer uses the saved selection, which is now the union;
                // current {1,3} and saved {3,4} give keys 1, 3 and 4.
                answerMulti.setSelected(multi.get(key).getSelect());
                newMulti.put(key, answerMulti);
            }
        }

        // Walking by index lets set(m, ...) put the merged object at the same position in mData.
        for (int m = 0; m < mData.size(); m++) {
            Question tx = mData.get(m);
            if (TextUtils.equals("1", tx.getQuestionTypeId())) {
                answerSingle = newSingle.get(tx.getQuestionId());
                // Blank answers are skipped; the answer string must parse as an integer, or
                // Integer.valueOf throws.
                if (answerSingle != null && TextUtil.isNotBlank(answerSingle.getUserAnswer())) {
                    UserAnswerBean answerBean = new UserAnswerBean(paperId, answerSingle.getQuestionId(), Integer.valueOf(answerSingle.getUserAnswer()));
                    mUserAnswerBeanList.add(answerBean);
                    mData.set(m, answerSingle);
                }
            } else if (TextUtils.equals("2", tx.getQuestionTypeId())) {
                StringBuilder sb = null;
                answerMulti = newMulti.get(tx.getQuestionId());
                if (answerMulti != null) {
                    sb = new StringBuilder();
                    // Only the first select-size indices resolve to a chosen option, and options
                    // with sort -1 are left out; sorts 2 and 4 give two answer rows and the string
                    // "2,4,".
                    for (int i = 0; i < tx.getQuestionOptionInfoList().size(); i++) {
                        if (i < answerMulti.getSelect().size()) {
                            int optionSort = tx.getQuestionOptionInfoList().get(answerMulti.getSelect().keyAt(i) - 1).getOptionSort();
                            if (-1 != optionSort) {
                                UserAnswerBean answerBean = new UserAnswerBean(paperId, answerMulti.getQuestionId(), optionSort);
                                mUserAnswerBeanList.add(answerBean);
                                sb.append(optionSort).append(",");
                            }
                        }
                        // Set on every pass, so after the loop the answer holds the full
                        // comma-ended string.
                        if (sb.length() <= 0) {
                            answerMulti.setUserAnswer("");
                        } else {
                            answerMulti.setUserAnswer(sb.toString());
                        }
                        mData.set(m, answerMulti);
                    }
                }
            }
        }
        recordBean.examArrangeUserAnswerHisRequestList = mUserAnswerBeanList;
        // The whole record, answers included, goes to saveExamRecord as one UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , gson.toJson(recordBean));
        // Lifecycle binding is applied before subscribing; the caller's Subscriber gets the
        // server's String result.
        TrainRepo.api().saveExamRecord(body)
                .compose(NetworkHelper.bindToLifecycle())
                .subscribe(subscriber);

    }

}
