/*
 * Declares what a match screen must offer its presenter. It has setters for teams, scores, time,
 * status, and support and like counts. It has toggles for the guess, alert, tip and not-begun
 * panels, and loading states for the page, video list and match info. It also gives access to the
 * refresh layout and list adapter. Implementations decide how each call maps to widgets.
 */
package cn.zendarel.worldcup.mvp.cup_match;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface CupMatchView extends MvpView {

    void showGuessTeamIcons(Context context, String homeName, String homeIcon, String guestName, String guestIcon);

    /**
     * The listener type is nested in WorldCupMatchView, so implementers and callers depend on that
     * class.
     */
    void setListener(WorldCupMatchView.MatchInteractionListener listener);

    void setGuessEmpty(boolean isAlert, int state, View.OnClickListener onClickListener);

    void setGuestScore(String guestScore);

    void setMatchInfoText(String watchWay);

    void setAlertText(String alertText);

    void setKickText(String message);

    void setMatchStatus(int matchStatus);

    void setSupportVisibility(int visibility);

    void showSupportedResult(int selected);

    void setVsText(boolean isSure);

    void setHomeLiked(boolean bool);

    void setGuestLiked(boolean bool);

    void setNotBeginVisible(boolean show);

    void setTeamUndecided(boolean show);

    void setMatchTime(String time);

    void setHomeTeamIcon(String homeIcon);

    void setGuestTeamIcon(String awayIcon);

    void setHomeTeamName(String homeName);

    void setGuestTeamName(String guestName);

    void setHomeScore(String homeScore);

    /**
     * Hands the refresh layout itself to the caller, which can then drive refreshing directly.
     */
    SmartRefreshLayout getRefreshLayout();

    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * The three state setters share one shape, a content-scene flag plus an int state, applied to
     * the page, video list and match info respectively.
     */
    void setPageState(boolean isContentScene, int state);

    void setVideoLoadState(boolean isContentScene, int state);

    void setMatchInfoState(boolean isContentScene, int state);

    void showSupportCounts(int homeVotes, int awayVotes, int drawVotes);

    void scrollVideosToTop();

    void hideAlert();

    void disableSupport();

    void hideNotBegin();

    void switchToGuess();

    void showVideoList();

    void setRetryListener(View.OnClickListener listener);

    void setLikeCounts(int likeHomeTeam, int likeGuestTeam);

    void setOnClickListener(View.OnClickListener listener);

    int getMatchStatus();

    void setTipVisible(boolean visible);

    void showAlert();
}
