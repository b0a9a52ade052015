/*
 * Feeds an organization's sub-list screen in a RecyclerView from a caller-owned list of
 * ContactSubListInfo entries, each typed as an organization, employee, divider or prompt-flag row.
 * Backgrounds are chosen from row positions plus the two counts passed to setEmployeeCount and
 * setOrganCount. These counts assume employees sit at positions 1 up to the employee count and
 * organizations follow them to the end. As a FlexibleDividerDecoration.PaintProvider, the adapter
 * also supplies the paint for the divider after each row. Organization taps reopen
 * ContactSubListActivity for the tapped child and employee taps open ContactDetailActivity, each
 * followed by a browse event.
 */
package cn.zenbevo.cmss.mcoa.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.ScreenUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.lib.view.FlexibleDividerDecoration;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactSubListActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.view.ContactDividerViewHolder;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Map;

public class ContactSubListAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.PaintProvider{

    private ArrayList<ContactSubListInfo> mContactSubListData;
    private Context mContext;
    /**
     * Number of organization rows; a value of 1 switches their background to the all-corners
     * shape. Defaults to 0 until setOrganCount is called.
     */
    private int mOrganCount;
    /**
     * Number of employee rows, which is also the position of the last employee. It drives the
     * backgrounds, the first organization's position and the divider width. Both counts must be
     * set to match the data before rows bind.
     */
    private int mEmployeeCount;

    public ContactSubListAdapter(Context context, ArrayList<ContactSubListInfo> data){
        mContext = context;
        mContactSubListData = data;
    }

    public void setEmployeeCount(int employeeCount) {
        mEmployeeCount = employeeCount;
    }

    public void setOrganCount(int organCount) {
        mOrganCount = organCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 3 map to holders, and any other type yields null, so entries must stay within
        // that range. Prompt-flag and divider rows get no binding.
        return viewType == 0 ? new OrganizationViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_contact_org, parent, false)) :
                viewType == 1 ? new EmployeeViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_contact_employee, parent, false))
                        : viewType == 2 ? new ContactDividerViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_contact_divider, parent, false))
                        : viewType == 3 ? new PromptFlagViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_contact_prompt_flag, parent, false))
                        : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Reads the type from the entry directly rather than through getItemViewType; both give
        // the same value.
        if (mContactSubListData.get(position).getType() == 0){
            // Kept final so the click listener below can capture it.
            final ContactOrganizationInfo org = mContactSubListData.get(position).getOrg();
            OrganizationViewHolder organizationViewHolder = (OrganizationViewHolder)holder;
            // setPadding replaces all four paddings, giving an 11 dp left inset and clearing any
            // top, right and bottom padding from the layout.
            organizationViewHolder.name.setPadding(ScreenUtils.dp2px(mContext,11),0,0,0);
            organizationViewHolder.name.setText(mContactSubListData.get(position).getOrg().getOrgName());
            // A single organization takes all four corners. Otherwise the first organization, at
            // mEmployeeCount + 1, takes the top corners and the last list row takes the bottom
            // ones. For example, with 3 employees and a list of 6, positions 4 and 5 get top and
            // bottom. The else branch resets recycled holders.
            if (mOrganCount == 1){
                organizationViewHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_all_corners));
            }else{
                if (position == mEmployeeCount+1){
                    organizationViewHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
                }else if(position == getItemCount() - 1){
                    organizationViewHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
                }else{
                    organizationViewHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
                }
            }
            organizationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // The child organization's id and name are passed under orgId and orgName, so
                    // the same screen opens one level down.
                    if(org != null){
                        Intent intent = new Intent(mContext,ContactSubListActivity.class);
                        intent.putExtra("orgId",org.getId());
                        intent.putExtra("orgName",org.getOrgName());
                        mContext.startActivity(intent);

                        //点击公司组织 浏览
                        ArrayList<ContactEmployeeInfo> infos = ContactSqlLiteProcessor.getInstance().getEmployeeByOrgId(org.getParentId());
                        if (infos != null && infos.size() > 0) {
                            String email = (String) SPUtils.get(mContext, "email", "");
                            String resId = org.getId() + "";
                            String resType = "contacts";
                            String resName = org.getOrgName();
                            String operation = "通讯列表-" + org.getOrgName();
                            // The screen id is built from the department name of the last employee
                            // returned.
                            String screenId = "通讯列表_" + infos.get(infos.size()-1).getDepartmentName();
                            String conInfo = "通讯列表_" + org.getOrgName();
                            Map<String, String> kvMap = StatisticsHelper.getInstance()
                                    .getBrowseMap(email, "2", resId, resType, resName, operation, screenId, conInfo);
                            StatisticsHelper.getInstance().onEventAmber(mContext, "browse_event", kvMap);
                        }
                    }

                }
            });

        }
        if (mContactSubListData.get(position).getType() == 1){
            final ContactEmployeeInfo emp = mContactSubListData.get(position).getEmp();
            EmployeeViewHolder employeeViewHolder = (EmployeeViewHolder)holder;
            employeeViewHolder.name.setText(emp.getNickAndName());

            // Employees span positions 1 to mEmployeeCount. A single employee takes all corners;
            // otherwise position 1 takes the top corners, position mEmployeeCount the bottom ones,
            // and the rest the normal shape. With 3 employees, positions 1, 2 and 3 get top,
            // normal and bottom.
            if (mEmployeeCount == 1){
                employeeViewHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_all_corners));
            }else{
                if (position == 1){
                    employeeViewHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
                }else if(position == mEmployeeCount){
                    employeeViewHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
                }else{
                    employeeViewHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
                }
            }

            // getPosition must be non-null, since it is trimmed unconditionally. A blank or
            // whitespace-only position hides the field with GONE, which removes its space.
            if (!emp.getPosition().trim().equals("")) {
                employeeViewHolder.positionName.setVisibility(View.VISIBLE);
                employeeViewHolder.positionName.setText(emp.getPosition());
            }else{
                employeeViewHolder.positionName.setVisibility(View.GONE);
            }

            // The flag icon shows only for employees marked with a star; both branches reset
            // recycled holders.
            if (emp.isMarkStar()){
                employeeViewHolder.flag.setVisibility(View.VISIBLE);
            }else{
                employeeViewHolder.flag.setVisibility(View.GONE);
            }

            // A userSex of 2 selects the female placeholder; any other value selects the male one.
            ImageLoader.loadImage(employeeViewHolder.imageView, emp.getAvatarUrl(),
                    2==emp.getUserSex()?R.drawable.ic_contact_employee_female:R.drawable.ic_contact_employee_male, true);

            employeeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if(emp != null){
            Bundle bundle = new Bundle();
            // ContactDetailActivity receives the employee as a Parcelable under contactInfo, the
            // same key the home list uses.
            bundle.putParcelable("contactInfo", emp);
            Intent intent = new Intent(mContext, ContactDetailActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            //联系人详情 浏览
            String email = (String) SPUtils.get(mContext, "email", "");
            // Logs the same browse-event fields as an employee tap on the home list.
            String resId = emp.getId()+"";
            String resType = "contacts";
            String resName = emp.getName();
            String operation = "通讯录详情-"+emp.getName();
            String screenId = "通讯录列表页";
            String conInfo = "通讯录详情页";
            Map<String, String> kvMap = StatisticsHelper.getInstance()
                    .getBrowseMap(email,"2", resId, resType, resName, operation, screenId, conInfo);
            StatisticsHelper.getInstance().onEventAmber(mContext, "browse_event", kvMap);
        }
    }
});

        }
    }

    @Override
    public int getItemCount() {
        return mContactSubListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is the view type used by both onCreateViewHolder and dividerPaint.
        return mContactSubListData.get(position).getType();
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        // A fresh Paint is built on each call.
        Paint paint = new Paint();

        // Employee rows get the bg_primary color at 1 dp. The exception is the last employee, at
        // mEmployeeCount, whose 6 dp divider separates the employees from the organizations that
        // follow. Other types get white, with no stroke width set, leaving Paint's default.
        switch (getItemViewType(position)) {
            case 1:
                paint.setColor(mContext.getResources().getColor(R.color.bg_primary));
                if (position == mEmployeeCount){
                    paint.setStrokeWidth(ScreenUtils.dp2px(mContext,6));
                }else{
                    paint.setStrokeWidth(ScreenUtils.dp2px(mContext,1));
                }
                break;
            case 0:
            case 2:
            default:
                paint.setColor(Color.WHITE);
                break;
        }
        return paint;
    }

    /**
     * Holds no views; the prompt-flag layout is shown as inflated.
     */
    private class PromptFlagViewHolder extends RecyclerView.ViewHolder{
        public PromptFlagViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the employee row's name, position, star flag, avatar and background container.
     */
    private class EmployeeViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView positionName;
        ImageView flag;
        ImageView imageView;
        LinearLayout empLayout;
        public EmployeeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            positionName = (TextView) itemView.findViewById(R.id.tv_contact_position);
            imageView = (ImageView) itemView.findViewById(R.id.iv_employee_avatar);
            flag = (ImageView) itemView.findViewById(R.id.iv_flag);
            empLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_employee);
        }
    }

    /**
     * Uses the same organization layout as the home list: name receives the padding and text, and
     * organLayout the background.
     */
    private class OrganizationViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        LinearLayout organLayout;
        OrganizationViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_organization_name);
            organLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_organization);
        }
    }
}
