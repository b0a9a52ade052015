/*
 * Forwards a paged server-type fetch to OperaRepository, passing offset and limit through with the
 * held lifecycle.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class OperaPagedRequest extends LifecycleHolder {

    public OperaPagedRequest(LifecycleSubject subject) {
        super(subject);
    }

    /**
     * offset and limit go to fetchServerTypes as given, with no range checks.
     */
    public void requestPaged(Subscriber receiver, String serverKey, String serverValue, int offset, int limit) {
        OperaRepository.getInstance()
                .fetchServerTypes(receiver, serverKey, serverValue, offset, limit, lifecycle);
    }
}
