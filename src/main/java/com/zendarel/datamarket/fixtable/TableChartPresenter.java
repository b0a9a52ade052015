/*
 * Builds request URLs for one chart type's filter groups and table data, fetches them with
 * HttpUtil, and reports back through ITableChartView. A table response is decoded by its group
 * number: "1" becomes a single-title table and "2" a double-title table, while anything else, a
 * null response, a failure or no network becomes OnTableDataGetFailed. A filter request reports
 * only success and no network. A token refresh on either request repeats the same call with the
 * same arguments.
 */
package com.zendarel.datamarket.fixtable;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.fixtable.fixtablebean.DoubleTitleTableBean;
import com.zendarel.datamarket.fixtable.fixtablebean.SingleTitleTableBean;
import com.zendarel.datamarket.fixtable.fixtablebean.TableJsonBean;
import com.zendarel.datamarket.http.GetServerDataCallBack;
import com.zendarel.datamarket.http.HttpApi;
import com.zendarel.datamarket.http.HttpUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableChartPresenter {
    private Context mContext;
    private ITableChartView mView;

    public TableChartPresenter(Context mContext, ITableChartView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * The type is appended directly to the base URL and each flag starts with "&": for type 211,
     * month mode and KPI on, the URL ends in "211&dateTag=1&isKpi=true".
     */
    public void getFilterData(final int type, final boolean isDay, final boolean isKpi) {
        String url = HttpApi.getInstance().getDemensionUrl() + type;
        if (isDay) {
            url = url + "&dateTag=0";
        } else {
            url = url + "&dateTag=1";
        }

        url = url +"&isKpi=" + isKpi;

        HttpUtil.getInstance().get(mContext, url, new TypeToken<List<FilterGroupBean>>() {
            }.getType(),
                new GetServerDataCallBack<List<FilterGroupBean>>() {
                    @Override
                    public void getDataSuccess(List<FilterGroupBean> data) {
                        mView.OnGetFilterDataSuccess(data);
                    }

                    // Filter failures and errors do not reach the view, so the filter bar keeps
                    // its old groups.
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onReGetToken() {
                        // Each token refresh sends a new request with the same type, mode and KPI
                        // flag.
                        getFilterData(type, isDay, isKpi);
                    }

                    @Override
                    public void onNoNetWork() {
                        mView.OnNoNetWork();
                    }
                });
    }

    public void getTableChartData(final int type, final Map<String, String> map) {
        String url = HttpApi.getInstance().getTableDataUrl() + type;

        // A null or empty map adds no parameters; otherwise each entry becomes "&key=value" in the
        // map's iteration order.
        if (map != null && !map.keySet().isEmpty()) {
            Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                url = url + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }

        HttpUtil.getInstance().get(mContext, url, TableJsonBean.class,
                new GetServerDataCallBack<TableJsonBean>() {
                    @Override
                    public void getDataSuccess(TableJsonBean data) {
                        if (data != null) {
                            // The group number picks which bean the data string is parsed into
                            // with Gson.
                            if (data.getGroupNum().equals("1")) {
                                Gson gson = new Gson();
                                SingleTitleTableBean tableBean = gson.fromJson(data.getData(), SingleTitleTableBean.class);
                                mView.OnSingleTableDataGetSuccess(tableBean, data.getDesc());
                            } else if (data.getGroupNum().equals("2")) {
                                Gson gson = new Gson();
                                DoubleTitleTableBean tableBean = gson.fromJson(data.getData(), DoubleTitleTableBean.class);
                                mView.OnDoubleTableDataGetSuccess(tableBean, data.getDesc());
                            } else mView.OnTableDataGetFailed(mContext.getResources().getString(R.string.dm_no_data_available));
                        } else {
                            mView.OnTableDataGetFailed(mContext.getResources().getString(R.string.dm_no_data_available));
                        }
                    }

                    // The server's message is passed to the view as it is.
                    @Override
                    public void onFailure(String msg) {
                        // onError and onNoNetWork report the same way.
                        mView.OnTableDataGetFailed(msg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mView.OnTableDataGetFailed(errorMsg);
                    }

                    @Override
                    public void onReGetToken() {
                        // Resends with the same map, which already holds the date and dateTag
                        // added by the four-argument overload.
                        getTableChartData(type, map);
                    }

                    @Override
                    public void onNoNetWork() {
                        // No network shows a fixed network-error string instead of a server
                        // message.
                        mView.OnTableDataGetFailed(mContext.getResources().getString(R.string.dm_net_error));
                    }
                });
    }

    /**
     * Writes date and dateTag into the caller's map itself, so selectedMap must not be null; an
     * empty date leaves out the date key but still sets dateTag.
     */
    public void getTableChartData(int chatType, boolean isDay, String date, Map<String, String> selectedMap) {
        // 加上时间参数
        if (!TextUtils.isEmpty(date)) {
            selectedMap.put("date", date);
        }

        // 加上日或月标志
        if (isDay) {
            selectedMap.put("dateTag", "0");
        } else {
            selectedMap.put("dateTag", "1");
        }
        getTableChartData(chatType, selectedMap);
    }


}
