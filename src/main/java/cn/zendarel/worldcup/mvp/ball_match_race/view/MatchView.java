/*
 * Operations a match list screen offers its presenter: setting a click listener and a
 * MatchAdapter, scrolling to a position with an offset, and switching between the list and empty
 * views.
 */
package cn.zendarel.worldcup.mvp.ball_match_race.view;

import android.view.View;

import cn.zendarel.worldcup.mvp.ball_match_race.adapter.MatchAdapter;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;

public interface MatchView extends MvpView{
    void setOnClickListener(View.OnClickListener onClickListener);

    void setAdapter(MatchAdapter matchAdapter);

    void scrollToMatch(int position, int offset);

    void showList();

    void showEmptyView();

    EmptyErrorView getEmptyErrorView();
}
