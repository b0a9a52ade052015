/*
 * Shows business rows in a two-part table, with a fixed name cell and a separate set of value
 * cells for each row, and lets the user choose which value column is the sort column. The adapter
 * keeps the row list and one Bas2SortControl. The title holder's click handler passes a new sort
 * index to that control, redraws the header arrows and colours, then calls the SortChangeListener.
 * Row binding reads the same sortIndex to highlight the matching value cell, so header and rows
 * agree only while both read this one control object.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtBusinessBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * Table of business rows: a fixed name column plus six value columns. Sort index 0 to 5 must name
 * the same column in onClick, update and bindCellViews, so adding or reordering a column means changing
 * all three together.
 */
public class BusinessAdapter extends FixTableAdapter<BusinessAdapter.DataItemHolder, BusinessAdapter.FixTitleHolder, BusinessAdapter.DataTitleHolder> {
    /**
     * Used only to look up the fixed column width in getFirstColumnWidth.
     */
    private Context mContext;
    /**
     * Rows in display order. It may be null, in which case getItemCount reports zero and no row is
     * bound.
     */
    private List<Bas2BtBusinessBean> mDataList;
    /**
     * Read at click time rather than captured by the title holder, so a listener given later
     * through setListener is the one notified.
     */
    private SortChangeListener listener;
    /**
     * Shared by the adapter and its non-static title holder: onClick passes the chosen index to
     * it, while update and bindCellViews read sortIndex and sortType from it.
     */
    private Bas2SortControl sortControl;


    /**
     * Only swaps the list reference. Nothing here redraws, so the new rows appear once the table
     * next asks for the count and binds cells.
     */
    public void setDataList(List<Bas2BtBusinessBean> dataList) {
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
        // Builds each holder from two inflated views, the fixed name cell first and the value
        // cells second. viewType is ignored, so every row uses the same pair of layouts.
        return new DataItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_business_fix_data, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_business_data, null));
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindCellViews(DataItemHolder holder, int position) {
        // position indexes mDataList directly, so it must be below the count getItemCount
        // returned.
        Bas2BtBusinessBean data = mDataList.get(position);
        holder.leftFixText.setText(data.name);
        // Both fee columns use dataDealHundredMillion, while hj fee below uses dataDealWan. Each
        // column calls its own formatter, so changing one leaves the others untouched.
        holder.ysFeeText.setText(MiguDataUtil.dataDealHundredMillion(data.ysFee));
        holder.ssFeeText.setText(MiguDataUtil.dataDealHundredMillion(data.ssFee));
        holder.ssRatioText.setText(MiguDataUtil.toPercent(data.ssRatio));
        holder.hjFeeText.setText(MiguDataUtil.dataDealWan(data.hjFee));
        holder.circleRatioText.setText(MiguDataUtil.toPercent(data.circleRatio));
        holder.sameRatioText.setText(MiguDataUtil.toPercent(data.sameRatio));
        // Every value cell is set to the plain colour before the switch, so a holder bound again
        // after the sort index changes drops its earlier highlight. The switch then recolours at
        // most one cell.
        holder.ysFeeText.setTextColor(getTextFontColor());
        holder.ssFeeText.setTextColor(getTextFontColor());
        holder.ssRatioText.setTextColor(getTextFontColor());
        holder.hjFeeText.setTextColor(getTextFontColor());
        holder.circleRatioText.setTextColor(getTextFontColor());
        holder.sameRatioText.setTextColor(getTextFontColor());
        //设置文字高亮
        switch (sortControl.sortIndex){
            case 0:
                holder.ysFeeText.setTextColor(getTextProminentColor());
                break;
            case 1:
                holder.ssFeeText.setTextColor(getTextProminentColor());
                break;
            case 2:
                holder.ssRatioText.setTextColor(getTextProminentColor());
                break;
            case 3:
                holder.hjFeeText.setTextColor(getTextProminentColor());
                break;
            case 4:
                holder.circleRatioText.setTextColor(getTextProminentColor());
                break;
            case 5:
                holder.sameRatioText.setTextColor(getTextProminentColor());
                break;
            default:
                // For an index outside 0 to 5, every cell stays plain, since all six were set
                // plain above.
                holder.ysFeeText.setTextColor(getTextFontColor());
        }
    }

    /**
     * Delegates to a public hook that is empty here; a subclass can override bindFixTitle to fill
     * the fixed header.
     */
    @Override
    public void bindHeaderHolder(FixTitleHolder holder) {
        bindFixTitle(holder);
    }

    /**
     * Delegates to bindDataTitle, which is also empty here. Sort state on the titles is drawn by
     * the holder's own update, not by this bind.
     */
    @Override
    public void bindTitleHolder(DataTitleHolder holder) {
        bindDataTitle(holder);
    }

    @Override
    public DataTitleHolder createTitleHolder(ViewGroup parent) {
        // The holder's constructor ends by calling update, so the arrows and colours match the
        // current sort state as soon as the title row exists.
        return new DataTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_business_data_title, null));
    }

    @Override
    public FixTitleHolder createHeaderHolder(ViewGroup parent) {
        // Goes through the public createFixTitle so that a subclass can swap the fixed header
        // layout.
        return createFixTitle(parent);
    }

    public FixTitleHolder createFixTitle(ViewGroup parent) {
        return new FixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_business_fix_title, null));
    }

    public void bindFixTitle(FixTitleHolder holder) {

    }

    public void bindDataTitle(DataTitleHolder holder) {

    }

    /**
     * Wraps the fixed-column header view and adds nothing to the base holder.
     */
    class FixTitleHolder extends FixTableView.HeaderHolder {

        public FixTitleHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row of sortable titles. Each title click selects the sort index that bindCellViews uses for
     * its matching value column, for example the examine balance title is index 3 and hj fee.
     */
    class DataTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        private TextView shouldBalanceTitle;
        private TextView actualBalanceTitle;
        private TextView actualBalanceRateTitle;
        private TextView examineBalanceTitle;
        private TextView examineLinkRelativeTitle;
        private TextView examineBasisTitle;

        /**
         * Looks up all six titles in the inflated title layout and registers this holder as the
         * click handler for each of them.
         */
        public DataTitleHolder(View view) {
            super(view);
            shouldBalanceTitle = view.findViewById(R.id.sol_bas2_should_balance_title);
            actualBalanceTitle = view.findViewById(R.id.sol_bas2_actual_balance_title);
            actualBalanceRateTitle = view.findViewById(R.id.sol_bas2_actual_balance_rate_title);
            examineBalanceTitle = view.findViewById(R.id.sol_bas2_examine_balance_title);
            examineLinkRelativeTitle = view.findViewById(R.id.sol_bas2_examine_link_relative_title);
            examineBasisTitle = view.findViewById(R.id.sol_bas2_examine_basis_title);

            //设置监听

            shouldBalanceTitle.setOnClickListener(this);
            actualBalanceTitle.setOnClickListener(this);
            actualBalanceRateTitle.setOnClickListener(this);
            examineBalanceTitle.setOnClickListener(this);
            examineLinkRelativeTitle.setOnClickListener(this);
            examineBasisTitle.setOnClickListener(this);
            // Runs only after all six fields are set, because update writes to every one of them.
            update();
        }

        /**
         * 更新UI
         */
        private void update() {
            // With no sort control, nothing here changes the titles, so they keep the look the
            // layout gives them.
            if (sortControl != null) {
                // sort type 1001 shows the down arrow, any other the up arrow
                int sortIcon = sortControl.sortType == Bas2SortControl.SORT_DESC ?
                        getSortDownArrowRes() : getSortUpArrowRes();
                // All six titles are reset to the default arrow and plain colour first, because
                // the title chosen on the last call still shows its arrow and highlight. Moving
                // from index 1 to 4, for example, clears actualBalanceTitle here and marks
                // examineLinkRelativeTitle below.
                shouldBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                actualBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                actualBalanceRateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineLinkRelativeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineBasisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                shouldBalanceTitle.setTextColor(getTextFontColor());
                actualBalanceTitle.setTextColor(getTextFontColor());
                actualBalanceRateTitle.setTextColor(getTextFontColor());
                examineBalanceTitle.setTextColor(getTextFontColor());
                examineLinkRelativeTitle.setTextColor(getTextFontColor());
                examineBasisTitle.setTextColor(getTextFontColor());

                // Only the chosen title receives sortIcon, so the direction arrow shows on at most
                // one title.
                switch (sortControl.sortIndex) {
                    case 0:
                        shouldBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        shouldBalanceTitle.setTextColor(getTextProminentColor());
                        break;
                    case 1:
                        actualBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        actualBalanceTitle.setTextColor(getTextProminentColor());
                        break;
                    case 2:
                        actualBalanceRateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        actualBalanceRateTitle.setTextColor(getTextProminentColor());
                        break;
                    case 3:
                        examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        examineBalanceTitle.setTextColor(getTextProminentColor());
                        break;
                    case 4:
                        examineLinkRelativeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        examineLinkRelativeTitle.setTextColor(getTextProminentColor());
                        break;
                    case 5:
                        examineBasisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        examineBasisTitle.setTextColor(getTextProminentColor());
                        break;
                    default:
                        // For an index outside 0 to 5, this repeats the reset done above, so all
                        // six titles keep the default arrow and plain colour.
                        examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                        examineBalanceTitle.setTextColor(getTextFontColor());

                }

            }
        }

        @Override
        public void onClick(View v) {
            // Reported before the null check, so the click is recorded even when there is no sort
            // control.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                // Ids are compared in turn. A click whose id matches none of them leaves the index
                // as it was, but the header is still redrawn and the listener still notified.
                if (v.getId() == R.id.sol_bas2_should_balance_title) {
                    sortControl.setSortIndex(0);
                } else if (v.getId() == R.id.sol_bas2_actual_balance_title) {
                    sortControl.setSortIndex(1);
                } else if (v.getId() == R.id.sol_bas2_actual_balance_rate_title) {
                    sortControl.setSortIndex(2);
                } else if (v.getId() == R.id.sol_bas2_examine_balance_title) {
                    sortControl.setSortIndex(3);
                } else if (v.getId() == R.id.sol_bas2_examine_link_relative_title) {
                    sortControl.setSortIndex(4);
                } else if (v.getId() == R.id.sol_bas2_examine_basis_title) {
                    sortControl.setSortIndex(5);
                }
                // The header is redrawn before the listener runs, so anything the listener
                // triggers already sees the titles showing the new index.
                update();
                if (listener != null) {
                    listener.onSortChanged();
                }
            }
        }
    }

    /**
     * Pairs one fixed name cell with six value cells; ids list_data_1 to list_data_6 line up with
     * sort index 0 to 5.
     */
    class DataItemHolder extends FixTableView.CellViews {
        protected TextView leftFixText;
        private TextView ysFeeText;
        private TextView ssFeeText;
        private TextView ssRatioText;
        private TextView hjFeeText;
        private TextView circleRatioText;
        private TextView sameRatioText;

        public DataItemHolder(View fixView, View dataView) {
            super(fixView, dataView);
            // The name cell comes from fixView and the values from dataView, matching the order in
            // which createCellViews passes the two inflated views.
            leftFixText = fixView.findViewById(R.id.sol_bt_business_left_fix);
            ysFeeText = dataView.findViewById(R.id.sol_bt_business_list_data_1);
            ssFeeText = dataView.findViewById(R.id.sol_bt_business_list_data_2);
            ssRatioText = dataView.findViewById(R.id.sol_bt_business_list_data_3);
            hjFeeText = dataView.findViewById(R.id.sol_bt_business_list_data_4);
            circleRatioText = dataView.findViewById(R.id.sol_bt_business_list_data_5);
            sameRatioText = dataView.findViewById(R.id.sol_bt_business_list_data_6);
        }
    }

    /**
     * Stores the references as given. The list may be null, but sortControl must be present before
     * rows bind, since bindCellViews reads it unchecked.
     */
    public BusinessAdapter(Context context, Bas2SortControl sortControl, List<Bas2BtBusinessBean> dataList, SortChangeListener listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.sortControl = sortControl;
        this.listener = listener;
    }

    @Override
    public int getFirstColumnWidth() {
        // Pixel width taken from a dimension resource and given to the table as the width of the
        // fixed name column.
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_balance_target_fix_width);
    }

    public void setListener(SortChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner to hear that a title click changed the sort index; it is called
     * only after the header has been redrawn.
     */
    public interface SortChangeListener {
        void onSortChanged();
    }
}
