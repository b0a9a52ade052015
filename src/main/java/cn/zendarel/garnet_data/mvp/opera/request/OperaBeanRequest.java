/*
 * Wraps two OperaRepository fetches, server details by page and equipment details by request
 * object, each passing the lifecycle held by LifecycleHolder.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;
import cn.zendarel.garnet_data.bean.opera.OperRequest;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class OperaBeanRequest extends LifecycleHolder {
    public OperaBeanRequest(LifecycleSubject lifecycle) {
        super(lifecycle);
    }

    /**
     * The subscriber and keys go to fetchServerDetails together with the lifecycle given to the
     * constructor.
     */
    public void requestWithPage(Subscriber request, String appKey, String serviceKey, int pageId) {
        OperaRepository.getInstance()
                .fetchServerDetails(request, appKey, serviceKey, pageId, lifecycle);
    }

    /**
     * Passes the whole OperRequest object to fetchServerEquipmentDetail.
     */
    public void requestWithBean(Subscriber request, OperRequest requestId) {
        OperaRepository.getInstance()
                .fetchServerEquipmentDetail(request, requestId, lifecycle);
    }
}
