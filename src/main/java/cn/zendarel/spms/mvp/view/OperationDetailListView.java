/*
 * Adapts the detail list layout to the refresh-list contract: a RecyclerView inside a
 * SmartRefreshLayout, plus an empty/error view whose no-data text is set once in initView. The
 * refresh and load-more listeners are passed straight to the refresh layout. The state methods
 * only end its refresh or load-more animations.
 */
package cn.zendarel.spms.mvp.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.spms.mvp.view.contract.RefreshListView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OperationDetailListView implements RefreshListView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyErrorView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_operation_detail_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.sol_rcv_operation_order_list);
        refreshLayout = view.findViewById(R.id.sol_srl_operation_order_list);
        emptyView = view.findViewById(R.id.sol_emp_operation_list);
        // Replaces the empty view's no-data text with the shared no-chart-data string as soon as
        // the view is found.
        emptyView.setNodataStr(emptyView.getContext().getResources().getString(R.string.sol_no_chart_data));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener listener) {
        refreshLayout.setOnLoadmoreListener(listener);
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void hideEmptyView() {
        // Only ends a refresh that is still running; the empty view's visibility is not changed
        // here.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showError(String message, int stateCode) {

    }

    @Override
    public void showMessage(String message, int stateCode) {
        // Ends the refresh animation and reports it as unsuccessful.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Closes the current load-more first. Then visible=false marks that no more data remains,
        // so load-more stops triggering until this is called with true.
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(!visible);
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

}
