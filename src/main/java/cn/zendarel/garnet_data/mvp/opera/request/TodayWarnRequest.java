/*
 * Forwards the today-warnings fetch to OperaRepository with the held lifecycle;
 * OpenTodayWarnPresenter is its caller.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class TodayWarnRequest extends LifecycleHolder {


    public TodayWarnRequest(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }

    /**
     * The subscriber gets the fetchTodayWarnings result, which OpenTodayWarnPresenter casts to a
     * TodayWarnBean list.
     */
    public void requestTodayWarn(Subscriber subscriber) {
        OperaRepository.getInstance()
                .fetchTodayWarnings(subscriber, lifecycle);
    }
}
