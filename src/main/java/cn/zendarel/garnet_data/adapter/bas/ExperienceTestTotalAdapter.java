/*
 * Feeds a fixed-left-column table (FixTableAdapter/FixTableView) with experience-test rows: a
 * frozen company-name column on the left and scrolling total, solved, unsolved and solve-rate
 * columns on the right. Whenever data is set, rows are sorted in place by ExperienceTestComparator
 * using the shared Bas2SortControl. The table then asks for header and cell holders and binds them
 * by row. mIndex picks which figure fills the first scrolling column: 0 shows the total and 3
 * shows the monthly increase. Clicking a scrolling header writes a new sort index into the same
 * Bas2SortControl, redraws its arrows and notifies SortListener; rows are re-sorted only when
 * setData is called again.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;
import cn.zendarel.garnet_data.comparator.ExperienceTestComparator;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Collections;
import java.util.List;

public class ExperienceTestTotalAdapter extends FixTableAdapter {
    /**
     * Rows in display order. This is the caller's own list, sorted in place by Collections.sort
     * and stored by reference, not a copy.
     */
    private List<ExperienceTestDataBean> mDataList;
    /**
     * Shared sort state read by the comparator, by bindData for column highlighting and by the
     * header arrows; header clicks change it. The sortIndex values used here are 5 or 9 for the
     * first scrolling column, 6 for solved, 7 for unsolved and 8 for the rate.
     */
    private Bas2SortControl sortControl;
    private SortListener listener;
    /**
     * Tab selector: 0 means totals and 3 means monthly increase. Any other value leaves the first
     * scrolling column's text untouched in both the header and the rows.
     */
    private int mIndex = 0;

    /**
     * sortControl has to be assigned before setData runs, because sortData reads its sortIndex and
     * sortType.
     */
    public ExperienceTestTotalAdapter(List<ExperienceTestDataBean> dataList, int index, Bas2SortControl sortControl) {
        mIndex = index;
        this.sortControl = sortControl;
        setData(dataList, index);
    }

    /**
     * 数据更新
     */
    public void setData(List<ExperienceTestDataBean> dataList, int index) {
        mIndex = index;
        // Sorting happens only here, so the list must be non-null. The order reflects whatever
        // sortIndex and sortType the control holds at the moment of the call.
        mDataList = sortData(dataList);
    }

    /**
     * 排序
     */
    private List<ExperienceTestDataBean> sortData(List<ExperienceTestDataBean> dataList) {
        // A new comparator is built on each call so it picks up the control's current index and
        // type.
        Collections.sort(dataList, new ExperienceTestComparator(sortControl.sortIndex, sortControl.sortType));
        return dataList;
    }

    public List<ExperienceTestDataBean> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no list is stored.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public FixTitleHolder createHeaderHolder(ViewGroup parent) {
        return new FixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_total_fix_title, null));
    }

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createScrollTitleHolder(parent);
    }

    public ScrollTitleHolder createScrollTitleHolder(ViewGroup parent) {
        return new ScrollTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_scoll_title, null));
    }

    @Override
    public DataHolder createCellViews(ViewGroup parent, int row) {
        // Each row gets two views: the left one goes in the frozen column and the right one in the
        // scrolling area. DataHolder looks up its fields in each.
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_fix_left, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_scroll_data, null));
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder headerHolder) {
        // The cast relies on the holder coming from createHeaderHolder, which builds a
        // FixTitleHolder.
        bindFixTitle((FixTitleHolder) headerHolder);
    }

    public void bindFixTitle(FixTitleHolder holder) {
        // The frozen header cell is left blank.
        holder.companyText.setText("");

    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder titleHolder) {
        bindScrollTitle((ScrollTitleHolder) titleHolder);
    }

    public void bindScrollTitle(ScrollTitleHolder holder) {
        // Only the first header label depends on mIndex; the other three labels are the same for
        // both tabs.
        switch (mIndex) {
            case 0:
                holder.totalCountText.setText(R.string.sol_bas_experience_test_total_count);
                holder.solvedText.setText(R.string.sol_bas_experience_test_solved);
                holder.unsolveText.setText(R.string.sol_bas_experience_test_unsolve);
                holder.percentageText.setText(R.string.sol_bas_experience_test_percentage_of_solve);
                break;
            case 3:
                holder.totalCountText.setText(R.string.sol_bas_experience_test_tab_month_increase);
                holder.solvedText.setText(R.string.sol_bas_experience_test_solved);
                holder.unsolveText.setText(R.string.sol_bas_experience_test_unsolve);
                holder.percentageText.setText(R.string.sol_bas_experience_test_percentage_of_solve);
                break;
        }
    }

    @Override
    public void bindCellViews(FixTableView.CellViews cellViews, int row) {
        bindData((DataHolder) cellViews, row);
    }

    public void bindData(DataHolder holder, int row) {
        // row must lie within 0..getItemCount()-1.
        ExperienceTestDataBean bean = mDataList.get(row);
        holder.companyTopText.setText(bean.getCompanyName());

        // Example: with mIndex 3 and a bean whose monthAdded is 12, the first scrolling column
        // shows 12 instead of the total.
        switch (mIndex) {
            case 0:
                holder.totalCountText.setText(bean.getTotal() + "");
                break;
            case 3:
                holder.totalCountText.setText(bean.getMonthAdded() + "");
                break;
        }

        holder.solvedText.setText(bean.getSolved() + "");
        holder.unsolveText.setText(bean.getUnsolved() + "");
        // The rate is formatted by MiguDataUtil.toPercent, while the counts are plain string
        // concatenations.
        holder.percentageText.setText(MiguDataUtil.toPercent(bean.getSolvedRate()));

        // Every column is reset to the normal colour first, so a highlight left by an earlier bind
        // of this holder is cleared before the sorted column is marked.
        holder.totalCountText.setTextColor(getTextFontColor());
        holder.solvedText.setTextColor(getTextFontColor());
        holder.unsolveText.setTextColor(getTextFontColor());
        holder.percentageText.setTextColor(getTextFontColor());

        // highlight the sorted column
        switch (sortControl.sortIndex) {
            // Both 5 and 9 mean the first scrolling column, because the header click stores 5 on
            // tab 0 and 9 on any other tab.
            case 5:
            case 9:
                holder.totalCountText.setTextColor(getTextProminentColor());
                break;
            case 6:
                holder.solvedText.setTextColor(getTextProminentColor());
                break;
            case 7:
                holder.unsolveText.setTextColor(getTextProminentColor());
                break;
            case 8:
                holder.percentageText.setTextColor(getTextProminentColor());
                break;
            default:
                holder.totalCountText.setTextColor(getTextFontColor());
                break;
        }

    }

    /**
     * Frozen left header cell holding only a company label.
     */
    class FixTitleHolder extends FixTableView.HeaderHolder {
        protected TextView companyText;

        public FixTitleHolder(View itemView) {
            super(itemView);
            companyText = itemView.findViewById(R.id.sol_fix_left_company_tv);
        }
    }

    /**
     * Header for the scrolling columns and the click listener for all four labels, so one onClick
     * picks the new sort column. As an inner class it reads the adapter's sortControl, mIndex and
     * listener directly.
     */
    class ScrollTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        protected TextView totalCountText;
        protected TextView solvedText;
        protected TextView unsolveText;
        protected TextView percentageText;

        public ScrollTitleHolder(View itemView) {
            super(itemView);
            totalCountText = itemView.findViewById(R.id.sol_tv_title_total_count);
            solvedText = itemView.findViewById(R.id.sol_tv_title_solved);
            unsolveText = itemView.findViewById(R.id.sol_tv_title_unsolve);
            percentageText = itemView.findViewById(R.id.sol_tv_title_percentage_of_solve);
            totalCountText.setOnClickListener(this);
            solvedText.setOnClickListener(this);
            unsolveText.setOnClickListener(this);
            percentageText.setOnClickListener(this);
            // Draws the arrows and colours for the current sort state as soon as the header is
            // built.
            update();
        }

        @Override
        public void onClick(View v) {
            // The click is reported to UEMAgent before any sort handling, even when sortControl is
            // null.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                int id = v.getId();
                if (id == R.id.sol_tv_title_total_count) {
                    // The first column's sort key depends on the tab: 5 for totals on tab 0, and 9
                    // on any other tab such as 3.
                    if (mIndex == 0) {
                        sortControl.setSortIndex(5);
                    } else {
                        sortControl.setSortIndex(9);
                    }
                } else if (id == R.id.sol_tv_title_solved) {
                    sortControl.setSortIndex(6);
                } else if (id == R.id.sol_tv_title_unsolve) {
                    sortControl.setSortIndex(7);
                } else if (id == R.id.sol_tv_title_percentage_of_solve) {
                    sortControl.setSortIndex(8);
                }
                // The listener receives mIndex so its owner knows which tab was clicked. This
                // method does not reorder mDataList; the new order appears only after setData is
                // called again.
                if (listener != null) {
                    listener.onSortChanged(mIndex);
                }
                // Only this header is redrawn here; row highlighting changes on the next bindData.
                update();
            }
        }

        /**
         * Clears every label to the default arrow and normal colour, then gives only the sorted
         * column the direction arrow and the prominent colour. A sortIndex outside 5..9 leaves
         * every label in the default state, and nothing happens without a sort control.
         */
        private void update() {
            if (sortControl != null) {
                //sort up/down
                int currSortRes;
                // Direction arrow: SORT_DESC selects getSortUpArrowRes, and every other sortType
                // selects getSortDownArrowRes.
                if (sortControl.sortType == Bas2SortControl.SORT_DESC) {
                    currSortRes = getSortUpArrowRes();
                } else {// descending, down arrow
                    currSortRes = getSortDownArrowRes();
                }
                totalCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                solvedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                unsolveText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                percentageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);

                totalCountText.setTextColor(getTextFontColor());
                solvedText.setTextColor(getTextFontColor());
                unsolveText.setTextColor(getTextFontColor());
                percentageText.setTextColor(getTextFontColor());
                switch (sortControl.sortIndex) {
                    case 5:
                    case 9:
                        totalCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        totalCountText.setTextColor(getTextProminentColor());
                        break;
                    case 6:
                        solvedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        solvedText.setTextColor(getTextProminentColor());
                        break;
                    case 7:
                        unsolveText.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        unsolveText.setTextColor(getTextProminentColor());
                        break;
                    case 8:
                        percentageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        percentageText.setTextColor(getTextProminentColor());
                        break;
                    default:// default 1st index
                        totalCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                        totalCountText.setTextColor(getTextFontColor());
                        break;
                }
            }
        }
    }

    /**
     * Cell views for one row: the company label comes from the left frozen view and the four
     * figures from the scrolling view.
     */
    class DataHolder extends FixTableView.CellViews {
        protected TextView companyTopText;
        protected TextView totalCountText;
        protected TextView solvedText;
        protected TextView unsolveText;
        protected TextView percentageText;

        public DataHolder(View itemLeft, View itemRight) {
            super(itemLeft, itemRight);
            companyTopText = itemLeft.findViewById(R.id.sol_fix_left_top_company_tv);
            totalCountText = itemRight.findViewById(R.id.sol_tv_total_count);
            solvedText = itemRight.findViewById(R.id.sol_tv_solved);
            unsolveText = itemRight.findViewById(R.id.sol_tv_unsolve);
            percentageText = itemRight.findViewById(R.id.sol_tv_percentage_of_solve);
        }
    }

    @Override
    public int getFirstColumnWidth() {
        // The width is read from the application's resources, not from a parent view's context.
        return ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_bas_experience_test_adapter_width_left);
    }

    /**
     * 排序改变回调
     */
    public void setListener(SortListener listener) {
        // Only one listener is kept; a new one replaces the old, and null stops notifications.
        this.listener = listener;
    }

    public interface SortListener {
        /**
         * Receives the adapter's mIndex at the time of the header click.
         */
        void onSortChanged(int Index);
    }

}
