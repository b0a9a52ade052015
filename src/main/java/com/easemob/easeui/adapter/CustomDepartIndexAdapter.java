/*
 * Renders organization entries with the same row layout as the department picker but with no tap
 * handling. An entry whose parent id is 0 shows only its name as a company header. Any other entry
 * shows the department area with its name and the enter arrow.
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

public class CustomDepartIndexAdapter extends BasicAdapter<CustomContactsDepart> {
    public CustomDepartIndexAdapter(Context context, ArrayList<CustomContactsDepart> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_depart, null);
            viewHolder = new ViewHolder();
            viewHolder.companyName = (TextView) view.findViewById(R.id.company_name);
            viewHolder.departArea = view.findViewById(R.id.depart_area);
            viewHolder.enter = (ImageView) view.findViewById(R.id.enter);
            viewHolder.depart = (TextView) view.findViewById(R.id.depart);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CustomContactsDepart depart = getItem(position);
        // Parent id 0 marks a top-level company entry, so the department area is hidden and only
        // the header text shows.
        if (depart.getParentId() == 0) {
            viewHolder.companyName.setVisibility(View.VISIBLE);
            viewHolder.departArea.setVisibility(View.GONE);
            // Only the header text is written in this branch; a recycled row's department text is
            // left as is but hidden along with its area.
            if (depart != null) {
                viewHolder.companyName.setText(depart.getOrgName());
            }
        } else {
            viewHolder.companyName.setVisibility(View.GONE);
            viewHolder.departArea.setVisibility(View.VISIBLE);
            // The arrow is set visible explicitly each time a department row is bound.
            viewHolder.enter.setVisibility(View.VISIBLE);

            if (depart != null) {
                viewHolder.depart.setText(depart.getOrgName());
            }
        }
        return view;
    }

    private class ViewHolder {
        View departArea;
        TextView companyName;
        ImageView enter;
        TextView depart;
    }
}
