/*
 * Keeps HTTP responses on disk through DiskCache and records each stored entry in an in-memory map
 * and in a CacheIndex journal. The constructor fills the map from the journal's load callback. put
 * writes a response through the store and, when an entry comes back, adds it to both the map and
 * the journal. get reads straight from the store, while getUpdateTime answers from the map only.
 */
package com.zendarel.frame.http.cache;

import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor;
import com.zendarel.frame.log.Logs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Http数据缓存
 */

public final class HttpCache {

    private Map<String, CacheEntry> entries;
    private DiskCache store;
    private CacheIndex journal;
    public int mode;

    public HttpCache(File directory,int mode) {
        this.mode = mode;
        store = new DiskCache(directory);
        journal = new CacheIndex(directory);
        // The map is created only inside this callback, so it stays null until the journal reports
        // its entries.
        journal.load(new CacheIndex.LoadCallback() {
            @Override
            public void onLoaded(Map<String, CacheEntry> ns) {
                entries = new HashMap<String, CacheEntry>();
                entries.putAll(ns);
            }
        });
    }

    public boolean put(final Response response, CommonHeadersInterceptor.ResponseFilter matcher) {
        try {
            // If the map was never loaded, the first put creates an empty map and reports failure
            // without storing; later calls store normally.
            if (entries == null) {
                entries = new HashMap<>();
                return false;
            }
            CacheEntry entry = store.writeResponse(response,matcher);
            // A null entry from the store means nothing was written, so the method falls through
            // and returns false.
            if (entry != null) {
                entries.put(entry.getKey(), entry);
                if (journal != null) {
                    journal.addEntry(entry);
                }
                return true;
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
        return false;
    }
    public Response get(final Request request) {
        Response response = null;
        try {
            CachedResponse task = store.readResponse(request);
            // Any failure, including a null result from the store, leaves the response null.
            response = task.response;
        } catch (Exception e) {
            // Ignore
        }
        return response;
    }

    /**
     * Removes the stored file and the map entry; the journal is not changed here.
     */
    protected void remove(String key) {
        if (store != null) {
            store.removeEntry(key);
            if (entries != null) {
                entries.remove(key);
            }
        }
    }

    /**
     * 获取上次数据更新的时间
     */
    public long getUpdateTime(String url) {
        // -1 stands for "unknown": no map, no store, or no entry under this url key.
        if (entries == null || store==null) {
            return -1;
        }
        CacheEntry entry = entries.get(url);
        if (entry != null) {
            return entry.updateTime;
        }
        return -1;
    }

    /**
     * 获取缓存文件地址
     */
    public File getDirectory() {
        return (store != null) ? store.getCacheDir() : null;
    }
}
