/*
 * Event object sent on the event bus, carrying an integer code and a message, plus an optional
 * course id and position. Fields that the chosen constructor leaves out stay null or 0.
 * SubmitExamHelper posts code 6 with an empty message.
 */
package com.zendarel.train.utils;

public class TrainEvent {

    private int code;
    private String msg;
    private String courseId;
    private int pos;

    public TrainEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public TrainEvent(int code, String msg, String courseId) {
        this.code = code;
        this.msg = msg;
        this.courseId = courseId;
    }

    public TrainEvent(int code, int pos, String msg, String courseId) {
        this.code = code;
        this.pos = pos;
        this.msg = msg;
        this.courseId = courseId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
    public String getCourseId() {
        return courseId;
    }
    public int getPos() {return pos;}
}
