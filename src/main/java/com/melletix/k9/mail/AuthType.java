package com.melletix.k9.mail;

/** How the user signs in to a mail server. */
public enum AuthType {
    PLAIN
}
