/*
 * Contract between the exam presenter and the exam-taking screen. It covers showing and paging
 * questions, the intro panel and its details, the countdown text, the submit, card and error
 * controls, and the single-choice and multi-choice answer maps keyed by question id. The presenter
 * reads those maps with the getters and seeds them with the put methods.
 */
package com.zendarel.train.mvp.exam_doing;

import android.content.res.Resources;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.bean.ExamDetailIntroBean;
import com.zendarel.train.bean.Question;

import java.util.List;
import java.util.Map;

public interface ExamDoingView extends MvpView {
    void showQuestions( List<Question> questions, int currentPosition, int totalNumber, boolean finished );

    void scrollToQuestion( int currentPosition, int totalNumber );

    void setTitle( String title );

    boolean isIntroActive();

    void setClickListener( View.OnClickListener listener );

    void markSubmitAllowed();

    /**
     * ExamDoingActivityView returns its live map here, not a copy.
     */
    Map<String, Question> getSingleAnswers();

    Map<String, Question> getMultiAnswers();

    void showCountDown( Resources resources, String hourStr, String minuteStr, String secondStr );

    void showIntro( boolean needIntro );

    /**
     * ExamDoingActivityView ignores a null bean and reveals the intro panel only when one is
     * given.
     */
    void showIntroInfo( ExamDetailIntroBean examDetailIntroBean );

    void putSingleAnswers( Map<String, Question> selectedSingleAnswers );

    void putMultiAnswers( Map<String, Question> selectedMultiAnswers );

    void hideCardButton();

    void setIntroActive( boolean show );

    void setErrorVisible( boolean visible );

    void setErrorState( boolean offline );

    void setSubmitEnabled( boolean enabled );
}
