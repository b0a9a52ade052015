/*
 * Lists organisation entries: an item whose parent id is 0 shows as a company-name header, and any
 * other item shows as a department row with an enter icon. Rows are recycled through a ViewHolder
 * kept in the view tag.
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

public class ContractDepartAdapter extends BasicAdapter<CustomContactsDepart>{

    public ContractDepartAdapter(Context context, ArrayList<CustomContactsDepart> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_depart, null);
            holder = new ViewHolder();
            holder.companyName =(TextView) convertView.findViewById(R.id.company_name);
            // departArea is found as a plain View, since only its visibility is changed.
            holder.departArea = convertView.findViewById(R.id.depart_area);
            holder.enter = (ImageView) convertView.findViewById(R.id.enter);
            holder.depart = (TextView) convertView.findViewById(R.id.depart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomContactsDepart customContactsDepart = getItem(position);
        // A null item falls to the department branch with no text set, so the recycled row's
        // previous department name stays on screen.
        if(customContactsDepart != null && customContactsDepart.getParentId()==0){
            // Both branches set the header and the department area together, so a recycled row
            // never shows both at once.
            holder.companyName.setVisibility(View.VISIBLE);
            holder.departArea.setVisibility(View.GONE);
            if (customContactsDepart != null)
                holder.companyName.setText(customContactsDepart.getOrgName());
        } else {
            holder.companyName.setVisibility(View.GONE);
            holder.departArea.setVisibility(View.VISIBLE);
            holder.enter.setVisibility(View.VISIBLE);
            if (customContactsDepart != null)
                holder.depart.setText(customContactsDepart.getOrgName());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView companyName;
        View departArea;
        ImageView enter;
        TextView depart;
    }
}
