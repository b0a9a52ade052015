/*
 * Forwards each data request to the shared ReportClient instance, passing the caller's subscriber
 * and the inherited lifecycle field, so that results come back through the subscriber. The methods
 * differ only in which ReportClient fetch they call and with which parameters; none of them reads
 * or changes the data.
 */
package cn.zendarel.data_month_port.mvp.model;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;

import cn.zendarel.data_month_port.api.HttpResultSubscriber;
import cn.zendarel.data_month_port.api.ReportClient;

import rx.Subscriber;

/**
 * Presenter
 */

public class DataPresenter extends LifecycleHolder {

    public DataPresenter(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }

    /**
     * Two overloads: this one takes a tab index and calendar string for video guides, the next a
     * page, date and province id for province data.
     */
    public void fetchData(int tabIndex, String calendarString, HttpResultSubscriber subscriber) {
        ReportClient.getInstance().fetchVideoGuides(tabIndex, calendarString, subscriber, lifecycle);
    }

    public void fetchData(int page, String date, String provinceId, HttpResultSubscriber
            subscriber) {
        ReportClient.getInstance().fetchProvinceData(page, date, provinceId, subscriber,
                lifecycle);
    }

    /**
     * Takes no query parameters; it only fetches the available dates.
     */
    public void subscribe(Subscriber subscriber) {
        ReportClient.getInstance().fetchDates(subscriber, lifecycle);
    }

    public void subscribeRequest(String requestUrl, Subscriber subscriber) {
        ReportClient.getInstance().fetchTargetData(requestUrl, subscriber, lifecycle);
    }

    public void subscribeChart(String requestUrl, Subscriber subscriber) {
        ReportClient.getInstance().fetchActiveIncrease(requestUrl, subscriber, lifecycle);
    }

    public void subscribeList(String requestUrl, Subscriber subscriber) {
        ReportClient.getInstance().fetchMemberData(requestUrl, subscriber, lifecycle);
    }

}
