/*
 * Drives the home list of a contact-selection flow: title rows, organisation rows, dividers and
 * two entry rows for frequent contacts and frequent groups, each picked by the row's type code.
 * Taps don't open screens themselves; each is passed to the SelectContactListener given at
 * construction, with an organisation's id or a request to enter the frequent-contact or
 * frequent-group selection. The listener must be non-null before any tap, and every row's type
 * must be 0 to 4 so onCreateViewHolder and the casts in onBindViewHolder agree.
 */
package cn.zenbevo.cmss.mcoa.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactHomeListInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.SelectContactListener;
import cn.zenbevo.cmss.mcoa.contact.ui.view.ContactDividerViewHolder;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class SelectGroupHomeAdapter extends RecyclerView.Adapter {

    private Context mContext = null;
    private ArrayList<ContactHomeListInfo> mContactHomeListData = null;
    /**
     * Receives every navigation request from the rows; it is called on tap without a null check.
     */
    private SelectContactListener mListener;

    public SelectGroupHomeAdapter(Context context, ArrayList<ContactHomeListInfo> data, SelectContactListener listener) {
        this.mContext = context;
        this.mContactHomeListData = data;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes: 0 title, 1 organisation, 2 divider, 3 frequent-contact entry, 4 frequent-group
        // entry; any other code returns null.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_title_home, parent, false));
        } else if (viewType == 1) {
            return new OrganViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_org, parent, false));
        } else if (viewType == 2) {
            return new ContactDividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_divider, parent, false));
        } else if (viewType == 3) {
            return new FrequentContactViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_select_contact, parent, false));
        } else if (viewType == 4) {
            return new FrequentGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_select_group, parent, false));
        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Every title row gets the top-rounded background.
        if (getItemViewType(position) == 0) {
            ((TitleViewHolder) holder).titleLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
            ((TitleViewHolder) holder).title.setText(mContactHomeListData.get(position).getName());
        }
        // 组织
        if (getItemViewType(position) == 1) {
            // An organisation row gets bottom corners when it is the last row or sits at position
            // 6; all others get the plain background. With ten rows, organisations at positions 6
            // and 9 both get bottom corners.
            if (position == getItemCount() - 1 || position == 6) {
                ((OrganViewHolder) holder).organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
            } else {
                ((OrganViewHolder) holder).organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
            }
            ((OrganViewHolder) holder).organName.setText(mContactHomeListData.get(position).getName());

            ((OrganViewHolder) holder).organLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // 跳转到联系人选择界面
                    final ContactHomeListInfo contactHomeListInfo = mContactHomeListData.get(position);
                    // Passes a fixed first argument of 0 and the orgId of the row at the position
                    // captured when bound.
                    mListener.enterSubSelectFragment(0, contactHomeListInfo.getOrgId());
                }
            });

        }


        // 常用联系人
        if (getItemViewType(position) == 3) {
            ((FrequentContactViewHolder) holder).contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // The toast shows on each tap, before the listener call.
                    PromptUtils.showToast(mContext, "点击第的是: 常用联系人");
                    mListener.enterFreContactSelectFragment();
                }
            });
        }

        // 常用群组
        if (getItemViewType(position) == 4) {
            ((FrequentGroupViewHolder) holder).groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    PromptUtils.showToast(mContext, "点击第的是: 常用群组");
                    mListener.enterFreGroupSelectFragment();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row, so getItemCount() - 1 in the organisation check is the list's last
        // row, whatever its type.
        return mContactHomeListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is used directly as the view type, which onCreateViewHolder must
        // recognise.
        return mContactHomeListData.get(position).getType();
    }

    /**
     * Holds the organisation name and the container that takes both the background and the tap
     * listener.
     */
    private class OrganViewHolder extends RecyclerView.ViewHolder {
        TextView organName;
        LinearLayout organLayout;

        public OrganViewHolder(View itemView) {
            super(itemView);
            organName = (TextView) itemView.findViewById(R.id.tv_organization_name);
            organLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_organization);
        }
    }

    /**
     * Holds the title text and the container that is given the top-rounded background.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout titleLayout;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_home_title);
        }
    }

    /**
     * Only the container is looked up, since a tap listener is all this row binds.
     */
    private class FrequentContactViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contactLayout;

        public FrequentContactViewHolder(View itemView) {
            super(itemView);
            contactLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_select);
        }
    }

    /**
     * Only the container is looked up; it carries the tap that opens frequent-group selection.
     */
    private class FrequentGroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout groupLayout;

        public FrequentGroupViewHolder(View itemView) {
            super(itemView);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_select);
        }
    }

}
