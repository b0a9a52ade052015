/*
 * Renders contact search results as rows with an avatar, a highlighted name and an optional
 * position line. Avatars load through ImageLoader, with a placeholder chosen from the user's sex
 * value. The query string and the limited flag are shared state that getView and getCount read.
 * refresh replaces the list and query and notifies the view, and reset replaces them silently.
 * With limited on, at most LIMITED_NUM rows show.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.image.ImageLoader;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.StringUtils;

import java.util.ArrayList;

public class QueryUserAdapter extends BasicAdapter<CustomContactsUser> {

    /**
     * 搜索结果最大显示数
     */
    public static final int LIMITED_NUM = 3;

    private String queryString;
    /**
     * When true, getCount is capped at LIMITED_NUM; the list itself stays whole.
     */
    private boolean limited;

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public QueryUserAdapter(Context context, ArrayList<CustomContactsUser> list, String queryString) {
        super(context, list);
        this.queryString = queryString;
    }

    public void refresh(ArrayList<CustomContactsUser> list, String queryString) {
        this.mList = list;
        this.queryString = queryString;
        // Notifying rebinds visible rows so names pick up the new highlight.
        notifyDataSetChanged();
    }

    public void reset(ArrayList<CustomContactsUser> list, String queryString) {
        mList = list;
        // No notify; a later redraw must come from the caller.
        this.queryString = queryString;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_user, null);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.name = convertView.findViewById(R.id.name);
            holder.position = convertView.findViewById(R.id.position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CustomContactsUser user = getItem(position);
        // A sex value of 2 picks the female placeholder and any other value the male one.
        ImageLoader.loadImage(holder.avatar, user.getAvatarUrl(), user != null && user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male,
                true);
        // An empty query shows the plain name; otherwise the match is highlighted, here
        // case-sensitively.
        if (TextUtils.isEmpty(queryString)) {
            holder.name.setText(user.getName());
        } else {
            holder.name.setText(StringUtils.highlight(user.getName(), queryString));
        }
        holder.position.setText(user.getPosition());
        // The position line is hidden when empty, and visibility is set both ways because a
        // recycled row may still carry the other state.
        if (TextUtils.isEmpty(user.getPosition())) {
            holder.position.setVisibility(View.GONE);
        } else {
            holder.position.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Example: limited with 10 matches returns 3; unlimited returns 10.
        if (limited && super.getCount() > LIMITED_NUM) {
            return LIMITED_NUM;
        }
        return super.getCount();
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView position;
    }
}
