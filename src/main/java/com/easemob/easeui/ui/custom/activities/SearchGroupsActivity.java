package com.easemob.easeui.ui.custom.activities;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/** The user's groups whose name holds the search text ("data", any case); a tap opens the group chat. */
public class SearchGroupsActivity extends SimpleListActivity<EMGroup> {
    @Override
    protected int getTitleRes() {
        return R.string.ease_search_groups;
    }

    @Override
    protected List<EMGroup> loadItems() {
        List<EMGroup> found = new ArrayList<>();
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            if (group.getGroupName() != null && group.getGroupName().toLowerCase().contains(query().toLowerCase())) {
                found.add(group);
            }
        }
        return found;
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
