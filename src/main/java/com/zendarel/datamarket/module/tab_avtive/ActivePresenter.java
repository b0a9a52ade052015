/*
 * Builds query URLs for the filter, header and chart endpoints, sends them through HttpUtil and
 * passes each outcome to the IActiveView. All three requests reissue themselves with the same
 * arguments on onReGetToken and report onNoNetWork to the view. Header failures and errors are
 * dropped, while filter and chart failures reach the view's fail callbacks. The four-argument
 * OnGetChartData adds date and dateTag to the caller's map and delegates to the two-argument form,
 * which appends every map entry as a query parameter.
 */
package com.zendarel.datamarket.module.tab_avtive;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.BasePresenter;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

import java.util.List;
import java.util.Map;

public class ActivePresenter extends BasePresenter {

    private Context mContext;
    private IActiveView<List<ChartBean>> mView;

    public ActivePresenter(Context context, IActiveView iView) {
        mContext = context;
        mView = iView;
    }

    /**
     * 获取筛选标题
     *
     * @param api API
     */
    public void getFilterData(final int api, final boolean isTrend, final boolean isDaySelected, final boolean isKpi) {
        // The api value is appended directly to the base URL and each later value as &key=value;
        // for a day request outside trend and KPI mode the suffix is
        // 211&isTrend=false&dateTag=0&isKpi=false.
        String url = HttpApi.getInstance().getDemensionUrl() + api;
        url = url + "&isTrend=" + isTrend;
        // dateTag is 0 for days and 1 for months, the same in every request here.
        if (isDaySelected) {
            url = url + "&dateTag=0";
        } else {
            url = url + "&dateTag=1";
        }
        url += "&isKpi=" + isKpi;
        HttpUtil.getInstance().get(mContext, url, new TypeToken<List<FilterGroupBean>>() {
                }.getType(),
                new GetServerDataCallBack<List<FilterGroupBean>>() {
                    @Override
                    public void getDataSuccess(List<FilterGroupBean> filterGroupBeen) {
                        mView.OnGetFilterDataSuccess(filterGroupBeen);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        mView.OnGetFilterDataFail(errMsg);
                    }

                    @Override
                    public void onError(String error) {
                        mView.OnGetFilterDataFail(error);
                    }

                    @Override
                    public void onReGetToken() {
                        // Retries with the same arguments; this method sets no limit on the number
                        // of retries.
                        getFilterData(api,isTrend,isDaySelected,isKpi);
                    }

                    @Override
                    public void onNoNetWork() {
                        mView.OnNoNetWork();
                    }
                });
    }

    /**
     * 获取顶部客户数据
     */
    public void getClientData(final int api, final boolean isDaySelected) {
        String url = HttpApi.getInstance().getBannerDataUrl() + api;
        if (isDaySelected) {
            url += "&dateTag=0";
        } else {
            url += "&dateTag=1";
        }
        HttpUtil.getInstance().get(mContext, url, ClientGroupDataBean.class,
                new GetServerDataCallBack<ClientGroupDataBean>() {
                    @Override
                    public void getDataSuccess(ClientGroupDataBean clientGroupDataBean) {
                        mView.OnGetClientDetailDataSuccess(clientGroupDataBean);
                    }

                    // Header failures are dropped, so the header keeps whatever it showed before.
                    @Override
                    public void onFailure(String errMsg) {
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onReGetToken() {
                        getClientData(api,isDaySelected);
                    }

                    @Override
                    public void onNoNetWork() {
                        mView.OnNoNetWork();
                    }
                });
    }

    /**
     * 加载折线图
     */
    @Override
    public void OnGetChartData(final int api, final Map<String, String> params) {
        String url = HttpApi.getInstance().getChartDataUrl() + api;
        //有筛选参数
        if (params != null && !params.keySet().isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url = url + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        HttpUtil.getInstance().get(mContext, url, new TypeToken<List<ChartBean>>() {
                }.getType(),
                new GetServerDataCallBack<List<ChartBean>>() {
                    @Override
                    public void getDataSuccess(List<ChartBean> response) {
                            mView.OnGetChartDataSuccess(response);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                            mView.OnGetChartDataFailed(errMsg);
                    }

                    @Override
                    public void onError(String error) {
                            mView.OnGetChartDataFailed(error);
                    }

                    @Override
                    public void onReGetToken() {
                        // The retry reuses the same map, which already holds date and dateTag.
                        OnGetChartData(api,params);
                    }

                    @Override
                    public void onNoNetWork() {
                        mView.OnNoNetWork();
                    }
                });
    }


    /**
     * 获取图表数据
     *
     * @param api          API
     * @param isDaySelected 天月切换标识
     * @param date         所选日月
     */
    public void OnGetChartData(int api, boolean isDaySelected, String date, Map<String, String> params) {
        // The caller's map is changed in place: for example, date "" by month adds only dateTag=1,
        // while a non-empty day adds date and dateTag=0.
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        if (isDaySelected) {
            params.put("dateTag", "0");
        } else {
            params.put("dateTag", "1");
        }
        OnGetChartData(api, params);
    }

}
