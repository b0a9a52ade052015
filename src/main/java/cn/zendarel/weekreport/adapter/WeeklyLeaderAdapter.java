/*
 * Feeds a RecyclerView with a leader's weekly-report list. Position 0 is a date row, followed by
 * up to two member rows (members who have not committed and members on leave), the focused
 * reports, an expand row with the other reports below it once expanded, and a trailing load-more
 * row. getItemCount, getItemViewType, getDataIndex, getItem, isHeaderPosition and the bind checks
 * each recompute this layout from the same has* flags and list sizes, so they must change
 * together. The setters store lists and flags without notifying the RecyclerView. Paging state
 * lives in loadMoreLoading/Available/Enabled plus the status held by the LoadMoreView, and is
 * advanced on bind by checkLoadMore and by the loadMore* methods.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * Description 周报领导适配器
 */
public class WeeklyLeaderAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and the
     * typed onBindViewHolder.
     */
    private final int TYPE_TIME = 2;
    private final int TYPE_MEMBERS_FOCUS = 3;
    private final int TYPE_LEADER_FOCUS = 1;
    private final int TYPE_LEADER_UNFOCUS = 6;
    private final int TYPE_MEMBERS_VACATION = 4;// 正在请假
    private final int TYPE_CLICK_UNFOCUS = 5;
    private final int TYPE_LOAD_MORE = 7;

    /**
     * Passed to every WeeklyLeaderHolder created here.
     */
    private boolean editable;
    private com.chad.library.adapter.base.loadmore.LoadMoreView loadMoreView;
    private com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener loadMoreListener;
    /**
     * True from the moment checkLoadMore asks loadMoreListener for a page until loadMoreComplete,
     * loadMoreFail or loadMoreEnd; it stops a second request while one is pending.
     */
    private boolean loadMoreLoading;
    /**
     * Cleared by loadMoreEnd; when the end view is gone as well, getLoadMoreViewCount drops the
     * load-more row.
     */
    private boolean loadMoreAvailable;
    private boolean loadMoreEnabled;
    /**
     * Number of rows before the last that may trigger loading early; at 0 only binding the last
     * row requests a page.
     */
    private int prefetchCount = 0;

    private Context mContext;
    private List<WeeklyItemDetail> focusData;
    private List<WeeklyItemDetail> unfocusData;
    private List<WeeklyUserInfo> focusUncommitMembers;
    private List<WeeklyUserInfo> vacationMembers;
    private String startDate, endDate;
    /**
     * Set in the setters as "list non-null and non-empty"; the layout methods test these flags
     * rather than the lists.
     */
    private boolean hasFocusData, hasUnfocusData;
    private boolean hasFocusUncommitMembers;
    private boolean hasVacationMembers;
    /**
     * Whether the other reports show under the expand row; it only matters when focus data exists,
     * because without it the other reports are listed directly.
     */
    private boolean unfocusExpanded;
    /**
     * Name view of the first report row, recorded on bind and read by getFocusedItemY.
     */
    private View focusedItemView;
    private OnWeeklyLeaderListener listener;
    /**
     * Handed to each report holder on bind; -1 until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    public interface OnWeeklyLeaderListener {
        void onUnfocusExpanded(boolean isExpanded);

        void onItemClick(WeeklyLeaderAdapter adapter, int position, View view);

        boolean onItemLongClick(WeeklyLeaderAdapter adapter, int position, View view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The raw override casts to BaseViewHolder and hands off to the typed overload below,
        // which does the binding.
        UEMAgent.addRecyclerViewClick(viewHolder);
        this.onBindViewHolder((com.chad.library.adapter.base.BaseViewHolder) viewHolder, i );
    }

    public WeeklyLeaderAdapter(Context mContext, boolean editable) {
        this.mContext = mContext;
        this.editable = editable;
    }

    public void setListener(OnWeeklyLeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Both branches redraw all rows, so each report holder rebinds with the new selection.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if (position > 0) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void setFocusData(List<WeeklyItemDetail> focusData) {
        hasFocusData = (focusData != null && focusData.size() != 0);
        if (hasFocusData) {
            // Evaluates to false, so a non-empty focus list collapses the other reports back
            // behind the expand row.
            unfocusExpanded = unfocusExpanded && false;
        }
        this.focusData = focusData;

        // Re-arms paging for the new data: not loading, more available, status 1 (default), so the
        // next bind of the last row can request again. Applies only once a listener and load-more
        // view are set and paging is enabled.
        if (loadMoreListener != null && loadMoreView != null && loadMoreEnabled) {
            loadMoreAvailable = true;
            loadMoreEnabled = true;
            loadMoreLoading = false;
            loadMoreView.setLoadMoreStatus(1); // default
        }
        if (focusData != null) {
            for (int i = 0; i < focusData.size(); i++) {
                Log.i("WeeklyLeader", "setFocusData: " + focusData.get(i).toString());
            }
        }
    }

    public void setUnfocusData(List<WeeklyItemDetail> unfocusData) {
        hasUnfocusData = (unfocusData != null && unfocusData.size() != 0);
        this.unfocusData = unfocusData;
        if (unfocusData != null) {
            for (int i = 0; i < unfocusData.size(); i++) {
                Log.i("WeeklyLeader", "setUnfocusData: " + unfocusData.get(i).toString());
            }
        }
    }

    public void setFocusUncommitMembers(List<WeeklyUserInfo> members) {
        // Set to true on every call, even for a null or empty list, so from then on the member row
        // at position 1 is counted.
        hasFocusUncommitMembers = true;
        this.focusUncommitMembers = members;
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                Log.i("WeeklyLeader", "setFocusUncommitMembers: " + members.get(i).toString());
            }
        }
    }

    public void setVacationMembers(List<WeeklyUserInfo> members) {
        hasVacationMembers = (members != null && members.size() != 0);
        this.vacationMembers = members;
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                Log.i("WeeklyLeader", "setVacationMembers: " + members.get(i).toString());
            }
        }
    }

    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public com.chad.library.adapter.base.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        com.chad.library.adapter.base.BaseViewHolder holder = null;
        switch (i) {
            case TYPE_TIME:
                // The date row is a bare TextView; its bind case does nothing.
                holder = new com.chad.library.adapter.base.BaseViewHolder(new TextView(mContext));
                break;

            case TYPE_LEADER_FOCUS:
            case TYPE_LEADER_UNFOCUS:
                // Both report types share one holder and layout; the adapter's listener is
                // attached so item clicks and long clicks reach it.
                WeeklyLeaderHolder leaderHolder = new WeeklyLeaderHolder(mContext, getItemView(R.layout.sol_item_weekly_leader, viewGroup), editable);
                holder = leaderHolder;
                leaderHolder.setListener(listener);
                break;

            // Expanding or collapsing a member list redraws every row through
            // onFocusMembersChanged.
            case TYPE_MEMBERS_FOCUS:
                // 0: members who have not committed
                holder = new WeeklyLeaderMembersHolder(mContext, getItemView(R.layout.sol_layout_weekly_members, viewGroup), 0,
                        isExpanded -> onFocusMembersChanged(isExpanded));

                break;

            case TYPE_MEMBERS_VACATION:
                // 1: members on leave
                holder = new WeeklyLeaderMembersHolder(mContext, getItemView(R.layout.sol_layout_weekly_members, viewGroup), 1,
                        isExpanded -> onVacationMembersChanged(isExpanded));

                break;

            case TYPE_CLICK_UNFOCUS:
                holder = new UnfocusClickHolder(getItemView(R.layout.sol_item_weekly_leader_click_unfocus, viewGroup));
                break;
            case TYPE_LOAD_MORE:
                // The load-more row uses the LoadMoreView's layout, so setLoadMoreView must be
                // called before this type can appear.
                holder = new com.chad.library.adapter.base.BaseViewHolder(getItemView(loadMoreView.getLayoutId(), viewGroup));
                // Forces the row to the full screen width.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtil.getScreeWidth(mContext), RecyclerView.LayoutParams.WRAP_CONTENT));
                holder.itemView.setOnClickListener(v -> {
                    UEMAgent.onClick(v);
                    // Tapping the row acts only when the last load failed.
                    onLoadMoreViewClick(v);
                });
                break;
        }
        return holder;
    }

    private void onFocusMembersChanged(boolean isExpanded) {
        notifyDataSetChanged();
    }

    private void onVacationMembersChanged(boolean isExpanded) {
        notifyDataSetChanged();
    }

    private void onLoadMoreViewClick(View v) {
        // 3: load failed
        if(loadMoreView.getLoadMoreStatus() == 3) {
            // Resets the status to default and rebinds the row; that bind runs checkLoadMore,
            // which sees status 1 and requests the page again.
            notifyLoadMoreToLoading();
        }
    }

    public WeeklyItemDetail getItem(int position) {
        int focusMemberOffset = hasVacationMembers ? 1 : 0;
        // Offset is the first position past the focus block. Example: one member row, 3 focus
        // items: offset = 0 + 1 + 1 + 3 = 5.
        int offset = focusMemberOffset + 1 + (hasFocusUncommitMembers ? 1 : 0) + (focusData == null ? 0 : focusData.size());
        int index = getDataIndex(position);
        // Positions at or after the offset read unfocusData; getDataIndex skips the expand row.
        // With the example above and 2 other reports expanded, position 6 gives
        // unfocusData.get(0).
        return offset <= position ? unfocusData.get(index) : focusData.get(index);
    }

    public boolean isHeaderPosition(int position) {
        int focusMemberOffset = (hasVacationMembers ? 1 : 0) + 1 + (hasFocusUncommitMembers ? 1 : 0);
        // True for the date row, member rows and focused report rows; with one member row and 3
        // focus items, positions 0 to 4.
        return position < (focusData == null ? 0 : focusData.size()) + focusMemberOffset;
    }

    private View getItemView(int layoutId, ViewGroup parent) {
        // Inflated without attaching, so RecyclerView can add the view itself.
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    public void onBindViewHolder(com.chad.library.adapter.base.BaseViewHolder viewHolder, int i) {
        UEMAgent.addRecyclerViewClick(viewHolder);
        // Runs before binding, so binding a row near the end may start a page request.
        checkLoadMore(i);

        switch (getItemViewType(i)) {
            case TYPE_LEADER_FOCUS:
                if (viewHolder instanceof WeeklyLeaderHolder) {
                    WeeklyItemDetail data = focusData.get(getDataIndex(i));
                    ((WeeklyLeaderHolder) viewHolder).bind(data, selectedPosition);
                    // The header count equals the position of the first report row; that row's
                    // holder releases resources and its name view becomes focusedItemView. With
                    // both member rows the first report row is at 3.
                    if (viewHolder.getAdapterPosition() == (!hasVacationMembers ? 0 : 1) + (hasFocusUncommitMembers ? 1 : 0) + 1) {
                        ((WeeklyLeaderHolder) viewHolder).releaseResources();
                        focusedItemView = ((WeeklyLeaderHolder) viewHolder).getNameView();
                    }
                }
                break;

            case TYPE_MEMBERS_FOCUS:
                if (viewHolder instanceof WeeklyLeaderMembersHolder) {
                    // When the on-leave row also exists, the not-committed row is hidden with no
                    // margin, so only the on-leave row at position 2 shows; otherwise this row
                    // keeps a 10 dp gap below.
                    if (!hasVacationMembers) {
                        ((RecyclerView.LayoutParams) ((WeeklyLeaderMembersHolder) viewHolder).itemView.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(mContext, 10.0F);
                    } else {
                        ((RecyclerView.LayoutParams) ((WeeklyLeaderMembersHolder) viewHolder).itemView.getLayoutParams()).bottomMargin = 0;
                        ((WeeklyLeaderMembersHolder) viewHolder).itemView.setVisibility(View.GONE);
                    }
                    ((WeeklyLeaderMembersHolder) viewHolder).setMembers(focusUncommitMembers);
                }
                break;

            case TYPE_MEMBERS_VACATION:
                if (viewHolder instanceof WeeklyLeaderMembersHolder) {
                    ((RecyclerView.LayoutParams) ((WeeklyLeaderMembersHolder) viewHolder).itemView.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(mContext, 10.0F);
                    ((WeeklyLeaderMembersHolder) viewHolder).setMembers(vacationMembers);
                }
                break;
            case TYPE_LEADER_UNFOCUS:
                if (viewHolder instanceof WeeklyLeaderHolder) {
                    WeeklyItemDetail data = unfocusData.get(getDataIndex(i));
                    ((WeeklyLeaderHolder) viewHolder).bind(data, selectedPosition);
                    // Same first-row check as for focused reports; it matches here when there is
                    // no focus data and other reports start the body.
                    if (viewHolder.getAdapterPosition() == (!hasVacationMembers ? 0 : 1) + (hasFocusUncommitMembers ? 1 : 0) + 1) {
                        ((WeeklyLeaderHolder) viewHolder).releaseResources();
                        focusedItemView = ((WeeklyLeaderHolder) viewHolder).getNameView();
                    }
                }
                break;

            case TYPE_LOAD_MORE:
                loadMoreView.convert(viewHolder);
                break;

            case TYPE_TIME:
                break;
        }
    }

    private int getDataIndex(int i) {
        int dataIndex = 0;
        // Number of rows before the first report: the date row plus any member rows.
        int offset = 1 + (hasFocusUncommitMembers ? 1 : 0) + (!hasVacationMembers ? 0 : 1);
        if (offset <= i) {
            int position = i - offset;
            if (hasFocusData && position < focusData.size()) {
                dataIndex = position;
            } else if (hasUnfocusData && position - (hasFocusData? focusData.size() + 1 : 0) < unfocusData.size()) {
                dataIndex = position - (hasFocusData? focusData.size() + 1 : 0);
            }
        }

        // Stays 0 for header rows and for positions past both lists.
        return dataIndex;
    }

    @Override
    public int getItemCount() {

        int count = 0;
        // With both lists empty there are no rows at all, not even the date or load-more row.
        if (hasFocusData || hasUnfocusData) {
            count = 1; // 第一行时间

            if (hasFocusUncommitMembers) {
                count++;
            }

            if (hasVacationMembers) {
                count++;
            }

            if (hasFocusData) {
                count += focusData.size();
            }

            if (hasUnfocusData) {
                if (hasFocusData) {
                    count++; // 展开/收起 行
                    // When collapsed, only the expand row is counted.
                    if (unfocusExpanded) {
                        count += unfocusData.size();
                    }
                } else {
                    count += unfocusData.size();
                }
            }
            // Example: one member row, 3 focus items, 2 other reports expanded, paging on: 1 + 1 +
            // 3 + 1 + 2 + 1 = 9 rows.
            count += getLoadMoreViewCount();
        }

        return count;
    }

    @Override
    public int getItemViewType(int i) {
        int type = 0;
        int timePosIndex = 0;
        if (i == timePosIndex) {
            return TYPE_TIME;
        } else {
            int offset = 1 + (hasFocusUncommitMembers ? 1 : 0);
            // Body rows start after the date row and every member row present.
            int itemTypeOffset = offset + (hasVacationMembers ? 1 : 0);
            if (itemTypeOffset <= i) {
                // BODY 内容
                int position = i - itemTypeOffset;
                // Order inside the body: focused reports, then the expand row at index
                // focusData.size(), then other reports, then load-more. With the 9-row example,
                // position 8 gives body index 6, which is past 3, not 3, and 6 - 4 = 2 is not
                // below 2, so it is the load-more row.
                if (hasFocusData && position < focusData.size()) {
                    return TYPE_LEADER_FOCUS;
                } else if (hasFocusData && hasUnfocusData && position == focusData.size()) {
                    // 展开/收起
                    return TYPE_CLICK_UNFOCUS;
                }  else if ((unfocusExpanded || !hasFocusData) && hasUnfocusData && position - (hasFocusData ? focusData.size() + 1 : 0) < unfocusData.size()) {
                    return TYPE_LEADER_UNFOCUS;
                } else {
                    // 进入加载更多
                    return TYPE_LOAD_MORE;
                }
            } else if (i == 1) {
                // Reached only when position 1 is below the body: it is the not-committed row if
                // present, otherwise the on-leave row.
                if (hasFocusUncommitMembers) {
                    return TYPE_MEMBERS_FOCUS;
                } else if (hasVacationMembers) {
                    return TYPE_MEMBERS_VACATION;
                }
            }
            else if(i == 2)
            {
                // Position 2 is a header only when both member rows exist.
                if(hasVacationMembers)
                    return TYPE_MEMBERS_VACATION;
            }
        }
        return type;
    }

    private void checkLoadMore(int position) {
        // Without a load-more row there is nothing to trigger.
        boolean loadMoreEnd = getLoadMoreViewCount() == 0;
        if (!loadMoreEnd) {
            // With prefetchCount 0 and 9 rows, only binding position 8 qualifies.
            if (position >= getItemCount() - prefetchCount - 1) {
                // 1: default, 2: loading
                if (loadMoreView.getLoadMoreStatus() == 1) {
                    // Moves to loading before asking the listener; because this step needs status
                    // 1, rebinding the row during a load does not request again.
                    loadMoreView.setLoadMoreStatus(2);
                    if (!loadMoreLoading && loadMoreEnabled) {
                        loadMoreLoading = true;
                        this.loadMoreListener.onLoadMoreRequested();
                    }
                }
            }
        }
    }

    public int getLoadMoreViewCount() {
        // The row is shown only with a listener, paging enabled and some data, and while more
        // pages are expected or an end view stays visible.
        return (loadMoreListener == null || !loadMoreEnabled) ? 0 :
                ((loadMoreAvailable || !loadMoreView.isLoadEndMoreGone()) && (hasFocusData || hasUnfocusData) ? 1 : 0);

    }

    public void setLoadMoreView(com.chad.library.adapter.base.loadmore.LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        loadMoreEnabled = true;
    }

    public void setOnLoadMoreListener(com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void loadMoreEnd(boolean gone) {
        int loadMoreEnd = getLoadMoreViewCount();
        if (loadMoreEnd == 0) {
            return;
        }
        // Read before loadMoreAvailable is cleared: with gone set, the count drops by one
        // afterwards and the position would then point at the row before.
        int loadMorePosition = getLoadMoreViewPosition();
        loadMoreLoading = false;
        loadMoreAvailable = false;
        loadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(loadMorePosition);
        } else {
            // A visible end view keeps the row count unchanged, so the same last position is
            // refreshed with status 4.
            loadMoreView.setLoadMoreStatus(4); // end
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }
    public void enableLoadMore() {
        // Changes flags only; the LoadMoreView status and the view are left as they are.
        loadMoreEnabled = true;
        loadMoreAvailable = true;
        loadMoreLoading = false;
    }

    /**
     * load more complete
     */
    public void loadMoreComplete() {
        int loadMoreEnd = getLoadMoreViewCount();
        if (loadMoreEnd == 0) {
            return;
        }
        loadMoreLoading = false;
        loadMoreAvailable = true;
        // Back to default so the next bind of the last row can request the following page.
        loadMoreView.setLoadMoreStatus(1); // default
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * load more fail
     */
    public void loadMoreFail() {
        int loadMoreEnd = getLoadMoreViewCount();
        if (loadMoreEnd == 0) {
            return;
        }
        loadMoreLoading = false;
        // Status 3 lets a tap on the row retry through onLoadMoreViewClick.
        loadMoreView.setLoadMoreStatus(3); // fail
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public int getLoadMoreViewPosition() {
        // The load-more row, when present, is always the last row.
        return getItemCount() - 1;
    }

    /**
     * 自动触发下一页
     */
    public void notifyLoadMoreToLoading() {
        // 2: loading
        if (loadMoreView.getLoadMoreStatus() == 2) {
            return;
        }

        // The rebind that follows reaches checkLoadMore with status 1 and starts a request.
        loadMoreView.setLoadMoreStatus(1); // default
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public int getFocusedItemY() {
        int[] locationOnScreen = new int[2];
        if (focusedItemView == null) {
            // Returns 0 until a first report row has been bound.
            return 0;
        }
        focusedItemView.getLocationOnScreen(locationOnScreen);
        // Index 1 holds the y coordinate on screen.
        return locationOnScreen[1];
    }

    /**
     * Holder for the expand row; a click expands the other reports.
     */
    private class UnfocusClickHolder extends com.chad.library.adapter.base.BaseViewHolder implements View.OnClickListener{
        public UnfocusClickHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            // Only expands: once expanded, further clicks do nothing, and only a later non-empty
            // setFocusData collapses it again.
            if (!unfocusExpanded) {
                unfocusExpanded = true;
                if (listener != null) {
                    listener.onUnfocusExpanded(true);
                }

                // Same paging re-arm as in setFocusData, since the load-more row now follows the
                // newly shown reports.
                if (loadMoreListener != null && loadMoreView != null && loadMoreEnabled) {
                    loadMoreAvailable = true;
                    loadMoreEnabled = true;
                    loadMoreLoading = false;
                    loadMoreView.setLoadMoreStatus(1); // default
                }

                // A full refresh is needed because the row count grows by unfocusData.size().
                notifyDataSetChanged();
            }
        }
    }
}
