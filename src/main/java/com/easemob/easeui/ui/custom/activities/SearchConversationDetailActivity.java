package com.easemob.easeui.ui.custom.activities;

import android.text.format.DateFormat;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * The messages of one conversation ("username", a group where "isGroup") that hold the search text
 * ("data"), newest first; a tap opens the conversation.
 */
public class SearchConversationDetailActivity extends SimpleListActivity<EMMessage> {
    @Override
    protected int getTitleRes() {
        return R.string.ease_search_messages;
    }

    private boolean isGroup() {
        return getIntent().getBooleanExtra("isGroup", false);
    }

    @Override
    protected List<EMMessage> loadItems() {
        return EMClient.getInstance().chatManager().getConversation(getIntent().getStringExtra("username"),
                isGroup() ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat)
                .searchMsgFromDB(query(), System.currentTimeMillis(), Integer.MAX_VALUE, null, EMConversation.EMSearchDirection.UP);
    }

    @Override
    protected String label(EMMessage message) {
        return EaseUserUtils.getUserInfo(message.getFrom()).getNick() + "  "
                + DateFormat.format("MM-dd HH:mm", message.getMsgTime()) + "\n"
                + ((EMTextMessageBody) message.getBody()).getMessage();
    }

    @Override
    protected void onItemClick(EMMessage message) {
        openChat(getIntent().getStringExtra("username"), isGroup() ? 2 : 1);
    }
}
