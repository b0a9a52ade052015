/*
 * Feeds a FixTableView with a table of run statistics. Each row has a fixed left column holding
 * its name and a horizontally scrolling part with four numeric columns: total, success, failed and
 * success rate. The table obtains holders through the create methods and fills them through the
 * bind methods, which cast back to the holder classes defined here. Sort state lives in a
 * SortControl shared by reference with the caller. Tapping a column title changes its index and
 * direction, notifies the listener and repaints the arrows, while rows only read that state to
 * emphasise the sorted column. The adapter never reorders mDataList itself. A row whose id is
 * "total" is shown on a grey background with no emphasis.
 */
package cn.zendarel.garnet_data.view.dats.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.dats.SortControl;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailData;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 *  描述：自动化页面——-具体的列表状态
 * <p/>
 */
public class AutoDatsTableAdapter extends FixTableAdapter {

    /**
     * Keeps references to the list and the SortControl, not copies. sortControl must be non-null,
     * because bindRow and the title holder read it without checks.
     */
    public AutoDatsTableAdapter(SortControl sortControl, List<AutoDatsDetailData> dataList,
                            OnSortChangedListener listener) {
        mDataList = dataList;
        this.sortControl = sortControl;
        sortListener = listener;
    }

    /**
     * Only swaps the reference; nothing here asks the table to redraw.
     */
    public void setDataList(List<AutoDatsDetailData> dataList) {
        this.mDataList = dataList;
    }

    public void setSortListener(OnSortChangedListener listener) {
        sortListener = listener;
    }

    /**
     * Fired after a title tap has already written the new sortIndex and sortType into the shared
     * SortControl.
     */
    public interface OnSortChangedListener {
        void onSortChanged();
    }

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<AutoDatsDetailData> mDataList;
    /**
     * Shared with the caller and mutated in place by title clicks.
     */
    private SortControl sortControl;
    /**
     * May be null; title clicks then skip the notification.
     */
    private OnSortChangedListener sortListener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public FixTableView.HeaderHolder createHeaderHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout_ parameters on the XML root are not
        // applied to the view.
        return new FixLeftTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sol_adapter_item_auto_dats_fix_title, null));
    }

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        // Delegates so that the scrolling title row is always the sortable SortTitleHolder that
        // bindTitleHolder casts to.
        return createScrollTitleHolder(parent);
    }


    public SortTitleHolder createScrollTitleHolder(ViewGroup paqrent) {
        return new SortTitleHolder(LayoutInflater.from(paqrent.getContext())
                .inflate(R.layout.sol_adapter_item_auto_dats_scoll_title, null));
    }


    @Override
    public FixTableView.CellViews createCellViews(ViewGroup parent, int position) {
        // Each row gets two freshly inflated views: the left one for the fixed name column and the
        // right one for the four scrolling columns.
        return new DataRowHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sol_adapter_item_auto_dats_fix_left, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_auto_dats_scroll_data, null));
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        // The cast relies on the holder having come from createHeaderHolder.
        bindFixTitle((FixLeftTitleHolder) holder);
    }


    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        // The cast relies on the holder having come from createTitleHolder.
        bindScrollTitle((SortTitleHolder) holder);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int position) {
        // The cast relies on the holder having come from createCellViews.
        bindRow((DataRowHolder) holder, position);
    }

    public void bindFixTitle(FixLeftTitleHolder holder) {
        holder.titleTv.setText(R.string.sol_auto_dats_left_title);
    }

    public void bindScrollTitle(SortTitleHolder holder) {
        // Only the texts are set here; arrows and title colours are managed by
        // SortTitleHolder.update.
        holder.totalTimesTv.setText(R.string.sol_auto_dats_total_times);
        holder.successTimesTv.setText(R.string.sol_auto_dats_success_times);
        holder.failedTimesTv.setText(R.string.sol_auto_dats_failed_times);
        holder.successRateTv.setText(R.string.sol_auto_dats_range_of_success);
    }


    public void bindRow(DataRowHolder holder, int position) {
        // The position must lie within mDataList; the list is read without a null check here.
        AutoDatsDetailData item = mDataList.get(position);
        holder.fixLeftNameTv.setText(item.getName());
        // Counts are turned into text by string concatenation, with no grouping or formatting.
        holder.totalTimesTv.setText(item.getAll() + "");
        holder.successTimesTv.setText(item.getSucc() + "");
        holder.failedTimesTv.setText(item.getFailed() + "");
        // The rate goes through remain2dec and then gets a "%" suffix appended.
        holder.successRateTv.setText(MiguDataUtil.remain2dec(item.getSuccRate()) + "%");

        // Every colour is reset before emphasis is applied, so the result depends only on this row
        // and the current sort state.
        holder.fixLeftNameTv.setTextColor(getTextProminentColor());
        holder.totalTimesTv.setTextColor(getTextFontColor());
        holder.failedTimesTv.setTextColor(getTextFontColor());
        holder.successTimesTv.setTextColor(getTextFontColor());
        holder.successRateTv.setTextColor(getTextFontColor());


        // Indexes 1 to 4 map to total, success, failed and rate, the same mapping the title clicks
        // write. Any other index leaves no column emphasised.
        if (this.sortControl.sortIndex == 1) {
            holder.totalTimesTv.setTextColor(getTextProminentColor());

        } else if (this.sortControl.sortIndex == 2) {
            holder.successTimesTv.setTextColor(getTextProminentColor());

        } else if (this.sortControl.sortIndex == 3) {
            holder.failedTimesTv.setTextColor(getTextProminentColor());

        } else if (this.sortControl.sortIndex == 4) {
            holder.successRateTv.setTextColor(getTextProminentColor());

        }

        // This check must come after the emphasis step, because it overrides it: the "total" row
        // gets grey backgrounds on both halves and normal text in every column.
        if ("total".equals(mDataList.get(position).getId())) {
            holder.fixLeftLayout.setBackgroundColor(ApplicationService.getService().getApplication().getResources().
                    getColor(R.color.sol_light_gray));
            holder.scrollDataLayout.setBackgroundColor(ApplicationService.getService().getApplication().getResources().
                    getColor(R.color.sol_light_gray));
            holder.fixLeftNameTv.setTextColor(getTextFontColor());
            holder.totalTimesTv.setTextColor(getTextFontColor());
            holder.failedTimesTv.setTextColor(getTextFontColor());
            holder.successTimesTv.setTextColor(getTextFontColor());
            holder.successRateTv.setTextColor(getTextFontColor());
        } else {
            // Other rows are explicitly set transparent, so the background never depends on
            // whatever an earlier bind set on these views.
            holder.fixLeftLayout.setBackgroundColor(ApplicationService.getService().getApplication().getResources().
                    getColor(R.color.sol_transparent));
            holder.scrollDataLayout.setBackgroundColor(ApplicationService.getService().getApplication().getResources().
                    getColor(R.color.sol_transparent));
        }


    }

    @Override
    public int getFirstColumnWidth() {
        // The fixed column width comes from a dimension resource, resolved through the
        // application's resources rather than a view context.
        return ApplicationService.getService().getApplication().getResources().
                        getDimensionPixelOffset(R.dimen.sol_fix_table_left_auto_dats);
    }

    //固定在左侧的标题
    class FixLeftTitleHolder extends FixTableView.HeaderHolder {
        /**
         * Label of the fixed left header cell, set by bindFixTitle.
         */
        protected TextView titleTv;

        public FixLeftTitleHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.sol_fix_left_auto_dats_tv);
        }
    }

    //右侧可划动的4列标题，点击切换排序
    @SuppressWarnings("all")
    class SortTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        /**
         * The four title cells in the same order as the data columns; each is both a label and a
         * sort button.
         */
        protected TextView totalTimesTv;
        protected TextView successTimesTv;
        protected TextView failedTimesTv;
        protected TextView successRateTv;


        public SortTitleHolder(View itemView) {
            super(itemView);
            totalTimesTv = (TextView) itemView.findViewById(R.id.sol_tv_title_total_times);
            successTimesTv = (TextView) itemView.findViewById(R.id.sol_tv_title_success_times);
            failedTimesTv = (TextView) itemView.findViewById(R.id.sol_tv_title_failed_times);
            successRateTv = (TextView) itemView.findViewById(R.id.sol_tv_title_success_rate);

            // All four share one handler, which dispatches on the view id.
            totalTimesTv.setOnClickListener(this);
            successTimesTv.setOnClickListener(this);
            failedTimesTv.setOnClickListener(this);
            successRateTv.setOnClickListener(this);
            // Called at construction so the arrows reflect the SortControl state the adapter was
            // built with.
            update();
        }

        @Override
        public void onClick(View v) {
            // The click is passed to UEMAgent first, then handled by id.
            UEMAgent.onClick(v);
            int id = v.getId();
            if (id == R.id.sol_tv_title_total_times) { //总运行次数
                // Tapping the already-sorted column multiplies sortType by -1 to flip its
                // direction; a different column always starts at SORT_DESC. For example, two taps
                // on the success title give index 2 with SORT_DESC, then index 2 with SORT_DESC *
                // -1.
                if (sortControl.sortIndex == 1) {
                    sortControl.sortType = sortControl.sortType * (-1);
                } else {
                    sortControl.sortType = SortControl.SORT_DESC;
                }
                sortControl.sortIndex = 1;
            } else if (id == R.id.sol_tv_title_success_times) { //成功次数
                if (sortControl.sortIndex == 2) {
                    sortControl.sortType = sortControl.sortType * (-1);
                } else {
                    sortControl.sortType = SortControl.SORT_DESC;
                }
                sortControl.sortIndex = 2;
            } else if (id == R.id.sol_tv_title_failed_times) { //失败次数
                if (sortControl.sortIndex == 3) {
                    sortControl.sortType = sortControl.sortType * (-1);
                } else {
                    sortControl.sortType = SortControl.SORT_DESC;
                }
                sortControl.sortIndex = 3;
            } else if (id == R.id.sol_tv_title_success_rate) { //成功率
                if (sortControl.sortIndex == 4) {
                    sortControl.sortType = sortControl.sortType * (-1);
                } else {
                    sortControl.sortType = SortControl.SORT_DESC;
                }
                sortControl.sortIndex = 4;
            }
            List<AutoDatsDetailData> sortListTemp = new ArrayList<>();
            if (mDataList != null) {
                sortListTemp.addAll(mDataList);
            }
            // The listener runs after sortControl is updated, so it sees the new index and
            // direction.
            if (sortListener != null) {
                sortListener.onSortChanged();
            }
            // Arrows are repainted after the listener returns, from the same shared state.
            update();


        }

        /**
         * Resets all four title colours, then draws a down arrow on the active column for
         * SORT_DESC and an up arrow for any other sortType. The other three columns get the
         * default arrow, and the active title is emphasised.
         */
        private void update() {
            totalTimesTv.setTextColor(getTextFontColor());
            successTimesTv.setTextColor(getTextFontColor());
            failedTimesTv.setTextColor(getTextFontColor());
            successRateTv.setTextColor(getTextFontColor());

            if (sortControl.sortIndex == 1) {
                if (sortControl.sortType == SortControl.SORT_DESC) {
                    totalTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDownArrowRes(), 0);
                } else {
                    totalTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortUpArrowRes(), 0);
                }
                successTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                failedTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                totalTimesTv.setTextColor(getTextProminentColor());
            } else if (sortControl.sortIndex == 2) {
                if (sortControl.sortType == SortControl.SORT_DESC) {
                    successTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDownArrowRes(), 0);
                } else {
                    successTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortUpArrowRes(), 0);
                }
                totalTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                failedTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successTimesTv.setTextColor(getTextProminentColor());

            } else if (sortControl.sortIndex == 3) {
                if (sortControl.sortType == SortControl.SORT_DESC) {
                    failedTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDownArrowRes(), 0);
                } else {
                    failedTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortUpArrowRes(), 0);
                }
                totalTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                failedTimesTv.setTextColor(getTextProminentColor());

            } else if (sortControl.sortIndex == 4) {
                if (sortControl.sortType == SortControl.SORT_DESC) {
                    successRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDownArrowRes(), 0);
                } else {
                    successRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortUpArrowRes(), 0);
                }
                totalTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                failedTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successRateTv.setTextColor(getTextProminentColor());

            } else {
                // A sortIndex outside 1 to 4 shows default arrows on every column with no
                // emphasis.
                totalTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                failedTimesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                successRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
            }

        }

    }


    // real data
    class DataRowHolder extends FixTableView.CellViews {

        /**
         * The two layouts are kept only so bindRow can set each half's row background.
         */
        private LinearLayout fixLeftLayout;
        protected TextView fixLeftNameTv;
        private LinearLayout scrollDataLayout;
        private TextView totalTimesTv;
        private TextView successTimesTv;
        private TextView failedTimesTv;
        private TextView successRateTv;

        /**
         * Private, but still callable from the enclosing adapter, which creates every instance in
         * createCellViews.
         */
        private DataRowHolder(View leftView, View rightView) {
            super(leftView, rightView);
            // Name views are looked up in the left view and number views in the right view. Each
            // id must exist in the layout inflated for its side.
            fixLeftLayout = (LinearLayout) leftView.findViewById(R.id.sol_fix_left_layout);
            fixLeftNameTv = (TextView) leftView.findViewById(R.id.sol_fix_left_top_name_tv);

            scrollDataLayout = (LinearLayout) rightView.findViewById(R.id.sol_scroll_data_layout);
            totalTimesTv = (TextView) rightView.findViewById(R.id.sol_tv_total_times);
            successTimesTv = (TextView) rightView.findViewById(R.id.sol_tv_success_times);
            failedTimesTv = (TextView) rightView.findViewById(R.id.sol_tv_failed_times);
            successRateTv = (TextView) rightView.findViewById(R.id.sol_tv_success_rate);


        }
    }
}
