/*
 * Configures line charts built by LineDataBuilder from the charting_old library: how y-axis labels
 * and point values are formatted, whether points are drawn as circles, whether highlight lines are
 * shown, and how the legend is laid out. The caller sets two flags, hideCircles and
 * highlightEnabled, and customizeDataSet reads them. Changing a flag therefore affects only data
 * sets customized after the change.
 */
package cn.zendarel.garnet_data.adapter.bas;

import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.formatter.ChartWanValueFormatter;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;

public class LineChartConfig<T extends BaseLineBean> extends
		com.zendarel.impression.view.charts.line.LineDataBuilder {
	private boolean labelsHidden = false;
	private boolean hideCircles = false;
	private boolean highlightEnabled = false;
	/**
	 * Chooses the y-axis label format: 0 and 1 select their own helpers, and any other value uses
	 * the dataDealtoMillion form.
	 */
	private int formatType;

	public LineChartConfig(int formatType) {
		this.labelsHidden = false;
		this.formatType = formatType;
	}

	@Override
	public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getAxisFormatter() {
		return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value,
					com.github.mikephil.charting_old.components.YAxis axis) {
				// The dataDealtoMillion result is the fallback and is replaced when formatType is
				// 0 or 1; for 1 the value is first turned into its String form, e.g. 12.5f becomes
				// "12.5".
				String formatString = MiguDataUtil
						.dataDealtoMillion(value);
				if (formatType == 0) {
					formatString = MiguDataUtil.dataDealWan(value);
				} else if (formatType == 1) {
					formatString = MiguDataUtil.coreDeal(value + "");
				}
				return formatString;
			}
		};
	}

	@Override
	public com.github.mikephil.charting_old.formatter.ValueFormatter getValueFormatter() {
		return new ChartWanValueFormatter();
	}

	@Override
	public boolean isHighlightSingleEntry() {
		// Tied to hideCircles: hiding circles also turns this off, and customizeDataSet uses it to
		// decide whether circles are drawn.
		return !getHideCircles();
	}

	@Override
	public boolean isSmoothCurve() {
		return false;
	}

	@Override
	protected void customizeDataSet(LineCont cont,
			com.github.mikephil.charting_old.data.LineDataSet dataSet) {
		// Circles are drawn, without a hole, only when isHighlightSingleEntry is true; the line
		// width, circle color and radius below are set either way.
		dataSet.setDrawHighlightIndicators(getHighlightEnabled());
		if (isHighlightSingleEntry()) {
			dataSet.setDrawCircleHole(false);
			dataSet.setDrawCircles(true);
		} else {
			dataSet.setDrawCircleHole(false);
			dataSet.setDrawCircles(false);
		}
		dataSet.setLineWidth(2f);
		dataSet.setCircleColor(cont.getColor());
		dataSet.setCircleRadius(2.5f);
	}

	@Override
	protected void customizeLegend(com.github.mikephil.charting_old.components.Legend legend) {
		legend.setPosition(com.github.mikephil.charting_old.components.Legend.LegendPosition.ABOVE_CHART_CENTER);
		legend.setForm(com.github.mikephil.charting_old.components.Legend.LegendForm.LINE);
		legend.setFormSize(20);
		legend.setWordWrapEnabled(true);
		legend.setFormToTextSpace(5);
		legend.setXEntrySpace(16f);
		legend.setYEntrySpace(5);
		legend.setStackSpace(2);
		legend.setYOffset(10);
		legend.setXOffset(10);
	}

	@Override
	public boolean showLegend() {
		// Nothing in this class sets labelsHidden to true, so this returns true unless a subclass
		// overrides it.
		return !labelsHidden;
	}

	public boolean getHideCircles() {
		return hideCircles;
	}

	public void setHideCircles(boolean hideCircles) {
		this.hideCircles = hideCircles;
	}

	public boolean getHighlightEnabled() {
		return highlightEnabled;
	}

	public void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}

}
