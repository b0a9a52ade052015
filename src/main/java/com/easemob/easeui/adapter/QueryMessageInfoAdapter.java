/*
 * Renders keyword search results grouped by conversation, each item holding a username, one
 * matched message and a match count. For each row it asks the group manager whether the username
 * is a group. The answer picks the header and is recorded in the isGroup array, so callers can
 * later ask isGroup(position). The array is sized to the list in the constructor, refresh and
 * reset, and an entry is only filled once its row has been bound. With limited on, the count stops
 * at LIMITED_NUM.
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
import com.easemob.easeui.model.EMKeywordSearchInfo;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.StringUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;

public class QueryMessageInfoAdapter extends BasicAdapter<EMKeywordSearchInfo> {

    /**
     * 搜索结果最大显示数
     */
    public static final int LIMITED_NUM = 3;

    private String queryString;
    private boolean limited;
    /**
     * 标记是否是群组
     */
    private boolean[] isGroup;

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public QueryMessageInfoAdapter(Context context, ArrayList<EMKeywordSearchInfo> list, String queryString) {
        super(context, list);
        this.queryString = queryString;
        // The list must be non-null, because its size sets the length of the flag array.
        isGroup = new boolean[list.size()];
    }

    public void refresh(ArrayList<EMKeywordSearchInfo> list, String queryString) {
        this.mList = list;
        this.queryString = queryString;
        // A new array is allocated because the old flags belong to positions of the old list.
        isGroup = new boolean[mList.size()];
        notifyDataSetChanged();
    }

    public void reset(ArrayList<EMKeywordSearchInfo> list, String queryString) {
        this.mList = list;
        this.queryString = queryString;
        // Same as refresh but without notifying the view.
        isGroup = new boolean[mList.size()];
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

        final EMKeywordSearchInfo info = getItem(position);
        // The username is first tried as a group id; a non-null group means a group conversation,
        // otherwise the same name is resolved as a user.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(info.getUsername());
        if (group != null) {
            holder.avatar.setImageResource(R.drawable.ease_group_icon);
            holder.name.setText(group.getGroupName());
            isGroup[position] = true;
        } else {
            EaseUser user = EaseUserUtils.getUserInfo(info.getUsername());
            // 圆形头像，按性别显示默认图
            Glide.with(mContext).load(user.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .placeholder(user.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(holder.avatar);
            holder.name.setText(user.getNick());
            isGroup[position] = false;
        }

        final EMMessage message = info.getMessage();
        // Only a single text match shows the message itself, highlighted ignoring case. Example: a
        // count of 4 shows "4条相关聊天记录", and a count of 1 on an image message shows the label with
        // 1.
        if(info.getCount() == 1 && message.getType() == EMMessage.Type.TXT){
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            holder.content.setText(StringUtils.highlightIgnoreCase(txtBody.getMessage(), queryString));
        }else{
            holder.content.setText(info.getCount() +  "条相关聊天记录");
        }

        return convertView;
    }

    public boolean isGroup(int i) {
        // Indices at or past the array length answer false instead of throwing, which covers rows
        // never sized into the array.
        if(i >= isGroup.length){
            return false;
        }
        return isGroup[i];
    }

    @Override
    public int getCount() {
        // Same cap as the other search adapters: for example 5 results with limited on gives 3
        // rows.
        if (limited && super.getCount() > LIMITED_NUM) {
            return LIMITED_NUM;
        }
        return super.getCount();
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
    }
}
