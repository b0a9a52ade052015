/*
 * Implements the requirement list view as a SmartRefreshLayout holding a vertical RecyclerView,
 * plus an EmptyErrorView for no-data and error states. initView must run before the listener and
 * refresh methods, since it looks up the three views they use.
 */
package cn.zendarel.spms.mvp.spms_business.requirement_list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.widgets.LinearLayoutManagerWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class BusinessRequirementListViewImpl implements BusinessRequirementListView {

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private EmptyErrorView emptyErrorView;


    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_business_requirement_list;
    }

    /**
     * Binds the three views by id, gives the list a vertical LinearLayoutManagerWrapper, and sets
     * the empty view's no-data text from sol_no_chart_data.
     */
    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.sol_business_requirement_list);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL, false));
        emptyErrorView = view.findViewById(R.id.sol_emp_business_requirement_list);
        emptyErrorView.setNodataStr(emptyErrorView.getContext().getResources().getString(R.string.sol_no_chart_data));
        refreshLayout = view.findViewById(R.id.sol_srl_business_requirement_list);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setRefreshListener(OnRefreshListener refreshListener) {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void setLoadMoreListener(OnLoadmoreListener loadMoreListener) {
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
    }

    /**
     * Only ends a running pull-to-refresh; the presenter decides whether the empty view is
     * visible.
     */
    @Override
    public void hideEmptyView() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }


    @Override
    public void showError(String errorMessage, int errorCode) {

    }

    /**
     * Ends any pull-to-refresh with the success flag false.
     */
    @Override
    public void showMessage(String message, int messageCode) {
        refreshLayout.finishRefresh(false);
    }

    /**
     * Always ends the load-more animation. Passing false marks load-more finished, so no further
     * pages are pulled; the presenter passes !isLastPage here.
     */
    @Override
    public void setLoadingVisible(boolean loadingVisible) {
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(!loadingVisible);
    }

    @Override
    public EmptyErrorView getEmptyErrorView() {
        return emptyErrorView;
    }


}
