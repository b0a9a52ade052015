/*
 * Contract for a ranking list screen: set a refresh listener, toggle load-more, finish refresh or
 * load-more, switch between content and empty views, show a message, and set the list adapter.
 */
package cn.zendarel.worldcup.mvp.rank_list;

import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RankListView extends MvpView {
    void setRefreshListener(OnRefreshListener starListener);

    void complete();

    void finishLoadMore();

    void showContent();

    void showEmpty();

    void setLoadMoreEnabled(boolean enabled);

    void showMessage(String message);

    EmptyErrorView getEmptyView();

    void setAdapter(RecyclerView.Adapter adapter);
}
