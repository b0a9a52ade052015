/*
 * Fills a RecyclerView with one avatar-and-name cell per chat member, followed by a single
 * trailing add cell. getItemCount reports one more row than the member list. getItemViewType maps
 * every index inside the list to type 0 and the extra last index to type 1, and both
 * onCreateViewHolder and onBindViewHolder branch on those two codes. Tapping a member avatar opens
 * that user's profile. Tapping the add cell builds a two-person preselected member list and starts
 * PickGroupMemberActivity for a result.
 */
package com.easemob.easeui.ui.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.ui.custom.activities.PickGroupMemberActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingAdapter extends RecyclerView.Adapter {

    /**
     * Member rows; their count decides where the add cell sits, and every bind reads from this
     * list by position.
     */
    private List<EaseUser> mData;
    private Context mContext;

    /**
     * Preselected members for the group picker; the same list is cleared and refilled on each tap
     * of the add cell, so repeated taps never pile up entries.
     */
    private ArrayList<CustomContactsUser> users = new ArrayList<>();
    /**
     * Username of the other party in this chat, added as the second preselected member.
     */
    private String mToChatUsername;

    public ChatSettingAdapter(Context context, List<EaseUser> data, String username) {
        mContext = context;
        mData = data;
        this.mToChatUsername = username;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes match getItemViewType: 0 is a member cell, 1 is the add cell; any other code
        // falls through to null.
        if (viewType == 0) {
            return new ChatSettingSingleViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_chat_setting_single, parent, false));
        } else if (viewType == 1) {
            return new ChatSettingAddViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_chat_setting_add, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Runs on every bind before the type branches, for both cell kinds.
        UEMAgent.addRecyclerViewClick(holder);
        if (getItemViewType(position) == 0) {
            ChatSettingSingleViewHolder singleViewHolder = (ChatSettingSingleViewHolder) holder;
            // An empty sNickName selects getNick(false); otherwise getNick(true) is shown.
            if (TextUtils.isEmpty(mData.get(position).getsNickName())) {
                singleViewHolder.mTVName.setText(mData.get(position).getNick(false));
            } else {
                singleViewHolder.mTVName.setText(mData.get(position).getNick(true));
            }
            if (mData != null) {
                // Glide loads the avatar through a circle transform; the placeholder is the female
                // icon when getSex() is 2 and the male icon for any other value.
                Glide.with(mContext).load(mData.get(position).getAvatar()).placeholder(mData.get(position)
                        .getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                        .transform(new GlideCircleTransform(mContext))//使用GlideCircleTransform做图片转换
                        .into(singleViewHolder.mImageView);
            }
            singleViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // Uses the position captured when this holder was bound.
                    IMHelper.getInstance().goUserProfile(mContext, mData.get(position).getUsername());
                }
            });
        }
        if (getItemViewType(position) == 1) {
            ChatSettingAddViewHolder addViewHolder = (ChatSettingAddViewHolder) holder;
            addViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // Resets the list to exactly two entries, the current user then the chat
                    // partner, matching the allCount of 2 sent in the intent.
                    if (users != null) {
                        users.clear();
                        users.add(EaseUserUtils.getEmployeeByName(mContext, IMHelper.getInstance().getCurrentUsernName()));
                        users.add(EaseUserUtils.getEmployeeByName(mContext, mToChatUsername));
                    }
                    ((Activity) mContext).startActivityForResult((new Intent(mContext, PickGroupMemberActivity.class).putExtra("groupName", "发起群聊").putExtra("members", users).putExtra("allCount", 2)), 1111);
                }
            });
        }
    }

    public class ChatSettingSingleViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTVName;

        public ChatSettingSingleViewHolder(View itemView) {
            super(itemView);
            this.mImageView = (ImageView) itemView.findViewById(R.id.iv);
            this.mTVName = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public class ChatSettingAddViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ChatSettingAddViewHolder(View itemView) {
            super(itemView);
            this.mImageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 members give 4 rows, positions 0–2 of type 0 and position 3 of type 1; an
        // empty list gives one row, the add cell alone.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : 1;
    }
}
