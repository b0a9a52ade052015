package cn.zenbevo.cmss.mail.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;

import com.google.gson.JsonObject;

import okhttp3.ac;
import okhttp3.x;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.f_2;

public interface MailApiService {

    String PATH_GET_LABEL = "v2/console/notes/labels";
    String PATH_GET_DIR_AND_NOTE = "v2/console/notes/listByDir";
    String PATH_UPDATE_NOTE = "v2/console/notes/sync";
    String PATH_GET_NOTE_INFO = "v2/console/notes";
    String PATH_UPLOAD = "v1/console/notes/upload";

    @GET(PATH_GET_LABEL)
    f_2<AppBaseResponse<JsonObject>> getLabel(@Query("lastUpdateTime") long lastTime);

    @GET(PATH_GET_DIR_AND_NOTE)
    f_2<AppBaseResponse<JsonObject>> getDirAndNote(@Query("lastUpdateTime") long lastTime);

    @POST(PATH_UPDATE_NOTE)
    @Headers("Content-Type: application/json")
    f_2<AppBaseResponse<JsonObject>> updateNote(@Body ac body);

    @GET(PATH_GET_NOTE_INFO)
    f_2<AppBaseResponse<JsonObject>> getNoteInfo(@Query("id") String id);

    @Multipart
    @POST(PATH_UPLOAD)
    f_2<AppBaseResponse<JsonObject>> uploadFile(@Part x.b_2 file);
}
