/*
 * Turns a response stream and header map into bytes for onSuccess.
 */
package cn.zendarel.net.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ResponseParser {
    byte[] parseResponse(InputStream stream, Map<String, List<String>> map);
}
