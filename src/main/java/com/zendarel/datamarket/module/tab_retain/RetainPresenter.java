/*
 * Builds GET URLs for the filter groups and the chart data and relays the HttpUtil callbacks to
 * the IRetainView. Failure and error both reach the view's failure method, and no network reaches
 * OnNoNetWork. A token re-fetch repeats the same request with the same arguments. The
 * four-argument OnGetChartData adds date and dateTag to the caller's map and delegates to the
 * two-argument one, which appends every map entry to the URL.
 */
package com.zendarel.datamarket.module.tab_retain;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.BasePresenter;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

import java.util.List;
import java.util.Map;

/**
 * 留存分析
 */

public class RetainPresenter extends BasePresenter {
    private Context mContext;
    private IRetainView<List<ChartBean>> mView;

    /**
     * A raw IRetainView is stored into the generic field, so its type argument is not checked
     * here.
     */
    public RetainPresenter(Context context, IRetainView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * 获取筛选器数据
     *
     * @param dataType
     */
    public void getFilterData(final int dataType, final boolean isTrend, final boolean dateTag) {
        // The URL is the dimension base plus dataType, then isTrend, then dateTag 0 for day or 1
        // for month. For example, trend view in month mode appends 216&isTrend=true&dateTag=1.
        String demensionUrl = HttpApi.getInstance().getDemensionUrl() + dataType;
        demensionUrl += "&isTrend=" + isTrend;
        if (dateTag) {
            demensionUrl += "&dateTag=0";
        } else {
            demensionUrl += "&dateTag=1";
        }
        HttpUtil.getInstance().get(mContext, demensionUrl, new TypeToken<List<FilterGroupBean>>() {
        }.getType(), new GetServerDataCallBack<List<FilterGroupBean>>() {
            @Override
            public void getDataSuccess(List<FilterGroupBean> data) {
                mView.OnGetFilterDataSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                mView.OnGetFilterDataFail(message);
            }

            @Override
            public void onError(String error) {
                mView.OnGetFilterDataFail(error);
            }

            @Override
            public void onReGetToken() {
                // The request is re-issued with the same arguments after a token callback.
                getFilterData(dataType, isTrend, dateTag);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });

    }

    @Override
    public void OnGetChartData(final int type, final Map<String, String> params) {
        String chartDataUrl = HttpApi.getInstance().getChartDataUrl() + type;
        // Each entry is appended as &key=value in the map's iteration order; a null or empty map
        // adds nothing after the type.
        if (params != null && !params.keySet().isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                chartDataUrl += "&" + key + "=" + value;
            }
        }
        HttpUtil.getInstance().get(mContext, chartDataUrl, new TypeToken<List<ChartBean>>() {
        }.getType(), new GetServerDataCallBack<List<ChartBean>>() {
            @Override
            public void getDataSuccess(List<ChartBean> data) {
                mView.OnGetChartDataSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                mView.OnGetChartDataFailed(message);
            }

            @Override
            public void onError(String error) {
                mView.OnGetChartDataFailed(error);
            }

            @Override
            public void onReGetToken() {
                // The retry resends the same params map, including date and dateTag added earlier.
                OnGetChartData(type, params);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }

    public void OnGetChartData(int type, boolean isDay, String date, Map<String, String> params) {
        // The caller's map is changed in place. date is added only when non-empty, and dateTag is
        // always set, replacing any earlier value: 0 for day and 1 for month.
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        if (isDay) {
            params.put("dateTag", "0");
        } else {
            params.put("dateTag", "1");
        }
        OnGetChartData(type, params);
    }
}
