/*
 * Binds a row of up to two team members, coaches or players, into a two-slot item view and passes
 * taps on either slot to a TeamPlayerClickListener. The constructor looks up both slots' views
 * once. bindData then fills the first slot from list element 0 and the second slot from element 1,
 * and hides the second slot when the list holds one entry. It also attaches click handlers that
 * read that same list when a slot is tapped.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.BaseFootballTeamInfo;
import cn.zendarel.worldcup.bean.TeamCoachBean;
import cn.zendarel.worldcup.bean.TeamPlayerBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.CircleImageView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 球队队员 主教练 ViewHolder
 *
 */
public class TeamPlayerViewHolder extends BaseViewHolder {

    /**
     * Used only as the Glide context when loading head images.
     */
    private Context mContext;
    /**
     * May be null; both click paths check it before calling it.
     */
    private TeamPlayerClickListener clickListener;
    private CircleImageView player1Head;
    private CircleImageView player2Head;
    private TextView player1Name;
    private TextView player2Name;
    private TextView player1Intro;
    private TextView player2Intro;
    private RelativeLayout player1Layout;
    private RelativeLayout player2Layout;

    public TeamPlayerViewHolder(Context mContext,View itemView,TeamPlayerClickListener clickListener){
        super(itemView);
        this.mContext = mContext;
        player1Head = (CircleImageView) itemView.findViewById(R.id.sol_iv_person1_head);
        player2Head = (CircleImageView) itemView.findViewById(R.id.sol_iv_person2_head);
        player1Name = (TextView) itemView.findViewById(R.id.sol_tv_person1_name);
        player2Name = (TextView) itemView.findViewById(R.id.sol_tv_person2_name);
        player1Intro = (TextView) itemView.findViewById(R.id.sol_tv_person1_intro);
        player2Intro = (TextView) itemView.findViewById(R.id.sol_tv_person2_intro);
        player1Layout = (RelativeLayout) itemView.findViewById(R.id.sol_rl_player1);
        player2Layout = (RelativeLayout) itemView.findViewById(R.id.sol_rl_player2);
        this.clickListener = clickListener;
    }

    /**
     * A null list returns before any view or listener is touched. Only one- or two-entry lists
     * refill the slots; for any other size the slots keep their old content, but the click
     * handlers below are still replaced.
     */
    public void bindData(List<BaseFootballTeamInfo> list){
        if(list == null)
            return;
        if(list.size() == 1){
            bindPlayerInfo(list.get(0),player1Head,player1Name,player1Intro);
            // INVISIBLE keeps the empty slot's space in the layout, and it hides the slot again on
            // a reused holder that last showed two entries.
            player2Layout.setVisibility(View.INVISIBLE);
        }else if(list.size() == 2){
            bindPlayerInfo(list.get(0),player1Head,player1Name,player1Intro);
            // Set back to VISIBLE because this holder may have hidden the slot for an earlier
            // one-entry row.
            player2Layout.setVisibility(View.VISIBLE);
            bindPlayerInfo(list.get(1),player2Head,player2Name,player2Intro);
        }
        // Listeners are reassigned on every bind so that a reused holder reports entries from the
        // list it currently shows.
        player1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	UEMAgent.onClick(v);

                onPlayer1Click(list, v);
            }
        });
        player2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	UEMAgent.onClick(v);

                onPlayer2Click(list, v);
            }
        });
    }

    private void onPlayer1Click(List list,View v){
        if(clickListener!= null)
            clickListener.onItemClick((BaseFootballTeamInfo) list.get(0));
    }

    private void onPlayer2Click(List list,View v){
        // Calls back only when the list has a second entry.
        if(clickListener!= null && list.size() == 2){
            clickListener.onItemClick((BaseFootballTeamInfo) list.get(1));
        }
    }

    /**
     * Each branch casts on the type value alone, so type 2 entries must be TeamCoachBean and type
     * 3 entries TeamPlayerBean; other types leave the slot unchanged. A failed icon load shows the
     * default header image, and the intro line shows a coach's postion or a player's num.
     */
    private void bindPlayerInfo(BaseFootballTeamInfo entity,CircleImageView headImg,TextView name,
                          TextView introText){
        // 2: coach, 3: player
        if(entity.type == 2){
            TeamCoachBean teamCoachBean = (TeamCoachBean) entity;
            Glide.with(mContext).load(teamCoachBean.icon).error(R.mipmap.sol_worldcup_default_header).into(headImg);
            name.setText(teamCoachBean.name);
            introText.setText(teamCoachBean.postion);
        }else if(entity.type == 3){
            TeamPlayerBean teamPlayerBean = (TeamPlayerBean) entity;
            Glide.with(mContext).load(teamPlayerBean.icon).error(R.mipmap.sol_worldcup_default_header).into(headImg);
            name.setText(teamPlayerBean.name);
            introText.setText(teamPlayerBean.num);
        }
    }

    /**
     * Receives the list entry behind the tapped slot.
     */
    public interface TeamPlayerClickListener{
        void onItemClick(BaseFootballTeamInfo entity);
    }
}
