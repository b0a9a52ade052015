/*
 * Binds the vote list layout to the AppraiseIndexView2 contract. initView looks up every widget
 * from the root view and must run before any other method, because each of them uses those fields.
 * The presenter then hands over the adapter, a touch helper and a single click listener, and
 * toggles the guide overlay and the status panel.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zendarel.appraise.adapter.VoteListAdapter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.actionbar.MiGuActionBar;

public class AppraiseIndexViewImpl2 implements AppraiseIndexView2 {

    /**
     * Widget references filled in by initView; they stay null until it has run.
     */
    RecyclerView recyclerView;
    Button voteButton;
    RelativeLayout guideLayout;
    ImageView guideConfirm;
    ImageView guideUp;
    ImageView guideDown;
    private EmptyErrorView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_vote;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.sol_rv_vote);
        voteButton = rootView.findViewById(R.id.sol_btn_vote_commit);
        guideLayout = rootView.findViewById(R.id.sol_rl_appraise_guide);
        guideConfirm = rootView.findViewById(R.id.sol_appraise_guide_confirm);
        guideUp = rootView.findViewById(R.id.sol_appraise_guide_up);
        guideDown = rootView.findViewById(R.id.sol_appraise_guide_down);
        emptyView = rootView.findViewById(R.id.sol_emp_appriase_index);
        MiGuActionBar miGuActionBar = rootView.findViewById(R.id.sol_myToolbar);
        miGuActionBar.setDividerVisible(View.GONE);
    }

    @Override
    public void setAdapter(VoteListAdapter adapter) {
        // Each call installs a fresh vertical layout manager, built from the list's own context,
        // before setting the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachItemTouchHelper(ItemTouchHelper mItemTouchHelper) {
        // Needs initView to have found the list first; attaching ties the helper's touch handling
        // to this list's items.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // One listener serves the commit button, the guide overlay, its confirm icon and the
        // status panel's refresh, so the listener has to tell them apart by view id.
        voteButton.setOnClickListener(onClickListener);
        guideLayout.setOnClickListener(onClickListener);
        guideConfirm.setOnClickListener(onClickListener);
        emptyView.setRefreshClickListener(onClickListener);
    }

    @Override
    public void setGuideVisible(boolean visible) {
        guideLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(boolean isShow) {
        // Only visibility changes here; the panel's state comes from setLoading or showEmpty, so
        // callers pair the two.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean isNetwork) {
        emptyView.setState(isNetwork ? 2 : 4);
    }

    @Override
    public void showEmpty() {
        emptyView.setState(3);
    }
}
