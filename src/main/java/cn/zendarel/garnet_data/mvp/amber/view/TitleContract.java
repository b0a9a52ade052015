/*
 * View contract for a title bar that takes a title resource id and a back-click listener.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;

public interface TitleContract extends MvpView {
    void setTitle(int titleId);

    void setBackClickListener(View.OnClickListener listener);
}
