package cn.zenbevo.cmss.auth.api;

import com.google.gson.JsonObject;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.mcoa.model.UserInfo;
import cn.zenbevo.cmss.mcoa.model.UserInfoList;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/** The sign-in service (SSO: tickets) and the platform's session calls. */
public interface AuthApiService {

    /** A ticket-granting ticket for a user name and password: body {"tgtId": ...}. */
    @POST("v1/tgts")
    Observable<AppBaseResponse<JsonObject>> getTgts(@Body RequestBody body);

    /** A service ticket of a ticket-granting ticket for a service: body {"stId": ...}. */
    @POST("v1/tgts/{tgtId}/sts")
    Observable<AppBaseResponse<JsonObject>> getSts(@Path("tgtId") String tgtId, @Query("service") String service);

    @DELETE("v1/tgts/{tgtId}")
    Observable<AppBaseResponse> logout(@Path("tgtId") String tgtId);

    /** Opens the platform session with a service ticket; url is the login service address. */
    @POST
    Observable<AppBaseResponse> login(@Url String url, @Query("stId") String stId);

    @GET("v1/console/user/info")
    Observable<AppBaseResponse<UserInfo>> getUserInfo();

    /** The accounts of a user (main and sub accounts); sign is the MD5 of the login name and the shared key. */
    @GET("v1/users")
    Observable<AppBaseResponse<UserInfoList>> getUserInfoList(@Query("loginName") String loginName, @Query("sign") String sign);

    /** Signs in to a sub-system whose login address is the base address. */
    @POST("./")
    Observable<JsonObject> loginSubSystem(@Query("stId") String stId, @Body RequestBody body);

    /** Hands a scanned code (web sign-in) to the platform: body {"uuid": ...}. */
    @POST("v1/console/qrcode/scan")
    Observable<AppBaseResponse> getZxingScan(@Query("content") String content);

    /** Confirms the web sign-in of a scanned code. */
    @POST("v1/console/qrcode/confirm")
    Observable<AppBaseResponse> getZxingResult(@Query("uuid") String uuid);
}
