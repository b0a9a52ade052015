package cn.zendarel.spms.mvp.view.contract;

import android.support.v7.widget.RecyclerView;

import com.zendarel.impression.mvp.view.ContentView;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.e.a_2;
import com.scwang.smartrefresh.layout.e.c_2;

/**
 * Content view backed by a RecyclerView, with separate refresh and load-more listeners and an
 * empty view.
 */
public interface RefreshListView extends ContentView {
    void setOnRefreshListener(a_2 onRefreshListener);
    void setOnLoadMoreListener(c_2 onLoadMoreListener);
    EmptyErrorView getEmptyView();
    RecyclerView getRecyclerView();
}
