/*
 * Renders an order's details as an expandable list: each group header shows a title, an optional
 * second title, an arrow and a status badge, and each child row hosts a nested RecyclerView. The
 * child's childType, and for some types operationType or netChangeType, decides which rows are
 * built and which nested adapter shows them. Events from the nested adapters are passed to the
 * OperationActionListener, and expand or collapse state is written back into the group beans. Set
 * operationStatus before views are built, because getGroupView and getChildView compare it with
 * equals.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.HostApplicationAdapterBean;
import cn.zendarel.spms.bean.OperationCommonDetailBean;
import cn.zendarel.spms.bean.OperationHistoryBean;
import cn.zendarel.spms.bean.OperationOrderAdapterBean;
import cn.zendarel.spms.bean.OperationOrderDetailBean;
import cn.zendarel.spms.bean.request.ToubleReportReq;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;
import cn.zendarel.spms.bean.response.TroubleInfo;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Both views are inflated fresh on every call and convertView is ignored, so no state carries over
 * between rows. The beans in mDataList are mutated during binding: isExpanded, curGroupPos and the
 * trouble info text are written into them.
 */
public class OperationOrderAdapter extends BaseExpandableListAdapter {
    /**
     * Shared list of group beans, held by reference and never copied; nested adapters receive this
     * same list as parentDataList, so changes they make are seen here.
     */
    private List<OperationOrderAdapterBean> mDataList;
    private OperationActionListener listener;
    private Context mContext;
    private OnGroupCollapseListener collapseListener;
    /**
     * Status string compared with several literal statuses to choose the badge and some host
     * detail rows; it must be non-null whenever a matching group or a deleted group is rendered.
     */
    private String operationStatus;
    /**
     * Only the value 1 turns on the allocation badge, and only for groups whose name contains the
     * resource-application text.
     */
    private int orderType;

    /**
     * Replaces the set of group positions shown as deleted. Entries are list positions, not ids,
     * so they must be refreshed when groups are reordered or removed.
     */
    public void setDeletedGroups(ArrayList<Integer> deletedGroups) {
        this.deletedGroups = deletedGroups;
    }

    /**
     * Starts empty, so no group shows the deleted styling until setDeletedGroups is called.
     */
    private ArrayList<Integer> deletedGroups = new ArrayList<>();

    /**
     * Stores the list through updateData; a null list is allowed and yields zero groups.
     */
    public OperationOrderAdapter(Context context, List<OperationOrderAdapterBean> dataList) {
        mContext = context;
        updateData(dataList);
    }

    public void setActionListener(OperationActionListener listener) {
        this.listener = listener;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
    public void setCollapseListener(OnGroupCollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void updateData(List<OperationOrderAdapterBean> dataList){
        mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list view never asks for group or child data in
        // that state.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null childList counts as zero children; mDataList itself is assumed non-null, because
        // this is only asked for positions below getGroupCount.
        return mDataList.get(groupPosition).childList == null ? 0 :
                mDataList.get(groupPosition).childList.size();
    }

    @Override
    public OperationOrderAdapterBean getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public OperationOrderDetailBean getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).childList.get(childPosition);
    }

    /**
     * Ids are plain positions, consistent with hasStableIds returning false; they change whenever
     * groups shift.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups, since only the child position is returned.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The badge and divider are set in two passes: first from orderType and operationStatus, then
     * again while scanning deletedGroups, where a match overrides everything. After that come the
     * arrow icon and the second title.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OperationOrderAdapterBean groupBean = mDataList.get(groupPosition);

        // Inflating with a null parent means the root element's layout parameters from the XML are
        // not applied.
        View gv = LayoutInflater.from(mContext).inflate(R.layout.sol_item_operation_detail_exp_group, null);
        GroupViewHolder holder = new GroupViewHolder();
        holder.titleText = (TextView) gv.findViewById(R.id.sol_tv_operation_detail_exp_group);
        holder.arrowImage = (ImageView) gv.findViewById(R.id.sol_img_operation_detail_exp_group);
        holder.secondTitleText = (TextView) gv.findViewById(R.id.sol_tv_operation_detail_exp_group_second);
        holder.divider = gv.findViewById(R.id.sol_elv_divider);
        holder.allocationStatus = (TextView) gv.findViewById(R.id.sol_host_allocation_status);
        // The holder is stored as the tag but never read back, because a new view is inflated each
        // time.
        gv.setTag(holder);
        holder.titleText.setText(groupBean.groupName);
            // First pass: a resource-application group on an order of type 1 gets a blue badge for
            // the two in-progress and failed statuses and an orange badge for the preparing
            // status. Every other group has its badge hidden and its divider shown.
            if(orderType == 1 && groupBean.groupName.contains("服务器资源申请")){
                if(operationStatus.equals("主机准备中") ||operationStatus.equals("执行失败")){
                    holder.allocationStatus.setVisibility(View.VISIBLE);
                    holder.allocationStatus.setBackground(gv.getResources().getDrawable(R.drawable.sol_shape_host_allocation_blue));
                    holder.allocationStatus.setText("已分配");//主机分配类型
                    holder.allocationStatus.setTextColor(gv.getResources().getColor(R.color.sol_host_blue));
                }else  if(operationStatus.equals("主机准备")){
                    // In the orange case the divider is hidden only for the first group, so no
                    // line is drawn above the top header.
                    if (groupPosition == 0) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                    holder.allocationStatus.setVisibility(View.VISIBLE);
                    holder.allocationStatus.setBackground(gv.getResources().getDrawable(R.drawable.sol_shape_host_allocation_orange));
                    holder.allocationStatus.setText("未分配");
                    holder.allocationStatus.setTextColor(gv.getResources().getColor(R.color.sol_host_orange));
                }
            }else {
                holder.allocationStatus.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }

           // The scan reapplies the first-pass rules for each entry that does not match this
           // position. It stops at the first match, so a later non-matching entry cannot undo the
           // deleted styling. With an empty list the loop does not run and the first pass stands.
           for (int i = 0; i < deletedGroups.size(); i++) {
               if (deletedGroups.get(i) == groupPosition) {
                   // A deleted group shows a gray badge for the three in-progress, failed and
                   // applying statuses; for any other status the badge is hidden.
                   if(operationStatus.equals("主机准备中") ||operationStatus.equals("执行失败")||operationStatus.equals("主机申请中")){
                       holder.allocationStatus.setVisibility(View.VISIBLE);
                       holder.allocationStatus.setBackground(gv.getResources().getDrawable(R.drawable.sol_shape_host_allocation_gray));
                       holder.allocationStatus.setText("未分配");
                       holder.allocationStatus.setTextColor(gv.getResources().getColor(R.color.sol_host_gray));
                   }else {
                       holder.allocationStatus.setVisibility(View.GONE);
                   }
                   // The appended suffix is five characters long (two brackets and three
                   // characters), so title.length() - 5 marks exactly where it starts. For
                   // example, a 6-character name gives an 11-character title, and both spans cover
                   // characters 6 to 11.
                   String title = groupBean.groupName + "(已删除)";
                   SpannableString s = new SpannableString(title);
                   s.setSpan(new StyleSpan(Typeface.NORMAL), title.length() - 5, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                   // The true flag makes 14 a dip size, so the suffix is drawn in normal style at
                   // 14dip beside the styled group name.
                   s.setSpan(new AbsoluteSizeSpan(14, true), title.length() - 5, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                   holder.titleText.setText(s);
                   holder.titleText.setTextColor(gv.getResources().getColor(R.color.sol_text_gray_title));
                   break;
                   }else if(orderType == 1 && groupBean.groupName.contains("服务器资源申请")){
                    if(operationStatus.equals("主机准备中") ||operationStatus.equals("执行失败")){
                        holder.allocationStatus.setVisibility(View.VISIBLE);
                        holder.allocationStatus.setBackground(gv.getResources().getDrawable(R.drawable.sol_shape_host_allocation_blue));
                        holder.allocationStatus.setText("已分配");//主机分配类型
                        holder.allocationStatus.setTextColor(gv.getResources().getColor(R.color.sol_host_blue));
                    }else  if(operationStatus.equals("主机准备")){
                        if (groupPosition == 0) {
                            holder.divider.setVisibility(View.GONE);
                        } else {
                            holder.divider.setVisibility(View.VISIBLE);
                        }
                        holder.allocationStatus.setVisibility(View.VISIBLE);
                        holder.allocationStatus.setBackground(gv.getResources().getDrawable(R.drawable.sol_shape_host_allocation_orange));
                        holder.allocationStatus.setText("未分配");
                        holder.allocationStatus.setTextColor(gv.getResources().getColor(R.color.sol_host_orange));
                    }
                } else {
                       holder.allocationStatus.setVisibility(View.GONE);
                       holder.divider.setVisibility(View.VISIBLE);
                   }
            }

        // An expanded group normally shows the _d icon and a collapsed one the _u icon. The
        // handling-history group is the exception when expanded: it shows _u while oneLineHistory
        // is set, which matches that group showing only one history entry.
        if (isExpanded) {
            holder.arrowImage.setImageResource(R.mipmap.sol_operation_ic_triangle_d);
            if (mDataList.get(groupPosition).groupName.equals(mContext.getResources().getString(R.string.sol_operation_order_handle_history_title))) {
                if (groupBean.oneLineHistory) {
                    holder.arrowImage.setImageResource(R.mipmap.sol_operation_ic_triangle_u);
                } else {
                    holder.arrowImage.setImageResource(R.mipmap.sol_operation_ic_triangle_d);
                }
            }
        } else {
            holder.arrowImage.setImageResource(R.mipmap.sol_operation_ic_triangle_u);
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned whether or
        // not a group can expand.
        holder.arrowImage.setVisibility(View.INVISIBLE);
        if (groupBean.isExpandable) {
            holder.arrowImage.setVisibility(View.VISIBLE);
        }
        // The second title is shown only when TextUtil reports it as not blank; otherwise it stays
        // invisible but still takes its space.
        holder.secondTitleText.setVisibility(View.INVISIBLE);
        if (TextUtil.isNotBlank(groupBean.secondTitle)) {
            holder.secondTitleText.setText(groupBean.secondTitle);
            holder.secondTitleText.setVisibility(View.VISIBLE);
        }
        return gv;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        mDataList.get(groupPosition).isExpanded = false;
        if (collapseListener != null) {
            collapseListener.onGroupCollapse(mDataList,groupPosition);
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        mDataList.get(groupPosition).isExpanded = true;
    }

    @Override
    public View getChildView(final int curGroupPos, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OperationOrderDetailBean childBean = mDataList.get(curGroupPos).childList.get(childPosition);
        int childType = childBean.childType;
        View cv = LayoutInflater.from(mContext).inflate(R.layout.sol_item_operation_detail_exp_child, null);
        ChildViewHolder childHolder = new ChildViewHolder();
        childHolder.childRecycler = (RecyclerView) cv.findViewById(R.id.sol_rcv_operation_exp_child_detail);
        // The layout manager reports that it cannot scroll vertically, so vertical drags go to the
        // enclosing expandable list instead of the inner list.
        childHolder.childRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        childHolder.lastDivider = cv.findViewById(R.id.sol_view_last_divid);
        switch (childType) {
            case 0:
                // Label and value detail: each string-array label is paired by index with a value
                // from the bean, and iteration stops at the shorter of the two lists.
                switch (childBean.operationType) {
                    case 1:
                        //主机创建工单
                        List<OperationCommonDetailBean> list = new ArrayList<>();
                        // Host creation details; each value goes through getString, so an empty
                        // value shows as "--".
                        String[] leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_host_detail_left);
                        HostApplicationAdapterBean bean = childBean.hostDetailBean;
                        List<String> dateList = bean.getHostDetail();

                        for (int i = 0; i < leftList.length; i++) {
                            if (i < dateList.size()) {
                                String rightTxt = getString(dateList.get(i));
                                // On the host-type row, the codes A, B and C are replaced by their
                                // display labels; any other code is shown as it is.
                                if("申请主机类型".equals(leftList[i])){
                                    if("A".equals(rightTxt)){
                                        rightTxt = "现有主机";
                                    }else if("B".equals(rightTxt)){
                                        rightTxt = "新增虚拟机";
                                    }else if("C".equals(rightTxt)){
                                        rightTxt = "新增物理机";
                                    }
                                }
                                // On failed orders with autoInstall "Y", the host-type row always
                                // shows the existing-host label, whatever code was mapped above.
                                // autoInstall must be non-null here.
                                if("执行失败".equals(operationStatus) && "申请主机类型".equals(leftList[i]) && bean.autoInstall.equals("Y")){
                                    rightTxt = "现有主机";
                                }
                                // When autoInstall is not "Y", this break leaves the whole for
                                // loop, not just this row. The root-password label and every label
                                // after it are dropped: if it is label 5 of 8, only labels 0 to 4
                                // appear.
                                if("root密码".equals(leftList[i])){
                                    if(!bean.autoInstall.equals("Y")){
                                        break;
                                    }
                                }
                                list.add(new OperationCommonDetailBean(leftList[i], rightTxt, 0, 1));
                            }
                        }
                        OperationDetailAdapter2 adapter2 = new OperationDetailAdapter2(mContext, list);
                        adapter2.setHostApplication(bean);
                        // delFlag must be non-null; "Y" makes the nested adapter highlight its
                        // title.
                        if (bean.delFlag.equals("Y")) {
                            adapter2.setHighlightTitle(true);
                        } else {
                            adapter2.setHighlightTitle(false);
                        }
                        // A tap on resource usage in the nested adapter is forwarded to
                        // onHostSelected; nothing happens if no listener is set.
                        adapter2.setListener(new OperationDetailAdapter2.OnResourceUsageClickListener() {
                            @Override
                            public void onResourceUsageClick(HostApplicationAdapterBean bean) {
                                if (listener != null) {
                                    listener.onHostSelected(bean);
                                }
                            }
                        });
                        childHolder.childRecycler.setAdapter(adapter2);
                        break;
                    case 4:
                        list = new ArrayList<>();
                        // Network change base info, with labels and values paired by index and
                        // empty values shown as "--".
                        leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_net_base_detail);
                        List<String> baseInfo = childBean.netChangeDetail.getBaseInfo();
                        for (int i = 0; i < leftList.length; i++) {
                            if (i < baseInfo.size()) {
                                String rightTxt = getString(baseInfo.get(i));
                                list.add(new OperationCommonDetailBean(leftList[i], rightTxt, 0, 4));
                            }
                        }
                        adapter2 = new OperationDetailAdapter2(mContext, list);
                        childHolder.childRecycler.setAdapter(adapter2);
                        break;
                    // Program change details. Entries 12 and 13 are parsed from the raw value as
                    // millisecond timestamps and formatted, so they must hold numeric text or
                    // Long.parseLong throws NumberFormatException.
                    case 5:
                        list = new ArrayList<>();
                        leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_program_change_detail);
                        List<String> programBaseInfo = childBean.appChangeDetailInfo.getProgramDetail();
                        for (int i = 0; i < leftList.length; i++) {
                            if (i < programBaseInfo.size()) {
                                String rightTxt = getString(programBaseInfo.get(i));
                                if(i == 12 || i == 13){
                                    rightTxt = formatTime(Long.parseLong(programBaseInfo.get(i)));
                                }
                                // A value equal to the hide sentinel string drops that row
                                // entirely, so the row count can be smaller than the label count.
                                if (!rightTxt.equals("operation_detail_hide_key")) {
                                    list.add(new OperationCommonDetailBean(leftList[i], rightTxt, 0, 5));
                                }
                            }
                        }
                        adapter2 = new OperationDetailAdapter2(mContext, list);
                        childHolder.childRecycler.setAdapter(adapter2);
                        break;
                    // Two fixed rows: notice users and the attachment URL. The adapter is attached
                    // only when at least one of them is not "--"; otherwise the child stays empty.
                    case 1000:
                        list = new ArrayList<>();
                        list.add(new OperationCommonDetailBean(mContext.getResources().getString(R.string.sol_operation_order_program_other_notice_user_title), childBean.appChangeDetailInfo.getNoticeUsers(), 0, 1000));
                        list.add(new OperationCommonDetailBean(mContext.getResources().getString(R.string.sol_operation_order_program_other_left_title), childBean.appChangeDetailInfo.getUrl(), 0, 1000));//附件
                        if (!childBean.appChangeDetailInfo.getNoticeUsers().equals("--") || !childBean.appChangeDetailInfo.getUrl().equals("--")) {
                            adapter2 = new OperationDetailAdapter2(mContext, list);
                            childHolder.childRecycler.setAdapter(adapter2);
                        }
                        break;
                    // Trouble details. ticketType 1 uses the system label array, the alarm event
                    // level and getSystemData. ticketType 2 uses the normal array, the watch level
                    // and getNormalData. Any other type keeps the default labels with an empty
                    // value list, so no rows are shown.
                    case 9:
                        list = new ArrayList<>();
                        leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_trouble_detail_left);
                        TroubleInfo troubleInfo = childBean.troubleInfo;
                        int alertLevel = 0;
                        dateList = new ArrayList<>();
                        if(troubleInfo.getTicketType() == 1){
                            //系统
                                if(childBean.troubleLevelList != null && childBean.troubleLevelList.size() > 0){
                                    for (int i = 0; i < childBean.troubleLevelList.size(); i++) {
                                        if (String.valueOf(troubleInfo.getAlarmEvent().alertLevel).equals(childBean.troubleLevelList.get(i).getKey())) {
                                            troubleInfo.getAlarmEvent().alarmInfo = childBean.troubleLevelList.get(i).getValue();
                                            alertLevel = troubleInfo.getAlarmEvent().alertLevel;
                                        }
                                    }
                                }
                                // The system label array replaces the default one assigned above
                                // the branch.
                                leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_trouble_detail_left_system);
                                dateList.clear();
                                dateList = troubleInfo.getSystemData();
                            }else if(troubleInfo.getTicketType() == 2){
                                if(childBean.troubleLevelList != null && childBean.troubleLevelList.size() > 0){
                                    for (int i = 0; i < childBean.troubleLevelList.size(); i++) {
                                        if (String.valueOf(troubleInfo.getWatchLevel()).equals(childBean.troubleLevelList.get(i).getKey())) {
                                            troubleInfo.setWatchInfo(childBean.troubleLevelList.get(i).getValue());
                                            alertLevel = troubleInfo.getWatchLevel();
                                        }
                                    }
                                }
                                leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_trouble_detail_left);
                                dateList.clear();
                                dateList = troubleInfo.getNormalData();
                            }
                        // The same alertLevel is passed to every row; it stays 0 when no level key
                        // matched.
                        for (int i = 0; i < leftList.length; i++) {
                            if (i < dateList.size()) {
                                String rightTxt = getString(dateList.get(i));
                                // Timestamp positions differ by type: 9 and 10 for system tickets,
                                // 5 for normal ones. Each must hold numeric millisecond text.
                                if(troubleInfo.getTicketType() == 1){
                                    if(i == 9 || i == 10){
                                        rightTxt = formatTime(Long.parseLong(dateList.get(i)));
                                    }
                                }else if(troubleInfo.getTicketType() == 2){
                                    if(i == 5){
                                        rightTxt = formatTime(Long.parseLong(dateList.get(i)));
                                    }
                                }

                                list.add(new OperationCommonDetailBean(leftList[i], rightTxt, alertLevel, 9));
                            }
                        }
                        adapter2 = new OperationDetailAdapter2(mContext, list);
                        childHolder.childRecycler.setAdapter(adapter2);
                        break;
                }
                break;
            // Handling history. index starts at the last entry of handlerHistory.
            case 1:
                List<OperationHistoryBean> historyList = new ArrayList<>();
                List<AuditLogInfo> historyBeans = childBean.handlerHistory;
                int index = historyBeans.size() - 1;
                // For trouble orders at their last step, index is clamped to at least 0.
                if (childBean.operationType == 9) {
                    if (childBean.isLastStep) {
                        int curPosition = index;//当前工单处理历史
                        if (curPosition < 0) {
                            curPosition = 0;
                        }
                        index = curPosition;
                    }
                }
                // One-line mode shows only the entry at index, normally the last one, and is the
                // only path that sets oneLineHistory on the row bean.
                if (mDataList.get(curGroupPos).oneLineHistory) {
                    OperationHistoryBean historyBean = new OperationHistoryBean();
                    historyBean.setHandleHistory(historyBeans.get(index));
                    historyBean.setSystemCreate(childBean.ticketType == 1);
                    historyBean.setSysCreateTime(childBean.systemCreateTime);
                    historyBean.operationType = childBean.operationType;
                    historyBean.oneLineHistory = mDataList.get(curGroupPos).oneLineHistory;
                    historyList.add(historyBean);
                } else {
                    // Full mode walks from the last entry back to the first, so the displayed
                    // order is the reverse of handlerHistory: with three entries the rows come
                    // from indices 2, 1 and 0.
                    while (index >= 0) {
                        OperationHistoryBean historyBean = new OperationHistoryBean();
                        historyBean.setHandleHistory(historyBeans.get(index));
                        historyBean.setSystemCreate(childBean.ticketType == 1);
                        historyBean.setSysCreateTime(childBean.systemCreateTime);
                        historyBean.operationType = childBean.operationType;
                        historyList.add(historyBean);
                        index--;
                    }
                }
                OperationHistoryAdapter adapter = new OperationHistoryAdapter(mContext, historyList, 0);
                childHolder.childRecycler.setAdapter(adapter);
                break;
            // A single documents row carrying the experience text, the file server URL and the
            // file number. Only document taps are forwarded; the other callbacks do nothing here.
            case 2:
                List<OperationHistoryBean> documents = new ArrayList<>();
                OperationHistoryBean historyBean = new OperationHistoryBean();
                historyBean.processExperience = childBean.processExperience;
                historyBean.fileServerUrl = childBean.fileServerUrl;
                historyBean.fileNo = childBean.fileNo;
                documents.add(historyBean);
                OperationHistoryAdapter adapter2 = new OperationHistoryAdapter(mContext, documents, 2);
                childHolder.childRecycler.setAdapter(adapter2);
                adapter2.setListener(new OperationHistoryAdapter.OperationActionListener() {
                    @Override
                    public void onDocumentClick(int position, AttachmentDetailInfo bean) {
                        if (listener != null) {
                            listener.onAttachmentClicked(position, bean);
                        }
                    }

                    @Override
                    public void onChooseIp(int position, List<OperationOrderAdapterBean> viewModelList, int iaasProxyMode) {

                    }

                    @Override
                    //原因反馈
                    public void onReasonSelected(String reasonString, List<OperationOrderAdapterBean> viewModelList) {

                    }

                    @Override
                    //故障处理报告
                    public void onReportChanged(ToubleReportReq troubleReportRequest, List<OperationOrderAdapterBean> viewModelList) {

                    }

                    @Override
                    public void onReasonReportChanged(String reasonFeedBackInfo, ToubleReportReq troubleReportRequest) {

                    }

                    @Override
                    public void onTroubleIdsClick(int curSts, ArrayList<Integer> deletedGroupList) {

                    }
                });
                break;
            // One row per program document; as in the previous case, only attachment taps reach
            // the listener.
            case 3:
                List<OperationHistoryBean> baseSettingList = new ArrayList<>();
                for (int i = 0; i < childBean.programDocList.size(); i++) {
                    OperationHistoryBean historyBeanIp = new OperationHistoryBean();
                    historyBeanIp.programDoc = childBean.programDocList.get(i);
                    baseSettingList.add(historyBeanIp);
                }
                OperationHistoryAdapter adapter3 = new OperationHistoryAdapter(mContext, baseSettingList, 3);
                childHolder.childRecycler.setAdapter(adapter3);
                adapter3.setListener(new OperationHistoryAdapter.OperationActionListener() {
                    @Override
                    public void onDocumentClick(int position, AttachmentDetailInfo bean) {
                        if (listener != null) {
                            listener.onAttachmentClicked(position, bean);
                        }
                    }

                    @Override
                    public void onChooseIp(int position, List<OperationOrderAdapterBean> viewModelList, int iaasProxyMode) {

                    }

                    @Override
                    //原因反馈
                    public void onReasonSelected(String reasonString, List<OperationOrderAdapterBean> viewModelList) {

                    }

                    @Override
                    //故障处理报告
                    public void onReportChanged(ToubleReportReq troubleReportRequest, List<OperationOrderAdapterBean> viewModelList) {

                    }

                    @Override
                    public void onReasonReportChanged(String reasonFeedBackInfo, ToubleReportReq troubleReportRequest) {

                    }

                    @Override
                    public void onTroubleIdsClick(int curSts, ArrayList<Integer> deletedGroupList) {

                    }
                });
                break;
            // Trouble input form. Fields are copied from the child bean, and the nested adapter
            // also gets the shared parent list and this group's position, so its callbacks can
            // hand back the list the activity works on.
            case 4:
                //故障相关信息输入
                List<OperationHistoryBean> actionList = new ArrayList<>();
                OperationHistoryBean adjustmentHistoryBean = new OperationHistoryBean();
                adjustmentHistoryBean.troubleInputType = childBean.troubleInputType;
                adjustmentHistoryBean.troubleIdList = childBean.troubleIdList;
                adjustmentHistoryBean.isExperienceListExist = childBean.isExperienceListExist;
                adjustmentHistoryBean.curTroubleReason = childBean.curTroubleReason;
                adjustmentHistoryBean.troubleBrokenDuration = childBean.troubleBrokenDuration;
                adjustmentHistoryBean.troubleSolution = childBean.troubleSolution;
                adjustmentHistoryBean.processExperience = childBean.processExperience;
                adjustmentHistoryBean.pointerAdjustmentEdit = childBean.adjustMoniValue;

                adjustmentHistoryBean.parentDataList = mDataList;
                // The position is written onto the group bean as well as the row bean, so either
                // can tell which group produced an event.
                mDataList.get(curGroupPos).curGroupPos = curGroupPos;
                adjustmentHistoryBean.curGroupPos = curGroupPos;

                actionList.add(adjustmentHistoryBean);
                OperationHistoryAdapter adapter4 = new OperationHistoryAdapter(mContext, actionList, 4);
                childHolder.childRecycler.setAdapter(adapter4);
                // Four callbacks are forwarded: reason selection goes to onStepAction, report
                // changes to onTroubleReportSubmit, combined reason and report to
                // onTroubleReportAction, and trouble id taps to onDeletedGroupsChanged.
                adapter4.setListener(new OperationHistoryAdapter.OperationActionListener() {
                    @Override
                    public void onDocumentClick(int position, AttachmentDetailInfo bean) {

                    }

                    @Override
                    public void onChooseIp(int position, List<OperationOrderAdapterBean> viewModelList, int iaasProxyMode) {

                    }

                    @Override
                    //原因反馈
                    public void onReasonSelected(String reasonString, List<OperationOrderAdapterBean> viewModelList) {
                        if (listener != null) {
                            listener.onStepAction(reasonString, viewModelList);
                        }
                    }

                    @Override
                    //故障处理报告
                    public void onReportChanged(ToubleReportReq troubleReportRequest, List<OperationOrderAdapterBean> viewModelList) {
                        if (listener != null) {
                            listener.onTroubleReportSubmit(troubleReportRequest, viewModelList);
                        }
                    }

                    @Override
                    public void onReasonReportChanged(String reasonFeedBackInfo, ToubleReportReq troubleReportRequest) {
                        if (listener != null) {
                            listener.onTroubleReportAction(reasonFeedBackInfo, troubleReportRequest);
                        }
                    }

                    @Override
                    public void onTroubleIdsClick(int curSts, ArrayList<Integer> deletedGroupList) {
                        if (listener != null) {
                            listener.onDeletedGroupsChanged(curSts, deletedGroupList);
                        }
                    }
                });
                break;
            // netChangeType 2 shows IP rows tagged netDetailType 2. Any other type shows the
            // safety list rows with no detail type set; both use mode 5 and attach no listener.
            case 5:
                //网络服务IP
                if (childBean.netChangeType == 2) {
                    List<OperationHistoryBean> netIpList = new ArrayList<>();
                    for (int i = 0; i < childBean.netIpList.size(); i++) {
                        OperationHistoryBean historyBeanIp = new OperationHistoryBean();
                        historyBeanIp.netIp = childBean.netIpList.get(i);
                        historyBeanIp.netDetailType = 2;
                        netIpList.add(historyBeanIp);
                    }
                    OperationHistoryAdapter adapterIp = new OperationHistoryAdapter(mContext, netIpList, 5);
                    childHolder.childRecycler.setAdapter(adapterIp);
                } else {
                    List<OperationHistoryBean> netSaftyList = new ArrayList<>();
                    for (int i = 0; i < childBean.netSaftyList.size(); i++) {
                        OperationHistoryBean historyBeanSafty = new OperationHistoryBean();
                        historyBeanSafty.netSafty = childBean.netSaftyList.get(i);
                        netSaftyList.add(historyBeanSafty);
                    }
                    OperationHistoryAdapter adapterSafty = new OperationHistoryAdapter(mContext, netSaftyList, 5);
                    childHolder.childRecycler.setAdapter(adapterSafty);
                }
                break;
            case 6:
                // Rows depend on netChangeType. Type 1 gives balance rows (detail type 1). Type 3
                // gives private rows (100) followed by public rows (101), each part skipped when
                // its list is null or empty. Any other type leaves the list empty, yet the adapter
                // is still attached.
                List<OperationHistoryBean> netBalanceList = new ArrayList<>();
                switch (childBean.netChangeType) {
                    case 1:
                        for (int i = 0; i < childBean.netBalancesList.size(); i++) {
                            OperationHistoryBean historyBeanBalance = new OperationHistoryBean();
                            historyBeanBalance.netBalance = childBean.netBalancesList.get(i);
                            historyBeanBalance.netDetailType = 1;
                            netBalanceList.add(historyBeanBalance);
                        }
                        break;
                    case 3:
                        if(childBean.netCmnetPrivateList != null && childBean.netCmnetPrivateList.size()>0){
                            for (int i = 0; i < childBean.netCmnetPrivateList.size(); i++) {
                                OperationHistoryBean historyBeanPrivate = new OperationHistoryBean();
                                historyBeanPrivate.netCmnetPrivate = childBean.netCmnetPrivateList.get(i);
                                historyBeanPrivate.netDetailType = 100;
                                netBalanceList.add(historyBeanPrivate);
                            }
                        }

                        if(childBean.netCmnetPublicList != null && childBean.netCmnetPublicList.size()>0){
                            for (int i = 0; i < childBean.netCmnetPublicList.size(); i++) {
                                // Each public row carries its index as curClickPos, together with
                                // the shared list and the group position, so onChooseIp can point
                                // at the exact row and group.
                                OperationHistoryBean historyBeanPublic = new OperationHistoryBean();
                                historyBeanPublic.netCmnetPublic = childBean.netCmnetPublicList.get(i);
                                historyBeanPublic.roomId = childBean.roomId;
                                historyBeanPublic.curHandleType = childBean.curHandleType;
                                historyBeanPublic.netDetailType = 101;
                                historyBeanPublic.curStatus = childBean.curStatus;
                                historyBeanPublic.parentDataList = mDataList;
                                historyBeanPublic.curClickPos = i;
                                mDataList.get(curGroupPos).curGroupPos = curGroupPos;
                                historyBeanPublic.curGroupPos = curGroupPos;

                                netBalanceList.add(historyBeanPublic);
                            }
                        }
                        break;
                }
                OperationHistoryAdapter adapterBalance = new OperationHistoryAdapter(mContext, netBalanceList, 6);
                childHolder.childRecycler.setAdapter(adapterBalance);
                adapterBalance.setListener(new OperationHistoryAdapter.OperationActionListener() {
                    @Override
                    public void onDocumentClick(int position, AttachmentDetailInfo bean) {

                    }

                    @Override
                    public void onChooseIp(int pos, List<OperationOrderAdapterBean> viewModelList, int iaasProxyMode) {
                        if (listener != null) {
                            listener.onOrderStepChanged(pos, viewModelList, iaasProxyMode);
                        }
                    }

                    @Override
                    //原因反馈
                    public void onReasonSelected(String reasonString, List<OperationOrderAdapterBean> baseSettingStepModelList) {

                    }

                    @Override
                    //故障处理报告
                    public void onReportChanged(ToubleReportReq troubleReportRequest, List<OperationOrderAdapterBean> viewModelList) {

                    }

                    @Override
                    public void onReasonReportChanged(String reasonFeedBackInfo, ToubleReportReq troubleReportRequest) {

                    }

                    @Override
                    public void onTroubleIdsClick(int curSts, ArrayList<Integer> deletedGroupList) {

                    }
                });
                break;
            // Host creation log. Entries 1 and 2 are millisecond timestamps, where 0 shows "--"
            // and any other value is formatted; every other entry goes through getString.
            case 7:
                //主机创建日志单明细
                List<OperationCommonDetailBean> list = new ArrayList<>();
                String[] leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_host_log_detail_left);
                List<String> logDetail = childBean.hostReadyLogDetailBean.getHostDetail();
                for (int i = 0; i < leftList.length; i++) {
                    if (i < logDetail.size()) {
                        String rightTxt = "";
                            if(i == 1 || i == 2){
                                if(Long.parseLong(logDetail.get(i)) == 0){
                                    rightTxt = "--";
                                }else {
                                    rightTxt = formatTime(Long.parseLong(logDetail.get(i)));
                                }
                            }else {
                                rightTxt = getString(logDetail.get(i));
                            }
                        list.add(new OperationCommonDetailBean(leftList[i], rightTxt, 0, 7));
                    }
                }
                OperationDetailAdapter2 detailAdapter = new OperationDetailAdapter2(mContext, list);
                childHolder.childRecycler.setAdapter(detailAdapter);
                break;
            // Trouble handler information, with labels and values paired by index and empty values
            // shown as "--".
            case 8:
                //故障接单人信息详情
                list = new ArrayList<>();
                leftList = mContext.getResources().getStringArray(R.array.sol_operation_order_trouble_handle);
                List<String> handleData = childBean.applyTroubleReport.getTroubleHandleString();
                for (int i = 0; i < leftList.length; i++) {
                    if (i < handleData.size()) {
                        String rightTxt = getString(handleData.get(i));
                        list.add(new OperationCommonDetailBean(leftList[i], rightTxt, 0, 8));
                    }
                }
                detailAdapter = new OperationDetailAdapter2(mContext, list);
                childHolder.childRecycler.setAdapter(detailAdapter);
                break;

            // One row per program company entry, in mode 9; no listener is attached.
            case 9:
                List<OperationHistoryBean> historyBeans1 = new ArrayList<>();
                for (int i = 0; i < childBean.programCompanyList.size(); i++) {
                    OperationHistoryBean historyBean1 = new OperationHistoryBean();
                    historyBean1.appChangeCompanyList = childBean.programCompanyList.get(i);
                    historyBeans1.add(historyBean1);
                }
                OperationHistoryAdapter adapter5 = new OperationHistoryAdapter(mContext, historyBeans1, 9);
                childHolder.childRecycler.setAdapter(adapter5);
                break;
        }
        // Every child of the last group shows the bottom divider, and children of any other group
        // hide it.
        childHolder.lastDivider.setVisibility(View.GONE);
        if (curGroupPos == mDataList.size() - 1) {
            childHolder.lastDivider.setVisibility(View.VISIBLE);
        }
        return cv;
    }
    /**
     * Turns a value that TextUtil.isEmpty reports as empty into "--", which is also the
     * placeholder the 1000 case checks for.
     */
    private String getString(String str) {
        if (TextUtil.isEmpty(str)) {
            return "--";
        }
        return str;
    }

    /**
     * Formats a millisecond epoch value in the device's default time zone. A new SimpleDateFormat
     * is made on each call because instances of that class are not thread-safe.
     */
    private String formatTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Every child reports itself as selectable, so child clicks reach the list view's listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Header views, filled once per getGroupView call.
     */
    class GroupViewHolder {
        TextView titleText;
        TextView allocationStatus;
        TextView secondTitleText;
        ImageView arrowImage;
        View divider;
    }

    /**
     * The nested list and the divider shown only under the last group's children.
     */
    class ChildViewHolder {
        RecyclerView childRecycler;
        View lastDivider;
    }

    /**
     * Receives events forwarded from the nested adapters, plus host selections. Every forwarding
     * site checks for null first, so leaving the listener unset just drops the events.
     */
    public interface OperationActionListener {
        void onTroubleReportSubmit(ToubleReportReq troubleReportRequest, List<OperationOrderAdapterBean> viewModelList);

        void onTroubleReportAction(String reasonString, ToubleReportReq troubleReportRequest);

        void onStepAction(String str, List<OperationOrderAdapterBean> viewModelList);

        void onDeletedGroupsChanged(int groupOutPos, ArrayList<Integer> deletedGroupList);

        void onOrderStepChanged(int pos, List<OperationOrderAdapterBean> viewModelList, int iaasProxyMode);

        void onAttachmentClicked(int i, AttachmentDetailInfo bean);

        void onHostSelected(HostApplicationAdapterBean bean);
    }

    /**
     * Called from onGroupCollapsed with the shared list, after the group's isExpanded flag has
     * already been cleared.
     */
    public interface OnGroupCollapseListener {
        void onGroupCollapse(List<OperationOrderAdapterBean> data, int position);
    }
}
