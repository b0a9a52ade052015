/*
 * Shows one coach row from a section list whose first element is a TeamCoachBean. It binds the
 * avatar through Glide, with a default header image on error, then the name and the position text.
 * The divider is hidden when the coach is marked as the end of the group.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.BaseFootballTeamInfo;
import cn.zendarel.worldcup.bean.TeamCoachBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.CircleImageView;

import java.util.List;

/**
 * 球队信息主教练
 */
public class TeamCoachViewHolder extends BaseViewHolder {
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView introText;
    private View dividerView;
    private Context mContext;

    public TeamCoachViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        avatarView = (CircleImageView) itemView.findViewById(R.id.sol_iv_coach_head);
        nameText = (TextView) itemView.findViewById(R.id.sol_tv_coach_name);
        introText = (TextView) itemView.findViewById(R.id.sol_tv_coach_intro);
        dividerView = itemView.findViewById(R.id.sol_coach_line);
    }

    public void bind(List<BaseFootballTeamInfo> coachList) {
        if (coachList != null) {
            // Only the first element is read. The list must be non-empty and start with a
            // TeamCoachBean, or the get or the cast throws. A null list leaves the views as they
            // were last bound.
            TeamCoachBean coachBean = (TeamCoachBean) coachList.get(0);
            Glide.with(mContext).load(coachBean.icon).error(R.mipmap.sol_worldcup_default_header).into
                    (avatarView);
            nameText.setText(coachBean.name);
            introText.setText(coachBean.postion);
            // GONE removes the divider from layout, so the last coach row also loses the divider's
            // height.
            dividerView.setVisibility(coachBean.isEnd ? View.GONE : View.VISIBLE);
        }
    }
}
