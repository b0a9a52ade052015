/*
 * Configures line charts on top of LineDataBuilder. addLine turns a list of DatsLineBean into a
 * LineCont and appends it to the inherited containers. The overridden hooks pick the formatters,
 * legend layout, smoothing and circle drawing. Smoothing and circle drawing depend on how many
 * containers exist when those hooks are called. The type given to the constructor is returned by
 * getBeanType and applied to every bean before its entry is read.
 */
package cn.zendarel.garnet_data.view.dats.adapter;

import cn.zendarel.garnet_data.mvp.dats.model.bean.DatsLineBean;

import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.LineDataSet;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.formatter.ChartWanValueFormatter;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.line.LineDataBuilder;

import java.util.List;

/**
 * 折线图数据构建
 *
 * @param <T> 数据模型对象，必须继承{@link BaseLineBean}
 */
public class DatsLineChartBuilder<T extends BaseLineBean> extends LineDataBuilder {

    /**
     * 圆点半径
     */
    private float circleRadius;

    /*** 为 true 时不显示图例 ***/
    private boolean highlightDisabled = false;

    /**
     * Returned by getBeanType and passed to each bean's initType in addLine.
     */
    private int type;

    public DatsLineChartBuilder(boolean highlightEnabled, int type) {
        super();
        // Stores the inverse of the argument, so showLegend returns the original highlightEnabled
        // value.
        this.highlightDisabled = !highlightEnabled;
        this.type = type;
    }

    /**
     * 追加一条数据线
     *
     * @param radius 圆点半径
     * @param name  指定数据线名字
     */
    public final void addLine(List<DatsLineBean> collections, int color, float radius, String name, int i) {
        // Saved even when the list is empty. customizeDataSet applies this one field to every data
        // set, so the radius from the last addLine call is used for all lines.
        this.circleRadius = radius;
        if (collections == null || collections.size() <= 0) {
            return;
        }

        LineCont container = new LineCont(color, name);

        for (int j = 0; j < collections.size(); j++) {
            DatsLineBean bean = collections.get(j);
            // Each bean takes the builder's type before its entry is made. The entry gets the
            // bean's position j and the caller's i.
            bean.initType(getBeanType());
            container.addEntry(bean.getEntry(j, i), bean.getDisplayName());
        }
        containers.add(container);
    }


    @Override
    public YAxisValueFormatter getAxisFormatter() {
        // 轴格式化
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {

                // Axis labels come from the shared data utility rather than from the value
                // formatter used for point labels.
                return MiguDataUtil.dataDeal(value);

            }
        };
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // 数值格式化
        return new ChartWanValueFormatter();
    }

    /**
     * @return 数据线是否需要平滑显示
     */
    @Override
    public boolean isSmoothCurve() {
        // Only zero or one line is drawn smooth. Adding a second line turns smoothing off for all
        // lines.
        return containers.size() <= 1;
    }

    /**
     * 自定义图例样式
     */
    @Override
    protected void customizeLegend(Legend legend) {
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(20f);
        legend.setWordWrapEnabled(true);
        legend.setFormToTextSpace(5f);
        legend.setXEntrySpace(16f);
        legend.setYEntrySpace(5f);
        legend.setStackSpace(2);
        legend.setYOffset(10f);
        legend.setXOffset(10);
    }


    @Override
    public Object getBeanType() {
        return type;
    }

    @Override
    public boolean showLegend() {
        return !highlightDisabled;
    }

    @Override
    protected void customizeDataSet(LineCont container, LineDataSet dataSet) {
        dataSet.setDrawHighlightIndicators(true);

        // The circle hole is off in both cases. Circles are drawn only when single entries are
        // highlighted.
        if (isHighlightSingleEntry()) {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
        } else {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(false);
        }

        dataSet.setLineWidth(2f);
        dataSet.setCircleColor(container.getColor());
        dataSet.setCircleRadius(circleRadius);
    }

    /**
     * 多条数据线，或单条数据线的数据个数超过 6 个时，高亮离散点
     */
    @Override
    public boolean isHighlightSingleEntry() {

        // Example: two lines give true here. One line with 7 points gives true below. One line
        // with 6 points falls through to the base class.
        if (containers != null && containers.size() > 1) {

            return true;

        }
        if (containers.size() == 1 && ((LineCont) containers.get(0)).getCount() > 6) {

            return true;

        }


        return super.isHighlightSingleEntry();
    }
}
