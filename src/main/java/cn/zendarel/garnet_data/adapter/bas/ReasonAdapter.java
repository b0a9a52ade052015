/*
 * Shows one row per reason in a two-part table, with the reason text in the fixed cell and a fee
 * and a ratio as values. A Bas2SortControl shared with the caller holds the chosen column. Title
 * clicks write the index into it, refresh the two titles and notify the SortChangeListener, while
 * bindCellViews reads the same index to highlight one value cell per row.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtReasonBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * Table of reason rows: a fixed reason column plus two value columns. Index 0 is the fee and index
 * 1 the ratio, in onClick, update and bindCellViews alike.
 */
public class ReasonAdapter extends FixTableAdapter<ReasonAdapter.DataItemHolder, ReasonAdapter.FixTitleHolder, ReasonAdapter.DataTitleHolder> {
    /**
     * Used only to read the width resource for the fixed column.
     */
    private Context mContext;
    /**
     * Rows in display order. A null list makes getItemCount return zero.
     */
    private List<Bas2BtReasonBean> mDataList;
    /**
     * Read when a title is clicked, so setListener takes effect from the next click.
     */
    private SortChangeListener listener;
    /**
     * Read by both the title holder and bindCellViews, which keeps the highlighted title and the
     * highlighted cells in step.
     */
    private Bas2SortControl sortControl;


    /**
     * Only replaces the reference; the table picks up the new rows on its next count and bind.
     */
    public void setDataList(List<Bas2BtReasonBean> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * 初始布局
     */
    @Override
    public DataItemHolder createCellViews(ViewGroup parent, int viewType) {
        // Both views are inflated for every row regardless of viewType: the fixed reason cell and
        // the value cells.
        return new DataItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_reason_fix_data, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_reason_data, null));
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindCellViews(DataItemHolder holder, int position) {
        // Relies on position being within the size that getItemCount reported.
        Bas2BtReasonBean data = mDataList.get(position);
        holder.leftFixText.setText(data.reason);
        // The fee goes through dataDealMinus, unlike the other two tables, and the ratio through
        // toPercent.
        holder.feeText.setText(MiguDataUtil.dataDealMinus(data.fee));
        holder.ratioText.setText(MiguDataUtil.toPercent(data.ratio));
        // Both cells are set plain before the switch, so a rebound holder drops any highlight left
        // from an earlier sort index.
        holder.feeText.setTextColor(getTextFontColor());
        holder.ratioText.setTextColor(getTextFontColor());

        //设置文字高亮
        switch (sortControl.sortIndex) {
            case 0:
                holder.feeText.setTextColor(getTextProminentColor());
                break;
            case 1:
                holder.ratioText.setTextColor(getTextProminentColor());
                break;
            default:
                // For any other index, both cells stay plain, as set above.
                holder.feeText.setTextColor(getTextFontColor());
        }
    }

    @Override
    public void bindHeaderHolder(FixTitleHolder holder) {
        // Delegates to an empty public hook that a subclass can override.
        bindFixTitle(holder);
    }

    @Override
    public void bindTitleHolder(DataTitleHolder holder) {
        bindDataTitle(holder);
    }

    @Override
    public DataTitleHolder createTitleHolder(ViewGroup parent) {
        // The holder's constructor calls update, so the two titles show the current sort state
        // from the start.
        return new DataTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_reason_data_title, null));
    }

    @Override
    public FixTitleHolder createHeaderHolder(ViewGroup parent) {
        return createFixTitle(parent);
    }

    public FixTitleHolder createFixTitle(ViewGroup parent) {
        return new FixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_reason_fix_title, null));
    }

    public void bindFixTitle(FixTitleHolder holder) {

    }

    public void bindDataTitle(DataTitleHolder holder) {

    }

    /**
     * Only wraps the fixed header view.
     */
    class FixTitleHolder extends FixTableView.HeaderHolder {

        public FixTitleHolder(View view) {
            super(view);
        }
    }

    class DataTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        private TextView examineBalanceTitle;
        private TextView ratioTitle;

        /**
         * Finds both titles in the inflated layout and sets this holder as the click handler for
         * each.
         */
        public DataTitleHolder(View view) {
            super(view);
            examineBalanceTitle = view.findViewById(R.id.sol_bas2_examine_balance_title);
            ratioTitle = view.findViewById(R.id.sol_bas2_ratio_title);

            //设置监听
            examineBalanceTitle.setOnClickListener(this);
            ratioTitle.setOnClickListener(this);
            // Called after both fields are set, since update writes to each of them.
            update();
        }

        /**
         * 更新UI
         */
        private void update() {
            if (sortControl != null) {
                // sort type 1001 shows the down arrow, any other the up arrow
                int sortIcon = sortControl.sortType == Bas2SortControl.SORT_DESC ?
                        getSortDownArrowRes() : getSortUpArrowRes();
                // Both titles are reset to the default arrow and plain colour before one is
                // marked, so a change from index 0 to 1 clears examineBalanceTitle and then marks
                // ratioTitle.
                examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                ratioTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineBalanceTitle.setTextColor(getTextFontColor());
                ratioTitle.setTextColor(getTextFontColor());

                switch (sortControl.sortIndex) {
                    case 0:
                        examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        examineBalanceTitle.setTextColor(getTextProminentColor());
                        break;
                    case 1:
                        ratioTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        ratioTitle.setTextColor(getTextProminentColor());
                        break;
                    default:
                        // For an index other than 0 or 1, this repeats the reset done above,
                        // leaving both titles in their default look.
                        ratioTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                        ratioTitle.setTextColor(getTextFontColor());

                }

            }
        }

        @Override
        public void onClick(View v) {
            // Reported before the null check, so the click is recorded even without a sort
            // control.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                if (v.getId() == R.id.sol_bas2_examine_balance_title) {
                    sortControl.setSortIndex(0);
                } else if (v.getId() == R.id.sol_bas2_ratio_title) {
                    sortControl.setSortIndex(1);
                }
                // The header is redrawn before the listener is told, so whatever the listener does
                // sees the new title state.
                update();
                if (listener != null) {
                    listener.onSortChanged();
                }
            }
        }
    }

    /**
     * Holds the fixed reason cell and the fee and ratio cells, whose ids follow sort index 0 and
     * 1.
     */
    class DataItemHolder extends FixTableView.CellViews {
        protected TextView leftFixText;
        private TextView feeText;
        private TextView ratioText;

        public DataItemHolder(View fixView, View dataView) {
            super(fixView, dataView);
            leftFixText = fixView.findViewById(R.id.sol_bt_reason_left_fix);
            feeText = dataView.findViewById(R.id.sol_bt_reason_list_data_1);
            ratioText = dataView.findViewById(R.id.sol_bt_reason_list_data_2);
        }
    }

    /**
     * Stores the references as given; sortControl must be present before rows bind.
     */
    public ReasonAdapter(Context context, Bas2SortControl sortControl, List<Bas2BtReasonBean> dataList, SortChangeListener listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.sortControl = sortControl;
        this.listener = listener;
    }

    @Override
    public int getFirstColumnWidth() {
        // Uses a different width resource from the business and province tables for the fixed
        // reason column.
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_balance_target_wide_width);
    }

    public void setListener(SortChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner and notified after a title click has updated the sort index and
     * redrawn the header.
     */
    public interface SortChangeListener {
        void onSortChanged();
    }
}
