/*
 * Shows a pie chart, or a no-data overlay in its place, inside one FrameLayout. Each constructor
 * inflates the layout, then sets up a donut chart: a hole of 58% of the radius, no rotation, no
 * legend, and tap highlighting turned on. setChartData turns a list of PieChartBean into one data
 * set, with labels and lines drawn outside the slices and colours taken in turn from a nine-entry
 * palette. A null or empty list gives null data, which shows the overlay and leaves the chart
 * empty.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.chart.chartbean.PieChartBean;
import com.zendarel.datamarket.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package :com.zendarel.datamarket.chart
 * @ClassName: PieChartView
 * @Description: 饼状图
 */

public class PieChartView extends FrameLayout implements OnChartValueSelectedListener {
    private static final String TAG = "PieChartView";
    private PieChartFixCover mPieChart;
    private LinearLayout mNoDataView;
    private Context mContext;
    /**
     * This is a palette of colour resource IDs rather than colour values, so getPieData resolves
     * them through getResources and cycles through them by slice index.
     */
    private int[] mColors =
            {
                    R.color.dm_pie_color_one,
                    R.color.dm_pie_color_two,
                    R.color.dm_pie_color_three,
                    R.color.dm_pie_color_four,
                    R.color.dm_pie_color_five,
                    R.color.dm_pie_color_six,
                    R.color.dm_pie_color_seven,
                    R.color.dm_pie_color_eight,
                    R.color.dm_pie_color_nine
            };

    public PieChartView(Context context) {
        super(context);
        initView(context);
        initChart();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initChart();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initChart();
    }

    private void initView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dm_view_pie_chart, this);
        mPieChart = view.findViewById(R.id.dm_pie_chart);
        mNoDataView = view.findViewById(R.id.dm_no_data_view);
    }

    /**
     * PieChartView 初始化
     */
    private void initChart() {
        //设置是否显示百分比（默认为false）
        mPieChart.setUsePercentValues(false);
        //设置右下角的描述（默认是“Description Label”）
        mPieChart.getDescription().setEnabled(false);

        //前面四个参数，分别是：左，上，右，下。单位是字体的dp/sp(dp与sp的值一样)
        mPieChart.setExtraOffsets(getResources().getDimension(R.dimen.dm_main_banner_pie_offset_left) / DisplayUtil.getDensity(mContext),
                getResources().getDimension(R.dimen.dm_main_banner_pie_offset_top) / DisplayUtil.getDensity(mContext),
                getResources().getDimension(R.dimen.dm_main_banner_pie_offset_left) / DisplayUtil.getDensity(mContext),
                getResources().getDimension(R.dimen.dm_main_banner_pie_offset_top) / DisplayUtil.getDensity(mContext));
        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        //设置pieChart图表中间的文字
        mPieChart.setCenterText("");

        //启用PieChart图表上的小孔（默认为true）;如果关闭，则中间会变成一个饼图
        mPieChart.setDrawHoleEnabled(true);

        //PieChart图表上的小孔的颜色，只有在isDrawHoleEnabled() 为true的时候才有效，也可以设置为透明
        mPieChart.setHoleColor(getResources().getColor(R.color.dm_white));

        //设置PieChart内部圆的半径，值为百分比
        mPieChart.setHoleRadius(58f);

        //设置PieChart是否绘制中间的文字
        mPieChart.setDrawCenterText(true);

        //设置PieChart的起始旋转角度
        mPieChart.setRotationAngle(0);

        //设置PieChart是否可通过拖动旋转（若为false，则不可以旋转）
        mPieChart.setRotationEnabled(false);

        //设置pieChart图表点击扇形区域是否高亮
        mPieChart.setHighlightPerTapEnabled(true);

        // 监听饼图扇形点击事件
        mPieChart.setOnChartValueSelectedListener(this);

        //设置Pie chart扇形外部字体颜色
        mPieChart.setEntryLabelColor(getResources().getColor(R.color.dm_text_color_66));
        // Converts the pixel dimension to the dp size that the chart expects; the same conversion
        // is used for the value text in getPieData.
        mPieChart.setEntryLabelTextSize(getResources().getDimension(R.dimen.dm_main_banner_pie_text_size) / DisplayUtil.getDensity(mContext));
        //不显示图例
        Legend l = mPieChart.getLegend();
        // Both listener callbacks are empty, and the legend is off, so slice names appear only as
        // the outside value labels.
        l.setEnabled(false);
    }

    /**
     * 加载饼图数据并刷新
     * @param pieChartBeanList 饼状图数据
     */
    public void setChartData(final List<PieChartBean> pieChartBeanList) {
        // The overlay is hidden up front and shown again only when getPieData returns null, so
        // loading real data after an empty state shows the chart.
        mNoDataView.setVisibility(View.INVISIBLE);

        PieData data = getPieData(pieChartBeanList);

        // Even with null data, setData below still runs, so a pie from an earlier call is removed
        // rather than left under the overlay.
        if (data == null) {
            clear();
        }
        mPieChart.setData(data);

        // Earlier highlights refer to entries of the replaced data, so they are cleared before the
        // redraw.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
        // Animates the slices over 1000 ms; the invalidate above makes sure at least one redraw
        // happens.
        mPieChart.animateX(1000);
    }

    /**
     * 设置数据集
     *
     * @param pieChartBeanList 饼图数据
     * @return if pieChartBeanList == null 或为空,返回null;
     */
    private PieData getPieData(final List<PieChartBean> pieChartBeanList) {

        PieData pieData;

        // Unlike the bar chart view, an empty list is treated here the same as null and brings up
        // the overlay.
        if (pieChartBeanList == null || pieChartBeanList.size() == 0) {
            pieData = null;
        } else {

            // 将数据加入到实体PieEntry中，用来构建 PieDataSet
            final List<PieEntry> entries = new ArrayList<>();
            for (int i = 0; i < pieChartBeanList.size(); i++) {
                // The value sets the slice size, the label becomes the entry label, and the name
                // is stored as the entry's data. The value formatter later shows that name, so
                // every bean needs a non-null name.
                entries.add(new PieEntry(
                        pieChartBeanList.get(i).getValue(),  // value 扇形的值
                        pieChartBeanList.get(i).getLabel(),  // label 扇形区显示的文字
                        pieChartBeanList.get(i).getName()    // data 标签显示的值
                ));
            }

            PieDataSet dataSet = new PieDataSet(entries, "");

            // 设置饼图扇形之间的距离
            dataSet.setSliceSpace(3f);

            // A shift of 0 stops a tapped slice from moving outward, even though tap highlighting
            // is on.
            dataSet.setSelectionShift(0f);
            // The entry label and the value text are both drawn outside the slice, joined to it by
            // a two-part line; the first part is 0.6 long and the second 0.3.
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLinePart1Length(0.6f);
            dataSet.setValueLinePart2Length(0.3f);
            dataSet.setValueLineColor(getResources().getColor(R.color.dm_water_mark_color));

            // 填充颜色，数据多于颜色时循环使用
            ArrayList<Integer> colors = new ArrayList<>();
            for (int i = 0; i < pieChartBeanList.size(); i++) {
                // Colours repeat once there are more slices than the palette holds; for example,
                // with 11 beans, slices 9 and 10 reuse colours 0 and 1.
                colors.add(getResources().getColor(mColors[i % mColors.length]));
            }
            dataSet.setColors(colors);

            pieData = new PieData(dataSet);
            pieData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    PieEntry pieEntry = (PieEntry) entry;
                    // The text beside each slice is the bean's name stored as entry data, not the
                    // numeric value passed in.
                    return pieEntry.getData().toString();
                }
            });
            pieData.setValueTextSize(getResources().getDimension(R.dimen.dm_main_banner_pie_text_size) / DisplayUtil.getDensity(mContext));
            pieData.setValueTextColor(getResources().getColor(R.color.dm_text_color_66));
        }
        return pieData;
    }

    private void clear() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

}
