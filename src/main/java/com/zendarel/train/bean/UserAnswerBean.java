/*
 * Records one answered question as a paper id, a question id and an int option result;
 * ExamRecordBean keeps a list of these.
 */
package com.zendarel.train.bean;

public class UserAnswerBean {
    public String paperId;
    public String questionId;
    public int optionResult;

    public UserAnswerBean(String paperId, String questionId, int optionResult) {
        this.paperId = paperId;
        this.questionId = questionId;
        this.optionResult = optionResult;
    }

    /**
     * Quotes the two ids but not the option result, in the same style as the other beans'
     * toString.
     */
    @Override
    public String toString() {
        return "UserAnswerBean{" +
                "paperId='" + paperId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", optionResult=" + optionResult +
                '}';
    }
}
