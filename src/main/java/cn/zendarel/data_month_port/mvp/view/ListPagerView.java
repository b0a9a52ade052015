/*
 * A view contract for a list pager screen that accepts a PagerAdapter and one click listener.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

/**
 * 列表
 */

public interface ListPagerView extends MvpView {

    void setPagerAdapter(PagerAdapter adapter);

    void setOnClickListener(View.OnClickListener onClickListener);
}
