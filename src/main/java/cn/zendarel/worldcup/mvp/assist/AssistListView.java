/*
 * Supplies the assist-rank screen to its presenter through the RankListView interface. initView
 * must run before any other method because it binds the fields from the layout. It also sets a
 * vertical list, turns load-more off and sets the empty view's images. After that, the presenter
 * switches between a list with its data bar visible and an empty view with the data bar hidden.
 * Refresh callbacks go to the listener passed to setRefreshListener.
 */
package cn.zendarel.worldcup.mvp.assist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.zendarel.worldcup.mvp.rank_list.RankListView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.solution.ApplicationService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AssistListView implements RankListView {

    private EmptyErrorView emptyView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout dataBar;


    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_ball_assist;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.sol_srl_worldcup_course_refresh);
        recyclerView = view.findViewById(R.id.sol_rcv);
        emptyView = view.findViewById(R.id.sol_ept_v);
        dataBar = view.findViewById(R.id.sol_world_cup_data_bar);
        // Uses a vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Load-more starts off and is turned on only when the presenter calls
        // setLoadMoreEnabled(true) after a non-empty result.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableLoadmore(false);
        emptyView.setmEmptyDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
        // The network-error image and the service-error image are both set to the same retry icon.
        emptyView.setmNetErrorDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        emptyView.setmServiceErrorDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The data bar is shown together with the list, and showMessage and showEmpty hide it
        // again.
        dataBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void showMessage(String msg) {
        // Sets the message text before switching the empty view to state 3 and making it visible.
        emptyView.setNodataStr(msg);
        emptyView.setState(3);
        emptyView.setVisibility(View.VISIBLE);
        dataBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Does not change the empty view's state. The caller sets the state beforehand, as
        // showErrorView does.
        emptyView.setVisibility(View.VISIBLE);
        dataBar.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        dataBar.setVisibility(View.VISIBLE);
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

    @Override
    public void complete() {
        // Stops the pull-to-refresh header. The presenter calls this on both success and failure.
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        // Ends a pending load-more and reports it as not successful by passing false.
        refreshLayout.finishLoadmore(false);
    }
}
