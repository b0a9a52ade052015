/*
 * Hook that HttpRequestTask calls on a request before opening its connection.
 */
package cn.zendarel.net.http;

import cn.zendarel.fd.http.HttpRequest;

public interface RequestInterceptor<T extends HttpRequest> {
    HttpRequest intercept(T request);
}
