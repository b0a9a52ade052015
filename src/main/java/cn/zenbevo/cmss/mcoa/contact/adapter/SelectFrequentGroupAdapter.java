/*
 * Shows a frequent-contact list made of organisation, employee, divider and prompt rows, and opens
 * a screen when an organisation or employee row is tapped. Each row's type code picks the layout
 * in onCreateViewHolder and the cast in onBindViewHolder, so both depend on getItemViewType. The
 * employee and organisation counts are set before binding. They choose the rounded backgrounds and
 * the thick divider, assuming employees fill positions 1 through the employee count and
 * organisations run from the next position to the end. Organisation taps start
 * ContactSubListActivity with the org's id and name. Employee taps start ContactDetailActivity
 * with the employee passed as a Parcelable.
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

import cn.zenbevo.cmss.lib.utils.ScreenUtils;
import cn.zenbevo.cmss.lib.view.FlexibleDividerDecoration;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactSubListActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.view.ContactDividerViewHolder;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class SelectFrequentGroupAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.PaintProvider {

    private Context mContext = null;
    /**
     * Backing rows, kept by reference; the adapter reads it at bind time and again at click time.
     */
    private ArrayList<ContactSubListInfo> mContactSubListData = null;
    /**
     * Employee row count, 0 until set; positions are compared against it for backgrounds and
     * divider width.
     */
    private int mEmployeeCount;
    /**
     * Organisation row count; only the value 1 changes anything, giving a lone organisation all
     * corners rounded.
     */
    private int mOrganCount;

    public SelectFrequentGroupAdapter(Context context, ArrayList<ContactSubListInfo> data) {
        this.mContext = context;
        this.mContactSubListData = data;
    }

    public void setEmployeeCount(int mEmployeeCount) {
        this.mEmployeeCount = mEmployeeCount;
    }

    public void setOrganCount(int mOrganCount) {
        this.mOrganCount = mOrganCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes: 0 organisation, 1 employee, 2 divider, 3 prompt flag; any other code returns
        // null.
        if (viewType == 0) {
            return new OrganizationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_org, parent, false));
        } else if (viewType == 1) {
            return new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_employee, parent, false));
        } else if (viewType == 2) {
            return new ContactDividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_divider, parent, false));
        } else if (viewType == 3) {
            return new PromptFlagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_prompt_flag, parent, false));
        }

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Only types 0 and 1 are bound; divider and prompt rows show just their inflated layout.
        // The lone-organisation check runs first because a single organisation at mEmployeeCount +
        // 1 is also at getItemCount() - 1 and would otherwise get only top corners.
        if (mContactSubListData.get(position).getType() == 0) {
            ((OrganizationViewHolder) holder).name.setText(mContactSubListData.get(position).getOrg().getOrgName());

            // 设置背景
            if (mOrganCount == 1) {// 只有一个组织的时候样式
                ((OrganizationViewHolder) holder).organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_all_corners));
            } else if (position == mEmployeeCount + 1) {// 第一个组织的时候样式
                ((OrganizationViewHolder) holder).organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
            } else if (position == getItemCount() - 1) {// 最后一个组织的时候样式
                ((OrganizationViewHolder) holder).organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
            } else {
                ((OrganizationViewHolder) holder).organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
            }

            // 选择组织点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // The org is fetched when tapped, from the position captured at bind time; a
                    // null org makes the tap do nothing.
                    ContactOrganizationInfo contactOrganizationInfo = mContactSubListData.get(position).getOrg();
                    if (contactOrganizationInfo != null) {
                        // The extra keys orgId and orgName are what ContactSubListActivity is
                        // handed; renaming one means changing the reading side to match.
                        Intent intent = new Intent(mContext, ContactSubListActivity.class);
                        intent.putExtra("orgId", contactOrganizationInfo.getId());
                        intent.putExtra("orgName", contactOrganizationInfo.getOrgName());
                        mContext.startActivity(intent);
                    }
                }
            });

        }
        // With mEmployeeCount = 4, positions 1 to 4 get top, plain, plain and bottom corners. A
        // count of 1 gives that one employee all corners, whatever its position.
        if (mContactSubListData.get(position).getType() == 1) {
            ((EmployeeViewHolder) holder).name.setText(mContactSubListData.get(position).getEmp().getName());

            // 设置背景
            if (mEmployeeCount == 1) {// 只有一个员工的时候样式
                ((EmployeeViewHolder) holder).empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_all_corners));
            } else if (position == 1) {// 第一个员工的时候样式
                ((EmployeeViewHolder) holder).empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
            } else if (position == mEmployeeCount) {// 最后一个员工的时候样式
                ((EmployeeViewHolder) holder).empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
            } else {
                ((EmployeeViewHolder) holder).empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
            }

            // A blank or whitespace-only position hides the label with GONE. Sex code 1 picks the
            // female avatar and any other value the male one. The star flag uses INVISIBLE, so an
            // unstarred row keeps the flag's space.
            if (!mContactSubListData.get(position).getEmp().getPosition().trim().equals("")) {
                ((EmployeeViewHolder) holder).positionName.setVisibility(View.VISIBLE);
                ((EmployeeViewHolder) holder).positionName.setText(mContactSubListData.get(position).getEmp().getPosition());
            } else {
                ((EmployeeViewHolder) holder).positionName.setVisibility(View.GONE);
            }

            // 设置头像
            if (mContactSubListData.get(position).getEmp().getUserSex() == 1) {
                ((EmployeeViewHolder) holder).imageView.setImageResource(R.drawable.ic_contact_employee_female);
            } else {
                ((EmployeeViewHolder) holder).imageView.setImageResource(R.drawable.ic_contact_employee_male);
            }
            // 设置星标
            ((EmployeeViewHolder) holder).flag.setVisibility(mContactSubListData.get(position).getEmp().isMarkStar() ? View.VISIBLE : View.INVISIBLE);
            // 选择员工点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // 跳转到员工详情页面
                    ContactEmployeeInfo contactEmployeeInfo = mContactSubListData.get(position).getEmp();
                    // A null employee makes the tap do nothing.
                    if (contactEmployeeInfo != null) {
                        // The employee travels whole under the key contactInfo; putParcelable only
                        // compiles while ContactEmployeeInfo is a Parcelable.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contactInfo", contactEmployeeInfo);
                        Intent intent = new Intent(mContext, ContactDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts all rows, dividers and prompts included, which the last-organisation check relies
        // on.
        return mContactSubListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mContactSubListData.get(position).getType();
    }

    /**
     * Builds a new Paint each call. With mEmployeeCount = 2, employee position 1 gets a 1 dp
     * bg_primary stroke and position 2 gets 6 dp. Organisation, divider and prompt rows take the
     * default branch: white with Paint's default stroke width.
     */
    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        switch (getItemViewType(position)) {
            case 1:
                paint.setColor(mContext.getResources().getColor(R.color.bg_primary));
                if (position == mEmployeeCount) {
                    paint.setStrokeWidth(ScreenUtils.dp2px(mContext, 6));
                } else {
                    paint.setStrokeWidth(ScreenUtils.dp2px(mContext, 1));
                }
                break;
            default:
                paint.setColor(Color.WHITE);
                break;
        }
        return paint;
    }

    /**
     * Finds the organisation name and background container once per inflated view.
     */
    private class OrganizationViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout organLayout;

        OrganizationViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_organization_name);
            organLayout = (LinearLayout) view.findViewById(R.id.ll_contact_organization);
        }
    }

    /**
     * Caches the employee-row children; name, position, avatar, flag and background are all reset
     * on each bind.
     */
    private class EmployeeViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView positionName;
        ImageView imageView;
        ImageView flag;
        LinearLayout empLayout;

        public EmployeeViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_contact_name);
            positionName = (TextView) view.findViewById(R.id.tv_contact_position);
            imageView = (ImageView) view.findViewById(R.id.iv_employee_avatar);
            flag = (ImageView) view.findViewById(R.id.iv_flag);
            empLayout = (LinearLayout) view.findViewById(R.id.ll_contact_employee);
        }
    }

    /**
     * Prompt rows bind no data, so this holder only wraps the inflated view.
     */
    private class PromptFlagViewHolder extends RecyclerView.ViewHolder {
        public PromptFlagViewHolder(View view) {
            super(view);
        }
    }
}
