/*
 * Shows a team page with one row per section: each inner list is one section. Row 0 is the team
 * header, bound from the first element of section 0 as a FootballTeamInfo. Every other row's kind
 * comes from the type field of its section's first element, giving a plain TextView title, a coach
 * row or a player row. getItemViewType drives both holder creation and binding, so the numeric
 * codes in these three methods must stay in step.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.BaseFootballTeamInfo;
import cn.zendarel.worldcup.bean.FootballTeamInfo;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 球队信息Adapter
 */
public class TeamInfoAdapter extends RecyclerView.Adapter {
    /**
     * Each inner list is one row and must be non-empty, because every row reads its first element.
     */
    private List<List<BaseFootballTeamInfo>> sections;
    private Context mContext;
    private TeamPlayerViewHolder.TeamPlayerClickListener onPlayerClickListener;

    public TeamInfoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setSections(List<List<BaseFootballTeamInfo>> sections) {
        this.sections = sections;
    }

    /**
     * The listener is passed to player holders only when they are created, so holders that already
     * exist keep the listener they were built with.
     */
    public void setOnPlayerClickListener(TeamPlayerViewHolder.TeamPlayerClickListener listener) {
        onPlayerClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new TeamInfoHeadViewHolder(mContext, getItemView(R.layout
                        .sol_layout_football_team_head, parent));
                break;
            case 3:
                viewHolder = new TeamCoachViewHolder(mContext, getItemView(R.layout
                        .sol_layout_football_coach, parent));
                break;
            case 2:
                // Title rows are built in code rather than from a layout. They have no top padding
                // and 20 dip of padding, converted by DisplayUtil, on the left and right, with
                // half of that at the bottom.
                TextView titleView = new TextView(mContext);
                titleView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView
                        .LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                int padding = DisplayUtil.dip2px(mContext, 20);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                titleView.setTextColor(mContext.getResources().getColor(R.color.sol_text_other));
                titleView.setPadding(padding, 0, padding, padding / 2);
                titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                viewHolder = new BaseViewHolder(titleView);
                break;
            case 4:
                viewHolder = new TeamPlayerViewHolder(mContext, getItemView(R.layout
                        .sol_layout_football_player, parent), onPlayerClickListener);
                break;
        }
        return viewHolder;
    }

    private View getItemView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // The kind is recomputed from the position, giving the same code that chose the holder, so
        // each cast below matches its holder class.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // The header reads section 0, element 0, which must be a FootballTeamInfo for the
                // cast to hold. The team country fills the location text.
                FootballTeamInfo data = (FootballTeamInfo) sections.get(0)
                        .get(0);
                ((TeamInfoHeadViewHolder) holder).bind(data.teamLogo, data
                        .teamZHName, data.teamENName, data.teamCountry);
                break;
            case 2:
                ((TextView) holder.itemView).setText(sections.get(position).get(0).profession);
                break;
            case 3:
                ((TeamCoachViewHolder) holder).bind(sections.get(position));
                break;
            case 4:
                ((TeamPlayerViewHolder) holder).bindData(sections.get(position));
                break;
        }
    }

    // view types: 1 head, 2 section title, 3 coach, 4 player
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position 0 is always the header, whatever section 0 contains.
        if (position == 0) {
            viewType = 1;
        } else if (sections.get(position).get(0).type == 1) {
            viewType = 2;
        } else if (sections.get(position).get(0).type == 2) {
            viewType = 3;
        } else if (sections.get(position).get(0).type == 3) {
            viewType = 4;
        } else {
            // The base adapter returns 0 here.
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Null sections count as no rows, so nothing is created or bound.
        return sections == null ? 0 : sections.size();
    }
}
