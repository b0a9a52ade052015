/*
 * Forwards a compare request with a resource code and SQL text to OperaRepository's week-report
 * fetch, tied to the held lifecycle.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class OperaCompareRequest extends LifecycleHolder {

    public OperaCompareRequest(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }

    /**
     * Both strings go to fetchWeekReports as given, with no checks.
     */
    public void requestCompare(Subscriber subscriber, String rescode, String sql) {
        OperaRepository.getInstance()
                .fetchWeekReports(subscriber, rescode, sql, lifecycle);
    }
}
