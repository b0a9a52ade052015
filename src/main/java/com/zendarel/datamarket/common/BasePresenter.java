/*
 * Base for presenters; subclasses implement one chart-data request per time-count type.
 */
package com.zendarel.datamarket.common;

import java.util.Map;

public abstract class BasePresenter {

    public abstract void OnGetChartData(int aTimerCountType, Map<String, String> aTimerCountMap);

}
