/*
 * Contract for a tabbed pager screen: adapter, per-tab notice visibility, current page index and
 * one click listener.
 */
package cn.zendarel.spms.mvp.view.contract;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

public interface OperationPagerView extends MvpView {
    void setPagerAdapter(PagerAdapter adapter);
    void setTabNotice(PagerAdapter adapter, int position, int visibility);
    int getCurrentPage();
    void setOnClickListener(View.OnClickListener listener);
}
