/*
 * Sends the income screen's HTTP GET requests and passes each outcome to the view. Filter groups
 * come from the dimension URL with the chart type and trend flag appended. Chart data comes from
 * the chart URL with the type and every parameter appended as &key=value. Success goes to the
 * view's success callback, and both failure and error go to its fail callback; a token refresh
 * repeats the same request, and no network goes to OnNoNetWork.
 */
package com.zendarel.datamarket.module.tab_income;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.BasePresenter;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：收入
 */

public class IncomePresenter extends BasePresenter {

    /**
     * The view is set once in the constructor and receives every request's callbacks.
     */
    private IIncomeView<List<ChartBean>> mView;
    private Context mContext;
    public IncomePresenter(Context context,IIncomeView view) {
        mContext=context;
        mView=view;
    }

    public  void getFilterData(final int type, final boolean isTrend){
        // The type follows the base URL directly, so type 222 with isTrend false gives the base
        // URL plus "222&isTrend=false".
        String url = HttpApi.getInstance().getDemensionUrl() + type;
        url = url+"&isTrend="+isTrend;
        Type type1 = new TypeToken<List<FilterGroupBean>>() {}.getType();
        HttpUtil.getInstance().get(mContext, url, type1, new GetServerDataCallBack<List<FilterGroupBean>>() {

            @Override
            public void getDataSuccess(List<FilterGroupBean> list) {
                mView.OnGetFilterDataSuccess(list);
            }

            @Override
            public void onFailure(String errorCode) {
                mView.OnGetFilterDataFail(errorCode);
            }

            @Override
            public void onError(String message) {
                mView.OnGetFilterDataFail(message);
            }

            @Override
            public void onReGetToken() {
                // After a token refresh the same request is sent again with the same arguments;
                // nothing here limits the number of repeats.
                getFilterData(type,isTrend);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }

    @Override
    public void OnGetChartData(final int type, final Map<String,String> params) {
        String url=HttpApi.getInstance().getChartDataUrl() + type;
        // A null or empty map leaves the URL as base plus type. Otherwise the pairs are appended
        // as they are, in the map's own iteration order.
        if(params!=null&&!params.keySet().isEmpty()){
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                url=url+"&"+key+"="+val;
            }
        }
        Type type1 = new TypeToken<List<ChartBean>>() {}.getType();
        HttpUtil.getInstance().get(mContext, url, type1, new GetServerDataCallBack<List<ChartBean>>() {

            @Override
            public void getDataSuccess(List<ChartBean> list) {
                mView.OnGetChartDataSuccess(list);
            }

            @Override
            public void onFailure(String errorCode) {
                mView.OnGetChartDataFailed(errorCode);
            }

            @Override
            public void onError(String message) {
                mView.OnGetChartDataFailed(message);
            }

            @Override
            public void onReGetToken() {
                // The repeat reuses the same params map, including any date added by the overload
                // below.
                OnGetChartData(type,params);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }

    public void OnGetChartData(final int type, String date, final Map<String,String> params) {
        // A non-empty date is put into the caller's map as "date" before it is sent; a null or
        // empty date adds no key, as trend requests rely on.
        if(!TextUtils.isEmpty(date)) {
            params.put("date",date);
        }
        OnGetChartData(type,params);
    }
}
