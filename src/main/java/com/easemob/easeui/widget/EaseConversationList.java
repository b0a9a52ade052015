package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUnreadConversationHelper;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.CustomConversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The conversation list: for a chat, the user's or group's name and icon, the last message, its
 * time and the unread count; for an entry of the app (mail, documents...), what the app's settings
 * provider says of it.
 */
public class EaseConversationList extends ListView {
    private final List<Pair<Long, CustomConversation>> items = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /** Shows the conversations (each with its time) in the order given. */
    public void setConversations(List<Pair<Long, CustomConversation>> conversations) {
        items.clear();
        items.addAll(conversations);
        adapter.notifyDataSetChanged();
    }

    public CustomConversation getItem(int position) {
        return items.get(position).second;
    }

    /** Whether the conversation is one of the app's own entries rather than a chat. */
    public static boolean isCustomEntrance(CustomConversation conversation) {
        return conversation.conversationId() == null;
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position).second;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView message = (TextView) view.findViewById(R.id.message);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView unread = (TextView) view.findViewById(R.id.unread_msg_number);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            CustomConversation conversation = items.get(position).second;
            String id = conversation.getCustomField();
            if (isCustomEntrance(conversation)) {
                EaseUI.SYOASettingsProvider settings = EaseUI.getInstance().getSyoaSettingsProvider();
                avatar.setImageResource(settings.getIcon(id));
                name.setText(settings.getTitle(id));
                message.setText(settings.getMessage(id));
                time.setText(settings.getLastTime(id));
                unread.setText("");
                unread.setVisibility(settings.getBadgeView(id) == null ? View.GONE : View.VISIBLE);
                return view;
            }
            if (conversation.isGroup()) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
                name.setText(group == null ? id : group.getGroupName());
                avatar.setImageResource(R.drawable.ease_group_icon);
            } else {
                name.setText(EaseUserUtils.getUserInfo(id).getNick());
                avatar.setImageResource(EaseUserUtils.getUserInfo(id).getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male);
            }
            EMMessage last = conversation.getLastMessage();
            message.setText(last == null ? "" : EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(last, getContext())));
            time.setText(last == null ? "" : DateUtils.getTimestampString(new Date(last.getMsgTime())));
            int count = conversation.getUnreadMsgCount();
            if (count == 0 && EaseUnreadConversationHelper.getInstance().hasUnreadMessage(id)) {
                count = 1;
            }
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
