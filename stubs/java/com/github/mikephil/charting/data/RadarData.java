package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): the point sets of a radar chart.
 */
public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(RadarDataSet dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }
}
