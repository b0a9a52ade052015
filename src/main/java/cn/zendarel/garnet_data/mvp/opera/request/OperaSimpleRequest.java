/*
 * Forwards a parameterless index-data fetch to OperaRepository, passing the held lifecycle.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class OperaSimpleRequest extends LifecycleHolder {

    public OperaSimpleRequest(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }

    /**
     * Only the subscriber is supplied; fetchIndexData takes no other input.
     */
    public void requestSimple(Subscriber subscriber) {
        OperaRepository.getInstance()
                .fetchIndexData(subscriber, lifecycle);
    }
}
