/*
 * View contract that lets the intro presenter attach its handler to the exam button.
 */
package com.zendarel.train.mvp.exam_intro;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;

public interface ExamIntroView extends MvpView {

    void setExamButtonListener(View.OnClickListener listener);

}
