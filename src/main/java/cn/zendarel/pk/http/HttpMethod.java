/*
 * HTTP verbs the PK client supports, each holding its wire name.
 */
package cn.zendarel.pk.http;

public enum HttpMethod {
  POST("POST"), GET("GET");

  final String method;

	HttpMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

}
