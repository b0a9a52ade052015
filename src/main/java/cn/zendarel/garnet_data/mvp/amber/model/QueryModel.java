/*
 * Model for the data queries behind the detail screens. It asks the shared ApiService for filter
 * summary data and for the general list, passing the caller's Subscriber and the inherited
 * lifecycle, under the tags "queryInfo" and "generals".
 */
package cn.zendarel.garnet_data.mvp.amber.model;

import cn.zendarel.garnet_data.network.api.ApiService;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;

import rx.Subscriber;

public class QueryModel extends LifecycleHolder {

    public QueryModel(LifecycleSubject lifecycle) {
        super(lifecycle);
    }

    /**
     * 查询数据概要信息
     *
     * @param subscriber 回调
     */
    public void queryInfo(Subscriber subscriber) {
        ApiService.getInstance().queryInfo(subscriber, "queryInfo", lifecycle);
    }

    /**
     * 查询概要数据(列表数据)
     *
     * @param subscriber    回调
     * @param appinfoId     查询应用id,可以多选
     */
    public void queryGenerals(Subscriber subscriber, String parent, String condition, String appinfoId, String time) {
        // The arguments are forwarded in order parent, condition, appinfoId, time;
        // DetailDataPresenter fills them with the platform id, the comma-joined company ids, the
        // comma-joined product ids and the time value.
        ApiService.getInstance().queryGenerals(subscriber, "generals", parent, condition, appinfoId, time, lifecycle);
    }
}
