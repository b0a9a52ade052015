/*
 * Shows group members, given as username strings, for removal. It keeps one checked flag per list
 * position. Display name and avatar come from EaseUserUtils.getUserInfo, and the position line
 * comes from an employee lookup by the same username. Every change to the flags calls the
 * listener's updateUI before redrawing. getSelectedMembers and getSelectCount then read the flags
 * back.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.interfaces.DeleteGroupMemberUIListener;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class DeleteGroupMemberAdapter extends BasicAdapter<String> {

    /**
     * Parallel to mList. It is replaced with an all-false array whenever the list changes.
     */
    public boolean[] checkedArray;
    public DeleteGroupMemberUIListener mListener;

    public DeleteGroupMemberAdapter(Context context, ArrayList<String> mList) {
        super(context, mList);
        checkedArray = new boolean[mList.size()];
    }

    /**
     * Sets every flag, with no exception for the current user's row, then notifies the listener
     * and redraws.
     */
    public void setCheckedArray(boolean isSelect) {
        for (int i = 0; i < checkedArray.length; i++) {
            checkedArray[i] = isSelect;
        }
        if (mListener != null) {
            mListener.updateUI();
        }
        notifyDataSetChanged();
    }

    public void setmListener(DeleteGroupMemberUIListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_user, null);
            holder=new ViewHolder();
            holder.avatar= (ImageView) convertView.findViewById(R.id.avatar);
            holder.name= (TextView) convertView.findViewById(R.id.name);
            holder.position= (TextView) convertView.findViewById(R.id.position);
            holder.checkBox= (ImageView) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);

        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // The nickname is preferred, and the username is shown when the nickname is empty.
        EaseUser userInfo = EaseUserUtils.getUserInfo(getItem(position));

        if (!TextUtils.isEmpty(userInfo.getNick())){
            holder.name.setText(userInfo.getNick());
        }else {
            holder.name.setText(userInfo.getUsername());
        }


        Glide.with(mContext).load(userInfo.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .placeholder(userInfo.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                .into(holder.avatar);

        // The position line is hidden when no employee matches the username or the position is
        // empty.
        CustomContactsUser user = EaseUserUtils.getEmployeeByName(mContext, getItem(position));

        if (user == null) {
            holder.position.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(user.getPosition())) {
                holder.position.setVisibility(View.GONE);
            } else {
                holder.position.setVisibility(View.VISIBLE);
                holder.position.setText(user.getPosition());
            }
        }

        // The signed-in user's row has no checkbox and no listener, so it can only change through
        // setCheckedArray.
        if (IMHelper.getInstance().getCurrentUsernName().equals(getItem(position))) {
            holder.checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    checkedArray[position] = !checkedArray[position];
                    if (mListener != null) {
                        mListener.updateUI();
                    }
                    notifyDataSetChanged();
                }
            });
        }
        holder.checkBox.setSelected(checkedArray[position]);

        return convertView;
    }

    /**
     * Clears all checks for the new list without calling updateUI.
     */
    @Override
    public void setmList(ArrayList<String> mList) {
        super.setmList(mList);
        checkedArray = new boolean[mList.size()];
    }

    @Override
    public void refresh(ArrayList<String> mList) {
        // The array is sized from the new list before super.refresh receives it.
        checkedArray = new boolean[mList.size()];
        super.refresh(mList);
    }

    /**
     * Counts every true flag over the whole array.
     */
    public int getSelectCount() {
        int count = 0;
        for (int i = 0; i < checkedArray.length; i++) {
            if (checkedArray[i]) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<String> getSelectedMembers() {
        // Returns usernames in list order. For example, flags [true, false, true] over [a, b, c]
        // give [a, c].
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < checkedArray.length; i++) {
            if (checkedArray[i]) {
                result.add(mList.get(i));
            }
        }
        return result;
    }

    private class ViewHolder{
        ImageView avatar;
        TextView name;
        TextView position;
        ImageView checkBox;
    }
}
