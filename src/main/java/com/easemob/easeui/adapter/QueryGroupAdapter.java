/*
 * Renders group search results as list rows, showing each group's name and description with the
 * query text highlighted. The stored query and the limited flag are shared state that getView and
 * getCount read, and refresh and reset replace the list and the query together. Turning limited on
 * shortens the list to LIMITED_NUM rows for a preview, while the full result list stays in the
 * adapter.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.StringUtils;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;

public class QueryGroupAdapter extends BasicAdapter<EMGroup> {

    /**
     * 搜索结果最大显示数
     */
    public static final int LIMITED_NUM = 3;

    private String queryString;
    /**
     * When true, getCount reports at most LIMITED_NUM rows; the backing list itself is not
     * trimmed.
     */
    private boolean limited;

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public QueryGroupAdapter(Context context, ArrayList<EMGroup> list, String queryString) {
        super(context, list);
        this.queryString = queryString;
    }

    /**
     * The query is stored before the base refresh so that any redraw that call triggers already
     * highlights the new text.
     */
    public void refresh(ArrayList<EMGroup> list, String queryString) {
        this.queryString = queryString;
        super.refresh(list);
    }

    /**
     * Replaces list and query without notifying the view, so the caller has to trigger a redraw
     * itself.
     */
    public void reset(ArrayList<EMGroup> list, String queryString) {
        mList = list;
        this.queryString = queryString;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_search, null);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.name = convertView.findViewById(R.id.name);
            holder.desc = convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EMGroup group = getItem(position);
        // An empty query shows the plain name; otherwise the match in the name is highlighted
        // ignoring case, while the description below goes through case-sensitive highlight on
        // every call.
        if (TextUtils.isEmpty(queryString)) {
            holder.name.setText(group.getGroupName());
        } else {
            holder.name.setText(StringUtils.highlightIgnoreCase(group.getGroupName(), queryString));
        }
        holder.desc.setText(StringUtils.highlight(group.getDescription(), queryString));

        return convertView;
    }

    @Override
    public int getCount() {
        // Example: with limited on and 7 results this returns 3; with 2 results it returns 2; with
        // limited off it returns 7.
        if (limited && super.getCount() > LIMITED_NUM) {
            return LIMITED_NUM;
        }
        return super.getCount();
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
    }
}
