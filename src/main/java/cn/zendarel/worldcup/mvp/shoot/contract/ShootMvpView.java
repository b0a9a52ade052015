/*
 * Defines the calls ShootFragment makes on its screen: switching between data, empty and error
 * displays, attaching the adapter and refresh listener, enabling load-more, ending refresh
 * animations and exposing the empty view.
 */
package cn.zendarel.worldcup.mvp.shoot.contract;

import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface ShootMvpView extends MvpView {
    void showEmptyMessage(String emptyText);

    void showError();

    void setAdapter(RecyclerView.Adapter adapter);

    void setRefreshListener(OnRefreshListener refreshListener);

    void setLoadMoreEnabled(boolean enable);

    EmptyErrorView getEmptyView();

    void complete();

    void showDataView();

    void finishLoadMore();
}
