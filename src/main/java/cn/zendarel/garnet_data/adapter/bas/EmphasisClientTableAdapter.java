/*
 * Drives a FixTableView that lists EmphasisClientDataBean rows, with a fixed left column for the
 * client name and scrolling columns for active users, ratios, and last-month and last-year users.
 * updateData sorts the given list in place with EmphasisClientDataComparator, using the shared
 * Bas2SortControl's sortIndex and sortType. Clicking a scroll title sets the sort index, notifies
 * SortChangeListener and refreshes the title arrows and colours. The rows reorder only when
 * updateData runs again. Sort indexes 0 to 5 map to the same six columns in the title
 * highlighting, the cell highlighting and the click handling. statType 37 or 40 picks the
 * active-user title.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientDataBean;
import cn.zendarel.garnet_data.comparator.EmphasisClientDataComparator;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Collections;
import java.util.List;

public class EmphasisClientTableAdapter extends FixTableAdapter {

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        // The scroll title comes from createScrollTitleHolder, while the fixed header comes from
        // createHeaderHolder.
        return createScrollTitleHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews cellViews, int position) {
        // These casts match the holder types created by createCellViews, createHeaderHolder and
        // createScrollTitleHolder.
        bindItem((ItemViewHolder) cellViews, position);
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder headerHolder) {
        bindFixTitle((FixTitleViewHolder) headerHolder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder titleHolder) {
        bindScrollTitle((ScrollTitleViewHolder) titleHolder);
    }

    /**
     * This is the caller's list itself, sorted in place, not a copy.
     */
    private List<EmphasisClientDataBean> mDataList;
    /**
     * This object is shared with the caller. sortIndex chooses the column and sortType the
     * direction, and title clicks change it.
     */
    private Bas2SortControl sortControl;
    private final Context mContext;
    private int statType;
    /**
     * This may stay null; onClick checks it before notifying.
     */
    private SortChangeListener listener;

    public void setListener(SortChangeListener listener) {
        this.listener = listener;
    }

    /**
     * mContext and sortControl must be assigned before updateData, because sortList reads
     * sortControl. A null sortControl throws there.
     */
    public EmphasisClientTableAdapter(Context context, List<EmphasisClientDataBean> dataList, Bas2SortControl sortControl, int statType) {
        mContext = context;
        this.sortControl = sortControl;
        this.statType = statType;

        updateData(dataList, statType);
    }

    /**
     * Call this after a sort change or new data so rows follow the current sort; mDataList becomes
     * the sorted argument itself.
     */
    public void updateData(List<EmphasisClientDataBean> dataList, int statType) {
        this.statType = statType;
        mDataList = sortList(dataList, sortControl.sortIndex, sortControl.sortType);
    }

    private List<EmphasisClientDataBean> sortList(List<EmphasisClientDataBean> dataList, int sortIndex, int sortType) {
        // A new comparator is built on each call from the current index and direction, so changes
        // made to sortControl by clicks apply here.
        EmphasisClientDataComparator comparator = new EmphasisClientDataComparator(sortIndex, sortType);
        // This sorts the caller's list in place and returns the same reference, so the caller also
        // sees the new order. A null list throws.
        Collections.sort(dataList, comparator);
        return dataList;
    }

    @Override
    public int getItemCount() {
        // The count is 0 before any data rather than throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public FixTitleViewHolder createHeaderHolder(ViewGroup parent) {
        final FixTitleViewHolder viewHolder = new FixTitleViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.sol_adapter_item_emphasis_client_fix_title, null));
        return viewHolder;
    }

    public ScrollTitleViewHolder createScrollTitleHolder(ViewGroup parent) {
        final ScrollTitleViewHolder viewHolder = new ScrollTitleViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.sol_adapter_item_emphasis_client_scoll_title, null));
        return viewHolder;
    }

    @Override
    public ItemViewHolder createCellViews(ViewGroup parent, int itemType) {
        // The first view holds the fixed client-name column and the second holds the six scrolling
        // data columns, as ItemViewHolder looks them up.
        return new ItemViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.sol_adapter_item_emphasis_client_fix_left, null),
                LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.sol_adapter_item_emphasis_client_scroll_data, null)
        );
    }

    public void bindFixTitle(FixTitleViewHolder fixtitleHolder) {
        //标题
        fixtitleHolder.monthBusinessText.setText(R.string.sol_emphasis_client);
    }

    public void bindScrollTitle(ScrollTitleViewHolder scrollHolder) {
        // 37: daily statistics, 40: monthly statistics
        switch (statType){
            case 37:
                scrollHolder.activeUserText.setText(R.string.sol_bas2_day_active_user);
                break;
            case 40:
                scrollHolder.activeUserText.setText(R.string.sol_bas2_month_active_user);
                break;
        }
        scrollHolder.monthToMonthText.setText(R.string.sol_bas2_month_to_month);  //环比
        scrollHolder.yearOnYearText.setText(R.string.sol_bas2_year_on_year);//同比
        scrollHolder.completionText.setText(R.string.sol_bas2_total_year_compare);//累计同比
        scrollHolder.lastMonthText.setText(R.string.sol_bas2_date_month_to_month);        //本月环比
        scrollHolder.lastYearText.setText(R.string.sol_bas2_date_year_on_year);   //本月同比
    }

    public void bindItem(ItemViewHolder itemViewHolder, int position) {

        // The position indexes the sorted list, so row order follows the current sort.
        EmphasisClientDataBean emphasisClientDataBean = mDataList.get(position);
        itemViewHolder.topBusinessText.setText(emphasisClientDataBean.getName());     //重点客户名称

        // Counts are shown through dataDealWan and ratios through toPercent, each after converting
        // the bean's value to float.
        itemViewHolder.activeUserText.setText(MiguDataUtil.dataDealWan((float) emphasisClientDataBean.getUserLive()));              //活跃用户

        itemViewHolder.monthToMonthText.setText(MiguDataUtil.toPercent((float) emphasisClientDataBean.getCircleRatio()));             //环比
        itemViewHolder.yearOnYearText.setText(MiguDataUtil.toPercent((float) emphasisClientDataBean.getSameRatio()));                 //同比
        itemViewHolder.completionText.setText(MiguDataUtil.toPercent((float) emphasisClientDataBean.getAggSameRatio()));                  //累计同比
        itemViewHolder.lastMonthText.setText(MiguDataUtil.dataDealWan((float) emphasisClientDataBean.getPreMonthUserLive()));
        itemViewHolder.lastYearText.setText(MiguDataUtil.dataDealWan((float) emphasisClientDataBean.getLastYearMonthUserLive()));

        // All six columns are reset first, so only the sorted column is prominent, whatever
        // colours the views held before.
        itemViewHolder.activeUserText.setTextColor(getTextFontColor());
        itemViewHolder.monthToMonthText.setTextColor(getTextFontColor());
        itemViewHolder.yearOnYearText.setTextColor(getTextFontColor());
        itemViewHolder.completionText.setTextColor(getTextFontColor());
        itemViewHolder.lastMonthText.setTextColor(getTextFontColor());
        itemViewHolder.lastYearText.setTextColor(getTextFontColor());
        // This uses the same index-to-column mapping as the titles: 0 active users, 1
        // month-to-month, 2 year-on-year, 3 cumulative year-on-year, 4 last month, 5 last year.
        // Any other index highlights nothing.
        switch (sortControl.sortIndex) {
            case 0:
                itemViewHolder.activeUserText.setTextColor(getTextProminentColor());
                break;
            case 1:
                itemViewHolder.monthToMonthText.setTextColor(getTextProminentColor());
                break;
            case 2:
                itemViewHolder.yearOnYearText.setTextColor(getTextProminentColor());
                break;
            case 3:
                itemViewHolder.completionText.setTextColor(getTextProminentColor());
                break;
            case 4:
                itemViewHolder.lastMonthText.setTextColor(getTextProminentColor());
                break;
            case 5:
                itemViewHolder.lastYearText.setTextColor(getTextProminentColor());
                break;
            default:
                itemViewHolder.activeUserText.setTextColor(getTextFontColor());
                break;
        }
    }

    @Override
    public int getFirstColumnWidth() {
        // The width is read from the application's resources, not from mContext.
        return ApplicationService.getService().getApplication().getResources().
                getDimensionPixelOffset(R.dimen.sol_bas2_emphasis_client_left);
    }

    /**
     * Holds the name view from the fixed-left layout and the six value views from the
     * scrolling-data layout.
     */
    class ItemViewHolder extends FixTableView.CellViews {
        protected TextView topBusinessText;
        protected TextView activeUserText;
        protected TextView monthToMonthText;
        protected TextView yearOnYearText;
        protected TextView completionText;
        protected TextView lastMonthText;
        protected TextView lastYearText;

        public ItemViewHolder(View v, View v2) {
            super(v, v2);

            //重点客户名称
            topBusinessText = (TextView) v.findViewById(R.id.sol_fix_left_top_month_business_tv);
            //活跃用户
            activeUserText = (TextView) v2.findViewById(R.id.sol_tv_month_active);
            monthToMonthText = (TextView) v2.findViewById(R.id.sol_tv_monthtomonth);
            yearOnYearText = (TextView) v2.findViewById(R.id.sol_tv_yearonyear);
            completionText = (TextView) v2.findViewById(R.id.sol_tv_yearonyear_total);
            lastMonthText = (TextView) v2.findViewById(R.id.sol_tv_last_month);
            lastYearText = (TextView) v2.findViewById(R.id.sol_tv_last_year);


        }
    }

    class FixTitleViewHolder extends FixTableView.HeaderHolder {
        protected TextView monthBusinessText;

        public FixTitleViewHolder(View v) {
            super(v);
            //重点客户
            monthBusinessText = (TextView) v.findViewById(R.id.sol_fix_left_month_business_tv);

        }
    }

    /**
     * Makes the six column titles clickable sort controls, keeping their arrows and colours in
     * step with sortControl.
     */
    class ScrollTitleViewHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        protected TextView activeUserText;
        protected TextView monthToMonthText;
        protected TextView yearOnYearText;
        protected TextView completionText;
        protected TextView lastMonthText;
        protected TextView lastYearText;

        public ScrollTitleViewHolder(View v) {
            super(v);
            activeUserText = (TextView) v.findViewById(R.id.sol_tv_title_month_active_num);
            monthToMonthText = (TextView) v.findViewById(R.id.sol_tv_title_monthtomonth);
            yearOnYearText = (TextView) v.findViewById(R.id.sol_tv_title_yearonyear);
            completionText = (TextView) v.findViewById(R.id.sol_tv_title_completion);
            lastMonthText = (TextView) v.findViewById(R.id.sol_tv_title_lastmonth);
            lastYearText = (TextView) v.findViewById(R.id.sol_tv_title_lastyear);

            activeUserText.setOnClickListener(this);
            monthToMonthText.setOnClickListener(this);
            yearOnYearText.setOnClickListener(this);
            completionText.setOnClickListener(this);
            lastMonthText.setOnClickListener(this);
            lastYearText.setOnClickListener(this);
            // Running update here makes the arrows and colours show the initial sort state as soon
            // as the title is created.
            update();

        }

        @Override
        public void onClick(View v) {
            // The click is passed to UEMAgent before any sort handling.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                int id = v.getId();
                if (id == R.id.sol_tv_title_month_active_num) {
                    // update reads sortType afterwards, so any direction change that setSortIndex
                    // makes is reflected in the arrow.
                    sortControl.setSortIndex(0);

                } else if (id == R.id.sol_tv_title_monthtomonth) {
                    sortControl.setSortIndex(1);

                } else if (id == R.id.sol_tv_title_yearonyear) {
                    sortControl.setSortIndex(2);

                } else if (id == R.id.sol_tv_title_completion) {
                    sortControl.setSortIndex(3);

                } else if (id == R.id.sol_tv_title_lastmonth) {
                    sortControl.setSortIndex(4);

                } else if (id == R.id.sol_tv_title_lastyear) {
                    sortControl.setSortIndex(5);

                }
                // The listener runs after the index changes, so it sees the new sort; rows change
                // only if it leads to updateData.
                if (listener != null) {
                    listener.onSortChanged();
                }
                update();
            }
        }

        private void update() {
            if (sortControl != null) {
                int resId;
                // SORT_DESC shows the down arrow, and any other sortType shows the up arrow.
                if (sortControl.sortType == Bas2SortControl.SORT_DESC) {
                    resId = getSortDownArrowRes();
                } else {
                    resId = getSortUpArrowRes();
                }
                // Every title is reset to the default arrow and normal colour first, so only the
                // selected column keeps the direction arrow.
                activeUserText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                monthToMonthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                yearOnYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                completionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                lastMonthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                lastYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);

                activeUserText.setTextColor(getTextFontColor());
                monthToMonthText.setTextColor(getTextFontColor());
                yearOnYearText.setTextColor(getTextFontColor());
                completionText.setTextColor(getTextFontColor());
                lastMonthText.setTextColor(getTextFontColor());
                lastYearText.setTextColor(getTextFontColor());
                switch (sortControl.sortIndex) {
                    case 0:
                        activeUserText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                        activeUserText.setTextColor(getTextProminentColor());
                        break;
                    case 1:
                        monthToMonthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                        monthToMonthText.setTextColor(getTextProminentColor());
                        break;
                    case 2:
                        yearOnYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                        yearOnYearText.setTextColor(getTextProminentColor());
                        break;
                    case 3:
                        completionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                        completionText.setTextColor(getTextProminentColor());
                        break;
                    case 4:
                        lastMonthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                        lastMonthText.setTextColor(getTextProminentColor());
                        break;
                    case 5:
                        lastYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                        lastYearText.setTextColor(getTextProminentColor());
                        break;
                    // An out-of-range index leaves all six titles in the default state.
                    default:
                        activeUserText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                        activeUserText.setTextColor(getTextFontColor());
                        break;
                }
            }
        }
    }

    public interface SortChangeListener {
        void onSortChanged();
    }
}
