/*
 * Feeds FixTableView a table of alert-distribution rows. Each row has a business-module name in
 * the pinned column and five figures in the scrolling columns: the four time-bucket counts and the
 * average time label. A shared OperAlertSortControl holds the sorted column (index 0 to 4) and the
 * sort direction. SortTitleHolder paints the arrows and highlight from that control, and
 * bindDataRow highlights the same column in every data row. Tapping a title writes the new index
 * into the control, repaints the titles and then calls OnSortChangedListener. Nothing here
 * reorders mDataList, so reordering the list is up to that listener and setData.
 */
package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.opera.AlertDistributionBean;
import cn.zendarel.garnet_data.bean.opera.control.OperAlertSortControl;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 告警分布
 */
public class AlertDistributionAdapter extends FixTableAdapter {

    /**
     * Used only to look up the pinned column's width in getFirstColumnWidth.
     */
    private Context mContext;
    /**
     * May be null, and getItemCount then reports zero rows; bindDataRow indexes it directly, so it
     * must hold every reported position.
     */
    private List<AlertDistributionBean> mDataList;
    /**
     * Shared with the owner: bindDataRow reads sortIndex from it directly, while SortTitleHolder
     * skips all sort painting and click handling when it is null.
     */
    private OperAlertSortControl sortControl;
    private OnSortChangedListener clickListener;

    /**
     * 构造函数
     */
    public AlertDistributionAdapter(Context mContext, OperAlertSortControl sortControl,
            List<AlertDistributionBean> datas, OnSortChangedListener listener) {
        this.mContext = mContext;
        this.mDataList = datas;
        this.sortControl = sortControl;
        this.clickListener = listener;
    }

    /**
     * Only swaps the list reference; it starts no redraw of the table by itself.
     */
    public void setData(List<AlertDistributionBean> mDataList){
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public FixDataHolder createCellViews(ViewGroup parent, int i) {
        // The first inflated view (the fix-data layout) is passed as FixDataHolder's rightView and
        // holds the module name; the second (the data layout) becomes leftView with the five value
        // cells.
        return new FixDataHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sol_adapter_item_alert_distribution_fix_data, null),
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sol_adapter_item_alert_distribution_data, null));
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int i) {
        bindDataRow((FixDataHolder) holder, i);
    }

    public void bindDataRow(FixDataHolder holder, int i) {
        // Both colors come from the base adapter and are fetched again on each bind.
        int prominentColor = getTextProminentColor();
        int fontColor = getTextFontColor();

        AlertDistributionBean data = mDataList.get(i);
        holder.leftFixText.setText(data.getBizModule());

        holder.min10Text.setText(String.valueOf(data.getMin10()));
        holder.min10ToHour2Text.setText(String.valueOf(data.getMin10toHour2()));
        holder.hour2Text.setText(String.valueOf(data.getHour2()));
        holder.hour6Text.setText(String.valueOf(data.getHour6()));
        holder.avgTimeText.setText(String.valueOf(data.getAverageTimeLabel()));

        // All five cells are reset to the normal color first, so a cell highlighted for an earlier
        // sort index does not keep the prominent color when the holder is bound again.
        holder.min10Text.setTextColor(fontColor);
        holder.min10ToHour2Text.setTextColor(fontColor);
        holder.hour2Text.setTextColor(fontColor);
        holder.hour6Text.setTextColor(fontColor);
        holder.avgTimeText.setTextColor(fontColor);

        // Uses the same index-to-column mapping as SortTitleHolder.update, e.g. sortIndex 2
        // highlights hour2Text; any value outside 0 to 4 leaves every cell in the normal color.
        switch (sortControl.sortIndex) {
            case 0:
                holder.min10Text.setTextColor(prominentColor);
                break;
            case 1:
                holder.min10ToHour2Text.setTextColor(prominentColor);
                break;
            case 2:
                holder.hour2Text.setTextColor(prominentColor);
                break;
            case 3:
                holder.hour6Text.setTextColor(prominentColor);
                break;
            case 4:
                holder.avgTimeText.setTextColor(prominentColor);
                break;

        }

    }

    /**
     * 标题行
     */
    class SortTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        /**
         * These five titles use the same order as the data cells, and their index in update and
         * onClick must match bindDataRow.
         */
        private TextView tenMinTitle;
        private TextView tenMinToTwoHoursTitle;
        private TextView twoHoursTitle;
        private TextView sixHoursTitle;
        private TextView avgTitle;

        public SortTitleHolder(View v) {
            super(v);

            tenMinTitle = (TextView) v.findViewById(R.id.sol_oper_tv_item_10min_title);
            tenMinToTwoHoursTitle = (TextView) v.findViewById(R.id.sol_oper_tv_item_10min_to_2hours_title);
            twoHoursTitle = (TextView) v.findViewById(R.id.sol_oper_tv_item_2hours_title);
            sixHoursTitle = (TextView) v.findViewById(R.id.sol_oper_tv_item_6hours_title);
            avgTitle = (TextView) v.findViewById(R.id.sol_oper_tv_item_avg_title);

            tenMinTitle.setOnClickListener(this);
            tenMinToTwoHoursTitle.setOnClickListener(this);
            twoHoursTitle.setOnClickListener(this);
            sixHoursTitle.setOnClickListener(this);
            avgTitle.setOnClickListener(this);

            // Called from the constructor so a freshly created title row already shows the
            // control's current sort column and direction.
            update();
        }

        /**
         * 状态更新， 比如排序
         */
        public void update() {
            // With a null control the titles keep their layout defaults and no arrow is set.
            if (sortControl != null) {
                int activeArrowRes;
                // Only SORT_DESC shows the down arrow; any other sortType value gets the up arrow.
                if (sortControl.sortType == OperAlertSortControl.SORT_DESC) {
                    activeArrowRes = getSortDownArrowRes();
                } else {
                    activeArrowRes = getSortUpArrowRes();
                }

                // Every title is first reset to the neutral arrow so that only the one chosen
                // below shows the active arrow.
                int defaultArrow = getSortDefaultArrowRes();
                tenMinTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultArrow, 0);
                tenMinToTwoHoursTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultArrow, 0);
                twoHoursTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultArrow, 0);
                sixHoursTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultArrow, 0);
                avgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultArrow, 0);

                //标题行文字先统一设为普通颜色
                int fontColor = getTextFontColor();
                tenMinTitle.setTextColor(fontColor);
                tenMinToTwoHoursTitle.setTextColor(fontColor);
                twoHoursTitle.setTextColor(fontColor);
                sixHoursTitle.setTextColor(fontColor);
                avgTitle.setTextColor(fontColor);

                //把有排序箭头的文字设置为突出颜色
                int prominentColor = getTextProminentColor();
                // For example, sortIndex 4 with SORT_DESC gives avgTitle the down arrow and the
                // prominent color while the other four stay neutral.
                switch (sortControl.sortIndex) {
                    case 0:
                        tenMinTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, activeArrowRes, 0);
                        tenMinTitle.setTextColor(prominentColor);
                        break;
                    case 1:
                        tenMinToTwoHoursTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, activeArrowRes, 0);
                        tenMinToTwoHoursTitle.setTextColor(prominentColor);
                        break;
                    case 2:
                        twoHoursTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, activeArrowRes, 0);
                        twoHoursTitle.setTextColor(prominentColor);
                        break;
                    case 3:
                        sixHoursTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, activeArrowRes, 0);
                        sixHoursTitle.setTextColor(prominentColor);
                        break;
                    case 4:
                        avgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, activeArrowRes, 0);
                        avgTitle.setTextColor(prominentColor);
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The click is handed to UEMAgent before any sort handling, and this happens even when
            // sortControl is null.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                int id = v.getId();
                // A click on a view whose id matches no title leaves the index unchanged but still
                // repaints and notifies the listener.
                if (id == R.id.sol_oper_tv_item_10min_title) {
                    sortControl.setSortIndex(0);
                } else if (id == R.id.sol_oper_tv_item_10min_to_2hours_title) {
                    sortControl.setSortIndex(1);
                } else if (id == R.id.sol_oper_tv_item_2hours_title) {
                    sortControl.setSortIndex(2);
                } else if (id == R.id.sol_oper_tv_item_6hours_title) {
                    sortControl.setSortIndex(3);
                } else if (id == R.id.sol_oper_tv_item_avg_title) {
                    sortControl.setSortIndex(4);
                }
                // The titles are repainted before the listener runs, so the new arrow shows even
                // if the listener only reloads data.
                update();

                if (clickListener != null) {
                    clickListener.onSortChanged();
                }
            }
        }
    }

    @Override
    public SortTitleHolder createTitleHolder(ViewGroup parent) {
        return new SortTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sol_adapter_item_alert_distribution_data_title, null));
    }

    /**
     * The header reuses the pinned-column title layout; because bindFixTitleHolder is empty, it
     * shows that layout as inflated.
     */
    @Override
    public FixTableView.HeaderHolder createHeaderHolder(ViewGroup parent) {
        return createFixTitleHolder(parent);
    }

    class FixTitleHolder extends FixTableView.HeaderHolder {

        public FixTitleHolder(View view) {
            super(view);
        }
    }

    class FixDataHolder extends FixTableView.CellViews {

        protected TextView leftFixText;
        private TextView min10Text;
        private TextView min10ToHour2Text;
        private TextView hour2Text;
        private TextView hour6Text;
        private TextView avgTimeText;

        public FixDataHolder(View rightView, View leftView) {
            super(rightView, leftView);
            leftFixText = (TextView) rightView.findViewById(R.id.sol_oper_tv_ad_left_fix);
            min10Text = (TextView) leftView.findViewById(R.id.sol_oper_list_data_1);
            min10ToHour2Text = (TextView) leftView.findViewById(R.id.sol_oper_list_data_2);
            hour2Text = (TextView) leftView.findViewById(R.id.sol_oper_list_data_3);
            hour6Text = (TextView) leftView.findViewById(R.id.sol_oper_list_data_4);
            avgTimeText = (TextView) leftView.findViewById(R.id.sol_oper_list_data_5);
        }
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        // The casts rely on createHeaderHolder and createTitleHolder producing FixTitleHolder and
        // SortTitleHolder.
        bindFixTitleHolder((FixTitleHolder) holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        // The cast selects the more specific bindTitleHolder(SortTitleHolder) overload, so this is
        // not a recursive call; that overload is empty, and title state changes only through
        // update.
        bindTitleHolder((SortTitleHolder) holder);
    }

    public FixTitleHolder createFixTitleHolder(ViewGroup parent) {
        return new FixTitleHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_alert_distribution_fix_title,
                        null));
    }

    public void bindTitleHolder(SortTitleHolder holder) {

    }

    public void bindFixTitleHolder(FixTitleHolder holder) {

    }

    @Override
    public int getFirstColumnWidth() {
        // Pixel width of the pinned first column, taken from a dimension resource.
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_oper_alert_fix_width);
    }

    /**
     * 设置排序的回调接口
     */
    public interface OnSortChangedListener {

        /**
         * Called after each title tap once sortControl has been updated.
         */
        void onSortChanged();
    }

    /**
     * Replaces the listener given to the constructor; null turns off notification.
     */
    public void setClickListener(OnSortChangedListener clickListener) {
        this.clickListener = clickListener;
    }

}
