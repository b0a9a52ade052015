/*
 * Plain data holder for an exam summary: id, name, question counts, scores and resit counts.
 */
package com.zendarel.train.bean;

public class ExamDetailIntroBean {

    public String examId;
    public String examName;
    public int examQuestionNum;
    public int examTotalScore;
    public int singleQuestionNum;
    public int singleQuestionTotalScore;
    public int multipleQuestionNum;
    public int multipleQuestionTotalScore;
    public int currentResitNum;
    public int allowResitNum;

}
