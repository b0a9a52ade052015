/*
 * Lists group members and, in delete mode, lets members be ticked for removal. Selection lives in
 * a boolean array parallel to the member list. That array is rebuilt empty whenever the list is
 * replaced or delete mode is switched, so ticks never carry over. updateSelected flips one
 * position, and getSelectedMembers and getSelectedCount read the array back. getView shows the
 * tick box only in delete mode, and never on the signed-in user's own row.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;

import java.util.ArrayList;

/**
 * 查看群成员（带选择）
 */
public class ShowGroupMemberAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial empty list with the one passed in.
     */
    private ArrayList<CustomContactsUser> mList = new ArrayList<CustomContactsUser>();
    private Context mContext;
    /**
     * 标记删除模式下该联系人是否被勾选
     */
    private boolean[] selected;
    private boolean inDelete;

    public ShowGroupMemberAdapter(Context context, ArrayList<CustomContactsUser> list) {
        mContext = context;
        mList = list;
        // The list must be non-null, since its size sets the selection array.
        selected = new boolean[mList.size()];
    }

    public boolean isInDelete() {
        return inDelete;
    }

    public void setInDelete(boolean inDelete) {
        this.inDelete = inDelete;
        // Entering or leaving delete mode clears all ticks through refreshSelection, which also
        // redraws.
        refreshSelection();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the member's own id rather than the position.
        return mList.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_user, null);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.name = convertView.findViewById(R.id.name);
            holder.position = convertView.findViewById(R.id.position);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CustomContactsUser user = (CustomContactsUser) getItem(position);
        // 圆形头像，按性别显示默认图
        Glide.with(mContext).load(user.getAvatarUrl()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .placeholder(user != null && user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                .into(holder.avatar);
        holder.name.setText(user.getName());
        holder.position.setText(user.getPosition());
        if (TextUtils.isEmpty(user.getPosition())) {
            holder.position.setVisibility(View.GONE);
        } else {
            holder.position.setVisibility(View.VISIBLE);
        }

        if (inDelete) {
            // The row whose login name equals the current user's name gets no tick box.
            if (!IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // The tick is shown through the view's selected state. It is set both ways because
            // rows are recycled.
            if (this.selected[position]) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void refresh(ArrayList<CustomContactsUser> list) {
        mList = list;
        // A fresh array matches the new list length and drops the old ticks.
        selected = new boolean[mList.size()];
        notifyDataSetChanged();
    }

    public void refreshSelection() {
        // The null check lets this run safely before any list is present; a new empty array clears
        // all ticks.
        if (null != mList) {
            selected = new boolean[mList.size()];
            notifyDataSetChanged();
        }
    }

    public ArrayList<CustomContactsUser> getSelectedMembers() {
        ArrayList<CustomContactsUser> selectMembers = new ArrayList<CustomContactsUser>();
        // Walks list positions and reads the same index in selected, which relies on both having
        // equal length.
        for (int i = 0; i < mList.size(); i++) {
            if (selected[i]) {
                selectMembers.add(mList.get(i));
            }
        }
        return selectMembers;
    }

    public int getSelectedCount() {
        int count = 0;
        // Counts true entries. Example: ticks at 0 and 2 of four members give 2.
        for (boolean select : selected) {
            if (Boolean.valueOf(select)) {
                count++;
            }
        }
        return count;
    }

    public void updateSelected(int position) {
        // Out-of-range positions are ignored. Example: with length 5, position 5 does nothing and
        // position 1 flips its tick and redraws.
        if (position < selected.length) {
            selected[position] = !selected[position];
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView position;
        View checkBox;
    }
}
