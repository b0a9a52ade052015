/*
 * Holds a singleton that sends HttpRequests through HttpRequestTask and runs them in an HttpTask
 * that reports to the caller's HttpCallback. Before each task runs, an interceptor is attached
 * that adds app key, current time and signature headers.
 */
package cn.zendarel.fd.http;

import cn.zendarel.fd.feedback.helper.Md5Util;
import cn.zendarel.fd.feedback.config.DefaultValues;
import cn.zendarel.net.http.HttpRequestTask;
import cn.zendarel.net.http.RequestInterceptor;
import cn.zendarel.fd.log.Logger2;

public class HttpClient {
	private static volatile HttpClient instance;
	public RequestInterceptor interceptor ;
	private HttpClient() {
		 try {
	            interceptor = new RequestInterceptor() {
					
					@Override
					public HttpRequest intercept(HttpRequest request) {
						// 添加签名头
                        String curTime = String.valueOf(System.currentTimeMillis());
                        request.addHeader("X-AppKey", DefaultValues.appKey);
                        request.addHeader("X-CurTime",curTime);

                        String textStr = DefaultValues.appKey + curTime + DefaultValues.appSecret;
                        String token = Md5Util.md5Hex(textStr).toLowerCase();
                        request.addHeader("X-Sign",token);
						return request;
					}
				};
		} catch (Exception e) {
			// If construction fails, interceptor stays null and send skips signing.
			Logger2.logException(e);
		}
	}

	public static HttpClient getInstance() {
		try {
			if (instance == null) {
				// A client is built inside the lock before the second check. A thread that finds
				// instance already set discards its own client.
				synchronized (HttpClient.class) {
					HttpClient client = new HttpClient();
					if (instance == null) {
						instance = client;
						
					}
				}
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return instance;
	}

	public <T> HttpRequestTask send(HttpRequest httpRequest,
			HttpCallback<T> httpCallback) {
		Logger2.logDebug("HTTP", "send request: " + httpRequest.toString());
		// The task is returned even when starting it throws, because the exception is only logged.
		HttpRequestTask requestTask = new HttpRequestTask(httpRequest);
		try {

			if(interceptor!=null){
				// The shared interceptor is added to each task's own interceptor list.
				requestTask.getInterceptors().add(interceptor);
			}
			HttpTask<T> httpTask = new HttpTask<T>(requestTask, httpCallback);
			httpTask.start();
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return requestTask;
	}
}
