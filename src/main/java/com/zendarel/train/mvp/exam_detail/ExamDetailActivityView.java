/*
 * Binds the exam detail layout's view pager and tab indicator and hides the toolbar divider.
 * initView must run before setupTabs, because setupTabs uses the pager and indicator found there.
 * The back listener passed to this view is ignored.
 */
package com.zendarel.train.mvp.exam_detail;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.view.ChangeableIndicatorLayout;
import com.zendarel.impression.view.actionbar.MiGuActionBar;
import com.zendarel.train.adapter.ExamDetailPagerAdapter;

public class ExamDetailActivityView implements ExamDetailView {

    private ViewPager viewPager;
    private ChangeableIndicatorLayout tabIndicator;

    @Override
    public void initView( View rootView ) {
        tabIndicator = rootView.findViewById( R.id.sol_tl_exam_detail );
        viewPager = rootView.findViewById( R.id.sol_vp_exam_detail );

        MiGuActionBar bar = rootView.findViewById( R.id.myToolbar );
        // The divider call receives a visibility constant rather than a boolean.
        bar.setDividerVisible( View.GONE );
    }

    @Override
    public void setupTabs( String[] tabNames, ExamDetailPagerAdapter pagerAdapter ) {
        viewPager.setAdapter( pagerAdapter );
        // The pager already holds its adapter when the indicator is linked to it.
        tabIndicator.setupWithViewPager( viewPager );
    }

    @Override
    public void setBackClickListener( View.OnClickListener listener ) {
        //no implement
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_exam_detail;
    }
}
