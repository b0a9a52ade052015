/*
 * Contract the ranking presenter drives: a pull-to-refresh list whose listener, layout manager,
 * adapter and refresh state it sets, plus an empty/error view it controls directly.
 */
package cn.zendarel.worldcup.mvp.score.view;

import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface ScoreView extends MvpView {

    void setRefreshListener(OnRefreshListener refreshListener);

    void setRefreshEnabled(boolean enabled);

    EmptyErrorView getEmptyErrorView();

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void finishRefresh();

    void setAdapter(RecyclerView.Adapter mAdapter);
}
