/*
 * Shows province rows in a two-part table, with a fixed name cell and five value cells, and lets
 * the user choose the sort column by clicking a title. A shared Bas2SortControl links the two
 * halves. The title holder writes the chosen index into it and redraws the header, then tells the
 * SortChangeListener. bindCellViews reads the same index to highlight one value cell per row. The
 * mapping runs from index n to value id list_data_(n+1), and the title click ids follow the same
 * order.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtProvinceBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ProvinceAdapter extends FixTableAdapter<ProvinceAdapter.DataItemHolder, ProvinceAdapter.FixTitleHolder, ProvinceAdapter.DataTitleHolder> {
    /**
     * Needed only to read the fixed column width resource.
     */
    private Context mContext;
    /**
     * Rows in display order. A null list is treated as empty by getItemCount.
     */
    private List<Bas2BtProvinceBean> mDataList;
    /**
     * Looked up on each click, so replacing it with setListener affects the next click.
     */
    private SortChangeListener listener;
    /**
     * The title holder and the rows both read this one object, which keeps header and row
     * highlights in step.
     */
    private Bas2SortControl sortControl;


    /**
     * Replaces the list reference only. The table shows the new rows when it next counts and
     * binds.
     */
    public void setDataList(List<Bas2BtProvinceBean> dataList) {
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
        // Every row gets the same two layouts, a fixed name cell and a value strip; viewType is
        // not consulted.
        return new DataItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_province_fix_data, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_province_data, null));
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindCellViews(DataItemHolder holder, int position) {
        // Throws if position is not a valid index into the list, so it relies on the count
        // getItemCount reported.
        Bas2BtProvinceBean data = mDataList.get(position);
        holder.leftFixText.setText(data.name);
        // All three fee columns use dataDealWan here, and the two ratio columns use toPercent.
        holder.ysFeeText.setText(MiguDataUtil.dataDealWan(data.ysFee));
        holder.ssFeeText.setText(MiguDataUtil.dataDealWan(data.ssFee));
        holder.hjFeeText.setText(MiguDataUtil.dataDealWan(data.hjFee));
        holder.circleRatioText.setText(MiguDataUtil.toPercent(data.circleRatio));
        holder.sameRatioText.setText(MiguDataUtil.toPercent(data.sameRatio));
        // The plain colour is restored on all five cells first, so that rebinding a holder after
        // the sort index changes clears its old highlight.
        holder.ysFeeText.setTextColor(getTextFontColor());
        holder.ssFeeText.setTextColor(getTextFontColor());
        holder.hjFeeText.setTextColor(getTextFontColor());
        holder.circleRatioText.setTextColor(getTextFontColor());
        holder.sameRatioText.setTextColor(getTextFontColor());
        //设置文字高亮
        switch (sortControl.sortIndex) {
            case 0:
                holder.ysFeeText.setTextColor(getTextProminentColor());
                break;
            case 1:
                holder.ssFeeText.setTextColor(getTextProminentColor());
                break;
            case 2:
                holder.hjFeeText.setTextColor(getTextProminentColor());
                break;
            case 3:
                holder.circleRatioText.setTextColor(getTextProminentColor());
                break;
            case 4:
                holder.sameRatioText.setTextColor(getTextProminentColor());
                break;
            default:
                // For an index outside 0 to 4, every cell stays plain, since all five were set
                // plain above.
                holder.ysFeeText.setTextColor(getTextFontColor());
        }
    }

    @Override
    public void bindHeaderHolder(FixTitleHolder holder) {
        // Calls an empty public hook that a subclass may override.
        bindFixTitle(holder);
    }

    @Override
    public void bindTitleHolder(DataTitleHolder holder) {
        bindDataTitle(holder);
    }

    @Override
    public DataTitleHolder createTitleHolder(ViewGroup parent) {
        // Creating the holder also runs update, so the header reflects the current sort state
        // immediately.
        return new DataTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_province_data_title, null));
    }

    @Override
    public FixTitleHolder createHeaderHolder(ViewGroup parent) {
        // Routed through createFixTitle so that a subclass can change the fixed header layout.
        return createFixTitle(parent);
    }

    public FixTitleHolder createFixTitle(ViewGroup parent) {
        return new FixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bt_province_fix_title, null));
    }

    public void bindFixTitle(FixTitleHolder holder) {

    }

    public void bindDataTitle(DataTitleHolder holder) {

    }

    /**
     * Only wraps the fixed header view for the base table.
     */
    class FixTitleHolder extends FixTableView.HeaderHolder {

        public FixTitleHolder(View view) {
            super(view);
        }
    }

    /**
     * Five sortable titles. Indices 0 to 4 map to should balance, actual balance, examine balance,
     * link relative and basis, and must match the bindCellViews cases.
     */
    class DataTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        private TextView shouldBalanceTitle;
        private TextView actualBalanceTitle;
        private TextView examineBalanceTitle;
        private TextView examineLinkRelativeTitle;
        private TextView examineBasisTitle;

        /**
         * Finds the five titles in the inflated layout and sets this holder as the click handler
         * for each of them.
         */
        public DataTitleHolder(View view) {
            super(view);
            shouldBalanceTitle = view.findViewById(R.id.sol_bas2_should_balance_title);
            actualBalanceTitle = view.findViewById(R.id.sol_bas2_actual_balance_title);
            examineBalanceTitle = view.findViewById(R.id.sol_bas2_examine_balance_title);
            examineLinkRelativeTitle = view.findViewById(R.id.sol_bas2_examine_link_relative_title);
            examineBasisTitle = view.findViewById(R.id.sol_bas2_examine_basis_title);

            //设置监听

            shouldBalanceTitle.setOnClickListener(this);
            actualBalanceTitle.setOnClickListener(this);
            examineBalanceTitle.setOnClickListener(this);
            examineLinkRelativeTitle.setOnClickListener(this);
            examineBasisTitle.setOnClickListener(this);
            // Called after every field is assigned, because update touches each title.
            update();
        }

        /**
         * 更新UI
         */
        private void update() {
            // Without a sort control, the titles are left as the layout draws them.
            if (sortControl != null) {
                // sort type 1001 shows the down arrow, any other the up arrow
                int sortIcon = sortControl.sortType == Bas2SortControl.SORT_DESC ?
                        getSortDownArrowRes() : getSortUpArrowRes();
                // Each title is first given the default arrow and plain colour, so the title that
                // was chosen before loses its marking. The switch then marks only the current one;
                // for example, index 3 puts sortIcon on examineLinkRelativeTitle.
                shouldBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                actualBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineLinkRelativeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                examineBasisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                shouldBalanceTitle.setTextColor(getTextFontColor());
                actualBalanceTitle.setTextColor(getTextFontColor());
                examineBalanceTitle.setTextColor(getTextFontColor());
                examineLinkRelativeTitle.setTextColor(getTextFontColor());
                examineBasisTitle.setTextColor(getTextFontColor());

                // The chosen title gets both the direction arrow and the prominent colour, and
                // every other title keeps the defaults set above.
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
                        examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        examineBalanceTitle.setTextColor(getTextProminentColor());
                        break;
                    case 3:
                        examineLinkRelativeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        examineLinkRelativeTitle.setTextColor(getTextProminentColor());
                        break;
                    case 4:
                        examineBasisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcon, 0);
                        examineBasisTitle.setTextColor(getTextProminentColor());
                        break;
                    default:
                        // For an index outside 0 to 4, this repeats the reset done above, so every
                        // title stays in its default look.
                        examineBalanceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                        examineBalanceTitle.setTextColor(getTextFontColor());

                }

            }
        }

        @Override
        public void onClick(View v) {
            // Runs before the null check, so clicks are reported even with no sort control.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                // A click on a view with none of these ids keeps the old index, but still goes on
                // to redraw the header and notify the listener.
                if (v.getId() == R.id.sol_bas2_should_balance_title) {
                    sortControl.setSortIndex(0);
                } else if (v.getId() == R.id.sol_bas2_actual_balance_title) {
                    sortControl.setSortIndex(1);
                } else if (v.getId() == R.id.sol_bas2_examine_balance_title) {
                    sortControl.setSortIndex(2);
                } else if (v.getId() == R.id.sol_bas2_examine_link_relative_title) {
                    sortControl.setSortIndex(3);
                } else if (v.getId() == R.id.sol_bas2_examine_basis_title) {
                    sortControl.setSortIndex(4);
                }
                // The header is updated before the listener is told, so the listener's work
                // happens after the titles show the new choice.
                update();
                if (listener != null) {
                    listener.onSortChanged();
                }
            }
        }
    }

    /**
     * Holds the fixed name cell plus five value cells; ids list_data_1 to list_data_5 follow sort
     * index 0 to 4.
     */
    class DataItemHolder extends FixTableView.CellViews {
        protected TextView leftFixText;
        private TextView ysFeeText;
        private TextView ssFeeText;
        private TextView hjFeeText;
        private TextView circleRatioText;
        private TextView sameRatioText;

        public DataItemHolder(View fixView, View dataView) {
            super(fixView, dataView);
            // The name cell is taken from the first view and the values from the second, the same
            // order createCellViews uses.
            leftFixText = fixView.findViewById(R.id.sol_bt_province_left_fix);
            ysFeeText = dataView.findViewById(R.id.sol_bt_province_list_data_1);
            ssFeeText = dataView.findViewById(R.id.sol_bt_province_list_data_2);
            hjFeeText = dataView.findViewById(R.id.sol_bt_province_list_data_3);
            circleRatioText = dataView.findViewById(R.id.sol_bt_province_list_data_4);
            sameRatioText = dataView.findViewById(R.id.sol_bt_province_list_data_5);
        }
    }

    /**
     * Keeps the references as given; the list may be null, but sortControl is needed before rows
     * bind.
     */
    public ProvinceAdapter(Context context, Bas2SortControl sortControl, List<Bas2BtProvinceBean> dataList, SortChangeListener listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.sortControl = sortControl;
        this.listener = listener;
    }

    @Override
    public int getFirstColumnWidth() {
        // Same fixed column width resource as the business table, in pixels.
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_balance_target_fix_width);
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
