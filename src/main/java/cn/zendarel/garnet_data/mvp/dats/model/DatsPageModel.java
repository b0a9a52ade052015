package cn.zendarel.garnet_data.mvp.dats.model;

import cn.zendarel.garnet_data.dats.DatsRepository;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;

import rx.Subscriber;

/**
 * DatsPageModel
 **/
public class DatsPageModel extends LifecycleHolder {

    /**
     * DatsPageModel
     *
     * @param lifecycleSubject LifecycleSubject
     */
    public DatsPageModel(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }

    /**
     * fetchDatsPage
     *
     * @param filter
     * @param filterParent
     * @param filterChild
     * @param subscriber   l
     */
    public void fetchDatsPage(int filter,
                              String filterParent,
                              String filterChild,
                              l subscriber) {
        // Arguments are reordered into the repository's order, subscriber first. The holder's
        // lifecycle goes with the request.
        DatsRepository.getInstance().fetchProductInfos(subscriber, filter, filterParent, filterChild, this.lifecycle);
    }
}
