/*
 * Team-detail screen backed by one RecyclerView and one EmptyErrorView, which setEmptyView shows
 * alternately. initView must run first, because it finds the views that every other method uses.
 */
package cn.zendarel.worldcup.mvp.cup_team;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.actionbar.MiGuActionBar;

/**
 * 足球球队详情
 */
public class FootballTeamViewImpl implements FootballTeamView {

  private RecyclerView teamInfoList;
  private EmptyErrorView emptyView;
  private FootballTeamInfoPresenter presenter;

  public FootballTeamViewImpl(FootballTeamInfoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.sol_activity_football_team_info;
  }

  @Override
  public void initView(View rootView) {
    ((MiGuActionBar) rootView.findViewById(R.id.sol_myToolbar))
        .setDividerVisible(View.GONE);
    teamInfoList = (RecyclerView) rootView.findViewById(R.id.sol_rcv_team_info);
    // The presenter is passed as the Context for the layout manager.
    teamInfoList.setLayoutManager(new LinearLayoutManager(presenter));
    emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_empty_view_team);
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    teamInfoList.setAdapter(adapter);
  }

  @Override
  public void setEmptyView(int state) {
    // Empty and error show the EmptyErrorView and hide the list, passing that view the same
    // numbers as the constants. Success does the reverse, and any other value changes nothing.
    switch (state) {
      case FootballTeamView.STATE_EMPTY:
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(3);
        teamInfoList.setVisibility(View.GONE);
        break;
      case FootballTeamView.STATE_ERROR:
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(4);
        teamInfoList.setVisibility(View.GONE);
        break;
      case FootballTeamView.STATE_SUCCESS:
        emptyView.setVisibility(View.GONE);
        teamInfoList.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  public void setRefreshListener(View.OnClickListener listener) {
    // The retry listener goes on the EmptyErrorView, so it can only be tapped in the empty or
    // error state.
    emptyView.setRefreshClickListener(listener);
  }
}
