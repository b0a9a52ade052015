/*
 * Offers two OperaRepository fetches sharing the held lifecycle: business systems with no
 * arguments, and usage rates for a pair of strings.
 */
package cn.zendarel.garnet_data.mvp.opera.request;

import cn.zendarel.garnet_data.opera.OperaRepository;

import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.frame.lifecycle.LifecycleSubject;

import rx.Subscriber;

public class OperaPairRequest extends LifecycleHolder {

    public OperaPairRequest(LifecycleSubject lifecycle) {
        super(lifecycle);
    }

    /**
     * Despite the parameter name, it is a Subscriber that receives the fetchBizSystems result.
     */
    public void requestSimpleAlt(Subscriber simpleId) {
        OperaRepository.getInstance()
                .fetchBizSystems(simpleId, lifecycle);
    }

    /**
     * primary and secondary reach fetchRrcUseRates in that order.
     */
    public void requestPair(Subscriber pairId, String primary, String secondary) {
        OperaRepository.getInstance()
                .fetchRrcUseRates(pairId, primary, secondary, lifecycle);
    }
}
