/*
 * Declares two console endpoints that both return a raw JSON object in AppBaseResponse: a GET for
 * IM group permissions and a multipart POST that uploads chat records.
 */
package com.easemob.easeui.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface AppApiService {

    //im聊天二级协同接口
    String PATH_IM_PERMISSION = "v1/console/im/group/permission";

    String PATH_IM_TO_WEIXIN = "v1/console/im/chat/records";


    @GET(PATH_IM_PERMISSION)
    Observable<AppBaseResponse<JsonObject>> getPermission();



    @POST(PATH_IM_TO_WEIXIN)
    @Multipart
    Observable<AppBaseResponse<JsonObject>> uploadImRecord(@Part MultipartBody.Part file);
}
