/*
 * Screen contract for the vote list: its presenter installs the list adapter and an item touch
 * helper, registers a click listener, toggles the guide overlay and drives the status panel.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import cn.zendarel.appraise.adapter.VoteListAdapter;

import com.zendarel.frame.mvp.MvpView;

public interface AppraiseIndexView2 extends MvpView {

    void setAdapter(VoteListAdapter manager);

    void attachItemTouchHelper(ItemTouchHelper mItemTouchHelper);

    void setOnClickListener(View.OnClickListener onClickListener);

    void setGuideVisible(boolean visible);

    void showError(boolean isShow);

    void setLoading(boolean loading);

    void showEmpty();
}
