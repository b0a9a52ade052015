/*
 * Declares the Retrofit endpoints under /autoDial and /das, each returning an RxJava Observable
 * that emits the server's HttpResult envelope around the typed payload. Every GET carries a
 * Cache-Control header that lets a shared cache reuse the response for up to 300 seconds. The two
 * POST calls, which send an AutoDatsRequest as the body, carry no such header. Paths starting with
 * a slash are resolved against the host root of the base URL given by the repository that builds
 * the proxy. fetchOrdersByUrl instead takes its whole address from the caller through @Url.
 */
package cn.zendarel.garnet_data.dats;

import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsFilterBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsCpyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsHomeBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.bean.dats.request.AutoDatsRequest;

import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.impression.bean.DatsOrderBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit turns this interface into a proxy at runtime, so calling a method only builds an
 * Observable; no request is sent until something subscribes. Query parameters are appended as
 * given, so Retrofit leaves a null String argument out of the URL, while the int moduleId is
 * always sent.
 */
public interface DatsApi {
    /**
     * 获取关键字
     *
     */
    @GET("/autoDial/getTestKey.do")
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<List<AutoDatsFilterBean>>> fetchTestKeys();

    /**
     * 获取产品、产品包
     *
     */
    @GET("/autoDial/getProduct.do")
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<List<AutoDatsFilterBean>>> fetchProductFilters();

    /**
     * 查询测试用例列表
     *
     */
    @GET
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<List<DatsOrderBean>>> fetchOrdersByUrl(@Url String url);

    /**
     * 获取首页内容
     *
     */
    @GET("/das/allAccessInfo.do")
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<DatsHomeBean>> fetchAccessInfo(@Query("orderName") String orderName,
                                                  @Query("startTime") String startTime,
                                                  @Query("endTime") String endTime);

    /**
     * 获取测试用例列表
     *
     */
    @GET("/das/getOrders.do")
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<List<DatsOrderBean>>> fetchOrders(@Query("moduleId") int moduleId);

    /**
     * 获取各地市列表
     *
     */
    @GET("/das/getCompanyInfos.do")
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<List<DatsCpyBean>>> fetchCompanyInfos(@Query("moduleId") int moduleId,
                                                         @Query("orderId") String orderId);

    /**
     * 获取报告列表
     *
     */
    @GET("/das/getAccessInfos.do")
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<List<DatsProductBean>>> fetchAccessInfos(@Query("moduleId") int moduleId,
                                                            @Query("orderId") String orderId);

    /**
     * 获取各地市对应产品
     *
     */
    @GET("/das/getProductInfos.do")
    @Headers("Cache-Control:public,max-age=300")
    Observable<HttpResult<List<DatsProductBean>>> fetchProductInfos(@Query("moduleId") int moduleId,
                                                             @Query("companyId") String companyId,
                                                             @Query("productId") String productId);

    /**
     * 获取自动拨测列表
     *
     */
    @POST("/autoDial/getAutoDialData.do")
    Observable<HttpResult<List<AutoDatsDetailData>>> fetchAutoDialData(@Body AutoDatsRequest request);

    /**
     * 获取某个拨测报告的地市数据
     *
     */
    @POST("/autoDial/getAutoDialDetailData.do")
    Observable<HttpResult<AutoDatsDetailDetailData>> fetchAutoDialDetail(@Body AutoDatsRequest request);
}
