/*
 * Builds chart-data requests and passes their outcome to an IFullScreenView. The convenience
 * overload turns mode, trend flag, date type and filter text into query parameters. The overridden
 * overload appends the chart id and those parameters to the chart-data URL and issues a GET
 * through HttpUtil, with a Gson type for List<ChartBean>.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.BasePresenter;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullScreenPresenter extends BasePresenter{
    private IFullScreenView<List<ChartBean>> mView;

    private Context mContext;
    public FullScreenPresenter(Context context,IFullScreenView<List<ChartBean>> chart){
        mContext = context;
        mView = chart;
    }

    public void OnGetChartData(int chartIndex, boolean isDay, boolean isTrend, int filterType, String extInfoParam){
        // dateTag is "0" for day and "1" for month; isTrend and dateFlag are sent as text, so
        // isTrend true with filterType 5 gives isTrend=true and dateFlag=5.
        Map<String, String> mMap = new HashMap<>();
        if (isDay){
            mMap.put("dateTag","0");
        }else{
            mMap.put("dateTag","1");
        }
        mMap.put("isTrend",isTrend+"");
        mMap.put("dateFlag",""+filterType);
        mMap.put("extFilter",extInfoParam);
        OnGetChartData(chartIndex,mMap);
    }

    @Override
    public void OnGetChartData(final int chartIndex, final Map<String, String> mMap) {
        String url = HttpApi.getInstance().getChartDataUrl();
        url += chartIndex;
        if (mMap != null && !mMap.keySet().isEmpty()){
            // HashMap iteration order is unspecified, so the parameters may appear in any order
            // after the id; keys and values are appended as given.
            for (Map.Entry<String, String> entry : mMap.entrySet()) {
                url+="&" + entry.getKey()+"=" + entry.getValue();
            }
        }
        Type type = new TypeToken<List<ChartBean>>(){}.getType();
        HttpUtil.getInstance().get(mContext, url, type, new GetServerDataCallBack<List<ChartBean>>() {
            @Override
            public void getDataSuccess(List<ChartBean> data) {
                mView.OnGetChartDataSuccess(data);

            }

            @Override
            public void onFailure(String msg) {
                mView.OnGetChartDataFailed(msg);
            }

            @Override
            public void onError(String msg) {
                mView.OnGetChartDataFailed(msg);
            }

            @Override
            public void onReGetToken() {
                OnGetChartData(chartIndex, mMap);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }
}
