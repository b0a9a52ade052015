/*
 * Writes an OkHttp response to a per-URL record in a cache directory and rebuilds a Response from
 * such a record. The key is the lowercase hex MD5 of the request URL. Fields go in a fixed order:
 * write time, protocol, status code, message, header count, header name/value pairs, body bytes;
 * readResponse must read them in exactly that order. removeEntry deletes the key's ".dat" file
 * directly.
 */
package com.zendarel.frame.http.cache;

import android.text.TextUtils;

import com.zendarel.frame.http.interceptor.CommonHeadersInterceptor.ResponseFilter;
import com.zendarel.frame.log.Logs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class DiskCache {
    /**
     * Becomes null when creating the directory threw.
     */
    private File cacheDir;
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public DiskCache(File cacheDir) {
        this.cacheDir = cacheDir;
        init();
    }

    private void init() {
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            cacheDir = null;
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * Returns the entry describing what was written, or null when there is no request, the body
     * cannot be read, the filter rejects it, the declared length is zero or writing fails.
     */
    public CacheEntry writeResponse(Response response, ResponseFilter filter) {

        if (response.request() == null) {
            return null;
        }
        String key = CacheUtils2.md5Hex(response.request().url().toString());
        ResponseBody body = response.body();
        BufferedSource bufferedSource = body.source();
        try {
            // Pulls the whole body into the source's buffer; the buffer is then cloned for each
            // read, so decoding it as text and as bytes leaves the source intact and the body
            // still readable by the caller.
            bufferedSource.request(Long.MAX_VALUE);
        } catch (IOException e) {
            Logs.logE(e);
            return null;
        }
        Buffer buffer = bufferedSource.buffer();

        // UTF-8 unless Content-Type names another charset, e.g. text/plain; charset=ISO-8859-1.
        Charset charset = UTF8_CHARSET;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8_CHARSET);
        }

        long contentLength = body.contentLength();
        String content = buffer.clone().readString(charset);
        byte[] bodyBytes = buffer.clone().readByteArray();


        //根据uri来过滤一些不进行文件缓存的接口
        String uri = "";
        Request responseRequest = response.request();
        if (responseRequest != null) {
            uri = responseRequest.url().toString();
        }
        // The filter sees the decoded text and the full URL; true means do not cache.
        if (filter != null && filter.filter(content, uri)) {
            return null;
        }

        // 从网络读取数据，同时写入缓存文件
        //key就是url的MD5
        buffer.close();

        // contentLength is -1 when unknown, so only a declared length of 0 skips writing; a body
        // of unknown length is still cached.
        if (contentLength != 0) {
            CacheRecord writer = new CacheRecord(cacheDir, key, 202);
            if (writer.isAvailable()) {
                try {
                    long created = System.currentTimeMillis();
                    //记录缓存写入时间
                    writer.writeLong(created);

                    //记录协议
                    writer.writeString(response.protocol().toString());

                    //记录结果码
                    writer.writeInt(response.code());

                    //记录结果信息
                    if (!TextUtils.isEmpty(response.message())) {
                        // "" stands in for a missing message so the reader finds a string in this
                        // slot.
                        writer.writeString(response.message());
                    } else {
                        writer.writeString("");
                    }

                    //cache headers
                    Headers headers = response.headers();
                    if (headers != null) {
                        // Count first, then name and value for each header, matching the loop in
                        // readResponse.
                        writer.writeInt(headers.size());
                        for (int i = 0; i < headers.size(); ++i) {
                            writer.writeString(headers.name(i));
                            writer.writeString(headers.value(i));
                        }
                    } else {
                        writer.writeInt(0);
                    }

                    // body
                    writer.writeBytes(bodyBytes);

                    // commit returns the stored size, which goes into the CacheEntry for the
                    // index.
                    int size = writer.commit();

                    return new CacheEntry(created, size, key);

                } catch (Exception e) {
                    // A failed write deletes the partial record; reset runs in every case.
                    Logs.logE(e);
                    writer.delete();
                } finally {
                    writer.reset();
                }
            }
        }
        return null;
    }

    public CachedResponse readResponse(Request request) {
        String key = CacheUtils2.md5Hex(request.url().toString());
        CacheRecord record = new CacheRecord(cacheDir, key, 101);
        if (record.isAvailable()) {
            try {
                CachedResponse response = new CachedResponse();

                //缓存文件的更新时间
                long mTime = record.readLong();
                response.mTime = mTime;
                Response.Builder builder = new Response.Builder();

                // 缓存文件里的协议
                Protocol protocol = Protocol.get(record.readString());
                builder.protocol(protocol);

                // 缓存文件里的resonse code
                builder.code(record.readInt());
                builder.message(record.readString());

                //缓存文件里的header
                int headerSize = record.readInt();
                // A count of n gives a 2n array of alternating names and values; with n = 2 it
                // holds name0, value0, name1, value1 for Headers.of.
                String[] headers = new String[headerSize * 2];
                for (int i = 0; i < headerSize; ++i) {
                    headers[i * 2] = record.readString();
                    headers[i * 2 + 1] = record.readString();
                }
                builder.headers(Headers.of(headers));
                // The rebuilt response is tied to the request passed in, not the one that produced
                // it.
                builder.request(request);

                //缓存文件里的body
                byte[] data = record.readBytes();
                // Null media type: the body has no content type of its own, though the cached
                // headers may still carry one.
                builder.body(ResponseBody.create(null, data));
                response.response = builder.build();
                return response;
            } catch (Exception e) {
                Logs.logE(e);
                record.delete();
            } finally {
                record.reset();
            }
        }
        return null;
    }

    public void removeEntry(String key) {
        try {
            if (cacheDir != null) {
                // Any failure here is swallowed.
                File file = new File(cacheDir, key + ".dat");
                if (file.exists()) {
                    CacheUtils2.deleteFile(file);
                }
            }
        } catch (Exception e) {
        }
    }


}
