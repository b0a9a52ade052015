package com.melletix.k9.mail;

/** The kinds of network an account can have separate settings for. */
public enum NetworkType {
    WIFI,
    MOBILE,
    OTHER
}
