package cn.zendarel.garnet_data.view.bas.adapter;

import cn.zendarel.garnet_data.bean.bas.LineBean;

import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.PercentFormatter;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.LineDataSet;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.formatter.ChartWanValueFormatter;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.line.LineDataBuilder;

import java.util.List;

public class BasLineChartAdapter<T extends BaseLineBean> extends LineDataBuilder {

    private boolean hidden = false;
    private int type;
    private String category;

    /**
     * showLegend is stored inverted in hidden, and showLegend() inverts it back, so the builder
     * sees exactly the constructor argument.
     */
    public BasLineChartAdapter(boolean showLegend, int type, String category) {
        hidden = !showLegend;
        this.category = category;
        this.type = type;
    }


    /**
     * 添加画线数据
     *
     * @param datas  数据
     * @param color  折线颜色
     * @param name   折线名称
     * @param format 格式化数据 2 %
     */
    public final void addLineData(List<LineBean> datas, int color, String name, int format) {

        // A null or empty list adds no line, and containers keeps its previous size.
        if (datas != null && datas.size() > 0) {
            // Chart的数据源
            LineCont container = new LineCont(color, name);

            // Each entry's x position is its index in datas, so list order is the order along the
            // chart.
            for (int i = 0; i < datas.size(); i++) {
                LineBean item = datas.get(i);
                // Each item is given this adapter's type before its entry is read.
                item.initType(getBeanType());
                container.addEntry(item.getEntry(i, format), item.getDisplayName());
            }
            containers.add(container);
        }

    }

    @Override
    public YAxisValueFormatter getAxisFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {

                // Only type 2 in these three categories formats axis values with toPercent. Every
                // other case, including DAILYTREND and MONTHLY_ORDER_TYPE, goes to dataDeal.
                if ("STRATEGIC".equals(category) || "FULL_CALIBER".equals(category)
                        || "EMPHASIS_CLIENT".equals(category)) {
                    if (type == 2) {
                        return MiguDataUtil.toPercent(value);
                    } else {
                        return MiguDataUtil.dataDeal(value);
                    }
                } else if ("ACTIVE_CLASS".equals(category)) {
                    return MiguDataUtil.dataDeal(value);
                } else if ("PAY_TYPE".equals(category)) {
                    return MiguDataUtil.dataDeal(value);
                } else {
                    return MiguDataUtil.dataDeal(value);
                }

            }
        };
    }


    @Override
    public ValueFormatter getValueFormatter() {

        // Keep this in step with the axis formatter. Type 2 in these three categories is the only
        // case that does not get ChartWanValueFormatter.
        if ("STRATEGIC".equals(category) || "FULL_CALIBER".equals(category)
                || "EMPHASIS_CLIENT".equals(category)) {
            if (type == 2) {
                return new PercentFormatter();
            } else {
                return new ChartWanValueFormatter();
            }
        } else if ("ACTIVE_CLASS".equals(category)) {
            return new ChartWanValueFormatter();
        } else if ("PAY_TYPE".equals(category)) {
            return new ChartWanValueFormatter();
        }

        return new ChartWanValueFormatter();

    }


    /**
     * 多条折线时不使用平滑曲线
     */
    @Override
    public boolean isSmoothCurve() {
        // Returns false only when more than one line has been added. A single line, or none, stays
        // smooth.
        boolean isSmoothCurve;
        if (containers != null && containers.size() > 1) {
            isSmoothCurve = false;
        } else if (containers.size() == 1 && containers.get(0).getCount() > 6) {
            isSmoothCurve = true;
        } else {
            isSmoothCurve = true;
        }
        return isSmoothCurve;
    }

    @Override
    protected void customizeLegend(Legend l) {
        //图例
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(20);
        l.setWordWrapEnabled(true);
        l.setFormToTextSpace(5);
        l.setXEntrySpace(16);
        l.setYEntrySpace(5);
        l.setStackSpace(2);
        l.setYOffset(10);
        l.setXOffset(10);
    }

    @Override
    public Object getBeanType() {
        return type;
    }

    @Override
    public boolean showLegend() {
        return !hidden;
    }

    @Override
    protected void customizeDataSet(LineCont container, LineDataSet dataSet) {
        dataSet.setDrawHighlightIndicators(true);
        // Circles are drawn exactly when isHighlightSingleEntry is true. So several lines, or one
        // line with more than six points, get visible markers.
        if (isHighlightSingleEntry()) {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
        } else {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(false);
        }
        dataSet.setLineWidth(2.0f);
        dataSet.setCircleColor(container.getColor());
        dataSet.setCircleRadius(2.5f);
    }

    @Override
    public boolean isHighlightSingleEntry() {

        boolean high;
        // With a single line, 7 points turn highlighting on, while 6 or fewer leave the choice to
        // the parent class.
        if (containers != null && containers.size() > 1) {
            high = true;
        } else if (containers.size() == 1 && containers.get(0).getCount() > 6) {
            high = true;
        } else {
            high = super.isHighlightSingleEntry();
        }

        return high;
    }


}
