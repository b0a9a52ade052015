/*
 * Contract for a tabbed pager screen: the presenter sets its adapter, selects a tab by tag and
 * reads the current page index.
 */
package cn.zendarel.weekreport.mvp.contract;

import android.support.v4.app.FragmentPagerAdapter;

import com.zendarel.frame.mvp.MvpView;

public interface WeeklyPagerView extends MvpView {
    void setPagerAdapter(FragmentPagerAdapter adapter);

    void selectTab(String tag);

    void onDestroy();

    int getPageIndex();
}
