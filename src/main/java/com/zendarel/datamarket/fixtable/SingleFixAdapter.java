/*
 * Builds a table from a SingleTitleTableBean, with one header row of column titles over rows of
 * one text cell per column. The constructor sizes each column from its title length and sums the
 * widths into allSize. The scrolling header and every row's data part use allSize as their width,
 * so their columns line up while scrolling. Header and row views are built in code with one
 * TextView per column. Binding fills the top-left label, the titles, each row's left title and its
 * cells, and formats numeric cells.
 */
package com.zendarel.datamarket.fixtable;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.fixtable.fixtablebean.SingleTitleTableBean;
import com.zendarel.datamarket.fixtable.fixtablebean.TableRowBean;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单标题行列视图
 *
 */

public class SingleFixAdapter extends FixBaseAdapter<FixTableCommon.ScollDataItem, FixTableCommon.LeftFixItem, FixTableCommon.ScrollTitleItem> {


    private SingleTitleTableBean mTableBean;

    private List<FixTableCommon.TitleBean> mColumnWidths;

    /**
     * Floor for a column width, in pixels.
     */
    private int MIN_WIDTH;

    /**
     * Sum of all column widths; the header and the row data parts must share this width for
     * columns to line up.
     */
    private int allSize = 0;

    private Context mContext;

    private int PER_WIDTH;  //每个字所占宽度

    public SingleFixAdapter(Context context, SingleTitleTableBean tableBean) {
        this.mTableBean = tableBean;
        mContext = context;
        MIN_WIDTH = (int) mContext.getResources().getDimension(R.dimen.dm_tab_single_element_min_width);
        PER_WIDTH = (int) mContext.getResources().getDimension(R.dimen.dm_table_min_per_width);

        // The title list is read only here, so column widths and titles are fixed once the adapter
        // is built.
        mColumnWidths = new ArrayList<>();
        //组装横向表头
        for (int i = 0; i < mTableBean.getHorizontalTitle().size(); i++) {
            String colTitle = mTableBean.getHorizontalTitle().get(i);
            int length = caculateWidth(colTitle);
            mColumnWidths.add(new FixTableCommon.TitleBean(length, colTitle));
            allSize += length;
        }

    }

    /**
     * Trimmed title length plus one, times PER_WIDTH, but not below MIN_WIDTH. With PER_WIDTH 30
     * and MIN_WIDTH 150, "Sales" gives (5+1)*30 = 180, and "Q1" gives 90, which is raised to 150.
     */
    private int caculateWidth(String t) {
        int length = t.trim().length() * PER_WIDTH + PER_WIDTH;
        int result = Math.max(length, MIN_WIDTH);
        return result;
    }

    @Override
    public int getItemCount() {
        // One table row per data item; the header is not counted.
        return mTableBean.getDataList().size();
    }

    /**
     * Inflated without a parent, so the layout root's own layout_width and layout_height are not
     * applied.
     */
    private View layoutView(Context context, int res) {
        return LayoutInflater.from(context).inflate(res, null);
    }

    /**
     * 固定左上角布局
     *
     * @param parent
     * @return
     */
    @Override
    public FixTableCommon.LeftFixItem onCreateLeftTitleView(ViewGroup parent) {
        return new FixTableCommon.LeftFixItem(layoutView(parent.getContext(), R.layout.dm_adapter_left_top_fix_title));
    }

    /**
     * 可滚动右上角布局
     *
     * @param parent
     * @return
     */
    @Override
    public FixTableCommon.ScrollTitleItem onCreateScrollTitleView(ViewGroup parent) {
        // The header strip is allSize wide to match each row's data part. Each title cell takes
        // its column's width and the strip's full height.
        LinearLayout titleLayout = new LinearLayout(parent.getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(allSize, mContext.getResources().getDimensionPixelSize(R.dimen.dm_scroll_fix_tab_header_height));
        titleLayout.setLayoutParams(params);
        // Kept in the holder so onBindScrollTitleView can set text by column index.
        TextView[] tvs = new TextView[mColumnWidths.size()];
        for (int i = 0; i < mColumnWidths.size(); i++) {
            FixTableCommon.TitleBean tb = mColumnWidths.get(i);
            tvs[i] = new TextView(parent.getContext());
            tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvs[i].setTextColor(0xFF999999);
            tvs[i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvs[i].setPadding(DisplayUtil.dip2px(mContext, 5), 0, DisplayUtil.dip2px(mContext, 15), 0);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(tb.width, ViewGroup.LayoutParams.MATCH_PARENT);
            titleLayout.addView(tvs[i], params1);
        }
        return new FixTableCommon.ScrollTitleItem(titleLayout, tvs);
    }

    /**
     * 主体数据布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public FixTableCommon.ScollDataItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row's data part: one vertical column per title, each as wide as that title's header
        // cell.
        LinearLayout contentItemContainer = new LinearLayout(mContext);
        contentItemContainer.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams itemContainerParam = new ViewGroup.LayoutParams(allSize, mContext.getResources()
                .getDimensionPixelSize(R.dimen.dm_scroll_fix_tab_data_height));
        contentItemContainer.setLayoutParams(itemContainerParam);
        // Only one cell row per table row, so the first index and the inner loop stop at one.
        TextView[][] tvArr = new TextView[1][mColumnWidths.size()];  //tv数组
        //遍历列，每列为一个竖向布局
        for (int j = 0; j < mColumnWidths.size(); j++) {
            LinearLayout ll = new LinearLayout(parent.getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            // Weight sum 1 with a zero-height, weight-1 cell makes the single cell fill the
            // column's height.
            ll.setWeightSum(1);

            //遍历该列中的行
            for (int k = 0; k < 1; k++) {
                tvArr[k][j] = new TextView(mContext);
                tvArr[k][j].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvArr[k][j].setTextColor(0xFF333333);
                tvArr[k][j].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tvArr[k][j].setMaxLines(1);
                //数据行底部边框
                tvArr[k][j].setBackgroundResource(R.drawable.dm_table_element_grey_frame);
                tvArr[k][j].setPadding(DisplayUtil.dip2px(mContext, 5), 0, DisplayUtil.dip2px(mContext, 15), 0);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                ll.addView(tvArr[k][j], params1);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mColumnWidths.get(j).width, ViewGroup.LayoutParams.MATCH_PARENT);
            contentItemContainer.addView(ll, params);
        }


        // Left title cell; onBindViewHolder finds its label by id.
        View mLeftTitleView = layoutView(mContext, R.layout.dm_adapter_left_fix_title);


        return new FixTableCommon.ScollDataItem(mLeftTitleView, contentItemContainer, tvArr);
    }

    @Override
    public void onBindLeftTopView(FixTableCommon.LeftFixItem holder) {
        // The same view id serves the top-left header and each row's left cell.
        TextView tv = (TextView) holder.view.findViewById(R.id.dm_group_one_title_tv);
        tv.setText(mTableBean.getGroupOneName());
    }

    @Override
    public void onBindScrollTitleView(FixTableCommon.ScrollTitleItem holder) {
        // Needs a holder with at least as many title views as this adapter has columns.
        // FixTableView can pass a header built by a previous adapter when it swaps adapters
        // without reset.
        for (int j = 0; j < mColumnWidths.size(); j++) {
            FixTableCommon.TitleBean tb = mColumnWidths.get(j);
            holder.mTitleTvs[j].setText(tb.name);
        }
    }

    @Override
    public void onBindViewHolder(FixTableCommon.ScollDataItem holder, int position) {
        TextView tv = (TextView) holder.mLeftTitleView.findViewById(R.id.dm_group_one_title_tv);
        tv.setText(mTableBean.getDataList().get(position).getTitle());

        // The row's data list must not be longer than the column count, since mDataTvs[0] has one
        // TextView per column.
        int size = mTableBean.getDataList().get(position).getDataContent().size();
        for (int i = 0; i < size; i++) {
            String cellText;  //最终数据
            try {
                // Float.parseFloat throws NullPointerException on null and NumberFormatException
                // on other non-numbers; both fall back to the raw text.
                float cellValue = Float.parseFloat(mTableBean.getDataList().get(position).getDataContent().get(i));
                cellText = DataUtil.exchangeDigitsData(cellValue); //获得转换好的数据
            } catch (NumberFormatException | NullPointerException e) {
                cellText = mTableBean.getDataList().get(position).getDataContent().get(i);
                // Empty text or "null" in any letter case shows as 0; other text, such as "N/A",
                // is shown as it is.
                if (TextUtils.isEmpty(cellText) || cellText.equalsIgnoreCase("null")) {
                    cellText = "0";
                }
            }
            tv = holder.mDataTvs[0][i];
            tv.setText(cellText);
        }
    }

    @Override
    public int getLeftTitleViewWidth() {
        // FixTableView also uses this as the left margin of its cover strip.
        return mContext.getResources().getDimensionPixelSize(R.dimen.dm_scroll_fix_tab_fix_name_width);
    }

    @Override
    public int getLeftTitleViewHeight() {
        // One 40 dp band per data row plus one for the header: 3 data rows give 4 times the pixel
        // value of 40 dp.
        return (mTableBean.getDataList().size() + 1) * DisplayUtil.dip2px(mContext, 40);
    }
}
