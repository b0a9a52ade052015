/*
 * Requests the main page data and passes the outcome to an ITabMainView. The day or month flag
 * becomes the dateTag query value: true gives 0 and false gives 1. HttpUtil parses the response
 * into a TabMainBean. Both failure and error go to OnGetDataFailed, no network goes to
 * OnNoNetWork, and a token renewal repeats the same request.
 */
package com.zendarel.datamarket.module.tab_main;

import android.content.Context;

import com.zendarel.datamarket.bean.TabMainBean;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

public class TabMainPresenter {

    private Context mContext;

    private ITabMainView mView;

    public TabMainPresenter(Context mContext,ITabMainView mView) {
        this.mContext=mContext;
        this.mView=mView;
    }

    /**
     * 获取首页数据
     * @param isDayStatus 是否是日数据
     */
    public void getMainPageData(final boolean isDayStatus) {
        // "?" is appended directly, so this base URL must not already carry a query string.
        String url=HttpApi.getInstance().getMainDataUrl();
        if(isDayStatus){
            url=url+"?dateTag=0";
        }else {
            url=url+"?dateTag=1";
        }
        HttpUtil.getInstance().get(mContext, url, TabMainBean.class, new GetServerDataCallBack<TabMainBean>() {
            @Override
            public void getDataSuccess(TabMainBean tabMainBean) {
                mView.OnGetDataSuccess(tabMainBean);
            }

            @Override
            public void onFailure(String msg) {
                mView.OnGetDataFailed(msg);
            }

            @Override
            public void onError(String error) {
                mView.OnGetDataFailed(error);
            }

            @Override
            public void onReGetToken() {
                // The retry keeps the same day or month flag, and nothing here limits how many
                // times it repeats.
                getMainPageData(isDayStatus);
            }

            @Override
            public void onNoNetWork() {
                mView.OnNoNetWork();
            }
        });
    }
}
