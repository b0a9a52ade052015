package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;

import com.easemob.easeui.R;
import com.easemob.easeui.model.EMKeywordSearchInfo;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The conversations with messages that hold the search text ("data"), with how many; a tap lists the messages. */
public class SearchConversationActivity extends SimpleListActivity<EMKeywordSearchInfo> {
    @Override
    protected int getTitleRes() {
        return R.string.ease_search_messages;
    }

    @Override
    protected List<EMKeywordSearchInfo> loadItems() {
        Map<String, EMKeywordSearchInfo> infos = getKeywordInfoList(query());
        return infos == null ? new ArrayList<EMKeywordSearchInfo>() : new ArrayList<>(infos.values());
    }

    @Override
    protected String label(EMKeywordSearchInfo info) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(info.getUsername());
        String name = group != null ? group.getGroupName() : EaseUserUtils.getUserInfo(info.getUsername()).getNick();
        return getString(R.string.ease_search_hits, name, info.getCount());
    }

    @Override
    protected void onItemClick(EMKeywordSearchInfo info) {
        startActivity(new Intent(this, SearchConversationDetailActivity.class).putExtra("data", query())
                .putExtra("username", info.getUsername())
                .putExtra("isGroup", EMClient.getInstance().groupManager().getGroup(info.getUsername()) != null));
    }
}
