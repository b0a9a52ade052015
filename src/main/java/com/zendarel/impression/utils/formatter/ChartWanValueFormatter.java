/*
 * Formats chart entry values and Y-axis labels through MiguDataUtil.dataDeal, so both share one
 * text form.
 */
package com.zendarel.impression.utils.formatter;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.utils.ViewPortHandler;
import com.zendarel.impression.utils.MiguDataUtil;

/**
 * 万的格式化
 */

public class ChartWanValueFormatter implements ValueFormatter, YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return MiguDataUtil.dataDeal(value);
    }

    /**
     * The axis argument is not consulted; only the value decides the label.
     */
    @Override
    public String getFormattedValue(float value, YAxis axis) {
        return MiguDataUtil.dataDeal(value);
    }
}
