package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.easeui.utils.EaseUserUtils;

import java.util.ArrayList;

/** Members of a group by user name: avatar and name of each. */
public class BaseMemberAdapter extends BasicAdapter<String> {
    public BaseMemberAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return ContactRows.user(mContext, convertView, parent, EaseUserUtils.getUserInfo(getItem(position)));
    }
}
