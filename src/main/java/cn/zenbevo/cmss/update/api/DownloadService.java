package cn.zenbevo.cmss.update.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * desc   :更新文件下载
 */
public interface DownloadService {
    /**
     * 带进度更新的下载API
     *
     * @param fileUrl 地址
     * @return Observable<ResponseBody> 实际上是字节流
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);
}
