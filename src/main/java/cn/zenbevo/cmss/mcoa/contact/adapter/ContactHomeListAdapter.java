/*
 * Feeds the contacts home screen's RecyclerView from a caller-owned list of ContactHomeListInfo
 * entries, where each entry's type picks one of five row layouts: a title, an organization row, a
 * divider, a strip of up to five frequent contacts and a strip of five frequent-group slots.
 * getItemViewType reads the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the row and attaches click listeners. Organization and contact taps start
 * another activity and then record a browse event through StatisticsHelper, using the email stored
 * in SPUtils. The list is held by reference, so the caller must notify the adapter after changing
 * it.
 */
package cn.zenbevo.cmss.mcoa.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactHomeListInfo;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactSubListActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.FrequentContactListActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.FrequentGroupListActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.view.ContactDividerViewHolder;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Map;

public class ContactHomeListAdapter extends RecyclerView.Adapter{

    /**
     * Shared with the caller; adapter positions index into it directly, so its order is the
     * on-screen order.
     */
    private ArrayList<ContactHomeListInfo> contactHomeListData;
    /**
     * Used to inflate rows, resolve drawables and start every activity opened from a click.
     */
    private Context mContext;


    public ContactHomeListAdapter(Context context, ArrayList<ContactHomeListInfo> data){
        mContext = context;
        contactHomeListData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps view types 0 to 4 to their holders; entries must carry one of these types, as any
        // other value yields null here. Rows are inflated against the parent without being
        // attached, so the RecyclerView adds them itself.
        return viewType == 0 ? new TitleViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_contact_title_home, parent, false)) :
                viewType == 1 ? new OrganViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_contact_org, parent, false))
                        : viewType == 2 ? new ContactDividerViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_contact_divider, parent, false))
                        : viewType == 3 ? new FrequentContactViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_contact_frequent_contact, parent, false))
                        : viewType == 4 ? new FrequentGroupViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_contact_frequent_group, parent, false))
                        : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Runs on every bind, before the type-specific branches, so each recycled holder is handed
        // to UEMAgent again.
        UEMAgent.addRecyclerViewClick(holder);
        // The branches are separate ifs keyed on the same type; type 2 divider rows match none of
        // them and get no binding.
        if (getItemViewType(position) == 0){
            TitleViewHolder viewHolder = (TitleViewHolder)holder;
            // Title rows always take the top-corners background, while organization rows below
            // choose between the bottom-corners and normal shapes.
            viewHolder.titleLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
            viewHolder.title.setText(contactHomeListData.get(position).getName());
        }
        if (getItemViewType(position) == 1){
            OrganViewHolder viewHolder = (OrganViewHolder)holder;
            // The bottom-corners background goes on the last row of the whole list or on position
            // 6. For example, with a title at 0, organizations at 1 to 6 and more rows after them,
            // position 6 is rounded and the others stay normal. The else branch resets holders
            // recycled from a rounded row.
            if (position == getItemCount() - 1 || position == 6) {
                viewHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
            }else{
                viewHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
            }
            viewHolder.organName.setText(contactHomeListData.get(position).getName());
            // The listener captures the bind-time position and reads the entry again when tapped.
            viewHolder.organLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    ContactHomeListInfo info = contactHomeListData.get(position);
                    Intent intent = new Intent(mContext, ContactSubListActivity.class);
                    // ContactSubListActivity receives the organization id and name under the orgId
                    // and orgName keys.
                    intent.putExtra("orgId", info.getOrgId());
                    intent.putExtra("orgName", info.getName());
                    mContext.startActivity(intent);

                    //点击公司组织 浏览
                    String email = (String) SPUtils.get(mContext, "email", "");
                    // The browse event is logged after the activity is started; an email missing
                    // from SPUtils defaults to the empty string, and orgId + "" turns the id into
                    // its string form.
                    String resId = info.getOrgId()+"";
                    String resType = "contacts";
                    String resName = info.getName();
                    String operation = "通讯列表-"+info.getName();
                    String screenId = "通讯录";
                    String conInfo = "通讯列表_"+info.getName();
                    // StatisticsHelper builds the key-value map from these fields, and
                    // onEventAmber sends it under the browse_event name.
                    Map<String, String> kvMap = StatisticsHelper.getInstance()
                            .getBrowseMap(email,"2", resId, resType, resName, operation, screenId, conInfo);
                    StatisticsHelper.getInstance().onEventAmber(mContext, "browse_event", kvMap);
                }
            });

        }
        if (getItemViewType(position) == 3){
            FrequentContactViewHolder viewHolder = (FrequentContactViewHolder) holder;
            // Tapping the strip's container opens the full frequent-contact list; the name slots
            // below carry their own listeners.
            viewHolder.contactLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    Intent intent = new Intent(mContext, FrequentContactListActivity.class);
                    mContext.startActivity(intent);
                }
            });

            // The frequent-contact list must be non-null, because its size is read
            // unconditionally.
            final ArrayList<ContactEmployeeInfo> employees = contactHomeListData.get(position).getFrequentContactList();
            // Fills at most five slots: the loop stops at the array length or when j reaches the
            // list size, whichever comes first. With eight contacts, only the first five are
            // shown. Each filled slot is made visible again because a recycled holder may have had
            // it hidden.
            for (int j = 0; j < viewHolder.contactTvList.length && j != employees.size(); j++) {
                viewHolder.contactTvList[j].setText(employees.get(j).getName());
                viewHolder.contactTvList[j].setVisibility(View.VISIBLE);
                // finalJ copies the loop index so the listener can capture it.
                final int finalJ = j;
                viewHolder.contactTvList[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Only a non-null entry opens the detail screen and logs an event; for a
                        // null entry the tap does nothing beyond the UEMAgent call.
                        if(employees.get(finalJ) != null){
                            Bundle bundle = new Bundle();
                            // ContactDetailActivity reads the employee as a Parcelable under
                            // contactInfo.
                            bundle.putParcelable("contactInfo", employees.get(finalJ));
                            Intent intent = new Intent(mContext, ContactDetailActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);

                            //联系人详情 浏览
                            String email = (String) SPUtils.get(mContext, "email", "");
                            // The event records the employee's id and name against the
                            // contact-list screen and detail page labels.
                            String resId = employees.get(finalJ).getId()+"";
                            String resType = "contacts";
                            String resName = employees.get(finalJ).getName();
                            String operation = "通讯录详情-"+employees.get(finalJ).getName();
                            String screenId = "通讯录列表页";
                            String conInfo = "通讯录详情页";
                            Map<String, String> kvMap = StatisticsHelper.getInstance()
                                    .getBrowseMap(email,"2", resId, resType, resName, operation, screenId, conInfo);
                            StatisticsHelper.getInstance().onEventAmber(mContext, "browse_event", kvMap);
                        }
                    }
                });

            }

            // Hides the slots from index 4 down to the list size. With 3 contacts, slots 4 and 3
            // become INVISIBLE while 0 to 2 stay shown; with none, all five are hidden. INVISIBLE
            // keeps their space in the layout.
            if (employees.size() < 5){
                for (int j = 4; j > employees.size()-1; j--) {
                    viewHolder.contactTvList[j].setVisibility(View.INVISIBLE);
                }
            }
        }
        if (getItemViewType(position) == 4){
            FrequentGroupViewHolder viewHolder = (FrequentGroupViewHolder) holder;
            // Only the strip container navigates, to the frequent-group list.
            viewHolder.groupLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    Intent intent = new Intent(mContext, FrequentGroupListActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // No text is bound to the five group slots here; each tap shows a toast ending in the
            // slot's zero-based index, 0 to 4.
            for (int j = 0; j < viewHolder.groupTvList.length; j++) {
                final int finalJ = j;
                viewHolder.groupTvList[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        PromptUtils.showToast(mContext,"点击第的是:" + finalJ);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so the count follows the caller's changes once the
        // caller notifies the adapter.
        return contactHomeListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type is the view type, which ties the data to the mapping in
        // onCreateViewHolder.
        return contactHomeListData.get(position).getType();
    }

    /**
     * Holds the title text and its container, whose background onBindViewHolder sets.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        LinearLayout titleLayout;
        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_home_title);
        }
    }

    /**
     * Holds the organization name and the container that receives both the background and the
     * click listener.
     */
    private class OrganViewHolder extends RecyclerView.ViewHolder{
        TextView organName;
        LinearLayout organLayout;
        public OrganViewHolder(View itemView) {
            super(itemView);
            organName = (TextView) itemView.findViewById(R.id.tv_organization_name);
            organLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_organization);
        }
    }

    /**
     * Looks up the strip container and five name views once. contact_res_id lists their ids in
     * slot order, so index j of contactTvList is the j-th contact shown.
     */
    private class FrequentContactViewHolder extends RecyclerView.ViewHolder{
        LinearLayout contactLayout;
        TextView[] contactTvList = new TextView[5];
        int[] contact_res_id = {R.id.tv_contact_1,R.id.tv_contact_2,R.id.tv_contact_3
                                ,R.id.tv_contact_4,R.id.tv_contact_5};

        public FrequentContactViewHolder(View itemView) {
            super(itemView);
            contactLayout = (LinearLayout) itemView.findViewById(R.id.ll_frequent_contact);
            for (int i = 0; i < contactTvList.length; i++) {
                contactTvList[i] = (TextView) itemView.findViewById(contact_res_id[i]);
            }

        }
    }

    /**
     * Uses the same five-slot arrangement as the contact strip, with group_res_id giving the ids
     * in slot order.
     */
    private class FrequentGroupViewHolder extends RecyclerView.ViewHolder{
        LinearLayout groupLayout;
        TextView[] groupTvList = new TextView[5];
        int[] group_res_id = {R.id.tv_group_1,R.id.tv_group_2,R.id.tv_group_3
                                ,R.id.tv_group_4,R.id.tv_group_5};
        public FrequentGroupViewHolder(View itemView) {
            super(itemView);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.ll_frequent_group);
            for (int i = 0; i < groupTvList.length; i++) {
                groupTvList[i] = (TextView) itemView.findViewById(group_res_id[i]);
            }
        }
    }

}
