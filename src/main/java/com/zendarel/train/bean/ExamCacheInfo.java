/*
 * Plain holder for exam cache data: start and end time strings, a long examTime, the exam id, the
 * answer and question strings, the user's exam count and the user. Fields are private and reached
 * only through matching getters and setters, and toString prints them all.
 */
package com.zendarel.train.bean;

public class ExamCacheInfo {
    private String startTime;
    private String endTime;
    private long examTime;
    private String examId;
    private String examAnswer;
    private int userExamNum;
    private String examQuestions;
    private String examUser;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamAnswer() {
        return examAnswer;
    }

    public void setExamAnswer(String examAnswer) {
        this.examAnswer = examAnswer;
    }

    public int getUserExamNum() {
        return userExamNum;
    }

    public void setUserExamNum(int userExamNum) {
        this.userExamNum = userExamNum;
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
        return "ExamCacheInfo{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", userExamNum=" + userExamNum +
                ", examTime=" + examTime +
                ", examId='" + examId + '\'' +
                ", examAnswer='" + examAnswer + '\'' +
                ", examQuestions='" + examQuestions + '\'' +
                ", examUser='" + examUser + '\'' +
                '}';
    }
}
