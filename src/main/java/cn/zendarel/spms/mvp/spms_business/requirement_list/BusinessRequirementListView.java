/*
 * Declares what the requirement list presenter needs from its view beyond ContentView: the
 * RecyclerView for rows, the empty/error view, and a place to attach pull-to-refresh and load-more
 * listeners.
 */
package cn.zendarel.spms.mvp.spms_business.requirement_list;

import android.support.v7.widget.RecyclerView;

import com.zendarel.impression.mvp.view.ContentView;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface BusinessRequirementListView extends ContentView {


    RecyclerView getRecyclerView();

    void setRefreshListener(OnRefreshListener refreshListener);

    void setLoadMoreListener(OnLoadmoreListener loadMoreListener);

    EmptyErrorView getEmptyErrorView();

}
