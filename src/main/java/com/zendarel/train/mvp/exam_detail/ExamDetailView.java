/*
 * Contract through which the presenter hands a view its tab names, the pager adapter and a back
 * click listener; each implementation decides how to use them.
 */
package com.zendarel.train.mvp.exam_detail;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.adapter.ExamDetailPagerAdapter;

public interface ExamDetailView extends MvpView {
    void setupTabs( String[] tabNames, ExamDetailPagerAdapter pagerAdapter );

    void setBackClickListener( View.OnClickListener listener );
}
