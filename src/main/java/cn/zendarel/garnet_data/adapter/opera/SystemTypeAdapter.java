/*
 * Supplies a FixTableView with a table of ServerTypeDetailBean rows: one fixed left column and a
 * row of scrolling columns. serverType (0 to 3) selects which bean field fills the left column and
 * the first two scrolling columns, and which titles head them. areaName picks region-specific
 * layouts for the scrolling title row and data rows, and for types 1 to 3 outside "beijing" it
 * also picks wider left-column layouts. The FixTableView callbacks cross names: its HeaderHolder
 * is LeftTitleHolder, the fixed-column title, and its TitleHolder is this class's HeaderHolder,
 * the scrolling title row. updateLayoutConfig runs at each view creation and width query, so new
 * views follow the current serverType.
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

public class SystemTypeAdapter extends FixTableAdapter {

    /**
     * Only 0 to 3 are handled. With any other value the switches do nothing, so titles keep their
     * initial text and cells are not filled.
     */
    private int serverType;
    private List<ServerTypeDetailBean> mDataList;
    private Context mContext;
    /**
     * Must be non-null, because each layout choice calls contains on it; the matching is
     * case-sensitive.
     */
    private String areaName;
    /**
     * These three values are valid only after updateLayoutConfig has run, which each method that
     * reads them does first.
     */
    private int titleLayoutRes;
    private int leftLayoutRes;
    private int leftWidth;

    /**
     * The scrolling title row comes from createHeaderHolder2. bindTitleHolder relies on this and
     * casts the holder back to HeaderHolder.
     */
    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup viewGroup) {
        return createHeaderHolder2(viewGroup);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews cellViews, int position) {
        bindItem((ItemHolder) cellViews, position);
    }

    /**
     * The cast holds because createHeaderHolder always returns a LeftTitleHolder.
     */
    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder headerHolder) {
        bindLeftTitle((LeftTitleHolder) headerHolder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder titleHolder) {
        bindHeader((HeaderHolder) titleHolder);
    }

    /**
     * setData already stores serverType; areaName is assigned here before any create call can read
     * it.
     */
    public SystemTypeAdapter(Context context, List<ServerTypeDetailBean> dataList, int serverType, String areaName) {
        setData(dataList, serverType);
        mContext = context;
        this.serverType = serverType;
        this.areaName = areaName;
    }

    /**
     * Stores the list reference and type only. Nothing here redraws, and views created earlier
     * keep the layouts chosen for the old type.
     */
    public void setData(List<ServerTypeDetailBean> dataList, int serverType) {
        mDataList = dataList;
        this.serverType = serverType;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty table rather than failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * The layout configuration is refreshed first, because titleLayoutRes depends on the current
     * serverType and areaName.
     */
    @Override
    public LeftTitleHolder createHeaderHolder(ViewGroup viewGroup) {
        updateLayoutConfig();
        return new LeftTitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(titleLayoutRes, null));
    }

    public HeaderHolder createHeaderHolder2(ViewGroup viewGroup) {
        // The first match wins, in the order shanghai, hangzhou, nanjing, sichuan. An areaName
        // containing both "shanghai" and "nanjing" gets the shanghai layout; with no match the
        // default layout is used.
        int layoutX = R.layout.sol_adapter_item_opera_system_type_scoll_title;
        if (areaName.contains("shanghai")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scoll_title_shanghai;
        } else if (areaName.contains("hangzhou")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scoll_title_hangzhou;
        } else if (areaName.contains("nanjing")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scoll_title_nanjing;
        } else if (areaName.contains("sichuan")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scoll_title_sichuan;
        }
        return new HeaderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutX, null));
    }

    @Override
    public ItemHolder createCellViews(ViewGroup viewGroup, int position) {
        // The same match order as createHeaderHolder2 is used, so the title row and the data rows
        // come from the same regional variant.
        int layoutX = R.layout.sol_adapter_item_opera_system_type_scroll_data;
        if (areaName.contains("shanghai")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scroll_data_shanghai;
        } else if (areaName.contains("hangzhou")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scroll_data_hangzhou;
        } else if (areaName.contains("nanjing")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scroll_data_nanjing;
        } else if (areaName.contains("sichuan")) {
            layoutX = R.layout.sol_adapter_item_opera_system_type_scroll_data_sichuan;
        }
        // The left cell uses leftLayoutRes from the refreshed configuration. The position argument
        // plays no part in choosing any layout.
        updateLayoutConfig();
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(leftLayoutRes, null), LayoutInflater.from(viewGroup.getContext()).inflate(layoutX, null));
    }

    /**
     * Type 0 shows the region label over the fixed column and types 1 to 3 show the
     * business-system label. Any other type keeps the region text set by the LeftTitleHolder
     * constructor.
     */
    public void bindLeftTitle(LeftTitleHolder leftTitleHolder) {
        switch (serverType) {
            case 0:
                leftTitleHolder.titleView.setText(mContext.getResources().getText(R.string.sol_oper_server_type_region));
                break;
            case 1:
                leftTitleHolder.titleView.setText(mContext.getResources().getText(R.string.sol_oper_server_title_bizSystem));
                break;
            case 2:
                leftTitleHolder.titleView.setText(mContext.getResources().getText(R.string.sol_oper_server_title_bizSystem));
                break;
            case 3:
                leftTitleHolder.titleView.setText(mContext.getResources().getText(R.string.sol_oper_server_title_bizSystem));
                break;
        }
    }

    /**
     * Only the first two scrolling titles change with the type; HeaderHolder.initView fixes the
     * others. Type 2 moves the region into the first column and type 3 moves it into the second,
     * matching the cells that bindItem fills.
     */
    public void bindHeader(HeaderHolder headerHolder) {
        switch (serverType) {
            case 0:
                headerHolder.csBrandView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_csbrand));
                headerHolder.physicalModelView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_physicalmodel));
                break;
            case 1:
                headerHolder.csBrandView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_csbrand));
                headerHolder.physicalModelView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_physicalmodel));
                break;
            case 2:
                headerHolder.csBrandView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_region));
                headerHolder.physicalModelView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_physicalmodel));
                break;
            case 3:
                headerHolder.csBrandView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_csbrand));
                headerHolder.physicalModelView.setText(mContext.getResources().getString(R.string.sol_oper_server_type_region));
                break;
        }
    }

    /**
     * The left column shows the region for type 0 and the business system for types 1 to 3. The
     * csBrand column shows the region for type 2, and the physicalModel column shows the region
     * for type 3. A null bean skips every setText, so a recycled cell keeps the text of its
     * previous row.
     */
    public void bindItem(ItemHolder itemHolder, int position) {
        ServerTypeDetailBean bean = mDataList.get(position);
        if (null != bean) {
            switch (serverType) {
                case 0:
                    itemHolder.productNameView.setText(resolveText(itemHolder.productNameView, bean.getRegion()));
                    itemHolder.csBrandView.setText(resolveText(itemHolder.csBrandView, bean.getCsBrand()));
                    itemHolder.physicalModelView.setText(resolveText(itemHolder.physicalModelView, bean.getPhysicalModel()));
                    itemHolder.hostNameView.setText(resolveText(itemHolder.hostNameView, bean.getHostName()));
                    itemHolder.locationView.setText(resolveText(itemHolder.locationView, bean.getLocation()));
                    itemHolder.sqNumView.setText(resolveText(itemHolder.sqNumView, bean.getSqNum()));
                    itemHolder.ipmiView.setText(resolveText(itemHolder.ipmiView, bean.getIpmi()));
                    itemHolder.inBrandIpView.setText(resolveText(itemHolder.inBrandIpView, bean.getInBrandIP()));
                    itemHolder.serviceIpView.setText(resolveText(itemHolder.serviceIpView, bean.getServiceIP()));
                    itemHolder.osView.setText(resolveText(itemHolder.osView, bean.getOs()));
                    itemHolder.placeholderView.setVisibility(View.GONE);
                    break;
                case 1:
                    itemHolder.productNameView.setText(resolveText(itemHolder.productNameView, bean.getBizSystem()));
                    itemHolder.csBrandView.setText(resolveText(itemHolder.csBrandView, bean.getCsBrand()));
                    itemHolder.physicalModelView.setText(resolveText(itemHolder.physicalModelView, bean.getPhysicalModel()));
                    itemHolder.hostNameView.setText(resolveText(itemHolder.hostNameView, bean.getHostName()));
                    itemHolder.locationView.setText(resolveText(itemHolder.locationView, bean.getLocation()));
                    itemHolder.sqNumView.setText(resolveText(itemHolder.sqNumView, bean.getSqNum()));
                    itemHolder.ipmiView.setText(resolveText(itemHolder.ipmiView, bean.getIpmi()));
                    itemHolder.inBrandIpView.setText(resolveText(itemHolder.inBrandIpView, bean.getInBrandIP()));
                    itemHolder.serviceIpView.setText(resolveText(itemHolder.serviceIpView, bean.getServiceIP()));
                    itemHolder.osView.setText(resolveText(itemHolder.osView, bean.getOs()));
                    itemHolder.placeholderView.setVisibility(View.GONE);
                    break;
                case 2:
                    itemHolder.productNameView.setText(resolveText(itemHolder.productNameView, bean.getBizSystem()));
                    itemHolder.csBrandView.setText(resolveText(itemHolder.csBrandView, bean.getRegion()));
                    itemHolder.physicalModelView.setText(resolveText(itemHolder.physicalModelView, bean.getPhysicalModel()));
                    itemHolder.hostNameView.setText(resolveText(itemHolder.hostNameView, bean.getHostName()));
                    itemHolder.locationView.setText(resolveText(itemHolder.locationView, bean.getLocation()));
                    itemHolder.sqNumView.setText(resolveText(itemHolder.sqNumView, bean.getSqNum()));
                    itemHolder.ipmiView.setText(resolveText(itemHolder.ipmiView, bean.getIpmi()));
                    itemHolder.inBrandIpView.setText(resolveText(itemHolder.inBrandIpView, bean.getInBrandIP()));
                    itemHolder.serviceIpView.setText(resolveText(itemHolder.serviceIpView, bean.getServiceIP()));
                    itemHolder.osView.setText(resolveText(itemHolder.osView, bean.getOs()));
                    itemHolder.placeholderView.setVisibility(View.GONE);
                    break;
                case 3:
                    itemHolder.placeholderView.setVisibility(View.GONE);
                    itemHolder.productNameView.setText(resolveText(itemHolder.productNameView, bean.getBizSystem()));
                    itemHolder.csBrandView.setText(resolveText(itemHolder.csBrandView, bean.getCsBrand()));
                    itemHolder.physicalModelView.setText(resolveText(itemHolder.physicalModelView, bean.getRegion()));
                    itemHolder.hostNameView.setText(resolveText(itemHolder.hostNameView, bean.getHostName()));
                    itemHolder.locationView.setText(resolveText(itemHolder.locationView, bean.getLocation()));
                    itemHolder.sqNumView.setText(resolveText(itemHolder.sqNumView, bean.getSqNum()));
                    itemHolder.ipmiView.setText(resolveText(itemHolder.ipmiView, bean.getIpmi()));
                    itemHolder.inBrandIpView.setText(resolveText(itemHolder.inBrandIpView, bean.getInBrandIP()));
                    itemHolder.serviceIpView.setText(resolveText(itemHolder.serviceIpView, bean.getServiceIP()));
                    itemHolder.osView.setText(resolveText(itemHolder.osView, bean.getOs()));
                    itemHolder.placeholderView.setVisibility(View.GONE);
                    break;
            }
        }
        // This runs after resolveText, which may have centred the cell, so the fixed column is
        // always left-aligned, even when it shows the placeholder for a one-row table.
        itemHolder.productNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Alignment is set again on each call because cells are recycled. A value that is present is
     * left-aligned. A missing value gets the placeholder, centred only when the table has exactly
     * one row. For example, a missing os in a one-row table is centred, but in a two-row table it
     * is left-aligned.
     */
    private String resolveText(TextView textView, String text) {
        String result;
        if (null == text || TextUtil.isEmpty(text)) {
            result = mContext.getString(R.string.sol_oper_str_data_null);
            if (null != mDataList && mDataList.size() == 1) {
                textView.setGravity(Gravity.CENTER);
            } else {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        } else {
            result = text;
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        return result;
    }

    @Override
    public int getFirstColumnWidth() {
        // The configuration is refreshed so the reported width matches the left layout that
        // createCellViews inflates for the same type and area.
        updateLayoutConfig();
        return leftWidth;
    }

    /**
     * Defaults are set first, so an unhandled type still gets valid values, and case 0 repeats
     * them. For types 1 to 3, only an areaName without "beijing" switches to the longer layouts
     * and the 150 dimension. Type 2 with an area containing "hangzhou" gets the wider column,
     * while type 2 in a "beijing" area keeps the 100 width.
     */
    private void updateLayoutConfig() {
        titleLayoutRes = R.layout.sol_adapter_item_opera_system_type_title;
        leftLayoutRes = R.layout.sol_adapter_item_opera_system_type_fix_left;
        leftWidth = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_oper_server_item_width_100);
        switch (serverType) {
            case 0:
                titleLayoutRes = R.layout.sol_adapter_item_opera_system_type_title;
                leftLayoutRes = R.layout.sol_adapter_item_opera_system_type_fix_left;
                leftWidth = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_oper_server_item_width_100);
                break;
            case 1:
            case 2:
            case 3:
                if (!areaName.contains("beijing")) {
                    titleLayoutRes = R.layout.sol_adapter_item_opera_system_type_title_longer;
                    leftLayoutRes = R.layout.sol_adapter_item_opera_system_type_fix_left_longer;
                    leftWidth = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_oper_server_item_width_150);
                }
                break;
        }
    }

    /**
     * The scrolling title row. Every title starts with a fixed label, and bindHeader later
     * replaces the first two according to serverType. Clicks received through onClick are only
     * reported to UEMAgent.
     */
    class HeaderHolder extends FixTableView.TitleHolder implements View.OnClickListener {

        protected TextView csBrandView;
        protected TextView physicalModelView;
        protected TextView hostNameView;
        protected TextView locationView;
        protected TextView sqNumView;
        protected TextView ipmiView;
        protected TextView inBrandIpView;
        protected TextView serviceIpView;
        protected TextView osView;


        public HeaderHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View rootView) {
            csBrandView = (TextView) rootView.findViewById(R.id.sol_tv_title_csbrand_type);
            csBrandView.setText(rootView.getResources().getString(R.string.sol_oper_server_type_csbrand));
            physicalModelView = (TextView) rootView.findViewById(R.id.sol_tv_title_physicalmodel_type);
            physicalModelView.setText(view.getResources().getString(R.string.sol_oper_server_type_physicalmodel));
            hostNameView = (TextView) rootView.findViewById(R.id.sol_tv_title_hostname_type);
            hostNameView.setText(view.getResources().getString(R.string.sol_oper_server_type_hostname));
            locationView = (TextView) rootView.findViewById(R.id.sol_tv_title_location_type);
            locationView.setText(view.getResources().getString(R.string.sol_oper_server_type_location));
            sqNumView = (TextView) rootView.findViewById(R.id.sol_tv_title_sqnum_type);
            sqNumView.setText(view.getResources().getString(R.string.sol_oper_server_type_sqnum));
            ipmiView = (TextView) rootView.findViewById(R.id.sol_tv_title_ipmi_type);
            ipmiView.setText(view.getResources().getString(R.string.sol_oper_server_type_ipmi));
            inBrandIpView = (TextView) rootView.findViewById(R.id.sol_tv_title_inbrandip_type);
            inBrandIpView.setText(view.getResources().getString(R.string.sol_oper_server_type_inbrandip));
            serviceIpView = (TextView) rootView.findViewById(R.id.sol_tv_title_serviceip_type);
            serviceIpView.setText(view.getResources().getString(R.string.sol_oper_server_type_serviceip));
            osView = (TextView) rootView.findViewById(R.id.sol_tv_title_os_type);
            osView.setText(view.getResources().getString(R.string.sol_oper_server_type_os));
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
        }
    }

    /**
     * The fixed-column cell is looked up in leftView and every scrolling cell in the regional data
     * view, so each data layout variant must contain all these ids. The placeholder is hidden when
     * the holder is created.
     */
    class ItemHolder extends FixTableView.CellViews {

        protected TextView productNameView;
        protected LinearLayout otherDataLayout;
        protected TextView csBrandView;
        protected TextView physicalModelView;
        protected TextView hostNameView;
        protected TextView locationView;
        protected TextView sqNumView;
        protected TextView ipmiView;
        protected TextView inBrandIpView;
        protected TextView serviceIpView;
        protected TextView osView;
        protected View placeholderView;
        protected LinearLayout hostNameLayout;

        public ItemHolder(View leftView, View itemHolder) {
            super(leftView, itemHolder);
            productNameView = (TextView) leftView.findViewById(R.id.sol_fix_left_product_name_tv);
            otherDataLayout = (LinearLayout) itemHolder.findViewById(R.id.sol_other_data_layout);
            csBrandView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_csbrand_type);
            physicalModelView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_physicalmodel_type);
            hostNameView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_hostname_type);
            locationView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_location_type);
            sqNumView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_sqnum_type);
            ipmiView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_ipmi_type);
            inBrandIpView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_inbrandip_type);
            serviceIpView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_serviceip_type);
            osView = (TextView) itemHolder.findViewById(R.id.sol_tv_title_os_type);
            placeholderView = itemHolder.findViewById(R.id.sol_placeholder);
            placeholderView.setVisibility(View.GONE);
            hostNameLayout = (LinearLayout) itemHolder.findViewById(R.id.sol_ll_title_hostname_type);
        }
    }

    /**
     * The fixed-column title starts with the region label; bindLeftTitle replaces it with the
     * business-system label for types 1 to 3.
     */
    class LeftTitleHolder extends FixTableView.HeaderHolder {

        TextView titleView;

        public LeftTitleHolder(View headerView) {
            super(headerView);
            titleView = (TextView) headerView.findViewById(R.id.sol_fix_left_title);
            titleView.setText(headerView.getResources().getText(R.string.sol_oper_server_type_region));
        }
    }
}
