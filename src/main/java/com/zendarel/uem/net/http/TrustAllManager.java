/*
 * An X509TrustManager that delegates every check to the platform's default trust manager, found
 * once at construction. When no default X509 manager can be obtained, client and server checks
 * throw CertificateException and no issuers are accepted.
 */
package com.zendarel.uem.net.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    // Platform trust manager that performs the actual certificate validation
    private final X509TrustManager defaultManager;

    public TrustAllManager() {
        defaultManager = findDefaultManager();
    }

    private static X509TrustManager findDefaultManager() {
        try {
            // Initialising the factory with a null KeyStore loads the system's default trust
            // store; the first X509TrustManager it offers is used.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException ignored) {
        }
        return null;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (defaultManager == null) {
            throw new CertificateException("No trust manager available");
        }
        defaultManager.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (defaultManager == null) {
            throw new CertificateException("No trust manager available");
        }
        defaultManager.checkServerTrusted(chain, authType);
    }

    public final X509Certificate[] getAcceptedIssuers() {
        // An empty array rather than null is returned when no delegate exists.
        return defaultManager == null ? new X509Certificate[0] : defaultManager.getAcceptedIssuers();
    }
}
