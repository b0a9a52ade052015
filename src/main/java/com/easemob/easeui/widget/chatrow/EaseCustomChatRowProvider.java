package com.easemob.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/** Rows of its own kinds that a chat screen adds to the message list (kinds 1..count; 0 is none). */
public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    /** The row for the message, or null to use the standard one. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
