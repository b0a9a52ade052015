package com.melletix.k9.mail;

import java.util.Map;

/** Where and how to reach one mail server of an account; port -1 takes the default of the type and security. */
public class ServerSettings {
    public enum Type {IMAP, SMTP}

    public final Type type;
    public final String host;
    public final int port;
    public final ConnectionSecurity connectionSecurity;
    public final AuthType authenticationType;
    public final String username;
    public final String password;
    public final String clientCertificateAlias;
    private final Map<String, String> extras;

    public ServerSettings(Type type, String host, int port, ConnectionSecurity connectionSecurity, AuthType authenticationType,
                          String username, String password, String clientCertificateAlias) {
        this(type, host, port, connectionSecurity, authenticationType, username, password, clientCertificateAlias, null);
    }

    public ServerSettings(Type type, String host, int port, ConnectionSecurity connectionSecurity, AuthType authenticationType,
                          String username, String password, String clientCertificateAlias, Map<String, String> extras) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.authenticationType = authenticationType;
        this.username = username;
        this.password = password;
        this.clientCertificateAlias = clientCertificateAlias;
        this.extras = extras;
    }

    public Map<String, String> getExtra() {
        return extras;
    }

    /** As an address: type[+ssl+]://auth:user:password@host:port, user and password URL-encoded. */
    public String toUri() {
        try {
            return type.name().toLowerCase() + (connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? "+ssl+" : "")
                    + "://" + authenticationType.name() + ":" + java.net.URLEncoder.encode(username, "UTF-8") + ":"
                    + java.net.URLEncoder.encode(password == null ? "" : password, "UTF-8") + "@" + host
                    + (port == -1 ? "" : ":" + port);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The settings an address of toUri stands for. */
    public static ServerSettings fromUri(String uri) {
        try {
            java.net.URI parsed = new java.net.URI(uri);
            String[] scheme = parsed.getScheme().split("\\+");
            String[] user = parsed.getRawUserInfo().split(":", 3);
            return new ServerSettings(Type.valueOf(scheme[0].toUpperCase()), parsed.getHost(), parsed.getPort(),
                    scheme.length > 1 ? ConnectionSecurity.SSL_TLS_REQUIRED : ConnectionSecurity.NONE,
                    AuthType.valueOf(user[0]), java.net.URLDecoder.decode(user[1], "UTF-8"),
                    java.net.URLDecoder.decode(user[2], "UTF-8"), null);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a server address: " + uri, e);
        }
    }

    /** The port to connect to: the one given, or the default of the type and security. */
    public int effectivePort() {
        if (port > 0) {
            return port;
        }
        boolean ssl = connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED;
        return type == Type.IMAP ? (ssl ? 993 : 143) : (ssl ? 465 : 25);
    }

    /** The JavaMail protocol name of the type and security. */
    public String protocol() {
        return type == Type.IMAP ? (connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? "imaps" : "imap")
                : (connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? "smtps" : "smtp");
    }

    /** A JavaMail session for these settings, with 10 s timeouts. */
    public javax.mail.Session session() {
        java.util.Properties properties = new java.util.Properties();
        String protocol = protocol();
        properties.put("mail." + protocol + ".connectiontimeout", "10000");
        properties.put("mail." + protocol + ".timeout", "10000");
        properties.put("mail." + protocol + ".auth", "true");
        return javax.mail.Session.getInstance(properties);
    }

    /** A JavaMail failure as the exception the setup screens tell apart. */
    public static MessagingException convert(javax.mail.MessagingException e) {
        if (e instanceof javax.mail.AuthenticationFailedException) {
            return new AuthenticationFailedException(e.getMessage(), e);
        }
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof javax.net.ssl.SSLHandshakeException || cause instanceof java.security.cert.CertificateException) {
                return new CertificateValidationException(e.getMessage(), e, new java.security.cert.X509Certificate[0]);
            }
        }
        return new CertificateValidationException(e.getMessage(), e, null);
    }
}
