/*
 * Formats chart numbers through one DecimalFormat, used for both data value labels and Y-axis
 * labels. Both methods ignore every argument except the value.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Used for formatting float values.
 * 
 */
public class FloatFormatter implements ValueFormatter, YAxisValueFormatter {

    protected DecimalFormat mFormat;

    public FloatFormatter() {
        // The default pattern groups thousands and keeps exactly one decimal, so 1234.56 becomes
        // "1,234.6" under the default locale's symbols.
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public FloatFormatter(DecimalFormat format) {
        mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
            ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
