/*
 * Exposes a list of PieCharValue items to the pie builder: each slice's label, value and color are
 * read from the item at that index through getItem, and slice value text goes through dataDeal.
 */
package cn.zendarel.garnet_data.adapter.bas;

import cn.zendarel.garnet_data.bean.bas.control.PieCharValue;

import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.PieDataBuilder;

import java.util.List;

public class PieChartAdapter extends PieDataBuilder<PieCharValue> {

	public PieChartAdapter(List<PieCharValue> data) {
		super(12, data);
	}

	@Override
	public String getLabel(int index) {
		return getItem(index).getLabel();
	}

	@Override
	public float getValue(int index) {
		return getItem(index).getValue();
	}

	@Override
	public int getColor(int index) {
		return getItem(index).getColor();
	}
	
	@Override
	public com.github.mikephil.charting_old.formatter.ValueFormatter getValueFormatter() {
		return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
				// Uses dataDeal, not the dataDealWan used for the bar chart's left axis.
				return MiguDataUtil.dataDeal(value);
			}
		};
	}
	
	@Override
	public com.github.mikephil.charting_old.formatter.StringFormatter getLabelFormatter() {
		// No label formatter is supplied for the slices.
		return null;
	}

}
