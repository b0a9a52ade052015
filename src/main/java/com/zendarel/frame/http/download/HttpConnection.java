/*
 * Opens an HttpURLConnection for a DownloadRequest and returns it already connected, with the
 * status read. The request's header map is URL-encoded into the query string for GET, or into the
 * form body for POST, while its params map is sent as HTTP request headers. A proxy host longer
 * than one character routes the call through an HTTP proxy. Any failure is logged and rethrown as
 * a DownloadException with code 0.
 */
package com.zendarel.frame.http.download;

import com.zendarel.frame.log.Logs;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http连接实现(Get和Post)
 * 提供网络访问使用的方法。
 */
public class HttpConnection {
    private String url;
    private String proxyHost;
    private int proxyPort;

    /**
     * Host and port of an HTTP proxy; a null or one-character host makes open() connect to the URL
     * directly.
     */
    public HttpConnection(String host, int port) {
        this.proxyPort = port;
        this.proxyHost = host;
    }

    public HttpURLConnection open(DownloadRequest request) throws DownloadException {
        //创建链接
        HttpURLConnection renturnurlConnection = null;
        this.url = request.getUrl();
        HttpMethod method = request.getMethod();
        Logs.logError("HttpConnection:", "start open connection....");
        try {
            URL reqUrl = (null);
            if (method == HttpMethod.GET) {
                StringBuilder sb = new StringBuilder();
                sb.append(url.trim());
                Map<String, String> params = request.getHeaders();
                if ((url.contains("?") && url.indexOf("?") != url.length() - 1) && (null != params && params.size() > 0)) {
                    sb.append("&");
                } else if (null != params && params.size() > 0) {
                    sb.append("?");
                }
                String encodeParam = (null != params && params.size() > 0) ? encodeParams(params) : null;
                if (null != encodeParam && encodeParam.trim().length() > 0) {
                    sb.append(encodeParam);
                }
                // The url field keeps the extended address, which the later log lines show.
                url = sb.toString();
                reqUrl = new URL(url);
            } else {
                reqUrl = new URL(url);
            }
            if (null != proxyHost && proxyHost.length() > 1) {
                // A port of zero or less falls back to 80.
                proxyPort = proxyPort <= 0 ? 80 : proxyPort;
                renturnurlConnection = (HttpURLConnection) reqUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, this.proxyPort)));
            } else
                renturnurlConnection = (HttpURLConnection) reqUrl.openConnection();

            // Thirty-second connect and read timeouts.
            renturnurlConnection.setConnectTimeout(30000);
            renturnurlConnection.setReadTimeout(30000);
            //设置Content-Type
            renturnurlConnection.setRequestProperty("Content-Type", "binary/octet-stream");
            //该Header需要在发起连接之前添加
            if (request.isResumable()) {
                // Requests everything from the resume offset on, for example bytes=5000-; a server
                // that answers 206 sends only that tail.
                renturnurlConnection.addRequestProperty("range", "bytes=" + request.getResumeOffset() + "-");
            }
            Map<String, String> paramMaps = request.getParams();
            if (null != paramMaps && paramMaps.size() > 0) {
                // Each entry becomes a request header and replaces any earlier header of the same
                // name, including Content-Type.
                for (String key : paramMaps.keySet()) {
                    renturnurlConnection.setRequestProperty(key, paramMaps.get(key));
                }
            }
            Logs.logI("framework  >>>", "http request url=" + url);
            if (method == HttpMethod.GET) {
                Logs.logI("framework  >>>", "request method --> GET");
                renturnurlConnection.setRequestMethod("GET");
                renturnurlConnection.setUseCaches(false);
                renturnurlConnection.setDoInput(true);
                renturnurlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                // This replaces the binary/octet-stream Content-Type set above.
                renturnurlConnection.setRequestProperty(
                        "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            } else if (method == HttpMethod.POST) {
                Logs.logI("framework  >>>", "request method -->  POST");
                renturnurlConnection.setRequestMethod("POST");
                renturnurlConnection.setUseCaches(false);
                renturnurlConnection.setDoOutput(true);
                renturnurlConnection.setDoInput(true);
                renturnurlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                renturnurlConnection.setRequestProperty(
                        "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                Map<String, String> postParams = request.getHeaders();
                String postParam = (null != postParams && postParams.size() > 0) ? encodeParams(postParams) : null;
                // The form body is written only when the encoded string is longer than one
                // character.
                if (null != postParam && postParam.length() > 1) {
                    OutputStream iot = renturnurlConnection.getOutputStream();
                    iot.write(postParam.getBytes());
                    iot.flush();
                    iot.close();
                }
            } else {
                // Reached when the method is null; it issues a GET.
                Logs.logI("framework  >>>", "request method -->  GET");
                renturnurlConnection.setRequestMethod("GET");
                renturnurlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                renturnurlConnection.setRequestProperty(
                        "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                renturnurlConnection.setUseCaches(false);
                renturnurlConnection.setDoOutput(true);
            }
            renturnurlConnection.connect();
            // getResponseCode sends the request and waits for the status, so an unreachable server
            // fails here rather than in the caller.
            Logs.logI("framework  >>>", "http code:" + renturnurlConnection.getResponseCode());
            return renturnurlConnection;
        } catch (Exception e) {
            Logs.logE(e);
            // The original error only reaches the log; the caller sees the same message for every
            // failure.
            Logs.logError("Framework  >>>  ", "" + e.getMessage() + " url=" + url);
            if (renturnurlConnection != null) {
                // Disconnecting releases a connection that was opened but failed later.
                renturnurlConnection.disconnect();
            }
            throw new DownloadException(0, "network connection fail");
        }
    }

    /**
     * 编码post对象参数,采用x-www-form-urlencoded格式
     *
     * @return exp:params的键值对为:<"key1","value1"><"key2","value2">
     * 返回:key1=value1&key2=value2(注意:除了key和value连接字符"="外,各个键值对之间要用"&"连接起来)
     * return key1=value1&key2=value2
     */
    public String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("");
        String encodeValue = null;
        if (null != params && params.size() >= 1) {
            try {
                // Keys are only trimmed, while values are UTF-8 form-encoded; the pairs follow the
                // map's iteration order, which a HashMap does not fix.
                for (String key : params.keySet()) {
                    encodeValue = URLEncoder.encode(params.get(key), "UTF-8");
                    sb.append(key.trim() + "=" + encodeValue);
                    sb.append("&");
                }
            } catch (Exception e) {
                Logs.logE(e);
            }


            Logs.logI("framework ==>  post  param ", sb.toString());

            // Drops the trailing &; for example, {a=1, b=x y} gives a=1&b=x+y, in either order.
            return sb.substring(0, sb.length() - 1);
        }
        // Returns null for a null or empty map.
        return null;
    }
}
