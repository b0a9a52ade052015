/*
 * Hands each hostname check to HttpsURLConnection's default verifier, so it can be passed where a
 * HostnameVerifier instance is needed.
 */
package com.zendarel.frame.http.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** 使用系统默认的主机名校验 */
public class SystemHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
