/*
 * Holds an exam id, its list of answers and its time progress.
 */
package com.zendarel.impression.bean;

import java.util.List;

public class Exam {
    public String examId;
    public List<ExamAnswer> mAnser;
    public int examProcessLong;// 考试的时间进度
}
