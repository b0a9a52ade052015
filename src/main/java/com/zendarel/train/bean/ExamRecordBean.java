/*
 * Holds one user's exam attempt as plain public fields, with times kept as strings and the
 * duration, counts, flag and pass score kept as ints. The constructor fills every field except the
 * list of UserAnswerBean entries, which stays null until code assigns it.
 */
package com.zendarel.train.bean;

import java.util.List;

public class ExamRecordBean {
    public String examId;
    public String userAccount;
    public String examStartTime;
    public String examEndTime;
    public int userExamDuration;
    public String startTime;
    public int userExamNum;
    public int userExamUseNum;
    public int flag;
    public String paperId;
    /**
     * Each entry pairs a paper id and a question id with an int option result, as built by
     * UserAnswerBean.
     */
    public List<UserAnswerBean> examArrangeUserAnswerHisRequestList;
    public int passScore;

    public ExamRecordBean(String examId, String userAccount, String examStartTime, String examEndTime, int userExamDuration,String startTime, int userExamNum, int userExamUseNum, int flag, String paperId, int passScore) {
        this.examId = examId;
        this.userAccount = userAccount;
        this.examStartTime = examStartTime;
        this.examEndTime = examEndTime;
        this.userExamDuration = userExamDuration;
        this.startTime = startTime;
        this.userExamNum = userExamNum;
        this.userExamUseNum = userExamUseNum;
        this.flag = flag;
        this.paperId = paperId;
        this.passScore = passScore;
    }
}
