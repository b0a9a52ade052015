/*
 * Displays a paged history of weekly reports, with labels for the start and end dates. The
 * presenter serves as the Context, the pull-to-refresh listener and the load-more listener. It
 * reports back through setNewData, showCount, hideEmptyView, the showError and showMessage
 * overloads, and setLoadingVisible. These calls drive the refresh header, the adapter's load-more
 * footer and an EmptyErrorView that serves as the list's empty view. Tapping a date label asks the
 * presenter for the matching picker.
 */
package cn.zendarel.weekreport.mvp.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.weekreport.adapter.WeeklyHistoryAdapter;
import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.mvp.presenter.WeeklyHistoryPresenter;
import cn.zendarel.weekreport.mvp.contract.WeeklyItemListView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class WeeklyHistoryView implements View.OnClickListener, WeeklyItemListView {

    private WeeklyHistoryPresenter presenter;
    private TextView startDateText;
    private TextView endDateText;
    private RecyclerView contentList;
    private SmartRefreshLayout refreshLayout;
    private WeeklyHistoryAdapter adapter;
    private EmptyErrorView errorView;

    public WeeklyHistoryView(WeeklyHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_weekly_history;
    }

    @Override
    public void initView(View v) {

        contentList = (RecyclerView) v.findViewById(R.id.sol_rv_weekly_history_content);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.sol_srl_weekly_history);
        startDateText = (TextView) v.findViewById(R.id.sol_tv_weekly_history_start_date);
        endDateText = (TextView) v.findViewById(R.id.sol_tv_weekly_history_end_date);

        contentList.setLayoutManager(new LinearLayoutManager(presenter));
        // The adapter starts with no data; rows arrive later through setNewData.
        adapter = new WeeklyHistoryAdapter(null);
        // The error view is created in code rather than found in the layout. It becomes the
        // adapter's empty view, so it is what shows while the list has no rows.
        errorView = new EmptyErrorView(presenter);
        adapter.setEmptyView(errorView);
        contentList.setAdapter(adapter);

        //下拉刷新加载更多
        refreshLayout.setOnRefreshListener(presenter);
        //滚动时加载更多
        adapter.setOnLoadMoreListener(presenter, contentList);
        adapter.setEnableLoadMore(true);
        // Uses its own footer layout but returns the library's standard ids for the loading,
        // failed and end views. That layout must contain views with those ids, or the footer
        // cannot switch between them.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.sol_layout_weekly_load_more;
            }

            @Override
            protected int getLoadingViewId() {
                return com.chad.library.R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return com.chad.library.R.id.load_more_load_fail_view;

            }

            @Override
            protected int getLoadEndViewId() {
                return com.chad.library.R.id.load_more_load_end_view;
            }
        });
        errorView.setRefreshClickListener(view -> {
            UEMAgent.onClick(view);
            onRetry(view);
        });
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
    }

    /**
     * 错误页面重试
     * @param v
     */
    private void onRetry(View v) {
        errorView.setState(1);
        // The presenter is the refresh listener, so its onRefresh is called directly, with null in
        // place of a refresh layout. Retry depends on the presenter not reading that argument.
        presenter.onRefresh(null);
    }

    /**
     * 刷新列表
     * @param data
     */
    @Override
    public void setNewData(List<WeeklyItemDetail> data) {
        adapter.setNewData(data);
    }



    @Override
    public void showCount(int count) {
        // The given count is passed straight to the error view as its state value.
        errorView.setState(count);
    }

    @Override
    public void hideEmptyState() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String startDate, String endDate) {
        startDateText.setText(startDate);
        endDateText.setText(endDate);
    }

    @Override
    public void hideEmptyView() {
        // Ends the pull-to-refresh with no delay, puts the empty view into state 3 and completes
        // any pending load-more, so neither the header nor the footer is left spinning.
        refreshLayout.finishRefresh(0);
        errorView.setState(3);
        adapter.loadMoreComplete();
    }

    @Override
    public void showError(String message, int type) {
        // Passing false ends the refresh as failed; the message and type are not displayed here.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showMessage(String message, int type) {
        // This overload only marks the pending load-more as failed, so the footer switches to its
        // fail view.
        adapter.loadMoreFail();
    }

    @Override
    public void setLoadingVisible(boolean enable) {
        // The current load is always completed first. When enable is false, loadMoreEnd then
        // switches the footer to its end view and stops further load-more callbacks.
        adapter.loadMoreComplete();
        if (!enable) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int viewId = v.getId();
        if (R.id.sol_tv_weekly_history_start_date == viewId) {
            presenter.showStartDatePicker();
        } else if (R.id.sol_tv_weekly_history_end_date == viewId) {
            presenter.showEndDatePicker();
        }
    }
}
