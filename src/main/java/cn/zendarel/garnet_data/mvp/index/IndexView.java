/*
 * Contract the index presenter uses to install its tab pager adapter and back-button listener.
 */
package cn.zendarel.garnet_data.mvp.index;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

public interface IndexView extends MvpView {

    void setPagerAdapter(PagerAdapter pagerAdapter);

    void setOnClickListener(View.OnClickListener listener);

}
