/*
 * Builds the request URLs for the add-new tab and passes results to an IAddNewView. Each request
 * appends the chart type to a base URL from HttpApi, adds query pairs, and gives HttpUtil a target
 * type for parsing. Success, failure and no-network callbacks map onto view methods, and
 * onReGetToken reissues the same request with the same arguments.
 */
package com.zendarel.datamarket.module.tab_addnew;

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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddNewPresenter extends BasePresenter {

    private Context mContext;
    private IAddNewView<List<ChartBean>> mView;

    /**
     * The view is accepted as a raw IAddNewView and stored in the typed field without a check.
     */
    public AddNewPresenter(Context context, IAddNewView view) {
        mContext = context;
        mView = view;
    }

    public void getFilterData(final int type, final boolean isTrend, final boolean isDay) {
        // For type 209, trend off, day granularity, the URL becomes base +
        // "209&isTrend=false&dateTag=0".
        String url = HttpApi.getInstance().getDemensionUrl() + type;
        url = url + "&isTrend=" + isTrend;
        if (isDay) {
            url = url + "&dateTag=" + 0;
        } else {
            url = url + "&dateTag=" + 1;
        }

        // The anonymous TypeToken subclass keeps the generic List<FilterGroupBean> type for
        // parsing.
        HttpUtil.getInstance().get(mContext, url, new TypeToken<List<FilterGroupBean>>(){}.getType(),
                new GetServerDataCallBack<List<FilterGroupBean>>() {
            @Override
            public void getDataSuccess(List<FilterGroupBean> dataBean) {
                mView.OnGetFilterDataSuccess(dataBean);
            }

            @Override
            public void onFailure(String errorMsg) {
                mView.OnGetFilterDataFail(errorMsg);
            }

            @Override
            public void onError(String errorMsg) {
                mView.OnGetFilterDataFail(errorMsg);
            }

            @Override
            public void onReGetToken() {
                getFilterData(type, isTrend, isDay);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }

    public void getClientData(final int type, final boolean isDay) {
        String url = HttpApi.getInstance().getBannerDataUrl() + type;
        if (isDay) {
            url = url + "&dateTag=" + 0;
        } else {
            url = url + "&dateTag=" + 1;
        }

        // The plain class is enough as the target because the response is not a generic type.
        HttpUtil.getInstance().get(mContext, url, ClientGroupDataBean.class, new GetServerDataCallBack<ClientGroupDataBean>() {
            @Override
            public void getDataSuccess(ClientGroupDataBean dataBean) {
                mView.OnGetClientDetailDataSuccess(dataBean);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onReGetToken() {
                getClientData(type, isDay);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }

    @Override
    public void OnGetChartData(final int type, final Map<String, String> filters) {
        String url = HttpApi.getInstance().getChartDataUrl() + type;

        if (filters != null && !filters.keySet().isEmpty()) {
            Map.Entry<String, String> entry;
            for (Iterator<Map.Entry<String, String>> it = filters.entrySet().iterator(); it.hasNext();) {
                entry = it.next();
                url = url + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }

        HttpUtil.getInstance().get(mContext, url, 
                new TypeToken<List<ChartBean>>(){}.getType(),
                new GetServerDataCallBack<List<ChartBean>>() {
            @Override
            public void getDataSuccess(List<ChartBean> dataBean) {
                mView.OnGetChartDataSuccess(dataBean);
            }

            @Override
            public void onFailure(String errorMsg) {
                mView.OnGetChartDataFailed(errorMsg);
            }

            @Override
            public void onError(String errorMsg) {
                mView.OnGetChartDataFailed(errorMsg);
            }

            @Override
            public void onReGetToken() {
                // The retry reuses the same map, including the date and dateTag already added.
                OnGetChartData(type, filters);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }
    

    public void OnGetChartData(final int type, final boolean isDay,
                               final String date, Map<String, String> filters) {
        // Adds the date only when it is non-empty and always adds dateTag "0" for day or "1" for
        // month, writing into the caller's map before delegating.
        if (!TextUtils.isEmpty(date)) {
            filters.put("date", date);
        }
        if (isDay) {
            filters.put("dateTag", "0");
        } else {
            filters.put("dateTag", "1");
        }
        OnGetChartData(type, filters);
    }
}
