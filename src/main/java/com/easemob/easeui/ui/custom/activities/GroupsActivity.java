package com.easemob.easeui.ui.custom.activities;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.List;

/** The groups the user is in, read again each time it shows; a tap opens the group chat. */
public class GroupsActivity extends SimpleListActivity<EMGroup> {
    /** The screen while it is open (the app refreshes it when groups change). */
    public static GroupsActivity instance;

    @Override
    public void onResume() {
        instance = this;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    protected int getTitleRes() {
        return R.string.ease_groups;
    }

    @Override
    protected List<EMGroup> loadItems() {
        return EMClient.getInstance().groupManager().getAllGroups();
    }

    @Override
    protected String label(EMGroup group) {
        return group.getGroupName();
    }

    @Override
    protected void onItemClick(EMGroup group) {
        openChat(group.getGroupId(), 2);
    }
}
