/*
 * Lets a caller turn the raw response stream and headers into body bytes.
 */
package cn.zendarel.pk.http2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * HTTP拦截器<br>
 * 拦截输入流对象
 */
public interface StreamInterceptor {
    byte[] interrupt(InputStream stream, Map<String, List<String>> headerFields) throws IOException;
}
