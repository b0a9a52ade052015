/*
 * Performs one blocking OkHttp GET for a GlideUrl and gives Glide the body as a stream wrapped
 * with its declared content length. Glide calls loadData, then cleanup to release the stream and
 * body, and uses getId as the cache key.
 */
package com.zendarel.impression.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    /**
     * Both are set by loadData and closed by cleanup; they stay null until loadData gets a
     * response.
     */
    private InputStream stream;
    private ResponseBody response;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        // Copies every header carried by the GlideUrl onto the request.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // execute() blocks the calling thread until the response arrives.
        Response okResponse = client.newCall(request).execute();
        // The body is kept before the status check so that cleanup can still close it when a
        // non-2xx status throws below. For example, a 404 gives "Request failed with code: 404".
        response = okResponse.body();
        if (!okResponse.isSuccessful()) {
            throw new IOException("Request failed with code: " + okResponse.code());
        }
        long contentLength = response.contentLength();
        stream = ContentLengthInputStream.obtain(response.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        // Closes the wrapped stream first, ignoring its IOException, then the response body.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // 忽略关闭异常
        }
        if (response != null) {
            response.close();
        }
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
    }
}
