/*
 * Front for a size-limited disk cache of OkHttp responses with a per-URL throttle on writes and an
 * age check for reads. Keys are an MD5 of the request URL from NetworkUtils2, and writes for one
 * key happen at most once per three minutes within this instance.
 */
package com.zendarel.frame.http.cache;

import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor.ResponseFilter;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.NetworkUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ResponseCache {
    private LimitedDiskCache diskCache;//硬盘缓存实体
    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    private long minWriteIntervalMs = 3 * 60 * 1000;//写入缓存间隔,每3分钟限制一次写入
    /**
     * 记录Repsone 最后一次缓存到硬盘的时间
     */
    private Map<String, Long> lastWriteTimes;

    public ResponseCache(String path) {
        initCache(path);
    }

    private void initCache(String uniqueName) {
        lastWriteTimes = new HashMap<>();
        try {
            File cacheDir = new File(uniqueName);
            // 100 * 1024 * 1024 = 104857600 bytes.
            int MAX_BYTES = 100 * 1024 * 1024; // 硬盘最大缓存空间
            // Create cache and limit cache size
            diskCache = new LimitedDiskCache(cacheDir, MAX_BYTES);
        } catch (Exception e) {
        }
    }


    /**
     * 存储网络返回
     */
    public void storeResponse(Request request, Response response, ResponseFilter responseFilter) {
        try {
            long currentTime = System.currentTimeMillis();
            String key = cacheKey(request);
            if (lastWriteTimes.get(key) != null) {
                // Example: saved at t = 0, a response at 2 min is skipped and one at 3 min 1 s is
                // saved; the time is recorded only when save returns true, so a filtered or failed
                // save can be retried with the next response.
                if (currentTime - lastWriteTimes.get(key) > minWriteIntervalMs) {
                    if (diskCache.save(response, responseFilter)) {
                        lastWriteTimes.put(key, currentTime);
                    }
                }
            } else {
                if (diskCache.save(response, responseFilter)) {
                    lastWriteTimes.put(key, currentTime);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Response getResponse(Request request) {
        return diskCache == null ? null : diskCache.get(request);
    }

    public boolean hasValidCache(Request request, long cacheinvalid) {
        boolean isValid = false;
        if (diskCache != null) {
            try {
                final String key = cacheKey(request);
                long now = System.currentTimeMillis();
                long lastTime = diskCache.getUpdateTime(key);
                // Update times of 10 or less are treated as no record.
                if (lastTime > 10) {
                    // cacheinvalid is a maximum age in ms: with 60000 a record written 30 s ago
                    // passes and one written 90 s ago does not; the .dat file must also still
                    // exist.
                    if (now - lastTime < cacheinvalid) {
                        File file = new File(diskCache.getCacheDir(), key + ".dat");
                        if (null != file && file.exists()) {
                            isValid = true;
                        }
                    }
                }
            } catch (Exception e) {
                Logs.logE(e);
            }
        }

        return isValid;
    }

    String cacheKey(Request request) {
        // A null request maps to the literal key "UNKNOWN", shared by all such calls.
        return request == null ? "UNKNOWN" : NetworkUtils2.md5(request.url().toString());
    }

    /**
     * 移除单个文件缓存
     */
    public void evict(Request request) {
        if (diskCache != null) {
            diskCache.removeEntry(cacheKey(request));
        }
    }
}
