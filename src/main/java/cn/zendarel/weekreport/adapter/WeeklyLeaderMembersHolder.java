/*
 * Shows a count of users and an expandable four-column grid of their names. type picks the count
 * text: 0 uses the uncommitted-count string, and any other value uses the vacation-count string.
 * setMembers sets the count and, from the list and the expanded flag, decides what is visible.
 * onClick only flips expanded, changes the toggle's text and arrow and tells ShowToggleListener,
 * so the grid opens or closes the next time setMembers runs.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class WeeklyLeaderMembersHolder extends BaseViewHolder implements View.OnClickListener {

    private final RecyclerView membersList;
    private final TextView countView;
    private final TextView toggleView;
    private BaseQuickAdapter<WeeklyUserInfo, BaseViewHolder> membersAdapter;
    private Context mContext;
    private int type;
    private View mView;
    private final LinearLayout showContainer;
    /**
     * Given true when the toggle switches to expanded and false when it switches to collapsed.
     */
    public interface ShowToggleListener{
        void onShow(boolean show);
    }
    private ShowToggleListener showListener;

    public WeeklyLeaderMembersHolder(Context context, View itemView, int _type, final ShowToggleListener showListener) {
        super(itemView);
        mContext = context;
        type = _type;
        mView = itemView;
        this.showListener = showListener;
        membersList = (RecyclerView) itemView.findViewById(R.id.sol_rv_weekly_leader_members);
        countView = (TextView) itemView.findViewById(R.id.sol_tv_item_weekly_leader_member_count);
        toggleView = (TextView) itemView.findViewById(R.id.sol_tv_weekly_leader_member_show);
        showContainer = (LinearLayout) itemView.findViewById(R.id.sol_llShow);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        membersList.setLayoutManager(manager);
        // Each cell layout's root view must itself be a TextView, because bindUserInfo casts
        // itemView directly.
        membersAdapter = new BaseQuickAdapter<WeeklyUserInfo, BaseViewHolder>(R.layout.sol_item_weekly_leader_member_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, WeeklyUserInfo item) {
                bindUserInfo(holder, item);
            }

            protected void bindUserInfo(BaseViewHolder holder, WeeklyUserInfo item) {
                ((TextView) holder.itemView).setText(item.getUser_name());
            }
        };
        membersList.setAdapter(membersAdapter);
        // The grid starts hidden; only setMembers with expanded set makes it visible.
        membersList.setVisibility(View.GONE);
        toggleView.setOnClickListener(this);
    }

    /**
     * Starts false and keeps its value across rebinds of this holder; setMembers reads it to pick
     * the expanded or collapsed branch.
     */
    private boolean expanded;

    public void setMembers(List<WeeklyUserInfo> members) {
        if (type == 0) {
            // A null list counts as 0 in the count text.
            countView.setText(mContext.getString(R.string.sol_focus_uncommit_count, members == null ? 0 : members.size()));
        } else {
            countView.setText(mContext.getString(R.string.sol_vacation_count, members == null ? 0 : members.size()));
        }

        // The toggle area is hidden entirely for a null or empty list.
        if(members == null || members.size() == 0){
            showContainer.setVisibility(View.GONE);
        } else {
            showContainer.setVisibility(View.VISIBLE);
        }

        // When empty, the label is reset to its show text. When collapsed, the grid is hidden but
        // its adapter keeps the rows it last received.
        if(members == null || members.size() == 0){
            toggleView.setVisibility(View.GONE);
            membersList.setVisibility(View.GONE);
            toggleView.setText(R.string.sol_weekly_leader_member_show);
        } else if(expanded){
            toggleView.setVisibility(View.VISIBLE);
            membersList.setVisibility(View.VISIBLE);
            membersAdapter.setNewData(members);
        }else {
            membersList.setVisibility(View.GONE);
            toggleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Only the expanded flag and toggle label change here; the list itself is shown on rebind
        if(membersList.getVisibility() == View.VISIBLE){
            expanded = false;
            toggleView.setText(R.string.sol_weekly_leader_member_show);
            Drawable unWrappedDrawable = mContext.getResources().getDrawable(R.mipmap.sol_icon_weekly_arrow_down);
            // setCompoundDrawables draws a drawable only within explicit bounds, so the arrow is
            // first sized to a 12dp square.
            int dimen = DisplayUtil.dip2px(mContext, 12);
            unWrappedDrawable.setBounds(0, 0, dimen, dimen);

            toggleView.setCompoundDrawables(null, null, unWrappedDrawable, null);
            if (showListener != null) {
                showListener.onShow(false);
            }
        }else {
            expanded = true;
            toggleView.setText(R.string.sol_weekly_leader_member_hide);
            Drawable unWrappedDrawable = mContext.getResources().getDrawable(R.mipmap.sol_icon_weekly_arrow_up);
            int dimen = DisplayUtil.dip2px(mContext, 12);
            unWrappedDrawable.setBounds(0, 0, dimen, dimen);
            toggleView.setCompoundDrawables(null, null, unWrappedDrawable, null);
            if (showListener != null) {
                showListener.onShow(true);
            }
        }
    }
}
