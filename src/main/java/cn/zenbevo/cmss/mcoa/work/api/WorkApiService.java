/*
 * Declares the Retrofit endpoints for the work console: app lists, banners, batch-adding apps, and
 * pending-task lists and counts. Each call is returned as an RxJava Observable that performs the
 * request when subscribed. The string constants repeat each endpoint's path so callers can refer
 * to a route without reading the annotation.
 */
package cn.zenbevo.cmss.mcoa.work.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WorkApiService {
    //工作台
    String PATH = "v1/console/applications";
    @GET("v1/console/applications")
    Observable<AppBaseResponse<JsonObject>> getApps(@Query("getAppListType") int type,
                                               @Query("displayPlatform") int displayPlatform);

    //工作台banner接口，支持多banner
    String PATH_BANNER = "v1/console/banners";
    @GET("v1/console/banners")
    Observable<AppBaseResponse<JsonObject>> getBanners();

    //添加应到到"我的应用"
    String PATH_BATCH = "v1/console/applications/batch";
    /**
     * Sends the caller-built request body as is, and reads the response without a typed data
     * payload.
     */
    @POST("v1/console/applications/batch")
    Observable<AppBaseResponse> batchApps(@Body RequestBody body);

    //待办list
    String PATH_TODO_CMSS = "v1/console/pendings/mobiles";
    @GET("v1/console/pendings/mobiles")
    Observable<AppBaseResponse<JsonArray>> getCmssToDoList();


    //待办list
    String PATH_TODO_MIGU_TITTLE = "v1/console/pendings/mobiles/counts";
    /**
     * Retrofit repeats a List query as one status parameter per element, so [0, 1] becomes
     * status=0&status=1.
     */
    @GET("v1/console/pendings/mobiles/counts")
    Observable<AppBaseResponse<JsonObject>> getMiguToDoTittleList(@Query("status") List<Integer> status);

    String PATH_TODO_MIGU = "v1/console/pendings/mobiles/type";
    /**
     * Fetches one page of pending items for a single type and status; pageNum and pageSize go
     * straight into the query.
     */
    @GET("v1/console/pendings/mobiles/type")
    Observable<AppBaseResponse<JsonObject>> getMiguToDoList(@Query("pendingType") int type,@Query("status") int status
            ,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
}
