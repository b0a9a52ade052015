package com.melletix.k9.mail.store;

/** Hears how the check of an account's server settings ended. */
public interface SetupCheckingListener {
    void onCheckingSuccess();

    void onCheckingError(String errorMessage);
}
