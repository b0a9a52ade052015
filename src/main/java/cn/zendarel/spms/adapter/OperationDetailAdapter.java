/*
 * Drives an expandable list for a business-requirement detail screen. Each group is a
 * BusinessReqAdapterBean, and each child is a BusinessReqDetailBean whose childType chooses what
 * to show. getGroupView builds a header with a title, an optional second title and an arrow.
 * getChildView inflates a row holding a non-scrolling RecyclerView and fills it with detail pairs,
 * handling history or program documents, depending on the type. Expand and collapse callbacks
 * write the state back into the group beans, and document clicks are forwarded to an
 * OnAttachmentClickListener.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.BusinessReqAdapterBean;
import cn.zendarel.spms.bean.BusinessReqDetailBean;
import cn.zendarel.spms.bean.OperationCommonDetailBean;
import cn.zendarel.spms.bean.OperationHistoryBean;
import cn.zendarel.spms.bean.OperationOrderAdapterBean;
import cn.zendarel.spms.bean.request.ToubleReportReq;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class OperationDetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<BusinessReqAdapterBean> mDataList;
    /**
     * Declared and initialised but not read by the adapter's methods.
     */
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    private OnAttachmentClickListener attachmentListener;
    /**
     * Called from onGroupCollapsed when not null. No setter for it exists in this class, so it
     * stays null here.
     */
    private OnGroupCollapseListener groupCollapseListener;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * The list is kept by reference through updateData, so later changes to it show up on the next
     * redraw.
     */
    public OperationDetailAdapter(Context context, List<BusinessReqAdapterBean> dataList) {
        mContext = context;
        updateData(dataList);
    }

    /**
     * 设置附件点击监听
     */
    public void setAttachmentListener(OnAttachmentClickListener listener) {
        attachmentListener = listener;
    }

    /**
     * 更新数据
     *
     * @param dataList 数据源
     */
    public void updateData(List<BusinessReqAdapterBean> dataList) {
        // Only swaps the reference. Callers need to notify the list themselves for the view to
        // redraw.
        mDataList = dataList;

    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups. The other accessors index mDataList directly and
        // expect it to be set.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose childList is null reports no children.
        return mDataList.get(groupPosition).childList == null ? 0 : mDataList.get(groupPosition).childList.size();
    }

    public BusinessReqAdapterBean getGroupItem(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    public BusinessReqDetailBean getChildItem(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).childList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within their group, which matches hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        BusinessReqAdapterBean groupBean = mDataList.get(groupPosition);


        // A fresh view is inflated on every call and convertView is ignored, so every visibility
        // below is set explicitly for this group.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.sol_item_operation_detail_exp_group, null);
        GroupHolder holder = new GroupHolder();
        holder.titleView = (TextView) convertView.findViewById(R.id.sol_tv_operation_detail_exp_group);
        holder.arrowView = (ImageView) convertView.findViewById(R.id.sol_img_operation_detail_exp_group);
        holder.secondTitleView = (TextView) convertView.findViewById(R.id.sol_tv_operation_detail_exp_group_second);
        holder.dividerView = convertView.findViewById(R.id.sol_elv_divider);
        holder.statusView = (TextView) convertView.findViewById(R.id.sol_host_allocation_status);

        convertView.setTag(holder);

        holder.titleView.setText(groupBean.groupName);
        holder.statusView.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.VISIBLE);
        // An expanded group normally shows triangle_d and a collapsed group shows triangle_u. The
        // handling-history group is the exception when expanded: it shows triangle_u if it is in
        // oneLineHistory mode.
        if (isExpanded) {
            holder.arrowView.setImageResource(R.mipmap.sol_operation_ic_triangle_d);
            if (mDataList.get(groupPosition).groupName.equals(mContext.getResources().getString(R.string.sol_operation_order_handle_history_title))) {
                if (groupBean.oneLineHistory) {
                    holder.arrowView.setImageResource(R.mipmap.sol_operation_ic_triangle_u);
                } else {
                    holder.arrowView.setImageResource(R.mipmap.sol_operation_ic_triangle_d);
                }
            }
        } else {
            holder.arrowView.setImageResource(R.mipmap.sol_operation_ic_triangle_u);
        }
        // Hidden but still taking space, and shown only for groups marked isExpandable.
        holder.arrowView.setVisibility(View.INVISIBLE);
        if (groupBean.isExpandable) {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        holder.secondTitleView.setVisibility(View.INVISIBLE);
        // The second title is shown only when it is not blank. Otherwise it stays invisible,
        // keeping its layout space.
        if (TextUtil.isNotBlank(groupBean.secondTitle)) {
            holder.secondTitleView.setText(groupBean.secondTitle);
            holder.secondTitleView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class GroupHolder {
        TextView titleView;
        TextView secondTitleView;
        ImageView arrowView;
        View dividerView;
        TextView statusView;
    }

    class ChildHolder {
        RecyclerView recyclerView;
        View dividerView;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Mirrors the list's state into the group bean so other code can read the expanded flag
        // from the data.
        mDataList.get(groupPosition).isExpanded = false;
        if (groupCollapseListener != null) {
            // The listener receives the whole group list and the index of the group that was
            // collapsed.
            groupCollapseListener.onGroupCollapse(mDataList, groupPosition);
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        mDataList.get(groupPosition).isExpanded = true;

    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        BusinessReqDetailBean childBean = mDataList.get(groupPosition).childList.get(childPosition);
        int type = childBean.childType;

        // Like the group view, a new child view is inflated on every call.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.sol_item_operation_detail_exp_child, null);
        ChildHolder holder = new ChildHolder();
        holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.sol_rcv_operation_exp_child_detail);
        // Vertical scrolling is turned off so the inner RecyclerView lays out its rows inside the
        // expandable list row and does not scroll by itself.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        holder.dividerView = convertView.findViewById(R.id.sol_view_last_divid);
        switch (type) {
            // Detail pairs: labels from the sol_business_req_detail_left array are matched by
            // index with values from getIntroRight. Rows stop at the shorter of the two lists; for
            // example, 5 labels and 3 values give 3 rows. Empty values show "--".
            case 10000:

                List<OperationCommonDetailBean> businessRightDetailBeanList = new ArrayList<>();
                String[] businessLeftDetailStrings = mContext.getResources().getStringArray(R.array.sol_business_req_detail_left);
                List<String> rightList = childBean.businessOrderDetailRpBean.getIntroRight();
                for (int j = 0; j < businessLeftDetailStrings.length; j++) {

                    if (j < rightList.size()) {

                        String rightDetail = getString(rightList.get(j));
                        businessRightDetailBeanList.add(new OperationCommonDetailBean(businessLeftDetailStrings[j], rightDetail, 0, -1));
                    }
                }
                OperationDetailAdapter2 operationDetailAdapter2 = new OperationDetailAdapter2(mContext, businessRightDetailBeanList);
                holder.recyclerView.setAdapter(operationDetailAdapter2);
                break;
            // In oneLineHistory mode with at least one entry, only the last handling-history entry
            // is shown. Otherwise all entries are added from last to first; for example, with 3
            // entries the order is indices 2, 1, 0. ticketType 1 marks the history as
            // system-created.
            case 10001:

                List<OperationHistoryBean> mHistoryList = new ArrayList<>();
                List<AuditLogInfo> handleHis = childBean.handlerHistory;
                int size = handleHis.size();
                OperationHistoryBean bean;
                if (mDataList.get(groupPosition).oneLineHistory && size > 0) {
                    bean = new OperationHistoryBean();
                    bean.setHandleHistory(handleHis.get(size - 1));
                    bean.setSystemCreate(childBean.ticketType == 1);
                    bean.setSysCreateTime(childBean.systemCreateTime);
                    bean.operationType = childBean.operationType;
                    bean.oneLineHistory = mDataList.get(groupPosition).oneLineHistory;
                    mHistoryList.add(bean);
                } else {
                    for (int j = size - 1; j >= 0; j--) {
                        bean = new OperationHistoryBean();
                        bean.setHandleHistory(handleHis.get(j));
                        bean.setSystemCreate(childBean.ticketType == 1);
                        bean.setSysCreateTime(childBean.systemCreateTime);
                        bean.operationType = childBean.operationType;
                        mHistoryList.add(bean);
                    }
                }
                OperationHistoryAdapter historyAdapter = new OperationHistoryAdapter(mContext, mHistoryList, 10000);
                holder.recyclerView.setAdapter(historyAdapter);
                break;
            // Each program document is wrapped in its own OperationHistoryBean for the shared
            // history adapter.
            case 10002:
                List<OperationHistoryBean> docList = new ArrayList<>();

                for (int j = 0; j < childBean.programDocList.size(); j++) {
                    OperationHistoryBean docBean = new OperationHistoryBean();
                    docBean.programDoc = childBean.programDocList.get(j);
                    docList.add(docBean);
                }
                OperationHistoryAdapter docAdapter = new OperationHistoryAdapter(mContext, docList, 10002);
                holder.recyclerView.setAdapter(docAdapter);
                // Of the listener callbacks, only document clicks do anything: they are forwarded
                // to attachmentListener when one is set.
                docAdapter.setListener(new OperationHistoryAdapter.OperationActionListener() {
                    @Override
                    public void onReasonSelected(String ticketId, List<OperationOrderAdapterBean> mData) {

                    }

                    @Override
                    public void onChooseIp(int groupPosition, List<OperationOrderAdapterBean> mData, int innerPosition) {

                    }

                    @Override
                    public void onDocumentClick(int itemPosition, AttachmentDetailInfo attachmentDetailInfo) {
                        if (attachmentListener != null) {
                            attachmentListener.onAttachmentClick(itemPosition, attachmentDetailInfo);
                        }
                    }

                    @Override
                    public void onReasonReportChanged(String reason, ToubleReportReq itemReport) {

                    }

                    @Override
                    public void onReportChanged(ToubleReportReq itemReport, List<OperationOrderAdapterBean> mData) {

                    }

                    @Override
                    public void onTroubleIdsClick(int position, ArrayList<Integer> mTroubleIds) {

                    }
                });

                break;
            default:
                break;
        }

        // The bottom divider is shown only in child rows of the last group.
        holder.dividerView.setVisibility(View.GONE);
        if (groupPosition == mDataList.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Puts "--" in place of a value that TextUtil.isEmpty reports as empty.
     */
    private String getString(String value) {
        return TextUtil.isEmpty(value) ? "--" : value;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public interface OnGroupCollapseListener {
        void onGroupCollapse(List<BusinessReqAdapterBean> list, int currentPosition);
    }

    public interface OnAttachmentClickListener {
        void onAttachmentClick(int position, AttachmentDetailInfo detailInfo);
    }

}
