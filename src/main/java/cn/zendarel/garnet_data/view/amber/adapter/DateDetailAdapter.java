/*
 * Feeds a fixed-column table of per-date statistics: each TableBean in the list becomes one row
 * whose first column shows the date and whose scrolling part shows counts, percentages and using
 * times. The table view asks for the header, the title row and the cells through the create and
 * bind overrides, and each override casts the base holder type to this adapter's own holder and
 * delegates. Tapping the title row reports the click to UEMAgent and, when a sort control is
 * present, tells the DateSortListener that the sort changed.
 */
package cn.zendarel.garnet_data.view.amber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.amber.TableBean;
import cn.zendarel.garnet_data.bean.amber.control.UdpgSortControl;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class DateDetailAdapter extends FixTableAdapter {
    /**
     * Caller's list, kept by reference, so later changes by the caller show on the next bind; it
     * may be null.
     */
    private List<TableBean> mDataList;
    private Context mContext;
    private DateSortListener sortListener;
    /**
     * Only tested for null in this adapter; with null, title clicks stop after the UEMAgent report
     * and the listener is not told.
     */
    private UdpgSortControl sortControl;

    @Override
    public FixTableView.HeaderHolder createHeaderHolder(ViewGroup parent) {
        return createHomeHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews cellViews, int position) {
        // The cast holds because createCellViews always returns a DateDataHolder.
        bindData((DateDataHolder) cellViews, position);

    }


    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        bindHomeHolder((DateHomeHolder) holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder titleView) {
        bindTitleHolder((DateTitleHolder) titleView);
    }

    public DateDetailAdapter(Context context, UdpgSortControl sortControl, List<TableBean> dataList, DateSortListener sortListener) {
        super();
        mContext = context;
        mDataList = dataList;
        this.sortControl = sortControl;
        this.sortListener = sortListener;


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mDataList != null ? mDataList.size() : 0;
    }


    @Override
    public DateDataHolder createCellViews(ViewGroup parent, int position) {
        // Builds two views per row: the first from the fix_left layout for the pinned first
        // column, the second from the scroll data layout for the remaining eight values.
        return new DateDataHolder((View) LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detaillist_fix_left, null), (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_dataillist_scroll_data_app, null));

    }


    public void bindData(DateDataHolder holder, int position) {

        // position must lie in 0..getItemCount()-1, otherwise mDataList.get throws.
        TableBean tableBean = mDataList.get(position);
        holder.dateText.setText(tableBean.getDate());
        // Counts go through dataDeal and ratios through toPercent; the two using-time values are
        // shown as received, with no formatting.
        holder.increaseUsersText.setText(MiguDataUtil.dataDeal(tableBean.getIncreaseusers()));
        holder.increaseToActiveText.setText(MiguDataUtil.toPercent(tableBean.getIncrtoactiv()));
        holder.oldUsersText.setText(MiguDataUtil.dataDeal(tableBean.getOld()));
        holder.rateText.setText(MiguDataUtil.toPercent(tableBean.getRate()));
        holder.activeUsersText.setText(MiguDataUtil.dataDeal(tableBean.getActiveusers()));
        holder.startupsText.setText(MiguDataUtil.dataDeal(tableBean.getStartups()));
        holder.usingTimePerText.setText(tableBean.getUsingtimeper());
        holder.usingTimeFerText.setText(tableBean.getUsingtimefer());

    }


    class DateDataHolder extends FixTableView.CellViews {
        protected TextView dateText;
        protected TextView increaseUsersText;
        protected TextView increaseToActiveText;
        protected TextView oldUsersText;
        protected TextView rateText;
        protected TextView activeUsersText;
        protected TextView startupsText;
        protected TextView usingTimePerText;
        protected TextView usingTimeFerText;


        /**
         * view1 supplies only the date cell; view2 supplies the eight data cells, whose ids run
         * data_1 to data_8 in the order bindData fills them.
         */
        public DateDataHolder(View view1, View view2) {
            super(view1, view2);
            dateText = view1.findViewById(R.id.sol_udpg_tv_left_fix);
            increaseUsersText = view2.findViewById(R.id.sol_udpg_list_data_1);
            increaseToActiveText = view2.findViewById(R.id.sol_udpg_list_data_2);
            oldUsersText = view2.findViewById(R.id.sol_udpg_list_data_3);
            rateText = view2.findViewById(R.id.sol_udpg_list_data_4);
            activeUsersText = view2.findViewById(R.id.sol_udpg_list_data_5);
            startupsText = view2.findViewById(R.id.sol_udpg_list_data_6);
            usingTimePerText = view2.findViewById(R.id.sol_udpg_list_data_7);
            usingTimeFerText = view2.findViewById(R.id.sol_udpg_list_data_8);
        }
    }


    class DateTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {


        public DateTitleHolder(View itemView) {
            super(itemView);
            // The whole title row is one click target, so a tap carries no column choice.
            itemView.setOnClickListener(this);
            update();
        }

        public void update() {
            if (sortControl == null) {
                return;
            }

        }

        @Override
        public void onClick(View v) {
            // The click is reported to UEMAgent before the null check, so it is recorded even
            // without a sort control.
            UEMAgent.onClick(v);
            if (sortControl == null) {
                return;
            }

            update();
            if (sortListener != null) {
                sortListener.onSortChanged();
            }
        }
    }



    class DateHomeHolder extends FixTableView.HeaderHolder {
        public TextView   homeTitle;

        public DateHomeHolder(View itemView) {
            super(itemView);
            homeTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_home);
        }
    }

    @Override
    public DateTitleHolder createTitleHolder(ViewGroup parent) {
        return new DateTitleHolder((View) LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detaillist_scroll_title_app, null));
    }

    public DateHomeHolder createHomeHolder(ViewGroup parent) {
        return new DateHomeHolder((View) LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detaillist_home, null));
    }

    public void bindTitleHolder(DateTitleHolder holder) {

    }
    public void bindHomeHolder(DateHomeHolder holder) {
        // The header cell always reads the date title string from resources, so mContext must be
        // non-null by the time it binds.
        holder.homeTitle.setText(mContext.getResources().getString(R.string.sol_udpg_title_date));
    }

    @Override
    public int getFirstColumnWidth() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_udpg_detailist_fix_width);//设置第一列的宽度
    }


    /**
     * onSortChanged fires after each title tap while a sort control is set.
     */
    public interface DateSortListener {
        void onSortChanged();
    }
}
