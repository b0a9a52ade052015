/*
 * Turns chart values into percent text by formatting the number with a DecimalFormat and appending
 * " %". The value is not multiplied by 100, so 0.5 becomes "0.50 %".
 */
package com.zendarel.impression.utils.formatter;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 自定义的百分比转换类
 */

public class MiguPercentFormatter  implements ValueFormatter, YAxisValueFormatter {

    protected DecimalFormat mFormat;

    public MiguPercentFormatter() {
        // 自定义的百分比转换的model
        mFormat = new DecimalFormat("###,###,##0.00");
    }

    /**
     * 引入别的Formatter,复用
     * @param format
     */
    public MiguPercentFormatter(DecimalFormat format) {
        // Keeps the given DecimalFormat instance itself, so later changes to it alter this
        // formatter's output.
        this.mFormat = format;
    }

    /**
     * 为每一个entry的y value设置formatted value 的回调函数
     * @param value
     * @param entry
     * @param dataSetIndex
     * @param viewPortHandler
     * @return
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, YAxis axis) {
        return mFormat.format(value) + " %";
    }
}
