/*
 * Builds an OkHttp client whose TLS sockets come from an SSLContext initialised with a
 * SystemTrustManager, and whose host names are checked by the platform's default
 * HttpsURLConnection verifier. A cookie jar is optional, and any exception during setup is logged
 * and turned into a null result, so callers must handle a null client.
 */
package com.zendarel.impression.glide;

import com.zendarel.frame.http.download.SystemTrustManager;
import com.zendarel.frame.log.Logs;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * 创建一个带https验证的client
 */
public class GlideOkHttpClient {

    static public OkHttpClient createClient(CookieJar cookieJar) {

        try {
            // 创建一个使用系统默认方式验证证书链的证书信任管理器
            final TrustManager[] trustManagers = new TrustManager[]{new SystemTrustManager()};

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            // A null jar leaves the builder's default cookie jar in place instead of passing null
            // to cookieJar.
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The default verifier is looked up on every handshake rather than captured
                    // once, so a later change to HttpsURLConnection's default applies to this
                    // client.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

           return builder.build();
        } catch (Exception e) {
           Logs.logE(e);
        }
        return null;
    }
}
