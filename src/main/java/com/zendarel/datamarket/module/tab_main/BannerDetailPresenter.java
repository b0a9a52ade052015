/*
 * Fetches three kinds of data for one banner (its client figures, its filter groups and its chart
 * series) through HttpUtil and passes each result to the IBannerDetailView given at construction.
 * The banner and filter URLs get a type code and a dateTag of 0 in day mode or 1 otherwise. The
 * chart URL gets the numeric type and the pairs of a parameter map. A token-refresh callback
 * reissues the same request with the same arguments. Banner-figure failures reach the view as a
 * null bean, while filter and chart failures arrive as a message.
 */
package com.zendarel.datamarket.module.tab_main;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.common.BasePresenter;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class BannerDetailPresenter extends BasePresenter {

    /**
     * Passed to every HttpUtil request this presenter makes.
     */
    private Context mContext;
    private IBannerDetailView mView;

    public BannerDetailPresenter(Context context, IBannerDetailView view) {
        this.mContext = context;
        this.mView = view;

    }

    /**
     * isDayStatus picks dateTag 0 or 1, and type picks the three-digit code appended to the base
     * banner URL.
     */
    public void getBannerData(final boolean isDayStatus, int type) {
        String bannerUrl = HttpApi.getInstance().getBannerDataUrl();
        // A type matching none of the four constants leaves the base URL without a code. For
        // example, DM_BANNER_RETAIN in day mode gives base + "203" + "&dateTag=0".
        if(type == Constant.DM_BANNER_ADD_NEW){
            bannerUrl = bannerUrl + "201";
        }else if(type == Constant.DM_BANNER_ACTIVE){
            bannerUrl = bannerUrl + "202";
        }else  if (type == Constant.DM_BANNER_RETAIN){
            bannerUrl = bannerUrl + "203";
        }else  if (type == Constant.DM_BANNER_INCOME){
            bannerUrl = bannerUrl + "204";
        }
        String url;
        if (isDayStatus) {
            url = bannerUrl + "&dateTag=0";
        } else {
            url = bannerUrl + "&dateTag=1";
        }
        HttpUtil.getInstance().get(mContext, url, ClientGroupDataBean.class, new GetServerDataCallBack<ClientGroupDataBean>() {
            @Override
            public void getDataSuccess(ClientGroupDataBean clientGroupDataBean) {
                mView.OnGetBannerDataSuccess(clientGroupDataBean);
            }

            @Override
            public void onFailure(String msg) {
                // No client data: the view hides the old figures, and the chart stays.
                mView.OnGetBannerDataSuccess(null);
            }

            @Override
            public void onError(String error) {
                // As on failure, an error is reported as a null bean rather than through
                // OnGetDataFailed.
                mView.OnGetBannerDataSuccess(null);
            }

            @Override
            public void onReGetToken() {
                // Calls this method again with the captured isDayStatus and type, so the rebuilt
                // URL matches the first request.
                getBannerData(isDayStatus, type);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }

    /**
     * Builds its URL the same way as getBannerData, on the dimension base URL, and decodes a list
     * of filter groups.
     */
    public void getFilterData(final boolean isDayStatus, int type) {
        String url = HttpApi.getInstance().getDemensionUrl();
        if(type == Constant.DM_BANNER_ADD_NEW){
            url = url + "201";
        }else if(type == Constant.DM_BANNER_ACTIVE){
            url = url + "202";
        }else if (type == Constant.DM_BANNER_RETAIN){
            url = url + "203";
        }else if (type == Constant.DM_BANNER_INCOME){
            url = url + "204";
        }

        if (isDayStatus) {
            url = url + "&dateTag=0";
        } else {
            url = url + "&dateTag=1";
        }
        // The TypeToken subclass keeps the generic List<FilterGroupBean> type at runtime, so the
        // JSON array is decoded into FilterGroupBean elements.
        Type listtype = new TypeToken<List<FilterGroupBean>>() {
        }.getType();
        HttpUtil.getInstance().get(mContext, url, listtype, new GetServerDataCallBack<List<FilterGroupBean>>() {
            @Override
            public void getDataSuccess(List<FilterGroupBean> list) {
                mView.OnGetFilterChartDataSuccess(list);
            }

            @Override
            public void onFailure(String s) {
                mView.OnGetDataFailed(s);
            }

            @Override
            public void onError(String s) {
                mView.OnGetDataFailed(s);
            }

            @Override
            public void onReGetToken() {
                getFilterData(isDayStatus, type);

            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }

    @Override
    public void OnGetChartData(int type, Map<String, String> paramMap) {
        // The chart type is appended as a plain number, with no code mapping.
        String url = HttpApi.getInstance().getChartDataUrl() + type;
        // A null or empty map leaves only the type on the URL. Otherwise each entry adds
        // "&key=value" in the map's iteration order. For example, type 5 with {dateFlag=2} gives
        // base + "5&dateFlag=2".
        if (paramMap != null && !paramMap.keySet().isEmpty()) {
            for (Map.Entry<String, String> entryParam : paramMap.entrySet()) {
                url += "&" + entryParam.getKey() + "=" + entryParam.getValue();
            }
        }
        Type listtype = new TypeToken<List<ChartBean>>() {
        }.getType();
        HttpUtil.getInstance().get(mContext, url, listtype, new GetServerDataCallBack<List<ChartBean>>() {
            @Override
            public void getDataSuccess(List<ChartBean> list) {
                mView.OnGetBannerChartDataSuccess(list);
            }

            @Override
            public void onFailure(String msg) {
                // The filter and chart requests both pass failures on to the view.
                mView.OnGetDataFailed(msg);

            }

            @Override
            public void onError(String error) {
                mView.OnGetDataFailed(error);
            }


            @Override
            public void onReGetToken() {
                // Retries with the same type and parameter map.
                OnGetChartData(type, paramMap);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });

    }
}
