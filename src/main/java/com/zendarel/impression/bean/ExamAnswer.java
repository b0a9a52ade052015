/*
 * Holds chosen options for one question; the constructor leaves index at 0.
 */
package com.zendarel.impression.bean;

public class ExamAnswer {

    public ExamAnswer(int[] answer) {
        this.answer = answer;
    }

    public int index; // 试题
    public int[] answer; // 选项
}
