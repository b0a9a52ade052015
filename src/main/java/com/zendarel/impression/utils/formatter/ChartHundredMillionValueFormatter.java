package com.zendarel.impression.utils.formatter;

import com.github.mikephil.charting_old.c.g;
import com.github.mikephil.charting_old.d.h;
import com.github.mikephil.charting_old.d.j;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.utils.MiguDataUtil;

/**
 * 亿的格式化
 */

public class ChartHundredMillionValueFormatter implements h, j {

    /**
     * Values and axis labels both go through dataDealHundredMillion, so they always match.
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.j.h viewPortHandler) {
        return MiguDataUtil.dataDealHundredMillion(value);
    }

    @Override
    public String getFormattedValue(float value, g axis) {
        return MiguDataUtil.dataDealHundredMillion(value);
    }
}
