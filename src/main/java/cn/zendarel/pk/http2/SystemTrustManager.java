/*
 * Checks certificates by passing each call to the platform's default X509 trust manager, loaded
 * once per instance as the field is initialized. When none can be obtained, both trust checks
 * throw CertificateException, so no peer or client is accepted, and the accepted issuer list is
 * empty.
 */
package cn.zendarel.pk.http2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书校验SSL<br>
 */
public class SystemTrustManager implements X509TrustManager {

    private final X509TrustManager defaultManager = loadDefaultManager();

    /**
     * A null KeyStore makes the factory use the platform's default trust store; the first
     * X509TrustManager it offers is used, and null is returned if there is none or setup fails.
     */
    private static X509TrustManager loadDefaultManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // no default trust manager available
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        if (defaultManager == null) {
            throw new CertificateException("No default trust manager");
        }
        defaultManager.checkClientTrusted(arg0, arg1);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        if (defaultManager == null) {
            throw new CertificateException("No default trust manager");
        }
        defaultManager.checkServerTrusted(arg0, arg1);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (defaultManager == null) {
            return new X509Certificate[0];
        }
        return defaultManager.getAcceptedIssuers();
    }
}
