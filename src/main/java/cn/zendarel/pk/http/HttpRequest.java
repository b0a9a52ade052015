/*
 * Describes a single PK SDK HTTP call: URL, verb, headers, query parameters, timeout and an
 * optional stream interceptor for the response. Callers fill it in through the add methods and
 * setters, then pass it to HttpManager.send.
 */
package cn.zendarel.pk.http;

import cn.zendarel.pk.http2.StreamInterceptor;
import cn.zendarel.pk.util.PkLog;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
  /**
   * 请求类型
   */
  private HttpMethod method;

  /**
   * 请求体
   */
  private byte[] body;

  /**
   * 所携带的数据
   */
  private Object carryData;

  /**
   * 请求的URL
   */
  private String url;

  /**
   * 请求参数
   */
  private Map<String, String> queryParams;

  private StreamInterceptor responseListener;


  /**
   * Never null: both constructors create it.
   */
  private Map<String, String> headers;

  /**
   * Kept apart from headers. toString prints this map, not headers.
   */
  private Map<String, String> headerProperties;

  private long requestTime;

  /**
   * Connect and read timeout in milliseconds. ConnectionFactory uses 40000 for any value below
   * 10000, the unset -1 included.
   */
  private int timeout = -1;

  /**
   * Defaults to GET.
   */
  public HttpRequest(String url) {
    super();
    this.url = url;
    this.method = HttpMethod.GET;
    headers = new HashMap<>();
  }

  /**
   * The method is stored as given and is not checked for null.
   */
  public HttpRequest(String url, HttpMethod method) {
    super();
    this.url = url;
    this.method = method;
    headers = new HashMap<>();
  }

  public StreamInterceptor getResponseListener() {
    return responseListener;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public Map<String, String> getQueryParams() {
    return queryParams;
  }

  public void setResponseListener(StreamInterceptor responseListener) {
    this.responseListener = responseListener;
  }

  /**
   * The map is created on first use, so getQueryParams returns null until a parameter is added. A
   * repeated key replaces the earlier value.
   */
  public void addQueryParam(String key, String value) {
    try {
      if (null == queryParams) {
        queryParams = new HashMap<String, String>();
      }
      queryParams.put(key, value);
    } catch (Exception e) {
      PkLog.logException(e);
    }
  }

  /**
   * Stored as "true" or "false".
   */
  public void addBooleanQueryParam(String key, boolean value) {
    addQueryParam(key, String.valueOf(value));
  }

  public byte[] getBody() {
    return body;
  }

  public Map<String, String> getHeaderProperties() {
    return headerProperties;
  }

  /**
   * A repeated key replaces the earlier value.
   */
  public void addHeader(String key, String value) {
    headers.put(key, value);
  }

  public int getTimeout() {
    return timeout;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getUrl() {
    return url;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  @Override
  public String toString() {
    return "PKHttpRequest{" +
        "type=" + method +
        ", url='" + url + '\'' +
        ", httpHeaderProperty=" + headerProperties +
        ", carryData=" + carryData +
        ", request_time=" + requestTime +
        ", mResponseRupter=" + responseListener +
        '}';
  }

}
