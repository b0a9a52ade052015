/*
 * Declares the view contract for the training progress screen: set up the tab pager, wire the
 * retry button, and control whether the empty view shows and which state it is in.
 */
package com.zendarel.train.mvp.course_progress;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.adapter.CoursePagerAdapter;

public interface TrainProgressView extends MvpView{

    void setTabAdapter(String[] titles, CoursePagerAdapter activeParticipate);

    void setRetryListener(View.OnClickListener onClickListener);

    void setEmptyVisible(boolean b);

    void setErrorState(boolean b);
}
