/*
 * Renders message search results, one row per message, each headed either by a group or by the
 * sender. setGroup(boolean) picks the header mode for all rows. In group mode the group field is
 * filled on the first bind and reused for every later row, while in sender mode the user field is
 * overwritten by each row's lookup. Text messages show their body with the query highlighted, and
 * any other type shows a fixed one-record label. refresh replaces the list and query and notifies
 * the view, while reset replaces them silently.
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

import java.util.ArrayList;

public class QueryMessageAdapter extends BasicAdapter<EMMessage> {

    private String queryString;
    /**
     * In sender mode getView overwrites this with the sender of each row it binds, so a value
     * passed to setUser does not last past the next bind.
     */
    private EaseUser user;
    private boolean isGroup;
    /**
     * Filled lazily from the first bound message's recipient when still null, then reused for
     * every row.
     */
    private EMGroup group;

    public QueryMessageAdapter(Context context, ArrayList<EMMessage> list, String queryString) {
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
     * This overload takes a boolean and switches the header mode; it does not touch the group
     * object.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void refresh(ArrayList<EMMessage> list, String queryString) {
        mList = list;
        this.queryString = queryString;
        // Notifying makes the visible rows rebind, so they pick up the new highlight.
        notifyDataSetChanged();
    }

    public void reset(ArrayList<EMMessage> list, String queryString) {
        mList = list;
        // No notify here; the view keeps showing old rows until something redraws it.
        this.queryString = queryString;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custom_message, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.content = convertView.findViewById(R.id.content);
            holder.avatar = convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EMMessage message = getItem(position);

        if (isGroup) {
            // Looks the group up only when nothing is cached, so a group given through setGroup or
            // found for the first row is used for all rows.
            if (group == null) {
                group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            }
            holder.avatar.setImageResource(R.drawable.ease_group_icon);
            // Falls back to the raw recipient id when the group manager found no group for it.
            holder.name.setText(group == null ? message.getTo() : group.getGroupName());
        } else {
            // The sender's profile gives the nick and avatar; the avatar loads through Glide as a
            // circle, with the female placeholder for a sex value of 2 and the male one otherwise.
            user = EaseUserUtils.getUserInfo(message.getFrom());
            // 圆形头像，按性别显示默认图
            Glide.with(mContext).load(user.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .placeholder(user.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(holder.avatar);
            holder.name.setText(user.getNick());
        }

        // Only text bodies can be cast to EMTextMessageBody; every other type gets the fixed label
        // instead.
        if (message.getType() == EMMessage.Type.TXT) {
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            holder.content.setText(StringUtils.highlight(txtBody.getMessage(), queryString));
        } else {
            holder.content.setText("1条相关聊天记录");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
    }
}
