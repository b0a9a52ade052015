/*
 * Describes a mutable HTTP request with a URL, a method that defaults to GET, and lazily created
 * header and parameter maps. It also has fields for a response parser, an interceptor, carried
 * data and a request time. HttpClient's signing interceptor writes its headers through addHeader.
 */
package cn.zendarel.fd.http;

import cn.zendarel.net.http.RequestInterceptor;
import cn.zendarel.net.http.ResponseParser;
import cn.zendarel.fd.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private HttpMethod method;
    private Map<String, String> headers;
    private Map<String, String> params;
    private String url ;
	private ResponseParser responseListener;
	private Object carryData;
	private long requestTime;
	private RequestInterceptor interceptor;
	/**
	 * getRetryCount returns -1 unless this field is changed.
	 */
	private int retryCount=-1 ;
	public HttpRequest(String url) {
		super();
		this.url = url;
		this.method=HttpMethod.GET;
	}
	public RequestInterceptor getInterceptor() {
		return interceptor;
	}
	public ResponseParser getResponseListener() {
		return responseListener;
	}
	public HttpMethod getMethod() {
		return method;
	}
	public void setInterceptor(RequestInterceptor interceptor) {
		this.interceptor = interceptor;
	}
	public void setMethod(HttpMethod method) {
		this.method = method;
	}
	/**
	 * getParams and getHeaders return null until the first addParam or addHeader, so callers must
	 * check for null.
	 */
	public Map<String, String> getParams() {
		return params;
	}

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addParam(String key, String value) {
        try {
			// The map is created on first use, and a duplicate key replaces the earlier value.
			if (params == null) {
				params=new HashMap<String, String>();
			}
			params.put(key, value);
		} catch (Exception e) {
			Logger2.logException(e);
		}
    }
    public void addHeader(String key, String value) {
    	try {
    		if (headers == null) {
    			headers=new HashMap<String, String>();
    		}
    		headers.put(key, value);
		} catch (Exception e) {
			Logger2.logException(e);
		}    	
    }



    public String getUrl() {
        return url;
    }

	@Override
	public String toString() {
		// HttpClient.send logs this text; params and retryCount are left out of it.
		return "HttpRequest{" +
				"type=" + method +
				", url=\'" + url + '\'' +
				", httpHeaderProperty=" + headers +
				", carryData=" + carryData +
				", request_time=" + requestTime +
				", mResponseRupter=" + responseListener +
				'}';
	}

	public int getRetryCount() {
		return retryCount;
	}
}
