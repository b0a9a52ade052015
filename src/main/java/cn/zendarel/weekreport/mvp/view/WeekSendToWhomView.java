/*
 * Shows the list of report recipients in a RecyclerView, with an EmptyErrorView for load states.
 * The presenter builds the adapter and hands it over through setAdapter, and pushes error-view
 * states through showState. The retry button on the error view asks the presenter to reload the
 * users.
 */
package cn.zendarel.weekreport.mvp.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.weekreport.adapter.WeekReportNameAdapter;
import cn.zendarel.weekreport.mvp.presenter.WeekSendToWhomPresenter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.uem.amberio.UEMAgent;

public class WeekSendToWhomView implements cn.zendarel.weekreport.mvp.contract.WeekSendToWhomView {
    private RecyclerView recyclerView;
    private EmptyErrorView errorView;
    private WeekSendToWhomPresenter presenter;

    public WeekSendToWhomView(WeekSendToWhomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_week_send_to_whom;
    }

    @Override
    public void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.sol_rv_week_report_name);
        errorView = (EmptyErrorView) v.findViewById(R.id.sol_eev_weekly_send_to);
        // The presenter is passed as the Context here, so it must itself be a Context.
        recyclerView.setLayoutManager(new LinearLayoutManager(presenter));
        errorView.setRefreshClickListener(view->{
            UEMAgent.onClick(view);
            onRetry(view);
        });
    }

    private void onRetry(View v) {
        // Puts the error view into state 1 before asking the presenter to reload, so the screen
        // changes as soon as retry is tapped.
        errorView.setState(1);
        presenter.loadUsers();
    }

    @Override
    public void setAdapter(WeekReportNameAdapter mAdapter) {
        // Hides the error view once an adapter arrives, so the list takes over the screen.
        errorView.setVisibility(View.GONE);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showState(int state) {
        errorView.setState(state);
    }
}
