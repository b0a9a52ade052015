package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;

/** The people something is shared with: avatar and name of each. */
public class ShareTargetsAdapter extends BasicAdapter<CustomContactsUser> {
    public ShareTargetsAdapter(Context context, ArrayList<CustomContactsUser> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return ContactRows.user(mContext, convertView, parent, getItem(position));
    }
}
