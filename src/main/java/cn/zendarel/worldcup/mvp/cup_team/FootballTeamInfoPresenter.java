/*
 * Shows a football team's detail page: on start it reads the team id from the launching intent,
 * requests the team detail through MatchPresenter, and flattens the response into rows for
 * TeamInfoAdapter. Each inner list is one adapter row, and each row item carries a type: 1 for a
 * section title, 2 for a coach, 3 for a player. The loading dialog is shown before every request
 * and dismissed on success or error, and the view is then switched to its success, empty or error
 * state. The retry button on the empty or error view runs the same load again, and tapping a
 * player opens the player detail screen.
 */
package cn.zendarel.worldcup.mvp.cup_team;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.worldcup.adapter.TeamInfoAdapter;
import cn.zendarel.worldcup.adapter.TeamPlayerViewHolder;
import cn.zendarel.worldcup.bean.BaseFootballTeamInfo;
import cn.zendarel.worldcup.bean.FootballTeamInfo;
import cn.zendarel.worldcup.bean.TeamCoachBean;
import cn.zendarel.worldcup.bean.TeamInfo;
import cn.zendarel.worldcup.bean.TeamPlayerBean;
import cn.zendarel.worldcup.mvp.cup_player.FootballPlayerInfoPresenter;
import cn.zendarel.worldcup.mvp.match.MatchPresenter;
import cn.zendarel.worldcup.request.WorldCupResultSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

/**
 * 足球球队详情
 */
public class FootballTeamInfoPresenter extends MiguBasePresenter implements
    TeamPlayerViewHolder.TeamPlayerClickListener {

  private TeamInfoAdapter teamInfoAdapter;
  private MatchPresenter teamInfoRepository;
  private LoadingDialog mLoadingDialog;
  private String teamId;

  @Override
  public MvpView createView() {
    return createTeamInfoView();
  }

  public FootballTeamView createTeamInfoView() {
    return new FootballTeamViewImpl(this);
  }

  @Override
  public int getToolbarId() {
    return R.id.sol_toolbar;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // The title is cleared; the toolbar still comes from getToolbarId.
    setTitle("");
    Bundle bundle = getIntent().getExtras();
    // Without extras there is no team id to load, so the screen closes before any field is
    // created.
    if (bundle == null) {
      finish();
      return;
    }
    mLoadingDialog = new LoadingDialog(this);
    teamId = bundle.getString("team_id");
    teamInfoRepository = new MatchPresenter(lifecycle);
    teamInfoAdapter = new TeamInfoAdapter(this);
    teamInfoAdapter.setOnPlayerClickListener(this);
    ((FootballTeamView) mView).setAdapter(teamInfoAdapter);
    loadTeamInfo();
    ((FootballTeamView) mView).setRefreshListener((v -> onRetryClick(v)));
  }

  private void onRetryClick(View v) {
    loadTeamInfo();
  }

  private void loadTeamInfo() {
    if (mLoadingDialog != null) {
      mLoadingDialog.show();
    }
    // The response is delivered as an untyped Object and cast to TeamInfo in onSuccess.
    teamInfoRepository.loadTeamDetail(teamId, new WorldCupResultSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        onTeamInfoLoaded((TeamInfo) data);
      }

      protected void onTeamInfoLoaded(TeamInfo teamInfo) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        List<List<BaseFootballTeamInfo>> result = buildItemList(teamInfo);
        // Only a null response gives a null list; a team with no coaches or players still shows
        // its header row.
        if (result == null) {
          ((FootballTeamView) mView).setEmptyView(FootballTeamView.STATE_EMPTY);
          return;
        }
        teamInfoAdapter.setSections(result);
        teamInfoAdapter.notifyDataSetChanged();
        ((FootballTeamView) mView).setEmptyView(FootballTeamView.STATE_SUCCESS);
      }

      @Override
      public void onError(HttpError throwable) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        // The message is shown with the application context rather than this screen, together with
        // the error state.
        showMessage(ApplicationService.getService().getApplication(),throwable.getMessage());
        ((FootballTeamView) mView).setEmptyView(FootballTeamView.STATE_ERROR);
      }
    });
  }

  // build data list
  private List<List<BaseFootballTeamInfo>> buildItemList(TeamInfo result) {
    // Builds rows in a fixed order: team header, coaches, forwards, centre players, guards,
    // goalkeepers. A group that is null or empty is skipped, together with its title row.
    if (result == null) {
      return null;
    }

    List<List<BaseFootballTeamInfo>> itemList = new ArrayList<>();

    List<BaseFootballTeamInfo> section = new ArrayList<>();
    FootballTeamInfo teamInfo = new FootballTeamInfo();
    teamInfo.teamZHName = result.teamZHName;
    teamInfo.teamENName = result.teamENName;
    teamInfo.teamCountry = result.teamCountry;
    teamInfo.teamLogo = result.teamIcon;
    section.add(teamInfo);
    itemList.add(section);


    if (result.teamCoach != null && result.teamCoach.size() > 0) {
      addCoaches(result, itemList);
    }

    if (result.teamForward != null && result.teamForward.size() > 0) {
      addPlayerSection(result.teamForward, getString(R.string.sol_forward), itemList);
    }

    if (result.teamCenterForward != null && result.teamCenterForward.size() > 0) {
      addPlayerSection(result.teamCenterForward, getString(R.string.sol_center), itemList);
    }

    if (result.teamGuard != null && result.teamGuard.size() > 0) {
      addPlayerSection(result.teamGuard, getString(R.string.sol_guard), itemList);
    }

    if (result.teamGoalkeeper != null && result.teamGoalkeeper.size() > 0) {
      addPlayerSection(result.teamGoalkeeper, getString(R.string.sol_goalkeeper), itemList);
    }
    return itemList;
  }

  // add coach section
  private void addCoaches(TeamInfo result, List<List<BaseFootballTeamInfo>> itemList) {
    // The title row and each coach are separate rows, so three coaches give four rows. The type
    // and isEnd fields are written onto the response's own coach beans.
    List<BaseFootballTeamInfo> coachSection = new ArrayList<>();
    BaseFootballTeamInfo coachTitle = new BaseFootballTeamInfo();
    // 1: section title row
    coachTitle.type = 1;
    coachTitle.profession = getString(R.string.sol_coach);
    coachSection.add(coachTitle);
    itemList.add(coachSection);
    for (int i = 0; i < result.teamCoach.size(); i++) {
      List<BaseFootballTeamInfo> coaches = new ArrayList<>(1);
      TeamCoachBean coach = result.teamCoach.get(i);
      // 2: coach row
      coach.type = 2;
      // Only the last coach gets isEnd true; with three coaches this is index 2.
      coach.isEnd = i == result.teamCoach.size() - 1;
      coaches.add(coach);
      itemList.add(coaches);
    }
  }

  // add player list, two players per row
  private void addPlayerSection(List<TeamPlayerBean> players, String profession,
      List<List<BaseFootballTeamInfo>> itemList) {
    // Players are packed two per row after a title row. For five players: i=0 and 1 fill [p0,p1];
    // at i=2 that row is added and a new one starts with p2; at i=4 [p2,p3] is added and [p4]
    // starts. After the loop [p4] is added on its own.
    List<BaseFootballTeamInfo> playerSection = new ArrayList<>();
    BaseFootballTeamInfo playerTitle = new BaseFootballTeamInfo();
    playerTitle.type = 1;
    playerTitle.profession = profession;
    playerSection.add(playerTitle);
    itemList.add(playerSection);
    List<BaseFootballTeamInfo> subSection = new ArrayList<>(2);
    for (int i = 0; i < players.size(); i++) {
      if (subSection.size() < 2) {
        TeamPlayerBean players1 = players.get(i);
        // 3: player item
        players1.type = 3;
        subSection.add(players1);
      } else {
        itemList.add(subSection);
        subSection = new ArrayList<>(2);
        TeamPlayerBean players1 = players.get(i);
        players1.type = 3;
        subSection.add(players1);
      }

    }
    // This adds the last, partly filled row; without it an odd last player, or a full last pair,
    // would be lost.
    if (subSection.size() != 0) {
      itemList.add(subSection);
    }
  }

  @Override
  public void onItemClick(BaseFootballTeamInfo info) {
    // Only rows built by addPlayerSection have type 3, and those are always TeamPlayerBean, so the
    // cast below holds.
    if (info.type == 3) {
      Bundle bundle = new Bundle();
      TeamPlayerBean playerInfo = (TeamPlayerBean) info;
      bundle.putString("player_id", playerInfo.playerId);
      bundle.putString("player_name", playerInfo.name);
      bundle.putString("player_head_img", playerInfo.icon);
      ActivityNavigator.startActivity(FootballPlayerInfoPresenter.class, this, bundle);
    }
  }
}
