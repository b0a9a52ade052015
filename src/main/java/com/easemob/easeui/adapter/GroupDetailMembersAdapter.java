/*
 * Lists a group's members with avatar, nickname and position, and in delete mode adds a per-row
 * check mark for picking members to remove. Selection lives in a boolean array parallel to the
 * member list and indexed by adapter position. Changing the list or the mode reallocates that
 * array, which clears every selection. Callers toggle rows with updateSelected, then read
 * getSelectedMembers or getSelectedCount.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.db.NickDao;
import com.easemob.easeui.domain.EaseUser;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;

import java.util.ArrayList;

/**
 * 群详情页成员Adapter
 */
public class GroupDetailMembersAdapter extends BasicAdapter<EaseUser> {
    private boolean inDelete;
    /**
     * selected[i] belongs to mList.get(i); its length is taken from the list size.
     */
    private boolean[] selected;
    private String groupId;
    private NickDao dao;

    public GroupDetailMembersAdapter(Context context, ArrayList<EaseUser> list, String groupId) {
        super(context, list);
        selected = new boolean[list.size()];
        this.groupId = groupId;
        dao = new NickDao(context);
    }

    public boolean isInDelete() {
        return inDelete;
    }

    /**
     * Entering or leaving delete mode always starts with nothing selected.
     */
    public void setInDelete(boolean inDelete) {
        this.inDelete = inDelete;
        refreshSelection();
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.item_custom_user, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) converView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) converView.findViewById(R.id.name);
            viewHolder.position = (TextView) converView.findViewById(R.id.position);
            viewHolder.checkBox = converView.findViewById(R.id.checkbox);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }

        EaseUser user = getItem(position);
        // While the avatar loads, the placeholder is the female icon when sex is 2 and the male
        // icon otherwise.
        Glide.with(mContext)
                .load(user.getAvatar())
                .transform(new GlideCircleTransform(mContext))
                .placeholder(user.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                .into(viewHolder.avatar);
        viewHolder.name.setText(user.getNick());
        viewHolder.position.setText(user.getPosition());
        if (TextUtils.isEmpty(user.getPosition())) {
            viewHolder.position.setVisibility(View.GONE);
        } else {
            viewHolder.position.setVisibility(View.VISIBLE);
        }
        if (inDelete) {
            // The signed-in user's own row never shows a check mark, so it cannot be picked in
            // delete mode.
            if (!IMHelper.getInstance().getCurrentUsernName().equals(user.getUsername())) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // The mark's selected state is set from the array on every bind, so a recycled row
            // never carries another row's mark.
            viewHolder.checkBox.setSelected(selected[position]);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        return converView;
    }

    @Override
    public void refresh(ArrayList<EaseUser> list) {
        mList.clear();
        mList.addAll(list);

        // A fresh array sized to the new list drops old selections, which would otherwise point at
        // different members.
        selected = new boolean[mList.size()];
        notifyDataSetChanged();
    }

    public void refreshSelection() {
        if (mList != null) {
            selected = new boolean[mList.size()];
            notifyDataSetChanged();
        }
    }

    public ArrayList<EaseUser> getSelectedMembers() {
        ArrayList<EaseUser> deleteMembers = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            // For example, selected = {false, true, true} returns members 1 and 2, and
            // getSelectedCount gives 2.
            if (selected[i]) {
                deleteMembers.add(mList.get(i));
            }
        }
        return deleteMembers;
    }

    public int getSelectedCount() {
        int count = 0;
        for (Boolean temp : selected) {
            if (temp) {
                count++;
            }
        }

        return count;
    }

    public void updateSelected(int position) {
        // A position at or past the array length is ignored instead of throwing.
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
