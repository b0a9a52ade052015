/*
 * X509TrustManager that hands each server check to the platform's default trust manager, built
 * again on every call. A server chain is therefore accepted exactly when that default manager
 * accepts it.
 */
package cn.zendarel.net.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * checkClientTrusted returns normally for any chain and auth type; checkServerTrusted checks the
 * chain with the platform's default trust store; getAcceptedIssuers returns null.
 */
public class TrustAllManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        try {
            // Initialising with a null KeyStore makes the factory load the platform's default
            // trust material.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager decides, and its CertificateException goes on to the
            // caller.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(x509Certificates, s);
                    return;
                }
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            // Setup failures are rethrown as CertificateException, the only checked exception the
            // interface allows here.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
