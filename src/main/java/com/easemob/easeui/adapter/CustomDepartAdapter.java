/*
 * Lists organization entries in two forms. An entry whose parent id is 0, or a null entry, is
 * drawn as a plain company header; every other entry is a department row with an enter arrow.
 * Tapping a department row asks the PickActionContainer to open that entry's children, passing the
 * parent id set through setParentId together with the tapped entry's id. The container is read at
 * tap time, so it can be attached after the rows are bound.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.PickActionContainer;
import com.easemob.easeui.model.CustomContactsDepart;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class CustomDepartAdapter extends BasicAdapter<CustomContactsDepart> {
    /**
     * Passed unchanged as the first argument of enterSub. It stays 0 until setParentId is called.
     */
    int parentId;
    private PickActionContainer container;

    public CustomDepartAdapter(Context context, ArrayList<CustomContactsDepart> mList) {
        super(context, mList);
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setContainer(PickActionContainer container) {
        this.container = container;
        // Redraws rows after attaching the container; existing tap handlers already read this
        // field when they fire.
        notifyDataSetChanged();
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
        final CustomContactsDepart depart = getItem(position);

        // Forced visible on every bind, so a recycled row always shows the arrow in its department
        // area.
        viewHolder.enter.setVisibility(View.VISIBLE);

        if (depart != null) {
            viewHolder.depart.setText(depart.getOrgName());
            // Both text views get the same name; the visibility switch below decides which one is
            // seen.
            viewHolder.companyName.setText(depart.getOrgName());
        }
        // Header rows get a null listener so a recycled view doesn't keep a previous department
        // row's tap handler.
        if (depart == null || depart.getParentId() == 0) {
            viewHolder.companyName.setVisibility(View.VISIBLE);
            viewHolder.departArea.setVisibility(View.GONE);
            view.setOnClickListener(null);
        } else {
            viewHolder.companyName.setVisibility(View.GONE);
            viewHolder.departArea.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (container != null) {
                        container.enterSub(parentId, depart.getId());
                    }
                }
            });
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
