/*
 * Builds grouped bar-chart data from a list of products and draws it on a BarChart. setProducts
 * copies the products and gets the list of show types from ShowTypeHelper. That list sets how many
 * series the chart has. renderChart calls buildChartData, which makes one x label per product and
 * one entry list per show type. It then turns each entry list into a colored data set that shares
 * value and axis formatters. If setProducts has not been called, showTypes is still null, so the
 * chart gets only x labels and no series.
 */
package cn.zendarel.garnet_data.view.dats.adapter;

import android.content.Context;

import cn.zendarel.garnet_data.comparator.ShowTypeHelper;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsShowType;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.BarEntry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.formatter.ChartWanValueFormatter;
import com.zendarel.impression.view.charts.style.ChartStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品柱状图数据构建
 */
public class DatsBarChartBuilder {
    private Context mContext;
    // 所有的产品计信息的数据集合
    private List<DatsProductBean> products;
    // ChartData X轴的数据
    private List<String> xLabels;
    // ChartData Y轴的数据
    private List<List<BarEntry>> barEntries;

    /**
     * Passed to every DatsShowType through initType before its showType and value are read.
     */
    private int dataType;
    /**
     * Series names. Index i names series i, and barEntries.get(i) holds that series' entries, so
     * the two lists must stay the same size.
     */
    private List<String> showTypes;

    public DatsBarChartBuilder(Context context, int dataType){
        this.dataType = dataType;
        this.mContext = context;
        products = new ArrayList<>();
        barEntries = new ArrayList<>();
        xLabels = new ArrayList<>();
    }

    /**
     * Clears and refills its own list, so the builder does not share the caller's list. Passing
     * null makes addAll throw a NullPointerException.
     */
    public void setProducts(List<DatsProductBean> products){
        this.products.clear();
        this.products.addAll(products);
        showTypes = ShowTypeHelper.collectShowTypes(products);
    }
    /**
     * 创建图表数据
     */
    private void buildChartData() {

        // Labels are filled before the show-type check so the x axis still gets product names when
        // there are no series.
        int count = getCount();
        barEntries.clear();
        this.xLabels.clear();
        for (int i = 0; i < count; i++) {
            this.xLabels.add(getProductName2(i));
        }
        if(showTypes == null || showTypes.size() == 0) {
            return;
        }
        // Every series list is created up front so barEntries.get(i) is valid for each show type
        // in the loop below.
        for (int j = 0; j < showTypes.size(); j ++){
            barEntries.add(new ArrayList<BarEntry>());
        }
        // 有几个showType进行几轮数据添加
        for (int i = 0; i < showTypes.size(); i++){
            // Every product adds an entry to every series, with 0 when no item matches, so x index
            // j lines up across series. Example: A has t1=5 and B has t2=3, with showTypes [t1,
            // t2]. Series t1 becomes (5 at 0, 0 at 1) and series t2 becomes (0 at 0, 3 at 1).
            for (int j = 0; j < count; j++) {
                float value = 0f;
                List<DatsShowType> list = products.get(j).getList();
                for (DatsShowType item:list){
                    if(item == null){
                        //list中出现空值进行过滤
                        continue;
                    }
                    // The type is applied to the item before its showType and getValue are used.
                    item.initType(this.dataType);
                    // 多个匹配时取最后一个
                    if(!TextUtil.isEmpty(item.showType) && item.showType.equals(showTypes.get(i))) {
                        value = item.getValue();
                    }
                }
                barEntries.get(i).add(new BarEntry(value, j));
            }
        }
    }

    /**
     * 可看区域范围
     */
    protected int getMaxVisibleXRange() {
        // At most 16 x positions are visible at once. renderChart applies this only when the value
        // is above 1.
        return 16;
    }


    public int getCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * 获取产品名称
     */
    private String getProductName2(int index) {
        return products.get(index).getProductName();
    }
    /**
     * 数值格式化
     */
    private ValueFormatter createValueFormatter() {
        return new ChartWanValueFormatter();
    }
    /**
     * Seven fixed colors. Series i takes colors[i % 7].
     */
    private int[] getColors() {
        // Reads the seven colors from resources on every call. renderChart calls this twice per
        // series.
        return new int[] {mContext.getResources().getColor(R.color.sol_histogram_color_0),mContext.getResources().getColor(R.color.sol_histogram_color_1)
                ,mContext.getResources().getColor(R.color.sol_histogram_color_2),mContext.getResources().getColor(R.color.sol_histogram_color_3)
                ,mContext.getResources().getColor(R.color.sol_histogram_color_4),mContext.getResources().getColor(R.color.sol_histogram_color_5)
                ,mContext.getResources().getColor(R.color.sol_histogram_color_6)};
    }
    /**
     * 轴格式化
     */
    private YAxisValueFormatter createAxisFormatter() {
        return new ChartWanValueFormatter();
    }
    public void renderChart(BarChart chart) {
        // 1.生成图表所需的数据集合
        buildChartData();

        chart.zoom(0, 0, 0, 0);
        // 3.默认样式设置
        ChartStyles.setupBarChart(chart);

        // 4.生成数据集
        List<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet>();
        for (int i = 0; i < barEntries.size(); i++){
            // Each data set takes its entries and its label from the same index, which
            // buildChartData keeps in step.
            com.github.mikephil.charting_old.data.BarDataSet barDataSet = new com.github.mikephil.charting_old.data.BarDataSet(barEntries.get(i), showTypes.get(i));
            ChartStyles.styleBarDataSetColor(barDataSet
                    , 10, getColors()[i % getColors().length]);
            // The same formatter type is set on the left axis once per series, so the last one set
            // stays. With no series, the axis formatter is never set.
            YAxisValueFormatter formatter = createAxisFormatter();
            if (formatter != null) {
                chart.getAxisLeft().setValueFormatter(formatter);
            }

            dataSets.add(barDataSet);
        }
        // 5.生成图表数据对象
        com.github.mikephil.charting_old.data.BarData barData = new com.github.mikephil.charting_old.data.BarData(this.xLabels, dataSets);

        ValueFormatter valueFormatter = createValueFormatter();
        if (valueFormatter != null) {
            barData.setValueFormatter(valueFormatter);
        }

        barData.setGroupSpace(80f);

        // 6.设置数据
        chart.setData(barData);

        // 7.可看区域设置
        int range = getMaxVisibleXRange();
        // A value of 1 or less leaves the chart's own visible range unchanged.
        if (range > 1) {
            chart.setVisibleXRangeMaximum(range);
        }

        chart.invalidate();

        // Bars grow along Y over 900 ms after the redraw.
        chart.animateY(900);
    }
}
