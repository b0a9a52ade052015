/*
 * Binds the host resource usage screen: a fixed-header table inside a SmartRefreshLayout, a title
 * line, an empty/error view and a filter popup. Pull-to-refresh is turned off in initView, so the
 * only paging path is load-more, whose listener comes in through setRefreshListener. The table
 * content comes from a caller-supplied adapter. Filter resets, the popup's default title and its
 * enabled state pass straight through to the popup.
 */
package cn.zendarel.spms.mvp.view;

import android.view.View;
import android.widget.TextView;

import cn.zendarel.spms.mvp.view.contract.OptionListView;
import cn.zendarel.spms.utils.OperationHostOptionControl;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.option.CustomOptionPop.CustomOptionPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OperationHostResourceUsageView implements OptionListView {
    private SmartRefreshLayout refreshLayout;
    private EmptyErrorView emptyView;
    private TextView titleText;
    private FixTableView fixTable;
    private CustomOptionPop optionPop;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_operation_host_resource_usage;
    }

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.sol_tv_operation_host_resource_usage_title_left);
        refreshLayout = view.findViewById(R.id.sol_srl_operation_host_res);
        emptyView = view.findViewById(R.id.sol_eev_operation_host_res);
        emptyView.setNodataStr(emptyView.getContext().getResources().getString(R.string.sol_no_chart_data));
        fixTable = view.findViewById(R.id.sol_ftv_operation_host_res);
        // Disables pull-down refresh; paging relies only on the load-more listener.
        refreshLayout.setEnableRefresh(false);
        optionPop = view.findViewById(R.id.sol_cop_operation_host_resource_usage_filter);
    }

    @Override
    public void showTip(String message) {
        // Puts a fixed label in front of the message after passing the message through
        // AndroidUtils.getString.
        titleText.setText("业务系统：" + AndroidUtils.getString(message));
    }

    @Override
    public void setRefreshListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener refreshListener) {
        // Despite the method name, this installs a load-more listener.
        refreshLayout.setOnLoadmoreListener(refreshListener);
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Ends the current load-more, and for visible=false marks the table as fully loaded so
        // further load-more stops.
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(!visible);
    }

    @Override
    public void showMessage(String message, int stateCode) {
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showError(String message, int stateCode) {

    }

    @Override
    public void hideEmptyView() {
        // Only finishes a running refresh; the empty view is left as it is.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setAdapter(FixTableAdapter adapter) {
        fixTable.setAdapter(adapter);
    }

    @Override
    public void setOnOptionRestListener(OperationHostOptionControl.OptionRestListener listener) {
        optionPop.setOnOptionRestListener(listener);
    }

    @Override
    public void showEmptyText(String message) {
        // The text becomes the filter popup's default title; the empty view is not touched.
        optionPop.setDefaultTitle(message);
    }

    @Override
    public void setOptionEnable(boolean enable) {
        optionPop.setOptionEnable(enable);
    }
}
