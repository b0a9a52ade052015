package cn.zenbevo.cmss.mail.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface MailApiService {

    String PATH_GET_LABEL = "v2/console/notes/labels";
    String PATH_GET_DIR_AND_NOTE = "v2/console/notes/listByDir";
    String PATH_UPDATE_NOTE = "v2/console/notes/sync";
    String PATH_GET_NOTE_INFO = "v2/console/notes";
    String PATH_UPLOAD = "v1/console/notes/upload";

    @GET(PATH_GET_LABEL)
    Observable<AppBaseResponse<JsonObject>> getLabel(@Query("lastUpdateTime") long lastTime);

    @GET(PATH_GET_DIR_AND_NOTE)
    Observable<AppBaseResponse<JsonObject>> getDirAndNote(@Query("lastUpdateTime") long lastTime);

    @POST(PATH_UPDATE_NOTE)
    @Headers("Content-Type: application/json")
    Observable<AppBaseResponse<JsonObject>> updateNote(@Body RequestBody body);

    @GET(PATH_GET_NOTE_INFO)
    Observable<AppBaseResponse<JsonObject>> getNoteInfo(@Query("id") String id);

    @Multipart
    @POST(PATH_UPLOAD)
    Observable<AppBaseResponse<JsonObject>> uploadFile(@Part MultipartBody.Part file);
}
