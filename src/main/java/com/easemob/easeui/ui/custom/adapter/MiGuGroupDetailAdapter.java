/*
 * Backs a group-detail member grid that shows a capped slice of the members plus, for some users,
 * a trailing add cell. The constructor and refresh copy all of the list or a fixed prefix of it
 * into mData. mAllData keeps the constructor's list for the add cell's size checks. getCount and
 * getItemViewType use the same test, so a public group viewed by someone other than its owner gets
 * no add cell. getView inflates a fresh row on every call.
 */
package com.easemob.easeui.ui.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.custom.activities.PickGroupMemberActivity;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class MiGuGroupDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The shown prefix of the members; getView and getItemViewType index into it.
     */
    private List<EaseUser> mData = new ArrayList<>();
    /**
     * Set only in the constructor; refresh does not replace it, so the add cell's size checks use
     * the constructor's list.
     */
    private List<EaseUser> mAllData = new ArrayList<>();
    private String groupId;
    private EMGroup group;
    /**
     * Lists shorter than this are shown in full; at or above it a fixed prefix is taken.
     */
    private int mMaxSize;

    public MiGuGroupDetailAdapter(Context context, List<EaseUser> data, int maxSize, String groupId, EMGroup group) {
        mContext = context;
        mMaxSize = maxSize;
        mAllData = data;
        if (data != null) {
            mData.clear();
            // For example, with mMaxSize 20 and 25 members, a non-owner of a public group sees 20
            // members and no add cell, while the owner or anyone in a private group sees 19
            // members plus the add cell, still 20 cells.
            if (data.size() < mMaxSize) {
                for (int i = 0; i < data.size(); i++) {
                    mData.add(data.get(i));
                }
            } else {
                if (group.isPublic() && !EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                    for (int i = 0; i < 20; i++) {
                        mData.add(data.get(i));
                    }
                } else {
                    for (int i = 0; i < 19; i++) {
                        mData.add(data.get(i));
                    }
                }
            }
        }
        this.groupId = groupId;
        // The loops above use the group parameter; the field is needed later by refresh, getCount
        // and getItemViewType.
        this.group = group;
    }

    /**
     * Rebuilds mData with the same cap rule as the constructor, then redraws.
     */
    public void refresh(ArrayList<EaseUser> list) {
        if (list != null) {
            mData.clear();
            if (list.size() < mMaxSize) {
                for (int i = 0; i < list.size(); i++) {
                    mData.add(list.get(i));
                }
            } else {
                if (group.isPublic() && !EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                    for (int i = 0; i < 20; i++) {
                        mData.add(list.get(i));
                    }
                } else {
                    for (int i = 0; i < 19; i++) {
                        mData.add(list.get(i));
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Same condition as the add-cell test in getItemViewType; only the other case adds the
        // extra row.
        if (group.isPublic() && !EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            return mData.size();
        } else {
            return mData.size() + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored; each call inflates a new row with no parent.
        View rootView = null;
        int type = getItemViewType(position);
        if (type == 0) {
            rootView = View.inflate(mContext, R.layout.item_chat_setting_single, null);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv);
            TextView textView = (TextView) rootView.findViewById(R.id.tv);
            // An empty sNickName selects getNick(false); otherwise getNick(true).
            if (TextUtils.isEmpty(mData.get(position).getsNickName())) {
                textView.setText(mData.get(position).getNick(false));
            } else {
                textView.setText(mData.get(position).getNick(true));
            }
            if (mData != null) {
                // Circle-cropped avatar; the placeholder is the female icon when getSex() is 2,
                // the male icon otherwise.
                Glide.with(mContext).load(mData.get(position).getAvatar()).placeholder(mData.get(position)
                        .getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                        .transform(new GlideCircleTransform(mContext))//使用GlideCircleTransform做图片转换
                        .into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    IMHelper.getInstance().goUserProfile(mContext, mData.get(position).getUsername());
                }
            });
        } else if (type == 1) {
            rootView = View.inflate(mContext, R.layout.item_chat_setting_add, null);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // Compares the full member count from mAllData, not the shown prefix, against
                    // 1000; below that, the picker starts with request code 1 and the current
                    // total.
                    if (mAllData.size() >= 1000) {
                        PromptUtils.showToastShort(mContext, "单个群组人数已达最大人数限制1000");
                    } else {
                        ((Activity) mContext).startActivityForResult((new Intent(mContext, PickGroupMemberActivity.class).putExtra("groupId", groupId).putExtra("groupName", group.getGroupName())
                                .putExtra("allCount", mAllData.size())), 1);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only for a position past the shown members when the add cell exists; with 19
        // shown members and an owner, position 19 is type 1.
        int type = position >= mData.size()
                && (!group.isPublic() || EMClient.getInstance().getCurrentUser().equals(group.getOwner())) ? 1 : 0;
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two codes, 0 member and 1 add.
        return 2;
    }
}
