package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;

/** Recent conversations to pick from: the group's name and icon, or the other user's. */
public class LatestConversationAdapter extends BasicAdapter<EMConversation> {
    public LatestConversationAdapter(Context context, ArrayList<EMConversation> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMConversation conversation = getItem(position);
        if (conversation.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            return ContactRows.group(mContext, convertView, parent,
                    group == null ? conversation.conversationId() : group.getGroupName());
        }
        return ContactRows.user(mContext, convertView, parent, EaseUserUtils.getUserInfo(conversation.conversationId()));
    }
}
