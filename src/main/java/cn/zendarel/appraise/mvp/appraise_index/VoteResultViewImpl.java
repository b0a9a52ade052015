/*
 * Binds the vote result layout to the AppraiseStateView contract: a vertical list of results plus
 * a status panel that can take its place. initView must run first, because every other method
 * works on the widgets it looks up.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.appraise.adapter.VoteResultAdapter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.actionbar.MiGuActionBar;

public class VoteResultViewImpl implements AppraiseStateView {

    RecyclerView recyclerView;
    EmptyErrorView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_vote_result;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.sol_rv_vote_result);
        emptyView = rootView.findViewById(R.id.sol_emp_appriase_index);
        MiGuActionBar miGuActionBar = rootView.findViewById(R.id.sol_myToolbar);
        miGuActionBar.setDividerVisible(View.GONE);
    }

    @Override
    public void setPagerAdapter(VoteResultAdapter adapter) {
        // As in the vote list view, each call installs a new vertical layout manager before the
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // The list and the status panel are toggled as opposites, so exactly one of them is
        // visible after each call.
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadState(boolean isNetwork) {
        emptyView.setState(isNetwork ? 2 : 4);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClick) {
        emptyView.setRefreshClickListener(onClick);
    }

    /**
     * Sets only the panel's state; setEmptyVisible(true) is what makes the panel appear.
     */
    @Override
    public void showErrorState() {
        emptyView.setState(3);
    }
}
