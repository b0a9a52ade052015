/*
 * Filled by DiskCache.readResponse; mTime is the System.currentTimeMillis value stored when the
 * record was written.
 */
package com.zendarel.frame.http.cache;

import okhttp3.Response;

/**
 * 类描述：从缓存文件读取的响应及其写入时间<br/>
 */
public class CachedResponse {
    public long mTime;
    public Response response;
}
