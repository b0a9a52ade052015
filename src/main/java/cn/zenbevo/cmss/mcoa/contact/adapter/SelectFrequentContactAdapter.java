/*
 * Binds a flat list of ContactSubListInfo rows for a contact-selection screen, building an
 * organisation, employee or divider row from each row's type code. getItemViewType and
 * onCreateViewHolder use the same codes (0, 1, 2), so the casts in onBindViewHolder match the
 * holder built for that position. The employee and organisation counts must be set from outside
 * before binding. They decide which rows get top, bottom or fully rounded backgrounds and which
 * divider is thick. The checks assume employees sit at positions 1 through the employee count and
 * organisations run from the next position to the end of the list.
 */
package cn.zenbevo.cmss.mcoa.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.ScreenUtils;
import cn.zenbevo.cmss.lib.view.FlexibleDividerDecoration;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.SelectContactListener;
import cn.zenbevo.cmss.mcoa.contact.ui.view.ContactDividerViewHolder;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class SelectFrequentContactAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.PaintProvider {

    private Context mContext = null;
    /**
     * Backing rows, kept by reference and not copied, so edits the caller makes are only drawn
     * after the adapter is notified.
     */
    private ArrayList<ContactSubListInfo> mContactSubListData = null;
    private SelectContactListener mListener;
    /**
     * Number of employee rows, 0 until set; background and divider choices compare positions
     * against it, so set it before the first bind.
     */
    private int mEmployeeCount;
    /**
     * Number of organisation rows; it is only ever compared with 1, to give a lone organisation
     * the fully rounded style.
     */
    private int mOrganCount;


    public SelectFrequentContactAdapter(Context context, ArrayList<ContactSubListInfo> data, SelectContactListener listener) {
        this.mContext = context;
        this.mContactSubListData = data;
        this.mListener = listener;
    }

    public void setEmployeeCount(int mEmployeeCount) {
        this.mEmployeeCount = mEmployeeCount;
    }

    public void setOrganCount(int mOrganCount) {
        this.mOrganCount = mOrganCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes match getItemViewType: 0 organisation, 1 employee, 2 divider; any other code
        // gets null.
        if (viewType == 0) {
            return new OrganizationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_org, parent, false));
        } else if (viewType == 1) {
            return new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_employee, parent, false));
        } else if (viewType == 2) {
            return new ContactDividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_divider, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // The row's type is read again here, but it equals getItemViewType(position), so the cast
        // fits the holder created for this row.
        if (mContactSubListData.get(position).getType() == 0) {
            // For the background, the lone-organisation check must come first. With mEmployeeCount
            // = 3 and five rows, the only organisation at position 4 is both first (3 + 1) and
            // last (5 - 1), so the first-organisation check alone would give it only top corners.
            final ContactSubListInfo contactSubListInfo = mContactSubListData.get(position);
            ((OrganizationViewHolder) holder).name.setText(contactSubListInfo.getOrg().getOrgName());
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
                    if (mContactSubListData.get(position).getOrg() != null) {
                    }
                }
            });
        }
        // Type 2 divider rows match neither branch and keep their inflated layout unbound.
        if (mContactSubListData.get(position).getType() == 1) {
            // For the background, with mEmployeeCount = 3, positions 1, 2 and 3 get top, plain and
            // bottom corners. A count of 1 overrides both position checks, so the single employee
            // gets all corners. The checkbox is forced visible on every employee row.
            final ContactSubListInfo contactSubListInfo = mContactSubListData.get(position);
            ((EmployeeViewHolder) holder).name.setText(contactSubListInfo.getEmp().getName());
            ((EmployeeViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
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

            // A blank or whitespace-only position hides the label with GONE so the name takes its
            // space; both branches set visibility because a recycled holder may carry the other
            // state.
            if (!contactSubListInfo.getEmp().getPosition().trim().equals("")) {
                ((EmployeeViewHolder) holder).positionName.setVisibility(View.VISIBLE);
                ((EmployeeViewHolder) holder).positionName.setText(contactSubListInfo.getEmp().getPosition());
            } else {
                ((EmployeeViewHolder) holder).positionName.setVisibility(View.GONE);
            }
            // Sex code 1 picks the female icon and any other value the male one. The star flag
            // then uses GONE, so unstarred rows collapse its space, and next is made INVISIBLE,
            // keeping its space empty.
            if (contactSubListInfo.getEmp().getUserSex() == 1) {
                ((EmployeeViewHolder) holder).empAvatar.setImageResource(R.drawable.ic_contact_employee_female);
            } else {
                ((EmployeeViewHolder) holder).empAvatar.setImageResource(R.drawable.ic_contact_employee_male);
            }
            ((EmployeeViewHolder) holder).flag.setVisibility(contactSubListInfo.getEmp().isMarkStar() ? View.VISIBLE : View.GONE);
            ((EmployeeViewHolder) holder).next.setVisibility(View.INVISIBLE);

            // 选择员工点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (mContactSubListData.get(position).getEmp() != null) {
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row, dividers included, so getItemCount() - 1 in the organisation check is
        // the last row of any type.
        return mContactSubListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is used directly as the view type, so onCreateViewHolder must know every
        // code the data can hold.
        return mContactSubListData.get(position).getType();
    }

    /**
     * Builds a new Paint on each call. Employee rows get the bg_primary colour with a 1 dp stroke,
     * except the last employee (position equal to mEmployeeCount), which gets 6 dp. With
     * mEmployeeCount = 3, positions 1 and 2 give 1 dp and position 3 gives 6 dp. Every other type
     * falls to default: white with Paint's default stroke width.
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
     * Looks up the name text and the container whose background is switched by position, once per
     * inflated view.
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
     * Caches each employee-row child once per inflated view; all of them are set again on every
     * bind, so recycled rows don't keep stale state.
     */
    private class EmployeeViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView positionName;
        CheckBox checkBox;
        ImageView empAvatar;
        ImageView next;
        ImageView flag;
        LinearLayout empLayout;

        public EmployeeViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_contact_select);
            name = (TextView) view.findViewById(R.id.tv_contact_name);
            positionName = (TextView) view.findViewById(R.id.tv_contact_position);
            empAvatar = (ImageView) view.findViewById(R.id.iv_employee_avatar);
            flag = (ImageView) view.findViewById(R.id.iv_flag);
            empLayout = (LinearLayout) view.findViewById(R.id.ll_contact_employee);
            next = (ImageView) view.findViewById(R.id.iv_organization_more);

        }
    }
}
