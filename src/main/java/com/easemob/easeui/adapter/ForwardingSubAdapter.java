/*
 * Binds a mixed list of department entries and contact entries to one reused row layout for a
 * forwarding picker. Each CustomSubItem is either a department or a user. getView inflates a row
 * once and caches its child views in a ViewHolder tag. On every bind it switches which area is
 * visible, so a recycled row never shows both. refresh swaps in a new list and redraws.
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
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomSubItem;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;

import java.util.ArrayList;

/**
 * 转发Adapter
 */
public class ForwardingSubAdapter extends BasicAdapter<CustomSubItem> {
    public ForwardingSubAdapter(Context context, ArrayList<CustomSubItem> list) {
        super(context, list);
    }

    @Override
    public void refresh(ArrayList<CustomSubItem> list) {
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it show up on the next redraw.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_user, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            // 联系人
            viewHolder.userArea = convertView.findViewById(R.id.user_area);
            // 机构
            viewHolder.departArea = convertView.findViewById(R.id.depart_area);
            viewHolder.enter = (ImageView) convertView.findViewById(R.id.enter);
            viewHolder.depart = (TextView) convertView.findViewById(R.id.depart);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.position = (TextView) convertView.findViewById(R.id.position);
            // The holder is stored on the row so that a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomSubItem subItem = getItem(position);
        // Cancels any Glide request still bound to a recycled avatar view, so an image requested
        // for an earlier row cannot land here after setImageResource below.
        Glide.clear(viewHolder.avatar);
        // Department rows show the department icon, the department area and the enter arrow. User
        // rows hide those and show the name area instead.
        if (subItem.isDepart()) {
            viewHolder.avatar.setImageResource(R.drawable.sub_avatar);
            viewHolder.userArea.setVisibility(View.GONE);
            viewHolder.departArea.setVisibility(View.VISIBLE);
            viewHolder.enter.setVisibility(View.VISIBLE);
            CustomContactsDepart depart = subItem.getDepart();
            if (depart != null) {
                viewHolder.depart.setText(depart.getOrgName());
            }
        } else {
            viewHolder.avatar.setImageResource(R.drawable.icon_male);
            viewHolder.userArea.setVisibility(View.VISIBLE);
            viewHolder.departArea.setVisibility(View.GONE);
            viewHolder.enter.setVisibility(View.GONE);
            CustomContactsUser user = subItem.getUser();
            if (user != null) {
                // Only the row whose login name equals the signed-in IM user's name gets a remote
                // avatar, cropped to a circle. Its placeholder is the female icon when sex is 2
                // and the male icon otherwise. Every other user row keeps the male icon set above.
                if (IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())) {
                    Glide.with(mContext)
                            .load(user.getAvatarUrl())
                            .transform(new GlideCircleTransform(mContext))
                            .placeholder(user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                            .into(viewHolder.avatar);
                }
                viewHolder.name.setText(user.getName());
                viewHolder.position.setText(user.getPosition());
                // An empty or null position hides the position line instead of leaving a blank
                // gap.
                if (TextUtils.isEmpty(user.getPosition())) {
                    viewHolder.position.setVisibility(View.GONE);
                } else {
                    viewHolder.position.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Child views looked up once per inflated row.
     */
    private class ViewHolder {
        ImageView avatar;
        View userArea;
        View departArea;
        ImageView enter;
        TextView depart;
        TextView name;
        TextView position;
    }
}
