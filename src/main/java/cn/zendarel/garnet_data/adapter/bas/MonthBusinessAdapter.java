/*
 * Drives a table of monthly business figures per app, with the app name pinned in a fixed left
 * column and day average, monthly active and active rate in scrolling columns. updateData sorts
 * the given list in place with a BasAppDataComparator built from the shared sortControl, and the
 * constructor does the same. Tapping a scrolling header changes sortControl, gives the Sorter a
 * copy of the current rows and redraws the header arrows and colours. The rows themselves are only
 * re-sorted on the next updateData call. bindCellViews highlights whichever column sortControl
 * currently names.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.business.bas.Sorter;
import cn.zendarel.garnet_data.comparator.BasAppDataComparator;
import cn.zendarel.garnet_data.comparator.DataFormatter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The type arguments are, in order, the row holder, the fixed top-left header holder and the
 * scrolling title holder.
 */
public class MonthBusinessAdapter extends FixTableAdapter<MonthBusinessAdapter.MonthBusinessRowHolder, MonthBusinessAdapter.MonthBusinessFixTitleHolder, MonthBusinessAdapter.MonthBusinessScrollTitleHolder> {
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

    public MonthBusinessAdapter(List<BasAppData> data) {
        // The constructor goes through updateData, so the caller's list is already reordered by
        // the default sort (column 1, descending) when it returns.
        updateData(data);
    }

    /**
     * 更新数据
     */
    public void updateData(List<BasAppData> data) {
        // Collections.sort reorders the caller's list itself and sortList returns that same
        // instance. mDataList therefore shares the caller's list, which must be non-null and
        // modifiable.
        this.mDataList = sortList(data, sortControl.sortIndex, sortControl.sortType);
    }


    /**
     * 设置标题点击事件
     */
    public void setListener(Sorter listener) {
        this.listener = listener;
    }

    /**
     * 获取数据列表
     */
    public List<BasAppData> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public MonthBusinessFixTitleHolder createHeaderHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        return new MonthBusinessFixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_month_bus_fix_title, null));
    }

    @Override
    public MonthBusinessScrollTitleHolder createTitleHolder(ViewGroup parent) {
        return new MonthBusinessScrollTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_month_bus_scoll_title, null));
    }

    @Override
    public MonthBusinessRowHolder createCellViews(ViewGroup parent, int viewType) {
        // Each row has two views: the pinned left cell and the horizontally scrolling data cells.
        return new MonthBusinessRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_month_bus_fix_left, null)
                , LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_month_bus_scroll_data, null));
    }

    /**
     * 绑定固定标题布局数据
     */
    @Override
    public void bindHeaderHolder(MonthBusinessFixTitleHolder holder) {
        holder.titleView.setText(R.string.sol_bas2_platform_all_pro);
    }

    /**
     * 绑定Scroll内标题布局数据
     */
    @Override
    public void bindTitleHolder(MonthBusinessScrollTitleHolder holder) {
        holder.dayAverageView.setText(R.string.sol_average_day);
        holder.monthActiveView.setText(R.string.sol_active_month);
        holder.dayMonthRateView.setText(R.string.sol_active_rate);
    }

    /**
     * 绑定列表数据
     */
    @Override
    public void bindCellViews(MonthBusinessRowHolder holder, int position) {
        // The position indexes the list as it was sorted by the last updateData call.
        BasAppData appData = mDataList.get(position);
        holder.appNameView.setText(appData.getAppName());
        holder.dayAverageView.setText(DataFormatter.dataDeal(appData.getDayAverage()));
        holder.monthActiveView.setText(DataFormatter.dataDeal(appData.getMouthActive()));
        // A percent sign is appended to the formatted rate.
        holder.dayMonthRateView.setText(DataFormatter.remain2dec(appData.getRate()) + "%");

        // Every colour is reset on each bind because holders are reused. Without the reset, a
        // recycled row would keep the highlight of an earlier sort column.
        holder.appNameView.setTextColor(getTextProminentColor());
        holder.dayAverageView.setTextColor(getTextFontColor());
        holder.dayMonthRateView.setTextColor(getTextFontColor());
        holder.monthActiveView.setTextColor(getTextFontColor());

        // Indexes 1, 2 and 3 match the day average, monthly active and rate headers used in
        // onClick. Any other index leaves all three cells in the plain colour.
        if (sortControl.sortIndex == 1) {
            holder.dayAverageView.setTextColor(getTextProminentColor());
        } else if (sortControl.sortIndex == 2) {
            holder.monthActiveView.setTextColor(getTextProminentColor());
        } else if (sortControl.sortIndex == 3) {
            holder.dayMonthRateView.setTextColor(getTextProminentColor());
        }
    }

    @Override
    public int getFirstColumnWidth() {
        // The width comes from a dimension resource read through the application's resources, not
        // the parent's context.
        return ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_fix_table_left_month_business);
    }


    /**
     * 排序
     *
     * @param data      列表数据
     * @param sortIndex 按字段排序下标
     * @param sortType  排序方向
     */
    private List<BasAppData> sortList(List<BasAppData> data, int sortIndex, int sortType) {
        // The comparator takes the column index and the direction, so the order depends on both
        // values in sortControl.
        Collections.sort(data, new BasAppDataComparator(sortIndex, sortType));
        return data;
    }


    /**
     * Header cell for the pinned left column. Its text is set in bindHeaderHolder.
     */
    class MonthBusinessFixTitleHolder extends FixTableView.HeaderHolder {
        /**
         * 平台标题
         */
        protected TextView titleView;

        public MonthBusinessFixTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.sol_fix_left_month_business_tv);
        }
    }

    /**
     * Scrolling title row. Its three headers act as sort toggles.
     */
    class MonthBusinessScrollTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        /**
         * 三个字段
         */
        protected TextView dayAverageView, monthActiveView, dayMonthRateView;

        public MonthBusinessScrollTitleHolder(View itemView) {
            super(itemView);
            dayAverageView = (TextView) itemView.findViewById(R.id.sol_tv_title_day_avg);
            monthActiveView = (TextView) itemView.findViewById(R.id.sol_tv_title_month_active);
            dayMonthRateView = (TextView) itemView.findViewById(R.id.sol_tv_title_day_month_rate);
            dayAverageView.setOnClickListener(this);
            monthActiveView.setOnClickListener(this);
            dayMonthRateView.setOnClickListener(this);
            // update() runs at creation so the arrows and colours match sortControl as soon as the
            // header appears.
            update();
        }

        @Override
        public void onClick(View view) {
            /** 点击监控埋点 */
            UEMAgent.onClick(view);
            // Tapping the column that is already sorted multiplies sortType by -1 to flip it.
            // Tapping a different column selects it and starts at SORT_DESC. Example: state (1,
            // SORT_DESC), tap monthly active, state becomes (2, SORT_DESC); tap it again and
            // sortType becomes -SORT_DESC.
            int i = view.getId();
            if (i == R.id.sol_tv_title_day_avg) {
                if (sortControl.sortIndex == 1) {
                    sortControl.sortType = sortControl.sortType * -1;
                } else {
                    sortControl.sortType = SortControl.SORT_DESC;
                }
                sortControl.sortIndex = 1;

            } else if (i == R.id.sol_tv_title_month_active) {
                if (sortControl.sortIndex == 2) {
                    sortControl.sortType = sortControl.sortType * -1;
                } else {
                    sortControl.sortType = SortControl.SORT_DESC;
                }
                sortControl.sortIndex = 2;
            } else if (i == R.id.sol_tv_title_day_month_rate) {
                if (sortControl.sortIndex == 3) {
                    sortControl.sortType = sortControl.sortType * -1;
                } else {
                    sortControl.sortType = SortControl.SORT_DESC;
                }
                sortControl.sortIndex = 3;
            }

            // The Sorter gets its own shallow copy, so mDataList keeps its order until updateData
            // is called again.
            List<BasAppData> temp = new ArrayList<BasAppData>();
            temp.addAll(mDataList);

            // With no listener set, a tap only changes sortControl and the header; the row order
            // stays the same.
            if (listener != null) {
                listener.sort(temp);
            }
            // Only the header is redrawn here; rows pick up the new highlight column when they are
            // next bound.
            update();
        }

        /**
         * Resets all three header colours, then gives the active column a down arrow for SORT_DESC
         * or an up arrow for any other value. The other two get the default arrow, and the active
         * column gets the prominent colour. If the index is outside 1 to 3, only the colours are
         * reset and the arrows are left as they were.
         */
        private void update() {
            //重置颜色
            dayAverageView.setTextColor(getTextFontColor());
            monthActiveView.setTextColor(getTextFontColor());
            dayMonthRateView.setTextColor(getTextFontColor());

            if (sortControl.sortIndex == 1) {
                if (sortControl.sortType == SortControl.SORT_DESC) {
                    dayAverageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDownArrowRes(), 0);
                } else {
                    dayAverageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortUpArrowRes(), 0);
                }
                monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                dayAverageView.setTextColor(getTextProminentColor());
            }
            else if (sortControl.sortIndex == 2) {
                if (sortControl.sortType == SortControl.SORT_DESC) {
                    monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDownArrowRes(), 0);
                } else {
                    monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortUpArrowRes(), 0);
                }
                dayAverageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                monthActiveView.setTextColor(getTextProminentColor());
            }
            else if (sortControl.sortIndex == 3) {
                if (sortControl.sortType == SortControl.SORT_DESC) {
                    dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDownArrowRes(), 0);
                } else {
                    dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortUpArrowRes(), 0);
                }
                dayAverageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                dayMonthRateView.setTextColor(getTextProminentColor());
            }
        }
    }

    /**
     * The app name goes in the fixed view; the three figures go in the scrolling view.
     */
    class MonthBusinessRowHolder extends FixTableView.CellViews {


        /**
         * 应用名称
         */
        protected TextView appNameView;

        /**
         * 三个字段
         */
        protected TextView dayAverageView, monthActiveView, dayMonthRateView;

        public MonthBusinessRowHolder(View fixView, View scrollView) {
            super(fixView, scrollView);
            appNameView = (TextView) fixView.findViewById(R.id.sol_fix_left_top_month_business_tv);
            dayAverageView = (TextView) scrollView.findViewById(R.id.sol_tv_day_avg);
            monthActiveView = (TextView) scrollView.findViewById(R.id.sol_tv_month_active);
            dayMonthRateView = (TextView) scrollView.findViewById(R.id.sol_tv_day_month_rate);
        }
    }
}
