/*
 * Contract between the requirement presenter and its view: install the pager adapter, toggle a
 * tab's notice dot, report the current page and route back-button clicks.
 */
package cn.zendarel.spms.mvp.spms_business.index;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

/**
 * 商务系统需求的view视图
 */
public interface SpmsBusinessRequirementView extends MvpView {

    void setAdapter(PagerAdapter pagerAdapter);

    void setTabNoticeVisibility(PagerAdapter pagerAdapter, int index, int visibleState);

    int getCurrentPage();

    void setOnClickListener(View.OnClickListener listener);
}
