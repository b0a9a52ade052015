/*
 * Feeds a fixed-column table of host resources. The fixed first column shows the room name, and
 * the scrolling part shows management IP, business IP, CPU and RAM usage for each
 * `OperationHostResourceBean`. The table view's create and bind callbacks are routed to the typed
 * holder methods here, and the bind overrides cast back to the holder types this adapter creates.
 * The title holder turns clicks on the CPU and RAM headers into a sort field and direction, kept
 * in `cpuOrder` and `ramOrder`, updates the header arrows and colours, and reports the result
 * through `OnSortChangedListener`. The adapter never reorders `mDataList`; new rows arrive through
 * `setDataList`.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.spms.bean.response.OperationHostResourceBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class OperationHostResourceAdapter extends FixTableAdapter {
    private Context mContext;
    private List<OperationHostResourceBean> mDataList;
    private OnSortChangedListener listener;
    /**
     * Current CPU sort direction. It starts as "desc", which matches the down arrow the title
     * holder shows at creation.
     */
    private String cpuOrder;
    /**
     * Current RAM sort direction. It starts empty, so the first RAM click turns it into "desc".
     */
    private String ramOrder;

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createDataTitleViewHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int position) {
        // The cast holds because `createCellViews` always returns a `DataRowViewHolder`.
        bindDataRow((DataRowViewHolder)holder,position);
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        onFixTitleBound((FixTitleViewHolder)holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        onDataTitleBound((DataTitleViewHolder)holder);
    }

    public OperationHostResourceAdapter(Context mContext, List<OperationHostResourceBean> mDataList,OnSortChangedListener listener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.listener = listener;
        cpuOrder ="desc";
        ramOrder ="";
    }

    /**
     * Only swaps the reference; nothing here asks the table to redraw.
     */
    public void setDataList(List<OperationHostResourceBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of being dereferenced.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public FixTitleViewHolder createHeaderHolder(ViewGroup parent) {
        // Inflating with a null root means the layout_* attributes on the XML root are not applied
        // to the created view.
        return new FixTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_host_resource_fix_title, null));
    }

    public DataTitleViewHolder createDataTitleViewHolder(ViewGroup parent) {
        return new DataTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_host_resource_data_title, null));
    }

    /**
     * Empty hook: the fixed header's content comes entirely from its layout.
     */
    public void onFixTitleBound(FixTitleViewHolder holder) {

    }

    /**
     * Empty hook: the title's arrows and colours are set when the holder is built and changed on
     * clicks, not on each bind.
     */
    public void onDataTitleBound(DataTitleViewHolder holder) {

    }

    /**
     * Every cell goes through `valueOrDash`, so an empty field shows "--" instead of a blank cell.
     */
    public void bindDataRow(DataRowViewHolder holder, int pos) {
        OperationHostResourceBean bean = mDataList.get(pos);
        holder.leftFixView.setText(valueOrDash(bean.roomName));
        holder.manageIpView.setText(valueOrDash(bean.manage_ip));
        holder.businessIpView.setText(valueOrDash(bean.biz_ip));
        holder.cpuView.setText(valueOrDash(bean.cpuBusyAvg));
        holder.storageView.setText(valueOrDash(bean.ramBusyAvg));
    }

    private String valueOrDash(String value) {
        return TextUtil.isEmpty(value) ? "--" : value;
    }

    @Override
    public int getFirstColumnWidth() {
        // Width of the fixed first column, taken in pixels from a dimension resource.
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_operation_fixtable_short);
    }

    @Override
    public DataRowViewHolder createCellViews(ViewGroup parent, int pos) {
        return new DataRowViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_host_resource_fix_data, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_host_resource_data, null));
    }

    //cpu和内存使用率标题点击监听
    class DataTitleViewHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        private TextView manageIpTitle, businessIpTitle, cpuTitle, storageTitle;

        public DataTitleViewHolder(View itemView) {
            super(itemView);
            manageIpTitle = (TextView) itemView.findViewById(R.id.sol_host_resource_manage_ip_title);
            businessIpTitle = (TextView) itemView.findViewById(R.id.sol_host_resource_business_ip_title);
            cpuTitle = (TextView) itemView.findViewById(R.id.sol_host_resource_cpu_title);
            storageTitle = (TextView) itemView.findViewById(R.id.sol_host_resource_storage_title);
            manageIpTitle.setOnClickListener(this);
            businessIpTitle.setOnClickListener(this);
            cpuTitle.setOnClickListener(this);
            storageTitle.setOnClickListener(this);
            // Sets the starting header look: CPU with the down arrow, RAM with the neutral arrow,
            // and all four titles in the normal colour.
            update();
        }

        private void update(){
            cpuTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,getSortDownArrowRes(),0);
            storageTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, getSortDefaultArrowRes(),0);
            manageIpTitle.setTextColor(getTextFontColor());
            businessIpTitle.setTextColor(getTextFontColor());
            cpuTitle.setTextColor(getTextFontColor());
            storageTitle.setTextColor(getTextFontColor());
        }

        @Override
        public void onClick(View view) {
            UEMAgent.onClick(view);
            int id = view.getId();
            String sort ="";
            String order = "";
            // Each CPU click flips the direction, so "desc" becomes "asc" and back again. The RAM
            // header is reset to the neutral arrow, but `ramOrder` keeps its last value. For
            // example, after clicks on RAM, then CPU, then RAM again, RAM goes "desc" and then
            // "asc".
            if(id == R.id.sol_host_resource_cpu_title){
                sort = "cpu";
                if(cpuOrder == "desc"){
                    cpuOrder = "asc";
                }else{
                    cpuOrder = "desc";
                }
                order = cpuOrder;
                cpuTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,sortIconFor(cpuOrder),0);
                cpuTitle.setTextColor(getTextProminentColor());
                storageTitle.setTextColor(getTextFontColor());
                storageTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, getSortDefaultArrowRes(),0);
            }else if (id == R.id.sol_host_resource_storage_title){
                // Works like the CPU branch. Because `ramOrder` starts empty, the first RAM click
                // yields "desc" with the down arrow.
                sort = "ram";
                if(ramOrder == "desc"){
                    ramOrder = "asc";
                }else{
                    ramOrder = "desc";
                }
                order = ramOrder;
                storageTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,sortIconFor(ramOrder),0);
                storageTitle.setTextColor(getTextProminentColor());
                cpuTitle.setTextColor(getTextFontColor());
                cpuTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, getSortDefaultArrowRes(),0);
            }

            // Clicks on either IP title also reach this point with both sort and order empty, and
            // the listener is still called with those empty strings.
            if(listener != null){
                listener.onSortChanged(sort,order);
            }
        }

    }

    public interface OnSortChangedListener {
        void onSortChanged(String sort,String order);
    }

    /**
     * "desc" maps to the down arrow; any other value, including an empty one, maps to the up
     * arrow.
     */
    private int sortIconFor(String sortOrder) {
        return sortOrder.equals("desc") ? getSortDownArrowRes() : getSortUpArrowRes();
    }

    public void setListener(OnSortChangedListener listener){
        this.listener =listener;
    }

    class FixTitleViewHolder extends FixTableView.HeaderHolder {
        public FixTitleViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the fixed-column view and the scrolling view of one row, since a row is split across
     * the two parts of the table.
     */
    class DataRowViewHolder extends FixTableView.CellViews {
        protected TextView leftFixView, manageIpView, businessIpView, cpuView, storageView;

        public DataRowViewHolder(View fixView, View dataView) {
            super(fixView, dataView);
            leftFixView = (TextView) fixView.findViewById(R.id.sol_host_resource_left_fix);
            manageIpView = (TextView) dataView.findViewById(R.id.sol_host_resource_manage_ip);
            businessIpView = (TextView) dataView.findViewById(R.id.sol_host_resource_business_ip);
            cpuView = (TextView) dataView.findViewById(R.id.sol_host_resource_cpu);
            storageView = (TextView) dataView.findViewById(R.id.sol_host_resource_storage);
        }
    }
}
