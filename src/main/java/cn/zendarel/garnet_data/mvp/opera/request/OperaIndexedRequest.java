/*
 * Forwards an equipment fetch keyed by a server key and an int resource to OperaRepository,
 * passing the held lifecycle.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class OperaIndexedRequest extends LifecycleHolder {
    public OperaIndexedRequest(LifecycleSubject subject) {
        super(subject);
    }

    /**
     * resource goes unchanged to fetchServerEquipments.
     */
    public void requestByIndex(Subscriber subscriber, String serverKey, int resource) {
        OperaRepository.getInstance()
                .fetchServerEquipments(subscriber, serverKey, resource, lifecycle);
    }
}
