package com.melletix.k9.mail;

import com.melletix.k9.mail.store.SetupCheckingListener;

/** Where an account's mail is kept. */
public abstract class Store {
    /** Signs in to the store; tells the listener where that worked, throws where it did not. */
    public abstract void checkSettings(SetupCheckingListener listener)
            throws AuthenticationFailedException, CertificateValidationException;
}
