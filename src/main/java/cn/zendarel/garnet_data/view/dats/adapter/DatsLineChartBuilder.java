package cn.zendarel.garnet_data.view.dats.adapter;

import cn.zendarel.garnet_data.mvp.dats.model.bean.DatsLineBean;

import com.github.mikephil.charting_old.c.c_2;
import com.github.mikephil.charting_old.c.g;
import com.github.mikephil.charting_old.d.h;
import com.github.mikephil.charting_old.d.j;
import com.github.mikephil.charting_old.data.l;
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

    private int type;

    /**
     * highlightEnabled is stored inverted, and showLegend returns its negation, so passing false
     * hides the legend.
     */
    public DatsLineChartBuilder(boolean highlightEnabled, int type) {
        super();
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
        this.circleRadius = radius;
        if (collections == null || collections.size() <= 0) {
            return;
        }

        LineCont container = new LineCont(color, name);

        for (int j = 0; j < collections.size(); j++) {
            DatsLineBean bean = collections.get(j);
            // Each bean is given this builder's type before its entry and display name are taken.
            // Its position j in the list and the line index i go into the entry.
            bean.initType(getBeanType());
            container.addEntry(bean.getEntry(j, i), bean.getDisplayName());
        }
        containers.add(container);
    }


    @Override
    public j getAxisFormatter() {
        // 轴格式化
        return new j() {
            @Override
            public String getFormattedValue(float value, g axis) {

                return MiguDataUtil.dataDeal(value);

            }
        };
    }

    @Override
    public h getValueFormatter() {
        // 数值格式化
        return new ChartWanValueFormatter();
    }

    /**
     * @return 数据线是否需要平滑显示
     */
    @Override
    public boolean isSmoothCurve() {
        return containers.size() <= 1;
    }

    /**
     * 自定义图例样式
     */
    @Override
    protected void customizeLegend(c_2 legend) {
        legend.a(c_2.c_3.ABOVE_CHART_CENTER);
        legend.a(c_2.b_2.LINE);
        legend.setFormSize(20f);
        legend.setWordWrapEnabled(true);
        legend.setFormToTextSpace(5f);
        legend.setXEntrySpace(16f);
        legend.setYEntrySpace(5f);
        legend.aU(2);
        legend.setYOffset(10f);
        legend.aV(10);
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
    protected void customizeDataSet(LineCont container, l dataSet) {
        // Circles are drawn only when discrete points are highlighted. The hole is always off.
        dataSet.aQ(true);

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

        if (containers != null && containers.size() > 1) {

            return true;

        }
        if (containers.size() == 1 && ((LineCont) containers.get(0)).getCount() > 6) {

            return true;

        }


        return super.isHighlightSingleEntry();
    }
}
