/*
 * Fills a table of order figures, with the company name in the pinned left column and monthly
 * order users, unsubscribed users and added users in scrolling columns. Each row's values come
 * from its BasAppData's monthly data. updateData keeps the list exactly as given, so the row order
 * is whatever the caller supplies. All header labels and colours are set once in the holder
 * constructors, which is why both header bind methods are empty.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.business.bas.Sorter;
import cn.zendarel.garnet_data.comparator.DataFormatter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.List;

/**
 * 订购分析
 */
public class OrderAdapter extends FixTableAdapter<OrderAdapter.OrderRowHolder, OrderAdapter.OrderFixTitleHolder, OrderAdapter.OrderScrollTitleHolder> {

    /**
     * 列表数据
     */
    private List<BasAppData> mDataList;

    /**
     * 默认排序方式
     */
    private SortControl sortControl = new SortControl(1, SortControl.SORT_DESC);


    /**
     * 排序监听器
     */
    private Sorter listener;

    public OrderAdapter(List<BasAppData> data) {
        updateData(data);
    }

    /**
     * 更新数据
     */
    public void updateData(List<BasAppData> data) {
        // No sorting is done here; the list is kept as passed in. A null list is accepted and
        // gives zero rows.
        this.mDataList = data;
    }

    /**
     * 获取数据列表
     */
    public List<BasAppData> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Restores the same defaults the field starts with: column 1, descending.
     */
    public void resetSort() {
        sortControl.sortIndex = 1;
        sortControl.sortType = SortControl.SORT_DESC;
    }

    /**
     * 设置标题点击事件
     */
    public void setListener(Sorter listener) {
        this.listener = listener;
    }

    @Override
    public OrderFixTitleHolder createHeaderHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout root's own layout params are ignored.
        return new OrderFixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_order_fix_title, null));
    }

    @Override
    public OrderScrollTitleHolder createTitleHolder(ViewGroup parent) {
        return new OrderScrollTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_order_scoll_title, null));
    }

    @Override
    public OrderRowHolder createCellViews(ViewGroup parent, int viewType) {
        // Each row pairs a pinned name cell with a view holding the three scrolling value cells.
        return new OrderRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_order_fix_left, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_order_scoll_data, null));
    }

    /**
     * 绑定固定标题布局数据
     */
    @Override
    public void bindHeaderHolder(OrderFixTitleHolder holder) {

    }

    /**
     * 绑定Scroll标题布局数据
     */
    @Override
    public void bindTitleHolder(OrderScrollTitleHolder holder) {


    }

    /**
     * 绑定列表数据
     */
    @Override
    public void bindCellViews(OrderRowHolder holder, int position) {
        // Rows appear in the order of the caller's list.
        BasAppData appData = mDataList.get(position);
        holder.nameView.setText(appData.getAppName());
        // Rows without monthly data get empty value cells.
        if (appData.getMonthlyData() != null) {
            // Each figure is read straight from the monthly data object: order users, unsubscribe
            // users and added users.
            holder.monthlyUsersView.setText(DataFormatter.formatNumber(appData.getMonthlyData().orderUsers));
            holder.cancelUsersView.setText(DataFormatter.formatNumber(appData.getMonthlyData().unsubscribeUsers));
            holder.addUsersView.setText(DataFormatter.formatNumber(appData.getMonthlyData().addUsers));

            // Colours are only set in this branch. When monthly data is missing, a reused holder
            // keeps the colour it already had.
            holder.monthlyUsersView.setTextColor(getTextProminentColor());
            holder.cancelUsersView.setTextColor(getTextProminentColor());
            holder.addUsersView.setTextColor(getTextProminentColor());
        } else {
            holder.monthlyUsersView.setText("");
            holder.cancelUsersView.setText("");
            holder.addUsersView.setText("");
        }
    }

    @Override
    public int getFirstColumnWidth() {
        // The width of the pinned column comes from a dimension resource read through the
        // application's resources.
        return ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_fix_tab_left_order);
    }

    /**
     * The label and colour are applied once at creation and never changed, so bindHeaderHolder has
     * nothing to do.
     */
    class OrderFixTitleHolder extends FixTableView.HeaderHolder {

        public OrderFixTitleHolder(View itemView) {
            super(itemView);
            TextView titleView = (TextView) itemView.findViewById(R.id.sol_fix_left_top_order_tv);
            titleView.setText(itemView.getResources().getString(R.string.sol_bas_company));
            titleView.setTextColor(getTextProminentColor());
        }
    }

    /**
     * All three column titles are set once here. bindTitleHolder does not change them later.
     */
    class OrderScrollTitleHolder extends FixTableView.TitleHolder {

        public OrderScrollTitleHolder(View itemView) {
            super(itemView);
            TextView monthlyUsersView = (TextView) itemView.findViewById(R.id.sol_tv_title_order_monthly_users);
            monthlyUsersView.setText(itemView.getResources().getString(R.string.sol_bas_monthly_order_users));
            monthlyUsersView.setTextColor(getTextProminentColor());

            TextView cancelUsersView = (TextView) itemView.findViewById(R.id.sol_tv_title_order_back_users);
            cancelUsersView.setText(itemView.getResources().getString(R.string.sol_bas_monthly_cancel_order_users));
            cancelUsersView.setTextColor(getTextProminentColor());

            TextView addUsersView = (TextView) itemView.findViewById(R.id.sol_tv_title_order_add);
            addUsersView.setText(itemView.getResources().getString(R.string.sol_bas_monthly_increase_users));
            addUsersView.setTextColor(getTextProminentColor());
        }

    }

    /**
     * The outer adapter reads nameView directly; this works because Java lets an enclosing class
     * access a nested class's private members.
     */
    class OrderRowHolder extends FixTableView.CellViews {
        /**
         * 公司名称
         */
        private TextView nameView;

        /**
         * 3个数据字段
         */
        protected TextView monthlyUsersView, cancelUsersView, addUsersView;

        public OrderRowHolder(View fixView, View scrollView) {
            super(fixView, scrollView);
            nameView = (TextView) fixView.findViewById(R.id.sol_fix_left_order_name_tv);
            monthlyUsersView = (TextView) scrollView.findViewById(R.id.sol_tv_order_monthly_users);
            cancelUsersView = (TextView) scrollView.findViewById(R.id.sol_tv_order_cancel_users);
            addUsersView = (TextView) scrollView.findViewById(R.id.sol_tv_order_add);
        }
    }
}
