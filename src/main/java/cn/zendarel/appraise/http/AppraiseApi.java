/*
 * Retrofit service for the appraisal feature: every call is a POST under /contribution and returns
 * an RxJava Observable, which with the RxJava call adapter sends the request only when subscribed.
 * Bodies are sent as request beans; getAppriaseDetail puts the project id into the path, so id 42
 * posts to /contribution/project/42. Because each path starts with a slash, Retrofit resolves it
 * against the host of the base URL, dropping any path that URL has. Each method carries
 * ResponseSchema, which the converters use.
 */
package cn.zendarel.appraise.http;

import android.support.annotation.Keep;

import cn.zendarel.appraise.bean.AppraiseBannerBean;
import cn.zendarel.appraise.bean.AppraiseGMInfoBean;
import cn.zendarel.appraise.bean.AppraiseIndexListBean;
import cn.zendarel.appraise.bean.AppraiseSubmitScoreRequest;
import cn.zendarel.appraise.bean.AppriaseBeginBean;
import cn.zendarel.appraise.bean.AppriaseBeginRequest;
import cn.zendarel.appraise.bean.AppriaseProjectDetailBean;
import cn.zendarel.appraise.bean.AppriaseProjectListRequest;
import cn.zendarel.appraise.bean.OfferNumResult;

import com.zendarel.impression.http.ResponseSchema;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Keep stops code shrinking from removing or renaming this interface, which Retrofit reads by
 * reflection.
 */
@Keep
public interface AppraiseApi {


    /**
     * 获取用户Offer金额
     */
    @POST("/contribution/takeNumber")
    @ResponseSchema
    public Observable<OfferNumResult> takeNumber();



    /**
     * 是否处于投票时间
     */
    @POST("/contribution/ifTimeToVote")
    @ResponseSchema
    public Observable<Integer> ifTimeToVote(
            @Body AppriaseProjectListRequest rrs);

    /**
     * 我的项目简介
     */
    @POST("/contribution/myProjectBrief")
    @ResponseSchema
    public Observable<AppraiseGMInfoBean> myProjectBrief();


    /**
     * 获取banner列表
     */
    @POST("/contribution/bannerList")
    @ResponseSchema
    public Observable<List<AppraiseBannerBean>> getBanner();

    /**
     * 获取项目列表
     */
    @POST("/contribution/projectList")
    @ResponseSchema
    public Observable<AppraiseIndexListBean> getIndexProject(
            @Body AppriaseProjectListRequest request);

    /**
     * 投票
     */
    @POST("/contribution/submitOrder")
    @ResponseSchema
    public Observable<Integer> getSubmitOrder(
            @Body AppriaseBeginRequest request);

    /**
     * 打分
     */
    @POST("/contribution/submitScore")
    @ResponseSchema
    public Observable<Integer> getSubmitScore(
            @Body AppraiseSubmitScoreRequest request);


    /**
     * 我的评估
     */
    @POST("/contribution/myAssess")
    @ResponseSchema
    public Observable<List<AppriaseBeginBean>> getMyAssess(
            @Body AppriaseBeginRequest request);




    /**
     * 项目详情
     */
    @POST("/contribution/project/{id}")
    @ResponseSchema
    public Observable<AppriaseProjectDetailBean> getAppriaseDetail(
            @Path("id") int projectId);



    /**
     * 评估项目列表
     */
    @POST("/contribution/assessProjectList")
    @ResponseSchema
    public Observable<List<AppriaseBeginBean>> getAssessProjectBegin(@Body AppriaseBeginRequest request);

    /**
     * 获取评估等级
     */
    @POST("/contribution/assessLevel")
    @ResponseSchema
    public Observable<AppriaseProjectListRequest> getAssessLevel();

}
