/*
 * Retrofit declaration of the version check: a GET on a fixed relative path, sending the running
 * version as the currentVersion query and reading the app's base response.
 */
package cn.zenbevo.cmss.update.api;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.update.entity.UpdateBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 版本更新接口
 */
public interface UpdateApiService {

    public static final String PATH_UPDATE = "v1/console/version/android";


    /**
     * 检查更新接口
     *
     * @param currentVersion 当前版本号
     */
    @GET(PATH_UPDATE)
    Observable<AppBaseResponse<UpdateBody>> checkUpdate(@Query("currentVersion") String currentVersion);

}
