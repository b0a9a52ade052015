/*
 * Callbacks through which a banner detail screen receives client figures, chart series, filter
 * groups, failure messages and a no-network signal.
 */
package com.zendarel.datamarket.module.tab_main;

import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.chartbean.ChartBean;

import java.util.List;

/**
 * Callbacks from BannerDetailPresenter. OnGetDataFailed is reached from the filter and chart requests.
 */
public interface IBannerDetailView {
    public void OnNoNetWork();
    /**
     * Receives null when the client-figures request fails or errors.
     */
    public void OnGetBannerDataSuccess(ClientGroupDataBean clientBeans);
    public void OnGetBannerChartDataSuccess(List<ChartBean> list);
    public void OnGetFilterChartDataSuccess(List<FilterGroupBean> list);
    public void OnGetDataFailed(String msg);
}
