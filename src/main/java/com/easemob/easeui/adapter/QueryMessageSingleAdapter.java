/*
 * Renders the matched messages of one conversation, each row with a header, the message text with
 * the query highlighted, and a timestamp. The header mode comes from isGroup, which is public and
 * is also set by setGroup(boolean). In group mode every row shows the group icon and the group
 * found for the first bound message's recipient, cached in the group field. Otherwise each row
 * looks up its sender and loads a circular avatar. refresh notifies the view, while reset only
 * swaps the data.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.StringUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class QueryMessageSingleAdapter extends BasicAdapter<EMMessage> {

    private String queryString;
    /**
     * Replaced on each bind in sender mode, so it ends up holding the sender of the last row
     * bound.
     */
    private EaseUser user;
    /**
     * Public, so callers may set it directly, with the same effect as setGroup(boolean).
     */
    public boolean isGroup;
    /**
     * Once found in getView, it stays cached for all later rows.
     */
    private EMGroup group;

    public QueryMessageSingleAdapter(Context context, ArrayList<EMMessage> list, String queryString) {
        super(context, list);
        this.queryString = queryString;
    }

    public EaseUser getUser() {
        return user;
    }

    public void setUser(EaseUser user) {
        this.user = user;
    }

    public EMGroup getGroup() {
        return group;
    }

    public void setGroup(EMGroup group) {
        this.group = group;
    }

    /**
     * The boolean overload switches header mode and leaves the group object alone.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void refresh(ArrayList<EMMessage> list, String queryString) {
        mList = list;
        this.queryString = queryString;
        // Notifying rebinds the visible rows with the new highlight.
        notifyDataSetChanged();
    }

    public void reset(ArrayList<EMMessage> list, String queryString) {
        mList = list;
        this.queryString = queryString;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custom_single_message, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.content = convertView.findViewById(R.id.content);
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EMMessage message = getItem(position);

        if (isGroup) {
            // The lookup runs only while nothing is cached, so every row shares the first group
            // found.
            if (group == null) {
                group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            }
            holder.avatar.setImageResource(R.drawable.ease_group_icon);
            // Shows the raw recipient id when no group was found.
            holder.name.setText(group == null ? message.getTo() : group.getGroupName());
        } else {
            // Sender profile drives nick and avatar; a sex value of 2 picks the female
            // placeholder, any other the male one.
            user = EaseUserUtils.getUserInfo(message.getFrom());
            // 圆形头像，按性别显示默认图
            Glide.with(mContext).load(user.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .placeholder(user.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(holder.avatar);
            holder.name.setText(user.getNick());
        }

        // Only text bodies can be cast and highlighted; the message time goes into Date as
        // milliseconds and is formatted by DateUtils.
        if (message.getType() == EMMessage.Type.TXT) {
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            holder.content.setText(StringUtils.highlight(txtBody.getMessage(), queryString));
            holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        } else {
            holder.content.setText("1条相关聊天记录");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
    }
}
