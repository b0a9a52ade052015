/*
 * Callbacks through which table loading reports to its view: no network, single- or double-title
 * table data with its sort string, a failure message, or the fetched filter groups.
 */
package com.zendarel.datamarket.fixtable;

import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.fixtable.fixtablebean.DoubleTitleTableBean;
import com.zendarel.datamarket.fixtable.fixtablebean.SingleTitleTableBean;

import java.util.List;

public interface ITableChartView {

    void OnNoNetWork();

    void OnDoubleTableDataGetSuccess(DoubleTitleTableBean bean, String sort);

    void OnSingleTableDataGetSuccess(SingleTitleTableBean bean, String sort);

    void OnTableDataGetFailed(String errorMsg);



    void OnGetFilterDataSuccess(List<FilterGroupBean> beans);
}
