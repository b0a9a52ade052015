package com.easemob.easeui.ui.custom.activities;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.List;

/** All members of the group of the "groupId" extra; a tap opens the chat with that member. */
public class AllGroupMembersActivity extends SimpleListActivity<String> {
    @Override
    protected int getTitleRes() {
        return R.string.ease_group_members;
    }

    @Override
    protected List<String> loadItems() {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(getIntent().getStringExtra("groupId"));
        if (group == null) {
            EMLog.e("AllGroupMembers", "no group " + getIntent().getStringExtra("groupId"));
            return new ArrayList<>();
        }
        return group.getMembers();
    }

    @Override
    protected String label(String username) {
        return EaseUserUtils.getUserInfo(username).getNick();
    }

    @Override
    protected void onItemClick(String username) {
        if (!username.equals(EMClient.getInstance().getCurrentUser())) {
            openChat(username, 1);
        }
    }
}
