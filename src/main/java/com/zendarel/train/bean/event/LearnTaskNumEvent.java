/*
 * Carries two public integer counts, a learning-task number and an updated learning-task number,
 * both set by the constructor.
 */
package com.zendarel.train.bean.event;

public class LearnTaskNumEvent {
    public int mLearningTaskNum = 0;
    public int mUpDateLearingTaskNum = 0;

    public LearnTaskNumEvent(int mLearningTaskNum, int mUpDateLearingTaskNum) {
        this.mLearningTaskNum = mLearningTaskNum;
        this.mUpDateLearingTaskNum = mUpDateLearingTaskNum;
    }
}
