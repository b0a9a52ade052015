/*
 * Backs a RecyclerView of timed messages, each a TimingListBean.ListBean whose push flag is used
 * as the view type. Flag 0 uses the wait-send layout, 1 the has-send layout and 2 a divider
 * layout. The first two bind the same way: recipient name looked up from the target id, a badge
 * from the push type, the formatted push time and the content. Tapping either kind opens
 * TimingDetailActivity for the item's id, and refresh swaps in a new list and rebinds everything.
 */
package com.easemob.easeui.timing.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.timing.ui.TimingDetailActivity;
import com.easemob.easeui.timing.ui.TimingListActivity;
import com.easemob.easeui.timing.ui.bean.TimingListBean;
import com.easemob.easeui.utils.EaseUserUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class TimingListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Indexes in this list are the adapter positions; getItemViewType and every bind read items
     * from it.
     */
    private List<TimingListBean.ListBean> mListData;

    public TimingListAdapter(Context context, List<TimingListBean.ListBean> listData) {
        this.mContext = context;
        this.mListData = listData;

    }

    /**
     * First clears the list held so far, which is the caller's list object, unless it is the same
     * object as the new list. Then it keeps the new
     * list by reference and rebinds every row.
     */
    public void refresh(List<TimingListBean.ListBean> listData) {
        if (this.mListData != listData) {
            this.mListData.clear();
        }
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Flags 0 and 1 get their own content layouts; 2 inflates a divider that needs no binding.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {//待发送
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_timing_wait_send, viewGroup, false);
            viewHolder = new WaitSendViewHolder(view);
        } else if (viewType == 1) {//已发送
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_timing_has_send, viewGroup, false);
            viewHolder = new HasSendViewHolder(view);
        } else if (viewType == 2) {//分割
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_timing_divider, viewGroup, false);
            viewHolder = new DividerViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        UEMAgent.addRecyclerViewClick(viewHolder);
        if (getItemViewType(position) == 0) {
            WaitSendViewHolder waitSendViewHolder = (WaitSendViewHolder) viewHolder;
            // 拿到接收者名字
            String customerId = mListData.get(position).getTargetId();
            CustomContactsUser mCustomer=EaseUserUtils.getEmployeeById(mContext, Integer.valueOf(customerId));
            // When no employee matches, the name view keeps whatever text it already had.
            if(mCustomer!=null) {
                waitSendViewHolder.mTVName.setText(mCustomer.getName());
            }
            // 根据推送类型区分(4:会话，其他:短信)
            waitSendViewHolder.mTVPushType.setText(mListData.get(position).getPushType() == 4 ? "会话" : "短信");
            // The background uses the same push-type test as the label, so type 4 gets the
            // conversation background and any other type the SMS one.
            waitSendViewHolder.mTVPushType.setBackgroundResource(mListData.get(position).getPushType() == 4 ? R.drawable.bg_timing_conversation : R.drawable.bg_timing_sms);

            waitSendViewHolder.mTVTime.setText(TimingListActivity.timeStampToString(mListData.get(position).getPushTime()));
            waitSendViewHolder.mTVContent.setText(mListData.get(position).getContent());

            // Opens the detail screen with this item's id under the key "id"; position is the
            // bind-time index, which stays current because refresh rebinds every row.
            waitSendViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    Intent intent = new Intent(mContext, TimingDetailActivity.class);
                    intent.putExtra("id", mListData.get(position).getId());
                    mContext.startActivity(intent);
                }
            });

        }
        // The same binding as the wait-send row, applied to the has-send holder's views.
        if (getItemViewType(position) == 1) {
            HasSendViewHolder hasSendViewHolder = (HasSendViewHolder) viewHolder;
            // 拿到接收者名字
            String customerId = mListData.get(position).getTargetId();
            // Same numeric target-id requirement as in the wait-send branch.
            CustomContactsUser mCustomer=EaseUserUtils.getEmployeeById(mContext, Integer.valueOf(customerId));
            if(mCustomer!=null) {
                hasSendViewHolder.mTVName.setText(mCustomer.getName());
            }
            // 根据推送类型区分(4:会话，其他:短信)
            hasSendViewHolder.mTVPushType.setText(mListData.get(position).getPushType() == 4 ? "会话" : "短信");
            hasSendViewHolder.mTVPushType.setBackgroundResource(mListData.get(position).getPushType() == 4 ?R.drawable.bg_timing_conversation :R.drawable.bg_timing_sms);

            hasSendViewHolder.mTVTime.setText(TimingListActivity.timeStampToString(mListData.get(position).getPushTime()));
            hasSendViewHolder.mTVContent.setText(mListData.get(position).getContent());

            hasSendViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    Intent intent = new Intent(mContext, TimingDetailActivity.class);
                    intent.putExtra("id", mListData.get(position).getId());
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The push flag doubles as the view type, so it must be 0, 1 or 2 to match a case in
        // onCreateViewHolder.
        return mListData.get(position).getPushFlag();
    }

    /**
     * Caches the name, push-type badge, time, content and container views of a wait-send row.
     */
    public class WaitSendViewHolder extends RecyclerView.ViewHolder {
        TextView mTVName;
        TextView mTVPushType;
        TextView mTVTime;
        TextView mTVContent;
        RelativeLayout mRelativeLayout;

        public WaitSendViewHolder(View itemView) {
            super(itemView);
            mTVName = (TextView) itemView.findViewById(R.id.tv_name);
            mTVTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTVPushType = (TextView) itemView.findViewById(R.id.tv_push_type);
            mTVContent = (TextView) itemView.findViewById(R.id.tv_content);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    /**
     * The same views as WaitSendViewHolder, looked up in the has-send layout.
     */
    public class HasSendViewHolder extends RecyclerView.ViewHolder {
        TextView mTVName;
        TextView mTVPushType;
        TextView mTVTime;
        TextView mTVContent;
        RelativeLayout mRelativeLayout;

        public HasSendViewHolder(View itemView) {
            super(itemView);
            mTVName = (TextView) itemView.findViewById(R.id.tv_name);
            mTVPushType = (TextView) itemView.findViewById(R.id.tv_push_type);
            mTVTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTVContent = (TextView) itemView.findViewById(R.id.tv_content);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl);

        }
    }

    /**
     * Divider rows carry no data, so this holder only wraps the inflated view.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
