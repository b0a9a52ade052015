/*
 * Shows a pay table, with the app name from each row's PayItem in the pinned column. The scrolling
 * part has three sub-rows (demand, monthly, total), each with users, times and fee. bindCellViews
 * looks up the PayItemType for codes 1, 2 and 3, and shows "0" in all three cells of any type that
 * is missing. Text colours and the divider are applied again on every bind. Column and type labels
 * are set once when the holders are created, and the data list is kept in the caller's order.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;
import cn.zendarel.garnet_data.bean.bas.news.PayItemType;
import cn.zendarel.garnet_data.comparator.DataFormatter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.List;

/**
 * 支付分类表格适配器
 */
public class PayClassAdapter extends FixTableAdapter<PayClassAdapter.PayClassRowHolder, PayClassAdapter.PayClassFixTitleHolder, PayClassAdapter.PayClassScrollTitleHolder> {
    /**
     * 列表数据
     */
    private List<BasAppData> mDataList;

    /**
     * 默认排序方式
     */
    private SortControl sortControl = new SortControl(1, SortControl.SORT_DESC);

    public PayClassAdapter(List<BasAppData> data) {
        updateData(data);
    }

    /**
     * 更新数据
     */
    public void updateData(List<BasAppData> data) {
        // The list is stored as given, without sorting. A null list gives zero rows.
        this.mDataList = data;
    }

    /**
     * 获取数据列表
     */
    public List<BasAppData> getDataList() {
        return mDataList;
    }

    /**
     * Restores the same defaults the field starts with: column 1, descending.
     */
    public void resetSort() {
        sortControl.sortIndex = 1;
        sortControl.sortType = SortControl.SORT_DESC;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public PayClassFixTitleHolder createHeaderHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout root's own layout params are ignored.
        return new PayClassFixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_pay_class_fix_title, null));
    }

    @Override
    public PayClassScrollTitleHolder createTitleHolder(ViewGroup parent) {
        return new PayClassScrollTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_pay_class_scoll_title, null));
    }

    @Override
    public PayClassRowHolder createCellViews(ViewGroup parent, int viewType) {
        // Each row pairs a pinned name view with a scrolling block of three sub-rows.
        return new PayClassRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_pay_class_fix_left, null)
                , LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_pay_class_scroll_data, null));
    }

    /**
     * 绑定固定标题布局数据
     */
    @Override
    public void bindHeaderHolder(PayClassFixTitleHolder holder) {

    }

    /**
     * 绑定Scroll标题布局数据
     */
    @Override
    public void bindTitleHolder(PayClassScrollTitleHolder holder) {

    }

    /**
     * 绑定列表数据
     */
    @Override
    public void bindCellViews(PayClassRowHolder holder, int position) {
        // A null entry skips every text update, so a reused holder keeps the text it last showed;
        // only the colours below are applied.
        BasAppData appData = mDataList.get(position);
        if (appData != null) {
            PayItem payData = appData.getPayData();
            // Without pay data, only the name is cleared. The twelve value cells keep their
            // earlier text.
            if (payData != null) {
                holder.nameView.setText(payData.getAppName());

                //点播
                PayItemType demand = payData.getItemTypeByType(1);
                // A missing type shows "0" in all three cells rather than leaving them blank.
                if (demand != null) {
                    holder.demandUsersView.setText(DataFormatter.dataDeal(demand.getPayUsers()));
                    holder.demandTimesView.setText(DataFormatter.dataDeal(demand.getPayTimes()));
                    holder.demandFeeView.setText(DataFormatter.dataDeal(demand.getFee()));
                } else {
                    holder.demandUsersView.setText("0");
                    holder.demandTimesView.setText("0");
                    holder.demandFeeView.setText("0");
                }
                //包月
                PayItemType monthly = payData.getItemTypeByType(2);
                if (monthly != null) {
                    holder.monthlyUsersView.setText(DataFormatter.dataDeal(monthly.getPayUsers()));
                    holder.monthlyTimesView.setText(DataFormatter.dataDeal(monthly.getPayTimes()));
                    holder.monthlyFeeView.setText(DataFormatter.dataDeal(monthly.getFee()));
                } else {
                    holder.monthlyUsersView.setText("0");
                    holder.monthlyTimesView.setText("0");
                    holder.monthlyFeeView.setText("0");
                }
                //合计
                PayItemType all = payData.getItemTypeByType(3);
                // The total row is read from type 3 as supplied; it is not added up from types 1
                // and 2.
                if (all != null) {
                    holder.allUsersView.setText(DataFormatter.dataDeal(all.getPayUsers()));
                    holder.allTimesView.setText(DataFormatter.dataDeal(all.getPayTimes()));
                    holder.allFeeView.setText(DataFormatter.dataDeal(all.getFee()));
                } else {
                    holder.allUsersView.setText("0");
                    holder.allTimesView.setText("0");
                    holder.allFeeView.setText("0");
                }
            } else {
                holder.nameView.setText("");
            }
        }

        //更新字体颜色
        holder.nameView.setTextColor(getTextProminentColor());
        // The type labels are recoloured too, and this happens whatever branch was taken above, so
        // every cell follows the current colour.
        holder.demandTypeView.setTextColor(getTextProminentColor());
        holder.demandUsersView.setTextColor(getTextProminentColor());
        holder.demandTimesView.setTextColor(getTextProminentColor());
        holder.demandFeeView.setTextColor(getTextProminentColor());

        holder.monthlyTypeView.setTextColor(getTextProminentColor());
        holder.monthlyUsersView.setTextColor(getTextProminentColor());
        holder.monthlyTimesView.setTextColor(getTextProminentColor());
        holder.monthlyFeeView.setTextColor(getTextProminentColor());

        holder.allTypeView.setTextColor(getTextProminentColor());
        holder.allUsersView.setTextColor(getTextProminentColor());
        holder.allTimesView.setTextColor(getTextProminentColor());
        holder.allFeeView.setTextColor(getTextProminentColor());
        // The divider is set again on each bind so rows use whatever getDividerDrawable currently
        // returns.
        holder.payLayout.setDividerDrawable(getDividerDrawable());
    }

    @Override
    public int getFirstColumnWidth() {
        // The width of the pinned column comes from a dimension resource read through the
        // application's resources.
        return ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_fix_tab_left_pay_class);
    }

    class PayClassFixTitleHolder extends FixTableView.HeaderHolder {

        public PayClassFixTitleHolder(View itemView) {
            super(itemView);
            // The label and colour are set once here, so bindHeaderHolder stays empty.
            TextView payClassView = itemView.findViewById(R.id.sol_fix_left_top_pay_class_tv);
            payClassView.setText(itemView.getResources().getString(R.string.sol_bas_display_method));
            payClassView.setTextColor(getTextProminentColor());
        }
    }

    /**
     * One title row (type, users, times, fee) serves all three sub-rows below it.
     */
    class PayClassScrollTitleHolder extends FixTableView.TitleHolder {

        public PayClassScrollTitleHolder(View itemView) {
            super(itemView);
            TextView payClassView = itemView.findViewById(R.id.sol_tv_title_pay_type);
            payClassView.setText(itemView.getResources().getString(R.string.sol_bas_pay_demand_and_monthly));
            payClassView.setTextColor(getTextProminentColor());

            TextView payUsersView = itemView.findViewById(R.id.sol_tv_title_pay_account);
            payUsersView.setText(itemView.getResources().getString(R.string.sol_bas_pay_users));
            payUsersView.setTextColor(getTextProminentColor());

            TextView payTimesView = itemView.findViewById(R.id.sol_tv_title_pay_times);
            payTimesView.setText(itemView.getResources().getString(R.string.sol_bas_pay_times));
            payTimesView.setTextColor(getTextProminentColor());

            TextView payFeeView = itemView.findViewById(R.id.sol_tv_title_pay_money);
            payFeeView.setText(itemView.getResources().getString(R.string.sol_bas_pay_money));
            payFeeView.setTextColor(getTextProminentColor());
        }
    }

    class PayClassRowHolder extends FixTableView.CellViews {
        /**
         * 名称
         */
        protected TextView nameView;

        /**
         * 12个数据字段
         */
        protected TextView demandTypeView, demandUsersView, demandTimesView, demandFeeView;
        protected TextView monthlyTypeView, monthlyUsersView, monthlyTimesView, monthlyFeeView;
        protected TextView allTypeView, allUsersView, allTimesView, allFeeView;
        /**
         * The layout holding the three sub-rows. Its divider drawable is set in bindCellViews.
         */
        protected LinearLayout payLayout;

        public PayClassRowHolder(View fixView, View scrollView) {
            super(fixView, scrollView);
            nameView = (TextView) fixView.findViewById(R.id.sol_fix_left_pay_name_tv);
            demandTypeView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_type_demand);
            demandUsersView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_users_demand);
            demandTimesView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_times_demand);
            demandFeeView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_money_demand);

            monthlyTypeView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_type_monthly);
            monthlyUsersView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_users_monthly);
            monthlyTimesView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_times_monthly);
            monthlyFeeView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_money_monthly);

            allTypeView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_type_all);
            allUsersView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_users_all);
            allTimesView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_times_all);
            allFeeView = (TextView) scrollView.findViewById(R.id.sol_tv_pay_money_all);
            payLayout = scrollView.findViewById(R.id.sol_pay_class_scroll_data_layout);

            // The three type labels do not depend on the data, so they are set once per holder;
            // bindCellViews only recolours them.
            demandTypeView.setText(scrollView.getResources().getString(R.string.sol_bas_pay_demand));
            monthlyTypeView.setText(scrollView.getResources().getString(R.string.sol_bas_pay_monthly));
            allTypeView.setText(scrollView.getResources().getString(R.string.sol_bas_number_count_all));
        }
    }
}
