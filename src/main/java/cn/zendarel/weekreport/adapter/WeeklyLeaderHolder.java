/*
 * Shows one team member's weekly report as a card in a leader's list: a two-character short name,
 * the full name, this week's and next week's project items in nested lists, and replies. The
 * constructor finds the views and attaches an empty adapter to each nested list once, and bind
 * later fills them from a WeeklyItemDetail and hides sections with no data. Every long press on
 * the card, on a row of either project list or on a reply becomes one onItemLongClick on the
 * listener from setListener. Taps on either name view become onItemClick, and both calls carry
 * this holder's adapter position.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * Item view of a leader's weekly report list
 */
public class WeeklyLeaderHolder extends BaseViewHolder implements View.OnClickListener,
        View.OnLongClickListener, WeeklyProjectAdapter.ChildEventListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Heading of the next-week list; bind shows and hides it together with that list.
     */
    private final View nextWeekLabel;
    private RecyclerView thisWeekList;
    private RecyclerView nextWeekList;
    private RecyclerView replyList;

    private TextView nameView;

    private TextView nickView;

    private WeekReportIndexAdapter thisWeekAdapter;
    private WeekReportIndexAdapter nextWeekAdapter;
    private WeekReplyAdapter replyAdapter;
    private Context context;
    private final View cardView;
    /**
     * May stay null, in which case clicks are dropped and every long-press handler returns false.
     */
    private WeeklyLeaderAdapter.OnWeeklyLeaderListener listener;
    private final View helperView;
    /**
     * Adapter position seen by the previous bind; it starts at 0, so a first bind at position 0
     * skips the layout reset.
     */
    private int lastPosition;
    private final View dividerView;
    private final View longReplyView;

    public void setListener(WeeklyLeaderAdapter.OnWeeklyLeaderListener listener) {
        this.listener = listener;
    }

    /**
     * isBoss only decides whether the long-reply view is shown, and bind never changes that. Each
     * nested list gets an auto-measuring vertical LinearLayoutManager so it sizes to its rows
     * inside the card.
     */
    public WeeklyLeaderHolder(Context context, final View itemView, boolean isBoss) {
        super(itemView);
        this.context = context;

        thisWeekList = (RecyclerView) itemView.findViewById(R.id.sol_rv_item_weekly_leader_this);
        nextWeekList = (RecyclerView) itemView.findViewById(R.id.sol_rv_item_weekly_leader_next);
        replyList = (RecyclerView) itemView.findViewById(R.id.sol_rv_item_weekly_leader_reply);
        nameView = (TextView) itemView.findViewById(R.id.sol_tv_item_weekly_leader_name);
        nickView = (TextView) itemView.findViewById(R.id.sol_tv_item_weekly_leader_nick);
        cardView = itemView.findViewById(R.id.sol_ll_item_weekly_leader_card);
        helperView = itemView.findViewById(R.id.sol_v_item_helper);
        nextWeekLabel = itemView.findViewById(R.id.sol_tv_item_weekly_leader_next);
        dividerView = itemView.findViewById(R.id.sol_item_weekly_leader_divider);
        longReplyView = itemView.findViewById(R.id.sol_tv_item_weekly_leader_long_reply);
        longReplyView.setVisibility(isBoss ? View.VISIBLE : View.GONE);
        LinearLayoutManager thisWeekLayoutManager = new LinearLayoutManager(context);
        thisWeekLayoutManager.setAutoMeasureEnabled(true);
        thisWeekList.setLayoutManager(thisWeekLayoutManager);
        // The third argument, 0 here and 1 for the next-week list, is the only difference between
        // the two project adapters.
        thisWeekAdapter = new WeekReportIndexAdapter(context, null, 0);
        thisWeekList.setAdapter(thisWeekAdapter);

        LinearLayoutManager nextWeekLayoutManager = new LinearLayoutManager(context);
        nextWeekLayoutManager.setAutoMeasureEnabled(true);
        nextWeekList.setLayoutManager(nextWeekLayoutManager);
        nextWeekAdapter = new WeekReportIndexAdapter(context, null, 1);
        nextWeekList.setAdapter(nextWeekAdapter);

        LinearLayoutManager replyManager = new LinearLayoutManager(context);
        replyManager.setAutoMeasureEnabled(true);
        replyList.setLayoutManager(replyManager);
        replyAdapter = new WeekReplyAdapter(null);
        replyList.setAdapter(replyAdapter);

        // The card and all three nested adapters report long presses back to this holder, which
        // forwards them to listener.
        cardView.setOnLongClickListener(this);
        thisWeekAdapter.setListener(this);
        nextWeekAdapter.setListener(this);
        replyAdapter.setOnItemLongClickListener(this);

        nickView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    /**
     * selectedPosition is the adapter position to highlight; only the card whose own position
     * equals it gets the gray background.
     */
    public void bind(WeeklyItemDetail entity, int selectedPosition) {
        // Only when the holder is bound to a different position than last time are its params
        // reset to screen width and wrap-content height.
        if (lastPosition != getAdapterPosition()) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = DisplayUtil.getScreeWidth(context);
            itemView.setLayoutParams(layoutParams);
        }

        if (selectedPosition == getAdapterPosition()) {
            cardView.setBackgroundResource(R.drawable.sol_shadow_bg_gray_gray);
        } else {
            cardView.setBackgroundResource(R.drawable.sol_bg_shadow_weekly);
        }

        // Names longer than two characters keep only their last two, so a four-character name
        // shows its third and fourth characters; null or shorter names pass through unchanged.
        String name = entity.getCreate_user_name();
        if(entity.getCreate_user_name() != null && entity.getCreate_user_name().length() > 2){
            name = entity.getCreate_user_name().substring(name.length() - 2, name.length());
        }
        nameView.setText(name);
        nickView.setText(entity.getCreate_user_name());

        thisWeekAdapter.setNewData(entity.getCurrent_week_details());
        // With no next-week data both label and list are hidden and the adapter is not given data.
        if(entity.getNext_week_details() == null || entity.getNext_week_details().size() == 0){
            nextWeekLabel.setVisibility(View.GONE);
            nextWeekList.setVisibility(View.GONE);
        }else {
            nextWeekLabel.setVisibility(View.VISIBLE);
            nextWeekList.setVisibility(View.VISIBLE);
            nextWeekAdapter.setNewData(entity.getNext_week_details());
        }
        // The reply list and its divider follow the same rule for the advice list.
        if(entity.getAdvice() == null || entity.getAdvice().size() <= 0){
            dividerView.setVisibility(View.GONE);
            replyList.setVisibility(View.GONE);
        }else {
            dividerView.setVisibility(View.VISIBLE);
            replyList.setVisibility(View.VISIBLE);
            replyAdapter.setNewData(entity.getAdvice());
        }
        lastPosition = getAdapterPosition();
    }

    @Override
    public boolean onLongClick(View view) {
        UEMAgent.onLongClick(view);
        if (listener != null) {
            // The adapter argument is always null and the view is always cardView, so the listener
            // only learns which card was pressed.
            return listener.onItemLongClick(null, getAdapterPosition(), cardView);
        }
        return false;
    }

    @Override
    public void onChildSelected(int i) {
    }

    @Override
    public boolean onChildLongClick(View view, int position, int subPosition, int subLayoutId) {
        if (listener != null) {
            return listener.onItemLongClick(null, getAdapterPosition(), cardView);
        }
        return false;
    }

    public void releaseResources() {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            return listener.onItemLongClick(null, getAdapterPosition(), cardView);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        if (listener != null) {
            // Unlike long presses, the tapped view, name or nick, is passed through.
            listener.onItemClick(null, getAdapterPosition(), view);
        }
    }

    public View getNameView() {
        return nameView;
    }
}
