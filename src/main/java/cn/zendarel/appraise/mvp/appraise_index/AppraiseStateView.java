/*
 * Declares a vote result screen contract: a pager adapter, empty, loading and error states, and a
 * click listener.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.view.View;

import cn.zendarel.appraise.adapter.VoteResultAdapter;

import com.zendarel.frame.mvp.MvpView;

public interface AppraiseStateView extends MvpView {
    void setPagerAdapter(VoteResultAdapter voteResultAdapter);

    void setEmptyVisible(boolean isEmpty);

    void setLoadState(boolean loadState);

    void showErrorState();

    void setOnClickListener(View.OnClickListener onClickListener);
}
