/*
 * Declares the Retrofit calls of the contact service: organization tree, frequent contacts, public
 * schedules and mail frequent contacts. Each call returns an RxJava Observable emitting an
 * AppBaseResponse that wraps a raw JsonObject, which leaves parsing to callers. Paths are relative
 * to the base URL of the Retrofit instance that creates this interface.
 */
package cn.zenbevo.cmss.mcoa.contact.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ContactApiService {

    /**
     * 组织架构
     */
    String PATH_GET_CONTACTS = "v1/console/mobile/addressbook";

    /**
     * 频繁联系人
     */
    String PATH_FREQUENT = "v1/console/mobile/addressbook/contacts";

    /**
     * 获取日程表
     */
    String PATH_GET_SCHEDULES = "v1/console/schedules/publicSchedule";

    /**
     * 查询已发邮件频繁联系人
     */
    String PATH_GET_MAIL_FREQUENT = "v1/console/mobile/mail";

    /**
     * 上传邮件频繁联系人
     */
    String PATH_UPDATE_MAIL_FREQUENT = "v1/console/mobile/mail";

    /**
     * 获取常用联系人
     */
    @GET(PATH_FREQUENT)
    Observable<AppBaseResponse<JsonObject>> getFrequentContact (@Body RequestBody body);

    /**
     * lastUpdateTime is sent in the query string as a millisecond-style long, exactly as passed.
     */
    @GET(PATH_GET_CONTACTS)
    Observable<AppBaseResponse<JsonObject>> getContacts(@Query("lastUpdateTime") long lastUpdateTime);

    @GET(PATH_GET_SCHEDULES)
    Observable<AppBaseResponse<JsonObject>> getSchedules (@Query("userId") int userId);

    /**
     * Shares its path with the upload below. Only the HTTP method tells the two apart: GET with a
     * hostAddress query versus POST with a body.
     */
    @GET(PATH_GET_MAIL_FREQUENT)
    Observable<AppBaseResponse<JsonObject>> getMailFrequentContact (@Query("hostAddress") String hostAddress);

    @POST(PATH_UPDATE_MAIL_FREQUENT)
    Observable<AppBaseResponse<JsonObject>> getUpdateMailFrequentContact (@Body RequestBody body);
}
