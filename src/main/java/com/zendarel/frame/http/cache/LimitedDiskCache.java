package com.zendarel.frame.http.cache;

import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor.ResponseFilter;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A DiskCache that keeps an index of its entries and drops the least recently written ones once
 * their sizes add up to more than maxBytes.
 */
public class LimitedDiskCache extends DiskCache {
    private final int maxBytes;
    private final CacheIndex index;
    private final Map<String, CacheEntry> entries = new LinkedHashMap<>();
    private int size;

    public LimitedDiskCache(File cacheDir, int maxBytes) {
        super(cacheDir);
        this.maxBytes = maxBytes;
        index = new CacheIndex(cacheDir);
        index.load(new CacheIndex.LoadCallback() {
            @Override
            public void onLoaded(Map<String, CacheEntry> loaded) {
                synchronized (LimitedDiskCache.this) {
                    for (CacheEntry entry : loaded.values()) {
                        put(entry);
                    }
                }
            }
        });
    }

    private void put(CacheEntry entry) {
        CacheEntry old = entries.remove(entry.getKey());
        if (old != null) {
            size -= old.getSize();
        }
        entries.put(entry.getKey(), entry);
        size += entry.getSize();
    }

    public synchronized boolean save(Response response, ResponseFilter filter) {
        CacheEntry entry = writeResponse(response, filter);
        if (entry == null) {
            return false;
        }
        put(entry);
        index.addEntry(entry);
        Iterator<CacheEntry> it = entries.values().iterator();
        while (size > maxBytes && it.hasNext()) {
            CacheEntry eldest = it.next();
            if (eldest == entry) {
                continue;
            }
            it.remove();
            size -= eldest.getSize();
            super.removeEntry(eldest.getKey());
        }
        return true;
    }

    public Response get(Request request) {
        CachedResponse cached = readResponse(request);
        return cached == null ? null : cached.response;
    }

    /** When the entry was last written, 0 if unknown. */
    public synchronized long getUpdateTime(String key) {
        CacheEntry entry = entries.get(key);
        return entry == null ? 0 : entry.updateTime;
    }

    @Override
    public synchronized void removeEntry(String key) {
        CacheEntry old = entries.remove(key);
        if (old != null) {
            size -= old.getSize();
        }
        super.removeEntry(key);
    }
}
