/*
 * Contract for a list screen that exposes its RecyclerView and its empty/error view, with separate
 * listeners for pull-to-refresh and load-more.
 */
package cn.zendarel.spms.mvp.view.contract;

import android.support.v7.widget.RecyclerView;

import com.zendarel.impression.mvp.view.ContentView;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshListView extends ContentView {
    void setOnRefreshListener(OnRefreshListener onRefreshListener);
    void setOnLoadMoreListener(OnLoadmoreListener onLoadMoreListener);
    EmptyErrorView getEmptyView();
    RecyclerView getRecyclerView();
}
