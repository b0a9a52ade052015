/*
 * Declares the IM backend's Retrofit endpoints for saved messages and their labels, group notices,
 * group descriptions and member nicknames, sensitive words, pinned conversations, group owner
 * transfer, URL checks and group files. Almost every call is a form-encoded POST, and each @Field
 * string becomes a key in the request body. Each method returns an RxJava Observable, so the
 * Retrofit instance that builds this interface needs an RxJava call adapter. No request is sent
 * until the Observable is subscribed. Paths are relative and are resolved against the base URL
 * given when the service is created.
 */
package com.easemob.easeui.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.GroupAnnouncementResponce;
import com.easemob.easeui.model.GroupFileBean;
import com.easemob.easeui.model.GroupNickResponce;
import com.easemob.easeui.model.GroupsNickResponce;
import com.easemob.easeui.model.PageBean;
import com.easemob.easeui.model.SaveResultBean;
import com.easemob.easeui.model.SensitiveWordsResponce;
import com.easemob.easeui.model.TopConversationsResponce;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface APIService {

    //MEC详情
    String PATH_GET_COMMUNITY_DETAIL = "v1/console/im/mec/groups";


    /**
     * 消息收藏列表
     *
     * @param loginName
     * @return
     */
    @FormUrlEncoded
    @POST("collectMessage/getAllCollectMessages.do")
    Observable<ResponseBean<PageBean<CollectionBean>>> getCollectionList(@Field("loginName") String loginName);

    /**
     * 撤销消息收藏
     *
     * @param messageId
     * @return
     */
    @FormUrlEncoded
    @POST("collectMessage/cancelCollectMessage.do")
    Observable<ResponseBean<SaveResultBean>> cancelCollectMessage(@Field("messageId") String messageId);

    /**
     * 批量更新收藏
     *
     * @param requestList
     * @return
     */
    @FormUrlEncoded
    @POST("collectMessage/collectMessages.do")
    Observable<ResponseBean> moreListCollect(@Field("requestList") String requestList);

    /**
     * 收藏单条消息
     *
     * @param loginName
     * @param messageType
     * @param messageContent
     * @param headImageUrl
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("collectMessage/collectMessage.do")
    Observable<ResponseBean<SaveResultBean>> moreOneCollect(@Field("labelName") String labelLogic,
                                                     @Field("loginName") String loginName,
                                                     @Field("messageType") int messageType,
                                                     @Field("messageContent") String messageContent,
                                                     @Field("headImageUrl") String headImageUrl,
                                                     @Field("name") String name);

    //修改标签名称
    @FormUrlEncoded
    @POST("collectMessage/updateLabelName.do")
    Observable<ResponseBean<SaveResultBean>> updateLabelName(@Field("messageId") String messageId, @Field("labelName") String labelName, @Field("loginName") String loginName);


    /**
     * 获取群通告
     *
     * @param groudIds
     * @return
     */
    @FormUrlEncoded
    @POST("group/getGroupNoticeByGroupIds.do")
    Observable<ResponseBean<GroupAnnouncementResponce>> getGroupsAnnouncement(@Field("groupIds") String groudIds);

    /**
     * 新增群通告
     *
     * @param loginName
     * @param groupId
     * @param description
     * @return
     */
    @FormUrlEncoded
    @POST("group/addGroupNotice.do")
    Observable<ResponseBean<Long>> addGroupAnnouncement(@Field("loginName") String loginName, @Field("groupId") String groupId,
                                                 @Field("description") String description, @Field("title") String title);

    /**
     * 更新群通告
     *
     * @param loginName
     * @param groupId
     * @param description
     * @return
     */
    @FormUrlEncoded
    @POST("group/updateGroupNotice.do")
    Observable<ResponseBean<Long>> updateGroupAnnouncement(@Field("loginName") String loginName, @Field("groupId") String groupId,
                                                 @Field("description") String description, @Field("title") String title);


    /**
     * 合并群通告
     *
     * @param loginName
     * @param groupId
     * @param description
     * @return
     */
    @FormUrlEncoded
    @POST("group/mergeGroupNotice.do")
    Observable<ResponseBean<Long>> mergeGroupAnnouncement(@Field("loginName") String loginName, @Field("groupId") String groupId,
                                                    @Field("description") String description, @Field("title") String title);

    /**
     * 更新群描述
     *
     * @param groupId
     * @param loginNames
     * @param description
     * @return
     */
    @FormUrlEncoded
    @POST("group/updateGroupDescription.do")
    Observable<ResponseBean> updateGroupDes(@Field("groupId") String groupId, @Field("loginName") String loginNames, @Field("description") String description);

    /**
     * 更新群备注
     *
     * @param groupId
     * @param loginName
     * @param nickName
     * @return
     */
    @FormUrlEncoded
    @POST("group/addNickName.do")
    Observable<ResponseBean<Long>> updateGroupNick(@Field("groupId") String groupId, @Field("loginName") String loginName, @Field("nickName") String nickName);

    /**
     * 获取群备注
     *
     * @param groupdId
     * @param version
     * @return
     */
    @FormUrlEncoded
    @POST("group/getMemberNickNamesByGroupId.do")
    Observable<ResponseBean<GroupNickResponce>> getGroupNick(@Field("groupId") String groupdId, @Field("version") long version);

    /**
     * 获取多个群的群备注
     *
     * @param groupIds
     * @param version
     * @return
     */
    @FormUrlEncoded
    @POST("group/getMemberNickNamesByGroupIds.do")
    Observable<ResponseBean<GroupsNickResponce>> getGroupsNick(@Field("groupIds") String groupIds, @Field("version") long version);


    // 获取敏感词
    @FormUrlEncoded
    @POST("sensitiveWords/getAllSensitiveWords.do")
    Observable<ResponseBean<SensitiveWordsResponce>> getSensitiveWords(@Field("version") long version);

    // 捕获敏感信息
    @FormUrlEncoded
    @POST("sensitiveWords/addSensitiveWordsRecords.do")
    Observable<ResponseBean> addSensitiveWordsRecords(@Field("sensitiveWords") String contentList);

    // 置顶会话接口
    @FormUrlEncoded
    @POST("dialog/topDialog.do")
    Observable<ResponseBean<Long>> topConversation(@Field("loginName") String loginName,
                                            @Field("dialogId") String dialogId,
                                            @Field("dialogType") int dialogType,
                                            @Field("state") int state);

    // 查询所有置顶会话
    @FormUrlEncoded
    @POST("dialog/getAllTopDialogs.do")
    Observable<ResponseBean<TopConversationsResponce>> getAllTopConversations(@Field("loginName") String loginName);

    /**
     * 转让群主
     */
    @FormUrlEncoded
    @POST("group/changeGroupOwner.do")
    Observable<ResponseBean> transferGroupOwner(@Field("groupId") String groupId, @Field("ownerName") String ownerName,@Field("newOwnerName") String newOwerName);

    /**
     * 网址校验
     *
     * @param loginName
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("fishingWeb/validateFishingWeb.do")
    Observable<ResponseBean> validateWebUrls(@Field("loginName") String loginName, @Field("data") String data);


    /**
     * This is the only GET in the interface, and it is built by joining the constant with a path
     * segment. An id of 42 requests v1/console/im/mec/groups/42, and Retrofit URL-encodes the id
     * by default. The result is wrapped in AppBaseResponse rather than ResponseBean, and the
     * payload stays a raw JsonObject for the caller to read.
     */
    @GET(PATH_GET_COMMUNITY_DETAIL + "/{id}")
    Observable<AppBaseResponse<JsonObject>> getDetailCommunity(@Path("id") String id);

    /**
     * 查询服务器群文件
     *
     * @param groupId
     * @return
     */
    @FormUrlEncoded
    @POST("group/getGroupFilesByGroupId.do")
    Observable<ResponseBean<ArrayList<GroupFileBean>>> getGroupFilesByGroupId(@Field("groupId") String groupId);

    /**
     * 记录群文件上传结果
     */
    @FormUrlEncoded
    @POST("group/addUploadGroupFileInfo.do")
    Observable<ResponseBean<String>> addUploadGroupFileInfo(@Field("groupId") String groupId, @Field("uploadLoginName") String uploadLoginName,
                                                     @Field("localAddress") String localAddress, @Field("remoteAddress") String remoteAddress,
                                                     @Field("shareSecret") String shareSecret, @Field("fileName") String fileName,
                                                     @Field("size") String size);

    /**
     * 删除群文件
     */
    @FormUrlEncoded
    @POST("group/deleteGroupFile.do")
    Observable<ResponseBean<String>> deleteGroupFile(@Field("groupId") String groupId, @Field("loginName") String loginName, @Field("remoteAddress") String remoteAddress);
}
