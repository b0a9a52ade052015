/*
 * Renders the shooter list screen: a refresh layout around a vertical RecyclerView, a data bar and
 * an empty/error view. It switches between the data bar and the empty view as the presenter asks,
 * and sets up the refresh and load-more controls. initView must run before any other method,
 * because every other method uses the views it finds.
 */
package cn.zendarel.worldcup.mvp.shoot;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.zendarel.worldcup.mvp.shoot.contract.ShootMvpView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.solution.ApplicationService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ShootView implements ShootMvpView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyErrorView emptyView;
    private LinearLayout dataBar;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_ball_shoot;
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sol_srl_worldcup_course_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.sol_rcv);
        emptyView = (EmptyErrorView) view.findViewById(R.id.sol_ept_v);
        dataBar = (LinearLayout) view.findViewById(R.id.sol_world_cup_data_bar);
        // The list is vertical and not reversed, so row 0, ranked "1.", is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Load-more starts off and so does automatic load-more; the presenter turns load-more on
        // through setLoadMoreEnabled only when a result has rows.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableLoadmore(false);


        // Each of the empty view's three drawables is set here; the network-error and
        // service-error variants use the same retry icon.
        emptyView.setmEmptyDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
        emptyView.setmNetErrorDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        emptyView.setmServiceErrorDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Setting an adapter also reveals the data bar, so rows show even when showDataView is not
        // called.
        dataBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void setLoadMoreEnabled(boolean bool) {
        refreshLayout.setEnableLoadmore(bool);
    }

    @Override
    public void showEmptyMessage(String value) {
        emptyView.setNodataStr(value);
        // The no-data text and state 3 are set together. The error path instead sets its state
        // through getEmptyView before it calls showError.
        emptyView.setState(3);
        emptyView.setVisibility(View.VISIBLE);
        dataBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Only visibility changes here; the empty view keeps whatever state and retry listener the
        // caller set.
        emptyView.setVisibility(View.VISIBLE);
        dataBar.setVisibility(View.GONE);
    }

    @Override
    public void showDataView() {
        emptyView.setVisibility(View.GONE);
        dataBar.setVisibility(View.VISIBLE);
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

    @Override
    public void complete() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        // Passing false to SmartRefreshLayout's finishLoadmore ends load-more as unsuccessful;
        // complete, above, ends only the pull-to-refresh.
        refreshLayout.finishLoadmore(false);
    }
}
