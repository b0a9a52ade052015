/*
 * A view contract for a pager screen that takes a PagerAdapter and can jump to a page by index.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.support.v4.view.PagerAdapter;

import com.zendarel.frame.mvp.MvpView;

/**
 * Pager视图
 */

public interface PagerView extends MvpView {

    void setPagerAdapter(PagerAdapter adapter);

    void setCurrentPage(int index);
}
