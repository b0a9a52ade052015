/*
 * Holds one question's cached answers as a questionId, an answerList and a type string, each with
 * an accessor pair.
 */
package com.zendarel.train.bean;

public class ExamCacheThumb {
    public String questionId;
    public SparseParcelableArray answerList;
    public String type;


    /**
     * getPosition and setPosition read and write questionId; there is no separate position field.
     */
    public String getPosition() {
        return questionId;
    }

    public void setPosition(String questionId) {
        this.questionId = questionId;
    }

    public SparseParcelableArray getAnswerList() {
        return answerList;
    }

    public void setAnswerList(SparseParcelableArray answerList) {
        this.answerList = answerList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ExamCacheThumb{" +
                "questionId='" + questionId + '\'' +
                ", answerList=" + answerList +
                ", type='" + type + '\'' +
                '}';
    }
}
