/*
 * Shows one injury record by copying the team, type and time strings straight into three
 * TextViews.
 */
package cn.zendarel.worldcup.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;

/**
 * 球员伤病信息
 */
public class PlayerInjuredInfoViewHolder extends BaseViewHolder {
    private TextView injuredTeamText;
    private TextView injuredTypeText;
    private TextView injuredTimeText;

    public PlayerInjuredInfoViewHolder(View itemView) {
        super(itemView);
        injuredTeamText = (TextView) itemView.findViewById(R.id.sol_tv_injured_team);
        injuredTypeText = (TextView) itemView.findViewById(R.id.sol_tv_injured_type);
        injuredTimeText = (TextView) itemView.findViewById(R.id.sol_tv_injured_time);
    }

    /**
     * The values are shown exactly as passed, with no formatting or blank handling.
     */
    public void bind(String injuredTeams, String injuredType, String injuredTime) {
        injuredTeamText.setText(injuredTeams);
        injuredTypeText.setText(injuredType);
        injuredTimeText.setText(injuredTime);
    }
}
