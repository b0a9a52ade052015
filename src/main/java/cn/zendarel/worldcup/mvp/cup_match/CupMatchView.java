package cn.zendarel.worldcup.mvp.cup_match;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Calls a match screen offers its presenter for header text, tabs, list and adapter, refresh and
 * load-more states, and switching between loading, error, empty and content.
 */
public interface CupMatchView extends MvpView {

    void showMatchInfo(Context context, String gameName, String team1Name, String team2Name, String gameTime);

    void setListener(WorldCupMatchView.MatchInteractionListener listener);

    void showFloatingTip(boolean val, int state, View.OnClickListener listener);

    void setHomeTeamName(String homeName);

    void setAwayTeamName(String awayName);

    void setMatchTime(String time);

    void setMatchScore(String score);

    void setTabCount(int num);

    void setCurrentTab(int position);

    void setEmptyState(int state);

    void setProgressVisible(boolean val);

    void setRefreshVisible(boolean val);

    void setLoadMoreEnabled(boolean val);

    void setTabsVisible(boolean val);

    void setListVisible(boolean val);

    void setGroupName(String groupName);

    void setVenue(String venue);

    void setRound(String round);

    void setDateText(String dateText);

    void setStatusText(String statusText);

    void setWeatherText(String homeImgUrl);

    /**
     * Hands out the refresh layout itself so callers can configure it beyond the setters here.
     */
    SmartRefreshLayout getRefreshLayout();

    void setAdapter(RecyclerView.Adapter adapter);

    void setLoadState(boolean flag, int state);

    void setRefreshState(boolean flag, int state);

    void setHeaderState(boolean flag, int state);

    void setTabColors(int color1, int color2, int color3);

    void showLoading();

    void hideLoading();

    void showNetError();

    void showServerError();

    void showNoData();

    void showContent();

    void setRetryListener(View.OnClickListener listener);

    void scrollToPosition(int infoPosition, int i);

    void setOnClickListener(View.OnClickListener listener);

    int getSelectedIndex();

    void setTipVisible(boolean visible);

    void onResumeView();
}
