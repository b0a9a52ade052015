/*
 * Forwards a single string parameter to OperaRepository's alert-distribution fetch along with the
 * held lifecycle.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class OperaNameRequest extends LifecycleHolder {

    public OperaNameRequest(LifecycleSubject subject) {
        super(subject);
    }

    /**
     * param is passed through to fetchAlertDistribution unchanged.
     */
    public void requestByName(Subscriber consumer, String param) {
        OperaRepository.getInstance().fetchAlertDistribution(consumer,
                param,
                lifecycle);
    }
}
