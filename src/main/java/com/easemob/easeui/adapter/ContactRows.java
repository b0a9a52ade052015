package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;

import cn.zendarel.worldcup.utils.GlideCircleTransform;

/** The row of a person or a group in the pick lists: round avatar and name. */
final class ContactRows {
    private ContactRows() {
    }

    private static View row(Context context, View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ease_row_contact, parent, false);
    }

    static View user(Context context, View convertView, ViewGroup parent, CustomContactsUser user) {
        View view = row(context, convertView, parent);
        ((TextView) view.findViewById(R.id.name)).setText(user.getNick());
        Glide.with(context).load(user.getAvatarUrl()).transform(new GlideCircleTransform(context))
                .placeholder(user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                .into((ImageView) view.findViewById(R.id.avatar));
        return view;
    }

    static View group(Context context, View convertView, ViewGroup parent, String name) {
        View view = row(context, convertView, parent);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((ImageView) view.findViewById(R.id.avatar)).setImageResource(R.drawable.ease_group_icon);
        return view;
    }
}
