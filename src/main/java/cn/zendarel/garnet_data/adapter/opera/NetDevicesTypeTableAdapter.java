/*
 * Feeds a fixed-column table with rows of ServerTypeDetailBean: one left column stays in place and
 * the remaining columns scroll. The table calls the create methods to inflate holders and the bind
 * methods to fill them. Each bind method casts the framework holder back to this adapter's own
 * holder class. layoutType picks the header texts and which bean getters fill each column (1 for
 * network device models, 2 for server brands). cityName picks which scrolling title and data
 * layouts are inflated. Missing values are replaced by a placeholder string through bindText.
 */
package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.opera.ServerTypeDetailBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class NetDevicesTypeTableAdapter extends FixTableAdapter {

    /**
     * Rows shown by the table. The caller's list is stored by reference and may be null.
     */
    private List<ServerTypeDetailBean> mDataList;
    private Context mContext;
    /**
     * Selects headers and column mapping. Only 1 and 2 are handled; any other value leaves the
     * default header texts and binds no row text.
     */
    private int layoutType;
    /**cityName 分省份的标志，有上海等*/
    private String cityName;

    /**
     * setData already stores layoutType, so the later assignment writes the same value. cityName
     * must not be null, because both create methods call contains on it.
     */
    public NetDevicesTypeTableAdapter(Context context, List<ServerTypeDetailBean> dataList,
                                      int layoutType, String cityName) {
        setData(dataList, layoutType);
        this.mContext = context;
        this.layoutType = layoutType;
        this.cityName = cityName;
    }

    /**
     * Only swaps the list and mode; it triggers no table refresh, and holders already inflated for
     * a city layout stay as they are.
     */
    public void setData(List<ServerTypeDetailBean> dataList, int layoutType) {
        mDataList = dataList;
        this.layoutType = layoutType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindData is never asked for a row of a null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public LeftTitleHolder createHeaderHolder(ViewGroup parent) {
        return new LeftTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sol_adapter_item_opera_netdevices_type_title, null));
    }

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createScrollTitleHolder(parent);
    }

    /**
     * Tests cityName substrings in a fixed order, and the first match wins: "shanghai_x" gets the
     * Shanghai layout. A name containing none of the four keys keeps the generic layout.
     * createCellViews uses the same order, so the title and data columns come from matching city
     * layouts.
     */
    public ScrollTitleHolder createScrollTitleHolder(ViewGroup parent) {
        int scrollTitleId = R.layout.sol_adapter_item_opera_netdevices_type_scoll_title;
        if (cityName.contains("shanghai")) {
            scrollTitleId = R.layout.sol_adapter_item_opera_netdevices_type_scoll_title_shanghai;
        } else if (cityName.contains("hangzhou")) {
            scrollTitleId = R.layout.sol_adapter_item_opera_netdevices_type_scoll_title_hangzhou;
        } else if (cityName.contains("nanjing")) {
            scrollTitleId = R.layout.sol_adapter_item_opera_netdevices_type_scoll_title_nanjing;
        } else if (cityName.contains("sichuan")) {
            scrollTitleId = R.layout.sol_adapter_item_opera_netdevices_type_scoll_title_sichuan;
        }
        return new ScrollTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(scrollTitleId, null));
    }

    @Override
    public DataHolder createCellViews(ViewGroup parent, int position) {
        // Only the scrolling part varies by city; the fixed left cell always uses the same layout.
        int otherDataId = R.layout.sol_adapter_item_opera_netdevices_type_scroll_data;
        if (cityName.contains("shanghai")) {
            otherDataId = R.layout.sol_adapter_item_opera_netdevices_type_scroll_data_shanghai;
        } else if (cityName.contains("hangzhou")) {
            otherDataId = R.layout.sol_adapter_item_opera_netdevices_type_scroll_data_hangzhou;
        } else if (cityName.contains("nanjing")) {
            otherDataId = R.layout.sol_adapter_item_opera_netdevices_type_scroll_data_nanjing;
        } else if (cityName.contains("sichuan")) {
            otherDataId = R.layout.sol_adapter_item_opera_netdevices_type_scroll_data_sichuan;
        }
        return new DataHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sol_adapter_item_opera_netdevices_type_fix_left, null),
                LayoutInflater.from(parent.getContext())
                        .inflate(otherDataId, null));
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        // The cast depends on createHeaderHolder having returned a LeftTitleHolder; the same
        // pairing holds for the two binds below.
        bindLeftTitle((LeftTitleHolder)holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        bindScrollTitle((ScrollTitleHolder)holder);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews cellViews, int position) {
        bindData((DataHolder) cellViews, position);
    }

    /**
     * Overrides the server-brand title set in the LeftTitleHolder constructor. For layoutType
     * values other than 1 and 2, that constructor text stays.
     */
    public void bindLeftTitle(LeftTitleHolder holder){
        switch (layoutType){
            case 1://网络设备型号
                holder.titleText.setText(mContext.getResources().getText(R.string.sol_oper_netdevices_type_devicemodel));
                break;
            case 2://服务器品牌
                holder.titleText.setText(mContext.getResources().getText(R.string.sol_oper_server_type_csbrand));
                break;
            default:
                break;
        }
    }

    /**
     * Sets only the first two scrolling headers. The third always shows the management IP text
     * from ScrollTitleHolder.initView. Both modes use the device-name string for the first header.
     */
    public void bindScrollTitle(ScrollTitleHolder holder) {
        switch (layoutType){
            case 1://网络设备型号
                holder.physicalModelText.setText(mContext.getResources().getString(R.string.sol_oper_netdevices_type_devicename));
                holder.hostNameText.setText(mContext.getResources().getString(R.string.sol_oper_netdevices_type_devicedesc));
                break;
            case 2://服务器品牌
                holder.physicalModelText.setText(mContext.getResources().getString(R.string.sol_oper_netdevices_type_devicename));
                holder.hostNameText.setText(mContext.getResources().getString(R.string.sol_oper_netdevices_type_devicemodel));
                break;
            default:
                break;
        }
    }

    public void bindData(DataHolder holder, int position) {
        // position must be a valid index into mDataList. A null entry skips all text binding and
        // leaves the views' current text.
        ServerTypeDetailBean typeDetailBean = mDataList.get(position);
        // Whatever gravity bindText chose, the left column is forced to left alignment after the
        // switch, so its single-row centering never shows.
        if (typeDetailBean != null) {
            switch (layoutType){
                // The left column shows getDeviceModel; the scrolling columns show name,
                // description and management IP.
                case 1://网络设备型号页面
                    //厂商名称
                    holder.productNameText.setText(bindText(holder.productNameText, typeDetailBean.getDeviceModel()));
                    //型号
                    holder.physicalModelText.setText(bindText(holder.physicalModelText, typeDetailBean.getDeviceName()));
                    //设备描述
                    holder.hostNameText.setText(bindText(holder.hostNameText, typeDetailBean.getDeviceDesc()));
                    //MANAGEMENT IP
                    holder.locationText.setText(bindText(holder.locationText, typeDetailBean.getManageIP()));
                    break;
                // The left column shows the brand, and the third column is filled from
                // getDeviceModel.
                case 2://服务器品牌和服务器型号共用详情页面
                    //服务器品牌
                    holder.productNameText.setText(bindText(holder.productNameText, typeDetailBean.getCsBrand()));
                    //服务器型号
                    holder.physicalModelText.setText(bindText(holder.physicalModelText, typeDetailBean.getDeviceName()));
                    //操作系统
                    holder.hostNameText.setText(bindText(holder.hostNameText, typeDetailBean.getDeviceModel()));
                    //MANAGEMENT IP
                    holder.locationText.setText(bindText(holder.locationText, typeDetailBean.getManageIP()));

                    break;
            }
        }
        //居左
        holder.productNameText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
    }

    /**
     * 绑定文件内容，根据返回数据，判定显示内容
     * 当返回数据为空时，取空数据占位文字；数据列表只有1条时居中，否则居左
     * 当有数据时，居左
     */
    private String bindText(TextView textView, String content) {
        // With one row and a null value, the cell shows the placeholder centered. With three rows,
        // the placeholder is left-aligned. Non-empty values are always left-aligned. The caller
        // sets the returned string as the cell text.
        if (content == null || TextUtil.isEmpty(content)) {
            content = mContext.getString(R.string.sol_oper_str_data_null);
            if (mDataList != null && mDataList.size() == 1) {
                textView.setGravity(Gravity.CENTER);
            }else {
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            }
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }
        return content;
    }

    /**
     * Starts with the server-brand title, so the header has text before bindLeftTitle runs.
     */
    class LeftTitleHolder extends FixTableView.HeaderHolder {
        TextView titleText;
        public LeftTitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.sol_fix_left_title);
            titleText.setText(itemView.getResources().getText(R.string.sol_oper_server_type_csbrand));
        }
    }

    class ScrollTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener{
        //型号、设备名称
        protected TextView physicalModelText;
        //操作系统、设备描述
        protected TextView hostNameText;
        //MANAGEMENT IP
        protected TextView locationText;

        public ScrollTitleHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            // These IDs must exist in every city variant of the scrolling title layout, since any
            // of them may be inflated.
            physicalModelText = itemView.findViewById(R.id.sol_tv_title_physicalmodel_type);
            hostNameText = itemView.findViewById(R.id.sol_tv_title_hostname_type);
            locationText = itemView.findViewById(R.id.sol_tv_title_location_type);
            //所有页面，该字段均显示管理IP
            locationText.setText(this.view.getResources().getString(R.string.sol_oper_netdevices_type_manageip));
        }

        @Override
        public void onClick(View v) {
            // Only forwards the clicked view to UEMAgent.
            UEMAgent.onClick(v);
        }
    }

    /**
     * Pairs one fixed left view with one scrolling view per row. The scrolling IDs reuse the title
     * IDs, so each city data layout must define them.
     */
    class DataHolder extends FixTableView.CellViews {
        //品牌、厂商名称
        protected TextView productNameText;
        protected LinearLayout otherDataLayout;
        //型号、设备名称
        protected TextView physicalModelText;
        //操作系统、设备描述
        protected TextView hostNameText;
        //MANAGEMENT IP
        protected TextView locationText;

        public DataHolder(View leftView, View otherView) {
            super(leftView, otherView);
            productNameText = (TextView) leftView.findViewById(R.id.sol_fix_left_product_name_tv);
            otherDataLayout = otherView.findViewById(R.id.sol_other_data_layout);
            physicalModelText = otherView.findViewById(R.id.sol_tv_title_physicalmodel_type);
            hostNameText = otherView.findViewById(R.id.sol_tv_title_hostname_type);
            locationText = otherView.findViewById(R.id.sol_tv_title_location_type);
        }
    }

    /**
     * Reads the width from application-wide resources via ApplicationService rather than from
     * mContext.
     */
    @Override
    public int getFirstColumnWidth() {
        //左边Title的宽度(左上角的宽)
        return ApplicationService.getService().getApplication().getResources()
                .getDimensionPixelOffset(R.dimen.sol_oper_server_item_width_130);
    }
}
