/*
 * Declares what the exam result screen's view must offer: filling the score header, toggling the
 * empty/error/loading panel, listing questions in one of two modes, and passing back-button and
 * header-button clicks to listeners.
 */
package com.zendarel.train.mvp.exam_achievement;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.bean.Question;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

/**
 * 考试结果详情页面View接口
 */
public interface ExamAchievementView extends MvpView {
    void showResult(ExamInfo.Data.Result result);

    void setEmptyViewVisible(boolean visible);

    void setEmptyErrorState(boolean isError);

    /**
     * An argument of 1 selects the full question list. Any other value selects the wrong-question
     * list.
     */
    void switchShowMode(int isWrongMode);

    void setAllQuestions(List<Question> allQuestion);

    void setAgainVisible(boolean isVisible);

    void showExamList(List<Question> questions, MultiItemTypeAdapter.OnItemClickListener listener);


    void showLoadingState();

    void setBackClickListener(View.OnClickListener listener);

    void setButtonClickListener(View.OnClickListener listener);
}
