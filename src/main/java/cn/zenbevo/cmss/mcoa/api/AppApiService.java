/*
 * Declares the Retrofit service for the app's console back end. Each method maps to one HTTP call
 * on a path constant below, with its arguments bound as query parameters, a path segment, a
 * request body or multipart parts. Every call returns an RxJava Observable, so nothing is sent
 * until something subscribes. Most calls wrap a JsonObject payload in AppBaseResponse. The news
 * call returns the bare JsonObject, the delete call an Object payload, and the contact edit a raw
 * AppBaseResponse. Settings writes take a RequestBody that the caller has already encoded.
 */
package cn.zenbevo.cmss.mcoa.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Api ServiceGateway.
 */
public interface AppApiService {
    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the client's base
     * URL and keeps any path that URL already has. PATH_MESSAGE serves three calls: the paged
     * list, the same query with an extra latest flag, and a DELETE that removes messages by the
     * appType query.
     */
    String PATH_MESSAGE = "v1/console/messages";
    String PATH_MESSAGE_SETTING = "v1/console/messages/settings";
    String PATH_MESSAGE_READ = "v1/console/messages/{id}";
    String PATH_MESSAGE_COMMUNITY = "v1/console/messages/mec/latestMsg";
    String PATH_HOTLINE = "v1/console/system/hotline";
    String PATH_COMMUNITY = "v1/console/users/mecInfo";
    String PATH_SUBMIT_FEEDBACK = "v1/console/advices";
    String PATH_NO_DISTURB_SETTING = "v1/console/messages/notification/settings";
    String PATH_LOG_FILES = "v1/console/system/logfiles";
    String PATH_ADDRESSBOOK_FILES = "v1/console/mobile/addressbook/users/files";
    String PATH_EDIT_HEAD = "v1/console/mobile/addressbook/users/avatar";
    String PATH_EDIT_CONTACT = "v1/console/mobile/addressbook/users";

    /**
     * Unlike the v1/console paths, this is a .do endpoint outside that tree. Its method returns
     * the raw JsonObject without the AppBaseResponse wrapper, so callers must parse the result
     * themselves.
     */
    String PATH_NEWS_NOTICE = "work/mobile/getData.do";

    /**
     * 获取新闻公告消息.
     *
     * @param interCode interCode
     * @param mobile    mobile
     * @param page      page
     * @param index     index
     * @return Observable
     */
    @GET(PATH_NEWS_NOTICE)
    Observable<JsonObject> fetchLatest(@Query("interCode") String interCode,
                                       @Query("userId") String mobile,
                                       @Query("page") int page,
                                       @Query("index") int index);

    /**
     * 获取应用中心消息列表.
     *
     * @param os           android/ios
     * @param pageNo       分页的页码
     * @param pageSize     分页大小
     * @param appType      消息类型
     * @param reminderStyle 提醒样式
     * @return all messages
     */
    @GET(PATH_MESSAGE)
    Observable<AppBaseResponse<JsonObject>> getMessages(
            @Query("os") String os, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("appType") String appType, @Query("reminderStyle") String reminderStyle);

    /**
     * 获取应用中心消息列表.
     *
     * @param os           android/ios
     * @param latest       latest
     * @param pageNo       分页的页码
     * @param pageSize     分页大小
     * @param appType      消息类型
     * @param reminderStyle 提醒样式
     * @return all messages
     */
    @GET(PATH_MESSAGE)
    Observable<AppBaseResponse<JsonObject>> getLatestMessage(
            @Query("os") String os, @Query("latest") int latest, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("appType") String appType, @Query("reminderStyle") String reminderStyle);

    /**
     * 获取用户消息推送设置.
     *
     * @return message settings
     */
    @GET(PATH_MESSAGE_SETTING)
    Observable<AppBaseResponse<JsonObject>> getMessageSettings();

    /**
     * 配置用户消息推送设置.
     *
     * @return response
     */
    @PUT(PATH_MESSAGE_SETTING)
    Observable<AppBaseResponse<JsonObject>> setMessageSettings(@Body RequestBody body);

    /**
     * 设置消息已读状态.
     *
     * @return response
     */
    @PUT(PATH_MESSAGE_READ)
    Observable<AppBaseResponse<JsonObject>> setMessageRead(@Path("id") int id);

    /**
     * 批量删除应用消息.
     *
     * @return response
     */
    @DELETE(PATH_MESSAGE)
    Observable<AppBaseResponse<Object>> deleteMessages(@Query("appType") int appType);

    /**
     * 查询应用中某个消息详情.
     *
     * @return response
     */
    @GET(PATH_MESSAGE_READ)
    Observable<AppBaseResponse<JsonObject>> getMessageDoneFlag(@Path("id") int id);

    /**
     * 获取最新社区消息.
     *
     * @return response
     */
    @GET(PATH_MESSAGE_COMMUNITY)
    Observable<AppBaseResponse<JsonObject>> getLatestCommunityMessage();

    /**
     * 获取客服热线.
     *
     * @return response
     */
    @GET(PATH_HOTLINE)
    Observable<AppBaseResponse<JsonObject>> getHotlineData();

    /**
     * 获取社区信息.
     *
     * @return response
     */
    @GET(PATH_COMMUNITY)
    Observable<AppBaseResponse<JsonObject>> getCommunityData();

    /**
     * 获取免打扰配置.
     *
     * @return response
     */
    @GET(PATH_NO_DISTURB_SETTING)
    Observable<AppBaseResponse<JsonObject>> getNoDisturbData();

    /**
     * 保存免打扰配置: undisturbed, undisturbFrom, undisturbTo.
     */
    @PUT(PATH_NO_DISTURB_SETTING)
    Observable<AppBaseResponse<JsonObject>> setNoDisturbData(@Body RequestBody body);

    /**
     * 提交意见反馈. 传入文件
     *
     * @return response
     */

    @Multipart
    @POST(PATH_SUBMIT_FEEDBACK)
    Observable<AppBaseResponse<JsonObject>> submitFeedback(
            @PartMap Map<String, RequestBody> params,
            @Part List<MultipartBody.Part> files);

    /**
     * Sends a single multipart part with no name given here, so the caller builds the
     * MultipartBody.Part, including its form field name and file name.
     */
    @Multipart
    @POST(PATH_LOG_FILES)
    Observable<AppBaseResponse<JsonObject>> uploadLogFile(@Part MultipartBody.Part file);

    /**
     * Has the same shape as the log upload and posts one prepared part to the address-book files
     * path.
     */
    @Multipart
    @POST(PATH_ADDRESSBOOK_FILES)
    Observable<AppBaseResponse<JsonObject>> uploadAddressBookFiles(@Part MultipartBody.Part file);

    /**
     * Uploads the new avatar as one prepared multipart part.
     */
    @Multipart
    @POST(PATH_EDIT_HEAD)
    Observable<AppBaseResponse<JsonObject>> uploadHead(@Part MultipartBody.Part file);

    /**
     * Not multipart: the edited contact fields travel as one PUT body. The response is a raw
     * AppBaseResponse with no payload type, so callers read its payload untyped.
     */
    @PUT(PATH_EDIT_CONTACT)
    Observable<AppBaseResponse> modifyUserInfo(@Body RequestBody body);


}
