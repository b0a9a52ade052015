package cn.zendarel.garnet_data.mvp.dats.model;

import cn.zendarel.garnet_data.bean.dats.request.AutoDatsRequest;
import cn.zendarel.garnet_data.dats.DatsRepository;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;
import com.zendarel.impression.environment.EnvCenter;

import rx.Subscriber;

/**
 * DatsRequestModel
 *
 **/
public class DatsRequestModel extends LifecycleHolder {

    /**
     * DatsRequestModel
     *
     * @param lifecycleSubject LifecycleSubject
     */
    public DatsRequestModel(LifecycleSubject lifecycleSubject) {
        // Every method forwards the subscriber and this holder's lifecycle to the DatsRepository
        // singleton, with arguments passed unchanged.
        super(lifecycleSubject);
    }

    /**
     * fetchByType
     *
     * @param campaignType int
     * @param subscriber   l
     */
    public void fetchByType(int campaignType, Subscriber subscriber) {
        DatsRepository.getInstance().fetchOrders(subscriber, campaignType, this.lifecycle);
    }

    /**
     * fetchById
     *
     * @param orderId    int
     * @param campaignId String
     * @param subscriber l
     */
    public void fetchById(int orderId, String campaignId, Subscriber subscriber) {
        // The same orderId and campaignId pair also feeds fetchDetail, which calls a different
        // repository method.
        DatsRepository.getInstance().fetchCompanyInfos(subscriber, orderId, campaignId, this.lifecycle);
    }

    /**
     * fetchDetail
     *
     * @param orderId    int
     * @param campaignId String
     * @param subscriber l
     */
    public void fetchDetail(int orderId, String campaignId, Subscriber subscriber) {
        DatsRepository.getInstance().fetchAccessInfos(subscriber, orderId, campaignId, this.lifecycle);
    }

    /**
     * fetchByUrl
     *
     * @param url        String
     * @param subscriber l
     */
    public void fetchByUrl(String url, Subscriber subscriber) {
        // No separator is inserted between the auth base URL and url. The caller's url must supply
        // any needed slash and be a path relative to that base.
        String baseUrl = EnvCenter.serverAddress().getAuth().url();
        DatsRepository.getInstance().fetchOrdersByUrl(subscriber, baseUrl + url, this.lifecycle);
    }

    /**
     * fetchWithParams
     *
     * @param createTime   String
     * @param userlist     String
     * @param validateTime String
     * @param subscriber   l
     */
    public void fetchWithParams(String createTime, String userlist, String validateTime, Subscriber subscriber) {
        DatsRepository.getInstance().fetchHomeInfo(subscriber, createTime, userlist, validateTime, this.lifecycle);
    }

    /**
     * fetchProductList
     *
     * @param subscriber l
     */
    public void fetchProductList(Subscriber subscriber) {
        DatsRepository.getInstance().fetchTestKeys(subscriber, this.lifecycle);
    }

    /**
     * fetchIndexData
     * 数据筛选器模块数据拉取
     */
    public void fetchIndexData(Subscriber subscriber) {
        DatsRepository.getInstance().fetchProductFilters(subscriber, this.lifecycle);
    }

    /**
     * fetchAutoDats
     * 自动拨测（Auto DATS）数据
     */
    public void fetchAutoDats(Subscriber subscriber, AutoDatsRequest rat) {
        // fetchAutoDats and submitAutoDats take the same AutoDatsRequest type but call different
        // repository fetches.
        DatsRepository.getInstance().fetchAutoDialData(subscriber, rat, this.lifecycle);
    }

    /**
     * 自动拨测（Auto DATS）详情
     *
     * @param subscriber l
     * @param param
     */
    public void submitAutoDats(Subscriber subscriber, AutoDatsRequest param) {
        // This reads detail data through a fetch call, not a separate submit method.
        DatsRepository.getInstance().fetchAutoDialDetail(subscriber, param, this.lifecycle);
    }

}
