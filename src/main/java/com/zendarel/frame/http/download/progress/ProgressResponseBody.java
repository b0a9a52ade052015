/*
 * Wraps an OkHttp response body so that reading its source reports progress to a listener. Content
 * type and length come from the wrapped body. source() builds one buffered wrapper over a
 * forwarding source, which counts bytes and calls the listener about once a second and again at
 * end of stream.
 */
package com.zendarel.frame.http.download.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;
    private final ProgressListener2 listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressListener2 listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override   // 返回指定媒体类型文本的类型
    public MediaType contentType() {
        return body.contentType();
    }

    @Override   // 返回当前response的字节大小
    public long contentLength() {
        return body.contentLength();
    }

    @Override    // 返回当前的缓存资源(流)的对象
    public BufferedSource source() {
        // The wrapper is built lazily and cached, so all reads share one counter; a second wrapper
        // would restart totalBytes at zero.
        if (bufferedSource == null)
            bufferedSource = Okio.buffer(source(body.source()));
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytes = 0;
            long lastUpdateTime = 0;
            long currentTime = 0;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                long len = super.read(sink, byteCount);     // 该次读到的字节长度
                currentTime = System.currentTimeMillis();
                // At end of stream the read returns -1, which must not be added to the total.
                totalBytes += (len != -1) ? len : 0;        // 总的读到的字节数
                // lastUpdateTime starts at 0, so the first read reports; after that a report comes
                // only once 1000 ms have passed, e.g. reads at 0.3 s and 0.8 s after a report send
                // nothing.
                if (currentTime - lastUpdateTime >= 1000 || len == -1) {  // 每隔1000毫秒更新一次进度条
                    lastUpdateTime = currentTime;
                    if (listener != null)
                        listener.onResponseProgress(totalBytes, body.contentLength(), len == -1);
                }
                return len;
            }
        };
    }

    public interface ProgressListener2 {
        /**
         * @param bytesRead 已读到的总大小
         * @param contentLength 总大小
         * @param done 已完成
         */
        void onResponseProgress(long bytesRead, long contentLength, boolean done);
    }
}
