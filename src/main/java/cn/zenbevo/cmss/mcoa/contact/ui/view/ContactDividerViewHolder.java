/*
 * Wraps a divider row view for a RecyclerView, adding nothing to the base holder.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ContactDividerViewHolder extends RecyclerView.ViewHolder {

    public ContactDividerViewHolder(View view) {
        super(view);
    }
}
