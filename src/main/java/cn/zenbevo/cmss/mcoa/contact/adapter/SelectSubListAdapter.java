/*
 * Binds a mixed list of organization, employee and divider rows for a contact picker in a
 * RecyclerView, and supplies divider paints to FlexibleDividerDecoration. Each
 * ContactSubListInfo's getType() picks the row kind. The employee and organization counts set from
 * outside decide which rows get rounded top, bottom or full corners, and where the thick divider
 * falls. Tapping an organization asks the SelectContactListener to open the next level. Tapping an
 * employee adds it, or in multi-select mode toggles it; the listener then refreshes its count and
 * the whole list is redrawn.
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
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.lib.view.FlexibleDividerDecoration;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.SelectContactListener;
import cn.zenbevo.cmss.mcoa.contact.ui.view.ContactDividerViewHolder;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

/**
 * Corner shapes and dividers assume employees sit at positions 1 through mEmployeeCount, followed
 * by organizations from mEmployeeCount + 1 to the last position.
 */
public class SelectSubListAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.PaintProvider {

    private Context mContext;
    private int mOrgId;

    private ArrayList<ContactSubListInfo> mContactSubListData;
    private SelectContactListener mListener;
    private int mEmployeeCount;
    private int mOrganCount;

    /**
     * The list is kept by reference, so later changes to it are drawn only after a notify call.
     * orId is handed back as the first argument of enterSubSelectFragment.
     */
    public SelectSubListAdapter(Context context, int orId, ArrayList<ContactSubListInfo> data, SelectContactListener listener) {
        this.mContext = context;
        this.mOrgId = orId;
        this.mContactSubListData = data;

        this.mListener = listener;
    }

    /**
     * Must be set before binding, since it stays 0 otherwise. Both the employee corner choice and
     * the thick divider in dividerPaint compare positions against it.
     */
    public void setEmployeeCount(int num) {
        this.mEmployeeCount = num;
    }

    /**
     * Used only to detect a single organization, which then gets all four corners rounded.
     */
    public void setOrganCount(int num) {
        this.mOrganCount = num;
    }

    // view types: 0 organization, 1 employee, 2 divider
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, 1 or 2 leaves the holder null.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            holder = new OrganizationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_org, parent, false));
        } else if (viewType == 1) {
            holder = new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_employee, parent, false));
        } else if (viewType == 2) {
            holder = new ContactDividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_divider, parent, false));
        }
        return holder;
    }

    /**
     * Each bind re-reads the item at position and registers a new click listener that captures
     * that position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);

        if (getItemViewType(position) == 0) {
            final OrganizationViewHolder orgHolder = (OrganizationViewHolder) holder;
            orgHolder.name.setText(mContactSubListData.get(position).getOrg().getOrgName());
            // The single-organization check comes first, so a lone organization gets all corners
            // even though it is both first and last. Example: with 3 employees and 2 organizations
            // in 6 rows, position 4 gets top corners and position 5 gets bottom corners.
            if (mOrganCount == 1) {
                orgHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_all_corners));
            } else if (position == (mEmployeeCount + 1)) {
                orgHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
            } else if (position == getItemCount() - 1) {
                orgHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
            } else {
                orgHolder.organLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
            }

            orgHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // The item is looked up again at click time; if it carries no organization,
                    // the click does nothing.
                    ContactOrganizationInfo mCurrentOrg = mContactSubListData.get(position).getOrg();

                    if (mCurrentOrg != null) {
                        mListener.enterSubSelectFragment(mOrgId, mCurrentOrg.getId());
                    }
                }
            });
        }

        if (getItemViewType(position) == 1) {
            final ContactEmployeeInfo emp = mContactSubListData.get(position).getEmp();
            EmployeeViewHolder employeeHolder = (EmployeeViewHolder) holder;
            employeeHolder.name.setText(emp.getName());

            // In single-select mode the checkbox is hidden and a tap only adds the employee.
            if (mListener.isSingle()) {
                employeeHolder.checkBox.setVisibility(View.GONE);
            } else {
                employeeHolder.checkBox.setVisibility(View.VISIBLE);
                // The checkbox ignores touches, so the row click below is the one path that
                // changes the selection.
                employeeHolder.checkBox.setClickable(false);
                employeeHolder.checkBox.setChecked(emp.isSelect());
            }

            // Example: with 3 employees, position 1 gets top corners, position 2 plain, and
            // position 3 bottom corners. A single employee gets all corners.
            if (mEmployeeCount == 1) {
                employeeHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_all_corners));
            } else if (position == 1) {
                employeeHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_top_corners));
            } else if (position == mEmployeeCount) {
                employeeHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_bottom_corners));
            } else {
                employeeHolder.empLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_white_normal));
            }

            // The position line is shown only when the title is not blank after trimming.
            if (!emp.getPosition().trim().equals("")) {
                employeeHolder.positionName.setVisibility(View.VISIBLE);
                employeeHolder.positionName.setText(mContactSubListData.get(position).getEmp().getPosition());
            } else {
                employeeHolder.positionName.setVisibility(View.GONE);
            }

            if (emp.isMarkStar()) {
                employeeHolder.flag.setVisibility(View.VISIBLE);
            } else {
                employeeHolder.flag.setVisibility(View.GONE);
            }

            // user sex 2 is female
            ImageLoader.loadImage(employeeHolder.empAvatar,
                    emp.getAvatarUrl(),
                    2 == emp.getUserSex() ? R.drawable.ic_contact_employee_female : R.drawable.ic_contact_employee_male,
                    true);

            // The trailing arrow image is always hidden on employee rows.
            employeeHolder.next.setVisibility(View.GONE);

            employeeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (mContactSubListData.get(position).getEmp() != null) {
                        // Single mode calls add on every tap without touching the select flag, the
                        // count or the redraw.
                        if (mListener.isSingle()) {
                            mListener.add(emp);
                        } else {
                            // The employee's select flag is flipped before the listener is told,
                            // so remove and add see the new state.
                            if (emp.isSelect()) {
                                emp.setSelectState(false);

                                mListener.remove(emp);
                            } else {
                                emp.setSelectState(true);

                                mListener.add(emp);
                            }

                            mListener.updateCount();
                            // The whole list is redrawn so this row's checkbox shows the flipped
                            // flag.
                            notifyDataSetChanged();
                        }
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mContactSubListData.size();
    }

    /**
     * The type comes straight from the data item, so the data list alone decides which holder each
     * position gets.
     */
    @Override
    public int getItemViewType(int position) {
        return mContactSubListData.get(position).getType();
    }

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
     * Holds the organization name and the layout whose background carries the corner shape.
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
     * Holds the employee row views; next is the trailing arrow that onBindViewHolder always hides.
     */
    private class EmployeeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView name;
        TextView positionName;
        ImageView empAvatar;
        ImageView flag;
        LinearLayout empLayout;
        ImageView next;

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
