/*
 * A view contract for a chart pager screen that accepts a PagerAdapter and one click listener.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

/**
 * 图表
 */

public interface ChartPagerView extends MvpView {

    void setPagerAdapter(PagerAdapter adapter);

    void setOnClickListener(View.OnClickListener onClickListener);
}
