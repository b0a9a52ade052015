/*
 * Builds a table of activity figures for a FixTableAdapter. It has a left block per item, showing
 * the first-level name and one label per second-level entry, and a grid with one column per title
 * in a string-array resource. The constructor copies the data and sizes each column from its title
 * text. The title row and every cell row are then built in code with those same widths, so headers
 * and values line up. Each cell row holds as many stacked rows as the largest second-level list in
 * the data. Binding shows only the rows the item needs, fills them through formatColumnValue and
 * resizes the left block to match.
 */
package cn.zendarel.data_month_port.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.data_month_port.bean.ActiveIncreaseLeftBean;
import cn.zendarel.data_month_port.bean.ReportActiveIncreaseAdapterBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class ActiveIncreaseAdapter extends FixTableAdapter {

    /**
     * Private copy of the constructor's list; the beans inside are shared with the caller.
     */
    private List<ActiveIncreaseLeftBean> mDataList;

    /**
     * Sum of all column widths in pixels, used as the width of the title row and of every cell
     * row; stays 0 when there is no data.
     */
    private int totalWidth = 0;

    // 最小列宽
    private static final int minColumnWidth = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_scroll_fix_tab_column_min_fixsize);
    // 一个字符宽度
    private static final int charWidth = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_font_large);

    /**
     * One entry per title in the string array, in array order; left empty when there is no data,
     * which gives the title row and cell rows no columns.
     */
    private List<ColumnInfo> columns;


    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createScrollTitleHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int position) {
        bindDataHolder((ActiveIncreaseDataHolder) holder, position);
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        bindFixTitle((ActiveIncreaseFixTitleHolder) holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        bindHeader((ActiveIncreaseHeaderHolder) holder);
    }

    public ActiveIncreaseAdapter(List<ActiveIncreaseLeftBean> dataList) {

        mDataList = new ArrayList<>();
        columns = new ArrayList<>();
        String[] datas = ApplicationService.getService().getApplication().getResources().getStringArray(R.array.sol_target_report_activeincrease_title);

        if (dataList != null) {
            mDataList.addAll(dataList);
        }

        // Columns are measured only when the copied list is non-empty.
        if (mDataList.size() > 0) {
            for (int i = 0; i < datas.length; i++) {
                String data = datas[i];
                int width = measureColumnWidth(data);
                // The first column gets 25 dp extra, the same amount it is padded on the left in
                // the title row and in the cells, so the padding does not eat into the text width.
                if (i == 0) {
                    width += DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25);
                }
                columns.add(new ColumnInfo(width, data, i));
                totalWidth += width;
            }
        }
    }

    /**
     * Allows one character width per trimmed character plus one more as margin, never less than
     * minColumnWidth. A 4-character title gives 5 * charWidth, or minColumnWidth if that is
     * larger. Both sizes are static fields read from application resources when the class loads,
     * so ApplicationService must already hold the application by then.
     */
    private int measureColumnWidth(String content) {
        int len = content.trim().length();
        return Math.max(len * charWidth + charWidth, minColumnWidth);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * With a null parent, the layout root's own layout_* attributes are not turned into layout
     * params.
     */
    private View inflateView(Context context, int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(resId, null);
    }

    @Override
    public ActiveIncreaseFixTitleHolder createHeaderHolder(ViewGroup parent) {
        return new ActiveIncreaseFixTitleHolder(inflateView(parent.getContext(), R.layout.sol_adapter_target_report_activeincrease_left_fix_title));
    }

    /**
     * One grey 13 dp text view per column, each as wide as its column, in a row totalWidth wide
     * and header-height tall; the text is set later by bindHeader through the holder's array.
     */
    public ActiveIncreaseHeaderHolder createScrollTitleHolder(ViewGroup parent) {

        LinearLayout ll = new LinearLayout(parent.getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(new ViewGroup.LayoutParams(totalWidth, ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_scroll_fix_tab_header_height)));

        TextView[] mTitleTvs = new TextView[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            mTitleTvs[i] = new TextView(parent.getContext());
            mTitleTvs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mTitleTvs[i].setTextColor(0xff999999);
            mTitleTvs[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            if (i == 0) {
                mTitleTvs[i].setPadding(DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25), 0, 0, 0);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columns.get(i).width, ViewGroup.LayoutParams.MATCH_PARENT);
            ll.addView(mTitleTvs[i], params);
        }
        return new ActiveIncreaseHeaderHolder(ll, mTitleTvs);
    }


    /**
     * mDataTvs is indexed [row][column] and sized from maxSecondTypeCount() over the whole list
     * rather than the item at position, so any item can be bound to any holder. Every cell has the
     * fixed item height, and all rows but the last get the bottom-line background.
     */
    @Override
    public ActiveIncreaseDataHolder createCellViews(ViewGroup parent, int position) {
        LinearLayout ll = new LinearLayout(parent.getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(new ViewGroup.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        int length = maxSecondTypeCount();
        TextView[][] mDataTvs = new TextView[length][columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            LinearLayout itemLayout = new LinearLayout(parent.getContext());
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setWeightSum(length);

            for (int j = 0; j < length; j++) {
                mDataTvs[j][i] = new TextView(parent.getContext());
                mDataTvs[j][i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mDataTvs[j][i].setTextColor(0xff333333);
                mDataTvs[j][i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (j < length - 1) {
                    mDataTvs[j][i].setBackgroundResource(R.drawable.sol_shape_base_white_bottom_line);
                }
                if (i == 0) {
                    mDataTvs[j][i].setPadding(DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25), 0, 0, 0);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_report_adapter_item_height));
                itemLayout.addView(mDataTvs[j][i], params);
            }
            ll.addView(itemLayout, new LinearLayout.LayoutParams(columns.get(i).width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return new ActiveIncreaseDataHolder(inflateView(parent.getContext(), R.layout.sol_adapter_target_activeincrease_report_left_fix), ll, mDataTvs);
    }

    // 所有数据中二级分类的最大数量，决定每列的行数
    private int maxSecondTypeCount() {
        int length = 0;
        if (mDataList == null || mDataList.size() == 0) {
            return length;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).secondTypeList.size() > length) {
                length = mDataList.get(i).secondTypeList.size();
            }
        }
        return length;
    }

    public void bindFixTitle(final ActiveIncreaseFixTitleHolder holder) {
    }

    /**
     * Writes each title into the text view at the same index; the holder must have been built from
     * this same columns list.
     */
    public void bindHeader(final ActiveIncreaseHeaderHolder holder) {

        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo column = columns.get(i);
            holder.mTitleTvs[i].setText(column.name);
        }
    }


    /**
     * When the item has exactly one second-level entry whose channellevel2 equals its
     * channellevel1, the label list and its container are hidden and that name is shown once in
     * the centred title. Otherwise the label list is shown, with one child per entry.
     * channellevel2 must be non-null here, since equals is called on it.
     */
    public void bindDataHolder(final ActiveIncreaseDataHolder holder, final int position) {
        ActiveIncreaseLeftBean bean = mDataList.get(position);
        holder.leftNameTv.setText(AndroidUtils.getString(mDataList.get(position).firstType));
        if (mDataList.get(position).secondTypeList.size() == 1 && mDataList.get(position).secondTypeList.get(0).channellevel2.equals(mDataList.get(position).secondTypeList.get(0).channellevel1)) {
            holder.leftLayout.setVisibility(View.GONE);
            holder.leftContainer.setVisibility(View.GONE);
            holder.centerTitleTv.setVisibility(View.VISIBLE);
            holder.centerTitleTv.setText(mDataList.get(position).secondTypeList.get(0).channellevel1);
        } else {
            holder.centerTitleTv.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftContainer.setVisibility(View.VISIBLE);
            holder.leftLayout.setOrientation(LinearLayout.VERTICAL);
            holder.leftLayout.setWeightSum(mDataList.get(position).secondTypeList.size());
        }
        // Cleared on every bind, in the centred-title case too, so binding a holder again does not
        // stack labels from an earlier bind.
        holder.leftLayout.removeAllViews();
        for (int i = 0; i < columns.size(); i++) {
            // Rows past this item's entry count are hidden. If the largest item has 3 entries and
            // this one has 2, row 2 of every column is GONE and rows 0 and 1 are shown.
            for (int k = 0; k < holder.mDataTvs.length; k++) {
                if (k > mDataList.get(position).secondTypeList.size() - 1) {
                    holder.mDataTvs[k][i].setVisibility(View.GONE);
                } else {
                    holder.mDataTvs[k][i].setVisibility(View.VISIBLE);
                }
            }
            for (int j = 0; j < mDataList.get(position).secondTypeList.size(); j++) {
                holder.mDataTvs[j][i].setText(formatColumnValue(i, bean.secondTypeList.get(j)));
                // Labels are created only on the column 0 pass, giving exactly one label per
                // second-level entry; later columns only set cell text.
                if (i > 0) {
                    continue;
                }
                TextView leftTv = new TextView(holder.leftLayout.getContext());
                leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                leftTv.setTextColor(0xff333333);
                leftTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                leftTv.setText(mDataList.get(position).secondTypeList.get(j).channellevel2);
                if (i == 0) {
                    leftTv.setPadding(DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25), 0, 0, 0);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_report_adapter_item_height));
                holder.leftLayout.addView(leftTv, params);
            }
        }
        // Runs later on the UI thread and sets the container's height to entry count times item
        // height, so it matches the stacked cells. With 3 entries and a 40 px item height this
        // gives 120 px. The container's parent must be a RelativeLayout for the cast, and the item
        // is looked up by position again when this runs.
        holder.leftContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftContainer.getLayoutParams();
                int height = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_report_adapter_item_height);
                params.height = mDataList.get(position).secondTypeList.size() * height;
                holder.leftContainer.setLayoutParams(params);
                holder.leftNameTv.setGravity(Gravity.CENTER_VERTICAL);
            }
        });
        // The centred title gets the same height rule, so it spans all of the item's rows.
        holder.centerTitleTv.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.centerTitleTv.getLayoutParams();
                int height = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_report_adapter_item_height);
                params.height = mDataList.get(position).secondTypeList.size() * height;
                holder.centerTitleTv.setLayoutParams(params);
            }
        });
    }

    /**
     * Columns 0 and 2 are amounts parsed as numbers, and columns 1, 3, 4 and 5 are shown as given;
     * empty values become a dash. Any index above 5 yields an empty string, so extra titles in the
     * array would get blank cells.
     */
    private String formatColumnValue(int column, ReportActiveIncreaseAdapterBean bean) {
        String value = "";
        if (column == 0) {
            value = formatAmount(bean.todayNewAmount);
        } else if (column == 1) {
            value = formatOrDash(bean.ringRate);
        } else if (column == 2) {
            value = formatAmount(bean.thisMAllNewAmount);
        } else if (column == 3) {
            value = formatOrDash(bean.sameRate);
        } else if (column == 4) {
            value = formatOrDash(bean.aimProgress);
        } else if (column == 5) {
            value = formatOrDash(bean.gapOfProgress);
        }
        return value;
    }

    private String formatOrDash(String value) {
        return TextUtil.isEmpty(value) ? "-" : value;
    }

    private String formatAmount(String value) {
        // Empty or null text is shown as a dash, like formatOrDash. Float.parseFloat throws
        // NumberFormatException on non-numeric text.
        if (TextUtil.isEmpty(value)) {
            return "-";
        }
        return MiguDataUtil.dataDealMinusOne(Float.parseFloat(value));
    }

    static class ActiveIncreaseFixTitleHolder extends FixTableView.HeaderHolder {

        public ActiveIncreaseFixTitleHolder(View view) {
            super(view);
        }
    }

    class ActiveIncreaseHeaderHolder extends FixTableView.TitleHolder {
        private TextView[] mTitleTvs;

        public ActiveIncreaseHeaderHolder(View scrollView, TextView[] mTitleTvs) {
            super(scrollView);
            this.mTitleTvs = mTitleTvs;
        }
    }

    static class ActiveIncreaseDataHolder extends FixTableView.CellViews {
        private TextView[][] mDataTvs;
        private TextView leftNameTv;
        private LinearLayout leftLayout;
        private View leftContainer;
        //仅有一个二级分类且与一级分类相同时显示的居中标题
        private TextView centerTitleTv;

        public ActiveIncreaseDataHolder(View fixView, View scrollView, TextView[][] mDataTvs) {
            super(fixView, scrollView);
            this.leftNameTv = (TextView) fixView.findViewById(R.id.left_name_tv);
            this.mDataTvs = mDataTvs;
            this.leftLayout = (LinearLayout) fixView.findViewById(R.id.sol_ll_adapter_target_report_left_fix);
            this.leftContainer = fixView.findViewById(R.id.sol_ll_adapter_left_container);
            this.centerTitleTv = (TextView) fixView.findViewById(R.id.sol_tv_left_title_center);
        }
    }

    /**
     * Width is in pixels; type holds the column's index in the title array.
     */
    static class ColumnInfo {
        int width;
        String name;
        int type;

        public ColumnInfo(int width, String name, int type) {
            this.width = width;
            this.name = name;
            this.type = type;
        }
    }

    /**
     * Width of the left part from a dimension resource; the int cast drops any fraction.
     */
    @Override
    public int getFirstColumnWidth() {
        return (int) ApplicationService.getService().getApplication().getResources().getDimension(R.dimen.sol_scroll_fix_tab_active_fix_width);
    }
}
