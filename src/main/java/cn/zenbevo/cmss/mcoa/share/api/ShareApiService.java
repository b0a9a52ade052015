/*
 * Retrofit definition for share uploads. uploadAttachment posts one multipart file part to the
 * upload path and emits the wrapped JSON response as an Rx Observable.
 */
package cn.zenbevo.cmss.mcoa.share.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Description: 分享相关API
 */

public interface ShareApiService {
    String PATH_UPLOAD = "v1/console/notes/upload";

    /**
     * 上传附件
     */
    @Multipart
    @POST(PATH_UPLOAD)
    Observable<AppBaseResponse<JsonObject>> uploadAttachment(
            @Part MultipartBody.Part file);
}
