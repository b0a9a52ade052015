/*
 * Contract between the team-detail presenter and its screen: attach an adapter, set the retry
 * listener, and switch between the content states below.
 */
package cn.zendarel.worldcup.mvp.cup_team;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

/**
 * 足球球队详情
 */
public interface FootballTeamView extends MvpView {

  public static final int STATE_SUCCESS = 0;
  public static final int STATE_EMPTY = 3;
  public static final int STATE_ERROR = 4;

  void setAdapter(RecyclerView.Adapter adapter);

  void setRefreshListener(View.OnClickListener listener);

  void setEmptyView(int stateEmpty);
}
