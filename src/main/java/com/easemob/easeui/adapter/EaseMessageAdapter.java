package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseChatRowFile;
import com.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first: rows of the screen's own kinds where its
 * provider gives one, text rows for text, file rows for pictures, files and voice messages, and the
 * one-line digest for other kinds (a long press on it offers the message's menu, as a bubble's does).
 */
public class EaseMessageAdapter extends BaseAdapter {
    private static final int TYPE_TEXT_SENT = 0;
    private static final int TYPE_TEXT_RECEIVED = 1;
    private static final int TYPE_OTHER = 2;
    private static final int TYPE_FILE_SENT = 3;
    private static final int TYPE_FILE_RECEIVED = 4;
    private static final int BUILT_IN_TYPES = 5;

    private final Context context;
    private final EMConversation conversation;
    private List<EMMessage> messages = new ArrayList<>();
    private EaseCustomChatRowProvider customRowProvider;
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;
    private boolean inMore;

    public EaseMessageAdapter(Context context, String username, int chatType) {
        this.context = context;
        conversation = EMClient.getInstance().chatManager().getConversation(username,
                EMConversation.EMConversationType.values()[Math.max(0, chatType - 1)], true);
        messages = conversation.getAllMessages();
    }

    public void setCustomChatRowProvider(EaseCustomChatRowProvider provider) {
        customRowProvider = provider;
    }

    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Whether rows show their selection boxes. */
    public boolean isInMore() {
        return inMore;
    }

    public void setInMore(boolean inMore) {
        this.inMore = inMore;
        notifyDataSetChanged();
    }

    /** Reads the conversation's messages again and redraws. */
    public void refresh() {
        messages = conversation.getAllMessages();
        conversation.markAllMessagesAsRead();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return BUILT_IN_TYPES + (customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        int custom = customRowProvider == null ? 0 : customRowProvider.getCustomChatRowType(message);
        if (custom > 0) {
            return BUILT_IN_TYPES + custom - 1;
        }
        if (message.getType() == EMMessage.Type.TXT) {
            return message.direct() == EMMessage.Direct.SEND ? TYPE_TEXT_SENT : TYPE_TEXT_RECEIVED;
        }
        if (message.getType() == EMMessage.Type.IMAGE || message.getType() == EMMessage.Type.FILE
                || message.getType() == EMMessage.Type.VOICE) {
            return message.direct() == EMMessage.Direct.SEND ? TYPE_FILE_SENT : TYPE_FILE_RECEIVED;
        }
        return TYPE_OTHER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        int type = getItemViewType(position);
        if (type == TYPE_OTHER) {
            TextView digest = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            digest.setPadding(32, 16, 32, 16);
            digest.setText(EaseUserUtils.getUserInfo(message.getFrom()).getNick() + ": " + EaseCommonUtils.getMessageDigest(message, context));
            digest.setOnLongClickListener(v -> {
                if (!inMore && itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message);
                }
                return true;
            });
            return digest;
        }
        EaseChatRow row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView : null;
        if (row == null) {
            row = customRowProvider == null ? null : customRowProvider.getCustomChatRow(message, position, this);
            if (row == null && (type == TYPE_FILE_SENT || type == TYPE_FILE_RECEIVED)) {
                row = new EaseChatRowFile(context, message, position, this);
            } else if (row == null) {
                row = new EaseChatRowText(context, message, position, this);
            }
        }
        row.setUpView(message, position, itemClickListener);
        return row;
    }
}
