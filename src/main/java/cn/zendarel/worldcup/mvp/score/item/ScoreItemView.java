/*
 * Renders one ranking row and opens the team detail screen on tap. initView routes the row click
 * to this renderer. bindData passes a one-based rank and the entry to the detail view and keeps
 * the entry. onClick sends that entry's teamId as a string under "team_id" to
 * FootballTeamInfoPresenter in a new task.
 */
package cn.zendarel.worldcup.mvp.score.item;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.worldcup.bean.response.WorldCupScoreListBean;
import cn.zendarel.worldcup.mvp.cup_team.FootballTeamInfoPresenter;
import cn.zendarel.worldcup.view.WorldCupScoreDetailView;

import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

public class ScoreItemView implements View.OnClickListener, ItemRenderer<WorldCupScoreListBean> {

    private WorldCupScoreDetailView detailView;
    private WorldCupScoreListBean scoreBean;

    @Override
    public int getLayoutId() {
        return R.layout.sol_item_ball_score_layout;
    }

    @Override
    public void initView(View itemView) {
        detailView = itemView.findViewById(R.id.sol_score_detail);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(WorldCupScoreListBean bean, int position) {
        // Rank is position + 1 across the whole flattened list, so position 0 shows 1 and
        // numbering does not restart per group.
        detailView.bindScore(position + 1, bean, true);
        scoreBean = bean;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        Bundle bundle = new Bundle();
        bundle.putString("team_id",String.valueOf(scoreBean.teamId));
        ActivityNavigator.startActivityNewTask(FootballTeamInfoPresenter.class,v.getContext(),bundle);
    }
}
