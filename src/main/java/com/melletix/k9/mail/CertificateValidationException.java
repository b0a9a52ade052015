package com.melletix.k9.mail;

import java.security.cert.X509Certificate;

/** The server's certificate could not be trusted; the chain it gave, where it gave one. */
public class CertificateValidationException extends MessagingException {
    private final X509Certificate[] certChain;

    public CertificateValidationException(String message, Throwable cause, X509Certificate[] certChain) {
        super(message, cause);
        this.certChain = certChain;
    }

    public X509Certificate[] getCertChain() {
        return certChain;
    }
}
