/*
 * Holds one cached exam entry as three strings, the exam id, the exam questions and the exam user,
 * each with a getter and setter and each null until set.
 */
package com.zendarel.train.bean;

public class QuestionCacheInfo {

    private String examId;
    /**
     * The questions are kept as one String, not as Question objects.
     */
    private String examQuestions;
    private String examUser;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamQuestions(String examQuestions) {
        this.examQuestions = examQuestions;
    }

    public String getExamQuestions() {
        return examQuestions;
    }

    public void setExamUser(String examUser) {
        this.examUser = examUser;
    }

    public String getExamUser() {
        return examUser;
    }

    @Override
    public String toString() {
        return "QuestionCacheInfo{" +
                ", examId='" + examId + '\'' +
                ", examQuestions='" + examQuestions + '\'' +
                ", examUser='" + examUser + '\'' +
                '}';
    }
}
