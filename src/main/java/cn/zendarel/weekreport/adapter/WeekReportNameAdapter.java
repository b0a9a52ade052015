/*
 * Shows a grouped list of users, each group a header row followed by its members, and tracks which
 * users are picked as report receivers. getItemCount rebuilds headerPositions, which
 * getItemViewType and bindItem then read, so these lookups rely on the list having been recounted
 * after any change to mData. Tapping a member toggles its selected flag and adds or removes a
 * matching receiver in selectedReceivers. That list starts as a copy of the cached report's
 * receive list and is read back through getSelectedReceivers.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.bean.WeeklyUserInfoSort;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportCache;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class WeekReportNameAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<WeeklyUserInfoSort> mData;
    /**
     * Flat positions of each group's header row, rebuilt by every getItemCount call; e.g. groups
     * of 2 and 3 members give [0, 3].
     */
    private List<Integer> headerPositions = new ArrayList<>();
    private List<WeeklyItemDetail.ReceiveUserInfo> selectedReceivers;

    public WeekReportNameAdapter(Context mContext, List<WeeklyUserInfoSort> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // 初始已选成员
        List<WeeklyItemDetail.ReceiveUserInfo> selected =
                WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list();
        // A new list is filled from the cached receivers, so adding or removing here never alters
        // the cached report's list object.
        selectedReceivers = new ArrayList<>();
        if (selected != null)
            selectedReceivers.addAll(selected);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindItem((UserBaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /***
     * 单元项
     */
    class UserItemViewHolder extends UserBaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView nameView;
        ImageView selectView;

        UserItemViewHolder(View itemView, int type) {
            super(itemView, type);

            // Header rows get the same listeners; for them, onClick only rebinds the list.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            if (type != 1) {
                nameView = (TextView) itemView.findViewById(R.id.sol_tv_item_week_report_to_whom);
                selectView = (ImageView) itemView.findViewById(R.id.sol_img_week_report_select);
            }
        }

        @Override
        public void bindUserInfo(WeeklyUserInfo weeklyUserInfo, int index) {
            if (type == 0) {
                nameView.setText(weeklyUserInfo.getUser_name());
                selectView.setImageResource(weeklyUserInfo.isSelected() ?
                        R.mipmap.sol_icon_selected_weekly : R.mipmap.sol_icon_unselected_weekly);
            }
        }

        @Override
        public void bindTitle(String title) {
            if (type == 1) {
                ((TextView) itemView).setText(title);
            }
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            int[] pos = resolvePosition(getAdapterPosition());
            if (type == 0) {
                WeeklyUserInfo weeklyUserInfo = mData.get(pos[0])
                        .getList().get(pos[1]);
                weeklyUserInfo.setSelected(!weeklyUserInfo.isSelected());

                // 已选成员添加或移除(同一用户只能存在一个)
                if (weeklyUserInfo.isSelected()) {
                    // 成员添加
                    boolean isSelected = false;
                    // A receiver is added only if none with the same user name exists, so each
                    // user appears at most once.
                    if (selectedReceivers.size() != 0) {
                        for (WeeklyItemDetail.ReceiveUserInfo ri : selectedReceivers) {
                            if (ri.getReceive_user_name().equals(weeklyUserInfo.getUser_name())) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (!isSelected) {
                            WeeklyItemDetail.ReceiveUserInfo receiveUserInfo =
                                    new WeeklyItemDetail.ReceiveUserInfo();
                            receiveUserInfo.setReceive_user_name(weeklyUserInfo.getUser_name());
                            receiveUserInfo.setReceive_user_id(weeklyUserInfo.getUser_id());
                            receiveUserInfo.setReceive_user_nick_namet(
                                    weeklyUserInfo.getUser_nick_name());
                            selectedReceivers.add(receiveUserInfo);
                        }
                    } else {
                        WeeklyItemDetail.ReceiveUserInfo receiveUserInfo =
                                new WeeklyItemDetail.ReceiveUserInfo();
                        receiveUserInfo.setReceive_user_name(weeklyUserInfo.getUser_name());
                        receiveUserInfo.setReceive_user_id(weeklyUserInfo.getUser_id());
                        receiveUserInfo.setReceive_user_nick_namet(
                                weeklyUserInfo.getUser_nick_name());
                        selectedReceivers.add(receiveUserInfo);
                    }
                } else {
                    // 成员移除
                    if (selectedReceivers.size() > 0) {
                        // Removal matches on user id rather than name and removes only the first
                        // match; breaking right after remove keeps the for-each iterator from
                        // advancing over the changed list.
                        for (WeeklyItemDetail.ReceiveUserInfo ri : selectedReceivers) {
                            if ((ri.getReceive_user_id()).equals(weeklyUserInfo.getUser_id())) {
                                selectedReceivers.remove(ri);
                                break;
                            }
                        }
                    }
                }
            }
            // Runs for header and member taps alike; on rebind, icons are redrawn from each user's
            // selected flag.
            notifyDataSetChanged();
        }

        @Override
        public boolean onLongClick(View v) {
            UEMAgent.onLongClick(v);
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        }
    }

    /**
     * Counts one row per group plus its members, treating a null member list as empty, and records
     * each header position along the way; e.g. groups of 2 and 3 give 7 rows.
     */
    @Override
    public int getItemCount() {
        int i = 0;
        if (mData != null) {
            headerPositions.clear();
            for (cn.zendarel.weekreport.bean.WeeklyUserInfoSort data :
                    mData) {
                headerPositions.add(i);
                i++;
                i += (data.getList() == null ? 0 : data.getList().size());
            }
        }
        return i;
    }

    /**
     * 头条目
     *
     * @param position 条目位置
     * @return 头标题为1，否则为0
     */
    @Override
    public int getItemViewType(int position) {
        // Relies on headerPositions from the latest getItemCount call; any position not in it is a
        // member row.
        return headerPositions.contains(position) ? 1 : 0;
    }

    public List<WeeklyItemDetail.ReceiveUserInfo> getSelectedReceivers() {
        return selectedReceivers;
    }

    public UserBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View viewItem;
        if (viewType == 0) {
            viewItem = LayoutInflater.from(mContext)
                    .inflate(R.layout.sol_item_week_report_name, parent, false);
        } else {
            viewItem = LayoutInflater.from(mContext)
                    .inflate(R.layout.sol_item_week_report_name_index, parent, false);
        }
        return new UserItemViewHolder(viewItem, viewType);
    }

    /**
     * 根据全索引位置，还原出组和项的位置（按顺序）
     *
     * @param pos 全索引位置
     * @return 组和项的位置 int[2]，其中
     * int[0]-组index
     * int[1]-项index
     */
    public int[] resolvePosition(int pos) {
        // First finds the group by adding each group's header and members until the running total
        // passes pos, then subtracts the rows of earlier groups and the group's own header. With
        // groups of 2 and 3, pos 5 reaches a total of 7 in group 1, the earlier rows count 3, and
        // the item index is 5 - 3 - 1 = 1.
        int[] ret = new int[2];
        int total = 0;

        for (int i = 0; i < mData.size(); i++) {
            total++;
            List<WeeklyUserInfo> list = mData.get(i).getList();
            if (list != null) {
                total += list.size();
            }

            if (total > pos) {
                ret[0] = i;
                break;
            }
        }

        int count = 0;
        for (int i = 0; i < ret[0]; ++i) {
            List<WeeklyUserInfo> list = mData.get(i).getList();
            count += (list == null ? 0 : list.size()) + 1;
        }

        // A header position yields -1 here, e.g. pos 3 gives 3 - 3 - 1; onClick uses the result
        // only for member rows.
        ret[1] = pos - count - 1;
        return ret;
    }

    public void bindItem(UserBaseViewHolder holder, int position) {
        int index = 0;
        // Scans headers from the end for the last one at or before position, which is the group
        // that owns the row; e.g. position 5 with headers [0, 3] picks group 1.
        for (int i = headerPositions.size() - 1; i >= 0; i--) {
            if (headerPositions.get(i) <= position) {
                index = i;
                break;
            }
        }
        if (getItemViewType(position) == 1) {
            holder.bindTitle(
                    mData.get(index).getNumber()
            );
        } else {
            // The member index skips the header row: position 5 under header 3 gives 5 - 3 - 1 =
            // 1.
            int memberIndex = position - headerPositions.get(index)-1;
            holder.bindUserInfo(mData.get(index).getList().get(memberIndex), memberIndex);
        }
    }
}
