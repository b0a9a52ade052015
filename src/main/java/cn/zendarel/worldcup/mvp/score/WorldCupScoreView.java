/*
 * View half of the ranking screen. initView finds the refresh layout, the list and the empty/error
 * view in the inflated layout, turns off load-more, and gives the empty/error view its no-data and
 * retry images. The other methods forward presenter calls to those widgets, so initView must run
 * first.
 */
package cn.zendarel.worldcup.mvp.score;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.worldcup.mvp.score.view.ScoreView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.solution.ApplicationService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WorldCupScoreView implements ScoreView {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyErrorView emptyErrorView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_ball_score;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.sol_srl_worldcup_score_refresh);
        // With load-more off, only a pull-down can start a reload.
        refreshLayout.setEnableLoadmore(false);
        recyclerView = view.findViewById(R.id.sol_rcv_worldcup_score);
        emptyErrorView = view.findViewById(R.id.sol_eev_worldcup_score);
        // The net-error and service-error states share one retry image; the empty state has its
        // own.
        emptyErrorView.setmEmptyDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
        emptyErrorView.setmNetErrorDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        emptyErrorView.setmServiceErrorDrawable(ApplicationService.getService().getApplication().getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setRefreshListener(OnRefreshListener refreshListener) {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public EmptyErrorView getEmptyErrorView() {
        return emptyErrorView;
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
