package com.melletix.k9.mail;

/** Whether a mail connection is in the clear or over SSL/TLS from the start. */
public enum ConnectionSecurity {
    NONE,
    SSL_TLS_REQUIRED
}
