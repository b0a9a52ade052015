/*
 * Lists departments by organization name, showing the enter arrow on every row. Clicks are not
 * handled in this adapter.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsDepart;

import java.util.ArrayList;

public class ForwardingDepartIndexAdapter extends BasicAdapter<CustomContactsDepart> {

    public ForwardingDepartIndexAdapter(Context context, ArrayList<CustomContactsDepart> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows reuse the single item_cutom_user layout, so a recycled view's tag is always
            // this holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_user, null);
            holder=new ViewHolder();
            holder.enter= (ImageView) convertView.findViewById(R.id.enter);
            holder.depart= (TextView) convertView.findViewById(R.id.depart);

            convertView.setTag(holder);

        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        final CustomContactsDepart item = getItem(position);

        // The arrow's visibility is set on every bind, so a recycled row never keeps a hidden
        // arrow.
        holder.enter.setVisibility(View.VISIBLE);
        holder.depart.setText(item.getOrgName());

        return convertView;
    }

    private class ViewHolder{
        ImageView enter;
        TextView depart;
    }
}
