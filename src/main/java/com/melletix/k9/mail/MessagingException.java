package com.melletix.k9.mail;

/** A mail server could not be reached or answered with an error. */
public class MessagingException extends Exception {
    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
