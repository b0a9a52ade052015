/*
 * Fills one history card from a report entry: a date range, this week's items, next week's items
 * and the replies. The constructor gives the three nested lists their layout managers and empty
 * adapters once. Each bind then hands the current lists to those adapters with setNewData. A
 * section is hidden when its list is null or empty. The whole card is hidden when both week lists
 * are empty, even if replies exist.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;

import java.util.Locale;

public class WeeklyHistoryHolder extends BaseViewHolder{

    private TextView timeText;
    private RecyclerView thisWeekList;
    private RecyclerView nextWeekList;
    private RecyclerView replyList;
    private final View divider;
    private final View nextWeekTitle;
    private TextView thisWeekTitle;
    private Context mContext;

    private WeekReportIndexAdapter thisWeekAdapter;
    private WeekReportIndexAdapter nextWeekAdapter;
    private WeekReplyAdapter replyAdapter;
    private LinearLayout rootView;

    /**
     * The context is kept for the nested lists. itemView must contain every id looked up here, and
     * the root must be a LinearLayout.
     */
    public WeeklyHistoryHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        thisWeekList = (RecyclerView) itemView.findViewById(R.id.sol_rv_item_weekly_history_this);
        nextWeekList = (RecyclerView) itemView.findViewById(R.id.sol_rv_item_weekly_history_next);
        replyList = (RecyclerView) itemView.findViewById(R.id.sol_rv_item_weekly_history_reply);
        timeText = (TextView) itemView.findViewById(R.id.sol_tv_item_weekly_history_time);
        divider = itemView.findViewById(R.id.sol_item_weekly_history_divider);
        nextWeekTitle = itemView.findViewById(R.id.sol_tv_item_weekly_history_title_next);
        thisWeekTitle = (TextView) itemView.findViewById(R.id.sol_tv_this_week);
        rootView = (LinearLayout) itemView.findViewById(R.id.sol_fl_RootView);

        thisWeekList.setLayoutManager(new LinearLayoutManager(context));
        // Both week lists use the same adapter class, told apart by the last argument: 0 for this
        // week and 1 for next week.
        thisWeekAdapter = new WeekReportIndexAdapter(context, null, 0);
        thisWeekList.setAdapter(thisWeekAdapter);

        nextWeekList.setLayoutManager(new LinearLayoutManager(context));
        nextWeekAdapter = new WeekReportIndexAdapter(context, null, 1);
        nextWeekList.setAdapter(nextWeekAdapter);

        replyList.setLayoutManager(new LinearLayoutManager(context));
        replyAdapter = new WeekReplyAdapter(null);
        replyList.setAdapter(replyAdapter);
    }

    public void bind(WeeklyItemDetail body) {
        //UI控制，动态隐显
        if (body.getCurrent_week_details() == null || body.getCurrent_week_details().size() < 1) {
            thisWeekTitle.setVisibility(View.GONE);
            thisWeekList.setVisibility(View.GONE);
        } else {
            thisWeekTitle.setVisibility(View.VISIBLE);
            thisWeekList.setVisibility(View.VISIBLE);
            thisWeekAdapter.setNewData(body.getCurrent_week_details());
        }

        if (body.getNext_week_details() == null || body.getNext_week_details().size() == 0) {
            nextWeekTitle.setVisibility(View.GONE);
            nextWeekList.setVisibility(View.GONE);
        } else {
            nextWeekTitle.setVisibility(View.VISIBLE);
            nextWeekList.setVisibility(View.VISIBLE);
            nextWeekAdapter.setNewData(body.getNext_week_details());
        }

        // Replies show together with their divider, and only when the advice list has entries.
        if (body.getAdvice() == null || body.getAdvice().size() <= 0) {
            divider.setVisibility(View.GONE);
            replyList.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            replyList.setVisibility(View.VISIBLE);
            replyAdapter.setNewData(body.getAdvice());
        }

        // Each date drops its first five characters. A null date gives an empty side, so two null
        // dates produce just "-".
        String timeTextStr = String.format(Locale.SIMPLIFIED_CHINESE, "%s-%s",
                (body.getStart_date() == null) ? "" : body.getStart_date().substring(5, body.getStart_date().length()),
                (body.getEnd_date() == null) ? "" : body.getEnd_date().substring(5, body.getEnd_date().length()));

        // True when at least one of the two week lists has entries. Replies alone do not count.
        boolean hasItem = ((body.getCurrent_week_details() != null && body.getCurrent_week_details().size() > 0)
                || (body.getNext_week_details() != null && body.getNext_week_details().size() > 0));
        boolean thisWeekMeaningful = (body.getCurrent_week_details() != null && body.getCurrent_week_details().size() > 0);
        boolean nextWeekMeaningful = (body.getNext_week_details() != null && body.getNext_week_details().size() > 0);
        //本周和下周都没有内容时隐藏整项
        if (hasItem) {
            rootView.setVisibility(View.VISIBLE);
            rootView.setBackgroundResource(R.drawable.sol_bg_shadow_weekly);
            // These padding values are raw pixels, not converted from dp.
            rootView.setPadding(0,15,0,25);
            timeText.setBackgroundResource(R.mipmap.sol_bg_weekly_history_item_time);
            timeText.setText(timeTextStr);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
