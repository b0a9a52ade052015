/*
 * Feeds a two-part table in which a fixed left column shows each app's name and a scrollable area
 * shows up to 30 daily values per app, under a title row of up to 30 column labels. The table
 * framework calls the create methods to inflate a header, a title row and per-row cell views, then
 * the bind methods, which cast those holders back to the concrete types built here and fill them.
 * How many columns show depends on the data: a title slot or value cell whose index falls past the
 * end of the titles list or of an app's daily list is set to GONE. The data list and titles are
 * held by reference and swapped through setData, and the sort state starts at column 1,
 * descending.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendItem;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.Collections;
import java.util.List;

public class DailyTrendAdapter extends FixTableAdapter {
    /**
     * One entry per table row, held by reference; a null list gives zero rows through
     * getItemCount.
     */
    private List<BasAppData> mDataList;
    /**
     * Entry i labels day column i; only indexes 0 to 29 ever reach the screen, and a null list
     * makes bindDataTitleHolder do nothing.
     */
    private List<String> titles;
    /**
     * Holds a column index and a direction; it starts at index 1 with SORT_DESC, and resetSort
     * restores exactly that state.
     */
    private SortControl sortControl;
    /**
     * Used to load the placeholder string in getValueText; the first-column width is read through
     * ApplicationService instead.
     */
    private Context mContext;

    /**
     * Delegating to createDataTitleHolder means the holder is always a DataTitleHolder, which the
     * cast in bindTitleHolder depends on.
     */
    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createDataTitleHolder(parent);
    }

    /**
     * The cast holds because createCellViews always returns a DataRowHolder; any other CellViews
     * subtype passed in would throw ClassCastException.
     */
    @Override
    public void bindCellViews(FixTableView.CellViews cellViews, int row) {
        bindDataRow((DataRowHolder) cellViews, row);
    }

    /**
     * Safe only because createHeaderHolder always builds a FixTitleHolder.
     */
    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder headerHolder) {
        bindFixTitle((FixTitleHolder) headerHolder);
    }

    /**
     * Relies on createTitleHolder having produced a DataTitleHolder.
     */
    @Override
    public void bindTitleHolder(FixTableView.TitleHolder titleHolder) {
        bindDataTitleHolder((DataTitleHolder) titleHolder);
    }

    /**
     * The sort control is created before setData so it exists regardless of the data passed;
     * titles is assigned here and again inside setData with the same value.
     */
    public DailyTrendAdapter(Context context, List<BasAppData> mDataList, List<String> titles) {
        this.titles = titles;
        this.mContext = context;
        this.sortControl = new SortControl(1, SortControl.SORT_DESC);
        setData(mDataList, titles);
    }

    /**
     * Only swaps the two references, with no copying and no sorting, and it triggers no redraw by
     * itself; passing null data makes getItemCount report 0.
     */
    public void setData(List<BasAppData> mDataList, List<String> titles) {
        this.mDataList = mDataList;
        this.titles = titles;
    }

    /**
     * Returns the same list the adapter reads, so changes a caller makes to it show up on the next
     * bind.
     */
    public List<BasAppData> getDataList() {
        return mDataList;
    }

    /**
     * Null-safe: bindDataRow is reached only for rows below this count, which keeps
     * mDataList.get(row) in range.
     */
    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Mutates the existing SortControl rather than replacing it, so anything else holding that
     * object sees the reset; mDataList is not reordered here.
     */
    public void resetSort() {
        this.sortControl.sortIndex = 1;
        this.sortControl.sortType = SortControl.SORT_DESC;
    }

    /**
     * Inflating with a null root means layout params declared on the layout's root are not
     * resolved against a parent; the header's text and color are set once inside FixTitleHolder's
     * constructor.
     */
    @Override
    public FixTitleHolder createHeaderHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bas_daily_trend_fix_title,
                null);
        FixTitleHolder fixTitleHolder = new FixTitleHolder(inflate);
        return fixTitleHolder;
    }

    /**
     * Public so createTitleHolder can return it; as in createHeaderHolder, the layout is inflated
     * without a parent.
     */
    public DataTitleHolder createDataTitleHolder(ViewGroup parent) {
        View dataTitleRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bas_daily_trend_data_title,
                null);
        DataTitleHolder dataTitleHolder = new DataTitleHolder(dataTitleRow);
        return dataTitleHolder;
    }

    /**
     * Builds two separate views per row, the fixed left one for the app name and the scrollable
     * one for the 30 value cells, and hands both to DataRowHolder, which looks up their children.
     */
    @Override
    public DataRowHolder createCellViews(ViewGroup parent, int row) {
        View fixLeftcolumnView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bas_daily_trend_fix_left,
                null);
        View dataRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_bas_daily_trend_data, null);
        DataRowHolder dataRowHolder = new DataRowHolder(fixLeftcolumnView, dataRow);
        return dataRowHolder;
    }

    /**
     * Nothing to do on bind: FixTitleHolder sets its text and color when it is built.
     */
    public void bindFixTitle(FixTitleHolder titleHolder) {
    }

    /**
     * Sets the container's visibility on every call, both ways, so a title row that is bound again
     * after the titles list shrinks or grows is reset. Example: with 7 titles, i = 3 returns
     * titles.get(3) and shows the slot, while i = 7 hides it. The caller must have checked titles
     * for null.
     */
    private String getTitleText(int i, View layout) {
        String res = "";
        if (i < titles.size()) {
            res = titles.get(i);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        return res;
    }

    /**
     * The title row has exactly 30 fixed slots, 0 to 29, so titles at index 30 or above are never
     * shown. When titles is null the holder keeps whatever texts and visibility it had before.
     */
    public void bindDataTitleHolder(final DataTitleHolder mDataTitleHolder) {
        if (null != titles) {
            mDataTitleHolder.dayTv0.setText(getTitleText(0, mDataTitleHolder.dayLl0));
            mDataTitleHolder.dayTv1.setText(getTitleText(1, mDataTitleHolder.dayLl1));
            mDataTitleHolder.dayTv2.setText(getTitleText(2, mDataTitleHolder.dayLl2));
            mDataTitleHolder.dayTv3.setText(getTitleText(3, mDataTitleHolder.dayLl3));
            mDataTitleHolder.dayTv4.setText(getTitleText(4, mDataTitleHolder.dayLl4));
            mDataTitleHolder.dayTv5.setText(getTitleText(5, mDataTitleHolder.dayLl5));
            mDataTitleHolder.dayTv6.setText(getTitleText(6, mDataTitleHolder.dayLl6));
            mDataTitleHolder.dayTv7.setText(getTitleText(7, mDataTitleHolder.dayLl7));
            mDataTitleHolder.dayTv8.setText(getTitleText(8, mDataTitleHolder.dayLl8));
            mDataTitleHolder.dayTv9.setText(getTitleText(9, mDataTitleHolder.dayLl9));
            mDataTitleHolder.dayTv10.setText(getTitleText(10, mDataTitleHolder.dayLl10));
            mDataTitleHolder.dayTv11.setText(getTitleText(11, mDataTitleHolder.dayLl11));
            mDataTitleHolder.dayTv12.setText(getTitleText(12, mDataTitleHolder.dayLl12));
            mDataTitleHolder.dayTv13.setText(getTitleText(13, mDataTitleHolder.dayLl13));
            mDataTitleHolder.dayTv14.setText(getTitleText(14, mDataTitleHolder.dayLl14));
            mDataTitleHolder.dayTv15.setText(getTitleText(15, mDataTitleHolder.dayLl15));
            mDataTitleHolder.dayTv16.setText(getTitleText(16, mDataTitleHolder.dayLl16));
            mDataTitleHolder.dayTv17.setText(getTitleText(17, mDataTitleHolder.dayLl17));
            mDataTitleHolder.dayTv18.setText(getTitleText(18, mDataTitleHolder.dayLl18));
            mDataTitleHolder.dayTv19.setText(getTitleText(19, mDataTitleHolder.dayLl19));
            mDataTitleHolder.dayTv20.setText(getTitleText(20, mDataTitleHolder.dayLl20));
            mDataTitleHolder.dayTv21.setText(getTitleText(21, mDataTitleHolder.dayLl21));
            mDataTitleHolder.dayTv22.setText(getTitleText(22, mDataTitleHolder.dayLl22));
            mDataTitleHolder.dayTv23.setText(getTitleText(23, mDataTitleHolder.dayLl23));
            mDataTitleHolder.dayTv24.setText(getTitleText(24, mDataTitleHolder.dayLl24));
            mDataTitleHolder.dayTv25.setText(getTitleText(25, mDataTitleHolder.dayLl25));
            mDataTitleHolder.dayTv26.setText(getTitleText(26, mDataTitleHolder.dayLl26));
            mDataTitleHolder.dayTv27.setText(getTitleText(27, mDataTitleHolder.dayLl27));
            mDataTitleHolder.dayTv28.setText(getTitleText(28, mDataTitleHolder.dayLl28));
            mDataTitleHolder.dayTv29.setText(getTitleText(29, mDataTitleHolder.dayLl29));
        }
    }

    /**
     * Starts from the sol_no_name resource string and replaces it only with a real count. Example:
     * with 7 items, i = 2 holding activeUsers 120 gives "120" and a visible cell; i = 2 holding -1
     * gives the placeholder, still visible; i = 9 gives the placeholder but hides the cell. Each
     * item in dailyData must be non-null.
     */
    private String getValueText(List<DailyTrendItem> dailyData, int i, View layout) {
        String res = mContext.getResources().getString(R.string.sol_no_name);
        if (i < dailyData.size()) {
            int num = dailyData.get(i).getActiveUsers();
            // Only -1 is treated as missing; 0 and other negative numbers are shown as their
            // decimal text.
            res = num != -1 ? "" + num : res;
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        return res;
    }

    /**
     * row must be below getItemCount, which also means mDataList is non-null here. Each call
     * rewrites the name, all 30 values, their visibility and their colors, so nothing from an
     * earlier row bound to the same holder carries over.
     */
    public void bindDataRow(final DataRowHolder mDayHolder, int row) {
        final BasAppData rowData = mDataList.get(row);
        List<DailyTrendItem> dailyData = rowData.getDailyData();
        // Substituting an empty list lets getValueText call size() without a null check; the list
        // is only read.
        if (null == dailyData) {
            dailyData = Collections.emptyList();
        }
        mDayHolder.appNameTv.setText(rowData.getAppName());
        // A null dailyData is treated as an empty list, so every day cell is hidden.
        if (null != dailyData) {
            mDayHolder.dataTv0.setText(getValueText(dailyData, 0, mDayHolder.dataLl0));
            mDayHolder.dataTv1.setText(getValueText(dailyData, 1, mDayHolder.dataLl1));
            mDayHolder.dataTv2.setText(getValueText(dailyData, 2, mDayHolder.dataLl2));
            mDayHolder.dataTv3.setText(getValueText(dailyData, 3, mDayHolder.dataLl3));
            mDayHolder.dataTv4.setText(getValueText(dailyData, 4, mDayHolder.dataLl4));
            mDayHolder.dataTv5.setText(getValueText(dailyData, 5, mDayHolder.dataLl5));
            mDayHolder.dataTv6.setText(getValueText(dailyData, 6, mDayHolder.dataLl6));
            mDayHolder.dataTv7.setText(getValueText(dailyData, 7, mDayHolder.dataLl7));
            mDayHolder.dataTv8.setText(getValueText(dailyData, 8, mDayHolder.dataLl8));
            mDayHolder.dataTv9.setText(getValueText(dailyData, 9, mDayHolder.dataLl9));
            mDayHolder.dataTv10.setText(getValueText(dailyData, 10, mDayHolder.dataLl10));
            mDayHolder.dataTv11.setText(getValueText(dailyData, 11, mDayHolder.dataLl11));
            mDayHolder.dataTv12.setText(getValueText(dailyData, 12, mDayHolder.dataLl12));
            mDayHolder.dataTv13.setText(getValueText(dailyData, 13, mDayHolder.dataLl13));
            mDayHolder.dataTv14.setText(getValueText(dailyData, 14, mDayHolder.dataLl14));
            mDayHolder.dataTv15.setText(getValueText(dailyData, 15, mDayHolder.dataLl15));
            mDayHolder.dataTv16.setText(getValueText(dailyData, 16, mDayHolder.dataLl16));
            mDayHolder.dataTv17.setText(getValueText(dailyData, 17, mDayHolder.dataLl17));
            mDayHolder.dataTv18.setText(getValueText(dailyData, 18, mDayHolder.dataLl18));
            mDayHolder.dataTv19.setText(getValueText(dailyData, 19, mDayHolder.dataLl19));
            mDayHolder.dataTv20.setText(getValueText(dailyData, 20, mDayHolder.dataLl20));
            mDayHolder.dataTv21.setText(getValueText(dailyData, 21, mDayHolder.dataLl21));
            mDayHolder.dataTv22.setText(getValueText(dailyData, 22, mDayHolder.dataLl22));
            mDayHolder.dataTv23.setText(getValueText(dailyData, 23, mDayHolder.dataLl23));
            mDayHolder.dataTv24.setText(getValueText(dailyData, 24, mDayHolder.dataLl24));
            mDayHolder.dataTv25.setText(getValueText(dailyData, 25, mDayHolder.dataLl25));
            mDayHolder.dataTv26.setText(getValueText(dailyData, 26, mDayHolder.dataLl26));
            mDayHolder.dataTv27.setText(getValueText(dailyData, 27, mDayHolder.dataLl27));
            mDayHolder.dataTv28.setText(getValueText(dailyData, 28, mDayHolder.dataLl28));
            mDayHolder.dataTv29.setText(getValueText(dailyData, 29, mDayHolder.dataLl29));

            // Colors are applied on every bind here, whereas the title row sets its text colors
            // once in DataTitleHolder's constructor; getTextProminentColor is not defined in this
            // class.
            mDayHolder.dataTv0.setTextColor(getTextProminentColor());
            mDayHolder.dataTv1.setTextColor(getTextProminentColor());
            mDayHolder.dataTv2.setTextColor(getTextProminentColor());
            mDayHolder.dataTv3.setTextColor(getTextProminentColor());
            mDayHolder.dataTv4.setTextColor(getTextProminentColor());
            mDayHolder.dataTv5.setTextColor(getTextProminentColor());
            mDayHolder.dataTv6.setTextColor(getTextProminentColor());
            mDayHolder.dataTv7.setTextColor(getTextProminentColor());
            mDayHolder.dataTv8.setTextColor(getTextProminentColor());
            mDayHolder.dataTv9.setTextColor(getTextProminentColor());
            mDayHolder.dataTv10.setTextColor(getTextProminentColor());
            mDayHolder.dataTv11.setTextColor(getTextProminentColor());
            mDayHolder.dataTv12.setTextColor(getTextProminentColor());
            mDayHolder.dataTv13.setTextColor(getTextProminentColor());
            mDayHolder.dataTv14.setTextColor(getTextProminentColor());
            mDayHolder.dataTv15.setTextColor(getTextProminentColor());
            mDayHolder.dataTv16.setTextColor(getTextProminentColor());
            mDayHolder.dataTv17.setTextColor(getTextProminentColor());
            mDayHolder.dataTv18.setTextColor(getTextProminentColor());
            mDayHolder.dataTv19.setTextColor(getTextProminentColor());
            mDayHolder.dataTv20.setTextColor(getTextProminentColor());
            mDayHolder.dataTv21.setTextColor(getTextProminentColor());
            mDayHolder.dataTv22.setTextColor(getTextProminentColor());
            mDayHolder.dataTv23.setTextColor(getTextProminentColor());
            mDayHolder.dataTv24.setTextColor(getTextProminentColor());
            mDayHolder.dataTv25.setTextColor(getTextProminentColor());
            mDayHolder.dataTv26.setTextColor(getTextProminentColor());
            mDayHolder.dataTv27.setTextColor(getTextProminentColor());
            mDayHolder.dataTv28.setTextColor(getTextProminentColor());
            mDayHolder.dataTv29.setTextColor(getTextProminentColor());
            // The name in the fixed column gets the same color as the value cells.
            mDayHolder.appNameTv.setTextColor(getTextProminentColor());
        }
    }

    /**
     * Width of the fixed left column in pixels; getDimensionPixelOffset truncates the dimension to
     * an int. Resources come from the application object through ApplicationService, not from
     * mContext.
     */
    @Override
    public int getFirstColumnWidth() {
        return ApplicationService.getService().getApplication().getResources().
                getDimensionPixelOffset(R.dimen.sol_bas_daily_trend_adapter_width70);
    }

    /**
     * Header over the fixed column: its text comes from the sol_product_name string and its color
     * is set once here, since bindFixTitle adds nothing.
     */
    class FixTitleHolder extends FixTableView.HeaderHolder {
        public FixTitleHolder(View view) {
            super(view);
            TextView titleView = (TextView) view.findViewById(R.id.sol_fix_left_dailytrend_tv);
            titleView.setText(view.getResources().getString(R.string.sol_product_name));
            titleView.setTextColor(getTextProminentColor());
        }
    }

    /**
     * Holds 30 day labels and their containers; slot i shows titles.get(i), and the containers are
     * what getTitleText hides.
     */
    class DataTitleHolder extends FixTableView.TitleHolder {
        private TextView dayTv0, dayTv1, dayTv2, dayTv3, dayTv4, dayTv5, dayTv6, dayTv7, dayTv8, dayTv9, dayTv10, dayTv11, dayTv12,
                dayTv13, dayTv14, dayTv15, dayTv16, dayTv17, dayTv18, dayTv19, dayTv20, dayTv21, dayTv22, dayTv23, dayTv24, dayTv25,
                dayTv26, dayTv27, dayTv28, dayTv29;
        /**
         * Containers whose visibility getTitleText toggles; the text views next to them only
         * receive text.
         */
        private LinearLayout dayLl0, dayLl1, dayLl2, dayLl3, dayLl4, dayLl5, dayLl6, dayLl7, dayLl8, dayLl9, dayLl10, dayLl11, dayLl12,
                dayLl13, dayLl14, dayLl15, dayLl16, dayLl17, dayLl18, dayLl19, dayLl20, dayLl21, dayLl22, dayLl23, dayLl24, dayLl25,
                dayLl26, dayLl27, dayLl28, dayLl29;

        /**
         * Every id must be in the inflated title layout: findViewById returns null for a missing
         * one, and the setTextColor calls below would then throw NullPointerException.
         */
        public DataTitleHolder(View inflate) {
            super(inflate);
            dayTv0 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv0);
            dayTv1 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv1);
            dayTv2 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv2);
            dayTv3 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv3);
            dayTv4 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv4);
            dayTv5 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv5);
            dayTv6 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv6);
            dayTv7 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv7);
            dayTv8 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv8);
            dayTv9 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv9);
            dayTv10 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv10);
            dayTv11 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv11);
            dayTv12 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv12);
            dayTv13 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv13);
            dayTv14 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv14);
            dayTv15 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv15);
            dayTv16 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv16);
            dayTv17 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv17);
            dayTv18 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv18);
            dayTv19 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv19);
            dayTv20 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv20);
            dayTv21 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv21);
            dayTv22 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv22);
            dayTv23 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv23);
            dayTv24 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv24);
            dayTv25 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv25);
            dayTv26 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv26);
            dayTv27 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv27);
            dayTv28 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv28);
            dayTv29 = (TextView) inflate.findViewById(R.id.sol_daily_trend_day_tv29);
            // Label colors are fixed at creation; bindDataTitleHolder changes only text and
            // container visibility.
            dayTv0.setTextColor(getTextProminentColor());
            dayTv1.setTextColor(getTextProminentColor());
            dayTv2.setTextColor(getTextProminentColor());
            dayTv3.setTextColor(getTextProminentColor());
            dayTv4.setTextColor(getTextProminentColor());
            dayTv5.setTextColor(getTextProminentColor());
            dayTv6.setTextColor(getTextProminentColor());
            dayTv7.setTextColor(getTextProminentColor());
            dayTv8.setTextColor(getTextProminentColor());
            dayTv9.setTextColor(getTextProminentColor());
            dayTv10.setTextColor(getTextProminentColor());
            dayTv11.setTextColor(getTextProminentColor());
            dayTv12.setTextColor(getTextProminentColor());
            dayTv13.setTextColor(getTextProminentColor());
            dayTv14.setTextColor(getTextProminentColor());
            dayTv15.setTextColor(getTextProminentColor());
            dayTv16.setTextColor(getTextProminentColor());
            dayTv17.setTextColor(getTextProminentColor());
            dayTv18.setTextColor(getTextProminentColor());
            dayTv19.setTextColor(getTextProminentColor());
            dayTv20.setTextColor(getTextProminentColor());
            dayTv21.setTextColor(getTextProminentColor());
            dayTv22.setTextColor(getTextProminentColor());
            dayTv23.setTextColor(getTextProminentColor());
            dayTv24.setTextColor(getTextProminentColor());
            dayTv25.setTextColor(getTextProminentColor());
            dayTv26.setTextColor(getTextProminentColor());
            dayTv27.setTextColor(getTextProminentColor());
            dayTv28.setTextColor(getTextProminentColor());
            dayTv29.setTextColor(getTextProminentColor());

            // Looked up after the colors are set; the order does not matter, as nothing reads the
            // containers in the constructor.
            dayLl0 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll0);
            dayLl1 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll1);
            dayLl2 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll2);
            dayLl3 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll3);
            dayLl4 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll4);
            dayLl5 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll5);
            dayLl6 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll6);
            dayLl7 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll7);
            dayLl8 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll8);
            dayLl9 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll9);
            dayLl10 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll10);
            dayLl11 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll11);
            dayLl12 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll12);
            dayLl13 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll13);
            dayLl14 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll14);
            dayLl15 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll15);
            dayLl16 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll16);
            dayLl17 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll17);
            dayLl18 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll18);
            dayLl19 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll19);
            dayLl20 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll20);
            dayLl21 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll21);
            dayLl22 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll22);
            dayLl23 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll23);
            dayLl24 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll24);
            dayLl25 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll25);
            dayLl26 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll26);
            dayLl27 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll27);
            dayLl28 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll28);
            dayLl29 = (LinearLayout) inflate.findViewById(R.id.sol_daily_trend_day_ll29);

        }
    }

    /**
     * Holds one table row: the app name comes from the fixed left view and the 30 value cells and
     * their containers from the scrollable data view.
     */
    class DataRowHolder extends FixTableView.CellViews {
        private TextView appNameTv;
        /**
         * Cell i shows the i-th item of the row's daily list, filled in by getValueText.
         */
        protected TextView dataTv0, dataTv1, dataTv2, dataTv3, dataTv4, dataTv5,
                dataTv6, dataTv7, dataTv8, dataTv9, dataTv10, dataTv11,
                dataTv12, dataTv13, dataTv14, dataTv15, dataTv16, dataTv17, dataTv18, dataTv19,
                dataTv20, dataTv21, dataTv22, dataTv23, dataTv24, dataTv25, dataTv26, dataTv27,
                dataTv28, dataTv29;
        /**
         * Typed as plain View because only their visibility is changed.
         */
        protected View dataLl0, dataLl1, dataLl2, dataLl3, dataLl4, dataLl5, dataLl6, dataLl7, dataLl8,
                dataLl9, dataLl10, dataLl11, dataLl12, dataLl13, dataLl14, dataLl15, dataLl16, dataLl17,
                dataLl18, dataLl19, dataLl20, dataLl21, dataLl22, dataLl23, dataLl24, dataLl25, dataLl26,
                dataLl27, dataLl28, dataLl29;
        /**
         * Both views go to the superclass; the lookups below then search each view separately, so
         * an id must sit in the layout it is looked up in.
         */
        public DataRowHolder(View fixView, View dataView) {
            super(fixView, dataView);

            // The name is looked up in the fixed left view, not in dataView.
            appNameTv = (TextView) fixView.findViewById(R.id.sol_fix_left_top_dailytrend_tv);

            // Value text views come from the scrollable data view; a missing id leaves the field
            // null and makes bindDataRow throw when it sets text.
            dataTv0 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data0);
            dataTv1 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data1);
            dataTv2 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data2);
            dataTv3 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data3);
            dataTv4 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data4);
            dataTv5 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data5);
            dataTv6 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data6);
            dataTv7 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data7);
            dataTv8 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data8);
            dataTv9 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data9);
            dataTv10 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data10);
            dataTv11 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data11);
            dataTv12 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data12);
            dataTv13 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data13);
            dataTv14 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data14);
            dataTv15 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data15);
            dataTv16 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data16);
            dataTv17 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data17);
            dataTv18 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data18);
            dataTv19 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data19);
            dataTv20 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data20);
            dataTv21 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data21);
            dataTv22 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data22);
            dataTv23 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data23);
            dataTv24 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data24);
            dataTv25 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data25);
            dataTv26 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data26);
            dataTv27 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data27);
            dataTv28 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data28);
            dataTv29 = (TextView) dataView.findViewById(R.id.sol_daily_trend_data29);

            // Containers carry the _ll suffix on the matching value id; getValueText shows or
            // hides them based on the size of the daily list.
            dataLl0 = dataView.findViewById(R.id.sol_daily_trend_data0_ll);
            dataLl1 = dataView.findViewById(R.id.sol_daily_trend_data1_ll);
            dataLl2 = dataView.findViewById(R.id.sol_daily_trend_data2_ll);
            dataLl3 = dataView.findViewById(R.id.sol_daily_trend_data3_ll);
            dataLl4 = dataView.findViewById(R.id.sol_daily_trend_data4_ll);
            dataLl5 = dataView.findViewById(R.id.sol_daily_trend_data5_ll);
            dataLl6 = dataView.findViewById(R.id.sol_daily_trend_data6_ll);
            dataLl7 = dataView.findViewById(R.id.sol_daily_trend_data7_ll);
            dataLl8 = dataView.findViewById(R.id.sol_daily_trend_data8_ll);
            dataLl9 = dataView.findViewById(R.id.sol_daily_trend_data9_ll);
            dataLl10 = dataView.findViewById(R.id.sol_daily_trend_data10_ll);
            dataLl11 = dataView.findViewById(R.id.sol_daily_trend_data11_ll);
            dataLl12 = dataView.findViewById(R.id.sol_daily_trend_data12_ll);
            dataLl13 = dataView.findViewById(R.id.sol_daily_trend_data13_ll);
            dataLl14 = dataView.findViewById(R.id.sol_daily_trend_data14_ll);
            dataLl15 = dataView.findViewById(R.id.sol_daily_trend_data15_ll);
            dataLl16 = dataView.findViewById(R.id.sol_daily_trend_data16_ll);
            dataLl17 = dataView.findViewById(R.id.sol_daily_trend_data17_ll);
            dataLl18 = dataView.findViewById(R.id.sol_daily_trend_data18_ll);
            dataLl19 = dataView.findViewById(R.id.sol_daily_trend_data19_ll);
            dataLl20 = dataView.findViewById(R.id.sol_daily_trend_data20_ll);
            dataLl21 = dataView.findViewById(R.id.sol_daily_trend_data21_ll);
            dataLl22 = dataView.findViewById(R.id.sol_daily_trend_data22_ll);
            dataLl23 = dataView.findViewById(R.id.sol_daily_trend_data23_ll);
            dataLl24 = dataView.findViewById(R.id.sol_daily_trend_data24_ll);
            dataLl25 = dataView.findViewById(R.id.sol_daily_trend_data25_ll);
            dataLl26 = dataView.findViewById(R.id.sol_daily_trend_data26_ll);
            dataLl27 = dataView.findViewById(R.id.sol_daily_trend_data27_ll);
            dataLl28 = dataView.findViewById(R.id.sol_daily_trend_data28_ll);
            dataLl29 = dataView.findViewById(R.id.sol_daily_trend_data29_ll);
        }
    }

}
