/*
 * Declares the Retrofit endpoints for timed messages, resolved against the base URL that
 * NetManager supplies. Every method returns an RxJava Observable of AppBaseResponse wrapping a
 * Gson JsonObject, which NetManager subscribes to. Create and update are multipart POSTs; list,
 * detail and delete send no body.
 */
package com.easemob.easeui.timing.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import rx.Observable;

public interface TimingAPIService {

    /**
     * All five path constants hold the same resource path. A call is aimed at one item by
     * appending "/{id}".
     */
    static final String PATH_NEW_TIMING = "v1/console/im/timedMessages";

    /**
     * Each map entry becomes a form part named by its key, and each list element is added as a
     * prebuilt part.
     */
    @Multipart
    @POST(PATH_NEW_TIMING)
    Observable<AppBaseResponse<JsonObject>> newTiming (@PartMap Map<String, RequestBody> options,
                                                       @Part List<MultipartBody.Part> parts);

    static final String PATH_GET_TIMING_LIST = "v1/console/im/timedMessages";

    @GET(PATH_GET_TIMING_LIST)
    Observable<AppBaseResponse<JsonObject>> getListTiming();

    static final String PATH_GET_TIMING_DETAIL = "v1/console/im/timedMessages";

    /**
     * Retrofit fills {id} with the string argument, URL-encoding it, so "7" resolves to
     * "v1/console/im/timedMessages/7".
     */
    @GET(PATH_GET_TIMING_DETAIL + "/{id}")
    Observable<AppBaseResponse<JsonObject>> getDetailTiming(@Path("id") String id);

    static final String PATH_UPDATE_TIMING = "v1/console/im/timedMessages";

    /**
     * An update is a POST to the item path rather than a PUT, with the same multipart layout as
     * create.
     */
    @Multipart
    @POST(PATH_UPDATE_TIMING + "/{id}")
    Observable<AppBaseResponse<JsonObject>> updateTiming(@Path("id") String id,
                                                         @PartMap Map<String, RequestBody> options,
                                                         @Part List<MultipartBody.Part> parts);

    static final String PATH_DELETE_TIMING = "v1/console/im/timedMessages";

    @DELETE(PATH_DELETE_TIMING + "/{id}")
    Observable<AppBaseResponse<JsonObject>> deleteTiming(@Path("id") String id);
}
