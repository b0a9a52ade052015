package cn.zendarel.fd.http;

/**
 * Lists HTTP verbs for HttpRequest, each carrying its wire name through getMethod.
 */
public enum HttpMethod {
    POST("POST"),
    GET("GET");
    
    final String method;
    HttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
