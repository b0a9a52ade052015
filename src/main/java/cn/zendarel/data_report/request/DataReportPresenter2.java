/*
 * A thin entry point that forwards each data-report request to the DataReportHttp singleton
 * together with the inherited lifecycle field, so callers pass only parameters and a subscriber.
 * The two read calls require a ResultSubscriber, which unwraps the server result, while
 * saveLearnHistory accepts any Subscriber.
 */
package cn.zendarel.data_report.request;

import cn.zendarel.data_report.bean.request.DataReportUploadRequest;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;

import java.util.Map;

import rx.Subscriber;

public class DataReportPresenter2 extends LifecycleHolder {

    public DataReportPresenter2(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }
    public void getHomePageReports(String account, ResultSubscriber subscriber) {
        DataReportHttp.getInstance().getHomePageReports(account, subscriber, lifecycle);
    }
    public void getReportInfo(Map<String, String> params, ResultSubscriber subscriber) {
        DataReportHttp.getInstance().getReportInfo(params, subscriber, lifecycle);
    }
    public void saveLearnHistory(DataReportUploadRequest params, Subscriber subscriber) {
        DataReportHttp.getInstance().saveLearnHistory(params, subscriber, lifecycle);
    }
}
