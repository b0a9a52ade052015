/*
 * Model that starts the index query through the shared ApiService instance, tagging it "index" and
 * passing the lifecycle held by LifecycleHolder.
 */
package cn.zendarel.garnet_data.mvp.amber.model;

import cn.zendarel.garnet_data.network.api.ApiService;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;

import rx.Subscriber;

public class IndexModel extends LifecycleHolder {
    public IndexModel(LifecycleSubject lifecycle) {
        super(lifecycle);
    }

    public void queryIndex(Subscriber subscriber) {
        ApiService.getInstance().queryIndex(subscriber, "index", lifecycle);
    }
}
