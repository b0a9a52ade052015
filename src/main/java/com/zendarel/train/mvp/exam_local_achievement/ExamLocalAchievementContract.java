/*
 * Declares what a presenter can do to the exam result screen. It can fill the question list with a
 * click listener, wire the back and header buttons, show the score header, switch between the
 * wrong and full question lists, and set the empty-view states.
 */
package com.zendarel.train.mvp.exam_local_achievement;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.bean.Question;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface ExamLocalAchievementContract extends MvpView {

    void showQuestions(List<Question> wrongQuestions, MultiItemTypeAdapter.OnItemClickListener listener);

    void setBackClickListener(View.OnClickListener onClickListener);

    void setButtonsClickListener(View.OnClickListener onClickListener);

    void setAllQuestions(List<Question> allQuestions);

    void switchShowMode(int tag);

    void showResult(String title, int fullScore, int userScore, boolean showChallenge, int passScore);

    void setEmptyVisible(boolean visible);

    void setEmptyState(boolean isServcie);

    void showLoadingState();

    void setAgainButtonVisible(boolean visible);

    void showResult(ExamInfo.Data.Result result);
}
